// Stand-in for the IDE host's API: the program parameters row, above what subclasses add.
package com.intellij.execution.ui;

import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacrosDialog;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.ui.PanelWithAnchor;

import java.awt.GridLayout;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Holds only the program arguments row, unlike the host's panel, which also has working directory
 * and environment variable rows.
 */
public class CommonProgramParametersPanel extends JPanel implements PanelWithAnchor {
  protected LabeledComponent<JTextField> myProgramParametersComponent;

  public CommonProgramParametersPanel() {
    super(new GridLayout(0, 1));
    initComponents();
    add(myProgramParametersComponent, 0);
  }

  protected void initComponents() {
    myProgramParametersComponent = LabeledComponent.create(new JTextField(), "Program arguments:");
  }

  protected Predicate<? super Macro> getCommonMacroFilter() {
    return MacrosDialog.Filters.ALL;
  }

  @Override
  public JComponent getAnchor() {
    return myProgramParametersComponent.getAnchor();
  }

  @Override
  public void setAnchor(JComponent anchor) {
    myProgramParametersComponent.setAnchor(anchor);
  }
}
