/*
 * Asks the login feature whether the current user has a bound phone number, passing the activity,
 * the dialog flag and the callback through unchanged. checkIsPhoneBound gets the feature from
 * getPhoneBoundFeature, which queries ServiceLocator on each call. SwordProxy may answer either
 * step first.
 */
package com.zaltatro.common.useraccount

import android.app.Activity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 手机号绑定检查器
 */
object PhoneBoundChecker {
    
    /**
     * 检查当前用户是否绑定了手机号
     */
    @JvmStatic
    fun checkIsPhoneBound(
        activity: Activity?,
        showBindDialog: Boolean,
        callback: IPhoneBoundCheckCallback?
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(activity, showBindDialog, callback, null, 184455961673746L).isSupported
        ) {
            return
        }
        
        val feature = getPhoneBoundFeature()
        // When no feature is found, the callback is never invoked, so callers waiting on it get no
        // answer.
        feature?.checkIsPhoneBound(activity, showBindDialog, callback)
    }
    
    /**
     * 获取手机号绑定Feature
     */
    private fun getPhoneBoundFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 184451666706449L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICylevelLoginFeature?
            }
        }
        // No caching is done here, so a feature registered after startup is found on the next
        // call.
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }
}
