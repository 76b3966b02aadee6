/*
 * Manages image and video downloads, keeping one Downloader per key in a shared concurrent map,
 * where each key is the string form of the caller's tag hashCode. download checks for the target
 * file first. It then joins a running task, skips a duplicate partial pre-download, or creates and
 * starts a DownloadTask3. downloadBatch folds many downloads into one boolean callback. The
 * companion holds the lazily built singleton and builds DownloadInfo3 requests inside cache
 * subdirectories, naming each file with EncryptManager.encrypt(url). When the map becomes empty,
 * removeTask closes the shared database helper.
 */
package com.norratra.ad.download4

import android.app.Application
import android.content.Context
import android.util.Log
import android.webkit.ValueCallback
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download.DownloadDbHolder
import com.norratra.ad.download.DownloadThreadInfoDao
import com.norratra.ad.download3.DownloadTask3
import com.norratra.ad.download3.DownloadWaiter
import com.norratra.ad.downloader.Downloader
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each DownloadTask3 it creates receives this instance as its Downloader.Listener; removeTask is
 * the listener method that drops a key from downloaders.
 */
class ImageLoader(context: Context) : Downloader.Listener {

    lateinit var config: DownloadConfig

    lateinit var threadInfoDao: DownloadThreadInfoDao

    /**
     * Kotlin runs this init block before the downloaders initializer below, so setup must not read
     * or write downloaders.
     */
    init {
        setup(context, DownloadConfig.Builder().useDefaultThreadNumber().useDefaultMaxDownloadNumber().build())
    }

    /**
     * Keys are tag.hashCode().toString(), not the raw tag; for example, tag "a" is stored under
     * "97".
     */
    @JvmField
    val downloaders: ConcurrentHashMap<String, Downloader> = ConcurrentHashMap()

    /**
     * Rejects a config whose threadNumber exceeds maxDownloadNumber; equal values pass. The
     * DownloadThreadInfoDao singleton is built once under double-checked locking from the
     * application context, and later calls reuse it and only replace config.
     */
    fun setup(context: Context, downloadConfig: DownloadConfig) {
        if (downloadConfig.threadNumber > downloadConfig.maxDownloadNumber) {
            throw IllegalArgumentException("download thread number must < max download number")
        }
        if (DownloadThreadInfoDao.instance == null) {
            synchronized(DownloadThreadInfoDao::class.java) {
                if (DownloadThreadInfoDao.instance == null) {
                    DownloadThreadInfoDao.instance = DownloadThreadInfoDao(context.applicationContext)
                }
            }
        }
        threadInfoDao = DownloadThreadInfoDao.instance!!
        config = downloadConfig
    }

    /**
     * Calls cancel() on the stored downloader before removing its entry; an unknown tag does
     * nothing and a null tag throws.
     */
    fun cancel(tag: String?) {
        if (tag == null) {
            throw NullPointerException("Tag can't be null!")
        }
        val key = tag.hashCode().toString()
        if (downloaders.containsKey(key)) {
            val downloader = downloaders[key]
            downloader?.cancel()
            downloaders.remove(key)
        }
    }

