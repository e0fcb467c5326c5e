// Stand-in for the IDE host's API.
package com.intellij.openapi.application

class Application {
  val isUnitTestMode = false
}
