/*
 * Decides whether and how to show the free-listening reward dialog, builds the dialog's jump URL,
 * and sends trace events and status broadcasts about free-listening time. Entry points such as
 * handleTimeOver, showGiftDialog, showProgressDialog, showRepeatDialog and requestJoinTimeDialog
 * build a URL with appendJumpParameters on top of the configured base URL. They pass it to
 * showObleVelAllDialog2, which checks canShowDialog and the play-video object's playState before
 * handing a UrlAction to showRewardVideo. When playState is 4 for a gift or over dialog, the
 * failed attempt schedules itself again after one second, and the shared retryCount limits how
 * long that chain runs. Other helpers read remote config, build user-type bit flags, store the
 * expiry time and report trace events.
 */
package com.zaltatro.framework.valrenix.freelistenall

import android.content.Context
import android.text.TextUtils
import app.account3.BelriVikStateUtils
import app.broadcast.BroadcastUtils
import app.context2.AppState
import app.funnel.FunnelEntity
import app.braleren.FreeModeDialogHelper
import app.welmevel.UrlAction
import app.musicalnote.MusicalNoteConfig
import app.belrivik.lormetec.VipFeeCommonPreference
import app.valrenix.feefront.FeeFrontInterceptDialogHelper
import app.realtime.ConfigManager2
import app.reward.FreeModeLog
import app.reward.UniRewardPosIdUtils
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import logger.Logger2
import ads.FeatureFlags
import ads.LazySingleton
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.android.splash.SplashLitePrefs
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.constant.KGIntent
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.youngmode.YoungModeManager
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogUtils
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllQualificationResult
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardAuthEntity
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardResult
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能描述：领取免费时长工具类
 */
object ObleVelAllUtils {

    /**
     * Read only by getUserTypeFlags, through this.promotionFlag, because a local variable of the
     * same name hides it there. When it equals 1, that method sets bit 2 in its result.
     */
    private var promotionFlag = 0

    /**
     * Shared by every delayed retry chain. handleTimeOver and showGiftDialog set it to 0,
     * retryShowDialog increments it before each attempt, and showObleVelAllDialog2 schedules
     * another attempt only while it is at most 5. Starting from 0, delayed attempts run with the
     * count at 1 through 6, and the attempt at 6 schedules nothing more.
     */
    private var retryCount = 0

    // 累计时长
    private var accumulatedTime = 0L

    /**
     * 获取是否要弹窗
     *  request_with_dialog:弹窗请求true(默认)；不弹窗请求false。如果不传，兼容逻辑，默认为true
     */
    fun isRequestWithDialog(): Boolean {
        // The same config key also feeds getGiftDelay, and each call parses the JSON again. An
        // unparseable string gives true through the catch, and a missing key gives true through
        // the optBoolean default.
        val configString = ConfigManager2.getInstance().getString(KGConfigKeys.AD_LISTEN_ALL_CONFIG)
        return try {
            JSONObject(configString).optBoolean("request_with_dialog", true)
        } catch (e: JSONException) {
            e.printStackTrace()
            true
        }
    }

    /**
     * gift 弹窗延迟展示时间
     */
    fun getGiftDelay(): Long {
        val configString = ConfigManager2.getInstance().getString(KGConfigKeys.AD_LISTEN_ALL_CONFIG)
        return try {
            // Gives 6000 when the key is missing, and the catch gives 6000 when the config string
            // is not valid JSON.
            JSONObject(configString).optLong("gift_delay", 6000)
        } catch (e: JSONException) {
            e.printStackTrace()
            6000
        }
    }

    fun getUserType(): Int {
        return getUserTypeFlags(true)
    }

    /**
     * Builds a bit set from three independent checks: 1 for an external buyer, 2 when the field
     * equals 1, and 8 for a dual new user. For example, an external buyer who is also a dual new
     * user gives 1 or 8 = 9. checkToday is passed unchanged to both preference checks.
     */
    fun getUserTypeFlags(checkToday: Boolean): Int {
        var promotionFlag = 0
        if (VipFeeCommonPreference.getInstance().isExternalBuyUserToday(checkToday)) {
            promotionFlag = promotionFlag or 1
        }
        if (this.promotionFlag == 1) {
            promotionFlag = promotionFlag or 2
        }
        if (SplashLitePrefs.getInstance().isDualNewUserToday(checkToday)) {
            promotionFlag = promotionFlag or 8
        }
        logDebug("getUserType promtion:$promotionFlag")
        return promotionFlag
    }

