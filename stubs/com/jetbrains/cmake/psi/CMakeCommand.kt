// Stand-in for the IDE host's API: a command call, its name first, then its arguments.
package com.jetbrains.cmake.psi

import com.intellij.psi.PsiElement

class CMakeCommand(parent: PsiElement, textOffset: Int, text: String) : PsiElement(parent, textOffset, text)
