// Stand-in for the IDE host's API.
package com.intellij.ui

import javax.swing.JComponent

interface PanelWithAnchor {
  var anchor: JComponent?
}
