// Stand-in for the IDE host's API.
package com.intellij.openapi.fileTypes

interface FileType
