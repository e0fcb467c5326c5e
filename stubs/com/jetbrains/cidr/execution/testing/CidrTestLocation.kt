// Stand-in for the IDE host's API.
package com.jetbrains.cidr.execution.testing

import com.intellij.execution.Location
import com.intellij.psi.PsiElement

class CidrTestLocation(override val psiElement: PsiElement, val protocolPrefix: String, val testScopeElement: CidrTestScopeElement) :
  Location<PsiElement>()
