// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

abstract class CMakeAppRunConfiguration(val project: Project, private val factory: ConfigurationFactory, var name: String) {
  val type get() = factory.type

  abstract fun getConfigurationEditor(): SettingsEditor<CMakeAppRunConfiguration>

  class BuildAndRunConfigurations(val buildConfiguration: CMakeConfiguration)

  companion object {
    fun getSelectedBuildAndRunConfigurations(project: Project) =
      CMakeWorkspace.getInstance(project).selectedConfiguration?.let { BuildAndRunConfigurations(it) }
  }
}
