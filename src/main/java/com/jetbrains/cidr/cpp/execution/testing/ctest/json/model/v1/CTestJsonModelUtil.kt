package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.cpp.execution.testing.ctest.CidrCTestProjectTestInfo
import com.jetbrains.cidr.cpp.execution.testing.ctest.CidrCTestProjectTestLocation

object CTestJsonModelUtil {
  /**
   * Null for text that is not ctest's JSON.
   */
  @JvmStatic
  fun parseModel(json: String): CTestJsonModel? =
    try {
      Gson().fromJson(json, CTestJsonModel::class.java)?.takeIf { it.kind == "ctestInfo" }
    }
    catch (e: JsonParseException) {
      null
    }

  /**
   * Tests are numbered from 1 in their order, as ctest numbers them. The location is the add_test of the backtrace, with a
   * zero-based line; the command runs in the WORKING_DIRECTORY property.
   */
  @JvmStatic
  fun getTestsInfo(model: CTestJsonModel): List<CidrCTestProjectTestInfo> = model.tests.orEmpty().mapIndexed { index, test ->
    val graph = model.backtraceGraph
    val node = test.backtrace?.let { graph?.nodes?.get(it) }
    val location = node?.line?.let { CidrCTestProjectTestLocation(graph!!.files[node.file], it - 1) }
    val workingDirectory = test.properties?.firstOrNull { it.name == "WORKING_DIRECTORY" }?.value as? String
    val command = test.command?.let { GeneralCommandLine().withExePath(it[0]).withParameters(it.drop(1)).withWorkDirectory(workingDirectory) }
    CidrCTestProjectTestInfo(index + 1, test.name, location, command)
  }
}
