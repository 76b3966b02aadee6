/*
 * Timers that wait until a VIP-related entitlement is due to end, then refresh the user's VIP
 * state from the server. Each check task reads the stored end times, works out how long until the
 * earliest one still in the future, and posts the matching update task on one WorkScheduler with a
 * small margin added. Before posting, each check removes its pending update, so at most one update
 * of each kind is waiting at any time. The tone packet chain counts its refreshes in
 * tonePacketCheckCount, and scheduleTonePacketCheck stops starting new checks once that count
 * passes five.
 */
package app.vipinfo

import app.account3.BelriVikStateUtils
import app.belrivik.ServerTimeUtils
import app.user.CommonEnvManager
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.useraccount.entity.SVIPAssetsExtInfo
import com.zaltatro.common.utils.DateUtils2
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import math.MathUtils2

object VipIdentityTimerCheck {

    /**
     * All check and update tasks share this scheduler. removeCallbacks works by Runnable identity,
     * so every task is kept in a field here and never rebuilt.
     */
    private val scheduler = WorkScheduler("VipIdentityTimerCheck")
    private val checkVipIdentityTask = Runnable { checkVipIdentity() }

    private val updateVipIdentityTask = Runnable { updateVipIdentityAndMusicType() }

    private val checkVipListenIdentityTask = Runnable { checkVipListenIdentity() }

    private val updateVipListenIdentityTask = Runnable { updateVipListenIdentity() }

    private val checkTonePacketTask = Runnable { checkTonePacketTimer() }

    private val updateTonePacketTask = Runnable { updateTonePacket() }
    /**
     * Raised only by updateTonePacket and never reset here. Checks are still scheduled at counts
     * zero through five, so after the sixth refresh scheduleTonePacketCheck only logs and returns.
     */
    private var tonePacketCheckCount = 0

