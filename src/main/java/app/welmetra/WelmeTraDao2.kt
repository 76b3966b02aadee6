/*
 * Reads and updates the current user's play history rows through a content provider. Rows are
 * split between old-version records and records belonging to the user's IoT devices. loadRecords
 * queries every row for the user, newest first, and sorts each into the old-version map or a
 * per-device map, using deviceType shifted right by 8 as the device id. updateRecords writes each
 * record's action, play count and time to the row matching user, mix id and device type.
 * updateRecordsWithDevices first finds where a mix id lives through loadRecords and the recent
 * files, and can emit several updates per record; both methods apply their operations as one batch
 * through DBBatchUtil.applyBatch2.
 */
package app.welmetra

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.Cursor

import app.artist.CollectionUtils
import app.config3.WelmeTraSync
import app.config3.IoTAllRecord
import app.context2.AppState
import app.user.CommonEnvManager
import iotdevice.IotDeviceUtil

import com.zaltatro.android.iotdevice.entity.IotDeviceDataRes
import com.zaltatro.common.welmetra.HistoryIoTRecord
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.IoCloseUtils
import com.zaltatro.framework.database.utils.DBBatchUtil

object WelmeTraDao2 {

    /**
     * Returns false without touching the database when the user is logged out or the list fails
     * CollectionUtils.isNotEmpty. Otherwise it returns whether applyBatch2 gave back any results.
     */
    fun updateRecords(records: MutableList<HistoryIoTRecord>): Boolean {
        if (!CommonEnvManager.isLoggedIn()) {
            return false
        }
        if (!CollectionUtils.isNotEmpty(records)) {
            return false
        }

        val size = records.size

        var operation: ContentProviderOperation

        val operateList: ArrayList<ContentProviderOperation> = ArrayList()
        for (i in 0 until size) {
            val record = records[i]
            // Records with a mix id of 0 or less produce no operation.
            if (record.mixId > 0) {
                val values = ContentValues()
                values.put("action", record.action)
                values.put("play_count", record.playCount)
                values.put("last_time", record.opTime)

                // The selection matches on user, mix id and the record's own deviceType, so a row
                // stored under a different device type is not updated.
                operation =
                    ContentProviderOperation
                        .newUpdate(HistoryIotContract.getContentUri())
                        .withValues(values)
                        .withSelection(
                            "user_id = ? and mix_id  = ? and device_type = ? ", arrayOf(
                                CommonEnvManager.getUserId().toString(),
                                record.mixId.toString(),
                                record.deviceType.toString()
                            )
                        ).build()

                operateList.add(operation)
            }
        }

        val ret = DBBatchUtil.applyBatch2(
            AppState.getContext(),
            operateList
        )
        return ret.size > 0
    }


    /**
     * Works like updateRecords, but the device type used in each update is looked up first. As a
     * side effect, the caller's records get their deviceType overwritten.
     */
    fun updateRecordsWithDevices(records: MutableList<HistoryIoTRecord>): Boolean {
        if (!CommonEnvManager.isLoggedIn()) {
            return false
        }
        if (!CollectionUtils.isNotEmpty(records)) {
            return false
        }
        // A limit of 0 loads every row for the user, so the old-version map and the device maps
        // cover the whole table.
        val iotAllRecord = loadRecords(0)
        val size = records.size

        val operateList: ArrayList<ContentProviderOperation> = ArrayList()
        for (i in 0 until size) {
            val record = records[i]
            if (record.mixId > 0) {
                val values = ContentValues()
                values.put("action", record.action)
                values.put("play_count", record.playCount)
                values.put("last_time", record.opTime)
                // When several recent files share the mix id, the device type of the last one
                // wins.
                for (iotRecord in WelmeTraSync.getRecentFiles()) {
                    if (iotRecord.mixId == record.mixId) {
                        DebugLog.logDebugPair("tester"," deleteAllType mixId ==")
                        record.deviceType = iotRecord.historyRecord.deviceType
                        DebugLog.logDebugPair("tester"," deviceType ${record.deviceType}")
                    }
                }

                // An update with the current deviceType is added when the mix id is among the
                // old-version rows, or when the user has no devices and deviceType is above 5.
                if (iotAllRecord.getOldVersionDataMap().containsKey(record.mixId) || (iotAllRecord.getDeviceMap().isEmpty() && record.deviceType > 5)) {
                    operateList.add(ContentProviderOperation
                        .newUpdate(HistoryIotContract.getContentUri())
                        .withValues(values)
                        .withSelection(
                            "user_id = ? and mix_id  = ? "
                                    + " and device_type = ? ", arrayOf(
                                CommonEnvManager.getUserId().toString(),
                                record.mixId.toString(),
                                record.deviceType.toString()
                            )
                        ).build())
                }

                // 设备记录中含有该 mixId 时，deviceType 改为该设备记录中的设备类型再更新
                for (deviceId in iotAllRecord.getDeviceMap().keys) {
                    // One more update is added for each device whose map holds the mix id, each
                    // using the type stored there. For example, a mix id held under devices 3 and
                    // 4 yields two updates, with stored types whose shr 8 values are 3 and 4.
                    if (iotAllRecord.getDeviceMap()[deviceId]?.containsKey(record.mixId) == true) {
                        val deviceType = iotAllRecord.getDeviceMap()[deviceId]?.get(record.mixId)?.deviceType
                        record.deviceType = deviceType!!
                        operateList.add(ContentProviderOperation
                            .newUpdate(HistoryIotContract.getContentUri())
                            .withValues(values)
                            .withSelection(
                                "user_id = ? and mix_id  = ? "
                                        + " and device_type = ? ", arrayOf(
                                    CommonEnvManager.getUserId().toString(),
                                    record.mixId.toString(),
                                    record.deviceType.toString()
                                )
                            ).build())
                    }
                }

            }
        }
        val ret = DBBatchUtil.applyBatch2(
            AppState.getContext(),
            operateList
        )
        return ret.size > 0
    }

