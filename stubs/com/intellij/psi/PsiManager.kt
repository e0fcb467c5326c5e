// Stand-in for the IDE host's API: parses a file once, and again when its text has changed.
package com.intellij.psi

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cmake.CMakeListsFileType
import com.jetbrains.cmake.psi.CMakeFile
import java.nio.file.Files

class PsiManager(private val project: Project) {
  private val files = HashMap<VirtualFile, PsiFile>()

  @Synchronized
  fun findFile(file: VirtualFile): PsiFile? {
    if (!Files.isRegularFile(file.toNioPath())) return null
    // Reads the disk on each call, so it misses unsaved editor text that host PSI reflects.
    val text = Files.readString(file.toNioPath())
    files[file]?.takeIf { it.text == text }?.let { return it }
    val psiFile = if (file.fileType is CMakeListsFileType) CMakeFile(project, file, text) else PsiFile(project, file, text)
    files[file] = psiFile
    return psiFile
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project) = project.service<PsiManager>()
  }
}
