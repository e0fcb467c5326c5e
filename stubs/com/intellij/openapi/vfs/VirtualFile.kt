// Stand-in for the IDE host's API: a file by its path.
package com.intellij.openapi.vfs

import com.intellij.openapi.fileTypes.FileType
import com.jetbrains.cmake.CMakeListsFileType
import java.nio.file.Path

data class VirtualFile(private val nioPath: Path) {
  val path get() = nioPath.toString()

  val fileType: FileType
    get() = if (nioPath.fileName.toString() == "CMakeLists.txt" || path.endsWith(".cmake")) CMakeListsFileType else object : FileType {}

  fun toNioPath() = nioPath
}
