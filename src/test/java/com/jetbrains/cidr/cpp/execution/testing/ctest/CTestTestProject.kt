package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.util.DocumentUtil
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import java.nio.file.Path

// Zero-based lines: "first" at 3, f1 and f2 at 5 (a function called twice), "never" at 11 (no test), subtest at 0 of sub/.
internal val TOP_CMAKE_LISTS = """
  cmake_minimum_required(VERSION 3.16)
  project(demo NONE)
  enable_testing()
  add_test(NAME first COMMAND cmake -E echo one)
  function(twice name)
    add_test(NAME %{name} COMMAND cmake -E echo "%{name}") # (comment
  endfunction()
  twice(f1)
  twice(f2)
  add_subdirectory(sub)
  if(OFF)
    add_test(NAME never COMMAND cmake)
  endif()""".trimIndent().replace('%', '$')

/**
 * Writes the CMake project, then starts the plug-in on it as the host does: the startup activity, then a CMake reload.
 */
internal fun openCMakeProject(dir: Path, top: String = TOP_CMAKE_LISTS): Project {
  Files.writeString(dir.resolve("CMakeLists.txt"), top)
  Files.writeString(Files.createDirectories(dir.resolve("sub")).resolve("CMakeLists.txt"),
                    "  add_test(NAME subtest COMMAND cmake -E true WORKING_DIRECTORY \${CMAKE_CURRENT_SOURCE_DIR})")
  val project = Project(dir)
  runBlocking { CTestProjectTestsUpdater().execute(project) }
  project.reloadCMake()
  return project
}

internal fun Project.reloadCMake() {
  CMakeWorkspace.getInstance(this).reload()
  awaitCollection()
}

internal fun Project.awaitCollection() = runBlocking {
  service<CidrCTestProjectState>().scope.coroutineContext.job.children.forEach { it.join() }
}

// The leaf at the first non-blank character of the line.
internal fun Project.leafAt(relativePath: String, line: Int): PsiElement {
  val file = PsiManager.getInstance(this).findFile(VirtualFile(baseDir.toNioPath().resolve(relativePath)))!!
  return file.findElementAt(DocumentUtil.getFirstNonSpaceCharOffset(file.viewProvider.document!!, line))!!
}
