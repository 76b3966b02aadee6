/*
 * Keeps a list of HistoryRecord objects as one string in DefaultPrefs.uploadHistoryTemp, each
 * record serialized to JSON by Gson and followed by SEPARATOR. addRecords appends to that string.
 * getRecords splits it and parses each piece back. removeRecords rebuilds it from getRecords minus
 * the matching deleted records, and clearRecords empties it. Every method first hands the call to
 * SwordProxy when SwordSwitches.switches2 is non-null, and returns the proxy's result instead if
 * the proxy reports the call as supported.
 */
package history2

import android.text.TextUtils
import com.google.gson.Gson
import com.zaltatro.common.welmetra.HistoryRecord
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

object WelmeTraUtil {
    /**
     * Written after every record, so two stored records read json1 + SEPARATOR + json2 +
     * SEPARATOR; a record whose JSON contained this text would be split wrongly when read back.
     */
    private const val SEPARATOR = "&##@&##"

    private fun parseRecord(jsonStr: String): HistoryRecord? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(jsonStr, this, 186268437899792L)
            if (proxyResult.isSupported) {
                return proxyResult.result as HistoryRecord?
            }
        }
        // Malformed JSON makes Gson throw; the trace is printed and null is returned, so
        // getRecords silently drops that piece.
        try {
            return Gson().fromJson(jsonStr, HistoryRecord::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun serializeRecord(record: HistoryRecord): String? {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(record, this, 186264142931991L)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        // Returns null if Gson throws; both callers skip a null or empty result, so such a record
        // is not stored.
        try {
            return Gson().toJson(record)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 清空写入磁盘的补充的播放记录临时数据
     */
    fun clearRecords() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 186259847964694L).isSupported) {
            return
        }
        DefaultPrefs.getInstance().uploadHistoryTemp = ""
    }

    /**
     * 从临时数据中移除列表里已标记删除的记录（按 mixId 匹配）
     */
    fun removeRecords(records: List<HistoryRecord>) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(records, this, 186255552997397L).isSupported) {
            return
        }
        // An empty removal list leaves the stored string untouched.
        if (!records.isEmpty()) {
            val allRecord = getRecords()
            val size = allRecord.size

            // If nothing is stored or nothing parses, the preference is not rewritten.
            if (size > 0) {
                val temp = StringBuffer()
                label@ for (i in 0 until size) {
                    val item = allRecord[i]
                    for (record in records) {
                        // Only entries flagged by isDelete() are matched, by mixId; with stored A
                        // (mixId 1) and B (mixId 2) and a deleted entry of mixId 2, only A is
                        // written back.
                        if (record?.isDelete() == true && record.mixId == item.mixId) {
                            continue@label
                        }
                    }
                    val s = serializeRecord(item)
                    if (!TextUtils.isEmpty(s)) {
                        temp.append(s).append(SEPARATOR)
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(
                        "WelmeTraUtil",
                        "deleteTempRecord:$temp"
                    )
                }
                // Replaces the whole stored string; if every record was removed, an empty string
                // is written.
                DefaultPrefs.getInstance().uploadHistoryTemp = temp.toString()
            }
        }
    }

    /**
     * 存在文件中的数据检查并整理成队列
     */
    @Suppress("UNCHECKED_CAST")
    fun getRecords(): List<HistoryRecord> {
        if (SwordSwitches.switches2 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 186251258030100L)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<HistoryRecord>
            }
        }
        val record = DefaultPrefs.getInstance().uploadHistoryTemp
        val result: MutableList<HistoryRecord> = ArrayList()
        if (!TextUtils.isEmpty(record)) {
            // The trailing SEPARATOR leaves an empty last piece, which the isEmpty check skips.
            val tempList = record.split(SEPARATOR).toTypedArray()
            if (tempList.isNotEmpty()) {
                for (item in tempList) {
                    if (TextUtils.isEmpty(item)) {
                        continue
                    }
                    val from = parseRecord(item)

                    if (from != null) {
                        result.add(from)
                    }
                }
            }
        }
        return result
    }

    /**
     * 存入临时文件中数据
     *
     * @param allRecord 播放记录
     */
    fun addRecords(allRecord: List<HistoryRecord?>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(allRecord, this, 186246963062803L).isSupported) {
            return
        }
        if (allRecord != null && !allRecord.isEmpty()) {
            val temp = StringBuffer()
            // Starts from the existing stored string, so new records go after the old ones.
            temp.append(DefaultPrefs.getInstance().uploadHistoryTemp)
            for (item in allRecord) {
                if (item == null) {
                    continue
                }
                //防止插入重复的数据
                if (temp.toString().contains(item.toString())) {
                    continue
                }
                // The contains check above runs on temp, which also holds records appended earlier
                // in this loop.
                val s = serializeRecord(item)
                if (!TextUtils.isEmpty(s)) {
                    temp.append(s).append(SEPARATOR)
                }
            }
            // Written once after the loop, so a call with only null items rewrites the same
            // string.
            DefaultPrefs.getInstance().uploadHistoryTemp = temp.toString()
        }
    }
}
