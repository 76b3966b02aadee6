// Stand-in for the ad SDK's download thread-progress store (not rebuilt: no ad media is delivered here).
package com.norratra.ad.download

import android.content.Context

/**
 * One per process (ImageLoader and the video cache share it). Holds the database holder; stores
 * no progress, since no download task runs here.
 */
class DownloadThreadInfoDao(context: Context) {
    @JvmField
    val dbHolder: DownloadDbHolder = DownloadDbHolder(context)

    /**
     * Whether a progress row for this thread of the tag is stored (asked by the range tasks).
     */
    fun exists(threadId: Int, tag: String?): Boolean = dbHolder.exists(threadId, tag)

    companion object {
        @Volatile
        @JvmField
        var instance: DownloadThreadInfoDao? = null

        @JvmStatic
        fun getInstance(context: Context): DownloadThreadInfoDao {
            return instance ?: synchronized(DownloadThreadInfoDao::class.java) {
                instance ?: DownloadThreadInfoDao(context.applicationContext).also { instance = it }
            }
        }
    }
}
