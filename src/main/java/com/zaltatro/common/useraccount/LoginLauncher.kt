/*
 * Starts a login flow by handing context, source, source type and callback listener to the login
 * feature service. The service is looked up once, through a synchronized lazy value, and later
 * calls reuse that instance. When SwordSwitches.switches2 is set and the proxy reports support,
 * the proxy can stand in for the lookup at either step or handle runLogin entirely.
 */
package com.zaltatro.common.useraccount

import android.content.Context
import kotlin.lazy
import kotlin.LazyThreadSafetyMode
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object LoginLauncher {
    /**
     * SYNCHRONIZED mode runs this initializer once even under concurrent first calls, and a null
     * result from ServiceLocator is cached too, so it is not looked up again.
     */
    private val featureLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(null, 184232623370774L)
            if (result.isSupported) {
                return@lazy result.result as ICylevelLoginFeature?
            }
        }
        ServiceLocator.get(ICylevelLoginFeature::class.java)
    }

    private fun resolveFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 184224033436180L)
            if (result.isSupported) {
                return result.result as ICylevelLoginFeature?
            }
        }
        return featureLazy.value as ICylevelLoginFeature?
    }

    @JvmStatic
    fun runLogin(context: Context?, source: String?, sourceType: String?, listener: LoginCallBackListener?) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(context, source, sourceType, listener, null, 184228328403477L).isSupported) {
            return
        }
        // If no feature is available the request is dropped and the listener receives nothing from
        // here.
        resolveFeature()?.runLoginWithCallback(context, source, sourceType, listener)
    }
}
