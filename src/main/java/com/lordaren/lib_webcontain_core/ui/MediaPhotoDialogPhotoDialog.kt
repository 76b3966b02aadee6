/*
 * Lets a web page pick an image from the album, the camera or a combined chooser, and reports the
 * resulting path back to the web container entry. openPicChooseDialog shows a two-button dialog
 * and builds the callback; chooseMedia posts a ChooseMediaTask to the UI thread; pickImage builds
 * the system intent, gives the event manager a result handler and starts the activity. The result
 * handlers pass the picked URI or the camera bitmap to onAlbumResult or onCameraResult, which run
 * on one single-thread executor and call the callback from that thread. The dialog and the
 * executor are the shared state, and destroy or release shuts the executor down.
 */
package com.lordaren.lib_webcontain_core.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.lordaren.lib_webbridge.core.ProxyCallback
import com.lordaren.lib_webcontain_base.util.DisplayUtils
import com.lordaren.lib_webcontain_base.util.ThreadUtil
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.R
import com.lordaren.lib_webcontain_core.contain.IWebContainEntry
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction
import com.lordaren.lib_webcontain_core.event.EventManager
import com.lordaren.lib_webcontain_core.ui.bean.media.ChooseMediaInfo
import com.lordaren.lib_webcontain_core.ui.bean.media.ChooseMediaReq
import com.lordaren.lib_webcontain_core.ui.bean.media.ChooseMediaRsp
import com.lordaren.lib_webcontain_core.ui.interfaces.IMediaPhotoDialog
import com.lordaren.lib_webcontain_core.ui.interfaces.IView

import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The fragment is used only for permission requests, while the activity hosts the dialog, resolves
 * intents and starts the picker activities.
 */
