// Stand-in for the IDE host's API.
package com.intellij.execution

class ExecutionException(cause: Throwable) : Exception(cause)
