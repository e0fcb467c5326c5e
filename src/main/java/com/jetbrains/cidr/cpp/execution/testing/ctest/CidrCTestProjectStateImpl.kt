/*
 * Holds the per-element cache key used by getTestsAtLocation and re-runs code analysis on open
 * CMakeLists files after setTests replaces the test set.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiManager
import com.jetbrains.cmake.CMakeListsFileType

/**
 * Each value pairs the modification count at caching time with the tests found for that element.
 */
internal val keyVersionedCollectionOfCTestsInElement = Key.create<Pair<Long, Collection<CidrCTestProjectTestInfo>>>("keyVersionedCollectionOfCTestsInElement")

internal suspend fun restartCMakeListInspectionsInOpenEditors(project: Project) {
  val codeAnalyzer = DaemonCodeAnalyzerEx.getInstanceEx(project)
  val psiManager = PsiManager.getInstance(project)
  // Each file's PSI lookup runs in its own read action, and toSet removes a file open in several
  // editors before every restart runs in one read action.
  FileEditorManager.getInstance(project).allEditors
    .mapNotNull { fileEditor -> fileEditor.file?.takeIf { it.fileType is CMakeListsFileType } }
    .mapNotNull { file -> readAction { psiManager.findFile(file) } }
    .toSet()
    .let {
      readAction {
        for (cmakeListsFile in it) {
          codeAnalyzer.restart(cmakeListsFile, "refresh CTest Info")
        }
      }
    }
}
