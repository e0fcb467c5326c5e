// Stand-in for the IDE host's API.
package com.intellij.execution

import com.intellij.psi.PsiElement

abstract class Location<E : PsiElement> {
  abstract val psiElement: E
}