    fun isGiftSwitchOn(): Boolean {
        // The second argument, true, is the fallback the lookup is given, so the gift mark is on
        // unless the config says otherwise.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.FREE_LISTEN_ALL_MARK_SWITCHER, true)
    }

    fun getSavedAllDayTime(): Long {
        var timeLeft: Long = 0
        val saved = SharedPreferencesForeProcess.getObleVelAllGiftRewardTime()
        if (!TextUtils.isEmpty(saved)) {
            // The expected format is "FreeTaskAllDay#<value>". A missing '#', fewer than two
            // parts, or another prefix all give 0. The value is read with CmtUtils.parseLong.
            if (saved!!.contains("#")) {
                // Extra separators are ignored. For example, "FreeTaskAllDay#30#7" splits into
                // three parts, and only "30" is parsed.
                val data = saved.split("#")
                if (data.size < 2) {
                    return 0L
                }
                if ("FreeTaskAllDay" == data[0]) {
                    timeLeft = CmtUtils.parseLong(data[1])
                }
            }
        }
        return timeLeft
    }

    /**
     * 免听弹窗不能展示的原因码，0 表示可以展示
     */
    fun getShowBlockReason(): Int {
        // Uses the same checks as a real show attempt, but passing null skips the screen check
        // (106). A missing play-video object gives 0 here, while showObleVelAllDialog2 treats it
        // as 100 and blocks the dialog.
        val dialogReason = canShowDialog(null)
        if (dialogReason != 0) {
            return dialogReason
        }
        val checkCode = ObleVelAllJumpUtil.getPlayVideo()?.playState ?: 0
        if (checkCode != 0) {
            return checkCode
        }
        return 0
    }

