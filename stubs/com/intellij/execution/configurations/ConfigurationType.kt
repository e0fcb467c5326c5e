// Stand-in for the IDE host's API.
package com.intellij.execution.configurations

interface ConfigurationType
