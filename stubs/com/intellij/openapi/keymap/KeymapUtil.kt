// Stand-in for the IDE host's API.
package com.intellij.openapi.keymap

import java.awt.event.KeyEvent
import javax.swing.KeyStroke

object KeymapUtil {
  @JvmStatic
  fun getKeystrokeText(keyStroke: KeyStroke) =
    listOf(KeyEvent.getModifiersExText(keyStroke.modifiers), KeyEvent.getKeyText(keyStroke.keyCode)).filter { it.isNotEmpty() }.joinToString("+")
}