    /**
     * 展示免听请求的弹窗.
     */
    private fun showObleVelAllDialog2(
        url: String,
        type: String,
        ignoreAdCheck: Boolean = false,
        force: Boolean = false,
        dialogId: String? = null,
        unique: String? = null
    ): Boolean {
        logDebug("showObleVelAllDialog() called with: url = $url, type = $type ${DebugLog.currentStackTrace()}")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.oblevel", "展示弹窗调用 --- 1, ${Thread.currentThread().name}")
        }
        // With ignoreAdCheck set, this block and the playState test below are both skipped, so the
        // function returns true even if getPlayVideo() is null and nothing is shown.
        if (!ignoreAdCheck) {
            val canNotShowFreeModeDialog = canShowDialog(null)
            if (canNotShowFreeModeDialog != 0) {
                EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_FAIL).setSvar1("4")
                    .setSvar2("canNotShowDialog $type").setAbsSvar3(canNotShowFreeModeDialog.toString()))
                logDebug("showObleVelAllDialog() canNotShowDialog code $canNotShowFreeModeDialog")
                return false
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.oblevel", "展示弹窗调用 --- 1 - 1")
        }
        val showVideo = ObleVelAllJumpUtil.getPlayVideo()
        // A null play-video object maps to 100, which fails the `<= 0` test below. Only zero or
        // negative states let the dialog through.
        val checkCode = showVideo?.playState ?: 100
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.oblevel", "展示弹窗调用 --- 1 - 1 [ignoreAdCheck:$ignoreAdCheck, checkCode:$checkCode]")
        }
        logDebug("showObleVelAllDialog() checkCode $checkCode ignoreAdCheck $ignoreAdCheck ,feeV4PlayVideo:$showVideo")
        if (ignoreAdCheck || checkCode <= 0) {
            logDebug("showObleVelAllDialog() showEvvivoDialog ")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.oblevel", "展示弹窗调用 --- 2, $showVideo")
            }
            // unique becomes the action's target and dialogId becomes its label. Each is set only
            // when it is non-null.
            val action = UrlAction(url, type, force)
            if (unique != null) {
                action.setTarget(unique)
            }
            if (dialogId != null) {
                action.setLabel(dialogId)
            }
            // The qualification raw data from ObleVelAllManager travels with the action, so the
            // dialog receives the latest task data.
            showVideo?.showRewardVideo(ActivityHolder.getInstance().getTopActivity(), action, ObleVelAllManager.getQualificationRawData())
            return true
        }
        // svar1 "8" marks a rejection by playState, and "4" above marks a rejection by
        // canShowDialog. The code itself is carried in absSvar3.
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_FAIL).setSvar1("8").setSvar2(" other ad request :$type").setAbsSvar3(checkCode.toString()))
        logDebug("showObleVelAllDialog() checkCode $checkCode type:$type  retryCount:$retryCount")
        // gift、over 场景延迟重试弹窗，最多重试 5 次
        if (checkCode == 4 && ("gift" == type || "over" == type)) {
            if (retryCount <= 5) {
                showDialogDelayed(url, type, false)
            }
        }
        return false
    }

    /**
     * 重试展示弹窗并累加重试次数
     */
    private fun retryShowDialog(url: String, type: String, ignoreAdCheck: Boolean) {
        // Increments before the attempt, so the limit test in showObleVelAllDialog2 sees the
        // updated count.
        retryCount++
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("ObleVelAllUtils", " delayAndTryShow : retryCount  $retryCount:")
        }
        // The retry passes force as false and leaves dialogId and unique null, whatever the first
        // call used.
        showObleVelAllDialog2(url, type, ignoreAdCheck, false)
    }

    private fun getBaseUrl(): String {
        var url = ConfigManager2.getInstance().getString(KGConfigKeys.AD_LISTEN_ALL_REWARD_REPEAT_URL)
        // An empty or missing config value falls back to the built-in default URL, so the non-null
        // assertion below holds.
        if (TextUtils.isEmpty(url)) {
            url = "https://miniapp.music.example/node/v2?cpre=1&type=3&id=315&pre_load=1"
        }
        return url!!
    }

    private fun sendModeChangeBroadcast(modeOn: Boolean) {
        val i = KGIntent("com.zaltatro.android.music.free_listen_mode_change")
        i.putExtra("mode_on", modeOn)
        // change_reason is always "vip". The reason given to sendModeStatusChangeBroadcast is only
        // logged and never reaches the intent.
        i.putExtra("change_reason", "vip")
        BroadcastUtils.sendBroadcast(i)
    }

    /**
     * AB 实验 quanjvmodle0vipPopup 未命中、为空或 type 为 0 时返回 true
     */
    fun shouldShowVipPopup(): Boolean {
        val testV2 = TmeABTestManager.getTestValue("quanjvmodle0vipPopup") ?: return true
        return if (testV2.isEmpty) true else {
            val mapParams = testV2.getMapParams() ?: return true
            // Any non-zero type in the experiment parameters turns the popup off. A missing type
            // counts as 0.
            mapParams.optInt("type", 0) == 0
        }
    }

    /**
     * Any config value other than 1 counts as disabled, so 0, 2 and an unset value all return
     * true.
     */
    fun isGlobalModeDisabled() = ConfigManager2.getInstance().getInt(ConfigKey("listen.switch.global_mode_v3")) != 1

    fun requestJoinTimeDialog() {
        // hasJoinTime true adds has_join_time with the minutes left. ignoreAdCheck true below
        // means the dialog is not blocked by canShowDialog or playState.
        val jumpUrl = appendJumpParameters(getBaseUrl(), 0, "jointime", true)
        showObleVelAllDialog2(jumpUrl, "jointime", true, false)
        // Reported with svar1 "5" whether or not the dialog was shown.
        EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_SHOW).setSvar1("5"))
    }

    /**
     * 时长用完时按任务类型选择弹窗
     */
    fun handleTimeOver() {
        // Starts a fresh retry budget before a possible "over" retry chain.
        retryCount = 0
        // The branches are checked in order: low-potential task, high-potential task, all-day
        // task, then the plain "over" dialog. A low-potential task that is not available shows
        // nothing and does not fall through to the later branches.
        if (ObleVelAllManager.hasLowPotentialTask()) {
            if (ObleVelAllManager.isLowPotentialAvailable()) {
                showPendingDialog()
            }
        } else if (ObleVelAllManager.hasHighPotentialTask()) {
            showPlaybackRewardDialog()
        } else if (ObleVelAllManager.hasAllDayTask()) {
            // An all-day task opens the progress dialog with entrance scene "10", which is also
            // reported as svar1.
            showProgressDialog(0, "10")
        } else {
            val jumpUrl = appendJumpParameters(getBaseUrl(), 0, "over")
            showObleVelAllDialog2(jumpUrl, "over", false, false)
            EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_SHOW).setSvar1("3"))
        }
    }

    /**
     * @param ignoreAdCheck 是否忽略广告检查（true表示忽略）
     */
    fun showGiftDialog(
        rewardTime: Int?,
        data: ObleVelAllRewardResult.Data?,
        name: String? = null,
        mode: Int? = null,
        entranceId: String = "",
        giftAllDayNum: Int? = null,
        ignoreAdCheck: Boolean = false,
        force: Boolean = false,
        unique: String? = null
    ) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.oblevel", "展示弹窗")
        }
        // Members who hold only the listening benefit get no gift dialog. Because this returns
        // first, the retry counter is not reset and no show event is reported.
        if (BelriVikStateUtils.isOnlyListenMember()) {
            Logger2.logForce("ObleVelAllUtils", "showGiftDialog onlyListenMember")
            return
        }
        // Integer division by 60, so 300 gives 5, 59 gives 0, and null gives 0. The result is sent
        // as add_time.
        val timeSeconds = rewardTime?.div(60) ?: 0
        val taskId = data?.task?.id
        logDebug("try showGiftDialog $taskId")
        retryCount = 0
        // The name becomes both the URL's name parameter and the dialog type, and the type decides
        // whether the retry path applies.
        val reason = name ?: "gift"
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.oblevel", "展示弹窗调用")
        }
        val jumpUrl = appendJumpParameters(
            getBaseUrl(),
            timeSeconds,
            reason,
            mode = mode,
            entranceId = entranceId,
            giftAllDayNum = giftAllDayNum
        )
        val showResult = showObleVelAllDialog2(
            jumpUrl,
            reason,
            ignoreAdCheck,
            force,
            dialogId = "D-2618",
            unique = unique
        )

        // svar2 is "1" when showObleVelAllDialog2 accepted the request and "0" when it rejected
        // it.
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_SHOW).setSvar1("1").setSvar2(if (showResult) "1" else "0")
        )
    }

    fun showNoTimeLeftDialog(context: Context?) {
        // The entity values are fixed for this no-time-left entry. Only the VIP page call below
        // uses them.
        val childFunnelEntity = FeeFrontInterceptDialogEntity()
        childFunnelEntity.entranceSource = 171
        childFunnelEntity.freeSongCount = 214355
        childFunnelEntity.vipSongNum = 0
        childFunnelEntity.isLocked = true
        childFunnelEntity.setSourceCode("111051")
        logDebug("showNoTimeLeftDialog context $context ")
        if (null != context) {
            val dialogUrl = FeeFrontInterceptDialogUtils.getVipPrepayIndexUrl()
            FeeFrontInterceptDialogUtils.goToVipPageFromLocalDialog(context, dialogUrl, childFunnelEntity, true, DialogInfoBean("D-1346"))
            // svar1 "4" is the success report. A null context is reported instead as a failure
            // with svar1 "6" and absSvar3 "200".
            EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_SHOW).setSvar1("4"))
        } else {
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_FAIL).setSvar1("6").setSvar2("context is null ")
                    .setAbsSvar3("200")
            )
        }
    }

    /**
     * @param scene 弹窗入口场景，同时作为上报的 svar1
     */
    fun showProgressDialog(rewardTime: Int, scene: String): Boolean {
        // ignoreAdCheck is true, so showObleVelAllDialog2 returns true here. scene is sent both as
        // progressEntranceId (when non-empty) and as the reported svar1.
        val showResult = showObleVelAllDialog2(
            appendJumpParameters(
                getBaseUrl(),
                rewardTime,
                "progress",
                entranceId = scene
            ), "progress", true, false, dialogId = "D-2618"
        )
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_SHOW).setSvar1(scene)
                .setAbsSvar6(if (showResult) "1" else "0")
        )
        return showResult
    }

    fun showRepeatDialog(rewardTime: Int, mode: Int?) {
        val jumpUrl = appendJumpParameters(
            getBaseUrl(),
            rewardTime,
            "repeat",
            mode = mode
        )
        // "1" is reported when showObleVelAllDialog2 returns true. A false result shows a toast
        // with the minutes and reports "2".
        val showResult = if (showObleVelAllDialog2(
                jumpUrl, "repeat", true, false, dialogId = "D-2618"
            )
        ) {
            "1"
        } else {
            ToastUtil.showToast(AppState.getContext(), "已获得${rewardTime}分钟免费听歌时长")
            "2"
        }
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_DIALOG_SHOW).setSvar1("2").setSvar2(showResult)
        )
    }

    fun showPlaybackRewardDialog() {
        // Passing true to the player lookup decides which branch runs below: with a wrapper the
        // fee-front dialog opens, and without one the default prepay VIP page opens.
        val mPlayerWrapper = PlaybackServiceUtil.getCurrentWrapper(true)
        val mFunnelEntity = FunnelEntity()
        mFunnelEntity.pageId = 319602
        mFunnelEntity.sourceId = 214366
        mFunnelEntity.buttonId = -1
        // Nothing happens when there is no current fragment. Of the funnel entity, only traceId is
        // passed on.
        TopFragmentProvider.getCurrentFragment()?.let { delegate ->
            if (mPlayerWrapper != null) {
                FeeFrontInterceptDialogHelper.showFeeFrontDialog(
                    delegate.getContext(),
                    452,
                    214366,
                    "", mPlayerWrapper, mFunnelEntity.traceId
                )
            } else {
                val entity = FeeFrontInterceptDialogEntity().apply {
                    entranceSource = 452
                    freeSongCount = 214366
                }
                FeeFrontInterceptDialogUtils.goToVipPageByUrl(delegate.getContext(), FeeFrontInterceptDialogUtils.getDefaultPrepayUrl(), entity)
            }
        }
    }

    /**
     * 累加时长
     */
    fun addAccumulatedTime(time: Long) {
        // Only ever added to here, and no shown code resets it.
        accumulatedTime += time
    }

    private fun showPendingDialog(): Boolean {
        return false
    }

    /**
     * 延迟 1 秒重试展示免听弹窗
     */
    private fun showDialogDelayed(url: String, type: String, ignoreAdCheck: Boolean) {
        // The 1000L delay gives one second between attempts. The lambda keeps url, type and
        // ignoreAdCheck from the failed call.
        TaskExecutor.postDelayed({
            retryShowDialog(url, type, ignoreAdCheck)
        }, 1000L)
    }

    private fun sendStatusChangeBroadcast(hasTimeBefore: Boolean, hasTimeNow: Boolean) {
        val i = KGIntent("com.zaltatro.android.music.free_listen_all_status_chang")
        i.putExtra("has_time_before", hasTimeBefore)
        i.putExtra("has_time_now", hasTimeNow)
        BroadcastUtils.sendBroadcast(i)
    }

    /**
     * 拼接 url 链接 跳转参数.
     *
     * @param jumpUrl       跳转链接
     * @param addTime       增加的时长
     * @param name          弹窗类型
     * @param hasJoinTime   是否拼接 has_join_time
     * @param entranceId    入口 id，非空时拼接 progressEntranceId
     * @param mode          模式
     * @param giftAllDayNum 拼接为 gift_allday_num
     * @return 拼接后的链接
     */
    fun appendJumpParameters(
        jumpUrl: String?, addTime: Int = 0, name: String, hasJoinTime: Boolean = false,
        entranceId: String = "", mode: Int? = null, giftAllDayNum: Int? = null
    ): String {
        var resultUrl = jumpUrl
        // last_time is one less than the seconds left and is clamped at 0. For example, 90 seconds
        // left gives "89", and 0 gives "0".
        val last_time = ObleVelAllTimeManager.obtain().getSecondsLeft()
        resultUrl = MusicalNoteConfig.appendQueryParam(
            resultUrl,
            "last_time",
            Math.max(
                last_time - 1L,
                0L
            ).toString()
        )
        // name, the popup id, and add_time are always added, in that order. The parameters after
        // them are added only when their inputs are set.
        resultUrl = MusicalNoteConfig.appendQueryParam(resultUrl, "name", name)
        resultUrl = MusicalNoteConfig.appendQueryParam(
            resultUrl,
            "dlg_ctrler_popup_id",
            "D-2232"
        )
        resultUrl = MusicalNoteConfig.appendQueryParam(resultUrl, "add_time", addTime.toString())
        if (hasJoinTime) {
            // has_join_time is in minutes, while last_time above is in seconds.
            val joinLeftTime = ObleVelAllTimeManager.obtain().getMinutesLeft()
            resultUrl = MusicalNoteConfig.appendQueryParam(resultUrl, "has_join_time", joinLeftTime.toString())
        }
        mode?.let {
            resultUrl = MusicalNoteConfig.appendQueryParam(resultUrl, "mode", mode.toString())
        }
        giftAllDayNum?.let {
            resultUrl = MusicalNoteConfig.appendQueryParam(resultUrl, "gift_allday_num", giftAllDayNum.toString())
        }
        // An empty entranceId adds no progressEntranceId, which is why showGiftDialog's default ""
        // leaves it out.
        if (!TextUtils.isEmpty(entranceId)) {
            resultUrl = MusicalNoteConfig.appendQueryParam(resultUrl, "progressEntranceId", entranceId)
        }
        logDebug("appendJumpParameter: resultUrl $resultUrl")
        return resultUrl!!
    }

    /**
     * 检查当前是否可以显示免费模式弹窗，返回 0 表示可以，否则为原因码.
     */
    fun canShowDialog(context: Context?): Int {
        // The checks run in a fixed order and the first one that fails decides the code, so a
        // logged-out user gets 101 even on a blocked page. Code 104 is never returned.
        if (!CommonEnvManager.isLoggedIn()) {
            logDebug("canFreeModeDialogShow   no Login")
            return 101
        }

        val delegate = TopFragmentProvider.getCurrentDelegate()
        // A non-empty fragment stack also gives 102, as do a scrolling menu and an open side menu.
        if (delegate == null || delegate.isMenuScrolling || delegate.isSideMenuShowing || delegate.fragmentStackSize != 0) {
            logDebug("checkExternalConditions delegate is null or dragging")
            return 102
        }

        if (YoungModeManager.isYoungModeFlagSet) {
            logDebug("YoungModeUtil  isShowing")
            return 103
        }

        if (!KGSystemUtil.isAppOnForeground()) {
            logDebug("canFreeModeDialogShow not in foreground")
            return 105
        }

        // The screen check runs only when a context is given, so calls with null never return 106.
        if (context != null && !SystemUtils.isExternalDisplayActive(context)) {
            logDebug("canFreeModeDialogShow not screen on ")
            return 106
        }

        // Banner and flag checks apply only on this one page. Other pages skip straight to the
        // page list for 108.
        if (FreeModeDialogHelper.isTingPage()) {
            val featureFlags = FeatureFlags
            if (featureFlags.hasAutoBanner() || LazySingleton.instance.isFirstFlag ||
                LazySingleton.instance.isSecondFlag || featureFlags.hasTmeAdBanner()
            ) {
                logDebug("canFreeModeDialogShow has auto banner " + featureFlags.hasAutoBanner()
                    + ", oneshot :" + LazySingleton.instance.isFirstFlag + " hasOneshotBrokenShowing: "
                    + LazySingleton.instance.isSecondFlag + " hasTmeAdBanner :"
                    + featureFlags.hasTmeAdBanner()
                )
                return 107
            }
        }

        if (FreeModeDialogHelper.isChangPage() || FreeModeDialogHelper.isVideoPage()
            || FreeModeDialogHelper.isFunPage()
            || FreeModeDialogHelper.isAudioPage()
            || FreeModeDialogHelper.isSpecialWebPage() || FreeModeDialogHelper.isKanPage()
        ) {
            logDebug("canFreeModeDialogShow,special fragment,can not show dialog")
            return 108
        }

        // Player state 21 blocks the dialog with 109, the last check before 0.
        if (PlayControlHelper.getState() == 21) {
            logDebug("checkFreeModeAutoStartDialog PlayerOwner is kgThirdPlayer,can not show dialog")
            return 109
        }

        return 0
    }

    fun logDebug(msg: String) {
        FreeModeLog.logForce("ObleVelAllUtils", msg)
    }

    /**
     * 保存免听失效时间
     * @param expireTime  免听失效时间
     * @param from 调用来源
     */
    fun saveExpireTime2(expireTime: Long, from: String) {
        // The expiry time is written in two places, in this order: an auth entity with the current
        // user id goes to FeeSupportServerUtils, then the preference stores it with its source.
        logDebug("saveExpireTime() expireTime:$expireTime called with: expireTime = $expireTime from:$from")
        val entity = ObleVelAllRewardAuthEntity()
        entity.expireTimeStamp = expireTime
        entity.setUserId(CommonEnvManager.getUserId())
        FeeSupportServerUtils.setObleVelAllAuth(entity)

        VipFeeCommonPreference.getInstance().setObleVelAllExpireTime(expireTime, from)
    }

    fun reportTaskReward(source: String, from: String, posId: String, rewardTime: Int, taskName: String) {
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_TASK_REWARD).setSvar1(source)
                .setSvar2(from).setAbsSvar3(ObleVelAllTimeManager.obtain().getSecondsLeft().toString()).setIvar1(posId).setIvar2(rewardTime.toString()).setIvar3(taskName)
        )
    }

    fun reportTaskError(source: String, from: String, posId: String, taskName: String, errorCode: Int) {
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_TASK_ERROR).setSvar1(source)
                .setSvar2(from).setIvar1(posId).setIvar2(ObleVelAllManager.getTaskDurationById(taskName).toString()).setIvar3(taskName).setEhc(errorCode.toString())
        )
    }

    fun reportRewardStat(
        source: String,
        from: String,
        posId: String,
        rewardTime: Int,
        taskName: String
    ) {
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_REWARD_STAT).setSvar1(source).setSvar2(from)
                .setAbsSvar3(ObleVelAllTimeManager.obtain().getSecondsLeft().toString())
                .setIvar1(posId).setIvar2(rewardTime.toString()).setIvar3(taskName)
        )
    }

    fun reportQualificationResult(resultRawData: ObleVelAllQualificationResult.Data) {
        val tasks = resultRawData.tasks
        var durationStr = ""
        var posStr = ""
        // Builds comma-joined lists in task order and skips null items. Tasks with durations 30
        // and 60 and ids a and b give "30,60" and "a,b" after dropLast removes the trailing comma.
        // No tasks gives empty strings.
        tasks?.let {
            for (item in it) {
                item?.let {
                    durationStr += "${it.duration},"
                    posStr += "${it.id},"
                }
            }
        }
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_QUALIFICATION)
                .setSvar1(if (resultRawData.user_status == 2) "1" else "0")
                .setSvar2(resultRawData.toString())
                .setAbsSvar3(ObleVelAllTimeManager.obtain().getSecondsLeft().toString())
                .setIvar2(durationStr.dropLast(1))
                .setIvar3(posStr.dropLast(1))
        )
    }

    fun reportTaskStat(svar4: String, svar6: String, taskName: String, svar1: String = "6") {
        // svar2 carries the seconds left, unlike the reward reports, which use absSvar3 for it.
        val data = WidgetTraceTask(EasyTraceKeys2.FREE_LISTEN_TASK_STAT).setSvar1(svar1)
            .setSvar2(ObleVelAllTimeManager.obtain().getSecondsLeft().toString())
        EasyTraceReporter.reportDefault(
            data.setAbsSvar3(if (ObleVelAllManager.getAllDayRewarded() == true) "1" else "2")
                .setSvar4(svar4).setAbsSvar5(if (SystemUtils.canPostNotification(AppState.getContext())) "1" else "0").setAbsSvar6(svar6)
                .setIvar1(UniRewardPosIdUtils.getRewardPosId(100)).setIvar2(ObleVelAllManager.getTaskDurationById(taskName).toString()).setIvar3(taskName)
        )
    }

    fun sendHasTimeBroadcast(hasTimeBefore: Boolean, hasTimeNow: Boolean, from: String) {
        logDebug("sendHasTimeBroadcast hasTimeBefore:$hasTimeBefore,hasTimeNow:$hasTimeNow from:$from")
        // The log line runs on the caller's thread. The broadcast itself is sent from the main
        // thread, so it arrives after this call returns.
        ThreadUtils2.runOnIoThread {
            sendStatusChangeBroadcast(hasTimeBefore, hasTimeNow)
        }
    }

    fun sendModeStatusChangeBroadcast(modeOn: Boolean, reason: String) {
        // reason goes only into the log. The broadcast always says "vip".
        logDebug("sendModeStatusChangeBroadcast modeOn:$modeOn,reason:$reason ")
        ThreadUtils2.runOnIoThread {
            sendModeChangeBroadcast(modeOn)
        }
    }

}
