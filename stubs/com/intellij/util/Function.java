// Stand-in for the IDE host's API.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
