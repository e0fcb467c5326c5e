// Stand-in for the IDE host's API.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project

class DataContext(val project: Project?)
