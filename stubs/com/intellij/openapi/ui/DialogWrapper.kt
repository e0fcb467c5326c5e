// Stand-in for the IDE host's API: a modal dialog with OK and Cancel; with no screen, headlessAnswer answers it.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import java.awt.GraphicsEnvironment
import javax.swing.JComponent
import javax.swing.JOptionPane

abstract class DialogWrapper(project: Project?, canBeParent: Boolean) {
  var title = ""
  var contentPanel: JComponent? = null
    private set

  protected fun init() {
    contentPanel = createCenterPanel()
  }

  protected abstract fun createCenterPanel(): JComponent?

  fun showAndGet() =
    if (GraphicsEnvironment.isHeadless()) headlessAnswer(this)
    else JOptionPane.showConfirmDialog(null, contentPanel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION

  companion object {
    var headlessAnswer: (DialogWrapper) -> Boolean = { false }
  }
}
