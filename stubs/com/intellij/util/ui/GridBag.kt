// Stand-in for the IDE host's API.
package com.intellij.util.ui

import java.awt.GridBagConstraints
import java.awt.Insets

class GridBag : GridBagConstraints() {
  fun nextLine() = apply {
    gridx = 0
    gridy++
    gridwidth = 1
  }

  fun coverLine() = apply {
    gridwidth = REMAINDER
    fill = HORIZONTAL
    weightx = 1.0
  }

  // -1 keeps the default inset, 0.
  fun insets(top: Int, left: Int, bottom: Int, right: Int) = apply {
    insets = Insets(maxOf(top, 0), maxOf(left, 0), maxOf(bottom, 0), maxOf(right, 0))
  }
}
