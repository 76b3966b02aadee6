/*
 * Reads A/B test settings that decide whether a popup and a background-listening announcement may
 * show. The popup's open flag and daily frequency come from the map params of one test entry. A
 * TmeAbBean is parsed from a JSON string kept in SettingPrefs. shouldShowPopup combines the open
 * flag with the daily count from SeltaNexTrackUtils. TmeAbBean.shouldAllowAnnouncement applies a
 * first-day block and a quiet-hour window.
 */
package app.seltanex

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.SettingPrefs
import app.vipinfo.VipOverdueChecker
import ixvezo.Logger2
import java.net.URLDecoder
import java.util.Calendar
import org.json.JSONObject

object SeltaNexAbTestUtil {
    /**
     * Each value is computed on first access and then kept for as long as this object lives, so
     * later changes to the test or the prefs are not read again.
     */
    private val openLazy: Lazy<Boolean> = lazy { loadOpen() }
    private val frequencyLazy = lazy { loadFrequency() }
    private val beanLazy = lazy { loadAbBean() }
    private fun loadOpen(): Boolean {
        val tmeAbTestEntity = TmeABTestManager.getTestValue("TMEAB0playall0vippopup")
        // A missing entry, missing params or missing key all give 0, so the popup stays closed
        // unless the param is exactly 1.
        val value = tmeAbTestEntity?.getMapParams()?.optInt("open", 0) ?: 0
        return value == 1
    }


    private fun loadFrequency(): Int {
        val entity = TmeABTestManager.getTestValue("TMEAB0playall0vippopup")
        // The default is 0, and shouldShowPopup compares with a strict less-than, so with no
        // frequency set the popup never shows (0 < 0 is false).
        return entity?.getMapParams()?.optInt("frequency", 0) ?: 0
    }

    private fun loadAbBean(): TmeAbBean {
        var tmeAbBean = TmeAbBean()
        // If the string cannot be parsed, JSONObject throws and the default-constructed bean is
        // kept (new_block 1, sleep_time empty).
        try {
            val str = SettingPrefs.getInstance().getVipBackgroundListenParams()
            val jsonObject = JSONObject(str)
            tmeAbBean = TmeAbBean.fromJson(jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger2.logForce("SeltaNexAndListenPartAbTestUtil", "tmeAbBean=$tmeAbBean")
        return tmeAbBean
    }


    fun shouldShowPopup(): Boolean {
        // the today count is read (and reset on a new day) before the open flag is checked
        val belowFrequency = SeltaNexTrackUtils.getTodayCount() < getFrequency()
        // Example: with frequency 3, a count of 2 gives true when open is 1, and a count of 3
        // gives false.
        return isOpen() && belowFrequency
    }

    fun getFrequency(): Int {
        return frequencyLazy.value
    }

    fun isOpen(): Boolean {
        return openLazy.value
    }

    fun getAbBean(): TmeAbBean {
        return beanLazy.value
    }

    /**
     * The fields carry Gson names that match the JSON keys, but fromJson fills them by hand from a
     * JSONObject, and the setters are private, so values change only inside this class.
     */
    class TmeAbBean {
        @SerializedName("test_type")
        var testType = 0
            private set
        @SerializedName("isyuyin")
        var isYuyin = 0
            private set
        @SerializedName("exposure")
        private var exposure = 0
        @SerializedName("frequency")
        var frequency = 0
            private set
        @SerializedName("open")
        var open = 0
            private set
        @SerializedName("progress")
        var progress = 0
            private set
        @SerializedName("coldtime")
        var coldtime = 0
            private set
        @SerializedName("sleep_time")
        private var sleepTime = ""
        @SerializedName("new_block")
        private var newBlock = 1


        companion object {
            @JvmStatic
            fun fromJson(jsonObject: JSONObject?): TmeAbBean {
                // A null input yields a bean with all defaults.
                return jsonObject?.let {
                    TmeAbBean().apply {
                        try {
                            testType = it.optInt("test_type")
                            isYuyin = it.optInt("isyuyin")
                            exposure = it.optInt("exposure")
                            frequency = it.optInt("frequency")
                            open = it.optInt("open")
                            progress = it.optInt("progress")
                            coldtime = it.optInt("coldtime")
                            // When sleep_time is absent it defaults to "0", which
                            // shouldAllowAnnouncement treats as no quiet window, and the value is
                            // URL-decoded before it is stored.
                            val rawSleepTime = it.optString("sleep_time", "0")
                            sleepTime = URLDecoder.decode(rawSleepTime, "UTF-8")
                            newBlock = it.optInt("new_block", 1)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } ?: TmeAbBean()
            }
        }

        fun isEligible(): Boolean {
            val isOpen = open == 1
            // Only open exactly 1 together with test type 1, 2 or 3 is eligible, so the default
            // type 0 never is.
            val isVariantAble = testType == 1 || testType == 2 || testType == 3
            return isOpen && isVariantAble
        }


        override fun toString(): String {
            return "TmeAbBean(testType=$testType, isyuyin=$isYuyin, exposure=$exposure, frequency=$frequency, open=$open, progress=$progress, sleep_time='$sleepTime', new_block=$newBlock, coldtime=$coldtime)"
        }

        fun shouldAllowAnnouncement(): Boolean {
            // When new_block is 1, which is its default, the first day after a new install is
            // blocked before the sleep window is considered.
            if (newBlock == 1) {
                if (VipOverdueChecker.isNewInstallFirstDay()) {
                    if (DebugLog.isAnyLogEnabled) {
                        Logger2.logAdaptiveWarn("SeltaNexAndListenPartAbTestUtil", "shouldAllowAnnouncement checkNewInstallFirstDayStart")
                    }
                    return false
                }
            }
            if (sleepTime == "0") {
                if (DebugLog.isAnyLogEnabled) {
                    Logger2.logAdaptiveWarn("SeltaNexAndListenPartAbTestUtil", "shouldAllowAnnouncement sleep_time == 0")
                }
                return true
            }
            val parts = sleepTime.split(",")
            // Anything other than exactly two comma-separated values, such as "22" or "1,2,3",
            // disables the window and allows the announcement.
            if (parts.size != 2) {
                if (DebugLog.isAnyLogEnabled) {
                    Logger2.logAdaptiveWarn("SeltaNexAndListenPartAbTestUtil", "shouldAllowAnnouncement parts.size != 2")
                }
                return true
            }
            // Hours that are not integers, including ones with spaces like "9, 18", make toInt
            // throw, and getOrDefault then returns true.
            return runCatching {
                val startHour = parts[0].toInt()
                val endHour = parts[1].toInt()
                // Uses the device clock and default time zone, not the server time the counters
                // use. Worked example: with 9,18, hour 12 gives false and hour 18 gives true; with
                // 23,8, hour 2 gives false, hour 8 gives true and hour 23 gives false; equal hours
                // such as 5,5 leave no quiet hour.
                val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                if (DebugLog.isAnyLogEnabled) {
                    Logger2.logAdaptiveWarn("SeltaNexAndListenPartAbTestUtil", "shouldAllowAnnouncement startHour:$startHour endHour:$endHour currentHour:$currentHour")
                }
                when {
                    // 同一天内的简单时间段 (e.g., 9, 18)
                    startHour <= endHour -> currentHour < startHour || currentHour >= endHour
                    // 跨天的时间段 (e.g., 23, 8)
                    else -> currentHour >= endHour && currentHour < startHour
                }
            }.getOrDefault(true)
        }
    }

}
