/*
 * Watches volume-key events passed in through increaseVolume and restoreVolume. From them it shows
 * a toast hint, switches on one-key enhancement by itself, or offers it in a dialog. Both entry
 * points only post delayed messages. VolumeHandler later finds the top Activity and calls
 * showVolumeTip or hideVolumeTip with it, so the passed Context is only checked for null. The
 * press counter, the dialog reference and the guide settings read once in init are shared by those
 * two paths, and all message handling runs on the main looper.
 */
package app.volume

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.audio2.QualityTypeCheck
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.eq.onekey.BaseOneKeyIncreaseVolume
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.android.common.utils.MusicFileQualityUtils
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent

/** 一键增强音量引导。 */
class OneKeyIncreaseVolumeGuide : BaseOneKeyIncreaseVolume {
    private var dialog: OneKeyIncreaseDialog? = null
    /**
     * Counts qualifying presses since the last reset; restoreVolume clears it, and so does showing
     * the dialog; a value above 2 triggers auto-open or the dialog.
     */
    private var count = 0
    private val handlerLazy = lazy { createHandler() }
    /**
     * Both values come from loadConfig; when the config is missing or malformed, showGuide stays
     * false and the toast hint is never shown.
     */
    private var showGuide = false
    private var maxShowCount = 0

    init {
        loadConfig()
    }

    override fun increaseVolume(context: Context?) {
        if (!isFeatureEnabled()) return
        context ?: return
        // Dropping any pending message 1 before reposting debounces bursts, so presses less than
        // 100 ms apart collapse into one showVolumeTip call.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 100)
    }

