// Stand-in for the IDE host's API.
package com.intellij.psi.search

import com.intellij.openapi.project.Project

class GlobalSearchScope(val project: Project) {
  companion object {
    @JvmStatic
    fun projectScope(project: Project) = GlobalSearchScope(project)
  }
}
