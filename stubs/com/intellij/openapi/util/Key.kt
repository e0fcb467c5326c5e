// Stand-in for the IDE host's API.
package com.intellij.openapi.util

class Key<T>(private val name: String) {
  /**
   * Accepts only a non-null holder, unlike the platform's Key.get, which returns null for a null
   * holder.
   */
  fun get(holder: UserDataHolderBase) = holder.getUserData(this)

  fun set(holder: UserDataHolderBase, value: T?) = holder.putUserData(this, value)

  override fun toString() = name

  companion object {
    fun <T> create(name: String) = Key<T>(name)
  }
}
