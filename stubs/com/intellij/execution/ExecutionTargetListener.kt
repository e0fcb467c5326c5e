// Stand-in for the IDE host's API.
package com.intellij.execution

fun interface ExecutionTargetListener {
  fun activeTargetChanged()
}
