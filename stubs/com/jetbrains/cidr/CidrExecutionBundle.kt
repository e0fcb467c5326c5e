// Stand-in for the IDE host's API: the one message of the host's bundle that the plug-in asks for.
package com.jetbrains.cidr

object CidrExecutionBundle {
  @JvmStatic
  fun message(key: String) = mapOf("test.defaultName.allTests" to "All CTests").getValue(key)
}
