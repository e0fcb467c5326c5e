// Stand-in for the IDE host's API: there is no highlighting to restart.
package com.intellij.codeInsight.daemon.impl

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class DaemonCodeAnalyzerEx {
  fun restart(file: PsiFile, reason: String) {
  }

  companion object {
    fun getInstanceEx(project: Project) = project.service<DaemonCodeAnalyzerEx>()
  }
}
