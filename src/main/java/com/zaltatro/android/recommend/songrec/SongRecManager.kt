/*
 * Keeps a disk cache of recommended song pages for each user, tab and category set, and feeds
 * those pages to the player. Each public page method takes the shared lock and builds a categories
 * key with joinCates. It then reads the cached page list, calls loadPage for a network page when
 * the cache has nothing usable, and writes the list back under the same key. currentEntity is
 * saved to and restored from preferences and names the tab being played. When the queue nears its
 * end, queueNextSongs appends the next cached or freshly fetched page to playback.
 */
package com.zaltatro.android.recommend.songrec

import android.text.TextUtils
import app.context2.AppState
import com.google.gson.Gson
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.android.recommend.RecommendPrefs
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.service.KGPlayerManager
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import app.user.CommonEnvManager
import app.tallerel.TalleRelFactory
import java.io.File
import java.util.concurrent.locks.ReentrantLock

object SongRecManager {
    /**
     * Stops the page methods from interleaving a read-modify-write of one cache entry;
     * queueNextSongs does not take it itself and runs on TaskExecutor.
     */
    private val lock = ReentrantLock()

    var currentEntity: SongRecEntity? = null

    /**
     * A new handle is requested on every read and write, with a 100 MB size cap and Int.MAX_VALUE
     * as the entry count limit.
     */
    private fun getCacheStore(): ACache {
        return ACache.get(
            File(AppState.getContext().externalCacheDir, "SongRecTab"),
            100L * 1024 * 1024,
            Int.MAX_VALUE,
        )
    }

    /**
     * Builds the categories part of the cache key. For example, ["a","b"] gives "a:b", while an
     * empty array, or one holding a single empty string, gives "0".
     */
    fun joinCates(cates: Array<String>): String {
        val builder = StringBuilder()
        for (str in cates) {
            builder.append(str).append(":")
        }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        if (builder.isEmpty()) {
            builder.append("0")
        }
        return builder.toString()
    }

    /**
     * The ids of every cached song are passed to the request as existingSet. Unless isRefresh is
     * set, any returned song whose mixId is already cached, or appears earlier in the same page,
     * is dropped. A page left empty, or no response at all, comes back with status 0, which
     * callers treat as nothing to store or queue.
     */
    fun loadPage(
        tabName: String,
        tabID: String,
        cates: String,
        isRefresh: Boolean = false,
    ): RecSongCachePage {
        val existingSet = ArrayList<Long>()
        val historySet = ArrayList<Long>()
        val localCache = readCache(tabID, cates)
        if (localCache != null && localCache.pageList != null) {
            for (item in localCache.pageList) {
                if (item != null && item.kgSongs != null) {
                    for (kgMusic in item.kgSongs) {
                        existingSet.add(kgMusic.id)
                        historySet.add(kgMusic.mixId)
                    }
                }
            }
        }

        val response = SongRecProtocol().requestSongRec(tabName, tabID, cates, existingSet, isRefresh)
        val page = response?.cachePage
        if (page != null) {
            if (!isRefresh) {
                // Drop songs already present in cached pages or repeated within this page
                val filteredSongs = ArrayList<KGMusic>()
                // Seeded with the cached mixIds and grown with each kept song, so repeats inside
                // the page are caught too: mixIds 5, 7, 5 with 7 cached keep only the first 5.
                val processedSet = historySet.toHashSet()
                for (kgMusic in page.kgSongs.orEmpty()) {
                    if (processedSet.contains(kgMusic.mixId)) {
                        continue
                    }
                    filteredSongs.add(kgMusic)
                    processedSet.add(kgMusic.mixId)
                }
                page.kgSongs = filteredSongs
                if (filteredSongs.size == 0) {
                    // Status 0 makes every caller skip caching and queueing this page.
                    page.status = 0
                }
            }

            // The topic comes from remark when present, otherwise from the album name; songs with
            // neither keep their existing topic.
            for (music in page.kgSongs.orEmpty()) {
                if (!TextUtils.isEmpty(music.remark)) {
                    music.setTopic(music.remark)
                } else if (!TextUtils.isEmpty(music.albumName)) {
                    music.setTopic(music.albumName)
                }
            }
            return page
        }

        // Fallback when the request yields no page: an empty page with status 0 and a new entity
        // stamped with the current time.
        return RecSongCachePage(
            SongRecEntity(tabName, tabID, cates, "", System.currentTimeMillis()),
            ArrayList(),
        ).apply { status = 0 }
    }

