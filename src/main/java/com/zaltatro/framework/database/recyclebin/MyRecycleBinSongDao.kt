/*
 * Keeps a per-user recycle bin of songs and records, for each song, the list of sources it was
 * removed from. Save calls build a MyRecycledSong, then either insert it or merge its sources and
 * extra map into the stored row and update that row. Delete calls strip one source and drop the
 * row once no source remains. All reads and writes pass through the content resolver at the
 * contract URI, and each one first asks the cached table check. Public entry points also honour a
 * close switch that is read once per process, and changes are announced on EventBus as
 * RecycleBinChangeEvent.
 */
package com.zaltatro.framework.database.recyclebin

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.google.gson.reflect.TypeToken
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.IoCloseUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.database.DatabaseHelperV7
import com.zaltatro.framework.service.entity.KGTalleRel
import app.database.util.TableUtils
import de.greenrobot.event.EventBus
import ringtone.JsonUtils2
import app.realtime.ConfigManager2
import app.user.CommonEnvManager

/**
 * 我的回收站歌曲数据库操作
 */
object MyRecycleBinSongDao {

    /**
     * Config key whose boolean value decides whether the recycle bin is switched off.
     */
    private val closeSwitchKey = ConfigKey("listen.switchparam.myrecyle_bin_song_close")
    /**
     * Read on first use and then fixed, so a switch change made later in the process is not seen.
     */
    private val closeSwitchLazy = lazy { readCloseSwitch() }
    /**
     * Null until isTableReady has run once; after that it holds the answer of that first check.
     */
    private var tableExists: Boolean? = null

    // 开始全部保存操作
    /**
     * 保存音乐
     */
    fun saveMusicAsync(music: KGMusic, source: String) {
        // Checked on the caller thread, so nothing is queued when the feature is off.
        if (isClosed()) {
            return
        }
        ThreadUtils2.runOnWorkerThread {
            saveMusic(music, source)
        }
    }

    /**
     * Wraps one track as a new row for the current user, with a single source and no extra map,
     * stamped with the current time.
     */
    private fun saveMusic(music: KGMusic, source: String) {
        val mixId = music.mixId
        val hashValue = music.hashValue
        val song = MyRecycledSong.createSong(mixId, source, music.scid, null, hashValue)
        saveSong(song)
    }

    /**
     * 批量保存
     */
    fun saveMusicsAsync(musics: List<KGMusic>?, source: String) {
        if (isClosed()) {
            return
        }
        ThreadUtils2.runOnWorkerThread {
            saveMusics(musics, source)
        }
    }

    private fun saveMusics(
        musics: List<KGMusic>?,
        source: String
    ) {
        // A null list saves nothing. Each track is saved separately, so each one inserts or merges
        // on its own.
        musics?.forEach {
            val mixId = it.mixId
            val hashValue = it.hashValue
            val song = MyRecycledSong.createSong(mixId, source, it.scid, null, hashValue)
            saveSong(song)
        }
    }

    fun broadcastAddHistory(musicId: Int, music: KGTalleRel?, feeAlbumId: String?) {
        if (isClosed()) {
            return
        }
        // Only broadcasts when the entry exists and its source differs from the fixed source
        // string below.
        if (music != null && "\u5168\u90e8\u5355\u66f2/\u56de\u6536\u7ad9" != music.getSource()) {
            // The intent carries the mix id, and the entry's hashValue2 under the name hashValue;
            // nothing here writes to the table.
            val intent = Intent("com.zaltatro.android.action.my_recycle_bin_add_history_record_delay")
            intent.putExtra("mixId", music.mixId)
            intent.putExtra("hashValue", music.hashValue2)
            BroadcastUtils.sendBroadcast(intent)
        }
    }

