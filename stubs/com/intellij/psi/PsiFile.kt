// Stand-in for the IDE host's API.
package com.intellij.psi

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

open class PsiFile(override val project: Project, val virtualFile: VirtualFile, text: String) : PsiElement(null, 0, text) {
  val viewProvider = FileViewProvider(Document(text))

  override val containingFile get() = this

  // The innermost element whose text holds the offset.
  fun findElementAt(offset: Int): PsiElement? {
    var found: PsiElement? = null
    while (true) {
      found = (found ?: this).children.firstOrNull { offset >= it.textOffset && offset < it.textOffset + it.text.length } ?: return found
    }
  }
}
