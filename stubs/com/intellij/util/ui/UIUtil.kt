// Stand-in for the IDE host's API.
package com.intellij.util.ui

import com.intellij.ui.PanelWithAnchor
import javax.swing.JComponent

object UIUtil {
  // The widest anchor becomes the anchor of all the panels.
  @JvmStatic
  fun mergeComponentsWithAnchor(vararg panels: PanelWithAnchor): JComponent? {
    val anchor = panels.mapNotNull { it.anchor }.maxByOrNull { it.preferredSize.width }
    panels.forEach { it.anchor = anchor }
    return anchor
  }
}
