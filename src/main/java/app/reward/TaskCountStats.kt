/*
 * Keeps a daily counter per task type in preferences as a "timestampMillis#count" string and
 * reports today's counts as JSON. recordTaskCount increments the count when the stored timestamp
 * falls on today and restarts at 1 otherwise, rewriting the timestamp each time.
 * buildTaskCountJson reads types 1 and 3 through parseTodayCount, which gives 0 for a record from
 * another day.
 */
package app.reward

import android.text.TextUtils
import androidx.annotation.IntRange
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.CmtUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import ads.DateUtils2
import org.json.JSONException
import org.json.JSONObject

/**
 * 任务次数统计（SP 持久化，按类型记日期+次数）
 */
object TaskCountStats {

    /**
     * 构建任务统计 JSON
     */
    @JvmStatic
    fun buildTaskCountJson(): String {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy0Arg(null, 179147382016534L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Type 1 feeds live_stream_count and type 3 feeds question_answer_count, while
        // normal_count is always sent as 0.
        val liveRecord =
            SharedPreferencesForeProcess.getTaskCountRecord(1)
        val liveCount = parseTodayCount(liveRecord)

        val qaRecord =
            SharedPreferencesForeProcess.getTaskCountRecord(3)
        val qaCount = parseTodayCount(qaRecord)

        var result = ""
        val json = JSONObject()
        try {
            json.put("live_stream_count", liveCount)
            json.put("question_answer_count", qaCount)
            json.put("normal_count", 0)
            result = json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Returns an empty string when building the JSON throws.
        return result
    }

    /**
     * 从 "时间戳#次数" 字符串中解析出今日次数
     *
     * @param dateAndCount 存储值
     * @return 今日次数，非今日返回 0
     */
    private fun parseTodayCount(dateAndCount: String): Int {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(dateAndCount, this, 179151676983831L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var todayCount = 0
        // An empty record or one without "#" gives 0; any parts after the second "#" are ignored.
        if (!TextUtils.isEmpty(dateAndCount) && dateAndCount.contains("#")) {
            val parts = dateAndCount.split("#").toTypedArray()
            val recordTime = CmtUtils.parseLong(parts[0])
            val count = CmtUtils.parseInt(parts[1])
            // Only a record whose timestamp falls on today keeps its count; e.g. "<today's
            // millis>#3" gives 3, while the same count stamped yesterday gives 0.
            if (DateUtils2.isSameDay(recordTime, System.currentTimeMillis())) {
                todayCount = count
            }
        }
        return todayCount
    }

    /**
     * 记录一次任务（按类型）
     *
     * @param type 任务类型
     */
    @JvmStatic
    fun recordTaskCount(@IntRange(from = 1, to = 3) type: Int) {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult =
                SwordProxy.proxy1Arg(type, null, 179155971951632L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Type 0 records nothing; the range annotation only guides callers and does not stop other
        // values.
        if (type == 0) return

        val record = SharedPreferencesForeProcess.getTaskCountRecord(type)
        // With no usable stored record, the new record starts at count 1 with the current time.
        var nc = System.currentTimeMillis().toString() + "#1"
        if (!TextUtils.isEmpty(record) && record.contains("#")) {
            val parts = record.split("#").toTypedArray()
            val recordTime = CmtUtils.parseLong(parts[0])
            val count = CmtUtils.parseInt(parts[1])
            // E.g. a stored "<earlier today>#2" becomes "<now>#3", while a stored "<yesterday>#5"
            // becomes "<now>#1".
            val newCount = if (DateUtils2.isSameDay(recordTime, System.currentTimeMillis())) {
                count + 1
            } else {
                1
            }
            // The timestamp is refreshed on every call, so the day check always compares against
            // the latest recording.
            nc = System.currentTimeMillis().toString() + "#" + newCount
        }
        SharedPreferencesForeProcess.setTaskCountRecord(type, nc)
    }
}
