// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.execution

import com.intellij.openapi.project.Project

class CMakeBuildConfigurationHelper(project: Project)
