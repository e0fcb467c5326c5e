// Stand-in for the IDE host's API.
package com.intellij.execution

import com.intellij.execution.impl.RunManagerImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

abstract class RunManagerEx {
  companion object {
    @JvmStatic
    fun getInstanceEx(project: Project): RunManagerEx = project.service<RunManagerImpl>()
  }
}
