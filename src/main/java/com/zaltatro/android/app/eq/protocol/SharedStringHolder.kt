/*
 * Holds one process-wide nullable string that any thread can read or replace. Each accessor first
 * lets SwordProxy answer when SwordSwitches.switches2 is non-null and the proxy result reports
 * support.
 */
package com.zaltatro.android.app.eq.protocol

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SharedStringHolder {

    /**
     * Volatile so a value written on one thread is seen by reads on other threads. Stays null
     * until the first set.
     */
    @Volatile
    private var cachedValue: String? = null

    @JvmStatic
    fun getCachedValue(): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 140462611004951L)
            if (result.isSupported) {
                return result.result as String?
            }
        }
        return cachedValue
    }

    @JvmStatic
    fun setCachedValue(value: String?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(
                value,
                null,
                140466905972752L
            ).isSupported
        ) {
            return
        }
        cachedValue = value
    }
}