    /**
     * The key includes the user id, so each account has its own entries, and writeCache builds the
     * identical key. Returns null when nothing is stored.
     */
    fun readCache(tab: String, catesKey: String): RecSongCache? {
        val store = getCacheStore()
        val key = "SONG_REC_TAB_CACHE|$tab|$catesKey|${CommonEnvManager.getUserId()}"
        val json = store.getAsString(key)
        if (!TextUtils.isEmpty(json)) {
            return RecSongCache.createFromJson(json)
        }
        return null
    }

    fun loadCurrentEntity() {
        val json = RecommendPrefs.getInstance().getString("SONG_REC_TAB_ENTITY", "")
        currentEntity = Gson().fromJson(json, SongRecEntity::class.java)
    }

    /**
     * On a track change, if the active tab's queue is down to its last item and holds songs from a
     * cached page, the next page is queued on a background task.
     */
    fun onSongChanged(pm: KGPlayerManager, song: KGTalleRel) {
        lock.lock()
        try {
            if (isCurrentTabActive(pm) && isNearEndOfCache(pm, song)) {
                TaskExecutor.execute { queueNextSongs(pm) }
            }
        } finally {
            lock.unlock()
        }
    }

    fun isCurrentTabActive(pm: KGPlayerManager): Boolean {
        val entity = currentEntity
        return entity?.isActive() == true
    }

