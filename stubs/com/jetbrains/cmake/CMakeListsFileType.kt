// Stand-in for the IDE host's API.
package com.jetbrains.cmake

import com.intellij.openapi.fileTypes.FileType

object CMakeListsFileType : FileType
