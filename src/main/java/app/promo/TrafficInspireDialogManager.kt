/*
 * Shows a web-based promo dialog at most three times per local calendar day, only to logged-in
 * users, and only when no earlier one is marked as showing. The count is kept in preferences as a
 * date string plus a counter. getDailyCount treats any stored date other than today as zero, and
 * recordShow, called from the show callback, writes today's date with the counter incremented.
 * isShowing is set when the dialog actually shows and cleared on an IO thread half a second after
 * dismissal.
 */
package app.promo

import android.content.DialogInterface
import android.os.Bundle
import app.user.CommonEnvManager
import com.zaltatro.android.evvivo.entity.EvvivoWebParam
import com.zaltatro.android.evvivo.net.EvvivoDialogFragmentJumpper
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.setting.operator.CylevelPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 运营弹窗展示频率控制工具类
 * 规则：每日最多展示3次
 */
object TrafficInspireDialogManager {
    private var isShowing: Boolean = false

    /**
     * 执行弹窗展示
     */
    @JvmStatic
    fun show() {
        DebugLog.logDebugPair(
            "TrafficInspireDialogManagerTag",
            "daily count = ${getDailyCount()}, isShowing = $isShowing，isLogin = ${CommonEnvManager.isLoggedIn()}"
        )
        if (isShowing) {
            return
        }

        // For example, with today's stored count at 3 no dialog opens; on the next day the date
        // mismatch makes the read count 0 again.
        if (getDailyCount() >= 3) {
            return
        }

        if (!CommonEnvManager.isLoggedIn()) {
            return
        }

        // The dialog attaches to the activity of whichever fragment is on top at call time.
        val activity = TopFragmentProvider.getCurrentFragment()?.getActivity()
        if (activity != null) {
            val args = Bundle().apply {
                putParcelable(
                    "EXTRA_WEB_PARAM",
                    EvvivoWebParam()
                )
                putString("source_path", "运营弹窗")
                putString("evvivo_fo", "evvivoAlertDialog")
                putString("evvivo_web_url", "https://miniapp.example/node/v2?type=3&id=370&uitype=trafficSupport&pre_load=1")
            }
            val jumpper = EvvivoDialogFragmentJumpper(
                activity,
                args,
                null,
                null,
            )
            jumpper.setOnShowListener { onDialogShow(it);}
            jumpper.setOnDismissListener { onDialogDismiss(it);}
            jumpper.askShow()
        } else {
            isShowing = false
            if (DebugLog.isLoggable) {
                DebugLog.logDebugPair(
                    "TrafficInspireDialogManagerTag",
                    "activity is null"
                )
            }
        }
    }

    private fun onDialogDismiss(it: DialogInterface) {
        DebugLog.logDebugPair(
            "TrafficInspireDialogManagerTag",
            "onDismiss"
        )
        // The 500 ms delay keeps isShowing true briefly after dismissal, so a show() call arriving
        // in that window returns early.
        ThreadUtils2.runOnIoAfterDelay(
            { isShowing = false },
            500
        )
    }

    private fun onDialogShow(it: DialogInterface) {
        DebugLog.logDebugPair(
            "TrafficInspireDialogManagerTag",
            "onShow"
        )
        isShowing = true
        recordShow()
    }

    /**
     * 获取当前日期字符串 (yyyy-MM-dd)
     */
    private fun getTodayDate(): String {
        // Uses the default time zone, so the day boundary falls at the device's local midnight.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.format(Date())
    }

    /**
     * 记录本次弹窗展示
     */
    fun recordShow() {
        val today = getTodayDate()
        // Read before the date is overwritten, so a new day starts from 0. For example, a stored
        // date of yesterday with count 3 becomes today with count 1.
        val count = getDailyCount()
        val prefs = CylevelPrefs.instance
        prefs.putString(KEY_LAST_DATE, today)
        prefs.putInt(KEY_DAILY_COUNT, count + 1)
    }

    /**
     * 获取今日已展示次数
     */
    fun getDailyCount(): Int {
        val today = getTodayDate()
        val prefs = CylevelPrefs.instance
        val lastDate = prefs.getString(KEY_LAST_DATE, "")
        if (today != lastDate) {
            return 0
        }
        return prefs.getInt(KEY_DAILY_COUNT, 0)
    }

    // 最后展示日期的 Key
    private const val KEY_LAST_DATE = "traffic_inspire_dialog_last_show_date"
    // 当日展示次数的 Key
    private const val KEY_DAILY_COUNT = "traffic_inspire_dialog_daily_count"

}
