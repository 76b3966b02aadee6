/*
 * Keeps a per-key daily counter in AdPrefs as text of the form time#count. recordFrequency reads
 * the stored text, increments the count or restarts it at 1 when the stored time is not today, and
 * logs the new text. It then hands the write to TaskExecutor, which calls saveFrequency.
 */
package ads

import android.text.TextUtils
import com.zaltatro.android.ads.AdPrefs
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object FrequencyRecorder {
    /**
     * When the proxy reports the call as supported, nothing is written to AdPrefs.
     */
    private fun saveFrequency(key: String, data: String) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(key, data, null, 162122131401746L)
            if (result.isSupported) {
                return
            }
        }
        AdPrefs.getInstance().putAdSetting(key, data)
    }

    fun recordFrequency(key: String) {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(
                key, this, 162113541467152L
            )
            if (result.isSupported) {
                return
            }
        }
        // Defaults are used when nothing is stored or the stored text has no '#': the current time
        // and a count of 1.
        var time = System.currentTimeMillis()
        var count = 1
        val frequency = AdPrefs.getInstance().getAdSetting(key)
        if (!TextUtils.isEmpty(frequency)) {
            if (frequency.contains("#")) {
                // Kotlin's split keeps empty parts, so any text containing '#' gives at least two
                // parts and split[1] exists; parts after the second are ignored.
                val split = frequency.split("#").toTypedArray()
                time = CmtUtils.parseLong(split[0])
                count = CmtUtils.parseInt(split[1])
                // Example: stored T#3 with T today becomes T#4, so the time field keeps the first
                // record of the day; with T from an earlier day it becomes now#1.
                count += 1
                if (!DateUtils2.isToday(time)) {
                    time = System.currentTimeMillis()
                    count = 1
                }
            }
        }
        val data = time.toString() + "#" + count
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AdFrequentUtil", "记录频控:" + data)
        }
        // Persisting goes through TaskExecutor rather than running inline in this method.
        TaskExecutor.execute {
            saveFrequency(key, data)
        }
    }
}