class MediaPhotoDialogPhotoDialog(
    val fragment: Fragment,
    val activity: Activity,
    internal val eventManager: EventManager,
    internal val webContainEntry: IWebContainEntry
) : IMediaPhotoDialog, IView {

    companion object {
        const val TAG = "MediaPhotoDialogPhotoDialog"
        const val MEDIA_TYPE_VIDEO = "video"
        const val MEDIA_TYPE_IMAGE = "image"
        const val SOURCE_TYPE_ALBUM = "album"
        const val SOURCE_TYPE_CAMERA = "camera"
        const val SOURCE_TYPE_MIX = "mix"

        /**
         * The permission codes are 1001, 1002 and 1003, and each activity code adds 1000 to its
         * permission code, giving 2001, 2002 and 2003, so the two kinds of code never collide.
         */
        const val REQUEST_CODE_ALBUM_PERMISSION = 1001
        const val REQUEST_CODE_CAMERA_PERMISSION = REQUEST_CODE_ALBUM_PERMISSION + 1
        const val REQUEST_CODE_MIX_PERMISSION = REQUEST_CODE_CAMERA_PERMISSION + 1

        const val REQUEST_CODE_PICK_IMAGE = REQUEST_CODE_ALBUM_PERMISSION + 1000
        const val REQUEST_CODE_CAMERA_IMAGE = REQUEST_CODE_CAMERA_PERMISSION + 1000
        const val REQUEST_CODE_MIX_IMAGE = REQUEST_CODE_MIX_PERMISSION + 1000

        /**
         * The pixel bound for the longer side of a scaled camera thumbnail, and the target size
         * for inSampleSize in reducePicture.
         */
        const val MAX_IMAGE_SIZE = 640

    }

    /**
     * Kept so the button handlers can dismiss the dialog that was built after they were attached.
     */
    private var dialog: AlertDialog? = null
    /**
     * With a single thread, results are handled one at a time and in order, off the UI thread.
     */
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor()
    /**
     * The media type is written both to the response and to its file info, and fromType tells the
     * web side whether the path came from the album or the camera.
     */
    private fun buildRsp(path: String, type: String, format: String, fromType: String): ChooseMediaRsp {
        val rsp = ChooseMediaRsp()
        rsp.type = type
        val info = ChooseMediaInfo()
        info.tempFilePath = path
        info.fileType = type
        info.fileFormat = format
        info.fromType = fromType
        rsp.tempFile = info
        return rsp
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, still reach the requested
     * size, so the result is a power of two. For example, 4000x3000 against 640x640 gives halves
     * 2000x1500; size 2 passes (1000, 750) and size 4 passes (500... no: 750 and 1000 at 2, then
     * 375 at 4 fails), so 4 is returned and the image decodes to about 1000x750. Images already
     * within bounds get 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfWidth = width / 2
            val halfHeight = height / 2
            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * True only when the permission is exactly PERMISSION_GRANTED.
     */
    internal fun checkSelfPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Only image requests with an album, camera or mix source start a task; any other combination
     * returns without calling the callback at all.
     */
    private fun chooseMedia(
        chooseMediaReq: ChooseMediaReq,
        callback1: ProxyCallback<ChooseMediaRsp>,
        cmdApi: IWebContainAction
    ) {
        val mediaType = chooseMediaReq.mediaType
        val sourceType = chooseMediaReq.sourceType

        if (mediaType == MEDIA_TYPE_IMAGE && (sourceType == SOURCE_TYPE_ALBUM || sourceType == SOURCE_TYPE_CAMERA || sourceType == SOURCE_TYPE_MIX)) {
            ThreadUtil.runOnUiThread(ChooseMediaTask(this, sourceType, callback1, cmdApi))
        }
    }

    /**
     * Creates an empty temp file named JPEG_<timestamp>_<random>.jpg in filesDir and exposes it
     * through the FileProvider authority packageName + ".fileprovider". Any exception, including a
     * missing provider for that authority, gives null, and the camera then falls back to returning
     * a thumbnail.
     */
    private fun createImageUri(context: Context): Uri? {
        try {
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_"
            context.filesDir?.let {
                val tempFile = File.createTempFile(
                    imageFileName, ".jpg", it
                )
                tempFile?.let {
                    return FileProvider.getUriForFile(context, context.packageName + ".fileprovider",  it)
                }
            }

        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Matches on the suffix, so "image/png" gives PNG and "image/webp" gives WEBP, while any other
     * string gives JPEG.
     */
    private fun getBitmapType(format: String): Bitmap.CompressFormat {
        return when {
            format.endsWith("png") -> Bitmap.CompressFormat.PNG
            format.endsWith("webp") -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
    }


    /**
     * Returns the MD5 of the input as lowercase hex. BigInteger drops leading zero digits, so
     * padStart restores the full 32 characters.
     */
    private fun getFileName(input: String): String {
        return MessageDigest.getInstance("MD5")
            .digest(input.toByteArray())
            .let { BigInteger(1, it) }
            .toString(16)
            .padStart(32, '0')
    }

    /**
     * Looks up the file-system path in the DATA column. A null cursor, an empty result or any
     * thrown error all give an empty string, which callers treat as "no path".
     */
    private fun getPathFromUri(context: Context, uri: Uri): String {
        try {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            var column_index = 0
            if (cursor != null) {
                column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            }
            cursor?.moveToFirst()
            val path = cursor?.getString(column_index) ?: ""
            cursor?.close()
            return path
        } catch (e: Throwable) {
            return ""
        }
    }

    /**
     * Uses the part after "/" (the whole string when there is no slash, since -1 + 1 is 0),
     * compared case-insensitively, so "image/JPEG" is accepted.
     */
    private fun isSupportedImageFormat(format: String): Boolean {
        val mimeType = format.substring(format.indexOf("/") + 1)
        return listOf("jpg", "jpeg", "png", "webp", "bmp").contains(mimeType.lowercase())
    }

    /**
     * Nothing is copied or decoded here: the URI string itself becomes the path, the format is
     * always "image/jpeg" and fromType is always album, even when the camera's output URI is
     * passed in.
     */
    private fun onAlbumResult(activity: Activity, uri: Uri?, cb: ProxyCallback<ChooseMediaRsp>) {
        if (uri != null) {
            executor?.execute() {
                try {
                    cb.callback(buildRsp(uri.toString(), MEDIA_TYPE_IMAGE, "image/jpeg", SOURCE_TYPE_ALBUM))
                } catch (e: Exception) {
                    cb.callbackErr(-1, "copy data failed")
                }
            }
        } else {
            cb.callbackErr(-1, "get data failed")
        }
    }

    /**
     * Scales the thumbnail so that its longer side is at most MAX_IMAGE_SIZE, saves it as a JPEG
     * at quality 90 under a millisecond-based name in the image-cut temp directory, and reports
     * that file's path.
     */
    private fun onCameraResult(bitmap: Bitmap?, cb: ProxyCallback<ChooseMediaRsp>) {
        // 处理拍照结果
        if (bitmap != null) {
            executor?.execute() {
                try {
                    var width = bitmap.width
                    var height = bitmap.height

                    // 计算缩放比例
                    val scale = if (height > MAX_IMAGE_SIZE || width > MAX_IMAGE_SIZE) {
                        (MAX_IMAGE_SIZE.toFloat() / width).coerceAtMost(MAX_IMAGE_SIZE.toFloat() / height)
                    } else 1f

                    // Truncation toward zero; for example, 1280x960 gives scale min(0.5, 0.667) =
                    // 0.5 and becomes 640x480, while a 320x240 thumbnail keeps scale 1.
                    width = (width * scale).toInt()
                    height = (height * scale).toInt()

                    val scaledBmp = Bitmap.createScaledBitmap(bitmap, width, height, true)
                    val fileName = System.currentTimeMillis().toString() + ".jpg"
                    val saveFile = File(LibWebContainEnv.getImageCutTempFilePath(), fileName)
                    FileOutputStream(saveFile).use { outputStream ->
                        scaledBmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                        cb.callback(buildRsp(saveFile.absolutePath, MEDIA_TYPE_IMAGE, "image/jpeg", SOURCE_TYPE_CAMERA))
                    }
                } catch (e: Throwable) {
                    cb.callbackErr(-1, e.message.toString())
                }
            }
        } else {
            cb.callbackErr(-1, "get data failed")
        }
    }

    /**
     * A null or unknown sourceType falls into the mix branch. The result handler is registered
     * before startActivityForResult so that the result can be caught, and it reads photoUri from
     * this call.
     */
    internal fun pickImage(sourceType: String?, cb: ProxyCallback<ChooseMediaRsp>) {
        var photoUri: Uri? = null
        var intent: Intent? = null
        var requestCode = REQUEST_CODE_MIX_IMAGE
        when (sourceType) {
            SOURCE_TYPE_ALBUM -> {
                requestCode = REQUEST_CODE_PICK_IMAGE
                val intentPick = Intent(Intent.ACTION_PICK, null)
                val data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                intentPick.setDataAndType(data, "image/*")
                // With no app to handle the pick, the intent stays null and the callback gets
                // "unable to process startup command".
                intent = if (intentPick.resolveActivity(activity.packageManager) != null) {
                    intentPick
                } else {
                    null
                }
            }

            SOURCE_TYPE_CAMERA -> {
                requestCode = REQUEST_CODE_CAMERA_IMAGE
                val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Without a camera app the intent stays null; without an output URI the camera is
                // started anyway and returns only a thumbnail.
                if (intentCamera.resolveActivity(activity.packageManager) != null) {
                    photoUri = createImageUri(activity)
                    if (photoUri != null) {
                        // 如果创建图片文件成功，则传递给相机应用程序
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    }
                    intent = intentCamera
                }
            }

            else -> {
                requestCode = REQUEST_CODE_MIX_IMAGE
                val intentPick = Intent(Intent.ACTION_PICK, null)
                val data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                intentPick.setDataAndType(data, "image/*")

                val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intentCamera.resolveActivity(activity.packageManager) != null) {
                    photoUri = createImageUri(activity)
                    if (photoUri != null) {
                        // 如果创建图片文件成功，则传递给相机应用程序
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    }
                }
                // The album pick is the chooser's main intent and the camera is offered as an
                // extra initial choice. It is added even when no camera app resolves.
                val intentChooser = Intent.createChooser(intentPick, "图片选择")
                intentChooser.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf<Parcelable>(intentCamera)
                )
                intent = if (intentChooser.resolveActivity(activity.packageManager) != null) {
                    intentChooser
                } else {
                    null
                }
            }
        }

        if (intent != null) {
            eventManager.onActivityResultEvent {
                // Other request codes and non-OK results are ignored here; non-OK results are
                // handled by the handler that openPicChooseDialog registers.
                if (it != null && it.requestCode == requestCode && it.resultCode == Activity.RESULT_OK) {
                    when {
                        it.requestCode == REQUEST_CODE_PICK_IMAGE -> {
                            val uri = it.data?.data
                            onAlbumResult(activity, uri, cb)
                        }

                        it.requestCode == REQUEST_CODE_CAMERA_IMAGE -> {
                            // When an output URI was given, that URI is reported; otherwise the
                            // "data" extra thumbnail is used.
                            if (photoUri != null) {
                                onAlbumResult(activity, photoUri, cb)
                            } else {
                                val bitmap = it.data?.extras?.get("data") as? Bitmap
                                onCameraResult(bitmap, cb)
                            }

                        }

                        else -> {
                            // Tries sources in order: a picked URI, then the camera output URI,
                            // then a thumbnail; photoUri may exist even when the user picked from
                            // the album, so the picked URI is checked first.
                            val uri = it.data?.data
                            if (uri != null) {
                                onAlbumResult(activity, uri, cb)
                            } else if (photoUri != null) {
                                onAlbumResult(activity, photoUri, cb)
                            } else {
                                val bitmap = it.data?.extras?.get("data") as? Bitmap
                                if (bitmap != null) {
                                    onCameraResult(bitmap, cb)
                                } else {
                                    cb.callbackErr(-1, "has no image data")
                                }
                            }
                        }
                    }
                }
            }

            // Started from the activity, while permissions are requested through the fragment.
            activity.startActivityForResult(intent, requestCode)

        } else {
            cb.callbackErr(-1, "unable to process startup command")
        }
    }

    /**
     * Decodes in two passes: first bounds only, to choose a sample size, then a sampled decode,
     * after which the image is rotated by its EXIF orientation. Any failure returns null.
     */
    private fun reducePicture(context: Context, uri: Uri): Bitmap? {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            var inputStream = context.contentResolver.openInputStream(uri)
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()

            // 读取图像文件的Exif信息
            val matrix = Matrix()
            // EXIF is read only when the URI resolves to a file path; otherwise the matrix stays
            // identity and no rotation is applied.
            val filePath = getPathFromUri(context, uri)
            if (filePath.isNotEmpty()) {
                val exif = ExifInterface(filePath)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                // 根据图像的orientation旋转图像
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
                    else -> {}
                }
            }

            // The bounds pass has filled outWidth and outHeight. inJustDecodeBounds must be reset
            // to false, or the second decode returns no bitmap.
            options.inSampleSize = calculateInSampleSize(options, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE)
            options.inJustDecodeBounds = false

            // The stream is reopened because the first pass consumed it.
            inputStream = context.contentResolver.openInputStream(uri)
            val reduceBit = BitmapFactory.decodeStream(inputStream, null, options)
            inputStream?.close()

            reduceBit?.let {
                return Bitmap.createBitmap(
                    reduceBit,
                    0,
                    0,
                    reduceBit.width,
                    reduceBit.height,
                    matrix,
                    true
                )
            }
        } catch (e: Throwable) {
        }
        return null
    }

    /**
     * shutdown lets queued results finish but rejects new ones.
     */
    fun destroy() {
        executor?.shutdown()
    }

    override fun initView(context: Context, parentView: ViewGroup) {
    }

    /**
     * Builds the response callback and the buttons, then registers a fallback result handler
     * before showing the dialog.
     */
    override fun openPicChooseDialog(cmdApi: IWebContainAction) {
        val builder = AlertDialog.Builder(activity)
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.media_dialog_layout, null, false) // 加载Android布局文件
        builder.setTitle(null)
        builder.setView(view);

        val cb = object : ProxyCallback<ChooseMediaRsp> {
            override fun callback(data: ChooseMediaRsp?) {
                // A null response or a null path is dropped without any call, while errors and
                // cancellation send null path and type so the page is still answered.
                if (data != null) {
                    if (data.tempFile?.tempFilePath != null) {
                        webContainEntry.requestSetPicChoosePath(
                            data.tempFile?.tempFilePath,
                            data.tempFile?.fromType,
                            cmdApi
                        )
                    }
                }
            }

            override fun callbackErr(code: Int, msg: String?) {
                WLog.e(TAG, msg)
                webContainEntry.requestSetPicChoosePath(
                    null, null, cmdApi
                )
            }
        }

        view.findViewById<View>(R.id.take_photo_tv).setOnClickListener {
            // 拍照操作
            chooseMedia(ChooseMediaReq().apply { sourceType = SOURCE_TYPE_CAMERA }, cb, cmdApi)
            dialog?.dismiss()
        }

        // Uses a request with default fields, so whether a task starts depends on the
        // ChooseMediaReq defaults.
        view.findViewById<View>(R.id.select_media_tv).setOnClickListener {
            chooseMedia(ChooseMediaReq(), cb, cmdApi)
            dialog?.dismiss()
        }

        builder.setOnCancelListener(DialogInterface.OnCancelListener {
            webContainEntry.requestSetPicChoosePath(
                null, null, cmdApi
            )
        })

        // Fires for any non-OK activity result, whatever its request code, and clears the chosen
        // path.
        eventManager.onActivityResultEvent {
            if (it != null && it.resultCode != Activity.RESULT_OK) {
                webContainEntry.requestSetPicChoosePath(
                    null, null, cmdApi
                )
            }
        }
        dialog = builder.create()
        dialog?.window?.setBackgroundDrawable(BitmapDrawable()) //setting 背景为透明
        dialog?.show()
        // Attributes are set after show; the width is 80% of the screen, for example 864 px on a
        // 1080 px screen.
        val attributes = dialog?.window?.attributes
        attributes?.width = (DisplayUtils.getScreenWidth(activity) * 0.8f).toInt()
        dialog?.window?.attributes = attributes
    }

    /**
     * Release and destroy have the same effect.
     */
    override fun release() {
        destroy()
    }
}