    /**
     * Looks up the current user's row with the same mix id and hash. When none exists, the new row
     * is inserted; otherwise the stored sources and extra map are merged into the new object,
     * which then overwrites the row. A change event flagged as an insert is posted in both cases.
     */
    @WorkerThread
    private fun saveSong(myRecycledSong: MyRecycledSong) {
        if (isClosed()) {
            return
        }
        // 表或 mix_id 列不存在时直接返回
        if (!isTableReady()) return
        val userId = CommonEnvManager.getUserId()
        val existSong =
            querySong(
                myRecycledSong.mixId.toString(), userId.toString(), myRecycledSong.hashValue, false
            )
        if (existSong == null) {
            insertSong(myRecycledSong)
        } else {
            // Merging into the new object keeps its fresh add time while carrying over the stored
            // sources it does not yet list.
            myRecycledSong.mergeSourceList(existSong)
            myRecycledSong.mergeExtraMap(existSong)
            updateSong(myRecycledSong)
        }
        EventBus.getDefault().post(RecycleBinChangeEvent(true))
    }

    /* 删除歌曲的指定来源 source */
    fun deleteSong(mixId: Long, source: String, hashValue: String?) {
        // Removes one source without a callback, through removeSource.
        removeSource(mixId, source, hashValue, null)
    }

    /**
     * 删除音乐
     */
    fun deleteMusic(music: KGMusic) {
        if (isClosed()) {
            return
        }
        // This delete ignores the source list and drops the whole row for the current user on a
        // worker thread.
        deleteByMixIdAsync(music.mixId, music.hashValue)
    }

    /**
     * 批量删除
     */
    fun deleteMusicsAsync(musics: List<KGMusic>?, source: String) {
        if (isClosed()) {
            return
        }
        ThreadUtils2.runOnWorkerThread {
            deleteMusics(musics, source)
        }
    }

    private fun deleteMusics(musics: List<KGMusic>?, source: String) {
        // Each track loses only the given source, so a track that was saved from other sources
        // stays in the bin.
        musics?.forEach {
            deleteSong(it.mixId, source, it.hashValue)
        }
    }

    // 删除方法逻辑
    /* 删除歌曲的指定来源 source */
    fun removeSource(
        mixId: Long, source: String, hashValue: String?,
        deleteRunnable: Runnable?
    ) {
        // 表或 mix_id 列不存在时直接返回
        if (!isTableReady()) return
        // A null hash adds no hash filter, so the first row with this mix id matches whatever its
        // hash.
        val existSong = querySong(
            mixId.toString(), CommonEnvManager.getUserId().toString(),
            hashValue, false
        )
        // No stored row means there is nothing to remove.
        existSong?.let {
            val sourceList = it.sourceList
            sourceList?.let {
                val removeList = ArrayList<String>()
                // Collects every entry equal to source, so all duplicates of it are removed.
                for (sourceStr in sourceList) {
                    if (sourceStr == source) {
                        removeList.add(sourceStr)
                    }
                }
                if (removeList.isNotEmpty()) {
                    sourceList.removeAll(removeList.toSet())
                }
                // Example: sources [FAV, LOCAL] minus FAV leaves [LOCAL], and the row is updated.
                // Sources [FAV] minus FAV leaves nothing, so the row is deleted and only then is
                // deleteRunnable run.
                if (sourceList.isEmpty()) {
                    // 删除后执行回调
                    deleteByMixId(mixId.toString(), hashValue)
                    deleteRunnable?.run()
                } else {
                    updateSong(existSong)
                }
                return
            }
            // A stored row without a parsed source list is deleted outright, and deleteRunnable is
            // not run.
            deleteByMixId(mixId.toString(), hashValue)
        }
    }

    @WorkerThread
    private fun insertSong(myRecycledSong: MyRecycledSong) {
        // 表或 mix_id 列不存在时直接返回
        if (!isTableReady()) return
        // Insert failures are swallowed, and the stack trace is printed only when report logging
        // is enabled. The caller still posts its change event.
        try {
            AppState.getContext().contentResolver.insert(
                MyRecycleBinSongContract.contentUri,
                myRecycledSong.toContentValues()
            )
        } catch (e: Exception) {
            if (DebugLog.getReportLogEnabled()) {
                e.printStackTrace()
            }
        }
    }

