// Stand-in for the IDE host's API.
package com.intellij.openapi.vfs

import com.intellij.openapi.util.io.FileUtil

object VfsUtilCore {
  fun getRelativePath(file: VirtualFile, ancestor: VirtualFile) =
    if (file.toNioPath().startsWith(ancestor.toNioPath())) FileUtil.toSystemIndependentName(ancestor.toNioPath().relativize(file.toNioPath()).toString())
    else null
}
