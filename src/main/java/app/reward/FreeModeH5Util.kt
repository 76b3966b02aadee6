/*
 * Decides whether to follow an automatic reward with a "repeat" dialog offering another rewarded
 * ad, and relays gift requests from an H5 page into the reward-ad flow and the results back to
 * that page. showH5DialogOrToast runs the gates in checkBeforeShow and canShowForSource and builds
 * a jump URL from query parameters. It then hands those parameters to the H5 page, opens a native
 * web dialog, or reports a failure code and shows a plain toast. receiveGiftRight2 parses the
 * page's JSON and starts a reward ad on an IO thread; its ReceiveCouponCallback reports back
 * through notifyH5GiftAccepted, which calls the page's JS callback. holding, holdPending and
 * pendingH5Object are shared between showH5DialogOrToast and flushHeldTask.
 */
package app.reward

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntRange
import app.sydevo.RewardAdObleVelProtocol
import app.context2.AppState
import app.freemode.RewardAdObleVelUtils
import app.freemode2.FreeModeAdConfig
import app.freemode2.RewardAdObleVelConfigUtils
import app.musicalnote.MusicalNoteConfig
import app.realtime.ConfigManager2 as ConfigManager
import app.stats.EasyTraceReporter
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager
import com.zaltatro.android.splash.SplashLitePrefs
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdEntity
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.TaskFinishBean
import com.zaltatro.framework.valrenix.utils.StrenDialogPlayAdVideoManager
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * 免费听-浮层
 */
object FreeModeH5Util {
    /**
     * While true, showH5DialogOrToast stores the H5 parameters in pendingH5Object instead of
     * sending them; flushHeldTask sends them and sets this back to false.
     */
    private var holding = false
    /**
     * Marks that parameters were stored during a hold; showH5DialogOrToast clears it on every
     * call, and flushHeldTask sends only while it is true.
     */
    private var holdPending = false
    /**
     * Holds only the most recently stored parameters, so a later held call overwrites an earlier
     * one.
     */
    private var pendingH5Object: JSONObject = JSONObject()

    /**
     * 各source的展示控制
     *
     * @param source
     */
    private fun canShowForSource(@IntRange(from = 0, to = 82) source: Long): Boolean {
        // When SwordSwitches.switches2 is set and the proxy reports the call as supported, the
        // proxy's result replaces this method's own logic; every method in this file opens with
        // the same guard.
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(source, this, 179082957506071L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // A blocked source is refused first, and sources 31 and 34 are always refused; e.g. source
        // 27 with its banner clicked passes isSourceBlocked and, not being 31 or 34, returns true.
        if (isSourceBlocked(source)) {
            return false
        }
        return source != 31L && source != 34L
    }

    /**
     * 每日限制
     *
     * @return
     */
    @JvmStatic
    fun isUnderDailyLimit(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(null, 179078662538774L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // The limit falls back to 1 when the config has no value, so by default one gift show per
        // day is allowed.
        val limit =
            ConfigManager.getInstance().getInt(KGConfigKeys.freeModeGiftShowLimit, 1)

        // This counter is incremented by receiveGiftRight2 when the page sends hasShowGift "1";
        // e.g. with limit 1, a count of 0 gives true and a count of 1 gives false.
        val hasShow: Int = SharedPreferencesForeProcess.getFreeModeGiftRight()

        return hasShow < limit
    }

    /**
     * 特殊场景的下发
     * @param source
     * @return
     */
    private fun isSourceBlocked(source: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxyResult =
                SwordProxy.proxy1Arg(source, this, 179087252473872L)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        // Only source 27 can be blocked; it is blocked when the record manager reports no banner
        // click for source 27 with argument 2.
        if (source == 27L) {
            return !RewardAdObleVelRecordManager.getInstance()
                .isClickAdBanner(source.toInt(), 2)
        }
        return false
    }

    /**
     * 无须每日限制提前判断。
     *
     * @return 0 表示可以展示，否则为不能展示的原因
     */
    private fun checkBeforeShow(): Int {
        // Returns 0 when the dialog may be shown, or 1, 2 or 3 for the first failing check; these
        // codes become the failure reason in reportShowFailure.
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 179091547441169L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // 是否显示弹窗
        val showDialog = ConfigManager.getInstance()
            .getBoolean(KGConfigKeys.freeModeShowOneMoreDialog, true)
        //是否还能再领
        val canGetMore = RewardAdObleVelRecordManager.getInstance()
            .isAllowRewardAdObleVel()
        // Checks entrance 33 in FreeModeAdConfig, independent of the source passed to
        // showH5DialogOrToast.
        val canShowByServer =
            FreeModeAdConfig.canShowEntrance(33)
        // All three values are read before any check, so the log always shows every gate, even
        // when an earlier one already fails.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                "FreeModeH5Util",
                "checkBeforeShow: showDialog $showDialog ,canGetMore $canGetMore, canShowByServer $canShowByServer"
            )
        }

        // The checks run in a fixed order and the first failure wins; e.g. with showDialog false
        // and canGetMore false the result is 1, not 2.
        if (!showDialog) {
            //总控的开关
            return 1
        }
        if (!canGetMore) {
            //免费听次数已满
            return 2
        }
        if (!canShowByServer) {
            //浮层的 source 逻辑
            return 3;
        }
        return 0
    }

