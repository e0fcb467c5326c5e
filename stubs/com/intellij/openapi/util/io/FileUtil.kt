// Stand-in for the IDE host's API.
package com.intellij.openapi.util.io

object FileUtil {
  @JvmStatic
  fun toSystemIndependentName(path: String) = path.replace('\\', '/')
}
