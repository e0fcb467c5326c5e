// Stand-in for the IDE host's API.
package com.intellij.openapi.actionSystem

class AnActionEvent(val dataContext: DataContext)
