/*
 * Runs the rewarded-video flow for the free listening mode. jumpAdAndGetReward2 checks the mode,
 * the all-day and per-task limits, pauses playback and saves the queue, then plays an ad through
 * an IFeeV4PlayVideo looked up from CommonModuleFactory. When the ad finishes, getReward2 sends an
 * ObleVelAllRequest on an io thread and handles the ObleVelAllRewardResult on the main thread.
 * That handling stores the new expiry in ObleVelAllManager, refreshes the time display and posts a
 * FlagPair on EventBus, after which playback is restored. Outcomes reach the caller through
 * GetRewardCallBack, and ObleVelAllUtils gets a stat report at each exit.
 */
package com.zaltatro.framework.valrenix.freelistenall

import android.app.Activity
import android.content.Context
import android.util.Log
import com.zaltatro.android.ads.feev4.FeeV2PlayVideoParam
import com.zaltatro.android.welberex.utils.WelbeRexComUtils
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KGProgressDialog
import com.zaltatro.framework.valrenix.VipJumpUtils
import com.zaltatro.framework.valrenix.oblevel.rewardad.IFeeV4PlayVideo
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardResult
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.context2.AppState
import app.braleren.ObleVelUtils
import app.welmevel.FlagPair
import app.welmevel.ObleVelAllRequest
import app.reward.FreeModeLog
import app.reward.UniRewardPosIdUtils
import app.router.CommonModuleFactory
import garrinia.ObleVelAllProtocol

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

object ObleVelAllJumpUtil {

    /**
     * Receives the reward outcome. onSuccess gets the server result only when its status is 1.
     * onError gets a tip, whether to toast it, and a code: -2 for an unfinished ad or a failed
     * request, otherwise the server errcode or -1.
     */
    interface GetRewardCallBack {
        fun onSuccess(entity: ObleVelAllRewardResult?)
        fun onError(errorTip: String?, showToast: Boolean, errorCode: Int)
    }

    /**
     * onAdComplete is called only when the ad finished and jumpAdAndGetReward2 was told noAward,
     * so no reward request is sent.
     */
    interface PlayAdCallback : GetRewardCallBack {
        fun onAdComplete()
    }

    // Forwards to the given callback and records whether the reward succeeded
    private class RewardCallbackWrapper(
        private val back: GetRewardCallBack?,
        private val flag: Ref.BooleanRef
    ) :
        GetRewardCallBack {
        override fun onSuccess(entity: ObleVelAllRewardResult?) {
            // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported,
            // the body is skipped. The same guard opens every method and lambda in this object,
            // some returning the proxied result instead.
            if (SwordSwitches.switches2 != null) {
                val proxyResult =
                    SwordProxy.proxy1Arg(entity, this, 176767970099220L)
                if (proxyResult.isSupported) {
                    return
                }
            }
            back?.onSuccess(entity)
            // The flag is written after forwarding, so the wrapped callback runs before the
            // recorded state changes.
            flag.element = true
        }

        override fun onError(errorTip: String?, showToast: Boolean, errorCode: Int) {
            if (SwordSwitches.switches2 != null) {
                val proxyResult =
                    SwordProxy.proxy3Arg(errorTip, showToast, errorCode, this, 176772265066517L)
                if (proxyResult.isSupported) {
                    return
                }
            }
            back?.onError(errorTip, showToast, errorCode)
            flag.element = false
        }
    }

