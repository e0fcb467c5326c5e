// Stand-in for the IDE host's API.
package com.intellij.openapi.util.text

object StringUtil {
  @JvmStatic
  fun join(strings: Collection<String>, separator: String) = strings.joinToString(separator)

  @JvmStatic
  fun isEmpty(s: String?) = s.isNullOrEmpty()

  // Empty parts are left out.
  @JvmStatic
  fun split(s: String, separator: String) = s.split(separator).filter { it.isNotEmpty() }
}
