package startup

import app.boot.startup.OnFrontTask
import android.util.Log
import com.lordaren.newbee.HiveFaceMap
import com.zaltatro.android.app.flexwebview.IEvleNiaTools
import com.zaltatro.framework.communicate.IModuleMultiProvider
import com.zaltatro.framework.communicate.ModuleMultiProviderManager
import com.zaltatro.framework.service.ipc.iservice.sands.IBravoNor
import com.zaltatro.framework.service.ipc.iservice.sands.IServiceProvider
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
            // The app module's provider, under the name EvleNiaUrls asks for: its sands
            // (app.tallerel.BravoNor: 1012, 1013, 1020, 2011, 2015), its service provider and its
            // web page preload tools, which nothing else hands on.
            ModuleMultiProviderManager.getInstance().registerProvider(object : IModuleMultiProvider {
                override fun getName() = "kugou"
                override fun getServiceProvider(): IServiceProvider = app.tallerel.CardLayoutResult()
                override fun getBravoNor(): IBravoNor = app.tallerel.BravoNor()
                override fun getEvleNiaTools(): IEvleNiaTools = com.zaltatro.android.app.flexowebview.EvleNiaToolsImpl()
            })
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
