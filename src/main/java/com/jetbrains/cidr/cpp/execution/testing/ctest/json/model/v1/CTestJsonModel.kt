package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1

/**
 * The output of `ctest --show-only=json-v1`, as Gson reads it.
 */
class CTestJsonModel(val kind: String?, val backtraceGraph: BacktraceGraph?, val tests: List<Test>?) {
  class BacktraceGraph(val files: List<String>, val nodes: List<Node>)

  // ctest counts lines from 1.
  class Node(val file: Int, val line: Int?)

  class Test(val name: String, val command: List<String>?, val backtrace: Int?, val properties: List<Property>?)

  class Property(val name: String, val value: Any?)
}
