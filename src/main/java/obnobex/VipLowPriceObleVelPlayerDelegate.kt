/*
 * Decides whether a song may be played in full during a time-limited low-price free-listening
 * window, whose end time is read from a stored AB-test value for the current user. Free-time,
 * login and logout broadcasts become instruction 4 on a work scheduler; that instruction reloads
 * the window, which arms a delayed instruction 1 at the end time. Each authorization check also
 * posts an immediate instruction 2. When either instruction finds the window over, the field is
 * cleared, fee permissions for the whole queue are queried again on a background task and an
 * end-of-free-time broadcast is sent. The player calls checkCanObleVel and preloadObleVelAuth,
 * which run the rejections in canLowPriceObleVel and then attach or remove the listen marker. Most
 * methods first ask SwordProxy and return early when it reports the call as supported.
 */
package obnobex

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.account3.BelriVikStateUtils
import app.broadcast.BroadcastUtils
import app.climax.ClimaxSelectSongManager2
import app.garrinia.ObleVelNewUserSearchManager
import app.peldalor.PlaybackPaymentState
import app.mediastore.FeeGoods
import app.mediastore.FeeGoodsItem
import app.mediastore.ParamsBuilder
import app.belrivik.BelriVikFreePolicy
import app.belrivik.TrackFeeResolver
import app.belrivik.VipEnergyManager
import app.user.CommonEnvManager
import app.vip.freetime.VipFreeTimeResult
import com.zaltatro.android.ads.AdPrefs
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ShareNetworkConfig
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.worker.WorkInstruction
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.valrenix.FeeListUtils
import com.zaltatro.framework.valrenix.BelriVikUtils
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo
import com.zaltatro.framework.valrenix.limited.LanleLixChecker
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.DraneRaQueueManager
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2
import oblevel.ObleVelAuthBase
import math.MathUtils2

/**
 * Overrides receiver hooks (addIntentActions, handleReceive) and player hooks (checkCanObleVel,
 * preloadObleVelAuth, getObleVelDays) of ObleVelAuthBase; its own state is the two fields
 * lowPriceExpiredAt and lastMixId.
 */
class VipLowPriceObleVelPlayerDelegate : ObleVelAuthBase() {

    /**
     * Instruction codes: 1 is the delayed end-of-window timer from scheduleTimerCheck, 2 is the
     * immediate recheck posted by resetTimerInstructions on every checkCanObleVel, and 4 reloads
     * the window and carries the broadcast action as obj.
     */
    private val scheduler: WorkScheduler = object : WorkScheduler("VipLowPriceObleVelPlayerDelegate") {
        override fun handleInstruction(instruction: WorkInstruction?) {
            val switches = SwordSwitches.switches2
            if (switches != null) {
                // When the proxy reports the instruction as supported, none of the handling below
                // runs.
                val result = SwordProxy.proxy1Arg(instruction, this, 177446574942226L)
                if (result.isSupported) return
            }
            if (instruction == null) {
                return
            }
            when (instruction.what) {
                // Both timer codes share one check, so instruction 2 can catch an ended window
                // before timer 1 fires. Example: lowPriceExpiredAt 1000 with server time 1500 runs
                // the block; a value of 0 or -1 fails the > 0 guard, so nothing is broadcast when
                // no window was ever active.
                1, 2 -> {
                    if (lowPriceExpiredAt > 0 &&
                        !isNotExpired(lowPriceExpiredAt)
                    ) {
                        if (DebugLog.isDebugEnabled) {
                            Logger2.logForce(
                                LOG_TAG,
                                "checkLowPriceObleVelExpiredAt wath:" + instruction.what + ",time:" + MsgTimeUtils.formatFullDateTime(
                                    lowPriceExpiredAt
                                )
                            )
                        }
                        // This is cleared before the refresh, so canLowPriceObleVel rejects
                        // songs from now on, and a later instruction 2 does not repeat this block.
                        lowPriceExpiredAt = 0L
                        // In all-mode the queue re-query and the dialog broadcast are skipped, but
                        // the field above is still cleared.
                        if (!PlaybackPaymentState.isObleVelAllMode()) {
                            refreshQueuePermission()
                            BroadcastUtils.sendBroadcast(
                                KGIntent("com.zaltatro.android.free_time_ad.real_end_and_show_dialog")
                            )
                        }
                        // Drops a still-pending delayed timer 1, for example when instruction 2
                        // noticed the end first.
                        removeInstructions(1)
                    }
                }

                4 -> {
                    // Only a String obj is handled; any other obj is ignored.
                    val datas = instruction.obj
                    if (datas is String) {
                        applyLowVipFreeTimeResult(datas)
                    }
                }
            }
        }
    }

