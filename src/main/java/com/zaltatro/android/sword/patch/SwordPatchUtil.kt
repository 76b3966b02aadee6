/*
 * Reads a delay from SwitchConfig, with a default of ten minutes in milliseconds. When the delay
 * is positive, it prepares the patch helper and asks it to request patch info and then check
 * validity.
 */
package com.zaltatro.android.sword.patch

import android.content.Context
import app.context2.AppState
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.SwitchConfig

object SwordPatchUtil {

    private var getSwordPatch: GetSwordPatch? = null

    fun checkSword(context: Context): Int {
        val listenSwordDelay = SwitchConfig.getInstance().getInt(CommonConfigKeys.listenSwordDelay, 10 * 60 * 1000)
        if (listenSwordDelay > 0) {
            try {
                initSwordPatch(context)
                // Outside the foreground and master processes the helper is never created, so
                // these safe calls do nothing.
                getSwordPatch?.requestPatch()//获取补丁信息
                getSwordPatch?.checkValidSword()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The configured value is returned even when it is zero or negative, or when the patch
        // calls threw.
        return listenSwordDelay
    }

    fun initSwordPatch(context: Context) {
        try {
            if (AppState.isForeProcess() || AppState.isMasterProcess()) {
                SwordInit.onInit()
                if (getSwordPatch == null)
                    getSwordPatch = GetSwordPatch(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
