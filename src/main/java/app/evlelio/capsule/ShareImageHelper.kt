/*
 * Builds combined share images from a background URL and a foreground URL, and reads the share
 * slogan from remote config. saveShareImage picks a target path: an MD5-named file in the app's
 * external files directory for Weibo, or buildShareImagePath otherwise. It then loads both images
 * through Glide, blocking the calling thread, merges them, writes a JPEG and returns the path. Any
 * failure along the way yields null.
 */
package app.evlelio.capsule

import android.graphics.Bitmap
import app.context2.AppState
import app.realtime.ConfigManager2
import com.bumptech.glide.Glide
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.utils.BitmapCropUtils
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.ImageUtil
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import java.io.File

object ShareImageHelper {
    /**
     * The file name is the MD5 of both URLs joined, so the same pair always maps to the same file;
     * returns null if either URL is empty.
     */
    @JvmStatic
    fun buildShareImagePath(backUrl: String?, foreUrl: String?): String? {
        if (!StringUtils2.isEmpty(backUrl) && !StringUtils2.isEmpty(foreUrl)) {
            return GlobalEnv.resolvePath(GlobalEnv.SHARE_IMAGE_DIR + "/" + Md5Hasher.hash(backUrl + foreUrl) + ".jpg")
        }
        return null
    }

    @JvmStatic
    fun getShareSlogan(): String {
        var shareSlogan = "Vemus未音榜，掌握音乐新风向"
        try {
            val configText = ConfigManager2.getInstance().getConfig(KGConfigKeys.RankShareConfigText)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("devtag_share", "configText: $configText")
            }
            if (configText != null && configText.isNotEmpty()) {
                shareSlogan = configText
            }
        } catch (e: Exception) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logException("devtag_share", e)
            }
            return "Vemus未音榜，掌握音乐新风向"
        }
        return shareSlogan
    }

    @JvmStatic
    fun saveShareImage(backUrl: String?, foreUrl: String?, sina: Boolean): String? {
        val shareImgPath = if (sina) {
            // 微博分享使用应用外部文件目录下的完整路径
            val imageDir = AppState.getContext().getExternalFilesDir(null)
            val file = File(imageDir, Md5Hasher.hash(backUrl + foreUrl) + ".jpg")
            file.absolutePath
        } else {
            buildShareImagePath(backUrl, foreUrl)
        }
        if (!StringUtils2.isEmpty(backUrl) && !StringUtils2.isEmpty(foreUrl) && !StringUtils2.isEmpty(shareImgPath)) {
            try {
                // Both images are requested at size 400 through the URL helper; Int.MIN_VALUE
                // matches Glide's original-size constant, so Glide does no further scaling.
                val src = Glide.with(AppState.getContext())
                    .load(StringUtils2.getImageUrlWithSize(backUrl, 400))
                    .asBitmap()
                    .into(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get()
                val fore = Glide.with(AppState.getContext())
                    .load(StringUtils2.getImageUrlWithSize(foreUrl, 400))
                    .asBitmap()
                    .into(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get()
                val bitmap = BitmapCropUtils.combineBitmaps(src, fore)
                // An unusable combined bitmap is not saved, and the method falls through to return
                // null.
                if (BitmapCropUtils.isAvailable(bitmap)) {
                    FileUtil.prepareFile(shareImgPath)
                    ImageUtil.saveBitmap(bitmap, shareImgPath, Bitmap.CompressFormat.JPEG)
                    bitmap.recycle()
                    return shareImgPath
                }
            } catch (e: Exception) {
                // Load, merge and save errors all end here and return null rather than
                // propagating.
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logException("devtag_rank", e)
                }
            }
        }
        return null
    }
}
