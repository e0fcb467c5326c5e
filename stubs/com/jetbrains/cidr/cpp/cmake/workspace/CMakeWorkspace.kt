// Stand-in for the IDE host's API: its reload runs the real cmake into <project>/cmake-build-debug.
package com.jetbrains.cidr.cpp.cmake.workspace

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration

class CMakeWorkspace(private val project: Project) {
  val projectPath = project.baseDir.toNioPath()

  @Volatile
  var selectedConfiguration: CMakeConfiguration? = null
    private set

  fun reload() {
    val generationDir = projectPath.resolve("cmake-build-debug")
    // Blocks until cmake exits and ignores its exit code, while the host reloads in the
    // background.
    ProcessBuilder("cmake", "-S", "$projectPath", "-B", "$generationDir", "-DCMAKE_BUILD_TYPE=Debug")
      .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start().waitFor()
    selectedConfiguration = CMakeConfiguration("Debug", generationDir.toFile())
    project.messageBus.syncPublisher(CMakeWorkspaceListener.TOPIC).reloadingFinished(false)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project) = project.service<CMakeWorkspace>()
  }
}
