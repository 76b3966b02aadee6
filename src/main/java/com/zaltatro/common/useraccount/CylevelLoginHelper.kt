/*
 * Forwards token login requests to whichever ICylevelLoginFeature the ServiceLocator provides,
 * after giving SwordProxy the first chance when SwordSwitches.switches2 is set.
 */
package com.zaltatro.common.useraccount

import android.content.Context

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature

import kotlin.jvm.JvmStatic

import service.ServiceLocator

object CylevelLoginHelper {
    /**
     * Looked up on every access instead of cached, so a service registered later is still found.
     */
    private val loginFeature: ICylevelLoginFeature?
        get() {
            if (SwordSwitches.switches2 != null) {
                val swordProxy: SwordProxyResult = SwordProxy.proxy0Arg(this, 183858961210391L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as ICylevelLoginFeature?
                }
            }
            return ServiceLocator.getService(ICylevelLoginFeature::class.java)
        }

    @JvmStatic
    fun loginWithToken(
        context: Context?,
        sourceType: String?,
        isAutoLogin: Boolean,
        loginType: Int,
        username: String?,
        uid: String?,
        password: String?,
        handler: ILoginResultHandler?,
    ): ITokenLoginController? {
        if (SwordSwitches.switches2 != null) {
            // All eight arguments go into one array, with a null receiver.
            val swordProxy: SwordProxyResult =
                SwordProxy.proxyALotArgs(
                    arrayOf<Any?>(context, sourceType, isAutoLogin, loginType, username, uid, password, handler),
                    null,
                    183863256178192L
                )
            if (swordProxy.isSupported) {
                return swordProxy.result as ITokenLoginController?
            }
        }
        val feature = loginFeature
        // Arguments pass through unchanged; with no registered feature the result is null and this
        // helper starts no login.
        return feature?.performTokenLogin(context, sourceType, isAutoLogin, loginType, username, uid, password, handler)
    }
}
