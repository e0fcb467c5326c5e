// Stand-in for the IDE host's API.
package com.intellij.ide.util

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/**
 * Unlike the host's, values here are never persisted.
 */
class PropertiesComponent {
  private val values = ConcurrentHashMap<String, Boolean>()

  fun getBoolean(name: String) = values[name] == true

  fun setValue(name: String, value: Boolean) = values.put(name, value)

  companion object {
    @JvmStatic
    fun getInstance(project: Project) = project.service<PropertiesComponent>()
  }
}
