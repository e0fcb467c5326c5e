// Stand-in for the IDE host's API.
package com.intellij.openapi.components

annotation class State(val name: String, val storages: Array<Storage>)
