// Stand-in for the IDE host's API.
package com.jetbrains.cidr.execution.build

import com.intellij.util.messages.Topic

interface CidrBuildListener {
  fun afterFinished(buildEvent: CidrBuildEvent, result: CidrBuildResult)

  companion object {
    val TOPIC = Topic(CidrBuildListener::class.java)
  }
}
