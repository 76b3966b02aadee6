/*
 * Keeps in-memory lists of played files by source and per device, and syncs history deletions to
 * the cloud. A deletion first removes matching files from those lists, then appends the records to
 * a per-user delete list kept in ACache, then uploads them with HistoryUploadProtocol on an io
 * thread. Only when the upload succeeds are the same records removed from the stored list, on the
 * main thread, so failed uploads stay queued for up to a week. Both sync entry points do nothing
 * unless the user is logged in and the list is non-empty.
 */
package app.config3

import app.artist.CollectionUtils
import app.context2.AppState
import app.user.CommonEnvManager
import com.google.gson.Gson
import com.zaltatro.android.common.entity.KGFileForUI
import com.zaltatro.common.welmetra.HistoryIoTRecord
import com.zaltatro.common.welmetra.protocol.HistoryUploadProtocol
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 历史记录云同步。
 */
object WelmeTraSync {
    private val cache = ACache.get(AppState.getContext())
    private val gson = Gson()

    private var recentFiles: MutableList<KGFileForUI> = mutableListOf()
    private var albumFiles: MutableList<KGFileForUI> = mutableListOf()
    private var artistFiles: MutableList<KGFileForUI> = mutableListOf()
    private var folderFiles: MutableList<KGFileForUI> = mutableListOf()
    private var cloudFiles: MutableList<KGFileForUI> = mutableListOf()

    /**
     * Keyed by device type as a Long; uploadDeviceRecords looks lists up with
     * record.deviceType.toLong().
     */
    private var deviceFiles: ConcurrentHashMap<Long, MutableList<KGFileForUI>> = ConcurrentHashMap()
    private var pendingRecords: MutableList<HistoryIoTRecord> = mutableListOf()
    private var deleteRecords: MutableList<HistoryIoTRecord> = mutableListOf()
    private var uploadRecords: MutableList<HistoryIoTRecord> = mutableListOf()
    private var syncRecords: MutableList<HistoryIoTRecord> = mutableListOf()
    private var failedRecords: MutableList<HistoryIoTRecord> = mutableListOf()
    private var timestampMap: ConcurrentHashMap<Long, Long> = ConcurrentHashMap()

