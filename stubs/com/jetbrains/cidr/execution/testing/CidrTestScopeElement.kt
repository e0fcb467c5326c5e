// Stand-in for the IDE host's API: the tests that a configuration made from context runs.
package com.jetbrains.cidr.execution.testing

import com.intellij.psi.PsiElement

interface CidrTestScopeElement {
  val element: PsiElement

  val testNames: List<String>
}
