/*
 * Keeps the CTest tests reported for the current CMake configuration, indexed by test name and by
 * CMakeLists location, and persists the line where each add_test command was last seen. setTests
 * replaces both indexes under the object's lock, moves reported locations to the stored lines
 * unless the reported lines are exact, bumps the modification count and restarts highlighting of
 * open CMakeLists files. getTestsAtLocation maps a PSI element to its enclosing add_test command,
 * caches the result on the element stamped with the modification count, and on a cache hit records
 * the command's current line for each test. The platform supplies the stored lines through
 * loadState, which is expected before setTests runs.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.containers.MultiMap
import com.intellij.util.xmlb.annotations.XMap
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cmake.completion.contributors.providers.CMakeStandardCommands
import com.jetbrains.cmake.psi.CMakeCommand
import com.jetbrains.cmake.psi.util.CMakePsiUtils
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

@Service(Service.Level.PROJECT)
@State(name = "CidrCTestProjectState", storages = [Storage("ctestState.xml")])
class CidrCTestProjectState(private val project: Project, val scope: CoroutineScope) :
  PersistentStateComponent<CidrCTestProjectState.PatchCTestLinesState>, ModificationTracker {

  // Persisted map from a test key (file path and test name) to the line where the test was last seen.
  // Used to patch test locations reported by CTest unless true line numbers are given.
  private var myPatchCTestLinesState: PatchCTestLinesState = PatchCTestLinesState()

  // Whether the persisted state was loaded before tests were set.
  private var myPatchCTestLinesStateLoaded: Boolean = false

  /**
   * Serialized as lineNumber entries keyed by a testId attribute; keys are built by
   * createTestKeyInFile, and changes made through the map() delegate are tracked by BaseState.
   */
  class PatchCTestLinesState : BaseState() {
    @get:XMap(propertyElementName = "ctestState", entryTagName = "lineNumber", keyAttributeName = "testId")
    var testKey2ActualLine: MutableMap<String, Int> by map()
  }

  /**
   * Incremented once per setTests call and used both as the ModificationTracker count and as the
   * version stamp on per-element caches, so a collection cached before the last setTests is never
   * reused.
   */
  private var myCTestModificationCount: Long = 0L

  // Tests by name and tests by location; both are filled in setTests.
  // Tests without a location are only kept by name.
  private var myHasValidTestDescriptors: Boolean = false
  private var myBuildConfiguration: CMakeConfiguration? = null
  private val myTestName2Info: MutableMap<String, CidrCTestProjectTestInfo> = hashMapOf()
  private val myLocation2Infos: MultiMap<CidrCTestProjectTestLocation, CidrCTestProjectTestInfo> = MultiMap()

  @Synchronized
  fun getTests(): List<CidrCTestProjectTestInfo> = ArrayList(myTestName2Info.values)

  @Synchronized
  fun getTestInfo(testName: String): CidrCTestProjectTestInfo? = myTestName2Info[testName]

  @Synchronized
  fun getTestsAtLocation(element: PsiElement): Collection<CidrCTestProjectTestInfo> {
    // Returns before any PSI work when no test has a location.
    if (myLocation2Infos.isEmpty) return arrayListOf()
    // Find command
    val maybeAddTest = PsiTreeUtil.getParentOfType(element, CMakeCommand::class.java)
    try {
      if (maybeAddTest != null && CMakePsiUtils.isCommand(maybeAddTest, CMakeStandardCommands.ADD_TEST)) {

        // Found, let's extract the test names
        val file = element.containingFile
        val document = file.viewProvider.document
        if (document != null) {
          // The key pairs the file's full path with the line of the element's start offset, so it
          // matches only tests indexed under exactly that path and line.
          val loc = CidrCTestProjectTestLocation(file.virtualFile.path, document.getLineNumber(element.textOffset))

          // Check cache
          val versionedCollectionOfTests = keyVersionedCollectionOfCTestsInElement.get(element)
          if (versionedCollectionOfTests != null) {
            val (version, testsInElement) = versionedCollectionOfTests
            // A different version means setTests has run since this was cached, so control falls
            // through to a fresh lookup.
            if (version == myCTestModificationCount) {
              testsInElement.forEach {
                val virtualFile = file.virtualFile
                val testName = it.testName
                // For a test "foo" in tests/CMakeLists.txt under the project base directory, the
                // key is "path:tests/CMakeLists.txt test:foo", the same key setTests builds.
                val mapKey = createTestKeyInFile(virtualFile, testName)
                val patchedLine = myPatchCTestLinesState.testKey2ActualLine[mapKey]
                if (patchedLine == null || patchedLine != loc.line) { // remember the current line if it differs
                  myPatchCTestLinesState.testKey2ActualLine[mapKey] = loc.line
                  // mark the persisted state as changed
                  myPatchCTestLinesState.intIncrementModificationCount()
                }
              }
              return testsInElement
            }
          }

          val testsInElement = myLocation2Infos.get(loc)
          // The lookup is cached even when empty. Stored lines are written only on the cached
          // path, so a line is recorded from the second query for this element within a version
          // onward.
          keyVersionedCollectionOfCTestsInElement.set(element, Pair(myCTestModificationCount, testsInElement))

          return testsInElement
        }

      }
    }
    catch (e: CancellationException) {
      // Rethrow cancellation so that the Throwable guard below doesn't swallow it
      throw e
    }
    catch (e : Throwable) {
      // log commands that could not be processed
      CTestUtil.LOG.warn("Bad CMake command:" + maybeAddTest!!.text, e)
    }

    // Reached when the element is not inside add_test, the file has no document, or an exception
    // was logged.
    return arrayListOf()
  }

  suspend fun setTests(
    testDescriptors: List<CidrCTestProjectTestInfo>?,
    configuration: CMakeConfiguration?,
    trueLineNumbers: Boolean
  ) {
    // Warns at most once per session, because the flag is set right after the first warning.
    if (!myPatchCTestLinesStateLoaded) {
      CTestUtil.LOG.warn("Invalid CTest patch: `.idea/ctestState.xml` was not loaded before requesting ctest configuration.")
      // to avoid several warnings in same session
      myPatchCTestLinesStateLoaded = true
    }
    synchronized(this) {
      myBuildConfiguration = configuration
      myTestName2Info.clear()
      myLocation2Infos.clear()
      // A null list clears everything and marks the descriptors invalid, while an empty list is
      // valid with no tests.
      myHasValidTestDescriptors = testDescriptors != null
      testDescriptors?.forEach {
        val testName = it.testName
        val loc = it.location
        if (loc != null) {
          // When no virtual file is found, the location is still indexed by its reported line,
          // without any stored-line lookup.
          val virtualFile = VirtualFileManager.getInstance().findFileByNioPath(loc.filePath)
          if (virtualFile != null) {
            val mapKey = createTestKeyInFile(virtualFile, testName)
            if (!trueLineNumbers) { // patch file info with the stored line
              val actualLineNumber = myPatchCTestLinesState.testKey2ActualLine[mapKey]
              if (actualLineNumber != null) {
                loc.line = actualLineNumber
              }
            }
            else {
              // Exact lines make the stored entry unnecessary, so it is dropped from the persisted
              // map.
              myPatchCTestLinesState.testKey2ActualLine.remove(mapKey) // reset it to not store it anymore
            }
          }
          myLocation2Infos.putValue(loc, it)
        }
        // With duplicate names, the later test replaces the earlier one here, while both stay in
        // the location index.
        myTestName2Info.put(testName, it)
      }
      ++myCTestModificationCount
    }

    // Runs after the lock is released, so other callers are not blocked while this suspends.
    restartCMakeListInspectionsInOpenEditors(project)
  }

  @Synchronized
  fun hasValidTestDescriptors() = myHasValidTestDescriptors

  @Synchronized
  fun getBuildConfiguration() = myBuildConfiguration

  @Synchronized
  override fun getModificationCount() = myCTestModificationCount

  /**
   * Returns the same instance that setTests and getTestsAtLocation change, so the platform saves
   * those changes.
   */
  override fun getState() = myPatchCTestLinesState

  override fun loadState(state: PatchCTestLinesState) {
    myPatchCTestLinesState = state
    myPatchCTestLinesStateLoaded = true
  }

  private fun createTestKeyInFile(file: VirtualFile, testName: String) : String {
    return "path:" + VfsUtilCore.getRelativePath(file, project.baseDir) + " test:" + testName
  }
}
