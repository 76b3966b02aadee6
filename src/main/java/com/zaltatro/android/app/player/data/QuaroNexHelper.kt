/*
 * Marks the start of a player-page performance measurement. markStart() stores the current
 * wall-clock time in lastStartTime and queries the string key "112484" from AutoApmStatsPrimary.
 * Both steps run only when SwordProxy does not take the call.
 */
package com.zaltatro.android.app.player.data

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap

/**
 * Description: 上报播放页相关性能监测数据
 */
object QuaroNexHelper {

    private const val TAG = "QuaroNexHelper"

    private var lastStartTime: Long? = null

    private var reported: Boolean? = false

    private val cache = ConcurrentHashMap<Any?, Any?>()

    fun markStart() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(
                this,
                150349625867797L
            ).isSupported
        ) {
            // Each call overwrites the previous start time.
            lastStartTime = System.currentTimeMillis()
            val apm = AutoApmStatsPrimary.getInstance()

            apm.getStringValue("112484")
        }
    }
}
