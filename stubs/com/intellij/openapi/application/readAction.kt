// Stand-in for the IDE host's API.
package com.intellij.openapi.application

suspend fun <T> readAction(action: () -> T): T = action()