    /**
     * Restores the player after the ad, based on whether it was playing before and whether the
     * reward succeeded. For example, if it was playing, climax mode is off, the reward succeeded
     * and the player is busy, it resumes at the saved queue index. If it was not playing, it only
     * reopens that index without starting.
     */
    private fun resumePlayback(isPlaying: Boolean, rewardSucc: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy2Arg(isPlaying, rewardSucc, this, 176282638787603L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // While WelbeRex mode is active, the player is left untouched.
        if (WelbeRexComUtils.isWelbeRexActive()) {
            return
        }
        if (isPlaying) {
            // A failed reward or active climax mode stops playback instead of resuming it.
            if (FeeSupportServerUtils.isClimaxModeActive() || !rewardSucc) {
                PlaybackServiceUtil.stopPlayback4()
            } else {
                // A resume happens only if the player is busy or the current item is an ObleVel
                // part; otherwise playback is stopped.
                if (PlaybackServiceUtil.isPlayerBusy() || ObleVelUtils.isObleVelPart(
                        PlaybackServiceUtil.getCurrentWrapper()
                    )
                ) {
                    PlaybackServiceUtil.playFromPosition(PlaybackServiceUtil.getQueueIndex().toLong())
                } else {
                    PlaybackServiceUtil.stopPlayback4()
                }
            }
        } else if (!FeeSupportServerUtils.isClimaxModeActive() && PlaybackServiceUtil.isPlayerBusy()) {
            PlaybackServiceUtil.openByIndex(PlaybackServiceUtil.getQueueIndex(), false, false)
        }
    }

    /**
     * Returns null when no IFeeV4PlayVideo implementation is registered. In that case
     * jumpAdAndGetReward2 stops after pausing and never calls its callback.
     */
    @JvmStatic
    fun getPlayVideo(): IFeeV4PlayVideo? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(null, 176286933754900L)
            if (proxyResult.isSupported) {
                return proxyResult.result as IFeeV4PlayVideo?
            }
        }
        return CommonModuleFactory.getInstance()
            .getSingleImpl(IFeeV4PlayVideo::class.java)
    }

    /**
     * Only the two named tasks get follow-up UI after a successful reward. Every other task just
     * logs.
     */
    private fun showDialogAfterReward(
        param: FeeV2PlayVideoParam,
        entity: ObleVelAllRewardResult.Data
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy2Arg(param, entity, this, 176295523689494L)
            if (proxyResult.isSupported) {
                return
            }
        }
        logDebug("showH5DialogAfterReward() called with: param = " + param.task + ", entity = " + entity)

        if (param.task == "TodayVideoTask" || param.task == "HighPotentialNormal") {
            val show: Boolean = ObleVelAllManager.isTodayVideoTaskEnabled()
            val rewardDuration: Int = entity.duration
            // When TodayVideoTask is disabled, a toast with the minute count replaces the dialog.
            // For example, a duration of 1800 gives 30. HighPotentialNormal skips this toast even
            // when the flag is off.
            if (!show && param.task != "HighPotentialNormal") {
                val value: Int = rewardDuration / 60
                logDebug("showH5DialogAfterReward() show toast,$value")
                ToastUtil.showToast(AppState.getContext(), "已获得" + value + "分钟免费听歌时长")
                return
            }
            // Play-video-only params never show the repeat dialog.
            if (param.isPlayVideoOnly) {
                logDebug("showH5DialogAfterReward() isNoRepeatDialog")
                return
            }

            // The element stays null except for HighPotentialNormal, where it is 3. It is passed
            // through to showRepeatDialog.
            val tx = Ref.ObjectRef<Int>()
            if (param.task == "HighPotentialNormal") {
                tx.element = 3
            }
            // A zero delay still posts the dialog to the UI thread, after the current reward
            // handling returns.
            TaskExecutor.runOnUiThreadDelayed({
                showRewardDialog(rewardDuration, tx)
            }, 0)
        } else {
            logDebug(" showH5DialogAfterReward gift task " + param.task + ",no need repeat dialog")
        }
    }

    /**
     * Converts the duration to whole minutes by integer division before handing it to the repeat
     * dialog, so 90 becomes 1.
     */
    private fun showRewardDialog(rewardDuration: Int, tx: Ref.ObjectRef<Int>) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy2Arg(rewardDuration, tx, null, 176329883428374L)
            if (proxyResult.isSupported) {
                return
            }
        }
        ObleVelAllUtils.showRepeatDialog(rewardDuration / 60, tx.element)
    }

    @JvmStatic
    fun fillParamDefaults(param: FeeV2PlayVideoParam) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(param, null, 176278343820306L)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (UniRewardPosIdUtils.canUseUniReward(100)) {
            param.setPosIdAndMarkPending(UniRewardPosIdUtils.getRewardPosId(100))
        } else {
            param.posId = "AD_POS_ID_PLACEHOLDER"
        }
    }

    @JvmStatic
    fun jumpAdAndGetReward2(
        context: Context,
        params: FeeV2PlayVideoParam,
        fromRepeat: Boolean,
        callBack: GetRewardCallBack?,
        noAward: Boolean
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy5Arg(
                context,
                params,
                fromRepeat,
                callBack,
                noAward,
                null,
                176269753885712L
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        logDebug("jumpAdAndGetReward() called with: context = $context, params = $params")
        val currentTask = params.task
        if (WelbeRexComUtils.isWelbeRexActive()) {
            logDebug("jumpAdAndGetReward() InWelbeRexMode ")
            ToastUtil.showToast(
                context,
                "您正处于跟听状态，无法进入免费畅听，可退出跟听后再次尝试"
            )
            return
        }
        // Once the all-day reward has been taken, a first-time request shows the join-time dialog
        // and reports stat "1" instead of playing an ad.
        if (!fromRepeat && (ObleVelAllManager.getAllDayRewarded() == true)) {
            logDebug("jumpAdAndGetReward() called with: hasGetAllDayReward ")
            val instance: ObleVelAllUtils = ObleVelAllUtils
            instance.requestJoinTimeDialog()
            instance.reportTaskStat(
                "1",
                "1",
                "TodayVideoTask"
            )
            return
        }

        // A null remain-time text is read as no remaining time.
        val time = ObleVelAllTimeManager.obtain().getRemainTimeText()
        val noReamainTime = time == null

        var canDoMore = true
        // With an all-day task, any one of the three GPayAllDay tasks being available allows
        // another ad. Otherwise only the current task's availability counts.
        if (ObleVelAllManager.hasAllDayTask()) {
            canDoMore = (ObleVelAllManager.isTaskAvailable("GPayAllDayFree")
                    || ObleVelAllManager.isTaskAvailable("GPayAllDayNormal")
                    || ObleVelAllManager.isTaskAvailable("GPayAllDayFinished"))
        } else {
            canDoMore = ObleVelAllManager.isTaskAvailable(currentTask)
        }
        // Without fromRepeat, a non-null remain-time text or no available task opens the VIP page
        // with funnel source 214356 and reports stat "3".
        if (!fromRepeat && (!noReamainTime || !canDoMore)) {
            logDebug(
                "jumpAdAndGetReward() canDoMoreTaskByName false "
            )
            val vipListener = VipJumpUtils.createEntity().setFunnelSourceId(214356).setFromType(4)
            vipListener.jump(AppState.getContext())
            val instance: ObleVelAllUtils = ObleVelAllUtils
            instance.reportTaskStat(
                "3",
                "3",
                currentTask
            )
            logDebug("jumpAdAndGetReward:  count over ")
            return
        }
        if (!fromRepeat) {
            val instance: ObleVelAllUtils = ObleVelAllUtils
            instance.reportTaskStat(
                "2",
                "2",
                currentTask
            )
        }
        // The playing state must be read before pause(), because resumePlayback relies on it to
        // decide whether to restart.
        val isPlaying: Boolean = PlaybackServiceUtil.isPlayingNow()
        PlaybackServiceUtil.pause()
        PlaybackServiceUtil.saveQueueState()
        val iPlayVideo: IFeeV4PlayVideo? = getPlayVideo()
        if (iPlayVideo != null) {
            // Runs when the ad ends. Only finish is used below; the other ad details go only to
            // the proxy guard.
            iPlayVideo.loadAndPlayVideo(params, { finish, currentpos, adInfo, rewardAdGet, adMethod, preMaterialValid, posId, sdkPosId, showAdJson ->
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxyALotArgs(
                        arrayOf(
                            noAward, callBack, context, params, isPlaying, finish, currentpos,
                            adInfo, rewardAdGet, adMethod, preMaterialValid, posId, sdkPosId, showAdJson
                        ),
                        null,
                        176304113624592L
                    )
                    if (proxyResult.isSupported) {
                        return@loadAndPlayVideo
                    }
                }
                logDebug("jumpAdAndGetReward() called with: finish = $finish")
                var json: String? = ""
                try {
                    val jsonObject = JSONObject()
                    // The is_done flag is put into the JSON only for the log line at the end.
                    jsonObject.put("is_done", if (finish) 1 else 0)
                    val flag = Ref.BooleanRef()
                    // A finished ad claims the reward with from "1", or signals completion when
                    // noAward is set. An unfinished ad reports error -2 without a toast.
                    if (finish) {
                        if (!noAward) {
                            getReward2(
                                context,
                                "1",
                                params,
                                RewardCallbackWrapper(callBack, flag)
                            )
                        } else {
                            if (callBack is PlayAdCallback) {
                                callBack.onAdComplete()
                            }
                        }
                    } else {
                        callBack?.onError("任务未完成", false, -2)
                    }
                    // Playback is restored in every branch that reaches this line. An exception
                    // from the reward call would skip it, because the catch only prints the trace.
                    resumePlayback(isPlaying, flag.element)
                    json = jsonObject.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                logDebug("playVideoAd json:$json")
            }, context)
        }
    }

    @JvmStatic
    fun getReward2(
        context: Context?,
        from: String,
        param: FeeV2PlayVideoParam,
        callBack: GetRewardCallBack?
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy4Arg(
                context,
                from,
                param,
                callBack,
                null,
                176291228722197L
            )
            if (proxyResult.isSupported) {
                return
            }
        }

        val isActivity = context is Activity
        // The ObjectRef lets the UI-thread block create the dialog and both result handlers
        // dismiss it. The dialog is created for any context but shown and dismissed only when the
        // context is an Activity.
        val progressDialog = Ref.ObjectRef<KGProgressDialog>()
        TaskExecutor.runOnUiThread {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy3Arg(progressDialog, context, isActivity, null, 176308408591889L)
                if (proxyResult.isSupported) {
                    return@runOnUiThread
                }
            }
            progressDialog.element = KGProgressDialog(context, DialogInfoBean("D-405"))
            if (isActivity) {
                progressDialog.element!!.setMessageResId(R.string.waiting)
                progressDialog.element?.show()
            }
        }

        logDebug(" getReward " + param + " " + DebugLog.currentStackTrace())
        val request: ObleVelAllRequest =
            ObleVelAllRequest(param.task, param.taskId, param.freeModeDuration)
        logDebug("getModeReward() called with: request = $request")

        ObleVelAllUtils.reportRewardStat(
            "${param.from}",
            from,
            param.posId,
            param.freeModeDuration,
            param.task
        )
        // just(null) only starts the chain. The blocking protocol request runs on the io
        // scheduler, and its result is delivered on the main thread.
        Observable.just(null).subscribeOn(Schedulers.io()).map {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy2Arg(request, it, null, 176312703559186L)
                if (proxyResult.isSupported) {
                    return@map proxyResult.result as ObleVelAllRewardResult?
                }
            }
            ObleVelAllProtocol.requestModeReward(request)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 { entity: ObleVelAllRewardResult? ->
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy7Arg(
                        isActivity, progressDialog, param, from, callBack, context, entity, null,
                        176316998526483L
                    )
                    if (proxyResult.isSupported) {
                        return@Action1
                    }
                }
                logDebug("getReward() called with: entity = $entity")
                val mode = entity?.data?.timestamp
                val timeStamp: Long? = SystemUtils.getServerTime()
                logDebug("getReward() called with: time  = $mode , current:" + timeStamp)
                if (isActivity) {
                    progressDialog.element?.dismiss()
                }
                // Only status 1 counts as success. The expiry from duration_info is stored as both
                // the last and the current expiry before the time display is refreshed.
                if (entity?.status == 1) {
                    // Captured before the expiry setters run, so it reflects the state before this
                    // reward.
                    val oldTime: Int = ObleVelAllManager.getRewardStatus()
                    ObleVelAllManager.setNeedShowExpiredDialog(true)
                    val expired: Long = entity.data.duration_info.expired_at
                    ObleVelAllManager.setLastExpireTime(expired)
                    ObleVelAllManager.setExpireTime(expired)

                    logDebug("getReward: expire time $expired")
                    ObleVelAllTimeManager.obtain().refreshTimeShow()
                    EventBus.getDefault().post(FlagPair(true, true))
                    ObleVelAllManager.updateTask(entity.data.task)
                    // Qualification retry reason 5 follows a success. Reason 6 is used on errcode
                    // 40005 in the failure branch.
                    ObleVelAllManager.requestQualificationRetry(5, entity.data.task)
                    // Earning the GPayAllDayFinished task unlocks the all-day state.
                    if ("GPayAllDayFinished" == entity.data.task?.id) {
                        ObleVelAllManager.setAllDayUnlocked(true)
                    }

                    showDialogAfterReward(param, entity.data)
                    ObleVelAllUtils.saveExpireTime2(expired, "getReward")
                    ObleVelAllUtils.reportTaskReward(
                        "${param.from}",
                        from,
                        param.posId,
                        entity.data.duration,
                        param.task
                    )
                    // Compares the earlier value with the server time in seconds. For example,
                    // 1700000100 against a server time of 1700000000000 ms gives true.
                    val hasTime =
                        oldTime > TimeUnit.MILLISECONDS.toSeconds(
                            SystemUtils.getServerTime()
                        )

                    logDebug(
                        "rewardAdNew auth from server = "
                                + expired
                                + ",   hasTimeBefore:"
                                + hasTime
                    )

                    ObleVelAllUtils.sendHasTimeBroadcast(
                        hasTime,
                        true,
                        "getReward"
                    )
                    callBack?.onSuccess(entity)
                    ObleVelAllManager.logTaskType(
                        entity.data.timestamp,
                        param.task
                    )
                } else {
                    // The reported errCode is 1 for a null result, 40005 for that server code, and
                    // otherwise the server errcode. The callback instead receives the raw errcode,
                    // or -1 when the result is null.
                    val errorTip: String? = context?.getString(R.string.net_error_get_fail)
                    var errCode = -1
                    if (entity == null) {
                        errCode = 1
                    } else if (entity.errcode == 40005) {
                        ObleVelAllManager.requestQualificationRetry(6, null)
                        errCode = 40005
                    } else {
                        errCode = if (entity.status != 1) {
                            entity.errcode
                        } else if (entity.data == null) {
                            3
                        } else {
                            -1
                        }
                    }

                    callBack?.let {
                        logDebug(" " + "call: error 222 :")
                        it.onError(errorTip, true, entity?.errcode ?: -1)
                    }
                    ObleVelAllUtils.reportTaskError(
                        "${param.from}",
                        from,
                        param.posId,
                        param.task,
                        errCode
                    )
                }
                logDebug("rewardReward rewardAdEntity:$entity")
            }, Action1 { throwable: Throwable? ->
                if (SwordSwitches.switches2 != null) {
                    val proxyResult = SwordProxy.proxy7Arg(
                        param, from, callBack, context, isActivity, progressDialog, throwable, null,
                        176325588461077L
                    )
                    if (proxyResult.isSupported) {
                        return@Action1
                    }
                }
                logDebug("throwable:" + Log.getStackTraceString(throwable))
                ObleVelAllUtils.reportTaskError(
                    "${param.from}",
                    from,
                    param.posId,
                    param.task,
                    5
                )
                callBack?.let {
                    it.onError(context?.getString(R.string.net_error_get_fail), true, -2)
                }
                if (isActivity) {
                    progressDialog.element?.dismiss()
                }
            })
    }

    /**
     * Writes every message at forced level under the ObleVelAllJumpUtil tag.
     */
    fun logDebug(msg: String) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(msg, this, 176299818656791L)
            if (proxyResult.isSupported) {
                return
            }
        }
        FreeModeLog.logForce("ObleVelAllJumpUtil", msg)
    }
}
