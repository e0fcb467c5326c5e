/*
 * Edits a CTest run configuration by keeping the project's CTest tests and a selected subset of
 * them, shown to the user as a comma-separated list of test names in an auto-completing text
 * field. Typed text is parsed into the selection by updateSelectedTests, while the edit button
 * opens a table dialog whose result is written back to the text by updatePatternTextField. On
 * apply the selection becomes run data: no tests or every test means run all, one test is stored
 * as a single test name, and several are stored as a comma-joined pattern. Resetting loads the
 * stored name or pattern back into the field and the selection.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacrosDialog;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.CidrExecutionBundle;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationSettingsEditor;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.ui.CidrProgramParametersPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class CTestConfigurationSettingsEditor extends CMakeAppRunConfigurationSettingsEditor {
  /**
   * Every test the project's CTest state reports, sorted by test number in the constructor; this
   * order drives the dialog rows and the order of names in any joined pattern.
   */
  private final List<CidrCTestProjectTestInfo> myTests;

  private LabeledComponent<ComponentWithBrowseButton<TextFieldWithAutoCompletion<String>>> myPatternTextField;

  /**
   * Always replaced, never changed in place; after updateSelectedTests it holds only members of
   * myTests, in myTests order.
   */
  private @Unmodifiable List<CidrCTestProjectTestInfo> mySelectedTests;

  public CTestConfigurationSettingsEditor(@NotNull Project project, @NotNull CMakeBuildConfigurationHelper configHelper) {
    super(project, configHelper, false);

    myTests = project.getService(CidrCTestProjectState.class).getTests();
    // The copy is taken before sorting, so this initial all-tests selection keeps the service's
    // order until the first updateSelectedTests.
    mySelectedTests = new ArrayList<>(myTests);

    orderTestsByTestNumber();
  }

  @Override
  protected void createEditorInner(JPanel panel, GridBag g) {
    // The pattern row is added before the inherited rows so it appears first, and label alignment
    // runs last, once both sets of rows exist.
    createTestPatternComponent(panel, g);
    super.createEditorInner(panel, g);
    setupAnchor();
  }

  @Override
  protected void applyEditorTo(@NotNull CMakeAppRunConfiguration runConfiguration) throws ConfigurationException {
    super.applyEditorTo(runConfiguration);

    if (!(runConfiguration instanceof CidrTestRunConfiguration)) return;
    CidrTestRunConfigurationData<?> testData = ((CidrTestRunConfiguration)runConfiguration).getTestData();

    // The text is parsed again here because the user may have typed into the field since the
    // dialog last set the selection.
    updateSelectedTests(myPatternTextField.getComponent().getChildComponent().getText());
    // An empty selection (for example text "x" matching no test) and a full one (3 of 3 tests)
    // both mean run all: no name, no pattern, PATTERN mode.
    if (mySelectedTests.isEmpty() || mySelectedTests.size() == myTests.size()) {
      testData.setTestName(null);
      testData.setTestPattern(null);
      testData.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    }
    else if (mySelectedTests.size() == 1) {
      testData.setTestName(mySelectedTests.get(0).getTestName());
      testData.setTestPattern(null);
      testData.setTestMode(CidrTestRunConfigurationData.Mode.SUITE_TEST);
    }
    else {
      testData.setTestName(null);
      // With tests t1, t2, t3 and t1 and t3 selected, this stores "t1,t3" in test-number order,
      // whatever order the names were typed in.
      testData.setTestPattern(StringUtil.join(ContainerUtil.map(mySelectedTests, CidrCTestProjectTestInfo::getTestName), ","));
      testData.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    }
  }

  @Override
  protected void resetEditorFrom(@NotNull CMakeAppRunConfiguration runConfiguration) {
    super.resetEditorFrom(runConfiguration);

    if (!(runConfiguration instanceof CidrTestRunConfiguration)) return;

    CidrTestRunConfigurationData<?> testData = ((CidrTestRunConfiguration)runConfiguration).getTestData();

    // A stored test name wins over a pattern; if both are null the field and the selection keep
    // their current contents.
    if (testData.getTestName() != null) {
      myPatternTextField.getComponent().getChildComponent().setText(testData.getTestName());
      updateSelectedTests(testData.getTestName());
    }
    else if (testData.getTestPattern() != null) {
      myPatternTextField.getComponent().getChildComponent().setText(testData.getTestPattern());
      updateSelectedTests(testData.getTestPattern());
    }
  }


  @Override
  protected @NotNull CommonProgramParametersPanel createProgramParametersPanel() {
    // Argument panel relabeled for CTest arguments, with the input redirect and console options
    // hidden and every macro offered.
    return new CidrProgramParametersPanel() {
      @Override
      protected void initComponents() {
        super.initComponents();
        myProgramParametersComponent.setText(CidrCTestBundle.message("ctest.arguments.label"));
        myProgramInputRedirectPanel.setVisible(false);
        myConsoleOptionsPanel.setVisible(false);
      }

      @Override
      protected @NotNull Predicate<? super Macro> getCommonMacroFilter() {
        return MacrosDialog.Filters.ALL;
      }
    };
  }

  private void setupAnchor() {
    JComponent anchor = UIUtil.mergeComponentsWithAnchor(myCommonProgramParameters, myPatternTextField);
    myPatternTextField.setAnchor(anchor);
  }

  private void createTestPatternComponent(@NotNull JPanel panel, @NotNull GridBag g) {
    // The completion candidates are the test names as they stand when the field is built.
    TextFieldWithAutoCompletion.StringsCompletionProvider completionProvider = new TextFieldWithAutoCompletion.StringsCompletionProvider(getTestNames(), null) {
      @Override
      public @NotNull String getPrefix(@NotNull String text, int offset) {
        // Completion works on the text between the last comma before the caret and the caret, so
        // in "t1,t" with the caret at the end only "t" is completed.
        int commaIndex = text.lastIndexOf(',', offset - 1);
        // With no comma before the caret, lastIndexOf returns -1, so the prefix runs from the
        // start of the text.
        return text.substring(commaIndex + 1, offset);
      }
    };
    TextFieldWithAutoCompletion<String> textField = new TextFieldWithAutoCompletion<>(myProject, completionProvider, true, null);
    textField.setPlaceholder(CidrExecutionBundle.message("test.defaultName.allTests"));
    textField.setToolTipText(CidrCTestBundle.message("ctest.test.list.to.run.tooltip"));

    ComponentWithBrowseButton<TextFieldWithAutoCompletion<String>> textFieldWithBrowseButton =
      new ComponentWithBrowseButton<>(textField, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The selection is synced from the typed text first so the dialog opens with those tests
          // already checked.
          updateSelectedTests(textField.getText());
          final CTestAvailableTestsDialog dialog = new CTestAvailableTestsDialog(myProject, myTests, mySelectedTests, false);

          // Cancelling leaves both the selection and the text unchanged.
          if (!dialog.showAndGet()) return;
          mySelectedTests = dialog.getEnabledTests();
          updatePatternTextField();
        }
      });

    textFieldWithBrowseButton.setButtonIcon(AllIcons.Actions.Edit);
    // The tooltip appends the key text for Shift+Enter to the button description.
    textFieldWithBrowseButton.getButton().setToolTipText(CidrCTestBundle.message("ctest.select.tests.from.table") + " (" +
                                                         KeymapUtil.getKeystrokeText(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK)) +
                                                         ")");

    myPatternTextField = LabeledComponent.create(textFieldWithBrowseButton, CidrCTestBundle.message("ctest.test.list.to.run.label"));
    myPatternTextField.setLabelLocation(BorderLayout.WEST);

    // At construction every test is selected, so this leaves the field empty and its all-tests
    // placeholder visible.
    updatePatternTextField();

    panel.add(myPatternTextField, g.nextLine().insets(0, -1, 4, -1).coverLine());
  }

  private void orderTestsByTestNumber() {
    ContainerUtil.sort(myTests, (a, b) -> {
      // Compares test numbers directly instead of subtracting them, returning -1, 0 or 1.
      if (a.getTestNumber() == b.getTestNumber()) return 0;
      return a.getTestNumber() < b.getTestNumber() ? -1 : 1;
    });
  }

  private @NotNull List<String> getTestNames() {
    return ContainerUtil.map(myTests, CidrCTestProjectTestInfo::getTestName);
  }

  private void updateSelectedTests(@NotNull String pattern) {
    // Empty text selects every test, matching the placeholder's meaning.
    if (StringUtil.isEmpty(pattern)) {
      mySelectedTests = new ArrayList<>(myTests);
    }
    else {
      // Duplicate names collapse in the set and names matching no test are dropped, so "a,a,zz"
      // with tests a and b selects just a.
      Set<String> names = new HashSet<>(StringUtil.split(pattern, ","));
      mySelectedTests = ContainerUtil.filter(myTests, test -> names.contains(test.getTestName()));
    }
  }

  private void updatePatternTextField() {
    TextFieldWithAutoCompletion<String> textField = myPatternTextField.getComponent().getChildComponent();
    // Same rule as applyEditorTo: none or all selected clears the text so the placeholder shows.
    if (mySelectedTests.isEmpty() || mySelectedTests.size() == myTests.size()) {
      textField.setText(null);
    }
    else {
      textField.setText(StringUtil.join(ContainerUtil.map(mySelectedTests, CidrCTestProjectTestInfo::getTestName), ","));
    }
  }
}