    /**
     * Returns null in two cases: the file already exists, which calls onCompleted synchronously,
     * or a duplicate partial pre-download is skipped. Otherwise it returns the running task or a
     * newly started one. The tag is only required once a download is actually needed.
     */
    fun download(info: DownloadInfo3, tag: String?, listener: DownloadListener2?): Downloader? {
        val downloadConfig = config
        val exists = File(info.dir, info.fileName).exists()
        var downloader: Downloader? = null
        // An existing file at dir/fileName counts as done: nothing is added to the map and no
        // network work starts.
        if (exists) {
            listener?.onCompleted()
        } else {
            if (tag == null) {
                throw NullPointerException("Tag can't be null!")
            }
            val key = tag.hashCode().toString()
            if (downloaders.containsKey(key)) {
                val existing = downloaders[key]
                if (existing != null) {
                    // A started task is reused rather than replaced, so the new caller receives
                    // the same outcome. A DownloadTaskListener is first told through
                    // onDownloadTaskExist.
                    if (existing.isStarted()) {
                        CoreLog.warn("DownloadManager", "Task has been started!")
                        if (listener is DownloadTaskListener) {
                            listener.onDownloadTaskExist()
                        }
                        val running = downloaders[key]
                        // Attach the listener to the task that is already running.
                        if (running is DownloadTask3) {
                            // The first joiner creates the waiter around the task's own callback
                            // plus this listener, which may be null; later joiners are appended
                            // only when non-null.
                            var waiter = running.waiter
                            if (waiter == null) {
                                waiter = DownloadWaiter(running.callback, listener)
                            } else if (listener != null) {
                                waiter.listeners.add(listener)
                            }
                            running.waiter = waiter
                        }
                        return running
                    }
                    // An entry that exists but has not started falls through and is overwritten by
                    // the new task below.
                    CoreLog.error("DownloadManager", "Downloader instance with same tag has not been destroyed!")
                }
            }
            val current = downloaders[key]
            // Skips only when the stored task is partial and the request is both partial and a
            // pre-download; then nothing starts, no listener is called and null is returned.
            if (current != null && current.isPartialDownload() && info.partial && info.preDownload) {
                CoreLog.warn("ReflectProxyLogger", "DownloadManager >> partial download task is exist, return")
            } else {
                // The task receives the hashed key and this loader as its listener, and it is put
                // into the map before start() is called.
                val task = DownloadTask3(info, threadInfoDao, key, downloadConfig, this, listener)
                downloaders[key] = task
                task.start()
                downloader = task
            }
        }
        return downloader
    }

    /**
     * Returns null and starts nothing when either argument is null. The callback fires at most
     * once: true when completions plus already-running reports reach the list size, false on the
     * first cancel or failure. Example with three infos whose first file already exists:
     * onCompleted fires inside download and the count becomes 1; two later completions bring it to
     * 3, and 3 <= 3 sends true. An empty list returns an empty result and never calls back.
     */
    fun downloadBatch(infos: List<DownloadInfo3>?, callback: ValueCallback<Boolean>?): ArrayList<Downloader>? {
        if (infos != null && callback != null) {
            CoreLog.info("DownloadManager", "Downloader batch start :" + infos.size)
            val size = infos.size
            val completedCount = AtomicInteger(0)
            val alreadyCallBack = AtomicBoolean(false)
            val result = ArrayList<Downloader>(infos.size)
            for (info in infos) {
                // Each info uses its own tag, so a null tag throws from download unless that file
                // already exists.
                val downloader = download(info, info.tag, object : DownloadTaskListener {
                    override fun onDownloadTaskExist() {
                        LogHelper.appendAndLog(
                            StringBuilder("alreadyCallBack:").append(alreadyCallBack)
                                .append(", Downloader onDownloadTaskExist "), info.tag, "DownloadManager"
                        )
                        if (alreadyCallBack.get()) {
                            return
                        }
                        // An already-running task is counted as a completion for this batch.
                        if (size <= completedCount.incrementAndGet()) {
                            alreadyCallBack.set(true)
                            callback.onReceiveValue(true)
                        }
                    }

                    override fun onCanceled() {
                        LogHelper.appendAndLog(
                            StringBuilder("alreadyCallBack:").append(alreadyCallBack)
                                .append(", Downloader onCanceled:"), info.tag, "DownloadManager"
                        )
                        if (alreadyCallBack.get()) {
                            return
                        }
                        // A cancel ends the batch with false, and every later event only logs.
                        alreadyCallBack.set(true)
                        callback.onReceiveValue(false)
                    }

                    override fun onCompleted() {
                        LogHelper.appendAndLog(
                            StringBuilder("alreadyCallBack:").append(alreadyCallBack)
                                .append(", Downloader onCompleted "), info.tag, "DownloadManager"
                        )
                        if (alreadyCallBack.get()) {
                            return
                        }
                        if (size <= completedCount.incrementAndGet()) {
                            alreadyCallBack.set(true)
                            callback.onReceiveValue(true)
                        }
                    }

                    // Connection, progress, partial, pause and start events do not affect the
                    // batch result.
                    override fun onConnected(length: Long, acceptRanges: Boolean, resumed: Boolean) {
                    }

                    override fun onConnecting() {
                    }

                    override fun onFailed(error: DownloadError) {
                        LogHelper.appendAndLog(
                            StringBuilder("alreadyCallBack:").append(alreadyCallBack)
                                .append(", Downloader onFailed:"), info.tag, "DownloadManager"
                        )
                        if (alreadyCallBack.get()) {
                            return
                        }
                        alreadyCallBack.set(true)
                        callback.onReceiveValue(false)
                    }

                    override fun onPartialDownloadCompleted(downloadedLength: Long, percent: Int, totalLength: Long) {
                    }

                    override fun onPaused() {
                        CoreLog.debug("DownloadManager", "Downloader onPaused")
                    }

                    override fun onProgress(finished: Long, total: Long, progress: Int) {
                    }

                    override fun onStarted() {
                    }
                })
                // Null results, from a cached file or a skipped partial task, are left out, so the
                // list can be shorter than infos.
                if (downloader != null) {
                    result.add(downloader)
                }
            }
            return result
        }
        return null
    }

