// Stand-in for the IDE host's API: a one-shot Swing timer.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import javax.swing.Timer

class Alarm(threadToUse: ThreadToUse, parentDisposable: Disposable) {
  fun addRequest(request: Runnable, delayMillis: Int, modalityState: ModalityState) =
    Timer(delayMillis) { request.run() }.apply { isRepeats = false }.start()

  enum class ThreadToUse { SWING_THREAD }
}
