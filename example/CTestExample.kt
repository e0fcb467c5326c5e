// Starts the plug-in as the host would, on a CMake project folder, and prints what it offers.
@file:JvmName("CTestExample")

import com.intellij.execution.impl.RunManagerImpl
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.cpp.execution.testing.ctest.CidrCTestProjectState
import com.jetbrains.cmake.CMakeListsFileType
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.SwingUtilities
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.system.exitProcess

/**
 * Reads the CMake project folder from the first argument and prints the project's tests, its run
 * configurations and the gutter markers of its CMakeLists.txt files.
 */
fun main(args: Array<String>) {
  // A missing or blank first argument prints the usage line and returns before any project is
  // opened.
  if (args.firstOrNull().isNullOrBlank()) {
    println("Usage: mvn -q compile exec:exec -Dfolder=<CMake project folder>")
    return
  }
  val project = Project(Path.of(args[0]))

  // The host creates each class that plugin.xml registers and runs the startup activities.
  val plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Project::class.java.getResourceAsStream("/META-INF/plugin.xml"))
  // The "*" tag name matches every element in document order.
  val nodes = plugin.getElementsByTagName("*")
  // Each element with a non-empty implementation attribute, or else implementationClass attribute,
  // names one class. That class is built once through its no-argument constructor, made accessible
  // so that non-public constructors work. The same instances serve as the startup activities here
  // and as the marker contributor further down.
  val extensions = (0 until nodes.length).map { nodes.item(it) as Element }
    .map { it.getAttribute("implementation").ifEmpty { it.getAttribute("implementationClass") } }.filter { it.isNotEmpty() }
    .map { Class.forName(it).getDeclaredConstructor().apply { isAccessible = true }.newInstance() }
  // The activities run to completion before the reload below starts.
  runBlocking { extensions.filterIsInstance<ProjectActivity>().forEach { it.execute(project) } }

  // A CMake reload, then the test collection that it starts, then the advertisement 500 ms later.
  CMakeWorkspace.getInstance(project).reload()
  val state = project.service<CidrCTestProjectState>()
  // Joins the jobs running in the state's scope at this moment, which are the collection the
  // reload started. Jobs launched after this snapshot are not waited for.
  runBlocking { state.scope.coroutineContext.job.children.forEach { it.join() } }
  // The sleep outlasts the 500 ms delay. The empty invokeAndWait returns only after the Swing
  // thread has handled the events queued before it.
  Thread.sleep(1000)
  SwingUtilities.invokeAndWait {}

  println("Tests:")
  // Ordered by ctest's numbering. Stored lines are zero-based, so the +1 prints one-based lines:
  // first, stored at 3, prints as :4.
  state.getTests().sortedBy { it.testNumber }.forEach {
    println("  #${it.testNumber} ${it.testName} at ${it.location?.filePath}:${it.location?.line?.plus(1)}")
  }
  println("Run configurations:")
  project.service<RunManagerImpl>().getAllConfigurationsList().forEach { println("  ${it.name}") }
  println("Markers:")
  // single() throws unless exactly one registered class is a RunLineMarkerContributor.
  val contributor = extensions.filterIsInstance<RunLineMarkerContributor>().single()
  val folder = project.baseDir.toNioPath()
  // Files under cmake-build-debug are left out, and sorting keeps the output order stable between
  // runs.
  Files.walk(folder).filter { !it.startsWith(folder.resolve("cmake-build-debug")) && VirtualFile(it).fileType is CMakeListsFileType }.sorted().forEach { path ->
    val file = PsiManager.getInstance(project).findFile(VirtualFile(path))!!
    for (command in file.children) {
      // The contributor is asked about this leaf: the first child of the first child of each
      // top-level command.
      val leaf = command.children[0].children[0]
      val info = contributor.getInfo(leaf) ?: continue
      val line = file.viewProvider.document!!.getLineNumber(leaf.textOffset) + 1
      // Prints the command's first text line, each action's text, and the tooltip in parentheses
      // when there is one.
      println("  ${folder.relativize(path)}:$line ${command.text.lines().first()} -> ${info.actions.joinToString { it.text!! }}" +
              (info.tooltipProvider?.`fun`(leaf)?.let { " ($it)" } ?: ""))
    }
  }
  // Ends the JVM so that threads started during the run, such as Swing's event thread, cannot keep
  // it alive.
  exitProcess(0)
}
