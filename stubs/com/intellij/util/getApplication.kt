// Stand-in for the IDE host's API.
package com.intellij.util

import com.intellij.openapi.application.Application

fun getApplication() = Application()
