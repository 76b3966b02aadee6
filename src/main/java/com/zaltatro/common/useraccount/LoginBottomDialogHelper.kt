/*
 * Shows the login guidance bottom dialog for a web caller by passing the fragment and webFo
 * unchanged to the login feature from ServiceLocator. Nothing happens when the feature is missing
 * or SwordProxy handles the call first.
 */
package com.zaltatro.common.useraccount

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 展示登录引导弹框
 */
object LoginBottomDialogHelper {
    /**
     * 展示登录引导弹框
     */
    @JvmStatic
    fun showUserLoginBottomDialogForWeb(fragment: Any?, webFo: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(fragment, webFo, null, 184803854029843L).isSupported
        ) {
            return
        }
        
        val loginFeature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        loginFeature?.showUserLoginBottomDialogForWeb(fragment, webFo)
    }
}
