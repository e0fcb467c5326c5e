// Stand-in for the IDE host's API.
package com.intellij.ide.macro

abstract class Macro {
  class ExecutionCancelledException : Exception()
}
