/*
 * Declares the CTest run-configuration type with one factory. That factory's template
 * configurations answer getConfigurationEditor with a new CTestConfigurationSettingsEditor for the
 * project.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration

/**
 * CTest run configurations: they start as "all tests" and are edited by CTestConfigurationSettingsEditor.
 */
class CTestAppRunConfigurationType : ConfigurationType {
  val factory: ConfigurationFactory = object : ConfigurationFactory(this) {
    override fun createTemplateConfiguration(project: Project): CMakeTestRunConfiguration {
      // Captured here because, inside the object expression below, this would mean the
      // configuration.
      val factory = this
      return object : CMakeTestRunConfiguration(project, factory, "") {
        override fun getConfigurationEditor() = CTestConfigurationSettingsEditor(project, CMakeBuildConfigurationHelper(project))
      }
    }
  }

  companion object {
    /**
     * Created once with the companion, so identity checks against getInstance() hold.
     */
    private val instance = CTestAppRunConfigurationType()

    @JvmStatic
    fun getInstance() = instance
  }
}
