/*
 * Shared helpers for the one-key volume boost: colours for night or day mode, the two stored
 * auto-open flags, and exception logging. The colour helpers depend on isNightMode, while
 * enableAutoOpen and resetVolumeSetting write the flags that isAutoOpenIncreaseVolume reads. Most
 * members first consult SwordProxy and return its result when it reports the call as supported.
 */
package app.volume

import android.util.Log
import android.widget.TextView

import app.context2.AppState
import com.zaltatro.common.R
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import skincolor.SkinColorKey

import nightmode.NightModeUtils

import skin.custom.SkinManager

object OneKeyVolumeUtils {
    /**
     * Page background: one fixed ARGB value when isBlack and another otherwise, each parsed by
     * ColorUtils2.parseColorOrZero.
     */
    @JvmStatic
    fun getBackgroundColor(isBlack: Boolean): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(isBlack, null, 143280109593111L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (isBlack) {
            return ColorUtils2.parseColorOrZero("#FF1E1F25")
        } else {
            return ColorUtils2.parseColorOrZero("#FFF2F5F7")
        }
    }

    /**
     * Card colour, used for both content cards in the dialog; one fixed value per mode.
     */
    @JvmStatic
    fun getCardColor(isBlack: Boolean): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(isBlack, null, 143284404560912L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (isBlack) {
            return ColorUtils2.parseColorOrZero("#FF2C2E39")
        } else {
            return ColorUtils2.parseColorOrZero("#FFFFFFFF")
        }
    }

    /**
     * Night mode takes the live skin's PRIMARY_TEXT colour with the alpha applied by SkinManager;
     * day mode takes the skin_primary_text resource and applies alpha with ColorUtils2.withAlpha.
     * For example, alpha 0.4 gives the dialog's dimmed description text.
     */
    private fun getTextColor(isBlack: Boolean, alpha: Float): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(isBlack, alpha, this, 143275814625814L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        if (isBlack) {
            return SkinManager.getInstance().getColorWithAlpha(SkinColorKey.PRIMARY_TEXT, alpha)
        }
        return ColorUtils2.withAlpha(
            AppState.getContext().getResources().getColor(R.color.skin_primary_text),
            alpha
        )
    }


    /**
     * Clears both flags to show flag -1 and auto-open false, after which isAutoOpenIncreaseVolume
     * returns false because -1 is not above 0.
     */
    @JvmStatic
    fun resetVolumeSetting(): Unit {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 143245749854231L).isSupported) {
            return
        }
        SettingPrefs.getInstance().setShowIncreaseVolumeDialog(-1)
        SettingPrefs.getInstance().setLoudnessBoostAutoOpen(false)
    }

    /**
     * True when either stored flag says so: a show flag above 0, or auto-open true. After
     * enableAutoOpen (1, true) it returns true; after resetVolumeSetting (-1, false) it returns
     * false; a flag of 0 with auto-open false also gives false.
     */
    @JvmStatic
    fun isAutoOpenIncreaseVolume(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 143237159919637L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("one_key_increase", "isAutoOpenIncreaseVolume getShowOneKeyIncreaseVolumeFlag: " +
            SettingPrefs.getInstance().getShowIncreaseVolumeDialog() +
                    ";isLoudnessBoostAutoOpen: " + SettingPrefs.getInstance().isLoudnessBoostAutoOpen())
        }
        return SettingPrefs.getInstance().getShowIncreaseVolumeDialog() > 0
                || SettingPrefs.getInstance().isLoudnessBoostAutoOpen()
    }
    
    /**
     * Whether the boost dialog's widgets take the live skin's colours: in night mode, as the
     * dialog's texts do (EQSkinCustomCheckbox asks this), otherwise their fixed resources.
     */
    @JvmStatic
    fun isEnabled(): Boolean = isNightMode()

    /**
     * A forced night mode from SystemUtils wins; otherwise NightModeUtils decides.
     */
    @JvmStatic
    fun isNightMode(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 143267224691220L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (SystemUtils.isForceNightMode()) {
            return true
        }
        return NightModeUtils.isNightMode()
    }

    /**
     * With debug logging on, the message and stack trace are logged and the method returns without
     * reporting; only when logging is off is the throwable passed to DebugLog.reportException.
     */
    @JvmStatic
    fun logException(TAG: String, message: String?, throwable: Throwable?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(TAG, message, throwable, null, 143262929723923L).isSupported
        ) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG, "printOrUploadException " + message + " " + Log.getStackTraceString(throwable))
            return
        }
        DebugLog.reportException(throwable)
    }
    
    /**
     * Sets both flags so that isAutoOpenIncreaseVolume turns true; the dialog calls this on
     * confirm when its checkbox is ticked.
     */
    @JvmStatic
    fun enableAutoOpen(): Unit {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(null, 143241454886934L).isSupported) {
            return
        }
        SettingPrefs.getInstance().setShowIncreaseVolumeDialog(1)
        SettingPrefs.getInstance().setLoudnessBoostAutoOpen(true)
    }

    /**
     * Night mode is read once per call, then each non-null view gets getTextColor for that mode
     * and alpha, computed again for every view; null entries are skipped, so callers may pass
     * views that are absent.
     */
    fun setTextColors(alpha: Float, vararg tvList: TextView?): Unit {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(alpha, tvList, this, 143271519658517L).isSupported) {
            return
        }
        val isBlack = isNightMode()
        val length = tvList.size
        for (i in 0 until length) {
            val textView = tvList[i]
            if (textView != null) {
                textView.setTextColor(getTextColor(isBlack, alpha))
            }
        }
    }
}
