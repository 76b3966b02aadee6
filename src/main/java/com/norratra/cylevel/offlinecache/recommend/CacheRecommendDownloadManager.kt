package com.norratra.cylevel.offlinecache.recommend

import com.zaltatro.android.common.entity.KGSong

/**
 * 推荐缓存下载与批次处理之间的约定：缓存侧每存好一首歌向当前批次的监听询问结果，整批下完时通知它。
 */
object CacheRecommendDownloadManager {

    /** 一首歌缓存后的结果：已记入批次、批次已过期、需重试。 */
    enum class BatchSaveOutcome {
        SAVED,
        STALE,
        RETRY,
    }

    interface BatchListener {
        fun resolveStatus(song: KGSong): BatchSaveOutcome

        fun onComplete()
    }

    @Volatile
    private var batchListener: BatchListener? = null

    /** 绑定当前批次的监听；null 表示没有批次在处理。 */
    fun setBatchListener(listener: BatchListener?) {
        batchListener = listener
    }

    fun getBatchListener(): BatchListener? = batchListener
}
