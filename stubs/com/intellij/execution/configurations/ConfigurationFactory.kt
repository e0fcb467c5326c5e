// Stand-in for the IDE host's API.
package com.intellij.execution.configurations

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration

abstract class ConfigurationFactory(val type: ConfigurationType) {
  /**
   * The platform's method returns any RunConfiguration. This stub narrows the return type to
   * CMakeAppRunConfiguration.
   */
  abstract fun createTemplateConfiguration(project: Project): CMakeAppRunConfiguration
}
