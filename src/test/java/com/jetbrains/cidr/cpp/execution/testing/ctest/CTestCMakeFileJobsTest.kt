package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.execution.ExecutorRegistryImpl
import com.intellij.execution.actions.ConfigurationContext
import com.intellij.execution.actions.RunContextAction
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration
import com.jetbrains.cidr.execution.build.CidrBuildEvent
import com.jetbrains.cidr.execution.build.CidrBuildListener
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.execution.testing.CidrTestLocation
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData.Mode
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class CTestCMakeFileJobsTest {
  @TempDir
  lateinit var dir: Path
  lateinit var project: Project

  @BeforeEach
  fun discover() {
    // A new temp folder and project for every test, so changes such as loadState do not carry
    // over.
    project = openCMakeProject(dir)
  }

  @Test
  fun `markers run known tests and reload for unknown ones`() {
    val provider = CTestRunLineMarkerProvider()
    val one = provider.getInfo(project.leafAt("CMakeLists.txt", 3))!!
    assertSame(AllIcons.RunConfigurations.TestState.Run, one.icon)
    assertEquals(listOf("Run", "Debug"), one.actions.map { (it as ExecutorRegistryImpl.ExecutorAction).text })
    assertSame(AllIcons.RunConfigurations.TestState.Run_run, provider.getInfo(project.leafAt("CMakeLists.txt", 5))!!.icon)
    val unknown = provider.getInfo(project.leafAt("CMakeLists.txt", 11))!!
    assertSame(ActionManager.getInstance().getAction("CMake.ReloadCMakeProject"), unknown.actions.single())
    assertEquals("Reload the CMake project to update the CTest tests", unknown.tooltipProvider!!.`fun`(project.leafAt("CMakeLists.txt", 11)))
    assertNull(provider.getInfo(project.leafAt("CMakeLists.txt", 2)))
    assertNull(provider.getInfo(project.leafAt("CMakeLists.txt", 3).containingFile.findElementAt(18)!!))
  }

  @Test
  fun `a configuration is made from an add_test line or a ctest location`() {
    val producer = CTestRunConfigurationProducer()
    // Gives "mode name pattern" for the produced configuration, or null when the producer makes
    // none.
    fun testData(context: ConfigurationContext) = (producer.createConfigurationFromContext(context) as CMakeTestRunConfiguration?)
      ?.testData?.run { "$testMode $testName $testPattern" }
    assertEquals("${Mode.SUITE_TEST} first null", testData(ConfigurationContext(project.leafAt("CMakeLists.txt", 3))))
    // Two tests on one line give a pattern joined by commas in test-number order, with no single
    // name.
    assertEquals("${Mode.PATTERN} null f1,f2", testData(ConfigurationContext(project.leafAt("CMakeLists.txt", 5))))
    val source = Files.writeString(dir.resolve("main.cpp"), "int main() {}")
    // A file that is not a CMakeLists.txt gives no configuration.
    assertNull(testData(ConfigurationContext(PsiManager.getInstance(project).findFile(VirtualFile(source))!!)))
    val leaf = project.leafAt("CMakeLists.txt", 3)
    // The scope names subtest while the element is first's add_test line. The asserted
    // configuration follows the scope's name.
    val scope = CidrTestScopeElementImpl(leaf.containingFile, leaf.textOffset, null, "subtest", CTestUtil.GENERATOR)
    assertEquals("${Mode.SUITE_TEST} subtest null", testData(ConfigurationContext(CidrTestLocation(leaf, "ctest://", scope))))
  }

  @Test
  fun `a test name leads to its add_test`() {
    val subtest = CTestUtil.getCMakeListElement(project, "subtest")
    // Offset 2 because sub/CMakeLists.txt begins with two spaces before add_test.
    assertEquals("add_test" to 2, subtest.text to subtest.textOffset)
    assertEquals(dir.resolve("sub/CMakeLists.txt").toRealPath().toString(), subtest.containingFile.virtualFile.path)
    // A name without a test falls back to the top-level CMakeLists.txt itself.
    val top = CTestUtil.getCMakeListElement(project, "unknown") as PsiFile
    // Compared with the resolved path, since the virtual file reports its path with links
    // resolved.
    assertEquals(dir.resolve("CMakeLists.txt").toRealPath().toString(), top.virtualFile.path)
    val pastTheEnd = CidrCTestProjectTestLocation(top.virtualFile.path, 40)
    runBlocking { project.service<CidrCTestProjectState>().setTests(listOf(CidrCTestProjectTestInfo(1, "first", pastTheEnd, null)), null, true) }
    assertEquals("endif", CTestUtil.getCMakeListElement(project, "first").text)
  }

  @Test
  fun `the line of a test's add_test is remembered until a reload`() {
    val state = project.service<CidrCTestProjectState>()
    val leaf = project.leafAt("CMakeLists.txt", 3)
    state.getTestsAtLocation(leaf)
    assertEquals(listOf("first"), state.getTestsAtLocation(leaf).map { it.testName })
    assertEquals(mapOf("path:CMakeLists.txt test:first" to 3), state.getState().testKey2ActualLine)

    // A stored line of 7 is applied when a successful build collects the tests again.
    state.loadState(CidrCTestProjectState.PatchCTestLinesState().apply { testKey2ActualLine["path:CMakeLists.txt test:first"] = 7 })
    project.messageBus.syncPublisher(CidrBuildListener.TOPIC).afterFinished(CidrBuildEvent(), CidrBuildResult(true))
    project.awaitCollection()
    assertEquals(7, state.getTestInfo("first")!!.location!!.line)
    project.reloadCMake()
    // A CMake reload collects from ctest again and clears the stored lines, so first is back at 3.
    assertEquals(3, state.getTestInfo("first")!!.location!!.line)
    assertEquals(mapOf<String, Int>(), state.getState().testKey2ActualLine)
  }

  @Test
  fun `a run-context action keeps the popup location and an executor action clears it`() {
    val listener = project.messageBus.syncPublisher(AnActionListener.TOPIC)
    listener.beforeActionPerformed(RunContextAction(), AnActionEvent(DataContext(project)))
    // A run-context action records the popup point on the project, and an executor action removes
    // it.
    assertNotNull(CTestProjectTestsUpdater.Util.DEBUG_TEST_SELECTION_DLG_POINT.get(project))
    listener.beforeActionPerformed(ExecutorRegistryImpl.ExecutorAction("Run"), AnActionEvent(DataContext(project)))
    assertNull(CTestProjectTestsUpdater.Util.DEBUG_TEST_SELECTION_DLG_POINT.get(project))
  }
}
