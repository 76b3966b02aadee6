/*
 * Fetches the verification data for rebinding a third-party account from the login feature found
 * through ServiceLocator. When SwordSwitches.switches2 is set and the proxy supports the call, the
 * SwordProxy result is returned instead.
 */
package com.zaltatro.common.useraccount

import account.RebindThirdVerifyData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 账号重新绑定时的验证数据
 */
object RebindVerifyDataHelper {
    
    /**
     * 获取重新绑定第三方账号的验证数据
     */
    @JvmStatic
    fun getRebindThirdVerifyData(): RebindThirdVerifyData? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(null, 184408717032471L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as RebindThirdVerifyData?
            }
        }
        
        val feature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        // Returns null either when no feature is registered or when the feature itself has no
        // data.
        return feature?.getRebindThirdVerifyData()
    }
}
