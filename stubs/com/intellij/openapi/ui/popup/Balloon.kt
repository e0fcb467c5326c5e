// Stand-in for the IDE host's API: shows its content over the anchor, or prints it where the anchor is not on screen.
package com.intellij.openapi.ui.popup

import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JWindow
import javax.swing.SwingUtilities

class Balloon(private val content: JComponent) {
  fun showInCenterOf(anchor: JComponent) {
    if (!anchor.isShowing) return println((content as JLabel).text)
    JWindow(SwingUtilities.getWindowAncestor(anchor)).apply {
      add(content)
      pack()
      setLocationRelativeTo(anchor)
      isVisible = true
    }
  }
}
