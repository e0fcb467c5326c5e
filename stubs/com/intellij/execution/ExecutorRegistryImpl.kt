// Stand-in for the IDE host's API.
package com.intellij.execution

import com.intellij.openapi.actionSystem.AnAction

class ExecutorRegistryImpl {
  class ExecutorAction(executorName: String) : AnAction(executorName)
}
