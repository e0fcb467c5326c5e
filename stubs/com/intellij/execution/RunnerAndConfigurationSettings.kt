// Stand-in for the IDE host's API.
package com.intellij.execution

import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration

class RunnerAndConfigurationSettings(val configuration: CMakeAppRunConfiguration)
