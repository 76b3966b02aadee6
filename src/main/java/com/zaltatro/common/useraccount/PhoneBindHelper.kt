/*
 * Sends phone set-up and phone binding requests to the ICylevelLoginFeature from ServiceLocator,
 * and does nothing when that feature is absent.
 */
package com.zaltatro.common.useraccount

import android.content.Context
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import kotlin.lazy
import kotlin.LazyThreadSafetyMode
import service.ServiceLocator

object PhoneBindHelper {
    /**
     * The lookup runs at most once, and a null result is cached too, so a feature registered after
     * the first call is never picked up here.
     */
    private val loginFeatureLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }

    private val loginFeature: ICylevelLoginFeature?
        get() = loginFeatureLazy.value

    @JvmStatic
    fun startSetPhoneH5(context: Context?) {
        loginFeature?.startSetOrBindPhoneH5(context)
    }

    @JvmStatic
    fun startSetOrBindPhone(context: Context?, bindOnly: Boolean, sourceType: String) {
        loginFeature?.startSetOrBindPhone(context, bindOnly, sourceType)
    }
}
