package startup

import app.boot.startup.OnFrontTask
import android.util.Log
import com.lordaren.newbee.HiveFaceMap
import service.ServiceLocator

/**
 * Creates the thread pool module before the boot hands it work.
 */
class ThreadPoolInitTask : OnFrontTask(
    "ThreadPoolInitTask",
    false,
    10,
    {
        runThreadPoolInitTask()
    }) {

    companion object {

        private fun runThreadPoolInitTask() {
            // The thread pool is a Hive module: it is created here, before the rest of the boot
            // posts work to it.
            val api = HiveFaceMap.ALL_FACES.keys.firstOrNull { it.endsWith(".IThreadPool") } ?: return
            try {
                ServiceLocator.get(Class.forName(api))
            } catch (e: ClassNotFoundException) {
                Log.w("ThreadPoolInitTask", "thread pool module missing: $api")
            }
        }
    }
}
