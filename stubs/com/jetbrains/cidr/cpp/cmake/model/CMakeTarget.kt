// Stand-in for the IDE host's API.
package com.jetbrains.cidr.cpp.cmake.model

class CMakeTarget
