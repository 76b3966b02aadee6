/*
 * Keeps a set of song IDs as keys of an in-memory LRU cache, persisted as a JSON array string in
 * an MMKV store. Reads and writes to disk run on a dedicated HandlerThread through SongIoHandler.
 * Adds and removes update the cache at once. While the first disk load is still pending, they are
 * also queued in pendingOps, so they can be replayed after the load replaces the cache with the
 * disk contents. Callers of getSongIds on a non-main thread request a load and block on loadLatch
 * until the first load attempt finishes.
 */
package com.lordaren.tuned.manager

import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.LruCache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.fanxing.pro.base.JsonUtils2
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * 管理生成歌曲
 *
 */
object GeneratedSongManager {

    // Lru cache 最大容量
    private const val CACHE_MAX_SIZE = 10000

    interface Callback

    private var prefs: MMKV? = null
    /**
     * Set to true even when opening fails, so a failed open is never retried and prefs stays null.
     * After that, load and save read and write nothing.
     */
    private var initialized = false  // 是否已尝试初始化

    // 加载状态同步，未加载完成时，后续客户端查询需等加载完成后返回
    private val songCache = LruCache<String, Boolean>(CACHE_MAX_SIZE)
    private val cacheLock = ReentrantReadWriteLock()
    /**
     * Counted down by the first loadIds attempt, whether it succeeds or fails. From then on
     * awaitLoad returns immediately and loadLatch.count is 0.
     */
    private val loadLatch = CountDownLatch(1)

    /**
     * Called only from loadIds and saveIds, which run on the ioThread looper, so the
     * unsynchronized prefs and initialized fields are touched by one thread.
     */
    private fun openPrefs(): MMKV? {
        // 不在主线程，不会阻塞
        if (prefs == null && !initialized) {
            try {
                prefs = MMKV.mmkvWithID(GENERATED_SONG_MMKV_NAME, 2)
                initialized = true
            } catch (e: Exception) {
                initialized = true  // 即使失败也标记，避免重试
            }
        }
        return prefs
    }

    private fun requestLoad() {
        // 发送到 IO 线程异步加载
        ioHandler.sendEmptyMessage(InternalAction.ACTION_LOAD_FROM_DISK)
    }

