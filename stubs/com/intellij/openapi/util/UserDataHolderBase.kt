// Stand-in for the IDE host's API.
package com.intellij.openapi.util

open class UserDataHolderBase {
  private val userData = HashMap<Key<*>, Any?>()

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>) = synchronized(userData) { userData[key] as T? }

  fun <T> putUserData(key: Key<T>, value: T?) = synchronized(userData) { userData[key] = value }
}
