/*
 * Shows one table row per test, in list order: an editable check column and the test name. A row
 * starts checked when selectedTests contains its test. getEnabledTests maps checked rows back to
 * tests by row index.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the tests in the given order with a check column; the checked ones are the enabled tests.
 */
public class CTestAvailableTestsDialog extends DialogWrapper {
  private final List<CidrCTestProjectTestInfo> myTests;
  private final DefaultTableModel myModel =
    new DefaultTableModel(new Object[]{"", CidrCTestBundle.message("ctest.test.name.column")}, 0) {
      @Override
      public Class<?> getColumnClass(int column) {
        // The Boolean column class makes JTable draw and edit column 0 as a check box.
        return column == 0 ? Boolean.class : String.class;
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        // Only the check column can change, so names stay as given.
        return column == 0;
      }
    };

  public CTestAvailableTestsDialog(@NotNull Project project,
                                   @NotNull List<CidrCTestProjectTestInfo> tests,
                                   @NotNull List<CidrCTestProjectTestInfo> selectedTests,
                                   boolean canBeParent) {
    super(project, canBeParent);
    myTests = tests;
    for (CidrCTestProjectTestInfo test : tests) {
      // CidrCTestProjectTestInfo does not override equals, so only the very objects in tests
      // match.
      myModel.addRow(new Object[]{selectedTests.contains(test), test.getTestName()});
    }
    setTitle(CidrCTestBundle.message("ctest.select.tests.from.table"));
    // Called after the rows and title are set, because DialogWrapper's init builds the center
    // panel.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JScrollPane(new JTable(myModel));
  }

  public @NotNull List<CidrCTestProjectTestInfo> getEnabledTests() {
    List<CidrCTestProjectTestInfo> enabled = new ArrayList<>();
    // Rows are added only in the constructor, one per test, so row i is myTests.get(i). With tests
    // first, f1, f2, subtest and row 3 checked, the result is [subtest].
    for (int row = 0; row < myTests.size(); row++) {
      if ((Boolean)myModel.getValueAt(row, 0)) {
        enabled.add(myTests.get(row));
      }
    }
    return enabled;
  }
}
