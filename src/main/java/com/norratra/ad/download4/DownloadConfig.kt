package com.norratra.ad.download4

/**
 * Download engine limits: threads per task and tasks at once. ImageLoader rejects a thread number
 * above the max download number.
 */
class DownloadConfig private constructor(
    @JvmField val threadNumber: Int,
    @JvmField val maxDownloadNumber: Int
) {
    /**
     * The strategies split a whole download over this many threads.
     */
    val threadCount: Int
        get() = threadNumber

    class Builder {
        private var threadNumber = 0
        private var maxDownloadNumber = 0

        fun useDefaultThreadNumber(): Builder {
            threadNumber = DEFAULT_THREAD_NUMBER
            return this
        }

        fun useDefaultMaxDownloadNumber(): Builder {
            maxDownloadNumber = DEFAULT_MAX_DOWNLOAD_NUMBER
            return this
        }

        fun build(): DownloadConfig = DownloadConfig(threadNumber, maxDownloadNumber)
    }

    companion object {
        const val DEFAULT_THREAD_NUMBER = 3
        const val DEFAULT_MAX_DOWNLOAD_NUMBER = 3
    }
}
