// Stand-in for the IDE host's API.
package com.intellij.util.messages

class Topic<L : Any>(val listenerClass: Class<L>)
