/*
 * Keeps a queue-lock flag loaded from the common settings and hands tracks to the playback service
 * for playing. Each public method first offers its call to SwordProxy when SwordSwitches.switches2
 * is set. It runs its own body only if the proxy does not report the call as supported.
 * playFromQueue either keeps the whole list or narrows it to one track, then passes it to
 * playTracks, which makes the single call into PlaybackServiceUtil.
 */
package com.zaltatro.android.app.player.queuelock

import android.content.Context
import com.zaltatro.common.valrenix.ValreNixInterface
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Holds the queue-lock setting and plays tracks into the playback queue.
 */
object QueueLockManager {

    interface QueueLockListener {
    }

    private val queueLockListeners = mutableListOf<QueueLockListener>()

    /**
     * Read once from CommonSettingPrefs when the object is first used. No method here reassigns
     * it, so isEnabled reports that initial value unless the proxy answers first.
     */
    private var queueLockEnabled: Boolean = CommonSettingPrefs.getInstance().isQueueLockEnabled()

    fun isEnabled(): Boolean {
        /*SwordProxy start*/
        if (SwordSwitches.switches2 != null) {
            val proxyOneArg = SwordProxy.proxy0Arg(this, 147021026163734L)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        /*SwordProxy end*/
        return queueLockEnabled
    }

    /**
     * Plays the whole list, or only the track at [position] when [isPlayAll] is false.
     */
    fun playFromQueue(
        context: Context,
        kgmusiclist: Array<KGTalleRel>,
        position: Int,
        isPlayAll: Boolean,
        valreNixInterface: ValreNixInterface
    ) {
        /*SwordProxy start*/
        if (SwordSwitches.switches2 == null ||
            !SwordProxy.proxy5Arg(
                context, kgmusiclist, position, isPlayAll, valreNixInterface, this, 147029616098832L
            ).isSupported
        ) {
            if (isPlayAll) {
                playTracks(context, kgmusiclist, valreNixInterface)
            } else {
                // Wraps the chosen track in a new one-element array; a position outside the list's
                // bounds throws ArrayIndexOutOfBoundsException here before anything is played.
                playTracks(context, arrayOf(kgmusiclist[position]), valreNixInterface)
            }
        }
        /*SwordProxy end*/
    }

    fun playTracks(
        context: Context,
        kgTalleRel: Array<KGTalleRel>,
        valreNixInterface: ValreNixInterface
    ) {
        /*SwordProxy start*/
        if (SwordSwitches.switches2 == null ||
            !SwordProxy.proxy3Arg(context, kgTalleRel, valreNixInterface, this, 147033911066129L).isSupported
        ) {
            PlaybackServiceUtil.insertPlayDefault(context, kgTalleRel, true, false, true, valreNixInterface, true)
        }
        /*SwordProxy end*/
    }
}
