/*
 * Passes a quick-login account data string to the login feature for storage. It does nothing if
 * the feature is absent or SwordProxy handles the call first.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

object QuickLoginAccountWriter {
    /**
     * 快捷登录存储账户信息
     */
    @JvmStatic
    fun writeQuickLoginAccountInfo(data: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(data, null, 183876141080083L).isSupported) {
            return
        }
        
        val loginFeature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        loginFeature?.writeQuickLoginAccountInfo(data)
    }
}
