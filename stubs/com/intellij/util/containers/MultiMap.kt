// Stand-in for the IDE host's API.
package com.intellij.util.containers

class MultiMap<K, V> {
  private val map = HashMap<K, MutableList<V>>()

  val isEmpty get() = map.isEmpty()

  fun get(key: K): Collection<V> = map[key].orEmpty()

  fun putValue(key: K, value: V) = map.getOrPut(key) { ArrayList() }.add(value)

  fun clear() = map.clear()
}
