/*
 * Keeps the project's CTest test list current by re-collecting it in the background at startup, on
 * execution target changes, after an uncanceled CMake reload and after a successful build. Every
 * trigger goes through collectTestsInfoInBackground, which launches a coroutine in the
 * CidrCTestProjectState scope that first cancels and awaits the previous run. doCollectTestsInfo
 * then queries CTest for the selected build configuration and stores the result in that shared
 * state.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.execution.ExecutionTargetListener
import com.intellij.execution.ExecutionTargetManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.AnActionListener
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Key
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.getApplication
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspaceListener
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.execution.build.CidrBuildListener
import com.jetbrains.cidr.execution.build.CidrBuildEvent
import com.jetbrains.cidr.execution.build.CidrBuildResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class CTestProjectTestsUpdater: ProjectActivity {
  /**
   * The latest collection job; each new job cancels and joins it before collecting.
   */
  private var checkTestsJob: Job? = null

  override suspend fun execute(project: Project) {
    // In unit test mode no collection runs and no listeners are subscribed.
    if (getApplication().isUnitTestMode) return
    collectTestsInfoInBackground(project, false)
    project.messageBus.connect().let { connection ->
      connection.subscribe(ExecutionTargetManager.TOPIC, ExecutionTargetListener {
        collectTestsInfoInBackground(project, false)
      })
      connection.subscribe(CMakeWorkspaceListener.TOPIC, object : CMakeWorkspaceListener {
        override fun reloadingFinished(canceled: Boolean) {
          if (!canceled) {
            // Only a finished CMake reload passes true for trueLineNumbers; the other triggers
            // pass false.
            collectTestsInfoInBackground(project, true)
          }
        }
      })
      connection.subscribe(CidrBuildListener.TOPIC, object : CidrBuildListener {
        override fun afterFinished(buildEvent: CidrBuildEvent, result: CidrBuildResult) {
          if (result.succeeded) {
            collectTestsInfoInBackground(project, false)
          }
        }
      })
      // Remembers where a run-context action was invoked so the test selection popup can be shown there
      connection.subscribe(AnActionListener.TOPIC, object : AnActionListener {
        override fun beforeActionPerformed(action: AnAction, event: AnActionEvent) {
          val actionClassName = action.javaClass.canonicalName
          if ("com.intellij.execution.ExecutorRegistryImpl.ExecutorAction" == actionClassName) {
            Util.DEBUG_TEST_SELECTION_DLG_POINT.set(project, null)
          }
          else if ("com.intellij.execution.actions.RunContextAction" == actionClassName) {
            Util.DEBUG_TEST_SELECTION_DLG_POINT.set(project, JBPopupFactory.getInstance().guessBestPopupLocation(event.dataContext))
          }
        }
      })
    }
  }

  /**
   * Synchronized because listeners can call this from different threads, and each new job must
   * capture exactly the job it replaces.
   */
  @Synchronized
  private fun collectTestsInfoInBackground(project: Project, trueLineNumbers: Boolean) {
    val oldJob = checkTestsJob
    checkTestsJob = project.service<CidrCTestProjectState>().scope.launch {
      // Waiting for the old job to finish means a superseded collection cannot call setTests after
      // the newer one starts.
      oldJob?.cancelAndJoin()
      withBackgroundProgress(project, CidrCTestBundle.message("ctest.updating.tests.info"), cancellable = true) {
        doCollectTestsInfo(project, trueLineNumbers)
      }
    }
  }

  object Util {
    @JvmField
    val DEBUG_TEST_SELECTION_DLG_POINT: Key<RelativePoint> = Key.create("DEBUG_TEST_SELECTION_DLG_POINT")
  }
}

internal suspend fun doCollectTestsInfo(project: Project, trueLineNumbers: Boolean) {
  try {
    val state = project.service<CidrCTestProjectState>()
    val configurations = CMakeAppRunConfiguration.getSelectedBuildAndRunConfigurations(project)
    // Without a selected configuration, the stored tests are reset to null.
    if (configurations == null) {
      CTestUtil.LOG.info("No selected configuration")
      state.setTests(null, null, trueLineNumbers)
    }
    else {
      // coroutineToIndicator lets the indicator-based CTest query be cancelled together with this
      // coroutine.
      val tests = coroutineToIndicator { indicator ->
        CTestUtil.getInfos(
          project, indicator, configurations.buildConfiguration,
          CidrCTestCommandLineState.getTestListParams(null, configurations.buildConfiguration)
        )
      }
      state.setTests(tests, configurations.buildConfiguration, trueLineNumbers)
      // A default run configuration is created only when at least one test was found.
      if (!tests.isNullOrEmpty()) {
        CTestUtil.createDefaultRunConfigurationForTests(project)
      }
    }
  }
  catch (ce: CancellationException) {
    throw ce
  }
  catch (e: Exception) {
    // Any other failure is logged as a warning, and the previously stored tests stay unchanged.
    CTestUtil.LOG.warn(CidrCTestBundle.message("ctest.error.json.any"), e)
  }
}
