// Stand-in for the IDE host's API.
package com.intellij.psi.util

import com.intellij.psi.PsiElement

object PsiTreeUtil {
  // The nearest ancestor of the class, the element itself left out.
  fun <T : PsiElement> getParentOfType(element: PsiElement?, aClass: Class<T>): T? =
    generateSequence(element?.parent) { it.parent }.filterIsInstance(aClass).firstOrNull()
}