    override fun restoreVolume(context: Context?) {
        if (!isFeatureEnabled()) return
        // The counter is cleared even when context is null, so any restore breaks a run of
        // increase presses.
        count = 0
        context ?: return
        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2, 50)
    }

    fun isFeatureEnabled(): Boolean {
        return QualityTypeCheck.isEnhanceAvailable()
    }

    private fun hideVolumeTip(context: Context?) {
        if (!isFeatureEnabled()) return
        context ?: return
        // Enhancement is switched off only when the volume is below max; at max volume it stays
        // on.
        if (MusicFileQualityUtils.isOneKeyEnhanceOpen() &&
            SystemUtils.getCurrentMusicVolume(context) < SystemUtils.getMaxMusicVolume(context)
        ) {
            MusicFileQualityUtils.toggleOneKeyEnhance(context, false, true)
        }
        // The dialog is dismissed and dropped, so the next trigger builds a fresh one.
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        dialog = null
    }

    private fun showVolumeTip(context: Context?) {
        context ?: return
        // Everything below needs no wired headset, decoder support and a non-negative
        // showIncreaseVolumeDialog value; otherwise only a debug log is written.
        if (!SystemUtils.isWiredHeadsetOn2(context) && KGSystemUtil.isSupportedKugouDecoder() &&
            SettingPrefs.getInstance().showIncreaseVolumeDialog >= 0
        ) {
            val lastCloseTime = SettingPrefs.getInstance().onekeyIncreaseDialogCloseTime
            val day = ConfigManager2.getInstance()
                .getInt(KGConfigKeysBase.onekeyIncreaseCoolingOffPeriod, 7)
            // With the default 7 days, cd = 7 * 86,400,000 = 604,800,000 ms; a close inside that
            // span suppresses the whole method, and day <= 0 or no recorded close time turns the
            // check off.
            val cd = day * dayMillis
            if (day > 0 && lastCloseTime > 0 && (System.currentTimeMillis() - lastCloseTime < cd)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("one_key_increase_2", "${day}天之内点击了 x 按钮，不展示")
                }
                return
            }
            val hasShowCount = DefaultPrefs.getInstance().onekeyIncreaseVolume
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("one_key_increase", "mShowGuide=$showGuide,hasShowCount=$hasShowCount")
                DebugLog.logDebugPair("one_key_increase", "isSpeakerphoneOn=${SystemUtils.isSpeakerOutput(context)},当前播放状态：${SystemUtils.getAudioOutputName()}")
                DebugLog.logDebugPair("one_key_increase", "isOpen：${MusicFileQualityUtils.isOneKeyEnhanceOpen()} ,isShowVolumeDialog：${SettingPrefs.getInstance().isShowIncreaseVolumeDialogOff}")
            }
            // The hint needs the foreground app, speaker output and a volume near max, and shows
            // at most maxShowCount times. With max 15 the threshold is 13.5, so volumes 14 and 15
            // qualify, and each display raises the stored count.
            if (showGuide && hasShowCount < maxShowCount && KGSystemUtil.isAppOnForegroundDeFaultFalse() && SystemUtils.isSpeakerOutput(context)) {
                if (SystemUtils.getCurrentMusicVolume(context) >= SystemUtils.getMaxMusicVolume(context) * 0.9f) {
                    ToastUtil.show(context, "音量最大时\n再按两次可开启一键强音")
                    DefaultPrefs.getInstance().setOnekeyIncreaseVolume(hasShowCount + 1)
                }
            }
            // Only presses where isSameSize holds and enhancement is still off advance the
            // counter.
            if (SystemUtils.isSameSize(context) && !MusicFileQualityUtils.isOneKeyEnhanceOpen()) {
                count = count + 1
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("one_key_increase", "isOpen：${MusicFileQualityUtils.isOneKeyEnhanceOpen()},mCount=$count")
                }
                // The third qualifying press auto-enables only if 800 ms have passed by
                // DeviceInfoUtils.isIntervalElapsed; otherwise the dialog path is tried.
                if (count > 2 && OneKeyVolumeUtils.isAutoOpenIncreaseVolume() && DeviceInfoUtils.isIntervalElapsed(800)) {
                    MusicFileQualityUtils.toggleOneKeyEnhance(context, true, true)
                    EasyTraceReporter.reportDefault(
                        FunctionTraceTask(context, EasyTraceEvent.ONE_KEY_INCREASE_AUTO_OPEN).setSvar1("1"),
                    )
                } else {
                    // Reached when auto-open is off or 800 ms have not passed; while another
                    // dialog is showing nothing happens and count stays above 2, so the next press
                    // tries again.
                    if (count > 2 && !MusicFileQualityUtils.isOneKeyEnhanceOpen()) {
                        if (!CommonEnvManager.isDialogShowing()) {
                            try {
                                // The reset comes before showing, so three more presses are
                                // needed; a failure in construction or askShow is logged and
                                // swallowed with the counter already cleared.
                                count = 0
                                // The dialog is reused while it exists; only hideVolumeTip clears
                                // it.
                                if (dialog == null) {
                                    dialog = OneKeyIncreaseDialog(context, "全局")
                                }
                                dialog!!.askShow()
                            } catch (e: Throwable) {
                                OneKeyVolumeUtils.logException("one_key_increase", "show dialog error ", e)
                            }
                        }
                    }
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("one_key_increase_2", "isSupportedKugouDecoder: ${KGSystemUtil.isSupportedKugouDecoder()}")
            }
        }
    }

    private val handler: Handler
        get() = handlerLazy.value

    private fun loadConfig() {
        // Once a positive maxShowCount is set, the config is not read again.
        if (maxShowCount > 0) return
        try {
            val config = ConfigManager2.getInstance().getString(CommonConfigKeys.playIncreaseVolumeGuide)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("one_key_increase", "getIncreaseVolumeConfig:$config")
            }
            if (StringUtils2.isNotEmpty(config)) {
                // "1,3" gives showGuide = true and maxShowCount = 3. Trailing empties are dropped,
                // so "1,3," also works, while any other field count leaves both unchanged. A
                // non-numeric count throws and is caught below.
                val values =
                    config.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (values.size == 2) {
                    showGuide = "1" == values[0]
                    maxShowCount = values[1].toInt()
                }
            }
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
    }

    private fun findActivity(): Activity? {
        // Falls back to the current fragment's host Activity; a null result makes show and hide
        // return early.
        return ActivityHolder.getInstance().getTopActivity() ?: TopFragmentProvider.getCurrentFragment()?.activity
    }

    /**
     * Bound to the main looper, so show and hide, and the fields they touch, run on the UI thread
     * whichever thread called increaseVolume.
     */
    private fun createHandler() = VolumeHandler(this, Looper.getMainLooper())

    class VolumeHandler(
        private val guide: OneKeyIncreaseVolumeGuide,
        looper: Looper,
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The Activity is looked up when the message runs, not when it was posted.
            val activity: Activity? = guide.findActivity()
            when (msg.what) {
                1 -> guide.showVolumeTip(activity)
                2 -> guide.hideVolumeTip(activity)
            }
        }
    }

    companion object {
        /**
         * 86,400,000 ms in one day.
         */
        private const val dayMillis = 24 * 60 * 60 * 1000L
        private val instanceLazy = lazy { createInstance() }

        fun getInstance(): OneKeyIncreaseVolumeGuide = instanceLazy.value

        private fun createInstance() = OneKeyIncreaseVolumeGuide()
    }
}