    /**
     * Checks only when at most one item remains from the current index. With 10 items, index 9
     * gives 10 - 9 = 1 and checks, while index 8 gives 2 and returns false. It then returns true
     * if any cached page's entity is attached to a queued song.
     */
    fun isNearEndOfCache(pm: KGPlayerManager, song: KGTalleRel): Boolean {
        val queue = pm.queueList
        if (pm.queueSize - pm.currentIndex <= 1) {
            val queueEntities = HashSet<Any>()
            for (wrapper in queue) {
                val entity = wrapper?.extraInfo?.songRecEntity
                if (entity != null) {
                    queueEntities.add(entity)
                }
            }

            val entity = currentEntity
            if (entity != null) {
                val cache = readCache(entity.tabID, entity.subTab)
                if (cache != null) {
                    for (page in cache.pageList) {
                        if (queueEntities.contains(page.songRecEntity)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Finds the last cached page whose entity is in the play queue and picks the page after it.
     * With no later cached page, it stops if that page is marked last; otherwise it fetches a new
     * page through loadPage when getMore is true. A picked page with status 1 and songs is added
     * to the cache list, saved and appended to playback.
     */
    fun queueNextSongs(pm: KGPlayerManager, getMore: Boolean = true) {
        val queue = pm.queueList
        val queueEntities = HashSet<Any?>()
        for (wrapper in queue) {
            val entity = wrapper?.extraInfo?.songRecEntity
            if (entity != null) {
                queueEntities.add(entity)
            }
        }

        var queuedPage: RecSongCachePage? = null
        val entity = currentEntity
        if (entity != null) {
            val cache = readCache(entity.tabID, entity.subTab)
            if (cache != null) {
                // Keeps the last matching index, so the newest queued page decides what comes
                // next; -1 means no cached page is in the queue.
                var currentIndex = -1
                for (i in cache.pageList.indices) {
                    if (queueEntities.contains(cache.pageList[i].songRecEntity)) {
                        currentIndex = i
                    }
                }

                var nextPage: RecSongCachePage? = null
                if (currentIndex >= 0 && currentIndex + 1 < cache.pageList.size) {
                    nextPage = cache.pageList[currentIndex + 1]
                } else {
                    if (currentIndex >= 0) {
                        val current = cache.pageList[currentIndex]
                        if (current != null && current.isLast) {
                            return
                        }
                    }

                    val nextEntity = currentEntity
                    if (nextEntity != null && getMore) {
                        nextPage = loadPage(nextEntity.tabName, nextEntity.tabID, nextEntity.subTab)
                    }
                }

                if (nextPage != null && nextPage.status == 1 && nextPage.kgSongs != null && nextPage.kgSongs.size > 0) {
                    cache.pageList.add(nextPage)
                    writeCache(cache.entity.tabID, cache.entity.subTab, cache)
                    queuedPage = nextPage
                }
            }
        }

        // The songs are wrapped with a fixed initiator id and appended through the playback
        // service.
        if (queuedPage != null && queuedPage.kgSongs != null && queuedPage.kgSongs.size > 0) {
            val wrappers = TalleRelFactory.wrapMusics(
                queuedPage.kgSongs.toTypedArray(),
                Initiator.fromId(32L shl 28),
            )
            PlaybackServiceUtil.appendWrappersWithFees(wrappers, true)
        }
    }

    /**
     * Returns the first cached page while its entity is still active. Otherwise it fetches a page
     * and, if that page has songs, replaces the whole cache entry with a new list holding only
     * that page. loadPage reads the old entry first, so the old entry's songs are filtered out of
     * the new page.
     */
    fun getOrFetchFirstPage(tabName: String, tabID: String, cates: Array<String>): RecSongCachePage {
        lock.lock()
        try {
            val catesKey = joinCates(cates)
            val localCache = readCache(tabID, catesKey)
            if (localCache?.pageList != null && localCache.pageList.size > 0) {
                val entityPage = localCache.pageList[0]
                if (entityPage.songRecEntity.isActive()) {
                    return entityPage
                }
            }

            val page = loadPage(tabName, tabID, catesKey)
            if (page.status == 1 && page.kgSongs != null && page.kgSongs.size > 0) {
                val cache = RecSongCache(SongRecEntity(tabName, tabID, catesKey, "", System.currentTimeMillis()))
                cache.pageList.add(page)
                writeCache(tabID, catesKey, cache)
            }
            return page
        } finally {
            lock.unlock()
        }
    }

    /**
     * The last cached page whose sign is in sign marks the caller's position, and the page after
     * it is returned from the cache when one exists. Otherwise a page is fetched and appended to
     * the existing entry; when there is no entry, the page is returned but not stored.
     */
    fun getPageBySign(
        tabName: String,
        tabID: String,
        cates: Array<String>,
        sign: Array<String>,
        cur: LongArray,
    ): RecSongCachePage {
        lock.lock()
        try {
            val catesKey = joinCates(cates)
            var currentPage: RecSongCachePage? = null
            var currentIndex = 0

            val localCache = readCache(tabID, catesKey)
            if (localCache?.pageList != null) {
                for (i in localCache.pageList.indices) {
                    val page = localCache.pageList[i]
                    val pageSign = page?.songRecEntity?.sign
                    if (sign.contains(pageSign)) {
                        currentPage = page
                        currentIndex = i
                    }
                }

                if (currentPage != null && currentIndex + 1 < localCache.pageList.size) {
                    return localCache.pageList[currentIndex + 1]
                }
            }

            val page = loadPage(tabName, tabID, catesKey)
            if (page.status == 1 && page.kgSongs != null && page.kgSongs.size > 0) {
                val cache = readCache(tabID, catesKey)
                if (cache != null) {
                    cache.pageList?.add(page)
                    writeCache(tabID, catesKey, cache)
                }
            }

            // When the requested tab and categories are the ones playing, the queue is topped up
            // in the background with getMore false, so only pages already cached are appended.
            val entity = currentEntity
            if (entity != null && entity.isActive() && entity.tabID == tabID && entity.subTab == catesKey) {
                TaskExecutor.execute { queueNextSongs(KGPlayerManager.getInstance(), false) }
            }
            return page
        } finally {
            lock.unlock()
        }
    }

    /**
     * Fetches with isRefresh set, so no mixId filtering happens, and a page with songs replaces
     * the cache entry with a list holding only itself.
     */
    fun refreshPage(
        tabName: String,
        tabID: String,
        cates: Array<String>,
        cur: LongArray,
    ): RecSongCachePage {
        lock.lock()
        try {
            val catesKey = joinCates(cates)
            val page = loadPage(tabName, tabID, catesKey, true)
            if (page.status == 1 && page.kgSongs != null && page.kgSongs.size > 0) {
                val cache = RecSongCache(SongRecEntity(tabName, tabID, catesKey, "", System.currentTimeMillis()))
                cache.pageList.add(page)
                writeCache(tabID, catesKey, cache)
            }
            return page
        } finally {
            lock.unlock()
        }
    }

    /**
     * Stores an empty string when there is no current entity.
     */
    fun saveCurrentEntity() {
        val entityJson = currentEntity?.let { Gson().toJson(it) } ?: ""
        RecommendPrefs.getInstance().putString("SONG_REC_TAB_ENTITY", entityJson)
    }

    fun writeCache(tab: String, catesKey: String, cache: RecSongCache) {
        val json = cache.toJson()
        val key = "SONG_REC_TAB_CACHE|$tab|$catesKey|${CommonEnvManager.getUserId()}"
        getCacheStore().put(key, json)
    }
}
