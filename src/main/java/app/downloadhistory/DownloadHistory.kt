/*
 * Keeps two lists of mix ids in an ACache store: ids of tasks seen in download state 2, and ids
 * reported as finished downloads. Each public method only queues work on TaskExecutor and returns
 * at once. The private worker it queues reads the whole cached list, changes a fresh copy in
 * memory and writes the full list back under the same key. Removing local music drops its ids from
 * both lists, so the two save paths and the removal path all share the same two cached lists.
 */
package app.downloadhistory

import com.zaltatro.android.common.entity.DownloadTask
import com.zaltatro.android.common.entity.LocalMusic
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import report.ErrorReporter
import app.context2.AppState

//history_download_cache
class DownloadHistory {
    companion object {
        // 基于ACache的缓存名称
        val cacheName: String
            get() = CACHE_NAME

        // 下载中的KEY
        val downloadingKey: String
            get() = DOWNLOADING_KEY

        fun updateDownloadingTasks(tasks: Array<DownloadTask>) {
            // Array.toList builds a new list, so later changes to the caller's array do not reach
            // the background write.
            val list = tasks.toList()
            TaskExecutor.execute(Runnable { saveDownloadingTasks(list) })
        }

        private fun saveDownloadingTasks(tasks: List<DownloadTask>) {
            try {
                val mixIds: ArrayList<Long> = ArrayList()

                val cacheValue = ACache.get(
                    AppState.getContext(),
                    cacheName
                ).getAsObject(downloadingKey)

                // A missing key yields null and the merge starts empty; a cached value of another
                // type makes this cast throw, which the catch below reports.
                val cachemixIds = cacheValue as ArrayList<Long>?
                if (cachemixIds != null && !cachemixIds.isEmpty()) mixIds.addAll(cachemixIds)

                // Example: cached [5] with tasks (id 5, state 2), (id 7, state 2) and (id 9, state
                // 1) writes back [5, 7].
                for (task in tasks) {
                    // Only downloading tasks (state 2) are recorded, and an id is added once, keeping the
                    // list duplicate-free.
                    if (task.getDownloadState() == 2 && !mixIds.contains(task.getMixId())) {
                        mixIds.add(task.getMixId())
                    }
                }

                // Ids are only ever added here; removeMusicFromHistory is the only path that takes
                // them out.
                ACache.get(AppState.getContext(), cacheName)
                    .put(downloadingKey, mixIds)

            } catch (e: Exception) {
                // Any failure while reading, casting or writing is reported rather than rethrown,
                // and a missing message is sent as the text "null".
                ErrorReporter.report(e, e.message ?: "null")
            }
        }

        // 下载完成的KEY
        val downloadedKey: String
            get() = DOWNLOADED_KEY

        fun saveDownloadSuccess(mixId: Long) {
            TaskExecutor.execute(Runnable { saveDownloadedMixId(mixId) });
        }

        /**
         * Same read, merge and write cycle as the downloading list, with no try/catch around it.
         * Example: cached [3, 4] with mixId 4 writes [3, 4] back unchanged, while mixId 8 writes
         * [3, 4, 8].
         */
        private fun saveDownloadedMixId(mixId: Long) {
            val downloadedMixIds: ArrayList<Long> = ArrayList<Long>()

            val cacheValue = ACache.get(AppState.getContext(), cacheName)
                .getAsObject(downloadedKey)
            // 1. 读取并反序列化downloadedMixIds
            val mixIds = cacheValue as ArrayList<Long>?
            if (mixIds != null && !mixIds.isEmpty()) downloadedMixIds.addAll(mixIds)
            // 2. 检查并添加新的mixId
            if (!downloadedMixIds.contains(mixId)) {
                downloadedMixIds.add(mixId)
            }
            if (DebugLog.enabled) {
                DebugLog.e(
                    "DownLoadDetailDebug",
                    "saveHistoryDownloadSuccess mixId:$mixId"
                )
            }
            // 3. 序列化回缓存
            ACache.get(AppState.getContext(), cacheName)
                .put(downloadedKey, downloadedMixIds)
        }


        private const val CACHE_NAME = "history_download_cache"
        private const val DOWNLOADING_KEY = "history_downloading_key"
        private const val DOWNLOADED_KEY = "history_downloaded_key"

        fun removeLocalMusic(localMusic: List<LocalMusic>) {
            TaskExecutor.execute(Runnable { removeMusicFromHistory(localMusic) })

        }

        private fun removeMusicFromHistory(localMusic: List<LocalMusic>) {

            val downloadingMixIds: ArrayList<Long> = ArrayList<Long>()
            val downloadedMixIds: ArrayList<Long> = ArrayList<Long>()

            val downloadingCache =
                ACache.get(AppState.getContext(), cacheName)
                    .getAsObject(downloadingKey)

            val downloadedCache =
                ACache.get(AppState.getContext(), cacheName)
                    .getAsObject(downloadedKey)


            // Each list is loaded independently, so a missing key for one still lets the other be
            // cleaned.
            if (downloadingCache != null) {
                val mixIds = downloadingCache as ArrayList<Long>?
                if (mixIds != null && !mixIds.isEmpty()) downloadingMixIds.addAll(mixIds)
            }

            if (downloadedCache != null) {
                val mixIds = downloadedCache as ArrayList<Long>?
                if (mixIds != null && !mixIds.isEmpty()) downloadedMixIds.addAll(mixIds)
            }

            // Each remove drops one matching occurrence; the save methods never add an id twice,
            // so one call clears it.
            for (music in localMusic) {
                downloadingMixIds.remove(music.getMixId())
                downloadedMixIds.remove(music.getMixId())
            }
            // Both lists are rewritten even when no id matched.
            ACache.get(AppState.getContext(), cacheName)
                .put(downloadingKey, downloadingMixIds)

            ACache.get(AppState.getContext(), cacheName)
                .put(downloadedKey, downloadedMixIds)
        }
    }
}
