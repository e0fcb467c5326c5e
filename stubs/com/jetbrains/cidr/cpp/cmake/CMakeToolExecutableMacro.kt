// Stand-in for the IDE host's API: finds the real ctest on PATH, or at the path that -Dcidr.ctest.path names.
package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

object CMakeToolExecutableMacro {
  @JvmStatic
  fun getCMakeExecutableTool(configuration: CMakeConfiguration, project: Project, kind: CMakeExecutableTool.ToolKind): CMakeExecutableTool? {
    val candidates = System.getProperty("cidr.ctest.path")?.let { listOf(Path.of(it)) }
                     ?: System.getenv("PATH").orEmpty().split(File.pathSeparator).map { Path.of(it, "ctest") }
    return candidates.firstOrNull { Files.isExecutable(it) }?.let { CMakeExecutableTool(it) }
  }
}
