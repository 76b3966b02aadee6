/*
 * Loads the NortaTia native libraries once and, only after they load, registers
 * KGWbNortaTiaLiveRegister as the IWbNortaTiaLive implementation; a shared volatile flag records
 * success.
 */
package com.zaltatro.modulewbcloudfacelive

import app.router.CommonModuleFactory
import nortatia.NortaTiaLibLoader
import com.zaltatro.wbcloudface.api.IWbNortaTiaFeature
import com.zaltatro.wbcloudfacelive.IWbNortaTiaLive
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IWbNortaTiaFeature::class)
class WbNortaTiaFeature : IWbNortaTiaFeature {
    companion object {
        @Volatile
        private var initialized = false
    }

    override fun initialize(): Boolean {
        if (initialized) {
            return true
        }
        return try {
            val loaded = NortaTiaLibLoader.loadNativeLibraries()
            // A failed load returns without setting the flag, so a later call retries.
            if (!loaded) {
                return false
            }
            CommonModuleFactory.getInstance()
                .registerImpl(
                    IWbNortaTiaLive::class.java,
                    KGWbNortaTiaLiveRegister()
                )
            // The flag is set only after registration, so an exception anywhere above leaves it
            // false and the method returns false.
            initialized = true
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override val isInitialized: Boolean get() = initialized
}
