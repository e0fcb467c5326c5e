// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.execution

object CMakeTargetRunConfigurationBinder
