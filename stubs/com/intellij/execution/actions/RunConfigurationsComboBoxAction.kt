// Stand-in for the IDE host's API.
package com.intellij.execution.actions

import com.intellij.openapi.actionSystem.AnAction
import javax.swing.JButton
import javax.swing.JComponent

class RunConfigurationsComboBoxAction : AnAction() {
  private val myButton: JComponent = JButton()
}
