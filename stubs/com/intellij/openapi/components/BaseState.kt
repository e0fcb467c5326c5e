// Stand-in for the IDE host's API.
package com.intellij.openapi.components

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

abstract class BaseState {
  private var modificationCount = 0L

  /**
   * Here only reassigning the map, not editing it, bumps the count.
   */
  protected fun <K : Any, V : Any> map(): ReadWriteProperty<Any?, MutableMap<K, V>> =
    Delegates.observable(LinkedHashMap()) { _, _, _ -> intIncrementModificationCount() }

  fun intIncrementModificationCount() {
    modificationCount++
  }
}