    fun deleteByMixIdAsync(mixId: Long, hashValue: String?) {
        ThreadUtils2.runOnWorkerThread {
            deleteByMixIdTask(mixId, hashValue)
        }
    }

    @WorkerThread
    private fun deleteByMixIdTask(mixId: Long, hashValue: String?) {
        deleteByMixId(mixId.toString(), hashValue)
    }

    @WorkerThread
    fun deleteByMixId(mixId: String, hashValue: String?): Int {
        // 表或 mix_id 列不存在时直接返回
        if (!isTableReady()) return 0
        // The hash joins the filter only when mixId is the string "0". Mix id 123 with hash abc
        // removes every row of 123 for the user, while mix id 0 with hash abc removes only the row
        // with that hash.
        var whereClause = "mix_id = ? AND user_id = ?"
        if (hashValue != null && mixId == "0") {
            whereClause += " AND hashValue = ?"
        }
        val whereArgs = ArrayList<String>().apply {
            add(mixId)
            add(CommonEnvManager.getUserId().toString())
            if (hashValue != null && mixId == "0") {
                add(hashValue)
            }
        }
        // Returns the deleted row count. The change event, flagged as not an insert, is posted
        // even when the count is zero.
        val count = AppState.getContext().contentResolver.delete(
            MyRecycleBinSongContract.contentUri, whereClause, whereArgs.toTypedArray()
        )
        EventBus.getDefault().post(RecycleBinChangeEvent(false))
        return count
    }

    //    :::::: 数据库操作 增删改查
    @WorkerThread
    fun querySong(
        mixId: String, userId: String, hashValue: String?, isNoNeedHash: Boolean
    ): MyRecycledSong? {
        // 表或 mix_id 列不存在时直接返回
        if (!isTableReady()) return null
        // Setting isNoNeedHash drops the hash filter, so any hash for the mix id matches; a null
        // hash does the same.
        var selection = "mix_id = ? AND user_id = ?"
        if (hashValue != null && !isNoNeedHash) {
            selection += " AND hashValue = ?"
        }
        val selectionArgs = ArrayList<String>().apply {
            add(mixId)
            add(userId)
            if (hashValue != null && !isNoNeedHash) {
                add(hashValue)
            }
        }
        var cursor: Cursor? = null
        try {
            cursor = AppState.getContext().contentResolver
                .query(
                    MyRecycleBinSongContract.contentUri,
                    null,
                    selection,
                    selectionArgs.toTypedArray(),
                    null
                )
            if (cursor == null) {
                return null
            }
            cursor.use {
                // Only the first matching row becomes an object; further matches are ignored.
                if (it.moveToNext()) {
                    return MyRecycledSong(it)
                }
            }
        } catch (e: Exception) {
            // Query errors are printed and end in null, the same result as no match.
            e.printStackTrace()
        } finally {
            IoCloseUtils.closeCursor(cursor)
        }
        return null
    }

    @WorkerThread
    private fun updateSong(myRecycledSong: MyRecycledSong) {
        // 表或 mix_id 列不存在时直接返回
        if (!isTableReady()) return

        val hashValue = myRecycledSong.hashValue
        // All three key columns are matched, so the update touches at most the one row keyed by
        // this object's primary key.
        val selection = "mix_id = ? AND user_id = ?" + " AND hashValue = ?"

        val selectionArgs = ArrayList<String>().apply {
            add(myRecycledSong.mixId.toString())
            add(myRecycledSong.userId.toString())
            add(myRecycledSong.hashValue)
        }
        // Must run before toContentValues, so the merged or trimmed source list and extra map are
        // written as JSON. An empty source list leaves the previous source text in place.
        myRecycledSong.syncSerializedFields()
        AppState.getContext().contentResolver.update(
            MyRecycleBinSongContract.contentUri,
            myRecycledSong.toContentValues(),
            selection,
            selectionArgs.toTypedArray()
        )
    }

