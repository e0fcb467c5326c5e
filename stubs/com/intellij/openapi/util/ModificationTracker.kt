// Stand-in for the IDE host's API.
package com.intellij.openapi.util

interface ModificationTracker {
  fun getModificationCount(): Long
}
