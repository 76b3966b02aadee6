package app.filemonitor

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.context2.AppState
import com.zaltatro.android.priribex.PriribexUtilsCommon
import com.zaltatro.common.database.CommonProfile
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.DraneRaQueueManager
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.framework.setting.operator.QueueKey
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File

/**
 * 1、music cache dao
 */
@SuppressLint("NewApi")
object MusicQueueDao {
    private val baseUri = Uri.parse("content://" + CommonProfile.authority + "/" + FileMonitorProvider.className)

    //缓存记录
    private val cacheRecordUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + File.separator
            + "cache_record"), FileMonitorProvider.className)

    //删除的文件记录
    private val deleteHistoryUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + File.separator
            + "delete_history"), FileMonitorProvider.className)
    //播放列表
    private val queueUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + File.separator
            + "queue"), FileMonitorProvider.className)

    //播放时长
    private val playDurationUri = Uri.withAppendedPath(Uri.parse("content://" + CommonProfile.authority + File.separator
            + "playduration"), FileMonitorProvider.className)

    //用于原始SQL查询
    private val profileUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, FileMonitorProvider.className)

    /**
     * Returns null for an empty set or on any failure. Callers must treat null as "nothing
     * matched".
     */
    private fun updateCounts(uri: Uri, dataSet: Set<CacheRecord>): Array<ContentProviderResult>? {
        if (SwordSwitches.switches2 != null) {
            // When the proxy reports support, its result is returned and the body below is
            // skipped. The same pattern opens each method here.
            val sword = SwordProxy.proxy2Arg(uri, dataSet, this, 166975444518420L)
            if (sword.isSupported) {
                return sword.result as Array<ContentProviderResult>?
            }
        }
        if (dataSet.isEmpty()) {
            return null
        }

        return try {
            val opList = ArrayList<ContentProviderOperation>()
            dataSet.forEach a@{
                val value = ContentValues()
                // Only cache records get their count raised to state + 1. Other URIs update just
                // update_time.
                if (uri == cacheRecordUri) {
                    value.put("count", it.state + 1)
                }
                value.put("update_time", System.currentTimeMillis().toString())
                // Single quotes are doubled so the path stays one SQL string literal. One update
                // operation is built per record, in set iteration order.
                opList.add(ContentProviderOperation.newUpdate(uri).withValues(value).withSelection("path = '" + it.relativePath.toString().replace("'", "''") + "'", null).build())
            }
            return AppState.getContext().contentResolver.applyBatch(uri.authority!!, opList)
        } catch (e: Exception) {
            DebugLog.reportException(e)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("musicQueue_FileMonitorDao", e)
            }
            null
        }
    }

    /**
     * Returns null when the list is empty, the URI is not queueUri, or the batch throws. The
     * failure is reported as a queue exception.
     */
    private fun updateQueueRecords(uri: Uri, dataSet: List<QueueRecord>): Array<ContentProviderResult>? {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy2Arg(uri, dataSet, this, 166984034453014L)
            if (sword.isSupported) {
                return sword.result as Array<ContentProviderResult>?
            }
        }

        if (dataSet.isEmpty()) {
            return null
        }
        // Only the queue table has the mixid, data and md5 columns written below. Any other URI
        // yields null.
        if (uri != queueUri) {
            return null
        }

        return try {
            val opList = ArrayList<ContentProviderOperation>()
            dataSet.forEach a@{
                val value = ContentValues()
                value.put("data", it.data)
                value.put("md5", it.md5)
                value.put("time", System.currentTimeMillis().toString())
                // Matches every row with this mixid. One operation per record, in list order.
                opList.add(ContentProviderOperation.newUpdate(uri).withValues(value).withSelection("mixid = '" + it.mixId.toString().replace("'", "''") + "'", null).build())
            }
            return AppState.getContext().contentResolver.applyBatch(uri.authority!!, opList)
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("musicQueue_FileMonitorDao", e)
            }

            PlayTraceReporter.reportQueueException(true, "bulkUpdateQueue", "Exception:" + e.localizedMessage)
            null
        }
    }

    /**
     * Removes from dataSet every record whose path already had a row, then bulk-inserts the rest.
     * The caller's set is therefore mutated.
     */
    fun bulkInsertCache(dataSet: MutableSet<CacheRecord>) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(dataSet, this, 166945379746837L)
            if (sword.isSupported) {
                return
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsert start count:" + dataSet.size)
        }
        // Stays 0 if the insert throws, which is what the end log then shows.
        var result = 0
        //update
        try {
            val counts = ArrayList<Int>()
            val list = updateCounts(cacheRecordUri, dataSet)
            list?.forEach {
                // A missing count is treated as 0, so that record is still inserted.
                counts.add(it.count?:0)
            }
            // records already matched by the update are not inserted again
            var index = 0
            val iterator = dataSet.iterator()
            while (iterator.hasNext()) {
                iterator.next()
                // Relies on applyBatch returning results in the same order as updateCounts walked
                // this same set, so index i is the update result for the i-th record. If the
                // update failed or returned null, counts is empty and every record goes on to be
                // inserted.
                if (index < counts.size && counts[index] > 0) {
                    iterator.remove()
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsert remove: $index")
                    }
                }
                index++
            }
        } catch (e: Exception) {
            DebugLog.logException("musicQueue_FileMonitorDao", e)
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsert after update size: " + dataSet.size)
        }

        if (dataSet.isEmpty()) {
            return
        }
        //insert
        try {
            val values = ArrayList<ContentValues>(dataSet.size)
            dataSet.forEach {
                val value = ContentValues()
                value.put("path", it.relativePath)
                // New rows store state as-is, while an update to an existing row stores state + 1.
                value.put("count", it.state)
                value.put("type", it.type)
                value.put("update_time", it.updateTime)
                values.add(value)
            }

            result = AppState.getContext().contentResolver.bulkInsert(cacheRecordUri, values.toTypedArray())
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("musicQueue_FileMonitorDao", e)
            }
            DebugLog.reportException(e)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("musicQueue_FileMonitorDao", "bulkInsert end count:$result , process:"  + DeviceInfoUtils.getChannel(AppState.getContext()))
        }

    }

    /**
     * Updates rows whose mixid already exists and removes those records from queueList. Only the
     * remainder is inserted, so the caller's list is mutated.
     */
    fun bulkInsertQueue(queueList: MutableList<QueueRecord>) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(queueList, this, 166979739485717L)
            if (sword.isSupported) {
                return
            }
        }

        // Logging and timing run only while the queue holds fewer than 200 songs, even when logging is
        // enabled.
        val startLog = DebugLog.anyLogEnabled && PlaybackServiceUtil.getQueueIndex2() < 200
        if (startLog) {
            DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsertQueue start count:" + queueList.size)
            PriribexUtilsCommon.startTiming("musicQueue_FileMonitorDao_bulkInsertQueue")
        }

        if (queueList.isEmpty()) {
            return
        }
        //update
        try {
            val counts = ArrayList<Int>()
            val list = updateQueueRecords(queueUri, queueList)
            list?.forEachIndexed { index, contentProviderResult ->
                if (startLog) {
                    DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsertQueue updateCache:" + index + ", " + contentProviderResult)
                }
                counts.add(contentProviderResult.count?:0)
            }
            // records already matched by the update are not inserted again
            var index = 0
            val iterator = queueList.iterator()
            while (iterator.hasNext()) {
                val it = iterator.next()
                // Results line up with queueList by position because updateQueueRecords built one
                // operation per record in list order. Matched records are marked as saved here
                // because they are dropped before the insert below.
                if (index < counts.size && counts[index] > 0) {
                    DraneRaQueueManager.getSavedQueueKeys().add(it.mixId + it.md5)
                    iterator.remove()

                    if (startLog) {
                        DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsertQueue remove: $index")
                    }
                }
                index++
            }
        } catch (e: Exception) {
            DebugLog.logException("musicQueue_FileMonitorDao", e)
        }
        if (startLog) {
            DebugLog.logDebugPair("musicQueue_FileMonitorDao", "bulkInsertQueue after update size: " + queueList.size)
        }

        if (queueList.isEmpty()) {
            return
        }

        //insert
        var insertCount = 0
        try {
            val values = ArrayList<ContentValues>(queueList.size)
            queueList.forEach {
                val value = ContentValues()
                value.put("mixid", it.mixId)
                value.put("data", it.data)
                value.put("md5", it.md5)
                value.put("time", System.currentTimeMillis().toString())
                values.add(value)
            }
            insertCount = AppState.getContext().contentResolver.bulkInsert(queueUri, values.toTypedArray())
            // Keys are marked saved only when every remaining record was inserted. A partial
            // insert marks none of them.
            if (insertCount > 0 && queueList.size == insertCount) {
                queueList.forEach {
                    DraneRaQueueManager.getSavedQueueKeys().add(it.mixId + it.md5)
                }
            }
        } catch (e:Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("musicQueue_FileMonitorDao", e)
            }
            PlayTraceReporter.reportQueueException(true, "bulkInsert", "Exception:" + e.localizedMessage)
        }

        // This also fires after an exception, since insertCount stays 0. For example, 5 records
        // with 3 inserted reports "5-3".
        if (insertCount >= 0 && queueList.size > insertCount) {
            PlayTraceReporter.reportQueueException(true, "bulkInsert", "insertCount fail:${queueList.size}-$insertCount")
        }

        if (startLog) {
            PriribexUtilsCommon.stopTiming("musicQueue_FileMonitorDao_bulkInsertQueue")
            DebugLog.logErrorPair("musicQueue_FileMonitorDao", "bulkInsertQueue end count:$insertCount")
        }
    }

    /**
     * Returns the number of rows deleted, or 0 on failure.
     */
    fun deleteStaleQueue(days: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(days, this, 166996919355409L)
            if (sword.isSupported) {
                return sword.result as Int
            }
        }

        //删除重复mixid中最早且早于指定天数的queue记录
        val arg = System.currentTimeMillis() - days * 86400 * 1000L

        val selectionArg = arrayListOf(arg.toString()).toTypedArray()
        var count: Int = 0
        try {
            val context = AppState.getContext()
            val uri = queueUri

            // For each mixid with more than one row, this targets only its earliest row, and only
            // if that row is older than the cutoff. The outer GROUP BY keeps one id per (mixid,
            // time) pair, so a call removes at most one row per duplicated mixid.
            count = context.contentResolver.delete(uri, "id IN (SELECT q1.id FROM queue q1 JOIN (SELECT mixid, MIN(time) AS min_time FROM queue GROUP BY mixid HAVING COUNT(*) > 1) AS sub ON q1.mixid = sub.mixid AND q1.time = sub.min_time  AND time < ? GROUP BY q1.mixid, q1.time)", selectionArg)
        } catch(e: Exception) {
            DebugLog.reportException(e)
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("musicQueue_FileMonitorDao", "deleteNoUseQueue count: $count")
        }
        // Returns 0 when the delete throws.
        return count
    }

    fun countExistingMixIds(mixIdCount: Set<String>): Int {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(mixIdCount, this, 167009804257300L)
            if (sword.isSupported) {
                return sword.result as Int
            }
        }

        //从queue查询已存在的mixId数量
        var cursor: Cursor? = null
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("musicQueue_FileMonitorDao_queryExistMixIdCount")
        }
        var count = 0
        try {
            val sb = StringBuilder(" (")
            sb.append("'")
            // Builds a quoted IN list such as ('a','b'). Each value has its single quotes doubled
            // so it stays one SQL literal.
            mixIdCount.forEachIndexed { index, it ->
                if (index == 0) {
                    sb.append(it.replace("'", "''"))
                    sb.append("'")
                } else {
                    sb.append(",'")
                    sb.append(it.replace("'", "''"))
                    sb.append("'")
                }
            }
            sb.append(") ")
            // DISTINCT makes the cursor count the number of distinct matched mixids, not matching
            // rows. The whole statement goes through profileUri as the selection argument.
            val sql = "SELECT DISTINCT mixId FROM queue " + "where " + "mixid" + " in " + sb

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue_FileMonitorDao", "queryQueueList sql: $sql")
            }
            val context = AppState.getContext()
            val uri = profileUri
            cursor = context.contentResolver.query(uri, null, sql, null, null)
            if (cursor != null) {
                count = cursor.count
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue_FileMonitorDao", "queryExistMixIdCount cursor count: ${cursor.count}")
                }
            }
        } catch (e: Throwable) {
            DebugLog.reportException(e)
            PlayTraceReporter.reportQueueException(false, "queryQueueList", "Exception1: " + e.localizedMessage)
        } finally {
            //try close, whether exception or error
            cursor?.close()
        }
        // Returns 0 when the query fails or the cursor is null.
        return count
    }

    fun queryQueueByKeys(keyList: MutableList<QueueKey>): MutableList<String> {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(keyList, this, 166992624388112L)
            if (sword.isSupported) {
                return sword.result as MutableList<String>
            }
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("musicQueue_FileMonitorDao_queryQueueList")
        }
        val projectionIn = arrayOf("mixid", "data")
        val sb = StringBuilder(" (")
        sb.append("'")
        keyList.forEachIndexed { index, it ->
            if (index == 0) {
                sb.append(it.mixId.toString().replace("'", "''"))
                sb.append("'")
            } else {
                sb.append(",'")
                sb.append(it.mixId.toString().replace("'", "''"))
                sb.append("'")
            }
        }
        sb.append(") ")
        val selection = "mixid" + " in " + sb
        var cursor: Cursor? = null
        val pathList = mutableMapOf<String, String>()
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue_FileMonitorDao", "queryQueueList sql: $selection")
            }
            val context = AppState.getContext()
            cursor = context.contentResolver.query(queueUri, projectionIn, selection, null, null)

            if (cursor != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue_FileMonitorDao", "queryQueueList cursor count: ${cursor.count}")
                }
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (cursor.isAfterLast == false) {
                        // The first row read for a mixid wins, and later rows with the same mixid
                        // are ignored.
                        if (!pathList.containsKey(cursor.getString(0))) {
                            pathList[cursor.getString(0)] = cursor.getString(1)
                        }
                        cursor.moveToNext()
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            cursor?.close()
            val count = cursor?.getCount()
            val msg = e.localizedMessage
            PlayTraceReporter.reportQueueException(false, "queryQueueOOM", "count:$count,$msg")
        } catch (e: Exception) {
            val count = cursor?.getCount()
            val mapOf = pathList.size
            val msg = e.localizedMessage
            PlayTraceReporter.reportQueueException(false, "queryQueueList", "Exception:$count-$mapOf,$msg")
            DebugLog.reportException(e)
        } finally {
            cursor?.close()
        }


        // Output follows keyList order, not cursor order. Keys with no row are skipped, and a key
        // repeated in keyList yields its data repeated.
        val queueList: MutableList<String> = arrayListOf()
        keyList.forEach {
            if (pathList[it.mixId] != null) {
                queueList.add(pathList[it.mixId]!!)
            }
        }

        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("musicQueue_FileMonitorDao_queryQueueList")
        }
        return queueList
    }

    fun updateQueueSongInfo(queueRecord: QueueRecord) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy1Arg(queueRecord, this, 166988329420311L)
            if (sword.isSupported) {
                return
            }
        }

        try {
            val value = ContentValues()
            value.put("data", queueRecord.data)
            value.put("md5", queueRecord.md5)
            value.put("time", System.currentTimeMillis().toString())
            val context = AppState.getContext()
            // Updates every row with this mixid. If none exists, nothing is inserted.
            context.contentResolver.update(queueUri, value, "mixid = '" + queueRecord.mixId.toString().replace("'", "''") + "'", null)
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("musicQueue_FileMonitorDao", e)
            }
            PlayTraceReporter.reportQueueException(true, "updateSongInfoInQueue", "Exception:${e.localizedMessage}")
        }
    }
}