    private fun readCloseSwitch(): Boolean {
        // Defaults to true when the key has no value, so the bin stays off unless the config sets
        // it to false.
        return ConfigManager2.getInstance().getBoolean(closeSwitchKey, true)
    }

    fun isClosed(): Boolean {
        return closeSwitchLazy.value
    }

    // 结果会缓存, 只检查一次表结构
    fun isTableReady(): Boolean {
        // Later calls return the cached answer without touching the database.
        val cached = tableExists
        if (cached != null) {
            return cached
        }
        // Checks the readable database from DatabaseHelperV7 for the mix_id column, the same test
        // the contract uses before it creates the table.
        val exists = TableUtils.hasColumn(
            DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
            "my_recycle_bin_song",
            "mix_id"
        )
        tableExists = exists
        return exists!!
    }

    //    ::::::  entity class  ::::::
    // 实体类
    class MyRecycledSong {
        // 增查改 用的
        var userId: Long
            private set
        var mixId: Long
            private set
        /**
         * source and extraMap hold the JSON text stored in the table. sourceList and extraMapObj
         * hold the parsed forms, and syncSerializedFields copies the parsed forms back into the
         * text.
         */
        private var source: String
        private var addTime: Long
        private var goodScid: Long
        private var extraMap: String
        var hashValue: String
            private set

        // 内存数据
        var sourceList: ArrayList<String>? = null
            private set
        private var extraMapObj: HashMap<String, String>? = null

        /**
         * Builds the object from stored column values. A null extra map or hash becomes an empty
         * string, and the JSON in source and extraMap is parsed into the in-memory list and map.
         */
        constructor(
            userId: Long, mixId: Long, source: String, addTime: Long,
            scid: Long, extraMap: String?, hashValue: String?
        ) {
            this.userId = userId
            this.mixId = mixId
            this.source = source
            this.addTime = addTime
            this.goodScid = scid
            this.extraMap = extraMap ?: ""
            this.hashValue = hashValue ?: ""
            parseSourceList()
            parseExtraMap()
        }

        /**
         * Builds the object from in-memory values and serializes them at once, so a new row can be
         * written without a separate sync.
         */
        private constructor(
            userId: Long, mixId: Long, addTime: Long, sourceList: ArrayList<String>?,
            scid: Long, generateExtraMap: HashMap<String, String>?, hashValue: String?
        ) {
            this.userId = userId
            this.mixId = mixId
            this.addTime = addTime
            this.sourceList = sourceList
            this.source = ""
            this.goodScid = scid
            this.extraMap = ""
            this.extraMapObj = generateExtraMap
            this.hashValue = hashValue ?: ""
            serializeSourceList()
            serializeExtraMap()
        }

        /**
         * Reads one row by column name and hands it to the parsing constructor.
         */
        constructor(cursor: Cursor) : this(
            cursor.getLong(cursor.getColumnIndex("user_id")),
            cursor.getLong(cursor.getColumnIndex("mix_id")),
            cursor.getString(cursor.getColumnIndex("source")),
            cursor.getLong(cursor.getColumnIndex("add_time")),
            cursor.getLong(cursor.getColumnIndex("good_scid")),
            cursor.getString(cursor.getColumnIndex("extra_map")),
            cursor.getString(cursor.getColumnIndex("hashValue"))
        )

        /**
         * If the JSON yields no list, sourceList stays null, which removeSource treats as a row to
         * delete.
         */
        private fun parseSourceList() {
            val existSourceList = JsonUtils2.fromJsonList(source, String::class.java)
            if (existSourceList != null) {
                sourceList = ArrayList(existSourceList)
            }
        }

