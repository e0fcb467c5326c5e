// Stand-in for the IDE host's API: runs the tool for real.
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import java.io.IOException
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

class CMakeExecutableTool(private val executable: Path) {
  val env = CPPEnvironment()

  /**
   * The indicator and timeout are ignored here, unlike the host's tool, which stops the run on
   * cancel or timeout.
   */
  fun executeWithOutput(commandLine: GeneralCommandLine, indicator: ProgressIndicator, timeout: Int): ProcessOutput {
    try {
      val process = ProcessBuilder(listOf(executable.toString()) + commandLine.parametersList)
        .directory(commandLine.workingDirectory?.toFile()).start()
      val stderr = CompletableFuture.supplyAsync { process.errorStream.reader().readText() }
      val stdout = process.inputStream.reader().readText()
      return ProcessOutput(stdout, stderr.get(), process.waitFor())
    }
    catch (e: IOException) {
      throw ExecutionException(e)
    }
  }

  enum class ToolKind { CTEST }
}
