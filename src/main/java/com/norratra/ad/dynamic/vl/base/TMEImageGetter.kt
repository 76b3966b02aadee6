package com.norratra.ad.dynamic.vl.base

import android.graphics.Bitmap
import com.tencent.vectorlayout.core.image.IVLImageGetListener
import com.tencent.vectorlayout.core.image.IVLImageGetter
import com.tencent.vectorlayout.vnutil.tool.AndroidUtils
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.util2.FontLoader

/**
 * 渔网Image加载的具体实现
 *
 */
class TMEImageGetter : IVLImageGetter {
    override fun getBitmap(url: String?, listener: IVLImageGetListener?): Bitmap? {
        if (url != null) {
            // 支持解析bas64的图片
            val base64Url: String = isBase64Url(url)
            if (base64Url.isNotBlank()) {
                val bitmap = FontLoader.bitmapFromBase64(base64Url, 0, 0)
                if (bitmap == null) {
                    listener?.onFail()
                } else {
                    listener?.onSucc(bitmap)
                }
            } else {
                // The asset rewrite runs before the cache lookup, so the caches are searched with
                // the rewritten URL.
                val config =
                    ITmeAdImageLoadProxy.Config(isLocalFileExist(isAppAssetUrl(url))).needReplay(false).asBitmap()
                        .callback { _bitmap ->
                            if (_bitmap == null) {
                                listener?.onFail()
                            } else {
                                // The cast relies on asBitmap() making the loader deliver a
                                // Bitmap.
                                listener?.onSucc(_bitmap as Bitmap)
                            }
                        }
                AdSdkCore.imageLoader?.load(AndroidUtils.getCurrentApplication(), config)
            }
        }
        return null
    }

    companion object {
        private const val TAG = "TMEImageGetter"

        private const val ASSET_PREFIX = "asset://"
        private const val BASE64_PREFIX = "base64://"
        private const val FILE_PREFIX = "sdcard://"
        private const val ANDROID_ASSET_PREFIX = "file:///android_asset/"

        /**
         * 拦截asset资源路径前缀
         */
        fun isAppAssetUrl(url: String?): String {
            var result = url
            if (result != null && result.startsWith(ASSET_PREFIX)) {
                result = result.replace(ASSET_PREFIX, ANDROID_ASSET_PREFIX, true)
            }
            return result ?: ""
        }

        fun isLocalFileExist(url: String?): String {
            url ?: return ""
            // The operation cache is checked before the image cache. The first existing file wins;
            // otherwise the original URL is returned unchanged.
            var temp = FileUtils2.getOperationCachePath(url)
            if (with(FileUtils2) { temp.fileExists() }) {
                return temp
            }
            temp = FileUtils2.getImageCachePathFromContext(url)
            if (with(FileUtils2) { temp.fileExists() }) {
                return temp
            }
            return url
        }

        /**
         * 拦截本地sdcard资源路径前缀
         */
        fun isFileUrl(url: String?): String {
            var result = url
            if (result != null && result.startsWith(FILE_PREFIX)) {
                result = result.replace(FILE_PREFIX, "", true)
            }
            return result ?: ""
        }

        /**
         * 拦截base64资源路径前缀
         */
        fun isBase64Url(url: String?): String {
            var base64 = ""
            url?.apply {
                if (startsWith(BASE64_PREFIX)) {
                    // replace removes every occurrence of the prefix, not only the leading one,
                    // and the payload is written to the debug log.
                    base64 = replace(BASE64_PREFIX, "", true)
                    CoreLog.d(TAG, "base64 : $base64")
                }
            }
            return base64
        }

    }
}
