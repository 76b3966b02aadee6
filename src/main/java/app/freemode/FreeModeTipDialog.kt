/*
 * Shows a free-mode prompt that offers a reward ad or a VIP page, and picks one of five layouts in
 * show() from a preset type, the RewardAdObleVelRecordManager state and the remote config from
 * RewardAdObleVelConfigUtils. The countdown layouts run a one-second RxJava interval in
 * startCountdown. Its last tick starts the ad through postFreeModeEnded if the dialog's activity
 * is still in front; leaving the foreground dismisses the dialog instead. onClick reports
 * statistics keyed by dialogType and freeModeSource, then opens the ad, opens the VIP page, turns
 * auto mode off or dismisses. Callers set the type, callbacks and flags before show(); dismiss()
 * stops the timer and re-arms the one-time show report.
 */
package app.freemode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.sydevo.SydeVoManager
import app.sydevo.RewardAdObleVelProtocol
import app.context2.AppState
import app.fee.dialog.BaseFeeDialog
import app.braleren.FreeModeAutoConfigHelper
import app.freemode2.RewardAdObleVelAllConfigInfo
import app.freemode2.RewardAdObleVelConfigUtils
import app.funnel.FunnelEntity
import app.label.FeeIdGate
import app.realtime.ConfigManager2
import app.reward.FreeModeTraceSysBiHelper
import app.reward.RewardAdObleVelJumpUtils
import app.reward.UniRewardPosIdUtils
import app.stats.EasyTraceReporter
import freemode.bi.FreeModeEventSender
import com.zaltatro.android.app.ForegroundHelper
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.dialog.control.DialogRegulator
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.valrenix.VipJumpUtils
import com.zaltatro.framework.valrenix.oblevel.rewardad.IFreeModeExpiredDialogCall
import com.zaltatro.framework.valrenix.oblevel.rewardad.KGRewardDetentionDialogListener
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.oblevel.rewardad.view.FreeModeDialogTextView
import com.zaltatro.framework.valrenix.oblevel.rewardad.view.RewardAdFirstView
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean
import dialog.stats.ClickTracker
import rx.Observable
import rx.Subscription
import statistics2.FunnelTrace
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * dialogType is the switch almost every method reads, and show() settles its final value, so
 * statistics and source numbers read before show() see the initial normal type or a preset one.
 */
