// Stand-in for the IDE host's API.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.util.messages.Topic

interface AnActionListener {
  /**
   * Abstract here, while the host gives it an empty default body.
   */
  fun beforeActionPerformed(action: AnAction, event: AnActionEvent)

  companion object {
    val TOPIC = Topic(AnActionListener::class.java)
  }
}