    /**
     * Builds an IoTAllRecord from the device list and the user's rows; a limit of 0 or below means
     * no limit.
     */
    fun loadRecords(limit: Int): IoTAllRecord {
        // 老版本记录
        val list = linkedMapOf<Long, HistoryIoTRecord>()
        //PULL设备记录
        val deviceMap = linkedMapOf<Long, MutableMap<Long, HistoryIoTRecord>>()

        // 先拿出设备列表，可能存在设备没有记录的情况，保留设备Map的key
        val mine: IotDeviceDataRes? = IotDeviceUtil.getIotDeviceMineData()
        // Every device from getIotDeviceMineData gets an empty map first, so devices without rows
        // still appear as keys. A null result leaves deviceMap empty.
        mine?.iotDeviceList?.let { list ->
            for (data in list) {
                val contentMap = linkedMapOf<Long, HistoryIoTRecord>()
                deviceMap[data.id.toLong()] = contentMap
            }
        }
        val iotAllRecord = IoTAllRecord(deviceMap, list)

        // The selection restricts the query to rows of the current user id.
        val sb = StringBuilder()
        sb.append("history_iot_cloud").append(".")
            .append("user_id").append(" = ")
            .append(CommonEnvManager.getUserId())
        val selectionBuilder = StringBuilder()
        selectionBuilder.append("history_iot_cloud").append(".")
            .append("last_time").append(" desc ")
        // The limit travels in the sort-order string; for example, limit 20 gives
        // "history_iot_cloud.last_time desc  limit 20".
        if (limit > 0) {
            selectionBuilder.append(" limit ").append(limit)
        }
        var cursor: Cursor? = null

        try {
            cursor = AppState.getContext().contentResolver.query(
                HistoryIotContract.getContentUri(),
                null, sb.toString(), null, selectionBuilder.toString()
            )
            // A null cursor returns only the device keys, with no rows.
            if (cursor == null) {
                return iotAllRecord
            }
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                val mixId =
                    cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"))
                val opTime =
                    cursor.getLong(cursor.getColumnIndexOrThrow("last_time"))
                val playCount =
                    cursor.getLong(cursor.getColumnIndexOrThrow("play_count"))

                val deviceType =
                    cursor.getInt(cursor.getColumnIndexOrThrow("device_type"))

                val action =
                    cursor.getInt(cursor.getColumnIndexOrThrow("action"))

                if (mixId > 0) {
                    val historyIotRecord = HistoryIoTRecord()
                    historyIotRecord.mixId = mixId
                    historyIotRecord.opTime = opTime
                    historyIotRecord.playCount = playCount
                    historyIotRecord.deviceType = deviceType
                    historyIotRecord.action = action

                    // deviceType 右移 8 位为设备 id，为 0 时归入老版本记录
                    var rightContent: MutableMap<Long, HistoryIoTRecord>? = null
                    // Example: deviceType 1030 shr 8 is 4, so the row goes to device 4's map,
                    // while deviceType 5 shr 8 is 0, so it goes to the old-version map. A device
                    // id missing from deviceMap gives null, and the row is dropped.
                    val find = deviceType shr 8
                    if (find == 0) {
                        rightContent = list
                    } else {
                        rightContent = deviceMap[find.toLong()]
                    }
                    rightContent?.apply {
                        // Rows arrive newest first, so the first row for a mix id in a map is kept
                        // and older duplicates are ignored.
                        if (!containsKey(mixId) || get(mixId) == null) {
                            this[mixId] = historyIotRecord
                        }
                    }
                }
                cursor.moveToNext()
            }

        } catch (e: Exception) {
            // Any failure, including a missing column from getColumnIndexOrThrow, is reported and
            // the rows read so far are still returned. The cursor is closed in every case.
            DebugLog.reportException(e)
        } finally {
            IoCloseUtils.closeCursor(cursor)
        }

        return iotAllRecord
    }
}
