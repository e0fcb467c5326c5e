// Stand-in for the IDE host's API.
package com.intellij.ide.macro

import java.util.function.Predicate

class MacrosDialog {
  object Filters {
    @JvmField
    val ALL = Predicate<Macro> { true }
  }
}
