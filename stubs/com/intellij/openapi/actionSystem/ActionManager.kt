// Stand-in for the IDE host's API: the host's actions that the plug-in asks for.
package com.intellij.openapi.actionSystem

import com.intellij.execution.actions.RunConfigurationsComboBoxAction
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace

class ActionManager {
  private val actions = mapOf(
    "RunConfiguration" to RunConfigurationsComboBoxAction(),
    "CMake.ReloadCMakeProject" to object : AnAction("Reload CMake Project") {
      override fun actionPerformed(e: AnActionEvent) = CMakeWorkspace.getInstance(e.dataContext.project!!).reload()
    })

  fun getAction(id: String) = actions[id]

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance() = instance
  }
}
