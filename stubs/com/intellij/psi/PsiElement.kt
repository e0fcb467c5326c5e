// Stand-in for the IDE host's API: an element of a file's tree, at an offset of the file's text.
package com.intellij.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase

open class PsiElement(val parent: PsiElement?, val textOffset: Int, val text: String) : UserDataHolderBase() {
  val children = ArrayList<PsiElement>()

  open val containingFile: PsiFile get() = parent!!.containingFile

  open val project: Project get() = containingFile.project
}
