// Stand-in for the IDE host's API: a text field that completes with the provider's variants.
package com.intellij.ui

import com.intellij.openapi.project.Project
import javax.swing.Icon
import javax.swing.JTextField

class TextFieldWithAutoCompletion<T>(project: Project?, private val provider: StringsCompletionProvider, showCompletionHint: Boolean, text: String?) :
  JTextField(text) {
  var placeholder: String? = null

  // The variants that start with the provider's prefix of the text before the caret.
  fun getCompletionVariants() = provider.getItems(provider.getPrefix(text, caretPosition).orEmpty())

  open class StringsCompletionProvider(private val variants: Collection<String>, icon: Icon?) {
    open fun getPrefix(text: String, offset: Int): String? = text.substring(0, offset)

    fun getItems(prefix: String) = variants.filter { it.startsWith(prefix) }
  }
}
