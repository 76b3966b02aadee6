/*
 * Serves GalnoVel's JS bundle repository by delegating to SonicConfigManager. getJsBundleConfig
 * reads a config synchronously, fetchJsBundleConfig hands the listener to a remote request, and
 * makeJsBundleId uses the engine's session id for the page URL as the bundle id.
 */
package com.zaltatro.galnovel.impl

import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.js.GalnoVelJsBundleRepository
import com.lordaren.galnovel.js.GalnoVelJsManager
import app.galnovel.SonicConfigManager

class JsBundleRepositoryImpl : GalnoVelJsBundleRepository() {
    override fun getJsBundleConfig(bundleId: String): JsBundleConfig? {
        return SonicConfigManager.getBundleConfig(bundleId)
    }

    override fun fetchJsBundleConfig(
        bundleId: String,
        listener: GalnoVelJsManager.ConfigRemoteListener
    ) {
        SonicConfigManager.requestBundleConfig(bundleId, listener)
    }

    override fun makeJsBundleId(pageUrl: String): String {
        return GalnoVelEngine.getInstance().makeSessionId(pageUrl, false)
    }

}