    fun getRecentFiles(): List<KGFileForUI> = this.recentFiles
    fun removeFromDeleteList(items: List<HistoryIoTRecord>) {
        try {
            val existing = mutableListOf<HistoryIoTRecord>()
            // The delete list is stored per user id, and each element is one record serialized by
            // Gson as a JSON string.
            val old = cache.getAsJSONArray("key_cache_iot_delete_list_${CommonEnvManager.getUserId()}")
            // If nothing is stored there is nothing to remove, so the cache is left untouched.
            if (old == null || old.length() == 0) return
            for (i in 0 until old.length()) {
                existing.add(gson.fromJson(old.get(i) as String, HistoryIoTRecord::class.java))
            }
            // An entry is dropped when any given item has the same mixId and deviceType; stored
            // duplicates are all dropped, since each entry is checked on its own.
            val iter = existing.iterator()
            while (iter.hasNext()) {
                val item = iter.next()
                for (removed in items) {
                    if (removed.mixId == item.mixId && removed.deviceType == item.deviceType) {
                        iter.remove()
                        break
                    }
                }
            }
            val arr = JSONArray()
            for (record in existing) arr.put(gson.toJson(record))
            // Rewrites the whole list with a lifetime of 7*24*60*60 = 604800 seconds, which is one
            // week.
            cache.put("key_cache_iot_delete_list_${CommonEnvManager.getUserId()}", arr, 7 * 24 * 60 * 60)
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    fun appendToDeleteList(items: List<HistoryIoTRecord>) {
        try {
            var arr: JSONArray? = cache.getAsJSONArray("key_cache_iot_delete_list_${CommonEnvManager.getUserId()}")
            if (arr == null) arr = JSONArray()
            // Entries are appended without checking for duplicates, and each write restarts the
            // week-long lifetime for the whole list.
            for (record in items) arr!!.put(gson.toJson(record))
            cache.put("key_cache_iot_delete_list_${CommonEnvManager.getUserId()}", arr, 7 * 24 * 60 * 60)
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    /**
     * 同步删除操作的记录到云端。
     * 将需要在云端删除的记录上传，上传成功后从删除队列中移除。
     *
     * @param records 需要同步删除的记录列表
     */
    fun syncDeletedRecords(records: List<HistoryIoTRecord>) {
        if (!CommonEnvManager.isLoggedIn()) return

        if (CollectionUtils.isNotEmpty(records)) {
            // Records are first fanned out per source and then uploaded on an io thread; the
            // result goes to cleanDeleteList on the main thread, and errors are only printed.
            Observable.just(records).flatMap<List<HistoryIoTRecord>> { list ->
                buildDeviceRecords(list)
            }.map<List<HistoryIoTRecord>?> { list ->
                uploadAndClean(list)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list -> cleanDeleteList(list) }, Action1<Throwable> { throwable ->
                    onError(throwable)
                })
        }
    }

    /**
     * Turns each record into one copy per place its mixId appears, with deviceType set to that
     * place: 2 album, 3 artist, 4 folder, 5 cloud, or the matching file's own history deviceType
     * for recent and per-device files.
     */
    private fun buildDeviceRecords(list: List<HistoryIoTRecord>): Observable<List<HistoryIoTRecord>> {
        val result = mutableListOf<HistoryIoTRecord>()
        val albumIds = albumFiles.map { it.getMusic().getMixId() }
        val artistIds = artistFiles.map { it.getMusic().getMixId() }
        val folderIds = folderFiles.map { it.getMusic().getMixId() }
        val cloudIds = cloudFiles.map { it.getMusic().getMixId() }

        // For example, mixId 7 found in both the album and artist lists yields two copies with
        // types 2 and 3; a record found nowhere adds nothing, so the result may be empty.
        for (record in list) {
            // copyRecord leaves the caller's record unchanged while each copy gets its own
            // deviceType.
            if (record.mixId in albumIds) result.add(record.copyRecord().apply {deviceType = 2 })
            if (record.mixId in artistIds) result.add(record.copyRecord().apply {deviceType = 3 })
            if (record.mixId in folderIds) result.add(record.copyRecord().apply {deviceType = 4 })
            if (record.mixId in cloudIds) result.add(record.copyRecord().apply {deviceType = 5 })
            for (it in recentFiles) {
                if (it.getMixId() == record.mixId) result.add(record.copyRecord().apply {deviceType = it.getHistoryRecord().deviceType })
            }
            for (deviceCode in deviceFiles.keys) {
                deviceFiles[deviceCode]?.let { files ->
                    for (file in files) {
                        if (file.getMixId() == record.mixId) result.add(record.copyRecord().apply {deviceType = file.getHistoryRecord().deviceType })
                    }
                }
            }
        }
        return Observable.just(result.toList())
    }

    private fun uploadAndClean(list: List<HistoryIoTRecord>): List<HistoryIoTRecord>? {
        list.forEach { record ->
            recentFiles.removeIf { it.getMixId() == record.mixId }
        }
        // Appending before the upload keeps the records queued if the upload throws or fails.
        appendToDeleteList(list)
        val isSuccess = HistoryUploadProtocol.upload(list)
        // A null response, or one that reports an error, returns null, which leaves the delete
        // list as it is.
        return if (isSuccess != null && !isSuccess.isHasError()) list else null
    }

    private fun cleanDeleteList(list: List<HistoryIoTRecord>?) {
        list?.let { removeFromDeleteList(it) }
    }

    private fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 删除各设备下的记录并同步到云端。
     * 仅在用户已登录且记录列表非空时执行同步。
     *
     * @param historyRecords 需要同步的记录列表
     */
    fun syncDeviceRecords(historyRecords: List<HistoryIoTRecord>) {
        if (!CommonEnvManager.isLoggedIn()) return

        if (CollectionUtils.isNotEmpty(historyRecords)) {
            // Unlike syncDeletedRecords, the records' own deviceType values are used as given,
            // with no fan-out.
            Observable.just(historyRecords)
                .map { records -> uploadDeviceRecords(records) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ records -> cleanDeviceList(records) }, Action1 { throwable ->
                    logError(throwable)
                })
        }
    }

    /**
     * 按设备类型从本地缓存中移除对应文件，加入删除队列后上传到云端。
     *
     * @param records 需要上传的记录列表
     * @return 上传成功返回传入的记录列表，否则返回 null
     */
    private fun uploadDeviceRecords(records: List<HistoryIoTRecord>): List<HistoryIoTRecord>? {
        for (record in records) {
            deviceFiles[record.deviceType.toLong()]?.removeIf { it.getMixId() == record.mixId }
        }
        appendToDeleteList(records)
        val isSuccess = HistoryUploadProtocol.upload(records)
        return if (isSuccess != null && !isSuccess.isHasError()) records else null
    }

    private fun cleanDeviceList(records: List<HistoryIoTRecord>?) {
        records?.let { removeFromDeleteList(it) }
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
