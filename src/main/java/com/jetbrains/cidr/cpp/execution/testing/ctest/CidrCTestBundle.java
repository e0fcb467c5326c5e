/*
 * Looks up UI strings in the messages.CidrCTestBundle resource bundle and fills their {n}
 * placeholders with MessageFormat.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CidrCTestBundle {
  @NonNls
  private static final String BUNDLE = "messages.CidrCTestBundle";

  private CidrCTestBundle() {
  }

  public static @Nls @NotNull String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, @NotNull Object... params) {
    // A missing key throws MissingResourceException. Single quotes in a message act as
    // MessageFormat escapes.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
