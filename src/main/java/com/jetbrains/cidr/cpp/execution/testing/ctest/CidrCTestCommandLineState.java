/*
 * Builds the ctest options used to list tests: just -C and the build configuration's name, for
 * example -C Debug.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCTestCommandLineState {
  private CidrCTestCommandLineState() {
  }

  /**
   * The ctest options that list the tests of the build configuration.
   */
  public static @NotNull List<String> getTestListParams(@Nullable CMakeTestRunConfiguration configuration,
                                                        @NotNull CMakeConfiguration buildConfiguration) {
    // List.of returns an unmodifiable list, so a caller that appends options must copy it first.
    return List.of("-C", buildConfiguration.getConfigName());
  }
}
