/*
 * Drives the CTest settings editor of a template configuration on the fixed test project. It
 * checks the row order, how reset and apply map between the completion field and the
 * configuration's name or pattern, the browse button's dialog, and completion after commas.
 * Headless dialog answers take the user's place: every test starts and ends with Cancel, and one
 * test sets its own answer.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.LabeledComponent
import com.intellij.ui.TextFieldWithAutoCompletion
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData.Mode
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.nio.file.Path
import javax.swing.JScrollPane
import javax.swing.JTable

class CTestConfigurationSettingsEditorTest {
  @TempDir
  lateinit var dir: Path

  private val configuration by lazy {
    CTestAppRunConfigurationType.getInstance().factory.createTemplateConfiguration(openCMakeProject(dir)) as CMakeTestRunConfiguration
  }
  // The host shows the editor's component before it resets or applies it.
  private val editor by lazy { configuration.getConfigurationEditor().also { it.component } }
  /**
   * The one auto-completion field, found by walking the whole component tree.
   */
  private val field by lazy { components(editor.component).filterIsInstance<TextFieldWithAutoCompletion<*>>().single() }

  /**
   * Depth-first: the component itself, then each child's subtree in child order.
   */
  private fun components(c: Component): List<Component> = listOf(c) + ((c as? Container)?.components.orEmpty().flatMap { components(it) })

  @BeforeEach
  @AfterEach
  fun answerCancel() {
    // Answering false cancels every headless dialog. Resetting after each test keeps a test's own
    // answer from leaking into the next one.
    DialogWrapper.headlessAnswer = { false }
  }

  @Test
  fun `the test list row sits above the CTest arguments row`() {
    val rows = components(editor.component).filter { it is LabeledComponent<*> && it.isVisible }.map { (it as LabeledComponent<*>).label.text }
    assertEquals(listOf("Tests:", "CTest arguments:"), rows)
  }

  @Test
  fun `reset shows the test name, else the pattern`() {
    // With no test name set, reset shows the pattern.
    configuration.testData.testPattern = "f2,first"
    editor.resetFrom(configuration)
    assertEquals("f2,first", field.text)
    // Once a name is set, it wins over the pattern.
    configuration.testData.testName = "f1"
    editor.resetFrom(configuration)
    assertEquals("f1", field.text)
  }

  @Test
  fun `apply sets the selected tests in test-number order`() {
    fun applied(text: String): String {
      field.text = text
      editor.applyTo(configuration)
      return configuration.testData.run { "$testMode $testName $testPattern" }
    }
    // An empty field stores pattern mode with neither name nor pattern.
    assertEquals("${Mode.PATTERN} null null", applied(""))
    // Naming all four tests stores the same as an empty field.
    assertEquals("${Mode.PATTERN} null null", applied("subtest,f2,f1,first"))
    // Unknown names are dropped. The one test left becomes a single-test configuration.
    assertEquals("${Mode.SUITE_TEST} f1 null", applied("f1,unknown"))
    // Two tests are stored by test number, first (1) then subtest (4), whatever the typed order.
    assertEquals("${Mode.PATTERN} null first,subtest", applied("subtest,first"))
  }

  @Test
  fun `the picker checks the field's tests, and OK puts the checked ones in the field`() {
    val button = components(editor.component).filterIsInstance<ComponentWithBrowseButton<*>>().single().button
    var checkedWhenOpened: List<String>? = null
    field.text = "f2,first"
    // With the Cancel answer the field stays unchanged.
    button.doClick()
    assertEquals("f2,first", field.text)
    DialogWrapper.headlessAnswer = { dialog ->
      checkedWhenOpened = (dialog as CTestAvailableTestsDialog).enabledTests.map { it.testName }
      ((dialog.contentPanel as JScrollPane).viewport.view as JTable).setValueAt(true, 3, 0)
      true
    }
    button.doClick()
    // The checked rows come out in test-number order, not in the field's order.
    assertEquals(listOf("first", "f2"), checkedWhenOpened)
    assertEquals("first,f2,subtest", field.text)
  }

  @Test
  fun `completion offers the tests that start with the text after the last comma`() {
    field.text = "subtest,f"
    field.caretPosition = field.text.length
    // Only "f", after the last comma, is the prefix. The matches come in test-number order, and
    // subtest is not offered.
    assertEquals(listOf("first", "f1", "f2"), field.getCompletionVariants())
  }
}
