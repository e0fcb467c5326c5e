// Stand-in for the IDE host's API: a new configuration runs all tests.
package com.jetbrains.cidr.execution.testing

class CidrTestRunConfigurationData<C> {
  var testName: String? = null
  var testPattern: String? = null
  var testSuite: String? = null
  var testMode = Mode.SUITE_TEST

  enum class Mode { SUITE_TEST, PATTERN }
}
