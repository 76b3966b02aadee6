/*
 * Base type for listeners that FeeEffectPrivilegeUtils notifies with privilege results for a fixed
 * effect id. It observes both an androidx lifecycle and a KG lifecycle, and the end of either one
 * unregisters the callback so a destroyed screen stops receiving results. Because unregistration
 * removes from a HashSet, reaching both destroy paths is harmless: the second removal finds
 * nothing.
 */
package com.zaltatro.framework.valrenix.dolby.vip

import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.increase.lifecycle.SimpleLifecycleObserver
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.fee.FeeQualityLimitedInfo

/**
 * effectId is fixed for the callback's lifetime; it is the key FeeEffectPrivilegeUtils uses both
 * to find and to remove this instance.
 */
abstract class PrivilegeCallback(private val effectId: Int) : SimpleLifecycleObserver(),
    KGLifeCycleObserver {

    fun getEffectId(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 174474457528854L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return effectId
    }

    /**
     * Called on the main thread from checkPrivilegeAsync, with (false, null) for failed checks as
     * well as refusals.
     */
    abstract fun onPrivilegeResult(effectId:Int,res: Pair<Boolean, FeeQualityLimitedInfo?>)

    /**
     * The androidx destroy path; it removes this callback from the registry.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(owner, this, 174483047463952L)
            if (proxy.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "PrivilegeCallback $owner, onDestroy")
        }
        FeeEffectPrivilegeUtils.unregisterCallback(this)
    }

    override fun onLifeCycleChanged(
        owner: KGLifeCycleOwner?,
        event: Int
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy2Arg(owner, event, this, 174478752496151L)
            if (proxy.isSupported) {
                return
            }
        }
        // 7：销毁事件
        if (event != 7) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeEffectPrivilegeUtils", "PrivilegeCallback $owner, onStateChanged destory")
        }
        FeeEffectPrivilegeUtils.unregisterCallback(this)
    }
}
