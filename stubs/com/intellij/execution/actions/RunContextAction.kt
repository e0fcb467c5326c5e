// Stand-in for the IDE host's API.
package com.intellij.execution.actions

import com.intellij.openapi.actionSystem.AnAction

class RunContextAction : AnAction()
