/*
 * Forwards token and openId calls to the IAccessTokenProvider that the login feature in
 * ServiceLocator supplies. Each call returns an empty string or does nothing when there is no
 * provider.
 */
package com.zaltatro.common.useraccount

import android.content.Context
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import kotlin.jvm.JvmStatic
import service.ServiceLocator

object AccessTokenManager {

    /**
     * Resolved on first use only. A null result is kept as well, so a feature registered later is
     * never seen here.
     */
    private val providerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val loginFeature = ServiceLocator
            .get(ICylevelLoginFeature::class.java)
        loginFeature?.getAccessTokenProvider()
    }

    private val provider: IAccessTokenProvider?
        get() {
            return providerLazy.value
        }

    @JvmStatic
    fun getAccessToken(context: Context): String {
        return provider?.getPlatformToken(context)
            ?: ""
    }

    @JvmStatic
    fun getOpenId(): String {
        return provider?.getAccessToken()
            ?: ""
    }

    @JvmStatic
    fun saveOpenId(openId: String) {
        provider?.setOpenId(openId)
    }

}
