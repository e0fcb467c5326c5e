// Stand-in for the IDE host's API: the host makes a configuration from context through createConfigurationFromContext.
package com.jetbrains.cidr.execution.testing

import com.intellij.execution.Location
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration

abstract class CidrTestRunConfigurationBaseProducer<BC, TARGET, CONFIGURATION, TEST_OBJECT : CidrTestScopeElement>(binder: Any) {
  abstract fun getConfigurationFactory(): ConfigurationFactory

  protected abstract fun getElement(testObj: TEST_OBJECT): PsiElement

  protected abstract fun determineScope(objects: MutableList<TEST_OBJECT>): TEST_OBJECT?

  protected abstract fun determineScope(obj: TEST_OBJECT): TEST_OBJECT

  protected abstract fun findTestObjects(context: ConfigurationContext): MutableList<TEST_OBJECT>

  abstract fun getPatternSeparatorInCommandLine(): String

  abstract fun getProjectSourcesScope(project: Project): GlobalSearchScope

  protected fun getLocations(context: ConfigurationContext): List<Location<*>> = listOf(context.location)

  // Several objects fold into one scope over all their tests.
  @Suppress("UNCHECKED_CAST")
  protected fun foldScope(objects: List<TEST_OBJECT>): TEST_OBJECT? = when (objects.size) {
    0 -> null
    1 -> objects[0]
    else -> object : CidrTestScopeElement {
      override val element = objects[0].element
      override val testNames = objects.flatMap { it.testNames }
    } as TEST_OBJECT
  }

  fun createConfigurationFromContext(context: ConfigurationContext): CMakeAppRunConfiguration? {
    val objects = findTestObjects(context)
    val scope = (if (objects.size == 1) determineScope(objects[0]) else determineScope(objects)) ?: return null
    val configuration = getConfigurationFactory().createTemplateConfiguration(getElement(scope).project)
    val data = (configuration as CidrTestRunConfiguration).testData
    if (scope.testNames.size == 1) {
      data.testName = scope.testNames[0]
    }
    else {
      data.testPattern = scope.testNames.joinToString(getPatternSeparatorInCommandLine())
      data.testMode = CidrTestRunConfigurationData.Mode.PATTERN
    }
    configuration.name = data.testName ?: data.testPattern!!
    return configuration
  }
}
