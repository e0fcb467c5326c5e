/*
 * Helpers for CTest support in CMake projects. One maps a test's recorded location back to a PSI
 * element in a CMake file. Another runs ctest in `--show-only=json-v1` mode and turns its JSON
 * into CidrCTestProjectTestInfo objects with local paths. The last creates a single project-wide
 * "all tests" run configuration, then shows a delayed balloon next to the run configuration combo
 * box. Test lookup goes through the CidrCTestProjectState project service. The one-time behaviour
 * rests on a flag kept in the project's PropertiesComponent.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.RunConfigurationsComboBoxAction;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Alarm;
import com.intellij.util.DocumentUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.cmake.CMakeToolExecutableMacro;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModel;
import com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1.CTestJsonModelUtil;
import com.jetbrains.cidr.cpp.toolchains.CMakeExecutableTool;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public final class CTestUtil {
  private CTestUtil() {
  }

  /**
   * Builds the default properties generator for each test scope element it is given.
   */
  public static final Function<CidrTestScopeElementImpl, CidrTestScopeElementImpl.AbstractPropertiesGenerator> GENERATOR = e -> new CidrTestScopeElementImpl.DefaultPropertiesGenerator(e);
  /**
   * The logger category is CTestProjectTestsUpdater rather than this class, so these messages
   * appear under that updater's name; it is package-visible for reuse.
   */
  static final Logger LOG = Logger.getInstance(CTestProjectTestsUpdater.class);
  /**
   * Text that ctest prints when nothing matches; getInfos searches both stdout and stderr for it.
   */
  @NonNls
  private static final String NO_TESTS_FOUND = "No tests were found!!!";

  /**
   * Resolves a test location path in three steps. First it looks the test up in the project state,
   * then tries to land on the first non-blank character of the recorded line in the recorded file.
   * If no element is found there, it falls back to the whole file. When the test, its location or
   * the file is unknown, it returns the root CMakeLists.txt.
   */
  public static PsiElement getCMakeListElement(@NotNull Project project, @NotNull String locationPath) {
    CidrCTestProjectState state = project.getService(CidrCTestProjectState.class);
    CidrCTestProjectTestInfo info = state.getTestInfo(locationPath);
    if (info != null) {
      CidrCTestProjectTestLocation location = info.getLocation();
      if (location != null) {
        VirtualFile vcml = VirtualFileManager.getInstance().findFileByNioPath(location.getFilePath());
        if (vcml != null) {
          PsiFile psiFile = PsiManager.getInstance(project).findFile(vcml);
          if (psiFile != null) {

            Document document = psiFile.getViewProvider().getDocument();
            if (document != null) {
              int line = location.getLine();
              if (line >= document.getLineCount()) {
                line = document.getLineCount() - 1;
              }
              int offset = DocumentUtil.getFirstNonSpaceCharOffset(document, line);
              PsiElement at = psiFile.findElementAt(offset);
              if (at != null) {
                return at;
              }
            }

            // Reached when the file has no document or no element sits at the computed offset.
            return psiFile;
          }
        }
      }
    }
    // The fallback always resolves CMakeLists.txt against the absolute CMake project path.
    Path path = CMakeWorkspace.getInstance(project).getProjectPath().toAbsolutePath().resolve("CMakeLists.txt");
    var vcml = VirtualFileManager.getInstance().findFileByNioPath(path);
    return PsiManager.getInstance(project).findFile(vcml);
  }

  /**
   * Returns current local generation directory
   *
   * @return macro to expand
   */
  @Contract(pure = true)
  @NonNls
  public static @NotNull String getCTestWorkingDirectoryMacro() {
    // getInfos expands this macro to choose the directory ctest runs in.
    return "$CMakeCurrentLocalGenerationDir$";
  }

  /**
   * Returns null rather than an empty list in every failure case: no ctest tool, missing working
   * directory, cancelled macro expansion, non-zero exit, the no-tests text, or unparsable JSON.
   * Otherwise it returns one info per test reported in the JSON model.
   */
  @Nullable
  public static List<CidrCTestProjectTestInfo> getInfos(@NotNull Project project,
                                                        @NotNull ProgressIndicator indicator,
                                                        @NotNull CMakeConfiguration configuration,
                                                        @NotNull List<String> params) throws ExecutionException {
    CMakeExecutableTool ctest = CMakeToolExecutableMacro.getCMakeExecutableTool(configuration, project, CMakeExecutableTool.ToolKind.CTEST);
    if (ctest == null) {
      LOG.info("Cannot update CTest project, CTest not found.");
      return null;
    }
    final CPPEnvironment env = ctest.getEnv();
    final GeneralCommandLine commandLine;
    try {
      // Caller parameters follow the JSON listing flag, so they can narrow or change what ctest
      // lists.
      commandLine = new GeneralCommandLine()
        .withParameters("--show-only=json-v1")
        .withParameters(params)
        .withWorkDirectory(MacroManager.getInstance().expandSilentMacros(getCTestWorkingDirectoryMacro(), true,
                                                                         SimpleDataContext.getProjectContext(project)));
      Path workingDirectory = commandLine.getWorkingDirectory();
      // Existence is checked only when a working directory was produced; a null one is left for
      // the process launch to handle.
      if (workingDirectory != null && !Files.exists(workingDirectory)) {
        LOG.warn(CidrCTestBundle.message("ctest.error.ctest.no.working.dir"));
        return null;
      }
    }
    catch (Macro.ExecutionCancelledException e) {
      LOG.warn(CidrCTestBundle.message("ctest.error.ctest.no.working.dir", e));
      return null;
    }

    final ProcessOutput output = ctest.executeWithOutput(commandLine, indicator, -1);
    if (output.getExitCode() != 0) {
      LOG.warn(CidrCTestBundle.message("ctest.error.bad.ctest.exit.code", output.getExitCode()));
      return null;
    }
    else if (output.getStdout().contains(NO_TESTS_FOUND) || output.getStderr().contains(NO_TESTS_FOUND)) {
      return null;
    }

    CTestJsonModel model = CTestJsonModelUtil.parseModel(output.getStdout());
    if (model == null) {
      LOG.warn(CidrCTestBundle.message("ctest.error.json.parsing"));
      return null;
    }

    return ContainerUtil.map(CTestJsonModelUtil.getTestsInfo(model), test -> {
      var location = test.getLocation();
      GeneralCommandLine testCommandLine = test.getCommand();

      // Under Cygwin, ctest reports paths in its own form. The executable and working directory
      // are converted to local paths; the directory is first normalized and given forward slashes.
      if (env.isCygwin() && testCommandLine != null) {
        testCommandLine.withExePath(env.toLocalPath(testCommandLine.getExePath()));
        final var oldWorkingDirectory = testCommandLine.getWorkingDirectory();
        if (oldWorkingDirectory != null) {
          testCommandLine.withWorkingDirectory(Path.of(env.toLocalPath(FileUtil.toSystemIndependentName(oldWorkingDirectory.normalize().toString()))));
        }
      }

      // The location file path goes through toLocalPath in every environment, not only Cygwin, and
      // keeps ctest's line number unchanged.
      return new CidrCTestProjectTestInfo(test.getTestNumber(), test.getTestName(), location == null ? null :
                                                                                    new CidrCTestProjectTestLocation(
                                                                                      env.toLocalPath(FileUtil.toSystemIndependentName(
                                                                                        location.getFilePath().toString())),
                                                                                      location.getLine()),
                                          testCommandLine);
    });
  }

  /**
   * Runs its work at most once per project, because the flag is stored before any other check. It
   * skips creation when a CTest configuration already runs all tests: suite/test mode with neither
   * a suite nor a test name set. Otherwise it adds a new configuration with the default "all
   * tests" name and advertises it.
   */
  static void createDefaultRunConfigurationForTests(@NotNull Project project) {
    PropertiesComponent projectProperties = PropertiesComponent.getInstance(project);
    // One string serves both as the stored property name and as the bundle key of the balloon
    // text.
    @PropertyKey(resourceBundle = "messages.CidrCTestBundle") @NotNull String messageId = "ctest.advertisement.all.test.configuration.is.created";
    if (projectProperties.getBoolean(messageId)) {
      return;
    }

    // Setting the flag before the existence check means later calls return early even when no
    // configuration was created.
    projectProperties.setValue(messageId, true);

    RunManagerImpl runManager = (RunManagerImpl)RunManagerEx.getInstanceEx(project);
    if (ContainerUtil.exists(runManager.getAllConfigurationsList(), conf -> {
      if ((conf instanceof CMakeTestRunConfiguration) && CTestAppRunConfigurationType.getInstance() == conf.getType()) {
        CidrTestRunConfigurationData<?> data = ((CMakeTestRunConfiguration)conf).getTestData();
        return data.getTestMode() == CidrTestRunConfigurationData.Mode.SUITE_TEST && data.getTestSuite() == null && data.getTestName() == null;
      }
      return false;
    })) {
      return;
    }

    RunnerAndConfigurationSettings configuration =
      runManager.createConfiguration(CidrCTestBundle.message("test.defaultName.allTests"), CTestAppRunConfigurationType.getInstance().getFactory());
    runManager.addConfiguration(configuration);
    advertise(project, CidrCTestBundle.message(messageId));
  }

  /**
   * Schedules the balloon on the Swing thread 500 ms later, with the Alarm tied to the project's
   * lifetime. Nothing is shown if the "RunConfiguration" action is not the combo box action, or if
   * the anchor cannot be read.
   */
  private static void advertise(@NotNull Project project, @NlsContexts.Tooltip @NotNull String advertisement) {
    new Alarm(Alarm.ThreadToUse.SWING_THREAD, project).addRequest(() -> {
      BalloonBuilder builder = JBPopupFactory.getInstance()
        .createBalloonBuilder(new JLabel(advertisement));
      AnAction configuration = ActionManager.getInstance().getAction("RunConfiguration");
      if (!(configuration instanceof RunConfigurationsComboBoxAction)) {
        return;
      }
      try {
        // the combo box button is private, so it is read reflectively to anchor the balloon
        Field f = RunConfigurationsComboBoxAction.class.getDeclaredField("myButton");
        f.setAccessible(true);
        Object o = f.get(configuration);
        if (o instanceof JComponent) {
          JComponent anchor = (JComponent)o;
          Balloon balloon = builder
            .setCalloutShift(anchor.getHeight() / 2)
            .setDisposable(project)
            .setHideOnClickOutside(true)
            .createBalloon();
          balloon.showInCenterOf(anchor);
        }
      }
      catch (NoSuchFieldException | IllegalAccessException e) {
        // Reflection failures are only logged, so a missing or inaccessible `myButton` field
        // silently drops the advertisement.
        LOG.warn("class RunConfigurationsComboBoxAction was changed", e);
      }
    }, 500, ModalityState.nonModal());
  }
}