class FreeModeTipDialog(context: Context, dialogInfoBean: DialogInfoBean) :
    BaseFeeDialog(context, R.style.PopDialogTheme, dialogInfoBean), View.OnClickListener {

    /**
     * Countdown length for the quick-entry layout only; setDialogTypeAndTime changes it. The auto
     * layout reads its length from ConfigManager2 instead.
     */
    private var countdownSeconds = 5
    /**
     * Passed through to the ad entry, either expiredCallback.onClickAd or
     * RewardAdObleVelJumpUtils.
     */
    private var fromRecommend = false
    /**
     * When false, the ad buttons and the end of the countdown start the ad but leave the dialog
     * open.
     */
    private var dismissOnAction = true

    /**
     * The running countdown; startCountdown replaces it, and cancelCountdown and dismiss clear it.
     */
    private var timerSubscription: Subscription? = null
    /**
     * True while the reward detention dialog is up. Each timer tick returns early, and because
     * elapsedSeconds is not advanced, the countdown resumes where it paused once either detention
     * callback resets this flag.
     */
    private var rewardDialogShowing = false
    /**
     * Written each tick as tipCountDownTime minus elapsedSeconds, so it can go negative; only its
     * clamped copy is displayed.
     */
    private var remainingSeconds = 0
    private var elapsedSeconds = 0
    /**
     * When set, ad clicks and closes go to this callback instead of the built-in jump.
     */
    private var expiredCallback: IFreeModeExpiredDialogCall? = null
    /**
     * Sends the funnel entities built in reportButtonClick.
     */
    private val eventDispatcher = FunnelTrace()

    /**
     * Set by setDialogTypeAndTime for any type; show() turns it into the auto layout unless the
     * preset type is quick entry.
     */
    private var autoTypeRequested = false
    private var dialogType = DIALOG_TYPE_NORMAL
    /**
     * Read only through isAutoTypeTwo and isAutoTypeThree, which choose dialogTypeCode and the
     * FreeModeAutoConfigHelper record updates.
     */
    private var autoType = DIALOG_TYPE_DEFAULT
    /**
     * Passed to FreeModeAutoConfigHelper.updateRecordDataBySongType in showAutoStartLayout.
     */
    private var autoEnabled = false
    /**
     * Guards the show statistics, so repeated show() calls report only once until dismiss() sets
     * it back to true.
     */
    private var firstShow = true

    /**
     * Writes into the dialog bean the same two numbers that reportButtonClick uses as the funnel
     * source id and page id.
     */
    init { dialogInfoBean.showDelay = 214309; dialogInfoBean.sortOrder = 304301 }

    override fun onCreateLayout(): Int {
        return R.layout.kg_free_mode_dialog_layout
    }

    public fun setFirstFaceListener(listen: RewardAdFirstView.FirstFaceListener) {
        // The root view is looked up as a RewardAdFirstView; if the lookup returns null, the
        // listener is silently dropped.
        val root = findViewById<RewardAdFirstView>(R.id.kg_free_mode_dialog_root)
        root?.setFirstFaceListener(listen)
    }

    public fun setExpiredCallback(callback: IFreeModeExpiredDialogCall?) {
        expiredCallback = callback
    }

    @SuppressLint("NewApi")
    override fun show() {
        super.show()
        // Everything after super.show() sits in one try. Any exception, including a null allConfig
        // or rawText hitting !!, is printed and notifyStop() is called instead of finishing the
        // setup.
        try {
            val playAd = findViewById<TextView>(R.id.kg_free_mode_play_ad)
            val vip = findViewById<TextView>(R.id.kg_free_mode_vip)
            val secondText = findViewById<TextView>(R.id.kg_free_mode_dialog_second_text)

            // All clickable views share onClick, which tells them apart by id. Listeners are set
            // for every layout because the layouts differ only in which views are visible.
            playAd?.setOnClickListener(this)
            vip?.setOnClickListener(this)
            findViewById<View>(R.id.kg_music_fee_v3_dialg_otherarea)?.setOnClickListener(this)
            findViewById<View>(R.id.kg_music_fee_v3_close_btn)?.setOnClickListener(this)
            findViewById<View>(R.id.kg_music_fee_v3_dialog_bg)?.setOnClickListener(this)
            findViewById<View>(R.id.kg_free_mode_play_ad_count)?.setOnClickListener(this)

            findViewById<View>(R.id.free_mode_auto_confirm_layout)?.setOnClickListener(this)
            findViewById<View>(R.id.free_mode_auto_dialog_bg)?.setOnClickListener(this)

            findViewById<View>(R.id.kg_free_mode_vip_count)?.setOnClickListener(this)
            findViewById<View>(R.id.kg_free_mode_auto_start_cancel)?.setOnClickListener(this)
            findViewById<View>(R.id.kg_music_fee_v3_auto_start_close_btn)?.setOnClickListener(this)

            // Fetched once; only the exhausted branch and the config-driven branch dereference it.
            val allConfig = RewardAdObleVelConfigUtils.getAllConfig()

            // Precedence: a preset quick-entry type wins, then any other preset becomes auto, then
            // a qualified but disallowed record gives the VIP promo, and only otherwise does the
            // config choose between default and normal.
            if (dialogType == DIALOG_TYPE_QUICK_ENTRY) {
                showQuickEnterLayout()
            } else if (autoTypeRequested) {
                dialogType = DIALOG_TYPE_AUTO
                if (DebugLog.reportLogEnabled) {
                    DebugLog.logInfoWithStack(
                        TAG,
                        " show : setAutoType :"
                    )
                }
                showAutoStartLayout()
            } else if (RewardAdObleVelRecordManager.getInstance().isQualifiedForObleVel
                && !RewardAdObleVelRecordManager.getInstance().isAllowRewardAdObleVel
            ) {
                // Qualified for the reward-ad flow but not currently allowed to use it, so the
                // fixed exhausted layout is shown.
                dialogType = DIALOG_TYPE_VIP_PROMO
                bindExhaustedLayout(allConfig!!)
            } else {
                // resolveDialogType leaves either DEFAULT or NORMAL, so after the placeholder
                // check below only those two values reach the when.
                resolveDialogType(allConfig!!)

                var rawText = allConfig.hasCountText

                if (DebugLog.reportLogEnabled) {
                    DebugLog.logDebugPair(
                        TAG,
                        "free mode dialog raw text:$rawText"
                    )
                }
                // A countdown text without a placeholder cannot show the count, so the static tip
                // layout is used. For example, a config text with no %d, %s or & falls back to
                // NORMAL.
                if (!hasFormatPlaceholder(rawText!!)) {
                    dialogType = DIALOG_TYPE_NORMAL
                }
                if (DebugLog.reportLogEnabled) {
                    DebugLog.logDebugPair(TAG, "dialogType:$dialogType")
                }
                // DEFAULT gets the countdown layout; every other value gets the static tip layout.
                when (dialogType) {
                    DIALOG_TYPE_DEFAULT -> {
                        bindDefaultLayout(allConfig)
                    }

                    DIALOG_TYPE_VIP_PROMO, DIALOG_TYPE_NORMAL -> {
                        bindTipLayout(allConfig)
                    }

                    else -> {
                        bindTipLayout(allConfig)
                    }
                }
            }

            if (firstShow) {
                firstShow = false

                // Action code per type: normal 1, default and auto 2, quick entry 3. The VIP promo
                // type leaves it null.
                var addAction: String? = null
                when (dialogType) {
                    DIALOG_TYPE_DEFAULT -> {
                        addAction = "2"
                    }

                    DIALOG_TYPE_NORMAL -> {
                        addAction = "1"

                    }

                    DIALOG_TYPE_AUTO -> {
                        addAction = "2"
                    }

                    DIALOG_TYPE_QUICK_ENTRY -> {
                        addAction = "3"
                    }
                }

                // Reward position looked up with the same number freeModeSource returns for the
                // type: 28 for auto, 52 for quick entry, 8 otherwise.
                var rewardUnitId = ""
                rewardUnitId = when (dialogType) {
                    DIALOG_TYPE_DEFAULT -> {
                        UniRewardPosIdUtils.getRewardPosId(8)
                    }

                    DIALOG_TYPE_NORMAL -> {
                        UniRewardPosIdUtils.getRewardPosId(8)
                    }

                    DIALOG_TYPE_AUTO -> {
                        UniRewardPosIdUtils.getRewardPosId(28)
                    }

                    DIALOG_TYPE_QUICK_ENTRY -> {
                        UniRewardPosIdUtils.getRewardPosId(52)
                    }

                    else -> {
                        UniRewardPosIdUtils.getRewardPosId(8)
                    }
                }

                // Quick entry reports its own show event. A null code, reached only by the VIP
                // promo type, goes to the shorter report below.
                if (addAction != null) {
                    when (addAction) {
                        "3" -> {
                            val event = WidgetTraceTask(EasyTraceKeys2.QUICK_ENTRY_DIALOG_SHOW)
                            EasyTraceReporter.reportDefault(event)
                        }

                        else -> {
                            StatisticsHelper.reportEventWithAlbum(
                                Function2Part1.FREE_MODE_DIALOG_SHOW,
                                freeModeSource,
                                addAction,
                                dialogTypeCode,
                                "",
                                null,
                                rewardUnitId,
                                FreeModeTraceSysBiHelper.markNextStep(freeModeSource.toString())
                            )
                        }
                    }
                } else {
                    StatisticsHelper.reportEventWithIvar1(
                        Function2Part1.FREE_MODE_DIALOG_SHOW,
                        freeModeSource,
                        addAction
                    )
                }

                FreeModeEventSender.sendDefaultEvent(freeModeSource, "1")

                // Sends the funnel show entry; reportButtonClick skips it for the auto and
                // quick-entry types.
                reportButtonClick(-1)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            notifyStop()
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfoWithStack(
                    TAG,
                    " error : :" + e.message
                )
            }
        }
    }

    /**
     * Static layout: the fixed background and close button are visible and the countdown block is
     * hidden. The tip text is formatted with the step minutes for source 8.
     */
    private fun bindTipLayout(allConfig: RewardAdObleVelAllConfigInfo) {
        findViewById<View>(R.id.kg_music_fee_v3_dialog_bg)?.visibility = View.VISIBLE
        findViewById<View>(R.id.kg_music_fee_v3_close_btn)?.visibility = View.VISIBLE
        findViewById<View>(R.id.kg_music_fee_v3_dialog_bg_count)?.visibility = View.GONE

        // A null hasCountNormalText throws here, and show()'s catch handles it.
        var hasCountText = allConfig.hasCountNormalText!!
        // A text without a placeholder is replaced by the built-in text, which holds one %d.
        if (!hasFormatPlaceholder(hasCountText)) {
            hasCountText = "您的免费听歌时长已用完\n看广告继续听%d分钟"
        }
        // Formats with Locale.CHINA and one Int argument. A text whose specifiers need more, such
        // as "%d %d", throws and the built-in text is used instead. A text marked only by & has no
        // specifier and is set unchanged.
        try {
            findViewById<TextView>(R.id.kg_free_mode_dialog_second_text)?.text = String.format(
                Locale.CHINA, hasCountText, RewardAdObleVelRecordManager.getInstance()
                    .getStepMinutes(8)
            )
        } catch (e: Exception) {
            // 格式化字符串参数不对
            try {
                // If the fallback format also fails, the error is swallowed and the view keeps its
                // previous text.
                findViewById<TextView>(R.id.kg_free_mode_dialog_second_text)?.text = String.format(
                    Locale.CHINA, "您的免费听歌时长已用完\n看广告继续听%d分钟", RewardAdObleVelRecordManager.getInstance().getStepMinutes(
                        8
                    )
                )
            } catch (e2: Exception) {
            }
        }

        //文字修改
        val dialogText1 =
            findViewById<TextView>(R.id.kg_free_mode_play_ad)
        val dialogText2 =
            findViewById<TextView>(R.id.kg_free_mode_vip)

        if (DebugLog.reportLogEnabled) {
            DebugLog.logDebugPair(TAG, "dialogText1:" + allConfig.obleVelBtn2)
            DebugLog.logDebugPair(TAG, "dialogText2:" + allConfig.vipBtn2)
        }

        // Labels come from the config's second label pair; a null label leaves the view with empty
        // text.
        dialogText1?.text = allConfig.obleVelBtn2
        dialogText2?.text = allConfig.vipBtn2
    }

    /**
     * Config-driven countdown layout: hides the static background and close button, shows the
     * countdown block and counts down from tipCountDownTime.
     */
    private fun bindDefaultLayout(allConfig: RewardAdObleVelAllConfigInfo) {
        findViewById<View>(R.id.kg_music_fee_v3_dialog_bg)?.visibility = View.GONE
        findViewById<View>(R.id.kg_music_fee_v3_close_btn)?.visibility = View.GONE
        findViewById<View>(R.id.kg_music_fee_v3_dialog_bg_count)?.visibility = View.VISIBLE

        // startCountdown drops any earlier timer before starting, so showing again does not run
        // two timers.
        startCountdown(allConfig)

        var hasCountText = allConfig.hasCountText
        var seconds = allConfig.tipCountDownTime

        // The config text and its starting seconds go to FreeModeDialogTextView; ticks then update
        // only the number, through setCount.
        findViewById<FreeModeDialogTextView>(R.id.special_text)?.setCountText(hasCountText, seconds)

        //文字修改
        val dialogText1 =
            findViewById<TextView>(R.id.kg_free_mode_play_ad_count)
        val dialogText2 =
            findViewById<TextView>(R.id.kg_free_mode_vip_count)

        if (DebugLog.reportLogEnabled) {
            DebugLog.logDebugPair(TAG, "dialogText1:" + allConfig.obleVelBtn1)
            DebugLog.logDebugPair(TAG, "dialogText2:" + allConfig.vipBtn1)
        }

        // Uses the first label pair, unlike bindTipLayout.
        dialogText1?.text = allConfig.obleVelBtn1
        dialogText2?.text = allConfig.vipBtn1
    }

    /**
     * Reuses the countdown block with fixed texts and a count of 0 but starts no timer, so nothing
     * closes this layout on its own.
     */
    private fun bindExhaustedLayout(allConfig: RewardAdObleVelAllConfigInfo) {
        //文案
        val hasCountText = "今日免费机会已用完#明天再来或开会员畅听"
        findViewById<View>(R.id.kg_music_fee_v3_dialog_bg)?.visibility = View.GONE
        findViewById<View>(R.id.kg_music_fee_v3_close_btn)?.visibility = View.GONE
        findViewById<View>(R.id.kg_music_fee_v3_dialog_bg_count)?.visibility = View.VISIBLE
        findViewById<FreeModeDialogTextView>(R.id.special_text)?.setCountText(hasCountText, 0)
        //文字修改
        val dialogText1 =
            findViewById<TextView>(R.id.kg_free_mode_play_ad_count)
        val dialogText2 =
            findViewById<TextView>(R.id.kg_free_mode_vip_count)

        // For this type, onClick opens the VIP page from the play-ad-count button instead of
        // playing an ad.
        dialogText1?.text = "开会员畅听"
        dialogText2?.text = "明天再来"
    }


    
    /**
     * Counts down from tipCountDownTime, and only that field of allConfig is read. Callers that
     * build a fresh RewardAdObleVelAllConfigInfo only need to set it.
     */
    private fun startCountdown(allConfig: RewardAdObleVelAllConfigInfo) {

        if (DebugLog.reportLogEnabled) {
            DebugLog.logDebugPair(
                TIMER_TAG,
                "开始计时,总倒计时长:" + allConfig.tipCountDownTime
            )
        }
        // Both counters are reset, so a restart counts from the full length again.
        remainingSeconds = allConfig.tipCountDownTime
        elapsedSeconds = 0
        timerSubscription?.unsubscribe()
        // Observable.interval emits at once and then every second, on RxJava's computation
        // scheduler by default, so all view work below is posted to the main thread. With
        // tipCountDownTime 5 the ticks show 5, 4, 3, 2, 1, 0, and the sixth tick, about five
        // seconds in, ends the countdown. A length of 0 or less ends it on the first tick.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribe { tick ->
                if (rewardDialogShowing) {
                    return@subscribe
                }

                remainingSeconds = allConfig.tipCountDownTime - elapsedSeconds
                // Clamped so the view never shows a negative count.
                val count = Math.max(0, remainingSeconds)
                elapsedSeconds += 1
                if (DebugLog.reportLogEnabled) {
                    DebugLog.logDebugPair(TIMER_TAG, "当前计时为$count")
                }

                findViewById<FreeModeDialogTextView>(R.id.special_text)?.post {
                    findViewById<FreeModeDialogTextView>(R.id.special_text)?.setCount(
                        count
                    )
                }

                // Checked on every tick, not only at the end. If
                // SystemUtils.isExternalDisplayActive returns false, the app is not in the
                // foreground, or another activity is on top, the dialog is dismissed, and
                // dismiss() cancels this timer.
                var isBackgroundLocked = false
                if (!SystemUtils.isExternalDisplayActive(context)
                    || !KGSystemUtil.isAppOnForeground()
                    || !isContextActivityForeground()
                ) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(
                            TAG,
                            "倒计时过程中切到后台或者锁屏，关闭弹窗"
                        )
                    }
                    isBackgroundLocked = true
                    //拦截弹窗弹出
                    root.post { this.dismiss() }
                }

                // The end action runs only if the same three checks pass again. isBackgroundLocked
                // already covers the usual failure, so the else branch is reached only if the
                // state changes between the two checks.
                if (count <= 0 && !isBackgroundLocked) {
                    if (SystemUtils.isExternalDisplayActive(context)
                        && KGSystemUtil.isAppOnForeground()
                        && isContextActivityForeground()
                    ) {
                        // The ad start is posted to the main thread while the timer is cancelled
                        // here at once, so a later tick cannot trigger it a second time.
                        postFreeModeEnded()
                        cancelCountdown()
                    } else {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(
                                TAG,
                                "准备打开弹窗但是切到后台或者锁屏，关闭弹窗"
                            )
                        }
                        //锁屏或者在后台
                       root.post {
                            dismiss()
                        }
                    }
                }
            }
    }

    /**
     * Calling it when no timer is running does nothing.
     */
    private fun cancelCountdown() {
        timerSubscription?.unsubscribe()
        timerSubscription = null
    }


    /**
     * buttomId -1 marks a show entry; any other value is a click on that button id, such as 4000
     * from openVipPage or 4038 from playRewardAd.
     */
    public fun reportButtonClick(buttomId: Int) {
        // Auto and quick-entry dialogs send no funnel entries at all.
        if (dialogType == DIALOG_TYPE_AUTO || dialogType == DIALOG_TYPE_QUICK_ENTRY) {
            return
        }
        val funnelEntity = FunnelEntity()
        funnelEntity.setSourceId(214309)
        funnelEntity.setPageId(304301)

        if (buttomId == -1) {
            funnelEntity.setShowType(true)
        } else {
            funnelEntity.setShowType(false)
            funnelEntity.setButtonId(buttomId)
        }

        // The channel id is set only when the top fragment is a DelegateFragment; otherwise the
        // entity goes out without one.
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        if (currentFragment is DelegateFragment) {
            val sourcePath = (currentFragment as DelegateFragment).getSourcePath()
            funnelEntity.setChannelId(sourcePath)
        }

        eventDispatcher.sendFunnel(funnelEntity)

    }

    /**
     * With an expiredCallback set, the callback decides how the ad opens; otherwise
     * RewardAdObleVelJumpUtils jumps with source 8. Either way a 4038 click funnel entry follows.
     */
    private fun playRewardAd(actionId: Int) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat(
                TAG,
                "进广告,fromRecommend%s",
                fromRecommend
            )
        }
        if (expiredCallback != null) {
            expiredCallback?.onClickAd(fromRecommend)
        } else {
            RewardAdObleVelJumpUtils.jumpWithAdjust(
                mContext,
                8,
                fromRecommend
            )
        }

        reportButtonClick(4038)
    }

    /**
     * A null tipTypeSuffix is passed as an empty string. A FeeIdGate match selects the countdown
     * layout; anything else selects the static one.
     */
    private fun resolveDialogType(allConfig: RewardAdObleVelAllConfigInfo) {
        val hasCountText = allConfig.tipTypeSuffix
        dialogType =
            if (FeeIdGate.matchesUserDigit(hasCountText ?: "")) {
                DIALOG_TYPE_DEFAULT
            } else {
                DIALOG_TYPE_NORMAL
            }

        // API level 23 and below always get the static layout, whatever the gate says.
        if (SystemUtils.getSDKVersion() <= 23) {
            dialogType = DIALOG_TYPE_NORMAL
        }
    }

    /**
     * Dispatches on view id, and most branches then switch on dialogType. A type with no matching
     * branch makes the click do nothing.
     */
    override fun onClick(v: View) {
        val id = v.id

        // Tap outside the card: closes through the callback and dismisses, reporting action 5
        // rather than the close buttons' 2.
        if (id == R.id.kg_music_fee_v3_dialg_otherarea) {
            if (expiredCallback != null) {
                expiredCallback?.close()
            }
            dismiss()
            ClickTracker().reportAction(5, dialogInfoBean)
        } else if (id == R.id.kg_music_fee_v3_close_btn
            || id == R.id.kg_music_fee_v3_auto_start_close_btn
        ) {

            // Close statistics differ per type: normal reports code 1, auto sends a detailed trace
            // with source 28, and other types send no close event here.
            if (dialogType == DIALOG_TYPE_NORMAL) {
                StatisticsHelper.reportEventWithIvar1(
                    EasyTraceKeys2.FREE_MODE_DIALOG_CLOSE,
                    freeModeSource,
                    "1"
                )
            } else if (dialogType == DIALOG_TYPE_AUTO) {
                val task = WidgetTraceTask(EasyTraceKeys2.FREE_MODE_DIALOG_CLOSE)
                task.setIvar1("2")
                task.setAbsSvar3("28")
                task.setIvar9(
                    RewardAdObleVelRecordManager.getInstance()
                        .getTaskName(28)
                )
                task.setIvar3(
                    RewardAdObleVelRecordManager.getInstance()
                        .getTimeByKey(28).toString()
                )
                EasyTraceReporter.reportDefault(task)
            }
            if (expiredCallback != null) {
                expiredCallback?.close()
            }
            ClickTracker().reportAction(
                2,
                dialogInfoBean
            )
            dismiss()
            FreeModeEventSender.sendPtEvent(freeModeSource, "2")
        } else if (id == R.id.kg_free_mode_play_ad) {//开启广告弹窗按钮
            // dismiss() also cancels the countdown before the ad starts.
            if (dismissOnAction) {
                dismiss()
            }
            StatisticsHelper.reportEventWithTwoExtras(
                Function2Part1.FREE_MODE_DIALOG_AD_CLICK,
                freeModeSource,
                "1",
                dialogTypeCode,
                "0"
            )
            ClickTracker().reportAction(1, dialogInfoBean)
            playRewardAd(-1)

        } else if (id == R.id.kg_free_mode_play_ad_count) {
            if (dismissOnAction) {
                dismiss()
            }
            // The same button means different things per type: VIP page for the exhausted type, an
            // ad otherwise. Quick entry reports its own click and does not call ClickTracker.
            if (dialogType == DIALOG_TYPE_VIP_PROMO) {
                StatisticsHelper.reportEvent(Function2Part1.FREE_MODE_DIALOG_VIP_CLICK, 8)
                ClickTracker().reportAction(1, dialogInfoBean)
                openVipPage()
            } else if (dialogType == DIALOG_TYPE_DEFAULT) {
                StatisticsHelper.reportEventWithTwoExtras(
                    Function2Part1.FREE_MODE_DIALOG_AD_CLICK,
                    freeModeSource,
                    "2",
                    dialogTypeCode,
                    "0"
                )
                ClickTracker().reportAction(1, dialogInfoBean)
                playRewardAd(-1)
            } else if (dialogType == DIALOG_TYPE_AUTO) {
                StatisticsHelper.reportEventWithTwoExtras(
                    Function2Part1.FREE_MODE_DIALOG_AD_CLICK,
                    freeModeSource,
                    "2",
                    dialogTypeCode,
                    "0"
                )
                ClickTracker().reportAction(1, dialogInfoBean)
                playRewardAd(-1)
            } else if (dialogType == DIALOG_TYPE_QUICK_ENTRY) {
                EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.QUICK_ENTRY_CLICK))
                playRewardAd(-1)
            }
        } else if (id == R.id.free_mode_auto_confirm_layout) {
            //自动模式 自动中间+广告+提示
            if (dialogType == DIALOG_TYPE_AUTO) {
                // Acts only in auto mode; here the ad starts before the dialog is dismissed, the
                // reverse of the play-ad buttons.
                StatisticsHelper.reportEventWithTwoExtras(
                    Function2Part1.FREE_MODE_DIALOG_AD_CLICK,
                    freeModeSource,
                    "2",
                    dialogTypeCode,
                    "0"
                )
                playRewardAd(-1)
                dismiss()
            }
        } else if (id == R.id.kg_free_mode_vip) {
            // This branch opens the VIP page without calling dismiss(), so the dialog stays open.
            StatisticsHelper.reportEventWithIvar1(
                Function2Part1.FREE_MODE_DIALOG_VIP_CLICK,
                8,
                "1"
            )
            ClickTracker().reportAction(1, dialogInfoBean)
            FreeModeEventSender.sendPtEvent(freeModeSource, "1")
            openVipPage()

        } else if (id == R.id.kg_free_mode_vip_count) {

            // On the default layout the second countdown button closes the dialog, reporting a
            // close with code 2 and a FreeModeEventSender event.
            if (dialogType == DIALOG_TYPE_DEFAULT) {
                StatisticsHelper.reportEventWithIvar1(
                    EasyTraceKeys2.FREE_MODE_DIALOG_CLOSE,
                    freeModeSource,
                    "2"
                )
                FreeModeEventSender.sendKwEvent(freeModeSource, "2", "8", "点击会员")
                if (expiredCallback != null) {
                    expiredCallback?.close()
                }
                ClickTracker().reportAction(2, dialogInfoBean)
                dismiss()
            } else if (dialogType == DIALOG_TYPE_AUTO) {
                // When SydeVoManager asks for it, a detention dialog is shown over the countdown
                // block instead of turning auto mode off at once.
                if (dialogType == DIALOG_TYPE_AUTO
                    && SydeVoManager.needShowRewardDetentionDialog()
                ) {
                    // 展示奖励流挽留弹窗
                    val v= findViewById<View>(R.id.kg_music_fee_v3_dialog_bg_count)
                    // Both outcomes warm up SydeVoManager and resume the paused countdown; only
                    // cancel goes on to disable auto mode, which also dismisses this dialog.
                    val detentionDialog = RewardDetentionDialog(this.context, v, object : KGRewardDetentionDialogListener{
                        override fun onConfirm() {
                            SydeVoManager.warmUp()
                            rewardDialogShowing = false
                        }

                        override fun onCancel() {
                            SydeVoManager.warmUp()
                            disableAutoFreeMode()
                           rewardDialogShowing = false
                        }

                    })
                    // Set before the detention dialog shows, so the next timer tick already
                    // pauses. The return skips the direct disable below.
                    rewardDialogShowing = true
                    detentionDialog.showWithSource(28)
                    return
                }

                // Without a detention dialog, the button turns auto mode off directly.
                disableAutoFreeMode()

            }


        } else if (id == R.id.kg_free_mode_auto_start_cancel) {
            // Dismisses and reports with source 28; auto mode stays on.
            dismiss()
            FreeModeEventSender.sendPtEvent(freeModeSource, "3")
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(EasyTraceKeys2.AUTO_START_CANCEL).setAbsSvar3(
                    "28"
                )
            )
        }
        else if (id == R.id.free_mode_auto_dialog_bg) {
            //自动模式 自动中间+广告+提示
            if (dialogType == DIALOG_TYPE_AUTO) {
                // Same as the confirm layout, but reported through reportEventWithIvar1.
                StatisticsHelper.reportEventWithIvar1(
                    Function2Part1.FREE_MODE_DIALOG_AD_CLICK,
                    freeModeSource,
                    "2"
                )
                playRewardAd(-1)
                dismiss()
            }
        }
    }

    /**
     * Sends a 4000 click funnel entry. It then passes a bundle and this dialog to
     * DialogRegulator.restoreDialogState, puts that bundle in the intent's extras, and jumps to
     * the VIP fragment by class name with open type 4.
     */
    private fun openVipPage() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "去VIP")
        }
        reportButtonClick(4000)
        val bundle = Bundle()
        DialogRegulator.getDefault().restoreDialogState(bundle, this)
        val vipJumpEntity = VipJumpUtils.createEntity()
        vipJumpEntity.setIntent(
            Intent().putExtras(bundle)
                .setClassName(mContext, "com.zaltatro.android.useraccount.VIPInfoFragment")
        )
        vipJumpEntity.setOpenType(4).jump(mContext)
    }

    /**
     * True only when mContext is itself an Activity and is the same object as ForegroundHelper's
     * top activity. Any other context, or no top activity, gives false, and the countdown then
     * dismisses the dialog.
     */
    private fun isContextActivityForeground(): Boolean {
        val topActivity: Activity? =
            ForegroundHelper.getInstance().getTopActivity()
        val contextActivity = if (topActivity != null && mContext is Activity) mContext as Activity else null
        val isMatch = topActivity != null && topActivity == contextActivity
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                TAG,
                "是否可以展示弹窗：" +
                        isMatch +
                        ",context的activity:" +
                        (if (contextActivity != null) contextActivity.localClassName else null) +
                        ",当前activity：" +
                        (if (topActivity != null) topActivity.localClassName else null)
            )
        }
        return isMatch
    }

    private fun postFreeModeEnded() {
        // Posted through the root view because startCountdown calls this from the timer thread. It
        // reports the countdown end per type, dismisses if allowed, then starts the ad.
        root.post {
            if (dialogType == DIALOG_TYPE_AUTO) {
                val event = WidgetTraceTask(EasyTraceKeys2.FREE_MODE_COUNTDOWN_END)
                event.setAbsSvar3(freeModeSource.toString())
                event.setIvar1("2")
                event.setIvar3(
                    RewardAdObleVelRecordManager.getInstance()
                        .getTimeByKey(28).toString()
                )
                // The task name is looked up by freeModeSource, which is 28 in this branch,
                // matching the getTimeByKey(28) above.
                event.setIvar9(
                    RewardAdObleVelRecordManager.getInstance().getTaskName(
                        freeModeSource
                    )
                )
                event.setIvar10(
                    RewardAdObleVelRecordManager.getInstance().extranceInfoConfigs
                )
                EasyTraceReporter.reportDefault(event)
            } else if (dialogType == DIALOG_TYPE_QUICK_ENTRY) {
                EasyTraceReporter.reportDefault(WidgetTraceTask(EasyTraceKeys2.QUICK_ENTRY_COUNTDOWN_END))
            } else {
                val task = WidgetTraceTask(EasyTraceKeys2.FREE_MODE_COUNTDOWN_END)
                task.setAbsSvar3(freeModeSource.toString())
                task.setIvar9(
                    RewardAdObleVelRecordManager.getInstance().getTaskName(freeModeSource)
                )
                EasyTraceReporter.reportDefault(task)
            }
            if (dismissOnAction) {
                dismiss()
            }
            playRewardAd(28)
        }
    }

    /**
     * Persists auto-start off in both the preferences and RewardAdObleVelProtocol, tells the
     * user with a toast, then closes the dialog the same way the close buttons do.
     */
    private fun disableAutoFreeMode() {
        // Reported before the settings change, with source 28 as in the other auto-mode traces.
        EasyTraceReporter.reportDefault(
            WidgetTraceTask(EasyTraceKeys2.AUTO_FREE_MODE_DISABLE).setIvar1("2").setIvar9(
                RewardAdObleVelRecordManager.getInstance().getTaskName(
                    28
                )
            ).setSvar1("28")
        )
        SharedPreferencesForeProcess.setFreeModeAutoStartStatus(false)
        RewardAdObleVelProtocol.setAutoOpenFreeMode(false)
        ToastUtil.show(
            AppState.getContext(),
            "已关闭听歌前自动进入免费模式"
        )
        if (expiredCallback != null) {
            expiredCallback?.close()
        }
        ClickTracker().reportAction(2, dialogInfoBean)
        dismiss()
    }

    public fun setFromRecommend(fromRecommend: Boolean) {
        this.fromRecommend = fromRecommend
    }

    public fun setDismissOnAction(dismissOnAction: Boolean) {
        this.dismissOnAction = dismissOnAction
    }

    /**
     * Accepts a text holding %d, %D, %s, %S or &; an empty text returns false. Only presence is
     * checked, so "%d %d" passes here and then fails String.format in bindTipLayout, which falls
     * back to the built-in text.
     */
    private fun hasFormatPlaceholder(hasCountText: String): Boolean {
        if (TextUtils.isEmpty(hasCountText)) {
            return false
        }
        if (hasCountText.contains("%d")) {
            return true
        } else if (hasCountText.contains("%D")) {
            return true
        } else if (hasCountText.contains("%s")) {
            return true
        } else if (hasCountText.contains("%S")) {
            return true
        } else if (hasCountText.contains("&")) {
            return true
        }
        return false
    }

    /**
     * Preset before show(). It sets autoTypeRequested for any type, so show() turns every preset
     * except quick entry into the auto layout. countDownTime is read only by the quick-entry
     * layout.
     */
    public fun setDialogTypeAndTime(dialogType: Int, countDownTime: Int) {
        this.dialogType = dialogType
        autoTypeRequested = true
        this.countdownSeconds = countDownTime
    }

    /*
  快速进入
   */
    private fun showQuickEnterLayout() {

        if (DebugLog.reportLogEnabled) {
            DebugLog.logInfoWithStack(
                TAG,
                " : setAutoType4Login :"
            )
        }

        // Hides both close buttons and the cancel button, shows the countdown block, and counts
        // down from countdownSeconds (5 unless setDialogTypeAndTime changed it). Errors are caught
        // here, so show() still sends the show report.
        try {

            findViewById<View>(R.id.kg_music_fee_v3_dialog_bg)?.visibility = View.GONE

            findViewById<View>(R.id.kg_music_fee_v3_close_btn)?.visibility = View.GONE
            findViewById<View>(R.id.kg_music_fee_v3_auto_start_close_btn)?.visibility=View.GONE
            findViewById<View>(R.id.kg_free_mode_auto_start_cancel)?.visibility=View.GONE
            findViewById<View>(R.id.kg_music_fee_v3_dialog_bg_count)?.visibility = View.VISIBLE
            findViewById<View>(R.id.kg_free_mode_vip_count)?.visibility = View.VISIBLE
            val dialogText1 =
                findViewById<TextView>(R.id.kg_free_mode_play_ad_count)

            // A throwaway config carries only the countdown length, the one field startCountdown
            // reads.
            val config = RewardAdObleVelAllConfigInfo()
            val countDownTime=countdownSeconds
            findViewById<FreeModeDialogTextView>(R.id.special_text)?.setCountText(
                "&秒后播放视频获取权益",
                countDownTime
            )
            config.setTipCountDownTime(countDownTime)
            startCountdown(config)
            // ***********************************************设置文字

            dialogText1?.text = "快速进入"

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfoWithStack(
                    TAG,
                    "FreeModeAutoConfigHelper setAutoType: :" + e.message
                )
            }
        }
    }

    /**
     * Auto layout: close and cancel visible, a countdown from the remote freeModeDialogTime key (5
     * by default), and labels for entering now, cancelling and turning auto mode off.
     */
    private fun showAutoStartLayout() {

        if (DebugLog.reportLogEnabled) {
            DebugLog.logInfoWithStack(
                TAG,
                " : setAutoType :"
            )
        }

        try {

            findViewById<View>(R.id.kg_music_fee_v3_dialog_bg)?.visibility = View.GONE

            findViewById<View>(R.id.kg_music_fee_v3_close_btn)?.visibility = View.GONE
            findViewById<View>(R.id.kg_free_mode_auto_start_cancel)?.visibility = View.VISIBLE
            findViewById<View>(R.id.kg_music_fee_v3_auto_start_close_btn)?.visibility = View.VISIBLE

            // 设置自动模式中间广告弹窗的文案和按钮文案
            findViewById<View>(R.id.kg_music_fee_v3_dialog_bg_count)?.visibility = View.VISIBLE

            var countDownTime = ConfigManager2.getInstance().getInt(
                KGConfigKeysBase.freeModeDialogTime, 5
            )

            findViewById<FreeModeDialogTextView>(R.id.special_text)?.setCountText(
                "您已开启自动进入免费听歌模#式，&秒后看广告免费听歌",
                countDownTime
            )

            //*****************************************设置按钮文字

            //文字修改
            val dialogText1 =
                findViewById<TextView>(R.id.kg_free_mode_play_ad_count)

            val dialogText2 = findViewById<TextView>(R.id.kg_free_mode_auto_start_cancel)
            val dialogText3 = findViewById<TextView>(R.id.kg_free_mode_vip_count)

            val allConfig = RewardAdObleVelAllConfigInfo()
            allConfig.setTipCountDownTime(countDownTime)
            startCountdown(allConfig)

            dialogText1?.text = "立即进入"
            dialogText2?.text = "取消"
            // Assigning flags replaces every paint flag, which drops anti-aliasing, so the next
            // line turns it back on.
            dialogText3?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
            dialogText3?.paint?.isAntiAlias = true //抗锯齿
            dialogText3?.text = "关闭自动免费听歌"

            //开启自动模式 自动中间+广告+提示 用来记录时间点
            if (isAutoTypeTwo) {
                // autoType picks the records updated for this showing: 2 updates the default and
                // song-type records, 3 only saves the show time, and any other value updates the
                // click-song and song-type records.
                FreeModeAutoConfigHelper.updateRecordDataByDefault()
                FreeModeAutoConfigHelper.updateRecordDataBySongType(autoEnabled)
            } else if (isAutoTypeThree) {
                FreeModeAutoConfigHelper.saveLastShowTime()
            } else {
                FreeModeAutoConfigHelper.updateRecordDataWhenClickSong()
                FreeModeAutoConfigHelper.updateRecordDataBySongType(autoEnabled)
            }
        } catch (e: java.lang.Exception) {
            // Caught here like the quick-entry layout, so a failure can leave the layout partly
            // set while show() continues.
            e.printStackTrace()
            if (DebugLog.reportLogEnabled) {
                DebugLog.logInfoWithStack(
                    TAG,
                    "FreeModeAutoConfigHelper setAutoType: :" + e.message
                )
            }
        }
    }

    /**
     * True when autoType is 2; together with isAutoTypeThree it selects dialogTypeCode and the
     * record updates in showAutoStartLayout.
     */
    val isAutoTypeTwo: Boolean
        get() = autoType == 2

    /**
     * Compares autoType with DIALOG_TYPE_AUTO, which is 3.
     */
    val isAutoTypeThree: Boolean
        get() = autoType == DIALOG_TYPE_AUTO

    /**
     * Source number sent with most statistics and used for reward positions: 8 for default, normal
     * and VIP promo, 28 for auto, 52 for quick entry. Each read logs a stack trace when logging is
     * on.
     */
    val freeModeSource: Int
        get() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(
                    TAG,
                    "getFreeModeSource : :" + DebugLog.currentStackTrace()
                )
            }
            return if (dialogType == DIALOG_TYPE_DEFAULT || dialogType == DIALOG_TYPE_NORMAL) {
                8
            } else if (dialogType == DIALOG_TYPE_AUTO) {
                28
            } else if (dialogType == DIALOG_TYPE_QUICK_ENTRY) {
                52
            } else {
                8
            }
        }

    /**
     * Type code sent with the show and ad-click statistics. It comes from autoType, not
     * dialogType: "2", "3", or "1" for any other value.
     */
    val dialogTypeCode: String
        get() = if (isAutoTypeTwo) {
            "2"
        } else if (isAutoTypeThree) {
            "3"
        } else {
            "1"
        }

     /**
      * Also stops the countdown, so no tick can reach postFreeModeEnded after closing, and re-arms
      * the show statistics for the next show().
      */
     override fun dismiss() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                TAG,
                "关闭弹窗"
            )
        }
        super.dismiss()
        cancelCountdown()
        firstShow = true
    }

    /**
     * Forwards onBlocked to expiredCallback.onDialogShown when a callback is set.
     */
    override fun onBlocked() {
        super.onBlocked()
        if (expiredCallback != null) {
            expiredCallback?.onDialogShown()
        }
        DebugLog.logInfoWithStack(TAG, "onBlocked")
    }

    override fun fullScreenWindow() {
        super.fullScreenWindow()
    }

    /**
     * DEFAULT shows the config countdown layout, NORMAL the static tip, VIP_PROMO the exhausted
     * layout, AUTO the auto-start countdown and QUICK_ENTRY the quick-entry countdown.
     */
    companion object {
        private const val TAG = "FreeModeTipDialog"
        private const val TIMER_TAG = "FreeModeTipDialogTimer"

        // dialog types
        private const val DIALOG_TYPE_DEFAULT = 0
        private const val DIALOG_TYPE_NORMAL = 1
        private const val DIALOG_TYPE_VIP_PROMO = 2
        private const val DIALOG_TYPE_AUTO = 3
        private const val DIALOG_TYPE_QUICK_ENTRY = 4
    }
}
