/*
 * Checks how tests are collected from ctest on the fixed project. It covers what each test holds,
 * which events start a new collection, and the log line for each ctest failure. It also covers the
 * All CTests configuration made and announced once, and how the JSON reader treats other kinds and
 * missing fields. Each event is followed by awaitCollection, which joins the state's jobs so the
 * assertions see a finished collection.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.execution.ExecutionTargetManager
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressIndicator
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModelUtil
import com.jetbrains.cidr.execution.build.CidrBuildEvent
import com.jetbrains.cidr.execution.build.CidrBuildListener
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import javax.swing.SwingUtilities

class CTestProjectTestsUpdaterTest {
  @TempDir
  lateinit var dir: Path

  @Test
  fun `a reload, a successful build and a run-target change collect the tests`() {
    val project = openCMakeProject(dir)
    val state = project.service<CidrCTestProjectState>()
    val tests = state.getTests().sortedBy { it.testNumber }
    val folder = project.baseDir.toNioPath()
    // Numbers follow ctest's order from 1.
    assertEquals(listOf("1 first", "2 f1", "3 f2", "4 subtest"), tests.map { "${it.testNumber} ${it.testName}" })
    assertEquals(listOf(folder.resolve("CMakeLists.txt")), tests.take(3).map { it.location!!.filePath }.distinct())
    assertEquals(CidrCTestProjectTestLocation(folder.resolve("sub/CMakeLists.txt"), 0), tests[3].location)
    assertEquals(listOf(3, 5, 5), tests.take(3).map { it.location!!.line })
    val command = tests[0].command!!
    assertTrue(command.exePath.endsWith("cmake"))
    assertEquals(listOf("-E", "echo", "one"), command.parametersList)
    // ctest reports the build folder as first's WORKING_DIRECTORY, and subtest's as the sub source
    // folder its add_test sets.
    assertEquals(folder.resolve("cmake-build-debug"), command.workingDirectory)
    assertEquals(folder.resolve("sub"), tests[3].command!!.workingDirectory)

    val count = state.getModificationCount()
    project.messageBus.syncPublisher(CidrBuildListener.TOPIC).afterFinished(CidrBuildEvent(), CidrBuildResult(false))
    project.awaitCollection()
    // A failed build collects nothing, so the count stays the same.
    assertEquals(count, state.getModificationCount())
    project.messageBus.syncPublisher(CidrBuildListener.TOPIC).afterFinished(CidrBuildEvent(), CidrBuildResult(true))
    project.awaitCollection()
    // A successful build and then a run-target change each add one to the count.
    assertEquals(count + 1, state.getModificationCount())
    project.messageBus.syncPublisher(ExecutionTargetManager.TOPIC).activeTargetChanged()
    project.awaitCollection()
    assertEquals(count + 2, state.getModificationCount())
    // Collecting again replaces the list rather than adding to it.
    assertEquals(4, state.getTests().size)
  }

  @Test
  fun `ctest failures give no tests and a log line`() {
    val project = openCMakeProject(dir)
    val configuration = CMakeWorkspace.getInstance(project).selectedConfiguration!!
    val messages = ArrayList<String>()
    // Messages are caught through the java.util.logging logger named after the updater class.
    val logger = Logger.getLogger(CTestProjectTestsUpdater::class.java.name)
    val handler = object : Handler() {
      override fun publish(record: LogRecord) {
        messages += record.message
      }
      override fun flush() {}
      override fun close() {}
    }
    logger.addHandler(handler)
    // cidr.ctest.path selects the ctest program. Clearing it in finally makes later calls use the
    // default.
    fun infosWithCTest(ctest: String) = try {
      System.setProperty("cidr.ctest.path", ctest)
      CTestUtil.getInfos(project, ProgressIndicator(), configuration, listOf("-C", "Debug"))
    }
    finally {
      System.clearProperty("cidr.ctest.path")
    }
    try {
      // A missing program, exit code 1 from /bin/false, and /bin/echo's non-JSON output each give
      // null.
      assertNull(infosWithCTest(dir.resolve("no-ctest").toString()))
      assertNull(infosWithCTest("/bin/false"))
      assertNull(infosWithCTest("/bin/echo"))
      // Deleting the generation folder removes ctest's working directory.
      configuration.configurationGenerationDir.deleteRecursively()
      assertNull(CTestUtil.getInfos(project, ProgressIndicator(), configuration, listOf()))
    }
    finally {
      logger.removeHandler(handler)
    }
    // One message per failing call, in call order.
    assertEquals(listOf("Cannot update CTest project, CTest not found.", "ctest exited with code 1",
                        "Cannot parse the tests that ctest lists", "The ctest working directory does not exist"), messages)
  }

  @Test
  fun `the all tests configuration is made once and advertised`() {
    val output = ByteArrayOutputStream()
    val stdout = System.out
    // An auto-flushing stream catches the announcement. System.out is restored even when opening
    // fails.
    System.setOut(PrintStream(output, true))
    val project = try {
      openCMakeProject(dir).also {
        // Outlasts the 500 ms announcement delay, then lets the Swing thread finish its queued
        // events.
        Thread.sleep(1000)
        SwingUtilities.invokeAndWait {}
      }
    }
    finally {
      System.setOut(stdout)
    }
    assertTrue(output.toString().contains("The All CTests run configuration was created"))
    project.reloadCMake()
    // After a further reload there is still exactly one configuration.
    val configuration = project.service<RunManagerImpl>().getAllConfigurationsList().single() as CMakeTestRunConfiguration
    assertEquals("All CTests", configuration.name)
    assertTrue(configuration.type === CTestAppRunConfigurationType.getInstance())
    // Suite mode with no test name means all tests.
    assertEquals(CidrTestRunConfigurationData.Mode.SUITE_TEST, configuration.testData.testMode)
    assertNull(configuration.testData.testName)

    // A project with enable_testing but no add_test gets no configuration.
    val empty = openCMakeProject(dir.resolve("sub"), "cmake_minimum_required(VERSION 3.16)\nproject(empty NONE)\nenable_testing()")
    assertEquals(0, empty.service<RunManagerImpl>().getAllConfigurationsList().size)
  }

  @Test
  fun `only ctest's json is a model, and a test without backtrace or working directory has neither`() {
    // A kind other than ctestInfo gives no model.
    assertNull(CTestJsonModelUtil.parseModel("""{"kind": "codemodel"}"""))
    val model = CTestJsonModelUtil.parseModel("""{"kind": "ctestInfo", "tests": [{"name": "t", "command": ["/bin/true"]}]}""")!!
    val test = CTestJsonModelUtil.getTestsInfo(model).single()
    // Without a backtrace there is no location, and without properties no working directory.
    assertNull(test.location)
    assertNull(test.command!!.workingDirectory)
  }
}
