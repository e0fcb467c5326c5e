// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.util.messages.Topic

interface CMakeWorkspaceListener {
  fun reloadingFinished(canceled: Boolean)

  companion object {
    val TOPIC = Topic(CMakeWorkspaceListener::class.java)
  }
}
