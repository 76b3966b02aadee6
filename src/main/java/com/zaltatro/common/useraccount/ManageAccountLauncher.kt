/*
 * Checks whether the account management page is showing, and opens that page, in both cases by
 * delegating to the login feature from ServiceLocator. Each method first lets SwordProxy handle
 * the call when SwordSwitches.switches2 is set.
 */
package com.zaltatro.common.useraccount

import android.content.Context
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import service.ServiceLocator

/**
 * 账号管理页面启动器
 */
object ManageAccountLauncher {
    
    /**
     * 判断账号管理页面是否正在显示
     */
    @JvmStatic
    fun isManageAccountActivityShowing(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(null, 183919090753557L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        
        val feature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        // Reports false when no login feature is registered, so callers cannot tell that case
        // apart from a page that is not showing.
        return feature?.isManageAccountActivityShowing() ?: false
    }
    
    /**
     * 跳转到账号管理页面
     */
    @JvmStatic
    fun startManageAccountActivity(context: Context?, sourceType: String, enableAnimation: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(context, sourceType, enableAnimation, null, 183914795786260L).isSupported
        ) {
            return
        }
        
        // This null check runs after the proxy step, so the proxy still receives a null context.
        // Without a context, the page is never started.
        if (context == null) {
            return
        }
        
        val feature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        feature?.startManageAccountActivity(context, sourceType, enableAnimation)
    }
}
