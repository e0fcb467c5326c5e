// Stand-in for the IDE host's API: a project opened on a CMake source folder; it makes each service once.
package com.intellij.openapi.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.nio.file.Path

class Project(folder: Path) : UserDataHolderBase(), Disposable {
  val baseDir = VirtualFile(folder.toRealPath())
  val messageBus = MessageBus()
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  private val services = HashMap<Class<*>, Any>()

  // A service's constructor takes (Project, CoroutineScope), (Project) or nothing.
  fun <T : Any> getService(serviceClass: Class<T>): T = synchronized(services) {
    serviceClass.cast(services.getOrPut(serviceClass) {
      val constructor = serviceClass.declaredConstructors.single()
      constructor.isAccessible = true
      constructor.newInstance(*arrayOf(this, scope).copyOf(constructor.parameterCount))
    })
  }
}
