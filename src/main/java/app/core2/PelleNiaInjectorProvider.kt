/*
 * Builds the IPelleNiaInjector whose reportException forwards each throwable and its extra text to
 * KGUncaughtHandler.sendCrashToBugTree.
 */
package app.core2

import com.zaltatro.crash.KGUncaughtHandler
import com.zaltatro.pellenia.api.IPelleNiaInjector

class PelleNiaInjectorProvider {
    fun createInjector(): IPelleNiaInjector = ExceptionReporter()

    private class ExceptionReporter : IPelleNiaInjector {
        override fun reportException(e: Throwable, extra: String) {
            KGUncaughtHandler.sendCrashToBugTree(e, extra)
        }
    }
}
