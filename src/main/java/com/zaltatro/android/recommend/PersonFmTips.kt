/*
 * Keeps two per-user counters in global int slots 280 and 281 and sends a local broadcast asking
 * for a tip once a counter reaches its threshold. recordQuickNext and recordFullPlay each return
 * early for logged-out users, or while a per-user timestamp in RecommendPrefs is recent.
 * resetFullPlayTips sets the full-play counter back to 0.
 */
package com.zaltatro.android.recommend

import android.content.Intent
import app.broadcast.BroadcastUtils
import app.user.CommonEnvManager
import app.user.GlobalVariableAccess
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils

object PersonFmTips {
    fun resetFullPlayTips() {
        GlobalVariableAccess.getInstance().setInt(281, 0)
    }

    fun recordQuickNext(quickNext: Boolean) {
        if (!CommonEnvManager.isLoggedIn()) {
            return
        }

        // While climax mode is active, the skip streak is cleared and nothing is counted.
        if (FeeSupportServerUtils.isClimaxModeActive()) {
            GlobalVariableAccess.getInstance().setInt(280, 0)
            return
        }

        // 604800000 ms is seven days. A missing key reads as 0, so a user who has never been shown
        // the cut tip passes this check.
        if (System.currentTimeMillis() - RecommendPrefs.getInstance().getLong("KEY_SHOW_CUT_TIPS" + CommonEnvManager.getUserId(), 0) < 604800000) {
            return
        }

        // 280 counts consecutive quick skips; the tip is broadcast from the third one on
        var value: Int = GlobalVariableAccess.getInstance().getInt(280, 0)
        if (quickNext) {
            value++
            GlobalVariableAccess.getInstance().setInt(280, value)

            if (value >= 3) {
                BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.personfm_quick_enext_tips"))
            }
        } else if (value < 3) {
            GlobalVariableAccess.getInstance().setInt(280, 0)
        }
    }

    fun recordFullPlay() {
        if (!CommonEnvManager.isLoggedIn()) {
            return
        }

        // 86400000 ms is one day since the full-play tip was shown. The check below also waits
        // seven days after the tip's click timestamp.
        if (System.currentTimeMillis() - RecommendPrefs.getInstance().getLong("KEY_SHOW_FULL_PLAY_TIPS" + CommonEnvManager.getUserId(), 0) < 86400000) {
            return
        }

        if (System.currentTimeMillis() - RecommendPrefs.getInstance().getLong("KEY_SHOW_FULL_PLAY_TIPS_CLICK" + CommonEnvManager.getUserId(), 0) < 604800000) {
            return
        }

        // 281 counts full plays; the tip is broadcast from the tenth one on
        var value = GlobalVariableAccess.getInstance().getInt(281, 0)
        // The counter has no cap, so every full play from the tenth on broadcasts again until
        // resetFullPlayTips sets it to 0.
        value++
        GlobalVariableAccess.getInstance().setInt(281, value)

        if (value >= 10) {
            BroadcastUtils.sendBroadcast(Intent("com.zaltatro.android.personfm_fullplay_tips"))
        }
    }

    private val tagNames: Map<String, String> = mapOf(
            "T1" to "翻唱",
            "S9" to "DJ",
            "L3" to "日语",
            "L4" to "韩语",
            "L2" to "英语"
    )
}
