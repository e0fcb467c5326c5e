// Stand-in for the IDE host's API.
package com.intellij.openapi.util;

public interface NlsContexts {
  @interface Tooltip {
  }
}
