/*
 * Reads an A/B-test strategy number when the object is first used and exposes it both as the raw
 * value and as an enabled flag. Calling loadStrategy again re-reads the experiment and overwrites
 * the stored value.
 */
package com.zaltatro.android.app.player.utils

import android.util.Log
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object FavRecUtil {
    /**
     * Null when the experiment has no value or no map params. Otherwise optInt supplies it, giving
     * 0 when the "strategy" key is absent or not numeric.
     */
    private var strategy: Int? = null

    init {
        loadStrategy()
    }

    val isStrategyEnabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val switchResult =
                    SwordProxy.proxy0Arg(
                        this,
                        147738285712917L
                    )
                if (switchResult.isSupported) {
                    return switchResult.result as Boolean
                }
            }
            // Only a strategy of exactly 1 counts as enabled; null, 0 and every other value do
            // not.
            return (strategy != null && strategy == 1)
        }

    fun getStrategy(): Int? {
        if (SwordSwitches.switches2 != null) {
            val switchResult =
                SwordProxy.proxy0Arg(
                    this,
                    147725400811026L
                )
            if (switchResult.isSupported) {
                return switchResult.result as Int?
            }
        }
        return strategy
    }

    fun loadStrategy() {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy0Arg(
                this,
                147733990745620L
            )
                .isSupported
        ) {
            return
        }
        val value =
            TmeABTestManager.getTestValue("TMEAB0minibar0collectreco")
        Log.i("FavRecUtil", "! value value value $value")
        // Overwritten on every load, so a later load with no experiment value resets it to null.
        strategy =
            if (value != null) value.getMapParams()
                ?.optInt("strategy") else null
        Log.i("FavRecUtil", "! type type type $strategy")
    }
}
