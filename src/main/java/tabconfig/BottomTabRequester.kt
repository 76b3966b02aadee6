/*
 * Tells another component, found by class name through reflection, that a parameter request has
 * finished; any reflective failure is logged and not rethrown.
 */
package tabconfig

import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 底tab配置通知
 */
object BottomTabRequester {
    /**
     * 通过反射通知 BottomTabConfigManager 参数请求已完成
     */
    fun triggerParamRequest() {
        // Returns early without the reflective call when the switch table exists and the proxy
        // reports the call as supported.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 152608778699283L).isSupported) return
        try {
            val commonTabClass =
                Class.forName("com.zaltatro.android.app.tabting.x.manager.BottomTabConfigManager")
            val method = commonTabClass.getDeclaredMethod("paramRequestComplete")
            // The receiver is null, so paramRequestComplete must be a static method with no
            // parameters, or invoke throws into the catch below.
            method.invoke(null)
        } catch (e: Exception) {
            DebugLog.logException("CommonBottomTabConfigManager", e)
        }
    }
}
