package startup

import android.util.Log
import app.boot.startup.OnFrontTask

/**
 * Loads the classes of the main screen (the ark activity, its delegate and its four tabs) on a boot
 * thread, so the main thread does not load them while creating the screen.
 */
class ArkPreloadTask : OnFrontTask(
    "ArkPreloadTask",
    true,
    8,
    {
        runArkPreloadTask()
    }) {

    companion object {

        private val ARK_CLASSES = arrayOf(
            "com.zaltatro.android.app.MediaActivity",
            "app.ark.ArkActivityController",
            "app.zendalio.MainArkDelegate",
            "app.core2.MainFragmentFactory",
            "com.lordaren.tuned.entry.tab.HomeTabFragment",
            "com.lordaren.tuned.entry.tab.InspireTabFragment",
            "com.lordaren.tuned.entry.tab.MessageTabFragment",
            "com.lordaren.tuned.entry.tab.MineTabFragment",
        )

        private fun runArkPreloadTask() {
            val loader = ArkPreloadTask::class.java.classLoader
            for (name in ARK_CLASSES) {
                try {
                    Class.forName(name, true, loader)
                } catch (t: Throwable) {
                    Log.w("ArkPreloadTask", "cannot preload $name: $t")
                }
            }
        }
    }
}
