/*
 * Routes account-binding requests and operator-type conversion to services found through
 * ServiceLocator, falling back to a default value or doing nothing when a service is absent. Each
 * public method first checks SwordSwitches.switches2. When it is set and SwordProxy reports the
 * call supported, the method exits with the proxy's outcome and skips its own body.
 * openThirdAccountBindFromPage builds an optional Bundle and passes it to
 * startThirdAccountBindFragment, which forwards it to the login feature; the other methods call
 * their service directly.
 */
package com.zaltatro.common.useraccount

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import service.ServiceLocator

/**
 * 账号绑定及运营商类型转换
 */
object AccountBindHelper {
    
    /**
     * 转换运营商类型，取不到登录Feature时返回 2
     */
    @JvmStatic
    fun convertOperatorType(operatorType: Int): Int {
        // If the proxy handles the call, its result is cast to Int and returned without consulting
        // the login feature.
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy1Arg(operatorType, null, 184477436510231L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Int
            }
        }
        
        val feature = getLoginFeature()
        // With no login feature registered, the result falls back to 2 for any input; for example,
        // convertOperatorType(1) returns 2 in that case.
        return feature?.covertKugouOperatorType(operatorType) ?: 2
    }
    
    /**
     * 获取登录Feature
     */
    private fun getLoginFeature(): ICylevelLoginFeature? {
        if (SwordSwitches.switches2 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 184473141542934L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as ICylevelLoginFeature?
            }
        }
        // The feature is looked up on every call rather than cached.
        return ServiceLocator.getService(ICylevelLoginFeature::class.java)
    }

    /**
     * 跳转三方账号绑定页面
     */
    @JvmStatic
    fun openThirdAccountBindFromPage(fromPage: String?) {
        // A proxy-handled call exits here, so no bundle is built and no page opens.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fromPage, null, 184486026445329L).isSupported) {
            return
        }

        // The bundle stays null for a null or empty fromPage, so the bind page then opens with no
        // extras.
        var bundle: Bundle? = null
        if (!fromPage.isNullOrEmpty()) {
            bundle = Bundle().apply {
                // The value is stored under the key "ffrom" exactly as spelled, and a reader must
                // use the same key.
                putString("ffrom", fromPage)
            }
        }
        startThirdAccountBindFragment(bundle)
    }

    /**
     * web端账号绑定
     */
    fun accountBindForWeb(context: Context, channel: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(context, channel, this, 184494616379923L).isSupported
        ) {
            return
        }
        
        // If the login feature is missing, the call is a silent no-op.
        val loginFeature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        loginFeature?.accountBindForWeb(context, channel)
    }

    /**
     * 通知账号接口启动状态变化
     */
    fun setAccountApiStarted(isStart: Boolean) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(isStart, this, 184490321412626L).isSupported) {
            return
        }
        
        // Both the service and the account API it creates may be null, and either null ends the
        // chain without any notification.
        ServiceLocator.getService(ICylevelMassifFeature::class.java)?.createAccountApi()?.onStartChanged(isStart)
    }

    /**
     * 启动三方账号绑定页面
     */
    fun startThirdAccountBindFragment(bundle: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bundle, this, 184481731478032L).isSupported) {
            return
        }
        
        val feature = ServiceLocator.getService(ICylevelLoginFeature::class.java)
        feature?.startThirdAccountBindFragment(bundle)
    }
}
