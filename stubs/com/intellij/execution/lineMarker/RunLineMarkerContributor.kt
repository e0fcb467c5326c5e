// Stand-in for the IDE host's API.
package com.intellij.execution.lineMarker

import com.intellij.execution.ExecutorRegistryImpl
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.Function
import javax.swing.Icon

abstract class RunLineMarkerContributor {
  abstract fun getInfo(element: PsiElement): Info?

  class Info(val icon: Icon, val actions: Array<AnAction>, val tooltipProvider: Function<PsiElement, String>?)

  companion object {
    // The host's Run and Debug actions.
    @JvmStatic
    fun withExecutorActions(icon: Icon) = Info(icon, arrayOf(ExecutorRegistryImpl.ExecutorAction("Run"), ExecutorRegistryImpl.ExecutorAction("Debug")), null)

    // No test has run here, so every test shows the run icon.
    @JvmStatic
    fun getTestStateIcon(url: String, project: Project, isClass: Boolean): Icon = AllIcons.RunConfigurations.TestState.Run
  }
}
