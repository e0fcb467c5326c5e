// Stand-in for the IDE host's API: writes to java.util.logging.
package com.intellij.openapi.diagnostic

import java.util.logging.Level

class Logger(private val log: java.util.logging.Logger) {
  fun info(message: String) = log.info(message)

  @JvmOverloads
  fun warn(message: String, t: Throwable? = null) = log.log(Level.WARNING, message, t)

  companion object {
    @JvmStatic
    fun getInstance(c: Class<*>) = Logger(java.util.logging.Logger.getLogger(c.name))
  }
}
