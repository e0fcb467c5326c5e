// Stand-in for the IDE host's API.
package com.jetbrains.cidr.execution.build

class CidrBuildResult(val succeeded: Boolean)