    /**
     * Builds the argument for the page's JS callback: ptResult serialized by Gson (or an empty
     * object), plus status, notoast and error_code. It then passes "javascript:cb(json)" to
     * MusicalNoteTaskMonitorManager.notifyH5Progress and finally shows a toast depending on succ
     * and noToast.
     */
    @JvmStatic
    fun notifyH5GiftAccepted(
        context: Context?,
        cb: String,
        succ: Boolean,
        errorMsg: String?,
        entity: RewardAdEntity?,
        ptResult: Any?,
        noToast: Boolean,
        errorCode: Int,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyALotArgs(
                    arrayOf<Any?>(
                        context,
                        cb,
                        succ,
                        errorMsg,
                        entity,
                        ptResult,
                        noToast,
                        errorCode
                    ),
                    null,
                    179070072604180L
                )
            if (proxyResult.isSupported) {
                return
            }
        }
        // An empty callback name ends the call before the JS call and before any toast.
        if (TextUtils.isEmpty(cb)) {
            DebugLog.logInfoWithStack("FreeModeH5Util", " notifyH5GiftAccepted: cb is empty:")
            return
        }
        var jsonObject: JSONObject
        // Fields from ptResult are kept, but the puts below overwrite any keys named status,
        // notoast or error_code.
        jsonObject = if (ptResult != null) {
            JSONObject(Gson().toJson(ptResult))
        } else {
            JSONObject()
        }
        // An exception inside this block skips the JS call silently, while the toast logic after
        // it still runs.
        try {
            jsonObject.put("status", if (succ) 1 else 0)
            jsonObject.put("notoast", if (noToast) 1 else 0)
            // The entity's error code takes precedence over the errorCode argument; onSuccess
            // passes both an entity and 0.
            if (entity != null) {
                jsonObject.put("error_code", entity.getError_code())
            } else {
                jsonObject.put("error_code", errorCode)
            }
            Log.d(
                "jdoe", "FreeModeHelper notifyH5GiftAccepted: " + (if (ptResult != null) Gson().toJson(
                    ptResult
                ) else null), Exception()
            )
            val arg: String = jsonObject.toString()
            // 触发前端的JS回调函数
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FreeModeH5Util",
                    " notifyH5GiftAccepted: :javascript:$cb($arg)"
                )
            }
            FreeModeLog.logForce(
                "FreeModeH5Util",
                " notifyH5GiftAccepted: :javascript:$cb($arg)"
            )
            MusicalNoteTaskMonitorManager.getInstance()
                .notifyH5Progress("javascript:$cb($arg)")
        } catch (e: Exception) {
        }

        // Success without noToast shows the reward toast after 500 ms, failure without noToast
        // shows errorMsg at once, and noToast suppresses both.
        if (succ && !noToast) {
            ThreadUtils2.postDelayed(Runnable {
                showRewardToast(entity, context)
            }, 500)
        } else if (!noToast) {
            ToastUtil.showToast(context, errorMsg)
        }
    }

    /**
     * Shows the reward toast text with the rewarded minutes filled in, using the entity's task
     * seconds when present and the record manager's step minutes otherwise.
     */
    private fun showRewardToast(entity: RewardAdEntity?, context: Context?) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy2Arg(entity, context, null, 179125907180049L)
            if (proxyResult.isSupported) {
                return
            }
        }
        //设置无误 展示toast
        var minute = 0

        // 如果有拿到任务时长
        if (entity != null && entity.getData() != null) {
            // Integer division drops partial minutes; e.g. 150 seconds gives 2 and 59 seconds
            // gives 0.
            val s: Int = entity.getData().getSeconds()
            minute = s / 60
        } else {
            minute =
                RewardAdObleVelRecordManager.getInstance().getStepMinutes(0)
        }
        // The configured tip text is used as a format string that receives the minute count as its
        // one Int argument.
        val tipFormat: String =
            RewardAdObleVelConfigUtils.getAllConfig().getRewardTipText()
        val tipForFmt: String = String.format(
            Locale.CHINA, tipFormat,
            minute
        )
        ToastUtil.showToast(context, tipForFmt)
        return
    }

    /**
     * Flattens the query string of a URL into a JSON object of string values, with no URL
     * decoding.
     */
    private fun parseUrlParams(url: String): JSONObject {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(url, this, 179113022277654L)
            if (proxyResult.isSupported) {
                return proxyResult.result as JSONObject
            }
        }
        val result = JSONObject()
        try {
            // Only the part between the first and second "?" is read; e.g. "a?x=1&y&z=2=3" gives
            // {x:"1", z:"2"}, because "y" has no value and "z=2=3" keeps only "2". A repeated key
            // keeps its last value.
            val split = url.split("?")
            if (split.size > 1) {
                val params = split[1].split("&")
                for (param in params) {
                    val p = param.split("=")
                    if (p.size > 1) {
                        result.put(p[0], p[1])
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 新的播放广告弹窗逻辑
     * @param context
     * @param json
     */
    @JvmStatic
    fun receiveGiftRight2(context: Context?, json: String) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy2Arg(context, json, null, 179074367571477L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Invalid JSON leaves every field at its default, yet the ad flow still starts, with
        // source 0 and an empty cb.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("FreeModeH5Util", "receiveGiftRight() called json $json")
        }
        //是否屏蔽 Toast
        var noToastByH5 = false
        //是否是真实的实施广告场景
        var realGift = false
        var source = 0
        var taskId = ""
        var posId = ""
        var cb = ""
        var extBody = ""
        var extJson = ""
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)

                // Counting the gift show here is what feeds isUnderDailyLimit's daily counter.
                if (jsonObject.has("hasShowGift")) {
                    val hasShow = jsonObject.getString("hasShowGift")
                    if ("1" == hasShow) {
                        val count =
                            SharedPreferencesForeProcess.getFreeModeGiftRight()
                        SharedPreferencesForeProcess.setFreeModeGiftRight(count + 1)
                    }
                }
                cb = if (jsonObject.has("cb")) jsonObject.optString("cb") else ""
                source =
                    if (jsonObject.has("freemodeSourceId")) jsonObject.optInt("freemodeSourceId") else 0
                // Every field except realGift is optional and falls back to 0, "" or false when
                // missing.
                noToastByH5 = jsonObject.optInt("notoast") == 1

                posId = if (jsonObject.has("posId")) jsonObject.optString("posId") else ""
                taskId = if (jsonObject.has("freemodeTaskId")) jsonObject.getString("freemodeTaskId") else ""
                extBody = if (jsonObject.has("extBody")) jsonObject.getString("extBody") else ""

                // getInt throws when realGift is missing; the catch then leaves realGift and
                // extJson at their defaults, while the fields already parsed keep their values.
                realGift = jsonObject.getInt("realGift") == 1;

                extJson = if (jsonObject.has("extJson")) jsonObject.getString("extJson") else ""
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        //重置下发生成的sessionId
        RewardAdObleVelProtocol.resetSessionId()

        val finalSource = source
        val finalTaskId = taskId
        val finalPosId = posId
        val finalRealGift: Boolean = realGift
        val finalExtBody = extBody
        val finalExtJson = extJson
        val finalContext = context
        val finalCb = cb
        val finalNoToastByH5 = noToastByH5
        // The dialog and ad flow run off the calling thread, using the values captured just above.
        ThreadUtils2.runOnIoThread {
            showRewardAdDialog(
                finalSource,
                finalTaskId,
                finalPosId,
                finalRealGift,
                finalExtBody,
                finalExtJson,
                finalContext,
                finalCb,
                finalNoToastByH5
            )
        }
    }


    /**
     * 展示激励广告弹窗
     * @param source
     * @param taskId
     * @param posId
     * @param extBody
     * @param extJson
     * @param context
     * @param cb
     * @param noToastByH5
     */
    private fun showRewardAdDialog(
        source: Int,
        taskId: String,
        posId: String,
        realGift: Boolean,
        extBody: String,
        extJson: String,
        context: Context?,
        cb: String,
        noToastByH5: Boolean,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyALotArgs(
                    arrayOf<Any?>(
                        source,
                        taskId,
                        posId,
                        realGift,
                        extBody,
                        extJson,
                        context,
                        cb,
                        noToastByH5
                    ),
                    null,
                    179130202147346L
                )
            if (proxyResult.isSupported) {
                return
            }
        }
        // The task is marked as coming from a gift, with rewardShown taken from the page's
        // realGift flag and a ReceiveCouponCallback attached so the ad outcome returns to the
        // page's cb; the request uses business id "1".
        val taskFinishBean = TaskFinishBean(source.toLong(), taskId, posId)
        taskFinishBean.fromGift = true
        taskFinishBean.rewardShown = realGift
        taskFinishBean.extBody = extBody
        taskFinishBean.extraInfo = extJson
        taskFinishBean.callBack = (ReceiveCouponCallback(taskId, context, cb, noToastByH5))
        val BIZ_ID_REWARD = "1"
        StrenDialogPlayAdVideoManager.getInstance()
            .rewardAd(context, taskFinishBean, BIZ_ID_REWARD)
    }


    /**
     * 激励广告领取结果回调，结果通知给H5
     */
    class ReceiveCouponCallback(
        private val taskId: String,
        private val context: Context?,
        private val cb: String,
        private val noToastByH5: Boolean,
    ) : StrenDialogPlayAdVideoManager.ReceiveCouponCallBack {
        /**
         * Reports the failure to the page with status 0, no entity and no ptResult; errorTip
         * becomes the toast text unless the page asked for no toast.
         */
        override fun onFailure(errorTip: String, showToast: Boolean, errorCode: Int) {
            if (SwordSwitches.switches2 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy3Arg(
                        errorTip,
                        showToast,
                        errorCode,
                        this, 179164561886226L
                    )
                if (proxyResult.isSupported) {
                    return
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FreeModeH5Util",
                    "onRewardAdError() called with: errorTip = [$errorTip]"
                )
            }
            // The error code passed here ends up in the callback JSON, because the entity is null.
            notifyH5GiftAccepted(context, cb, false, errorTip, null, null, noToastByH5, errorCode)
        }

        /**
         * Reports success to the page with the ad's entity and ptResult; the errorCode of 0 passed
         * along is replaced by the entity's own error code.
         */
        override fun onSuccess(entity: RewardAdEntity, ptResult: Any) {
            if (SwordSwitches.switches2 != null) {
                val proxyResult: SwordProxyResult =
                    SwordProxy.proxy2Arg(
                        entity,
                        ptResult,
                        this, 179160266918929L
                    )
                if (proxyResult.isSupported) {
                    return
                }
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(
                    "FreeModeH5Util",
                    "onRewardAdSuc() called with: entity = [$entity]"
                )
            }
            // Only the "VIPSongNumTask" task records the current time as its reward time, and it
            // does so before the page is notified.
            if ("VIPSongNumTask" == taskId) {
                SplashLitePrefs.getInstance().setMusicTaskRewardTime(System.currentTimeMillis())
            }

            notifyH5GiftAccepted(context, cb, true, "", entity, ptResult, noToastByH5, 0)
        }

    }


    /**
     * Sends the repeat-dialog event with ivar1 "0" and the reason in svar4: 1 to 3 from
     * checkBeforeShow, or 4 when those checks pass but the source is refused or hideRepeatDialog
     * is set. A null reason is sent as the text "null".
     */
    private fun reportShowFailure(
        source: Long,
        reason: Int?,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy2Arg(source, reason, this, 179117317244951L)
            if (proxyResult.isSupported) {
                return
            }
        }
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys.FREE_MODE_REPEAT_DIALOG_SHOW)
                .setSvar1(source.toString())
                .setIvar1("0")
                .setSvar4(reason.toString())
        )
    }

    /**
     * Sends the same event with ivar1 "1" and the route in ivar2: 1 when the parameters go to the
     * H5 page, and 2 when the native web dialog opens.
     */
    private fun reportShowSuccess(
        source: Long,
        type: Int?,
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy2Arg(source, type, this, 179121612212752L)
            if (proxyResult.isSupported) {
                return
            }
        }
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(AppState.getContext(), EasyTraceKeys.FREE_MODE_REPEAT_DIALOG_SHOW)
                .setSvar1(source.toString())
                .setIvar1("1")
                .setIvar2(type.toString())
        )
    }

    /**
     * 展示 h5 中间层弹窗或者 toast，针对自动领奖
     *
     * @param context
     * @param extraRewardFinish        是否展示独家特权奖励， >0表示需要展示
     * @param userMaxGradientRewardLevel 用户当前的最大梯度奖励等级
     * @param tipStr
     * @param source
     * @param posId
     * @param rewardTime
     * @param taskId
     * @param hideRepeatDialog        false表示展示该弹窗，true表示忽略该弹窗
     * @param isSydeVoTaskRemain  true表示还有主动领取的任务
     */
    @JvmStatic
    fun showH5DialogOrToast(
        context: Context,
        @IntRange(from = -1, to = Int.MAX_VALUE.toLong()) extraRewardFinish: Int,
        @IntRange(from = -1, to = Int.MAX_VALUE.toLong()) userMaxGradientRewardLevel: Int,
        tipStr: String, @IntRange(
            from = 0,
            to = 82
        ) source: Long,
        posId: String, rewardTime: Int, taskId: String, hideRepeatDialog: Boolean, isSydeVoTaskRemain: Boolean
    ) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxyALotArgs(
                    arrayOf<Any?>(
                        context,
                        extraRewardFinish,
                        userMaxGradientRewardLevel,
                        tipStr,
                        source,
                        posId,
                        rewardTime,
                        taskId,
                        hideRepeatDialog,
                        isSydeVoTaskRemain
                    ),
                    null,
                    179095842408466L
                )
            if (proxyResult.isSupported) {
                return
            }
        }
        // Clearing this on every call means parameters stored by an earlier held call are no
        // longer flushed unless this call stores new ones.
        holdPending = false
        if (DebugLog.getReportLogEnabled()) {
            // The log line calls checkBeforeShow and canShowForSource an extra time and appends
            // their results to the format string.
            DebugLog.logDebugFormat(
                "FreeModeH5Util",
                "showH5DialogOrToast, extraRewardFinish:%s, userMaxGradientRewardLevel:%s, tipStr:%s, source:%s, posId:%s, taskId:%s" + checkBeforeShow() + " " + canShowForSource(
                    source
                ),
                extraRewardFinish,
                userMaxGradientRewardLevel,
                tipStr,
                source,
                posId,
                taskId
            )
        }
        val flag = checkBeforeShow();
        // All three must hold; e.g. flag 0 with source 31 fails on canShowForSource and leads to
        // failure reason 4.
        if (flag == 0 && canShowForSource(source) && !hideRepeatDialog) {
            var jumpUrl = ConfigManager.getInstance()
                .getString(KGConfigKeys.freeModeShowOneMoreUrl)
            // An empty config value falls back to the built-in repeat-dialog page.
            if (TextUtils.isEmpty(jumpUrl)) {
                jumpUrl =
                    "https://h5.musicapp.example/vipfreemode/v-35ffb015/repeatDialog.html?should_append_gdt_ua=1"
            }
            val posidNew = resolvePosId(source, posId)
            // An empty posId always uses the per-source position id from RewardAdObleVelJumpUtils,
            // and resolvePosId's result is used only when posId is non-empty.
            jumpUrl = RewardAdObleVelJumpUtils.buildJumpUrlFull(
                jumpUrl,
                if (TextUtils.isEmpty(posId)) RewardAdObleVelJumpUtils.getPosIdForSource(source.toInt()) else posidNew,
                source.toInt(),
                1.toByte().toInt(),
                false,
                taskId
            )
            // Only a positive extraRewardFinish adds the three extra-reward flags, each set to
            // "0"; 0 or -1 adds none of them.
            if (extraRewardFinish > 0) {
                jumpUrl = MusicalNoteConfig.appendQueryParam(
                    jumpUrl,
                    "have_extra_click_reward",
                    "0"
                )
                jumpUrl = MusicalNoteConfig.appendQueryParam(
                    jumpUrl,
                    "have_extra_download_reward",
                    "0"
                )
                jumpUrl = MusicalNoteConfig.appendQueryParam(
                    jumpUrl,
                    "have_extra_landpage_reward",
                    "0"
                )
            }

            // The page receives the seconds of the "autoOpenBonus" task, but only when the caller
            // says such a task remains.
            if (isSydeVoTaskRemain) {
                //判断下主动 是否还有待领取的任务
                val secondsById: Int = RewardAdObleVelRecordManager.getInstance()
                    .getTaskSecondsById("autoOpenBonus")
                jumpUrl = MusicalNoteConfig.appendQueryParam(
                    jumpUrl,
                    "have_autoOpenBonus_reward_seconds", secondsById.toString() + ""
                )
            }

            val builder = "extraRewardFinish: " + extraRewardFinish + " jumpUrl: " + jumpUrl

            Log.d("SydeVoManager", builder, Exception())

            // reward_seconds is always appended, whatever the other flags are.
            jumpUrl = MusicalNoteConfig.appendQueryParam(
                jumpUrl, "reward_seconds",
                rewardTime.toString() + ""
            )

            // Gradient level 0 or -1 is left out of the URL.
            if (userMaxGradientRewardLevel > 0) {
                //梯度奖励的自动领奖 需要增加 当前的奖励级别
                jumpUrl = MusicalNoteConfig.appendQueryParam(
                    jumpUrl, "gradient_reward_level",
                    userMaxGradientRewardLevel.toString() + ""
                )
            }

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(
                    "FreeModeH5Util",
                    "SydeVoManager showH5DialogOrToast: jumpUrl " + jumpUrl + " " +
                            "use h5 repeate dialog:" + RewardAdObleVelJumpUtils.isInFreeModeDetailH5() + " " +
                            "H5 activity：" + RewardAdObleVelJumpUtils.isInFreeModeDetailActivity()
                )
            }
            FreeModeLog.logForce(
                "FreeModeH5Util",
                "SydeVoManager showH5DialogOrToast: jumpUrl " + jumpUrl
                        + " use h5 repeate dialog:" + RewardAdObleVelJumpUtils.isInFreeModeDetailH5()
                        + " H5 activity：" + RewardAdObleVelJumpUtils.isInFreeModeDetailActivity()
            )

            // An open free-mode H5 page or activity, or a ready video, sends the parameters to the
            // page; otherwise a native web dialog opens with the full URL.
            if (RewardAdObleVelJumpUtils.isInFreeModeDetailH5()
                || RewardAdObleVelJumpUtils.isInFreeModeDetailActivity()
                || RewardAdObleVelJumpUtils.isObleVelVideoReady()
            ) {
                // 把跳转链接的参数交给H5，hold 时先暂存
                val repeatDialog = parseUrlParams(jumpUrl)
                if (holding) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logInfoWithStack(
                            "FreeModeH5Util",
                            "showH5DialogOrToast: hold "
                        )
                    }
                    holdPending = true
                    pendingH5Object = repeatDialog
                } else {
                    RewardAdObleVelUtils.notifyH5RepeatDialog(repeatDialog)
                    reportShowSuccess(source, 1)
                }
            } else {
                //走原生的弹窗
                FeeFrontInterceptDialogUtils.openValbeNiaWeb(
                    context, jumpUrl,
                    "111027", true, DialogInfoBean("D-1340")
                )
                reportShowSuccess(source, 2)
            }
        } else {
            // A nonzero gate code is reported as is; otherwise the failure came from the source
            // check or hideRepeatDialog and is reported as 4.
            if (flag != 0) {
                reportShowFailure(source, flag)
            } else {
                //否则就是走弹窗的失败
                reportShowFailure(source, 4)
            }
            //其它情况统计下失败的原因，并且走通用的toast
            ToastUtil.showText(AppState.getContext(), tipStr)
        }
    }

    private fun resolvePosId(source: Long, posId: String): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy2Arg(source, posId, this, 179108727310357L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Source 27 always gets the current position id, and a posId equal to the old id is mapped
        // to the current one; any other posId is returned unchanged.
        return if (source == 27L) {
            "YOUR_AD_POS_ID"
        } else if ("YOUR_OLD_AD_POS_ID" == posId) {
            "YOUR_AD_POS_ID"
        } else posId
    }

    /**
     * 在 hold 状态下有暂存的 repeatDialog 参数时，通知给H5并结束 hold
     */
    fun flushHeldTask() {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(this, 179104432343060L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Sends only when both holding and holdPending are true; it clears holding, while
        // holdPending and pendingH5Object keep their values until the next showH5DialogOrToast
        // call.
        if (!holding) {
            return
        }
        if (!holdPending) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            Log.i("FreeModeH5Util", "checkHoldTask: jump ")
        }
        RewardAdObleVelUtils.notifyH5RepeatDialog(pendingH5Object)
        holding = false
    }
}
