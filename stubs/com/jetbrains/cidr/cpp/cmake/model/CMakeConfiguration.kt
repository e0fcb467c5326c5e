// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.cmake.model

import java.io.File

class CMakeConfiguration(val configName: String, val configurationGenerationDir: File)
