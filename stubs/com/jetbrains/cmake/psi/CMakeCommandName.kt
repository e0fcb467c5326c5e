// Stand-in for the IDE host's API: holds the one leaf of the name.
package com.jetbrains.cmake.psi

import com.intellij.psi.PsiElement

class CMakeCommandName(parent: PsiElement, textOffset: Int, text: String) : PsiElement(parent, textOffset, text)
