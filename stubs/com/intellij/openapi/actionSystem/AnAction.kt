// Stand-in for the IDE host's API.
package com.intellij.openapi.actionSystem

open class AnAction(val text: String? = null) {
  open fun actionPerformed(e: AnActionEvent) {
  }
}
