// Stand-in for the IDE host's API.
package com.intellij.util

import com.intellij.openapi.editor.Document

object DocumentUtil {
  @JvmStatic
  fun getFirstNonSpaceCharOffset(document: Document, line: Int): Int {
    val end = document.getLineEndOffset(line)
    return (document.getLineStartOffset(line) until end).firstOrNull { document.text[it] != ' ' && document.text[it] != '\t' } ?: end
  }
}