    /**
     * -1 means not loaded yet, 0 means loaded but no active window, and a positive value is the
     * window end in milliseconds of server time. initLowVipFreeTime reloads without force only
     * while the value is -1.
     */
    private var lowPriceExpiredAt: Long = -1
    /**
     * mixId of the song last evaluated by preloadObleVelAuth; a repeat call for the same mixId
     * skips the check.
     */
    private var lastMixId = 0L

    /**
     * When not logged in, the field stays -1 until a broadcast forces a reload through instruction
     * 4.
     */
    init {
        if (CommonEnvManager.isLoggedIn()) {
            initLowVipFreeTime(false)
        }
    }

    override fun getLogTag(): String {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy0Arg(this, 177437985007632L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return LOG_TAG
    }

    /**
     * Runs on the scheduler for instruction 4 and always reloads with force. Only start_or_update
     * can re-open the current song, and only when the window went from ended to active. Example:
     * old value 0 makes isNotExpired false; a new future end makes it true, so checkSongPlayListen
     * runs. Login and logout actions reload the window but never reach that call.
     */
    private fun applyLowVipFreeTimeResult(action: String) {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy1Arg(action, this, 177407920236049L)
            if (result.isSupported) {
                return
            }
        }
        if (DebugLog.isDebugEnabled) {
            Logger2.logForce(LOG_TAG, "updateLowVipFreeTimeResult action:$action")
        }
        // Captured before the reload, because initLowVipFreeTime overwrites the field.
        val oldExpiredAt = lowPriceExpiredAt
        initLowVipFreeTime(true)
        if (DebugLog.isDebugEnabled) {
            Logger2.logForce(
                LOG_TAG,
                "updateLowVipFreeTimeResult action:" + action + ", oldTime:" + MsgTimeUtils.formatFullDateTime(oldExpiredAt)
                        + ",newTime:" + MsgTimeUtils.formatFullDateTime(lowPriceExpiredAt)
            )
        }
        if ("com.zaltatro.android.free_time_ad.start_or_update" == action) {
            if (CommonEnvManager.isLoggedIn() &&
                !PlaybackPaymentState.isObleVelAllMode() &&
                !isNotExpired(oldExpiredAt) &&
                isNotExpired(lowPriceExpiredAt)
            ) {
                checkSongPlayListen()
            }
        }
    }