        private fun parseExtraMap() {
            // Empty extra map text leaves extraMapObj null.
            if (TextUtils.isEmpty(extraMap)) {
                return
            }
            val existExtraMap =
                JsonUtils2.GSON.fromJson<HashMap<String, String>>(
                    extraMap,
                    object : TypeToken<HashMap<String, String>>() {}.type
                )
            if (existExtraMap != null) {
                extraMapObj = existExtraMap
            }
        }

        fun syncSerializedFields() {
            serializeSourceList()
            serializeExtraMap()
        }

        // 序列化
        /* 序列化赋值 source */
        private fun serializeSourceList() {
            // A null or empty list keeps the current source text unchanged.
            if (sourceList == null || sourceList!!.isEmpty()) {
                return
            }
            val sourceStr = JsonUtils2.toJson(sourceList)
            source = sourceStr ?: ""
        }

        /* 序列化赋值 extr_map */
        private fun serializeExtraMap() {
            // A null map keeps the current text, while an empty map clears it to an empty string.
            if (extraMapObj == null) {
                return
            }
            extraMap = if (!extraMapObj!!.isEmpty()) {
                val extra = JsonUtils2.toJson(extraMapObj)
                extra ?: ""
            } else {
                ""
            }
        }

        fun toContentValues(): ContentValues {
            return ContentValues().apply {
                put("user_id", userId)
                put("mix_id", mixId)
                put("source", source)
                put("add_time", addTime)
                put("good_scid", goodScid)
                put("extra_map", extraMap)
                put("hashValue", hashValue)
            }
        }

        /**
         * Appends each old source not already present and keeps this object's sources first. For
         * example, this [FAV] with old [LOCAL, FAV] becomes [FAV, LOCAL].
         */
        fun mergeSourceList(myRecycledSong: MyRecycledSong) {
            val oldSourceList = myRecycledSong.sourceList
            if (oldSourceList != null) {
                if (sourceList == null) {
                    sourceList = ArrayList()
                }
                for (oldSource in oldSourceList) {
                    if (!sourceList!!.contains(oldSource)) {
                        sourceList!!.add(oldSource)
                    }
                }
            }
        }

        /**
         * Copies every old entry over this map, so the old values win on shared keys. For example,
         * new {a=1} with old {a=2, b=3} becomes {a=2, b=3}.
         */
        fun mergeExtraMap(myRecycledSong: MyRecycledSong) {
            val oldExtraMap = myRecycledSong.extraMapObj
            if (oldExtraMap.isNullOrEmpty()) {
                return
            }
            if (extraMapObj == null) {
                extraMapObj = HashMap()
            }
            extraMapObj!!.putAll(oldExtraMap)
        }

        /**
         * Holds the source labels. The first three have public getters; the last two can only be
         * reached inside this companion.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Source {
            companion object {
                var RECENTLY: String = "RECENTLY"      // 最近播放
                    private set
                var FAV: String = "FAV"                // 我喜欢收藏
                    private set
                var LOCAL: String = "LOCAL"            // 本地歌曲
                    private set
                private var MY_BOUGHT: String = "MY_BOUGHT"    // 已购歌曲
                private var CLOUD: String = "CLOUD"            // 云盘歌曲
            }
        }

        companion object MyRecycledSongFactory {
            /**
             * Stamps the row with the current user id and the current time, and starts its source
             * list with only the given source.
             */
            fun createSong(
                mixId: Long, source: String, scid: Long,
                generateExtraMap: HashMap<String, String>?, hashValue: String?
            ): MyRecycledSong {
                val sourceList = arrayListOf(source)
                return MyRecycledSong(
                    CommonEnvManager.getUserId(),
                    mixId,
                    System.currentTimeMillis(),
                    sourceList,
                    scid,
                    generateExtraMap, hashValue
                )
            }
        }
    }
}
