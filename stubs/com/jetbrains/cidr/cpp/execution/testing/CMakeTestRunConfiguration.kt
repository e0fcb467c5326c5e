// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.execution.testing

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData

abstract class CMakeTestRunConfiguration(project: Project, factory: ConfigurationFactory, name: String) :
  CMakeAppRunConfiguration(project, factory, name), CidrTestRunConfiguration {
  override val testData = CidrTestRunConfigurationData<CMakeTestRunConfiguration>()
}
