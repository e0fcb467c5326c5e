// Stand-in for the IDE host's API: expands $CMakeCurrentLocalGenerationDir$ to the selected CMake generation folder.
package com.intellij.ide.macro

import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration

/**
 * Expands only $CMakeCurrentLocalGenerationDir$, unlike the host, which expands every registered
 * macro.
 */
class MacroManager {
  @Throws(Macro.ExecutionCancelledException::class)
  fun expandSilentMacros(str: String, firstQueueExpand: Boolean, dataContext: DataContext): String {
    val configurations = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(dataContext.project!!)
                         ?: throw Macro.ExecutionCancelledException()
    return str.replace("\$CMakeCurrentLocalGenerationDir\$", configurations.buildConfiguration.configurationGenerationDir.path)
  }

  companion object {
    @JvmStatic
    fun getInstance() = MacroManager()
  }
}
