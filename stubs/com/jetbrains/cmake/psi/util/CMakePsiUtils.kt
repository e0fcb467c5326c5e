// Stand-in for the IDE host's API.
package com.jetbrains.cmake.psi.util

import com.jetbrains.cmake.psi.CMakeCommand

object CMakePsiUtils {
  @JvmStatic
  fun isCommand(command: CMakeCommand, name: String) = command.children.first().text.equals(name, ignoreCase = true)
}
