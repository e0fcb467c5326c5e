// Stand-in for the IDE host's API.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.Disposable
import javax.swing.JComponent

/**
 * Setters here ignore their arguments.
 */
class BalloonBuilder(private val content: JComponent) {
  fun setCalloutShift(length: Int) = this

  fun setDisposable(disposable: Disposable) = this

  fun setHideOnClickOutside(hide: Boolean) = this

  fun createBalloon() = Balloon(content)
}
