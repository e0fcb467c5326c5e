/*
 * Puts a gutter run marker on the name of a CMake `add_test` command. The element's parent must be
 * a command name whose own parent is an `add_test` command. It then asks the project's
 * CidrCTestProjectState service which CTest tests are recorded at that element. The answer decides
 * between a reload-CMake marker and run actions with a test-state icon.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.lineMarker.RunLineMarkerContributor;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.psi.PsiElement;
import com.jetbrains.cmake.completion.contributors.providers.CMakeStandardCommands;
import com.jetbrains.cmake.psi.CMakeCommand;
import com.jetbrains.cmake.psi.CMakeCommandName;
import com.jetbrains.cmake.psi.util.CMakePsiUtils;

import icons.CLionCMakeIcons;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CTestRunLineMarkerProvider extends RunLineMarkerContributor {

  @Override
  @Nullable
  public Info getInfo(@NotNull PsiElement element) {

    // Only the leaf under a command name qualifies, so a single command gets one marker, not one
    // per child element.
    PsiElement parent = element.getParent();
    if (!(parent instanceof CMakeCommandName)) {
      return null;
    }

    if (!(parent.getParent() instanceof CMakeCommand)) {
      return null;
    }
    CMakeCommand command = (CMakeCommand)parent.getParent();
    if (!CMakePsiUtils.isCommand(command, CMakeStandardCommands.ADD_TEST)) {
      return null;
    }

    var state = element.getProject().getService(CidrCTestProjectState.class);
    Collection<CidrCTestProjectTestInfo> tests = state.getTestsAtLocation(element);
    if (tests.isEmpty()) {
      // No test is known at this location yet, so the marker offers the CMake reload action with
      // an explanatory tooltip instead of run actions.
      return new Info(CLionCMakeIcons.CMakeLoadChanges, new AnAction[]{ActionManager.getInstance().getAction("CMake.ReloadCMakeProject")}, elem -> {
        return CidrCTestBundle.message("ctest.updating.and.reload.tests.info");
      });
    }

    for (CidrCTestProjectTestInfo info : tests) {
      return withExecutorActions(tests.size() == 1 ?
                                 getTestStateIcon("ctest://" + info.getTestName(), element.getProject(), false) :
                                 AllIcons.RunConfigurations.TestState.Run_run);
    }
    return null;
  }
}
