// Stand-in for the IDE host's API.
package com.intellij.util.containers

object ContainerUtil {
  @JvmStatic
  fun <T, V> map(items: Collection<T>, mapper: (T) -> V) = items.map(mapper)

  @JvmStatic
  fun <T, V : Any> mapNotNull(items: Collection<T>, mapper: (T) -> V?) = items.mapNotNull(mapper)

  @JvmStatic
  fun <T> filter(items: Collection<T>, condition: (T) -> Boolean) = items.filter(condition)

  @JvmStatic
  fun <T> exists(items: Iterable<T>, condition: (T) -> Boolean) = items.any(condition)

  @JvmStatic
  fun <T> sort(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
