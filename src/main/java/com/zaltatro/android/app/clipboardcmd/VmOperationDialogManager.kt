/*
 * Decides whether an operation popup may show, then shows it as a web dialog through
 * EvvivoDialogFragmentJumpper. checkAndShow runs the per-launch count, interval and per-day count
 * checks (the day count is kept in CylevelPrefs) on an IO thread. On the main thread, showDialog
 * re-checks the animation, showing state and interval before asking the jumper to show. The jumper
 * callbacks update the shared state: a real display is counted once, and a dismiss restarts the
 * interval clock. Each refusal goes to the optional OperationApmTask as an fs code, and
 * dismissDialog and reset cancel a pending check and drop the jumper.
 */
package com.zaltatro.android.app.clipboardcmd

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.account3.SubscriptionUtils
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.common.protocol.MessageProtocolException
import com.zaltatro.android.evvivo.entity.EvvivoWebParam
import com.zaltatro.android.evvivo.net.EvvivoDialogFragmentJumpper
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.CylevelPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 运营弹窗检查管理器
 * 负责频率控制、显示逻辑等
 */
object VmOperationDialogManager {

    // 是否正在显示中
    private var dialogShowing = false

    // 是否已上报显示完成
    private var showReported = false

    // 已拉起弹窗次数（当前 app 生命周期内）
    @Volatile
    private var totalCount = 0

    // 上一次已拉起弹窗的时间戳（保存在内存，线程安全）
    @Volatile
    private var lastShowTime = 0L

    // 正在执行的 check Subscription
    private var checkSubscription: Subscription? = null
    // 是否正在 check
    private var checking = false
    // EvvivoDialogFragmentJumpper，用于检测弹窗是否正在显示
    private var dialogJumper: EvvivoDialogFragmentJumpper? = null

    // 运营弹窗 URL (懒加载，首次访问时从 ConfigManager2 拉取)
    private val dialogUrlLazy by lazy {
        // A null or empty config value falls back to the built-in URL. Because the value is lazy,
        // it is read once per process.
        ConfigManager2.getInstance().getString(ConfigKey("listen.dialog.url.operation_dialog_url"))
            ?.takeIf { it.isNotEmpty() } ?: "https://miniapp.vendor.example/node/v2?type=3&id=370&uitype=operation&pre_load=1"
    }

    private val excludedTabs = setOf("ting", "mine")

    // 单次启动最大数量与每日最大数量 (懒加载，首次访问时从 ConfigManager2 拉取)
    private val appLimitLazy by lazy {
        // Defaults to 2 popups per launch. Being lazy, a config change only takes effect after the
        // process restarts.
        ConfigManager2.getInstance().getInt(ConfigKey("listen.switchparam.tme_popup_app_limit"), 2)
    }
    private val dayLimitLazy by lazy {
        // Per-day limit, default 10000. It is compared with the count persisted in CylevelPrefs,
        // which carries across launches and users.
        ConfigManager2.getInstance().getInt(ConfigKey("listen.switchparam.tme_popup_day_limit"), 10000)
    }

    // 显示间隔，单位毫秒 (懒加载，首次访问时从 ConfigManager2 拉取)
    private val intervalLazy by lazy {
        // The config value is in seconds. For example, the default 30 becomes 30000 ms.
        ConfigManager2.getInstance().getInt(
            ConfigKey("listen.switchparam.operation_dialog_interval"), 30
        ) * 1000L
    }

    // 上次检查时的用户 ID，用于检测用户切换
    @Volatile
    private var lastUserId: Long = -1L

