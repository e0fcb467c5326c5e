// Stand-in for the IDE host's API.
package com.intellij.openapi.ui

import java.awt.BorderLayout
import java.awt.event.ActionListener
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

class ComponentWithBrowseButton<Comp : JComponent>(val childComponent: Comp, listener: ActionListener) : JPanel(BorderLayout()) {
  val button = JButton()

  init {
    add(childComponent)
    add(button, BorderLayout.EAST)
    button.addActionListener(listener)
  }

  fun setButtonIcon(icon: Icon) {
    button.icon = icon
  }
}
