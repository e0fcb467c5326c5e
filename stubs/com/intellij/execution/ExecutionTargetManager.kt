// Stand-in for the IDE host's API.
package com.intellij.execution

import com.intellij.util.messages.Topic

object ExecutionTargetManager {
  val TOPIC = Topic(ExecutionTargetListener::class.java)
}