    /**
     * Copies the window end onto the song as its expiry, only for fee-basic songs and only while a
     * window value above 0 is set; otherwise the song is left unchanged.
     */
    private fun setupMusicPkgSongExpire(wrapper: KGTalleRel?) {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy1Arg(wrapper, this, 177364970562071L)
            if (result.isSupported) {
                return
            }
        }
        if (wrapper != null && MusicPkgFeeUtilsV3.isFeeBasic(wrapper.musicTransParam) && lowPriceExpiredAt > 0) {
            wrapper.setSongExpireValue(lowPriceExpiredAt)
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "setupMusicPkgSongExpire songExpire:" + MsgTimeUtils.formatFullDateTime(wrapper.songExpire)
                )
            }
        }
    }

    /**
     * Strict comparison with server time, so the values -1 and 0 count as expired whenever server
     * time is positive.
     */
    private fun isNotExpired(expiredAt: Long): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy1Arg(expiredAt, this, 177356380627477L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return expiredAt > SystemUtils.getServerTime()
    }

    /**
     * Adds start_or_update on top of the actions the base class registers.
     */
    override fun addIntentActions(intentFilter: IntentFilter?) {
        val switches = SwordSwitches.switches2
        if (switches != null && SwordProxy.proxy1Arg(intentFilter, this, 177429395072534L).isSupported) {
            return
        }
        super.addIntentActions(intentFilter)
        intentFilter?.addAction("com.zaltatro.android.free_time_ad.start_or_update")
    }

    override fun handleReceive(p0: Context?, intent: Intent?) {
        val switches = SwordSwitches.switches2
        if (switches != null && SwordProxy.proxy2Arg(p0, intent, this, 177433690039831L).isSupported) {
            return
        }
        super.handleReceive(p0, intent)
        val action = intent?.action
        if (DebugLog.isDebugEnabled) {
            Logger2.logForce(LOG_TAG, "onReceiveAction action:$action")
        }
        // Start/update and logout go straight to the scheduler without further checks.
        if ("com.zaltatro.android.free_time_ad.start_or_update" == action ||
            "com.zaltatro.android.user_logout" == action
        ) {
            sendUpdateLowVipFreeTimeResult(action)
        } else if ("com.zaltatro.android.user_login_success" == action) {
            // The action matched a literal, so intent is non-null here and the !! cannot throw.
            val isAutoLogin = intent!!.getBooleanExtra("key_login_type", false)
            val isUserSwitching = intent.getBooleanExtra("key_is_user_switching", false)
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "USER_LOGIN_SUCCESS_ACTION isAutoLogin:$isAutoLogin,isUserSwitching:$isUserSwitching"
                )
            }
            if (!isAutoLogin || isUserSwitching) { // 非自动登陆或者切换用户登陆时刷新免费额度
                sendUpdateLowVipFreeTimeResult(action)
            }
        }
    }

    /**
     * Hands the reload to the scheduler instead of running it in the receiver.
     */
    private fun sendUpdateLowVipFreeTimeResult(action: String?) {
        val switches = SwordSwitches.switches2
        if (switches != null &&
            SwordProxy.proxy1Arg(action, this, 177403625268752L).isSupported
        ) {
            return
        }
        if (DebugLog.isDebugEnabled) {
            Logger2.logForce(LOG_TAG, "sendUpdateLowVipFreeTimeResult action:$action")
        }
        // Removing pending 4s first collapses a burst of broadcasts into one reload carrying the
        // latest action.
        scheduler.removeInstructions(4)
        val instruction = scheduler.obtainInstruction()
        instruction.what = 4
        instruction.obj = action
        instruction.send()
    }

    /**
     * Loads the window on first use, or on every call with force, then always re-arms the timer
     * and broadcasts the current end time.
     */
    private fun initLowVipFreeTime(force: Boolean) {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy1Arg(force, this, 177425100105237L)
            if (result.isSupported) {
                return
            }
        }
        if (lowPriceExpiredAt == -1L || force) { // 初始化或更新
            val abTestExpose = AdPrefs.getInstance()
                .getAbTestExposeTimes(CommonEnvManager.getUserId())
            val vipFreeTimeResult = VipFreeTimeResult.parse(abTestExpose)
            // The parsed expiredAt is in seconds and is stored in milliseconds. Example: expiredAt
            // 5000 gives 5_000_000; with server time 4_000_000 it is stored, with 6_000_000 it
            // becomes 0, as does a missing or non-positive result.
            lowPriceExpiredAt = if (vipFreeTimeResult != null &&
                vipFreeTimeResult.expiredAt > 0 &&
                vipFreeTimeResult.expiredAt * 1000 > SystemUtils.getServerTime()
            ) {
                vipFreeTimeResult.expiredAt * 1000
            } else {
                0L
            }
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "initLowVipFreeTimeResult force:" + force +
                            ",lowPriceObleVelExpiredAt:" + MsgTimeUtils.formatFullDateTime(lowPriceExpiredAt) +
                            ",vipFreeTimeResult:" + vipFreeTimeResult + " "
                )
            }
        }
        // Runs on every call, including non-forced calls that skipped the reload, so the timer and
        // the broadcast value (0 with no window) match the field.
        scheduleTimerCheck()
        val backstageRefresh = KGIntent("com.zaltatro.android.free_time_ad.backstage_refresh_time")
        backstageRefresh.putExtra("time", lowPriceExpiredAt)
        BroadcastUtils.sendBroadcast(backstageRefresh)
    }

    /**
     * Skips climax select-song mode. For a current song flagged part-play and fee-basic, it stamps
     * the window expiry and reopens the queue at the same queue and play index, keeping the
     * current playing state.
     */
    private fun checkSongPlayListen() {
        val switches = SwordSwitches.switches2
        if (switches != null && SwordProxy.proxy0Arg(this, 177360675594774L).isSupported) {
            return
        }
        if (ClimaxSelectSongManager2.getInstance().isClimaxSelectSongMode) {
            return
        }
        val currentWrapper = PlaybackServiceUtil.getCurrentWrapper()
        if (currentWrapper != null &&
            currentWrapper.isListenPartPlayFlag &&
            MusicPkgFeeUtilsV3.isFeeBasic(
                currentWrapper.musicTransParam
            )
        ) {
            Logger2.logForce(LOG_TAG, "checkSongPlayListen openSongListByIndex")
            setupMusicPkgSongExpire(currentWrapper)
            KGPlayerManager.getInstance().openSongListByIndex(
                PlaybackServiceUtil.getQueueIndex(),
                PlaybackServiceUtil.isPlayingNow(),
                PlaybackServiceUtil.getPlayIndex(),
                true
            )
        }
    }

    /**
     * Replaces any pending instruction 2 with a single immediate one.
     */
    private fun resetTimerInstructions() {
        val switches = SwordSwitches.switches2
        if (switches != null &&
            SwordProxy.proxy0Arg(this, 177412215203346L).isSupported
        ) {
            return
        }
        scheduler.removeInstructions(2)
        scheduler.sendEmptyInstruction(2)
    }

    /**
     * Cancels the old timer and arms a new one only while the window is still open; an ended or
     * absent window leaves no timer. Example: end 10_000 with server time 7_500 gives a 2_500 ms
     * delay.
     */
    private fun scheduleTimerCheck() {
        val switches = SwordSwitches.switches2
        if (switches != null &&
            SwordProxy.proxy0Arg(this, 177416510170643L).isSupported
        ) {
            return
        }
        scheduler.removeInstructions(1)
        if (isNotExpired(lowPriceExpiredAt)) {
            // max keeps the delay from going negative if server time moves past the end between
            // the two reads.
            val delay = MathUtils2.max(0, (lowPriceExpiredAt - SystemUtils.getServerTime()))
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "timerCheck delayedTime:"
                    + delay
                )
            }
            scheduler.sendEmptyInstructionDelayed(1, delay)
        }
    }

    /**
     * prload only affects the log line; preload and playback authorize the same way.
     */
    private fun authorizeKGTalleRel(wrapper: KGTalleRel, prload: Boolean) {
        val switches = SwordSwitches.switches2
        if (switches != null &&
            SwordProxy.proxy2Arg(wrapper, prload, this, 177377855464466L).isSupported
        ) {
            return
        }
        if (DebugLog.isDebugEnabled) {
            Logger2.logForce(
                LOG_TAG,
                "checkKGTalleRelAuth prload:" + prload +
                        ",mixid:" + wrapper.mixId +
                        ",name:" + wrapper.songDisplayName +
                        ",time:" + MsgTimeUtils.formatFullDateTime(lowPriceExpiredAt)
            )
        }
        // The stored offset is dropped and the free-listen marker (mode 40) is attached.
        // resetKGTalleRel later matches that same mode.
        wrapper.setHashOffsetValue(null)
        wrapper.obleVelInfo = createObleVelInfo()
        setupMusicPkgSongExpire(wrapper)
    }

    /**
     * Returns true only when canLowPriceObleVel accepts the song; a null wrapper or a rejection
     * returns false.
     */
    override fun checkCanObleVel(wrapper: KGTalleRel?, isAutoPlay: Boolean): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy2Arg(wrapper, isAutoPlay, this, 177382150431763L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (wrapper == null) {
            Logger2.logForce(LOG_TAG, "checkCanObleVel wrapper is null")
            return false
        }
        // Cleared before each decision; this class never sets it back to true.
        setAuthorized(false)
        // Every playback check also triggers an immediate expiry check on the scheduler.
        resetTimerInstructions()
        if (canLowPriceObleVel(wrapper)) {
            authorizeKGTalleRel(wrapper, false)
            return true
        }
        Logger2.logForce(LOG_TAG, "checkCanObleVel mixid:" +
                wrapper.mixId +
                ",name:" + wrapper.songDisplayName +
                ",auto:" + isAutoPlay + " lowPriceObleVel false")
        // Undoes a marker left by an earlier authorization of this same wrapper.
        resetKGTalleRel(wrapper)
        return false
    }

    /**
     * Unless the proxy supplies a value, this delegate reports 0 days.
     */
    override fun getObleVelDays(): Int {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy0Arg(this, 177399330300951L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return 0
    }

    /**
     * Runs on a background task. It marks queued fee songs part-play, asks the fee service for
     * their rights and clears the flag for songs that still pass the part-listen privilege check.
     * The result is then saved with the queue.
     */
    private fun refreshQueuePermission() {
        val switches = SwordSwitches.switches2
        if (switches != null &&
            SwordProxy.proxy0Arg(this, 177390740366357L).isSupported
        ) {
            return
        }
        Logger2.logForce(LOG_TAG, "refreshQueuePermission start")
        TaskExecutor.execute {
            // Inside the task the proxy is asked with a null target instead of this.
            val switches = SwordSwitches.switches2
            if (switches != null &&
                SwordProxy.proxy0Arg(null, 177442279974929L).isSupported
            ) {
                return@execute
            }
            // Copies the queue so that queue changes during the network call do not affect the
            // loop.
            val playQueue: MutableList<KGTalleRel> =
                ArrayList<KGTalleRel>(KGPlayerManager.getInstance().queueList)
            val paramsBuilder = ParamsBuilder.create()
            paramsBuilder.sourceId = FeeListUtils.SOURCE_ID
            // Cache is off so the answer reflects rights after the window ended.
            paramsBuilder.setAllowCache(false)
            paramsBuilder.setAllowLyric(true)
            val feeGoodsList: MutableList<FeeGoodsItem> = ArrayList<FeeGoodsItem>()
            val haspartplay: MutableList<KGTalleRel?> = ArrayList<KGTalleRel?>()
            for (tWrapper in playQueue) {
                // Songs qualify when fee-basic or with a non-zero charge status, and only those
                // that yield a privilege item are sent.
                if ((MusicPkgFeeUtilsV3.isFeeBasic(tWrapper.musicTransParam) ||
                            tWrapper.playChargeStatus != 0)
                ) {
                    val privilegeItem = LorreRelPartUtils.buildPrivilegeItem(
                        tWrapper,
                        paramsBuilder
                    )
                    if (privilegeItem != null) {
                        // Set before the query, so if the request fails, these songs stay marked
                        // part-play.
                        tWrapper.isListenPartPlayFlag = true
                        feeGoodsList.add(privilegeItem)
                        haspartplay.add(tWrapper)
                    }
                }
            }
            if (feeGoodsList.size > 0) {
                val result =
                    FeeListUtils().queryFeeGoods(feeGoodsList, "", "play", 0, ShareNetworkConfig.getNetworkType(), paramsBuilder)
                if (result != null && result.status == 1) {
                    Logger2.logForce(
                        LOG_TAG,
                        "refreshQueuePermission success"
                    )
                    val ofOther = LorreRelPartUtils.CheckResult2()
                    val feeGoodss = result.items
                    val length = feeGoodss.size
                    val savedata: MutableList<KGTalleRel?> =
                        ArrayList<KGTalleRel?>()
                    // Result items are matched to haspartplay by position, so the i-th item is
                    // taken to describe the i-th song sent.
                    for (i in 0 until length) {
                        val twapper1 = haspartplay[i] as KGTalleRel
                        val curfeeGoods = feeGoodss[i] as FeeGoods
                        VipEnergyManager.updateSongListenExpire(twapper1, curfeeGoods)
                        ObleVelNewUserSearchManager.markNewUserFlag(twapper1, curfeeGoods)
                        BelriVikFreePolicy.updateMusicCpy(twapper1, curfeeGoods)
                        val selectTrack = TrackFeeResolver.resolveTrackForFee(
                            curfeeGoods,
                            AudioQuality.QUALITY_STANDARD
                        )
                        // The check uses the standard-quality track chosen for the fee goods;
                        // passing songs lose the part-play flag and are saved.
                        if (LorreRelPartUtils.checkListenPartPrivilege(
                                twapper1,
                                selectTrack,
                                ofOther
                            )) {
                            twapper1.isListenPartPlayFlag = false
                            savedata.add(twapper1)
                        }
                    }
                    // Saves offsets for the songs that regained full play, clears the saved queue
                    // keys and writes the queue at once.
                    LorreRelPartUtils.saveHashOffsetsAsync(savedata)
                    DraneRaQueueManager.clearSavedQueueKeys()
                    KGPlayerManager.getInstance().saveQueueInfoNow()
                } else {
                    Logger2.logForce(
                        LOG_TAG,
                        "refreshQueuePermission fail"
                    )
                }
            }
        }
    }

    /**
     * 0 in all-mode; otherwise the raw field, which can be -1 before loading or a past time until
     * the scheduler clears it.
     */
    fun getEffectiveExpiredAt(): Long {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy0Arg(this, 177420805137940L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        return if (PlaybackPaymentState.isObleVelAllMode()) {
            0
        } else {
            lowPriceExpiredAt
        }
    }

    /**
     * Rejections in order: window ended, not fee-basic, all-mode, full play needed, not logged in,
     * user already entitled, audiobook, package fee, limited song, local copy. Any of them returns
     * false; only a song passing all of them returns true.
     */
    private fun canLowPriceObleVel(playWrapper: KGTalleRel): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy1Arg(playWrapper, this, 177395035333654L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Uses <= against server time, so -1 and 0 reject before any song checks.
        if (lowPriceExpiredAt <= SystemUtils.getServerTime()) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(LOG_TAG, "lowPriceObleVel lowPriceObleVelExpiredAt:" + MsgTimeUtils.formatFullDateTime(lowPriceExpiredAt))
            }
            return false
        }
        if (!MusicPkgFeeUtilsV3.isFeeBasic(playWrapper.musicTransParam)) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel no isMusicPkgSong"
                )
            }
            return false
        }
        if (PlaybackPaymentState.isObleVelAllMode()) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel isObleVelAllMode"
                )
            }
            return false
        }
        if (TrackerInfo.isNeedFullPlay(playWrapper.trackerInfo)) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel TrackerInfo isNeedFullPlay"
                )
            }
            return false
        }
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(LOG_TAG, "lowPriceObleVel no Login")
            }
            return false
        }
        // 判断用户身份
        if (CommonEnvManager.isUnicomUser() ||
            CommonEnvManager.isSuperVipV2() ||
            BelriVikStateUtils.isVipListen()
        ) { // 没有试听权限
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel No free audition isMusicPackageState or isSuperVipV2 or isVipListen"
                )
            }
            return false
        }
        if (AudiobookPayUtils.isAudiobookWrapper(playWrapper)) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel isCommAudioBook"
                )
            }
            return false
        }
        if (BelriVikUtils.isPackageFee(playWrapper)) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel allQalityFree"
                )
            }
            return false
        }
        if (LanleLixChecker.isMixWrapperLimited(playWrapper) ||
            LanleLixChecker.isSongLimited(playWrapper)
        ) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(
                    LOG_TAG,
                    "lowPriceObleVel alreadyKubiBuy"
                )
            }
            return false
        }
        // isLocalSong comes from the base class; here it is called with false.
        if (isLocalSong(playWrapper, false)) {
            if (DebugLog.isDebugEnabled) {
                Logger2.logForce(LOG_TAG, "lowPriceObleVel existInLocal")
            }
            return false
        }
        return true
    }

    /**
     * Builds a new info object on each call instead of sharing one across songs.
     */
    private fun createObleVelInfo(): ObleVelInfo {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy0Arg(this, 177369265529872L)
            if (result.isSupported) {
                return result.result as ObleVelInfo
            }
        }
        val obleVelInfo = ObleVelInfo()
        obleVelInfo.obleVelMode = 40
        return obleVelInfo
    }

    /**
     * Acts only when listenPartInfo carries mode 40; it then restores part-play and drops
     * obleVelInfo. Any other wrapper is left as it is.
     */
    private fun resetKGTalleRel(wrapper: KGTalleRel?) {
        val switches = SwordSwitches.switches2
        if (switches != null &&
            SwordProxy.proxy1Arg(wrapper, this, 177386445399060L).isSupported
        ) {
            return
        }
        if (wrapper != null) {
            val listenPartInfo = wrapper.listenPartInfo
            if (listenPartInfo != null && listenPartInfo.obleVelMode == 40) {
                Logger2.logForce(
                    LOG_TAG,
                    "resetKGTalleRel mixid:" + wrapper.mixId +
                            ",name:" + wrapper.songDisplayName
                )
                wrapper.isListenPartPlayFlag = true
                wrapper.obleVelInfo = null
            }
        }
    }

    /**
     * With no window loaded (0 or -1) it returns false at once. A new mixId is checked and
     * authorized or reset; a repeat call for the same mixId returns true without checking again.
     */
    override fun preloadObleVelAuth(wrapper: KGTalleRel?): Boolean {
        val switches = SwordSwitches.switches2
        if (switches != null) {
            val result = SwordProxy.proxy1Arg(wrapper, this, 177373560497169L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (wrapper == null) {
            return false
        }
        if (lowPriceExpiredAt <= 0) {
            return false
        }
        if (lastMixId != wrapper.mixId) {
            // Updated before the check, so a rejected song is not checked again on its next
            // preload.
            lastMixId = wrapper.mixId
            if (canLowPriceObleVel(wrapper)) {
                authorizeKGTalleRel(wrapper, true)
            } else {
                if (DebugLog.isDebugEnabled) {
                    Logger2.logForce(
                        LOG_TAG,
                        "preloadObleVelAuth mixid:" + wrapper.mixId +
                                ",name:" + wrapper.songDisplayName + ",lowPriceObleVel false"
                    )
                }
                resetKGTalleRel(wrapper)
                return false
            }
        }
        return true
    }

    companion object {
        /**
         * Returned by getLogTag and used by every log line in this class.
         */
        private const val LOG_TAG = "VipLowPriceObleVelPlayerDelegateLog"
    }
}
