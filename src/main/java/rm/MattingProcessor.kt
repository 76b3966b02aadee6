/*
 * Cuts the subject out of a user-picked photo, and also supplies the music group photo list and
 * share QR codes to the UI. cutPhoto records the Uri as the current job and, depending on
 * Tnet.isSupported, runs local matting or the remote path on a single-thread executor; a local
 * failure falls through to the remote path when the network is up. Every cut status passes through
 * postCutStatus, which drops results for any Uri other than cutUri, so shutdownCut or a newer
 * cutPhoto silences older jobs. onCleared unsubscribes the Rx subscriptions behind the photo list
 * and the QR bitmap and stops the executor.
 */
package rm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.share.apm.ShareApmReporter
import com.zaltatro.android.share.ixneza.manager.IxneZaManager
import com.zaltatro.android.share.ixneza.manager.bean.IxneZa
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.msgcenter.protocol.UploadAuthProtocol
import com.zaltatro.common.msgcenter.protocol.UploadImageChatMsgProtocol
import app.util4.BackgroundExecutor
import com.zaltatro.common.utils.BitmapUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.crash.KGUncaughtHandler
import app.logging.Logger2
import matting.Tnet
import resids.ColorRes2
import app.result.Failure
import app.result.Initial
import app.result.Result2
import app.result.Success
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MattingProcessor : ViewModel() {

    /**
     * Kept so that a new loadQrCode call and onCleared can cancel a pending QR build.
     */
    private var qrSubscription: Subscription? = null

    private var photosSubscription: Subscription? = null

    private val queryDelayKey = ConfigKey("listen.switchparam.music_group_photo_query_delay")

    private val photosLiveData = MutableLiveData<Result2>()

    private val cutResultLiveData = MutableLiveData<Result2>()

    val photos: MutableLiveData<Result2>
        get() = photosLiveData

    val cutResult: MutableLiveData<Result2>
        get() = cutResultLiveData

    /**
     * This is the Uri whose cut results may still be shown. postCutStatus compares each result's
     * Uri against it, and shutdownCut sets it to null so every pending result is dropped.
     */
    private var cutUri: Uri? = null

    /**
     * The single thread runs cut jobs one at a time in submission order; the field is a var
     * because shutdownCut swaps in a fresh executor.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun logCut(msg: String) {
        Logger2.info("IxneZa", msg)
    }

    /**
     * Copies the Uri's content into a temp file named by the current time under
     * <cache>/music_group_photo/, using the external cache directory when present and the internal
     * one otherwise. Copy errors are printed, not thrown, and if the temp file was never created
     * the result is "". Otherwise the file is renamed into the cache root as sharemusicphoto_<md5
     * of contents>.jpg and that path is returned.
     */
    private fun copyToCacheFile(ctx: Context, uri: Uri): String {
        val fileCache = ctx.externalCacheDir ?: ctx.cacheDir
        val srcFilePath = fileCache?.absolutePath + "/music_group_photo/"
        //创建文件夹
        FileUtil.createFolder(srcFilePath)
        val tempFile = File(srcFilePath, System.currentTimeMillis().toString())
        var ins: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            // A null stream fails at !! before the output file is opened, so no temp file exists
            // and the method returns "".
            ins = ctx.contentResolver.openInputStream(uri)!!
            fos = FileOutputStream(tempFile)
            val bytes = ByteArray(1024 * 4)
            var len: Int
            while (ins.read(bytes).also { len = it } > 0) {
                fos.write(bytes, 0, len)
            }
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                ins?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                fos?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!tempFile.exists()) {
            return ""
        }
        val file = File(
            fileCache, "sharemusicphoto_${Md5Hasher.fileHash(tempFile)}.jpg"
        )
        tempFile.renameTo(file)
        return file.path
    }

    /**
     * Without a network there is no fallback, so the failure is posted directly; with one, the
     * same Uri is retried through the remote path.
     */
    private fun onLocalMattingFail(context: Context, uri: Uri) {
        logCut("tnet matting model:onLocalMattingFail")
        if (!NetworkUtils.isNetworkAvailable()) {
            postCutStatus(Failure(Exception("LocalMatting faild")), uri)
            return
        }
        cutPhotoRemote(context, uri)
    }

    /**
     * ExecutorService.shutdown still lets jobs already submitted finish, but with cutUri cleared
     * their statuses are discarded; later cuts go to the new executor.
     */
    fun shutdownCut() {
        logCut("shutdown cut $cutUri")
        cutUri = null
        executor.shutdown()
        executor = Executors.newSingleThreadExecutor()
    }

    /**
     * On the main thread the check and the set happen together. Elsewhere the check is repeated
     * inside the posted block, so a cutPhoto or shutdownCut that lands before the block runs still
     * drops a stale status.
     */
    private fun postCutStatus(status: Result2, uri: Uri) {
        if (ThreadUtils2.isMainThread()) {
            if (uri != cutUri) {
                return
            }
            cutResultLiveData.value = status
        } else {
            BackgroundExecutor.post {
                if (uri != cutUri) {
                    return@post
                }
                cutResultLiveData.value = status
            }
        }
    }

    fun cutPhoto(context: Context, uri: Uri) {
        // cutUri must be set before Initial is posted, or postCutStatus would reject the status
        // for a new Uri.
        cutUri = uri
        postCutStatus(Initial, uri)

        if (Tnet.isSupported()) {
            cutPhotoAsync(context, uri)
        } else {
            cutPhotoRemote(context, uri)
        }
    }

    fun cutPhotoAsync(context: Context, uri: Uri) {
        executor.submit {
            // The bitmap is loaded from uri.path, the path part of the Uri, and the trailing
            // lambda routes to onLocalMattingFail. Throwables go to the crash reporter and are not
            // rethrown.
            try {
                Tnet.mattPhoto(
                    BitmapUtil.loadBitmap(uri.path), MattingCallback(this, uri)
                ) { onLocalMattingFail(context, uri) }
            } catch (t: Throwable) {
                KGUncaughtHandler.sendCrashToBugTree(t, "tnet image matting model")
            }
        }
    }

    fun cutPhotoRemote(context: Context, uri: Uri) {
        // Submitting to a shut-down executor throws RejectedExecutionException, so after shutdown
        // (for example after onCleared) the call returns without submitting.
        if (executor.isShutdown) return
        executor.submit {
            try {
                val puta = System.currentTimeMillis()
                logCut("start cut time:" + puta + " uri:" + uri)

                //统计代码
                ShareApmReporter.startSharePhoto()
                val tempFilePath = copyToCacheFile(context, uri)
                // File("") does not exist, so an empty path from copyToCacheFile also ends up
                // here.
                if (!File(tempFilePath).exists()) {
                    ShareApmReporter.failSharePhoto("00", "E4", "01")
                    throw Exception("uri2targetFaild")
                }
                logCut("start get upload entity time:" + (System.currentTimeMillis() - puta) + " uri:" + uri)
                UploadAuthProtocol()
                logCut("start upload time:" + (System.currentTimeMillis() - puta) + " uri:" + uri)
                UploadImageChatMsgProtocol(60 * 1000, 30 * 1000).setEnabled(true)
                throw Exception("query time out")
            } catch (t: Throwable) {
                // Reports code 03 when the message contains queryStatus# and 05 when it contains
                // commit#, then sends the general 00/E3/00 report. The failure it posts shows only
                // if uri is still cutUri.
                if (t.message?.contains("queryStatus#") == true) {
                    ShareApmReporter.failSharePhoto("03", "E3", "00")
                } else if (t.message?.contains("commit#") == true) {
                    ShareApmReporter.failSharePhoto("05", "E3", "00")
                }
                ShareApmReporter.failSharePhoto("00", "E3", "00")
                t.printStackTrace()
                logCut("cut faild " + Log.getStackTraceString(t))
                postCutStatus(Failure(t), uri)
            }
        }
    }

    fun loadGroupPhotos(context: Context) {
        // Initial is set first so observers can show a loading state before the list or the error
        // arrives.
        photosLiveData.value = Initial
        photosSubscription =
            IxneZaManager.getMusicGroupPhotos(context)
                .subscribe(object : Subscriber<List<IxneZa>>() {
                    override fun onNext(list: List<IxneZa>) {
                        photosLiveData.value = Success(list)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(error: Throwable) {
                        error.printStackTrace()
                        photosLiveData.value = Failure(error)
                    }
                })
    }

    fun loadQrCode(
        context: Context,
        shareUrl: String,
        w: Int,
        onLoadQrCodeSucs: (Bitmap) -> Unit,
        onLoadQrCodeFaild: (Throwable) -> Unit
    ) {
        // Cancels any QR build still in flight, so only the latest request reaches its callbacks.
        qrSubscription?.unsubscribe()
        qrSubscription =
            Observable.create<Bitmap> {
                it.onNext(
                    ImageUtil.createQrCode(
                        shareUrl,
                        w,
                        w,
                        Color.BLACK,
                        context.resources.getColor(ColorRes2.qrCodeBackground)
                    )
                )
                it.onCompleted()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<Bitmap>() {
                override fun onNext(t: Bitmap) {
                    onLoadQrCodeSucs.invoke(t)
                }

                override fun onCompleted() {
                }

                override fun onError(error: Throwable) {
                    DebugLog.logErrorWithTrace("initQrCode", error)
                    onLoadQrCodeFaild.invoke(error)
                }
            })
    }

    /**
     * Releases both subscriptions and stops the executor, after which cutPhotoRemote returns
     * without submitting.
     */
    override fun onCleared() {
        super.onCleared()
        qrSubscription?.unsubscribe()
        photosSubscription?.unsubscribe()
        executor.shutdown()
    }
}