    @JvmStatic
    fun scheduleTonePacketCheck() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161327562440209L).isSupported)) {
            return
        }
        if (isTimerCheckDisabled()) {
            return
        }
        if (tonePacketCheckCount > 5) {
            Logger2.logForce("VipIdentityTimerCheckUtilsLog", "checkTonePacketTimer tonePacketCheckCount:$tonePacketCheckCount")
            return
        }
        // Removing the task first means repeated calls leave a single pending check instead of
        // several.
        scheduler.removeCallbacks(checkTonePacketTask)
        scheduler.post(checkTonePacketTask)
    }

    private fun checkVipIdentity() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161340447342100L).isSupported)) {
            return
        }
        if (!canCheckVipIdentity()) {
            return
        }
        val vipExpireTimestamp = CommonEnvManager.getVipEndTime()
        val rearEndDate = CommonEnvManager.getMusicEndTime()
        val suVipEndTime = BelriVikStateUtils.getVipInfo().su_vip_end_time
        var expireTime = DateUtils2.parseDateTime(vipExpireTimestamp)
        val endTime = DateUtils2.parseDateTime(rearEndDate)
        val suEndTime = DateUtils2.parseDateTime(suVipEndTime)
        val cur = ServerTimeUtils.getCurrentTimeMillis()
        // A VIP end time already in the past becomes -1, which lets the other end times replace
        // it.
        if (expireTime <= cur) {
            expireTime = -1
        }
        // Keeps the earliest of the end times still in the future. Example: cur 1000, VIP end 500,
        // music end 5000, su end 3000 gives -1, then 5000, then 3000.
        if (endTime > cur) {
            if (expireTime == -1L || endTime < expireTime) {
                expireTime = endTime
            }
        }
        if (suEndTime > cur) {
            if (expireTime == -1L || suEndTime < expireTime) {
                expireTime = suEndTime
            }
        }
        // Continuing the example, the delay is 3000 - 1000 = 2000 ms, and the update runs one
        // minute after that. When no end time is in the future the delay is 0, so the update still
        // runs after one minute.
        val delayed = ((if (expireTime > cur) expireTime - cur else 0L))
        Logger2.logForce("VipIdentityTimerCheckUtilsLog","checkVipIdentityRunnable delayed timer:${TimeUnit.MILLISECONDS.toSeconds(delayed)}")
        scheduler.removeCallbacks(updateVipIdentityTask)
        scheduler.postDelayed(updateVipIdentityTask, delayed + TimeUnit.MINUTES.toMillis(1))
    }

    private fun checkVipListenIdentity() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161349037276694L).isSupported)) {
            return
        }
        if (!canCheckVipListenIdentity()) {
            return
        }
        val vipExpireTimestamp = CommonEnvManager.getCurrentLoginCode()
        var expireTime = DateUtils2.parseDateTime(vipExpireTimestamp)
        val cur = ServerTimeUtils.getCurrentTimeMillis()
        // An expired or unparsed time becomes 0, which makes the delay negative, so no update is
        // posted.
        if (expireTime <= cur) {
            expireTime = 0
        }
        val delayed = expireTime - cur
        Logger2.logForce("VipIdentityTimerCheckUtilsLog","checkVipListenIdentityRunnable delayed timer:${TimeUnit.MILLISECONDS.toSeconds(delayed)}")
        if (delayed > 0) {
            scheduler.removeCallbacks(updateVipListenIdentityTask)
            scheduler.postDelayed(updateVipListenIdentityTask, delayed + TimeUnit.MINUTES.toMillis(1))
        }
    }

    private fun checkTonePacketTimer() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161357627211792L).isSupported)) {
            return
        }
        // Any pending tone packet update is dropped first, so an account that is no longer in
        // either state below ends up with nothing scheduled.
        scheduler.removeCallbacks(updateTonePacketTask)
        val assets: SVIPAssetsExtInfo? = BelriVikStateUtils.getAssetsExtInfo()
        val cur = ServerTimeUtils.getCurrentTimeMillis()
        val tonePacketInfo = assets?.tonePacketExtInfo
        val currentTime = MsgTimeUtils.formatFullDateTime(cur)
        Logger2.logForce("VipIdentityTimerCheckUtilsLog","checkTonePacketTimer assetsExtInfo:${tonePacketInfo},cur:${currentTime},tonePacketCheckCount:${tonePacketCheckCount} ")
        val vipState: Int = BelriVikStateUtils.getVipStateType(assets)
        // Only accounts in the ad VIP state or the tone packet state have times to watch. Each
        // time below stays -1 unless its state applies.
        if (!BelriVikStateUtils.isAdVipState(vipState) && !BelriVikStateUtils.isTonePacketState(vipState)) {
            return
        }
        val tonePacketEndTime = if (BelriVikStateUtils.isTonePacketState(vipState)) {
            DateUtils2.parseDateTime(assets!!.tonePacketExtInfo.endTime)
        } else {
            -1L
        }
        val adVipEndTime = if (BelriVikStateUtils.isAdVipState(vipState))
            // The ad VIP end is kept as a date and is extended to the last millisecond of that day
            // by parseVipEndTime.
            parseVipEndTime(assets!!.tonePacketExtInfo.adEndTime)
        else
            -1L
        val activeAdVip = if (BelriVikStateUtils.isActiveAdVipState(vipState))
            DateUtils2.parseDateTime(assets!!.tonePacketExtInfo.adActivationEndTime)
        else
            -1L
        val tonePacketFutureTime = MsgTimeUtils.formatFullDateTime(tonePacketEndTime)
        val adVipFutureTime = MsgTimeUtils.formatFullDateTime(adVipEndTime)
        val activeAdVipFutureTime = MsgTimeUtils.formatFullDateTime(activeAdVip)
        Logger2.logForce("VipIdentityTimerCheckUtilsLog","checkTonePacketTimer tonePacketEndTime:${tonePacketFutureTime},adVipEndTime:${adVipFutureTime},activeAdVip:${activeAdVipFutureTime}")
        val futureTime: Long = earliestFutureTime(cur, tonePacketEndTime, adVipEndTime, activeAdVip)
        // futureTime is 0 when no time is ahead of now, and then no update is posted.
        if (futureTime > 0) {
            // Two seconds are added past the end time. Example: cur 10000, earliest end 15000
            // gives a delay of 7000 ms. The max with 0 keeps the delay from going negative.
            val delayed: Long = MathUtils2.max(futureTime - cur + 2000, 0L)
            Logger2.logForce("VipIdentityTimerCheckUtilsLog", "checkTonePacketTimer delayed timer:${TimeUnit.MILLISECONDS.toSeconds(delayed)}")
            scheduler.postDelayed(updateTonePacketTask, delayed)
        }
    }

    private fun updateVipListenIdentity() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161353332243991L).isSupported)) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return
        }
        // The refresh only runs while the flag checked here is still set.
        if (!CommonEnvManager.isVipFlagFlag()) {
            return
        }
        val change = UserInfoGetUtils.refreshVIPMusicInfo(true)
        val music: Boolean = CommonEnvManager.isVipFlagFlag()
        Logger2.logForce("VipIdentityTimerCheckUtilsLog","updateVipIdenxtityRunnable change:${change}, musicType:${music}")
    }

    private fun updateVipIdentityAndMusicType() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161344742309397L).isSupported)) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return
        }
        if (!CommonEnvManager.isUnicomCardActive()) {
            return
        }
        val change = UserInfoGetUtils.refreshVIPMusicInfo(true)
        val musicType: Int = CommonEnvManager.getVipTypeLocal()
        Logger2.logForce("VipIdentityTimerCheckUtilsLog", "updateVipIdenxtityRunnable change:${change}, musicType:${musicType}")
        // The last start identity is stored only when the refresh reports a change.
        if (change) {
            SettingPrefs.getInstance().setKgLastStartUserIdentity(musicType)
        }
    }

    private fun updateTonePacket() {
        if ((SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 161361922179089L).isSupported)) {
            return
        }
        if (!CommonEnvManager.isLoggedIn()) {
            return
        }
        // Counted before the request is made, so each refresh attempt counts toward the limit in
        // scheduleTonePacketCheck, whatever its outcome.
        tonePacketCheckCount++
        UserInfoGetUtils.getVipStateResult(true, UserInfoGetUtils.defaultMusicType, false, "634")
        Logger2.logForce("VipIdentityTimerCheckUtilsLog","updateTonePacketRunnable type:${ BelriVikStateUtils.getMusicType()}")
    }

    /**
     * Returns the smallest time strictly after curTime, or 0 if there is none. The -1 placeholders
     * are never after a real current time, so they are skipped. Example: cur 100 with times 50,
     * 300, 200 gives 200.
     */
    private fun earliestFutureTime(curTime: Long, vararg futureTimes: Long): Long {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy2Arg(curTime, futureTimes, this, 161336152374803L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        var earliestFuture: Long? = null
        for (t in futureTimes) {
            // 跳过已经过期的或无效的时间
            if (t > curTime) {
                if (earliestFuture == null || t < earliestFuture) {
                    earliestFuture = t
                }
            }
        }
        return earliestFuture ?: 0L
    }

    private fun parseVipEndTime(date: String?): Long {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy1Arg(date, this, 161331857407506L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        // Null, empty or unparsable dates give -1, which earliestFutureTime skips.
        if (date == null || date.isEmpty()) return -1
        val start = DateUtils2.parseDate(date)
        if (start <= 0) return -1
        // Adds 86,399,999 ms, that is 23:59:59.999, to the parsed date.
        return start +
                TimeUnit.HOURS.toMillis(23) +
                TimeUnit.MINUTES.toMillis(59) +
                TimeUnit.SECONDS.toMillis(59) +
                999L
    }

    private fun isTimerCheckDisabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 161323267472912L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // The remote switch being on is what disables the checks.
        val on = FeeFunctionConfigUtils.isVipSwitchOn("disableTimerCheckTonePacket")
        return on
    }

    private fun canCheckVipIdentity(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 161310382570517L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Both the identity timer config switch and an active card are needed before the general
        // VIP timer is set.
        if (!FeeFunctionConfigUtils.isVipIdentityTimerCheckOn()) {
            return false
        }
        if (!CommonEnvManager.isUnicomCardActive()) {
            return false
        }
        return true
    }

    private fun canCheckVipListenIdentity(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 161314677537814L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Both the queue config switch and the VIP flag are needed before the listen-identity
        // timer is set.
        if (!FeeFunctionConfigUtils.isVipQueueSwitchOn()) {
            return false
        }
        if (!CommonEnvManager.isVipFlagFlag()) {
            return false
        }
        return true
    }
}
