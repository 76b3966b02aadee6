/*
 * Asks the login feature to fetch mobile info for the splash screen and ignores anything it
 * returns. The call is skipped when SwordProxy handles it or no feature is registered.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 启动页移动网络信息获取
 */
object SplashMobileInfoHelper {
    
    /**
     * 在启动页获取手机信息
     */
    @JvmStatic
    fun prefetchMobileInfoInSplash() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 185151746385940L).isSupported) {
            return
        }
        
        val feature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        feature?.getMobileInfoInSplash()
    }
}
