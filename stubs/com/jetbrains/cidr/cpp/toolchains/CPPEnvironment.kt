// Stand-in for the IDE host's API: a local, non-Cygwin environment.
package com.jetbrains.cidr.cpp.toolchains

class CPPEnvironment {
  val isCygwin = false

  fun toLocalPath(path: String) = path
}
