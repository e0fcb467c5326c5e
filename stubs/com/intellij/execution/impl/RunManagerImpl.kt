// Stand-in for the IDE host's API: the project's run configurations.
package com.intellij.execution.impl

import com.intellij.execution.RunManagerEx
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps configurations only in memory, unlike the host's manager, which saves them with the
 * project.
 */
class RunManagerImpl(private val project: Project) : RunManagerEx() {
  private val settings = CopyOnWriteArrayList<RunnerAndConfigurationSettings>()

  fun createConfiguration(name: String, factory: ConfigurationFactory) =
    RunnerAndConfigurationSettings(factory.createTemplateConfiguration(project).also { it.name = name })

  fun addConfiguration(settings: RunnerAndConfigurationSettings) = this.settings.add(settings)

  fun getAllConfigurationsList() = settings.map { it.configuration }
}
