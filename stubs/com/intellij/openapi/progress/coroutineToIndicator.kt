// Stand-in for the IDE host's API.
package com.intellij.openapi.progress

suspend fun <T> coroutineToIndicator(action: (ProgressIndicator) -> T): T = action(ProgressIndicator())
