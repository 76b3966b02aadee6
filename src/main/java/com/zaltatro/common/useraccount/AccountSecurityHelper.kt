/*
 * Exposes the login feature's account-security checker through a login feature that is resolved
 * lazily and then cached. getCheckAccountSecurityUtil goes through getLoginFeature, which reads
 * loginFeatureLazy. The first read runs createLoginFeature, and later reads reuse that value even
 * if it was null. SwordProxy may answer any of these steps first when SwordSwitches.switches2 is
 * set.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object AccountSecurityHelper {
    
    /**
     * SYNCHRONIZED mode makes concurrent first reads run createLoginFeature only once. A null
     * result is cached too, so a feature registered later is not picked up.
     */
    private val loginFeatureLazy: Lazy<ICylevelLoginFeature?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createLoginFeature()
    }
    
    /**
     * 创建登录功能（用于 Lazy）
     */
    private fun createLoginFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(null, 184520386184209L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICylevelLoginFeature?
            }
        }
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }

    @JvmStatic
    fun getCheckAccountSecurityUtil(): ICheckAccountSecurityUtil? {
        // Proxy for the method first
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(null, 184516091216912L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICheckAccountSecurityUtil?
            }
        }
        
        val loginFeature = getLoginFeature()
        // Returns null when no login feature was found.
        return loginFeature?.getCheckAccountSecurityUtil()
    }
    
    /**
     * 获取登录功能（使用 Lazy）
     */
    private fun getLoginFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 184511796249111L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICylevelLoginFeature?
            }
        }
        // This reads the cached lazy value, so createLoginFeature runs only on the first read that
        // reaches this line.
        return loginFeatureLazy.value
    }
}
