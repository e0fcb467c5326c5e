// Stand-in for the IDE host's API.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.ui.awt.RelativePoint
import java.awt.Point
import javax.swing.JComponent

class JBPopupFactory {
  fun createBalloonBuilder(content: JComponent) = BalloonBuilder(content)

  /**
   * Always (0,0), while the host's follows the context.
   */
  fun guessBestPopupLocation(dataContext: DataContext) = RelativePoint(Point())

  companion object {
    @JvmStatic
    fun getInstance() = JBPopupFactory()
  }
}
