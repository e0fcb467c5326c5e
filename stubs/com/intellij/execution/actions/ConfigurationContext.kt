// Stand-in for the IDE host's API: the place where a configuration is asked for.
package com.intellij.execution.actions

import com.intellij.execution.Location
import com.intellij.psi.PsiElement

class ConfigurationContext(val location: Location<*>) {
  constructor(element: PsiElement) : this(object : Location<PsiElement>() {
    override val psiElement = element
  })
}
