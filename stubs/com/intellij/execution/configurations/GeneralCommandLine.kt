// Stand-in for the IDE host's API.
package com.intellij.execution.configurations

import java.nio.file.Path

class GeneralCommandLine {
  var exePath = ""
  /**
   * The platform keeps parameters in a ParametersList object. This stub uses a plain ArrayList of
   * strings, so it equals an ordinary List.
   */
  val parametersList = ArrayList<String>()
  var workingDirectory: Path? = null

  fun withExePath(exePath: String) = apply { this.exePath = exePath }

  fun withParameters(vararg parameters: String) = withParameters(parameters.asList())

  fun withParameters(parameters: List<String>) = apply { parametersList += parameters }

  fun withWorkDirectory(path: String?) = withWorkingDirectory(path?.let { Path.of(it) })

  fun withWorkingDirectory(path: Path?) = apply { workingDirectory = path }
}
