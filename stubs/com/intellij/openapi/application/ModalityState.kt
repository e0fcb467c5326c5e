// Stand-in for the IDE host's API.
package com.intellij.openapi.application

object ModalityState {
  @JvmStatic
  fun nonModal() = this
}
