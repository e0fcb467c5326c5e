// Stand-in for the IDE host's API: its panel is the rows that createEditorInner adds.
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.ui.CommonProgramParametersPanel
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.util.ui.GridBag
import java.awt.GridBagLayout
import javax.swing.JPanel

open class CMakeAppRunConfigurationSettingsEditor(
  @JvmField protected val myProject: Project, helper: CMakeBuildConfigurationHelper, isTargetSelectable: Boolean
) : SettingsEditor<CMakeAppRunConfiguration>() {
  protected lateinit var myCommonProgramParameters: CommonProgramParametersPanel

  override fun createEditor() = JPanel(GridBagLayout()).also { createEditorInner(it, GridBag()) }

  protected open fun createEditorInner(panel: JPanel, g: GridBag) {
    myCommonProgramParameters = createProgramParametersPanel()
    panel.add(myCommonProgramParameters, g.nextLine().coverLine())
  }

  protected open fun createProgramParametersPanel() = CommonProgramParametersPanel()

  /**
   * This and applyEditorTo are empty here, unlike the host's editor, which copies settings between
   * its controls and the configuration.
   */
  override fun resetEditorFrom(s: CMakeAppRunConfiguration) {
  }

  @Throws(ConfigurationException::class)
  override fun applyEditorTo(s: CMakeAppRunConfiguration) {
  }
}
