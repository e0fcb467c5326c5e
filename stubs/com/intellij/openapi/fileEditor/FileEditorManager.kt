// Stand-in for the IDE host's API: no editor is open.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class FileEditorManager {
  val allEditors = emptyArray<FileEditor>()

  companion object {
    fun getInstance(project: Project) = project.service<FileEditorManager>()
  }
}