    private fun awaitLoad() {
        try {
            loadLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private const val GENERATED_SONG_MMKV_NAME = "sp_generated_song_manager"
    private const val KEY_GENERATED_SONG_IDS = "key_generated_song_ids"

    /**
     * 批量添加歌曲，一次性保存到本地，只发送一个消息，避免重复保存
     * 批量操作只处理一次 JSON 序列化和磁盘写入
     *
     * @param songIds 歌曲ID列表
     */
    fun addSongIds(songIds: List<String>?) {
        if (songIds.isNullOrEmpty()) return

        var hasNewData = false
        // Sampled once before taking the lock. While it is true, each newly added id is also
        // queued, so processPending can put it back after loadIds evicts everything.
        val isLoading = loadLatch.count > 0

        cacheLock.write {
            for (songId in songIds) {
                // Empty strings and ids already cached are skipped. For example, ["a", "a", ""] on
                // an empty cache stores only "a", once.
                if (songId.isNotEmpty() && songCache.get(songId) == null) {
                    songCache.put(songId, true)
                    hasNewData = true
                    if (isLoading) {
                        pendingOps.offer(Operation.Add(songId))
                    }
                }
            }
        }

        // 有新数据或仍在加载时触发保存（批量更新后保存）
        if (hasNewData || isLoading) {
            // 取消之前的任务保存，合并多次操作
            ioHandler.removeMessages(InternalAction.ACTION_SAVE_TO_DISK)
            // Removing any queued save first means several quick calls collapse into one save, as
            // long as the earlier message has not started yet.
            ioHandler.sendEmptyMessage(InternalAction.ACTION_SAVE_TO_DISK)
        }
    }

    /**
     * Drops queued loads and saves alike. Cache changes not yet written stay in memory only until
     * a later call sends another save.
     */
    fun cancelPending() {
        ioHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 获取所有存储的歌曲 ID（同步方法）
     *
     * @return 歌曲 ID 列表
     */
    fun getSongIds(): List<String> {
        // 如果不在主线程且还未加载完成，等待加载完成
        if (!ThreadUtils2.isMainThread()) {
            // On the main thread there is no wait, so before the first load this can return an
            // empty or partial list.
            requestLoad()
            awaitLoad()
        }

        return cacheLock.read {
            // LruCache.snapshot returns a copy ordered from least to most recently accessed, so
            // the list follows that order.
            val songList = songCache.snapshot()
            if (songList.isNullOrEmpty()) emptyList() else ArrayList(songList.keys)
        }
    }

    fun getSongIdsArray(): JSONArray {
        val jsonArray = JSONArray()
        try {
            // Any exception is swallowed, and whatever was put into jsonArray so far is returned.
            getSongIds().forEach {
                jsonArray.put(it)
            }
        } catch (e: Exception) {
        }
        return jsonArray
    }

    fun reload() {
        requestLoad()
    }

    fun removeSongId(misSongId: String) {
        if (TextUtils.isEmpty(misSongId)) {
            return
        }

        var needSave = false
        val isLoading = loadLatch.count > 0
        cacheLock.write {
            val old = songCache.remove(misSongId)
            if (old != null) {
                needSave = true
            }
        }
        // Queued even when the id was not cached, because the disk copy loaded later may still
        // contain it and must have it removed again.
        if (isLoading) {
            pendingOps.offer(Operation.Remove(misSongId))
            needSave = true
        }
        if (needSave) {
            ioHandler.removeMessages(InternalAction.ACTION_SAVE_TO_DISK)
            ioHandler.sendEmptyMessage(InternalAction.ACTION_SAVE_TO_DISK)
        }
    }

    // 记录加载期间新增或删除的数据
    private sealed class Operation {
        data class Add(val id: String) : Operation()
        data class Remove(val id: String) : Operation()
    }

    private val pendingOps = ConcurrentLinkedQueue<Operation>()

    private val ioThread = HandlerThread("GeneratedSongIO").apply { start() }
    private val ioHandler = SongIoHandler(ioThread.looper)

    private class SongIoHandler(looper: Looper) : SafeHandler(looper) {
        // Set only after a successful parse. After a failed load, later messages try again, but
        // loadLatch has already been released.
        @Volatile private var loaded = false

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                InternalAction.ACTION_LOAD_FROM_DISK -> loadIds()
                InternalAction.ACTION_SAVE_TO_DISK -> processPending()
                else -> super.handleMessage(msg)
            }
        }

        private fun processPending() {
            // The disk contents must replace the cache before pending operations are replayed, so
            // the save below writes the merged result.
            loadIds()
            var tmpOp = pendingOps.poll()
            if (null != tmpOp) {
                cacheLock.write {
                    while (null != tmpOp) {
                        when (tmpOp) {
                            is Operation.Add -> songCache.put(tmpOp.id, true)
                            is Operation.Remove -> songCache.remove(tmpOp.id)
                        }
                        tmpOp = pendingOps.poll()
                    }
                }
            }
            saveIds()
        }

        private fun loadIds() {
            if (loaded) {
                return
            }
            try {
                val jsonString = openPrefs()?.getString(KEY_GENERATED_SONG_IDS, "")
                // A missing key and an empty stored string are treated alike. Ids added before
                // this point are wiped here and survive only through pendingOps.
                if (jsonString.isNullOrEmpty()) {
                    // 在空数据情况下也要执行清理
                    cacheLock.write {
                        songCache.evictAll()
                    }
                } else {
                    val jsonArray = JSONArray(jsonString)
                    val loadedIds = ArrayList<String>()
                    for (i in 0 until jsonArray.length()) {
                        val id = jsonArray.optString(i)
                        if (!TextUtils.isEmpty(id)) {
                            loadedIds.add(id)
                        }
                    }

                    // 先清空再填入，确保缓存内容与磁盘一致
                    cacheLock.write {
                        songCache.evictAll()
                        for (id in loadedIds) {
                            songCache.put(id, true)
                        }
                    }
                }
                loaded = true
            } catch (e: Exception) {
                DebugLog.logException("lsl_song", e)
            } finally {
                // Runs in finally, so threads blocked in awaitLoad are released even when reading
                // or parsing throws.
                loadLatch.countDown()
            }
        }

        private fun saveIds() {
            val snapshot = cacheLock.read {
                // Keys are copied under the read lock, so JSON serialization and the MMKV write
                // happen without holding cacheLock.
                ArrayList<String>(songCache.snapshot().keys)
            }
            try {
                val jsonString = JsonUtils2.toJson(snapshot)
                openPrefs()?.putString(KEY_GENERATED_SONG_IDS, jsonString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private object InternalAction {
        const val ACTION_LOAD_FROM_DISK = 1
        const val ACTION_SAVE_TO_DISK = 2
    }

    /**
     * A missing or non-numeric field makes optLong return 0, and zero or negative ids are ignored.
     * For example, 12345 is removed as the string "12345".
     */
    fun removeEvleLioId(jObj: JSONObject?) {
        val id = jObj?.optLong("mixsongid") ?: 0L
        if (id > 0) {
            removeSongId(id.toString())
        }
    }
}
