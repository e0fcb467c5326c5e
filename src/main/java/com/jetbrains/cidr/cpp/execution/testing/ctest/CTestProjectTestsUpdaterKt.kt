@file:JvmName("CTestProjectTestsUpdaterKt")

package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.openapi.components.service
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import java.util.concurrent.CancellationException

internal suspend fun doCollectTestsInfo(project: Project, trueLineNumbers: Boolean) {
  try {
    val state = project.service<CidrCTestProjectState>()
    val configurations = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project)
    if (configurations == null) {
      CTestUtil.LOG.info("No selected configuration")
      state.setTests(null, null, trueLineNumbers)
    }
    else {
      val tests = coroutineToIndicator { indicator ->
        CTestUtil.getInfos(
          project, indicator, configurations.buildConfiguration,
          CidrCTestCommandLineState.getTestListParams(null, configurations.buildConfiguration)
        )
      }
      state.setTests(tests, configurations.buildConfiguration, trueLineNumbers)
      // No default run configuration is created when the result is null or empty.
      if (!tests.isNullOrEmpty()) {
        CTestUtil.createDefaultRunConfigurationForTests(project)
      }
    }
  }
  catch (ce: CancellationException) {
    // Rethrown so that cancellation by a newer collection propagates instead of being logged as a
    // failure by the catch below.
    throw ce
  }
  catch (e: Exception) {
    CTestUtil.LOG.warn(CidrCTestBundle.message("ctest.error.json.any"), e)
  }
}
