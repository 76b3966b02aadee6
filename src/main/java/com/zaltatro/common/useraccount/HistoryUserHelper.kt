/*
 * Deletes a stored history login account by user id through the login feature, which is resolved
 * once via loginFeatureLazy and then reused. deleteHistoryUser calls getLoginFeature, which reads
 * the lazy value. The first read invokes createLoginFeature, and a null result is kept for later
 * calls. SwordProxy can answer any method first when SwordSwitches.switches2 is set.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 历史登陆账号删除
 */
object HistoryUserHelper {
    
    private val loginFeatureLazy: Lazy<ICylevelLoginFeature?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createLoginFeature()
    }
    
    /**
     * 删除历史登陆账号
     */
    @JvmStatic
    fun deleteHistoryUser(userId: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(userId, null, 184503206314517L).isSupported) {
            return
        }
        
        val feature = getLoginFeature()
        // If no feature was resolved, the deletion is skipped without any error.
        feature?.deleteHistoryUser(userId)
    }
    
    /**
     * 创建登录功能（用于 Lazy）
     */
    private fun createLoginFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(null, 184507501281814L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICylevelLoginFeature?
            }
        }
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }
    
    /**
     * 获取登录功能（使用 Lazy）
     */
    private fun getLoginFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 184498911347220L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICylevelLoginFeature?
            }
        }
        // Later calls return the same instance, or the same null, that the first read produced.
        return loginFeatureLazy.value
    }
}
