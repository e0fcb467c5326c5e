// Stand-in for the IDE host's API.
package com.jetbrains.cmake.completion.contributors.providers

object CMakeStandardCommands {
  const val ADD_TEST = "add_test"
}