    /**
     * Uses the same hashed key as download; the cast throws ClassCastException if the stored
     * downloader is not a DownloadTask3.
     */
    fun getTask(tag: String?): DownloadTask3? {
        if (tag == null) {
            throw NullPointerException("Tag can't be null!")
        }
        val key = tag.hashCode().toString()
        if (downloaders.containsKey(key)) {
            return downloaders[key] as DownloadTask3?
        }
        return null
    }

    /**
     * The argument is matched against map keys as given, without hashing it again. The emptiness
     * check runs after removal, so closing the helper under DownloadDbHolder.lock happens only
     * when no task remains.
     */
    override fun removeTask(tag: String) {
        if (downloaders.containsKey(tag)) {
            downloaders.remove(tag)
        }
        if (downloaders.isEmpty()) {
            val dbHolder = threadInfoDao.dbHolder
            synchronized(DownloadDbHolder.lock) {
                dbHolder.helper.close()
            }
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: ImageLoader? = null

        @JvmStatic
        fun getInstance(context: Context): ImageLoader {
            if (instance == null) {
                synchronized(ImageLoader::class.java) {
                    if (instance == null) {
                        instance = ImageLoader(context)
                    }
                }
            }
            return instance!!
        }

        /**
         * Tries AdSdkCore.context first, then the cached SdkEnv.application, and caches the
         * reflected result back into SdkEnv.application. Any failure becomes
         * IllegalStateException, including a null reflected result failing the Application cast.
         */
        @JvmStatic
        fun createRequest(url: String, silent: Boolean): DownloadInfo3 {
            // Falls back to the current Application via reflection when the SDK context is not set.
            val context: Context = if (AdSdkCore.context == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val currentApplication = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplication.isAccessible = true
                        val application = currentApplication.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                AdSdkCore.context!!
            }
            val dirPath = FileUtils2.getCacheSubDir(context, "VIDEO")
            val dir = File(dirPath)
            val fileName = EncryptManager.encrypt(url)
            // Builds a full, non-partial, non-pre-download request in the VIDEO subdir; only
            // silent comes from the caller.
            return DownloadInfo3(dir, fileName, url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, silent, false, 0, 0L)
        }

        /**
         * Returns null when part pre-download is requested while a .temp or .download file already
         * exists at the video cache path for url. With usePartPreDownload, the caller's block
         * size, range and length are kept and partial stays true. Without it, the request becomes
         * a full download with zeroed range and length, a null path and the same 102400 block
         * value createRequest uses.
         */
        @JvmStatic
        fun createPartialRequest(
            url: String,
            usePartPreDownload: Boolean,
            blockSize: Long,
            rangeStart: Long,
            rangeEnd: Long,
            partialPath: String?,
            partialLength: Long,
            silent: Boolean
        ): DownloadInfo3? {
            var partial = true
            val context: Context = if (AdSdkCore.context == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val currentApplication = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplication.isAccessible = true
                        val application = currentApplication.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                AdSdkCore.context!!
            }
            val dirPath = FileUtils2.getCacheSubDir(context, "VIDEO")
            val dir = File(dirPath)
            val fileName = EncryptManager.encrypt(url)
            var size = blockSize
            var start = rangeStart
            var end = rangeEnd
            var length = partialLength
            val path: String?
            val preDownload: Boolean
            if (usePartPreDownload) {
                val downloadPath = FileUtils2.getVideoCachePath(url)
                // The path must both exist and end with one of the two suffixes; a cache file
                // without them does not stop the request.
                if (with(FileUtils2) { downloadPath.fileExists() } &&
                    (downloadPath.endsWith(".temp") || downloadPath.endsWith(".download"))
                ) {
                    CoreLog.info(
                        "DownloadManager",
                        "generatePartPreDownloadRequest, usePartPreDownload and temp file is exists! return"
                    )
                    return null
                }
                path = partialPath
                preDownload = true
            } else {
                partial = false
                preDownload = false
                path = null
                end = 0L
                length = 0L
                size = 102400L
                start = 0L
            }
            return DownloadInfo3(dir, fileName, url, partial, 0L, size, start, end, preDownload, path, length, 0, 0, silent, false, 0, 0L)
        }

        /**
         * Produces the same key that download, cancel and getTask derive, for example "a" becomes
         * "97"; a null or empty tag logs an error and returns "".
         */
        @JvmStatic
        fun createTag(tag: String?): String {
            if (tag.isNullOrEmpty()) {
                CoreLog.error("DownloadManager", "create tag but it's empty!")
                return ""
            }
            return tag.hashCode().toString()
        }

        /**
         * Resolves the context the same way createRequest does, but stores the file under IMAGE
         * with an empty path and silent set to false.
         */
        @JvmStatic
        fun createImageRequest(url: String): DownloadInfo3 {
            val context: Context = if (AdSdkCore.context == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val currentApplication = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        currentApplication.isAccessible = true
                        val application = currentApplication.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                        SdkEnv.application = application as Application
                        application
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                AdSdkCore.context!!
            }
            val dirPath = FileUtils2.getCacheSubDir(context, "IMAGE")
            val dir = File(dirPath)
            val fileName = EncryptManager.encrypt(url)
            return DownloadInfo3(dir, fileName, url, false, 0L, 102400L, 0L, 0L, false, "", 0L, 0, 0, false, false, 0, 0L)
        }

        /**
         * Returns the byte length of the IMAGE cache file for url, or 0 for a null or empty url or
         * a missing file. It still throws IllegalStateException when no Context can be resolved.
         */
        @JvmStatic
        fun getCachedSize(url: String?): Long {
            var size = 0L
            if (url != null && url.isNotEmpty()) {
                val context: Context = if (AdSdkCore.context == null) {
                    try {
                        if (SdkEnv.application != null) {
                            SdkEnv.application!!
                        } else {
                            val currentApplication = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            currentApplication.isAccessible = true
                            val application = currentApplication.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            SdkEnv.application = application as Application
                            application
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    AdSdkCore.context!!
                }
                val dirPath = FileUtils2.getCacheSubDir(context, "IMAGE")
                val fileName = EncryptManager.encrypt(url)
                val file = File(dirPath, fileName)
                if (file.exists()) {
                    size = file.length()
                }
            }
            return size
        }
    }
}
