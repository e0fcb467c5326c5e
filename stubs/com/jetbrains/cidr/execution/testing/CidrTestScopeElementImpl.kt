// Stand-in for the IDE host's API: one test at an offset of a file.
package com.jetbrains.cidr.execution.testing

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.Function

open class CidrTestScopeElementImpl(
  private val file: PsiFile, private val offset: Int, suiteName: String?, private val testName: String,
  propertiesGenerator: Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator>
) : CidrTestScopeElement {
  override val element: PsiElement get() = file.findElementAt(offset) ?: file

  override val testNames get() = listOf(testName)

  abstract class AbstractPropertiesGenerator(element: CidrTestScopeElementImpl)

  class DefaultPropertiesGenerator(element: CidrTestScopeElementImpl) : AbstractPropertiesGenerator(element)
}
