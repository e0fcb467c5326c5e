package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.execution.configurations.GeneralCommandLine

/**
 * A test as ctest lists it: its number counts from 1 in ctest's order.
 */
class CidrCTestProjectTestInfo(
  val testNumber: Int,
  val testName: String,
  val location: CidrCTestProjectTestLocation?,
  val command: GeneralCommandLine?
)
