// Stand-in for the IDE host's API.
package com.intellij.psi

import com.intellij.openapi.editor.Document

class FileViewProvider(val document: Document?)
