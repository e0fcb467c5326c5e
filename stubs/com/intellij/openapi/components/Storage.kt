// Stand-in for the IDE host's API.
package com.intellij.openapi.components

annotation class Storage(val value: String)
