// Stand-in for the IDE host's API.
package com.intellij.openapi.vfs

import java.nio.file.Files
import java.nio.file.Path

class VirtualFileManager {
  fun findFileByNioPath(path: Path) = if (Files.exists(path)) VirtualFile(path) else null

  companion object {
    @JvmStatic
    fun getInstance() = VirtualFileManager()
  }
}
