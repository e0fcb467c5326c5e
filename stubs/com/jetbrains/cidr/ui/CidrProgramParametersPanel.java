// Stand-in for the IDE host's API: adds the input redirect and console options rows.
package com.jetbrains.cidr.ui;

import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.openapi.ui.LabeledComponent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class CidrProgramParametersPanel extends CommonProgramParametersPanel {
  protected JComponent myProgramInputRedirectPanel;
  protected JComponent myConsoleOptionsPanel;

  @Override
  protected void initComponents() {
    super.initComponents();
    add(myProgramInputRedirectPanel = LabeledComponent.create(new JTextField(), "Redirect input from:"));
    add(myConsoleOptionsPanel = LabeledComponent.create(new JCheckBox(), "Console:"));
  }
}
