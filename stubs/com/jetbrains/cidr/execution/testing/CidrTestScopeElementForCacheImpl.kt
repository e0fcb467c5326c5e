// Stand-in for the IDE host's API.
package com.jetbrains.cidr.execution.testing

import com.intellij.psi.PsiFile
import com.intellij.util.Function

class CidrTestScopeElementForCacheImpl(
  file: PsiFile, offset: Int, suiteName: String?, testName: String,
  propertiesGenerator: Function<CidrTestScopeElementImpl, AbstractPropertiesGenerator>
) : CidrTestScopeElementImpl(file, offset, suiteName, testName, propertiesGenerator)
