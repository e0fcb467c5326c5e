// Stand-in for the IDE host's API.
package com.intellij.openapi.progress

class ProgressIndicator
