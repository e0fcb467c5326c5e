// Stand-in for the IDE host's API.
package com.jetbrains.cidr.execution.testing

interface CidrTestRunConfiguration {
  val testData: CidrTestRunConfigurationData<*>
}
