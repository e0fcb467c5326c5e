// Stand-in for the IDE host's API: a text with its lines, counted from 0.
package com.intellij.openapi.editor

class Document(val text: String) {
  private val lineStarts = listOf(0) + text.indices.filter { text[it] == '\n' }.map { it + 1 }

  val lineCount get() = lineStarts.size

  fun getLineNumber(offset: Int) = lineStarts.indexOfLast { it <= offset }

  fun getLineStartOffset(line: Int) = lineStarts[line]

  fun getLineEndOffset(line: Int) = if (line + 1 < lineCount) lineStarts[line + 1] - 1 else text.length
}
