/*
 * Creates a one-tap mobile login manager for a fragment and source type by asking the login
 * feature from ServiceLocator. When SwordProxy handles the call, its result is returned instead.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 一键登录管理器工厂
 */
object QuickClickManagerFactory {
    
    /**
     * 创建一键登录管理器
     */
    @JvmStatic
    fun createQuickClickManager(fragment: Any?, sourceType: String): IMobileQuickClickManager? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy2Arg(fragment, sourceType, null, 184447371739152L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as IMobileQuickClickManager?
            }
        }
        
        val feature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        // Returns null when no login feature is registered; otherwise it returns whatever the
        // feature gives for these arguments.
        return feature?.createMobileQuickClickManager(fragment, sourceType)
    }
}
