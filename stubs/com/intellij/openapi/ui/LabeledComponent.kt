// Stand-in for the IDE host's API: a component with a label, whose width follows the anchor.
package com.intellij.openapi.ui

import com.intellij.ui.PanelWithAnchor
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class LabeledComponent<Comp : JComponent> private constructor(val component: Comp, text: String) : JPanel(BorderLayout()), PanelWithAnchor {
  val label = JLabel(text)

  override var anchor: JComponent? = null
    get() = field ?: label
    set(value) {
      field = value
      // Copies the size once, while the host's label keeps following the anchor.
      label.preferredSize = value?.preferredSize
    }

  init {
    add(label, BorderLayout.NORTH)
    add(component)
  }

  fun setText(text: String) {
    label.text = text
  }

  fun setLabelLocation(location: String) = add(label, location)

  companion object {
    @JvmStatic
    fun <Comp : JComponent> create(component: Comp, text: String) = LabeledComponent(component, text)
  }
}
