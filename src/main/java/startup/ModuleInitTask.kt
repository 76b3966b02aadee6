package startup

import app.boot.startup.OnFrontTask
import android.util.Log
import com.lordaren.newbee.HiveFaceMap
import com.zaltatro.framework.communicate.ModuleMultiProviderManager
import provider.CommonModuleProvider
import service.ServiceLocator

/**
 * Creates the feature modules (the Hive faces) of the app and registers the common module's
 * multi-process provider (nothing else registers it; GUESS: the place).
 */
class ModuleInitTask : OnFrontTask(
    "ModuleInitTask",
    true,
    8,
    {
        runModuleInitTask()
    }) {

    companion object {

        private fun runModuleInitTask() {
            // Its sands (BravoNorImpl) serve the SandsManagerService's local commands.
            ModuleMultiProviderManager.getInstance().registerProvider(CommonModuleProvider())
            // Creates each feature module registered in HiveFaceMap once, so later lookups find
            // it ready. A module whose interface is not in this build is skipped.
            for (api in HiveFaceMap.ALL_FACES.keys) {
                val apiClass = try {
                    Class.forName(api)
                } catch (e: ClassNotFoundException) {
                    Log.w("ModuleInitTask", "module api missing: $api")
                    continue
                }
                ServiceLocator.get(apiClass)
            }
        }
    }
}
