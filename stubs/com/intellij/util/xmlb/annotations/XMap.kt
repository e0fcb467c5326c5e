// Stand-in for the IDE host's API.
package com.intellij.util.xmlb.annotations

annotation class XMap(val propertyElementName: String, val entryTagName: String, val keyAttributeName: String)
