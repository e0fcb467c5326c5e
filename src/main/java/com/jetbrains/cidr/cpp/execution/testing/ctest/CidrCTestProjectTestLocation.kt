package com.jetbrains.cidr.cpp.execution.testing.ctest

import java.nio.file.Path

/**
 * The add_test command of a test: its file and its zero-based line, the line of Document.getLineNumber.
 */
data class CidrCTestProjectTestLocation(val filePath: Path, var line: Int) {
  constructor(path: String, line: Int) : this(Path.of(path), line)
}