    /**
     * 检查并显示运营弹窗
     */
    @JvmStatic
    fun checkAndShow(context: Context?, apmTask: OperationApmTask?) {
        // A null context ends the attempt at once with fs 1 and leaves every counter untouched.
        if (context == null) {
            apmTask?.reportFsState("1")
            if (DebugLog.anyLogEnabled) {
                DebugLog.log(
                    "dev_Dialog",
                    "VmOperationDialogManager.checkAndShow context is null"
                )
            }
            return
        }

        // 取消之前的 check
        SubscriptionUtils.unsubscribeArray(checkSubscription)
        // Stays true until one of the subscribe callbacks runs. dismissDialog reads it to tell
        // whether a popup is still pending.
        checking = true

        // 在 IO 线程进行耗时检查，避免阻塞主线程
        checkSubscription = Observable.just<Context?>(context)
            .subscribeOn(Schedulers.io())
            .map(Func1<Context?, Context?> {
                // 用户切换时重置计数
                val userId = CommonEnvManager.getUserId()
                // lastUserId starts at -1, so the first check in a process also takes this branch
                // unless getUserId returns -1.
                if (userId != lastUserId) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.log(
                            "dev_Dialog",
                            "VmOperationDialogManager.checkAndShow user changed: $lastUserId -> $userId, reset totalCount"
                        )
                    }
                    // Only the in-memory launch count and interval clock are reset. The per-day
                    // count stored in CylevelPrefs is kept.
                    totalCount = 0
                    lastShowTime = 0L
                }
                lastUserId = userId
                // 检查单次启动次数上限
                if (DebugLog.anyLogEnabled) {
                    DebugLog.log(
                        "dev_Dialog",
                        "VmOperationDialogManager.checkAndShow totalCount = " + totalCount
                    )
                }
                // The thrown MessageProtocolException routes the refusal to the error callback,
                // where its message becomes the fs code. For example, with the default limit of 2,
                // a check after two real displays reports 4.
                if (totalCount >= getAppLimit()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.log(
                            "dev_Dialog",
                            "VmOperationDialogManager.checkAndShow reach max count per launch: ${getAppLimit()}"
                        )
                    }
                    throw MessageProtocolException("4")
                }
                // 检查间隔
                if (totalCount > 0) {
                    if (System.currentTimeMillis() - lastShowTime < getShowInterval()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.log(
                                "dev_Dialog",
                                "VmOperationDialogManager.checkAndShow last show time less then ${getShowInterval()}"
                            )
                        }
                        throw MessageProtocolException("5")
                    }
                }
                // Read on the IO thread because it goes through CylevelPrefs.
                val dailyCount = getDailyCount()
                if (dailyCount >= getDayLimit()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.log(
                            "dev_Dialog",
                            "VmOperationDialogManager.checkAndShow reach max count per day: ${getDayLimit()}, dailyCount = $dailyCount"
                        )
                    }
                    throw MessageProtocolException("6")
                }
                // Passing the context along the chain hands it to the main-thread callback.
                context
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1<Context?> { ctx ->
                    checking = false
                    // ctx is non-null here because the null case returned before the chain was
                    // built.
                    showDialog(ctx!!, apmTask)
                },
                Action1<Throwable?> { e ->
                    checking = false
                    // Any other exception, or a MessageProtocolException without a message,
                    // reports 99.
                    if (e is MessageProtocolException) {
                        apmTask?.reportFsState(e.message ?: "99")
                    } else {
                        apmTask?.reportFsState("99")
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.log(
                            "dev_Dialog",
                            "VmOperationDialogManager.checkAndShow check failed: ${e?.message}"
                        )
                    }
                }
            )
    }

    /**
     * 显示运营弹窗
     */
    private fun showDialog(context: Context, apmTask: OperationApmTask?) {

        // Each early return in this method leaves checking false and creates no jumper, so
        // dismissDialog will then report nothing pending.
        if (DialogScheduler.isSoundEffectAnimating) {
            apmTask?.reportFsState("waiting_sound_effect_animation")
            return
        }

        // dialogShowing is set by the jumper's show callback, so while a popup is on screen
        // another one is refused with fs 7.
        if (dialogShowing) {
            apmTask?.reportFsState("7")
            return
        }

        // Unlike the IO-thread check, this one also runs when totalCount is 0. Because
        // lastShowTime is stamped when a jumper is created, it refuses a repeat call while a
        // jumper is still waiting to show.
        val currentTime = System.currentTimeMillis()
        // 检查间隔
        if (currentTime - lastShowTime < getShowInterval()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.log(
                    "dev_Dialog",
                    "VmOperationDialogManager.checkAndShow last show time less then ${getShowInterval()}"
                )
            }
            apmTask?.reportFsState("5")
            return
        }

        // 优先从 Context 获取 Activity，如果不是 Activity 则从 TopFragmentProvider 获取
        var activity: FragmentActivity? = context as? FragmentActivity
        // A context that is not a FragmentActivity falls back to the activity of the top framework
        // fragment.
        if (activity == null) {
            val topFragment: AbsFrameworkFragment? = TopFragmentProvider.getCurrentFragment()
            if (topFragment != null) {
                activity = topFragment.getActivity()
            }
        }
        if (activity != null) {
            // Success is reported when the show is requested, before the dialog is on screen. Any
            // later report to the same task is then ignored.
            apmTask?.reportRealtimeUi("operation")
            val bundle = Bundle().apply {
                putParcelable("EXTRA_WEB_PARAM", EvvivoWebParam())
                putString("source_path", "运营弹窗")
                putString("evvivo_fo", "evvivoAlertDialog")
                putString("evvivo_web_url", getDialogUrl())
            }
            val jumpper = EvvivoDialogFragmentJumpper(activity, bundle, null, null)
            dialogJumper = jumpper
            // Stamping the time before askShow makes a quick repeat call fail the interval check.
            // onDialogDismiss later overwrites this value.
            lastShowTime = System.currentTimeMillis()
            jumpper.setOnShowListener { onDialogShow() }
            jumpper.setOnRelShowListener { onRelShow() }
            jumpper.setOnDismissListener { dialog -> onDialogDismiss(jumpper, dialog) }
            jumpper.askShow()
        } else {
            dialogShowing = false
            apmTask?.reportFsState("1")
            if (DebugLog.anyLogEnabled) {
                DebugLog.log(
                    "dev_Dialog",
                    "VmOperationDialogManager.showOperationDialogInternal activity is null"
                )
            }
        }
    }

    /**
     * 弹窗显示时
     */
    private fun onDialogShow() {
        dialogShowing = true
    }

    /**
     * 弹窗关闭时
     */
    private fun onDialogDismiss(jumpper: EvvivoDialogFragmentJumpper, dialog: DialogInterface?) {
        // If the dialog never really showed, the clock drops to 0 and the next attempt is not held
        // back. Otherwise the interval counts from the close: with the defaults, a popup closed at
        // time t allows the next one from t + 30000 ms.
        lastShowTime = if (showReported) System.currentTimeMillis() else 0L
        dialogShowing = false
        showReported = false
        // The identity check stops a late dismiss from an older jumper from clearing a newer one.
        if (dialogJumper === jumpper) {
            dialogJumper = null
        }
    }

    /**
     * 弹窗已真正显示
     */
    private fun onRelShow() {
        // showReported makes repeated calls before a dismiss count one display toward totalCount
        // and the daily count. onDialogDismiss clears it.
        if (!showReported) {
            showReported = true
            totalCount += 1
            saveDailyCount()
        }
    }

    /**
     * 获取弹窗 URL
     */
    private fun getDialogUrl(): String {
        return dialogUrlLazy
    }

    /**
     * 获取今天的日期字符串，格式 yyyy-MM-dd
     */
    private fun getTodayDate(): String {
        // The date uses the device's default time zone, so the daily count restarts at local
        // midnight.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    /**
     * 获取今日已显示次数
     * 如果上次记录的日期不是今天，返回 0
     */
    private fun getDailyCount(): Int {
        val todayDate = getTodayDate()
        val prefs = CylevelPrefs.instance
        // If the stored date is not today, or no date is stored, the count is 0. A new day
        // therefore starts from zero without any explicit clearing.
        return if (todayDate == prefs.getString("vm_operation_dialog_last_show_date", "")) {
            prefs.getInt("vm_operation_dialog_daily_count", 0)
        } else {
            0
        }
    }

    /**
     * 今日已显示次数加一并保存
     */
    private fun saveDailyCount() {
        val todayDate = getTodayDate()
        // Reading through getDailyCount means a new day writes 1 rather than the old count plus
        // one. For example, a count of 3 saved yesterday becomes 1 today.
        val currentDailyCount = getDailyCount()
        CylevelPrefs.instance.run {
            putString("vm_operation_dialog_last_show_date", todayDate)
            putInt("vm_operation_dialog_daily_count", currentDailyCount + 1)
        }
    }

    /**
     * 获取每天最多显示次数
     */
    private fun getDayLimit(): Int {
        return dayLimitLazy
    }

    /**
     * 获取每次 app 启动的最大显示次数
     */
    private fun getAppLimit(): Int {
        return appLimitLazy
    }

    /**
     * 获取显示间隔，单位毫秒
     */
    private fun getShowInterval(): Long {
        return intervalLazy
    }

    /**
     * 关闭弹窗
     *
     * @return true 表示正在检查，或弹窗已创建但尚未显示
     */
    @JvmStatic
    fun dismissDialog(): Boolean {
        // Returns true while a check is running, or while a jumper exists whose show callback has
        // not fired yet. A dialog already on screen gives false but is still dismissed.
        val wasActive = checking || (dialogJumper != null && !dialogShowing)
        SubscriptionUtils.unsubscribeArray(checkSubscription)
        checkSubscription = null
        checking = false
        val jumper = dialogJumper
        // The field is cleared before dismiss, so the jumper's dismiss callback finds dialogJumper
        // no longer equal to it and leaves the field alone.
        dialogJumper = null
        jumper?.dismiss()
        return wasActive
    }

    /**
     * 重置运营弹窗管理器的检查与显示状态。
     * 取消正在执行的检查，清除弹窗引用和显示状态；
     * 不清除 totalCount / lastShowTime / dailyCount。
     */
    @JvmStatic
    fun reset() {
        // Unlike dismissDialog, this only forgets the jumper without dismissing it.
        // checkSubscription keeps its unsubscribed reference, and showReported is left as it is.
        SubscriptionUtils.unsubscribeArray(checkSubscription)
        checking = false
        dialogJumper = null
        // Clearing the flag lets the next showDialog go ahead even while an earlier dialog is
        // still open.
        dialogShowing = false
    }
}
