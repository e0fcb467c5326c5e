// Stand-in for the IDE host's API: the host shows getComponent() and calls resetFrom and applyTo.
package com.intellij.openapi.options

import javax.swing.JComponent

abstract class SettingsEditor<Settings> {
  val component: JComponent by lazy { createEditor() }

  protected abstract fun createEditor(): JComponent

  protected abstract fun resetEditorFrom(s: Settings)

  @Throws(ConfigurationException::class)
  protected abstract fun applyEditorTo(s: Settings)

  fun resetFrom(s: Settings) = resetEditorFrom(s)

  fun applyTo(s: Settings) = applyEditorTo(s)
}
