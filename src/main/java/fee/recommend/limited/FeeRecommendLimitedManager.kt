/*
 * Gates the recommendation free-trial features and decides whether the expiry reminder dialog is
 * shown. The public checks, isAutoFirstAllowed and isRewardAllowed, consult
 * FeeRecommendLimitedConfig first and then take the shared lock. Writes from postSaveData and
 * applyNeedShowOverdue run on a private WorkScheduler and go through saveData into an ACache under
 * the app files directory. The dialog path starts when the scheduler gets instruction 1: it waits
 * for ServiceBridge attachment, runs the gates in showOverdueDialogIfNeeded, and then hands the UI
 * call to another thread. Past the first two gates, a failed check posts
 * setNeedShowOverdue(false).
 */
package fee.recommend.limited

import android.util.Log
import app.context2.AppState
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.worker.WorkInstruction
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.ipc.core.ServiceBridge
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import de.greenrobot.event.EventBus
import app.placeholder7.Placeholder
import ixvezo.Logger2
import app.stub2.StubHolder
import app.braleren.ObleVelUtils
import app.belrivik.VipEvent
import app.user.CommonEnvManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object FeeRecommendLimitedManager {

    /**
     * Background queue for this object; the duration branch of isAutoFirstAllowed and
     * setNeedShowOverdue post onto it instead of saving on the caller's thread.
     */
    private val worker = FeeRecommendWorkScheduler()

    /**
     * 记录数据的同步锁
     * */
    private val lock = ByteArray(0)

    /**
     * 本地缓存
     */
    private val cacheFile =
        ACache.get(File(AppState.getContext().filesDir, "FeeRecommendLimitedManager"))

    /**
     * 自动首次播放限免，每天的计数是否允许++
     */
    @JvmStatic
    fun isAutoFirstAllowed(): Boolean {
        // The config switch is checked first, so when the feature is off no lock is taken and
        // nothing is saved.
        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return false
        }
        // When FeeSupportServerUtils reports an existing recommendation duration, the day's record
        // is saved asynchronously and the automatic first play is refused.
        if (FeeSupportServerUtils.hasRecommendLimitedDuration()) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "allowEveryDayAutoFrist existRecommendLimitedDuration"
                )
            }
            worker.post { postSaveData() }
            return false
        }
        // The record held under the lock is null; this branch logs it and returns false, so every
        // path of the method returns false.
        synchronized(lock) {
            val cacheFeeRecommendLimitedRecordData: StubHolder? = null
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "allowEveryDayAutoFrist:$cacheFeeRecommendLimitedRecordData"
                )
            }
            return false
        }
    }

    /**
     * 保存当天记录数据
     */
    private fun postSaveData() {
        // Entering and leaving the lock makes this save wait for any check that currently holds
        // it; saveData itself then runs outside the lock.
        synchronized(lock) {
        }
        saveData(null)
    }

    /**
     * 奖励可以播放 是否允许连续播放
     */
    @JvmStatic
    fun isRewardAllowed(): Boolean {
        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return false
        }
        if (ObleVelUtils.isObleVelBlocked()) {
            return false
        }
        if (CommonEnvManager.isVipFlagFlag()) {
            return false
        }
        // Reached only past the config switch, the isObleVelBlocked check and the VIP flag, and
        // the locked block also returns false, so the result is false in every case.
        synchronized(lock) {
            return false
        }
    }

    /**
     * 是否需要展示限免过期弹出提醒
     */
    private fun shouldShowOverdueDialog(): Boolean {
        // Reward eligibility is the first gate, and isRewardAllowed already includes the config
        // switch and the isObleVelBlocked check.
        val allowReceivePlayVideoReward =
            isRewardAllowed()
        if (!allowReceivePlayVideoReward) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "showOverdueDialog allowReceivePlayVideoReward false"
                )
            }
            return false
        }
        val isSVipOrMusicPackage = ObleVelUtils.isObleVelBlocked()
        if (isSVipOrMusicPackage) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "showOverdueDialog isSVipOrMusicPackage"
                )
            }
            return false
        }
        // A true result from FeeSupportServerUtils.setClimaxEnabled(false) is stored as
        // existRewardAdObleVelAuth and suppresses the dialog.
        val existRewardAdObleVelAuth =
            FeeSupportServerUtils.setClimaxEnabled(false)
        if (existRewardAdObleVelAuth) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "showOverdueDialog existRewardAdObleVelAuth"
                )
            }
            return false
        }
        // The wrapper is read from the playback service at call time, and only one that
        // FeeRecommendLimitedPlayerDelegate2.isFromRecommendation accepts lets the dialog show.
        val wrapper = PlaybackServiceUtil.getCurrentWrapper()
        val fromRecommendation = FeeRecommendLimitedPlayerDelegate2.isFromRecommendation(wrapper)
        if (!fromRecommendation) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                            "FeeRecommendLimitedPlayerDelegateLog",
                            "showOverdueDialog wrapper:" + wrapper.getSongDisplayName() + ",fo:" + wrapper.getSource()
                )
            }
            return false
        }
        return true
    }

    /**
     * 获取限免过期的时间
     */
    private fun loadExpirationTime(): Long {
        // Returns 0 while holding the lock, so callers see an expiration time of 0.
        synchronized(lock) {
            return 0
        }
    }

    /**
     * 设置是否需要展示限免过期对话框
     */
    @JvmStatic
    fun setNeedShowOverdue(show: Boolean) {
        // The update runs later on the worker, so callers return before saveData runs.
        worker.post { applyNeedShowOverdue(show) }
    }

    /**
     * Runs on the worker thread and, like postSaveData, waits for the lock to be free before
     * saving.
     */
    private fun applyNeedShowOverdue(show: Boolean) {
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack(
                "FeeRecommendLimitedPlayerDelegateLog",
                "setNeedShowOverdue show:$show"
            )
        }
        synchronized(lock) {
        }
        saveData(null)
    }

    /**
     * 如果需要，展示限免过期提醒
     */
    private fun showOverdueDialogIfNeeded() {
        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return
        }
        // An existing recommendation duration ends the check early without touching the stored
        // flag, unlike the gates below.
        if (FeeSupportServerUtils.hasRecommendLimitedDuration()) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "showOverdueDialog existRecommendLimitedDuration"
                )
            }
            return
        }

        if (!shouldShowOverdueDialog()) {
            setNeedShowOverdue(false)
            return
        }
        // The Placeholder event goes to the default EventBus before the expiry window check, so
        // subscribers receive it even when the dialog is skipped afterwards.
        EventBus.getDefault().post(Placeholder())
        //获取当前限免过期的时间
        val expirationTime = loadExpirationTime()
        val now = FeeRecommendLimitedPlayerDelegate2.getSystemTimeValue()
        // The dialog shows only when now lies within 24 hours either side of expirationTime; e.g.
        // with expirationTime 0 and now 100,000,000 ms, the gap exceeds 86,400,000 ms and the flag
        // is cleared instead.
        if ((abs(now - expirationTime) > TimeUnit.HOURS.toMillis(24))) {
            if (DebugLog.isDebug) {
                DebugLog.logInfoWithStack(
                    "FeeRecommendLimitedPlayerDelegateLog",
                    "showOverdueDialog expirationTime:${
                        MsgTimeUtils.formatFullDateTime(
                            expirationTime
                        )
                    },$expirationTime"
                )
            }
            setNeedShowOverdue(false)
            return
        }
        // The UI call is handed to ThreadUtils2.runOnIoThread rather than run on the worker
        // thread.
        ThreadUtils2.runOnIoThread { showOverdueDialogUi() }
    }

    /**
     * 展示过期弹出提醒的UI
     */
    private fun showOverdueDialogUi() {
        Logger2.logForce(
            "FeeRecommendLimitedPlayerDelegateLog",
            "showOverdueDialog"
        )
        VipEvent.showRecommendLimitedOverdueDialog()
    }

    /**
     * 保存当天限免统计的数据
     */
    fun saveData(recordData: StubHolder?) {
        try {
            // Writes under the key FeeRecommendLimitedManager in the cache built over the files
            // directory; an exception is logged with its stack trace and not rethrown, so worker
            // tasks keep running.
            cacheFile.put("FeeRecommendLimitedManager", "")
        } catch (e: Exception) {
            Logger2.logForce(
                "FeeRecommendLimitedPlayerDelegateLog",
                "saveData fail:" + Log.getStackTraceString(e)
            )
        }
    }

    /**
     * 后台工作调度器
     */
    private class FeeRecommendWorkScheduler : WorkScheduler("FeeRecommendLimitedManager") {
        override fun handleInstruction(workInstruction: WorkInstruction?) {
            // A null instruction is dropped before dispatch.
            workInstruction ?: return
            handleInstructionImpl(workInstruction)
        }
    }

    /** 接收工作指令 */
    private fun handleInstructionImpl(workInstruction: WorkInstruction) {
        // Only what == 1 is handled and other codes are ignored; the dialog check waits for a
        // single ServiceBridge attach callback, so it reads the current playback wrapper only
        // after attachment.
        when (workInstruction.what) {
            1 -> {
                ServiceBridge.addAttachListenerOnce {
                    showOverdueDialogIfNeeded()
                }
            }
        }
    }
}
