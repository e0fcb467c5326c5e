// Stand-in for the IDE host's API: a CMake file parsed into its commands.
package com.jetbrains.cmake.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class CMakeFile(project: Project, virtualFile: VirtualFile, text: String) : PsiFile(project, virtualFile, text) {
  /**
   * Unlike the CMake language, a bracket comment #[[ ]] spanning lines is cut only to its first
   * line end, and bracket arguments [[ ]] split on whitespace.
   */
  init {
    // Comments are dropped; quoted arguments stay whole; parentheses nest.
    val tokens = Regex("""#[^\n]*|"(?:\\.|[^"\\])*"|[()]|[^\s()#"]+""").findAll(text).filter { !it.value.startsWith("#") }.toList()
    var i = 0
    while (i + 1 < tokens.size) {
      if (tokens[i + 1].value != "(") {
        i++
        continue
      }
      var end = i + 1
      var depth = 0
      do {
        when (tokens[end++].value) {
          "(" -> depth++
          ")" -> depth--
        }
      }
      while (depth > 0 && end < tokens.size)
      val start = tokens[i].range.first
      val command = CMakeCommand(this, start, text.substring(start, tokens[end - 1].range.last + 1))
      val name = CMakeCommandName(command, start, tokens[i].value)
      name.children += PsiElement(name, start, tokens[i].value)
      command.children += name
      tokens.subList(i + 2, end).filter { it.value != "(" && it.value != ")" }.mapTo(command.children) { PsiElement(command, it.range.first, it.value) }
      children += command
      i = end
    }
  }
}
