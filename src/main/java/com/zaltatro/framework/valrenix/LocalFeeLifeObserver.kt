/*
 * Reacts to lifecycle events of a KGLifeCycleOwner. It first passes through an optional SwordProxy
 * check and a debug log with stack, and then event 7 from a non-null owner makes
 * LocalBelriVikManager drop that owner's cache.
 */
package com.zaltatro.framework.valrenix

import androidx.annotation.IntRange
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Clears the local fee cache that LocalBelriVikManager holds for a lifecycle owner.
 */
internal class LocalFeeLifeObserver : KGLifeCycleObserver {

    override fun onLifeCycleChanged(owner: KGLifeCycleOwner?, @IntRange(from = -1L) event: Int) {
        // When switches2 is set and SwordProxy reports the call supported, the rest is skipped, so
        // neither logging nor clearing happens.
        if (SwordSwitches.switches2 != null) {
            val swordRet = SwordProxy.proxy2Arg(owner, event, this, 168461503224854L)
            if (swordRet.isSupported) {
                return
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LocalFeeManager", "LocalFeeLifeObserver observe owner: $owner , event: $event")
        }
        // 事件7时清理该owner相关的数据
        if (event == 7) {
            // A null owner is ignored, so nothing is cleared for it.
            owner?.let { LocalBelriVikManager.clearCache(it) }
        }
    }

}
