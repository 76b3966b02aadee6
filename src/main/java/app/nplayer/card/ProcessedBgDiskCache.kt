/*
 * Stores processed background bitmaps as JPEG files in one directory under the app cache dir,
 * keyed by an MD5 of the track's mixId, cover URL, size and top-blur parameters. Each file name
 * carries a CacheType suffix, so the persistent and temp pools share the directory but are counted
 * and trimmed separately. A suffix-less legacy name is still read as a last fallback. save writes
 * through a .tmp file, renames it, then trims the pool it wrote to, oldest files first. load and
 * existsForType check typed files before the legacy one, and all public calls do blocking disk
 * work.
 */
package app.nplayer.card

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.File
import java.io.FileOutputStream
import java.util.Comparator

object ProcessedBgDiskCache {

    private const val TAG = "ProcessedBgDiskCache"
    private const val CACHE_DIR_NAME = "venmus_bg_material"
    /**
     * The persistent pool is trimmed once it holds more than 300 files or more than 300 MiB.
     */
    private const val PERSISTENT_MAX_COUNT = 300
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes.
     */
    private const val PERSISTENT_MAX_BYTES = 300L * 1024L * 1024L
    private const val TEMP_MAX_COUNT = 50
    /**
     * 120 * 1024 * 1024 = 125,829,120 bytes, with at most 50 temp files.
     */
    private const val TEMP_MAX_BYTES = 120L * 1024L * 1024L

    /**
     * Returns the directory, creating it on first use; null only when it is missing and mkdirs
     * fails, which callers treat as a miss or a failed save.
     */
    private fun getBgCacheDir(context: Context): File? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(context, this, 7980049354761L)
            if (result.isSupported) { return result.result as File? }
        }
        val dir = File(context.cacheDir, CACHE_DIR_NAME)
        if (dir.exists()) return dir
        if (!dir.mkdirs()) return null
        return dir
    }

    private fun buildCacheFileName(music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int, type: CacheType): String {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy7Arg(music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type, this, 7984344322058L)
            if (result.isSupported) { return result.result as String }
        }
        val safeCoverUrl = coverUrl.orEmpty()
        // The cache type is not part of the hashed key, so PERSISTENT and TEMP files for the same
        // inputs share one hash and differ only by suffix. A null and an empty coverUrl produce
        // the same key.
        val raw = "${music.mixId}|$safeCoverUrl|${width}x${height}|topBlur=$topBlurHeight|fadeStart=$topBlurFadeStart|v10"
        val md5 = Md5Hasher.hash(raw)
        // Example: mixId 42 gives "mix_42_<md5><suffix>.jpg", while any mixId of 0 or below gives
        // "mix_0_...". The trailing underscore after the id is what clearByMixId matches on.
        val prefix = if (music.mixId > 0) "mix_${music.mixId}" else "mix_0"
        return "${prefix}_${md5}${type.suffix}.jpg"
    }

    /**
     * Builds the same hash as buildCacheFileName but without a type suffix, so typed and legacy
     * files for identical inputs sit side by side.
     */
    private fun buildLegacyFileName(music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int): String {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy6Arg(music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, this, 7988639289355L)
            if (result.isSupported) { return result.result as String }
        }
        val safeCoverUrl = coverUrl.orEmpty()
        val raw = "${music.mixId}|$safeCoverUrl|${width}x${height}|topBlur=$topBlurHeight|fadeStart=$topBlurFadeStart|v10"
        val md5 = Md5Hasher.hash(raw)
        val prefix = if (music.mixId > 0) "mix_${music.mixId}" else "mix_0"
        return "${prefix}_${md5}.jpg"
    }

    /**
     * Only builds the path; the file itself may not exist.
     */
    private fun getTypedCacheFile(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int, type: CacheType): File? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxyALotArgs(arrayOf<Any?>(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type), this, 7992934256652L)
            if (result.isSupported) { return result.result as File? }
        }
        val dir = getBgCacheDir(context) ?: return null
        return File(dir, buildCacheFileName(music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type))
    }

    private fun getLegacyCacheFile(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int): File? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy7Arg(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, this, 7997229223949L)
            if (result.isSupported) { return result.result as File? }
        }
        val dir = getBgCacheDir(context) ?: return null
        return File(dir, buildLegacyFileName(music, coverUrl, width, height, topBlurFadeStart, topBlurHeight))
    }

    /**
     * FutureTarget.get blocks until Glide finishes decoding. Any failure is logged and turned into
     * null rather than thrown.
     */
    private fun decodeBitmap(context: Context, file: File, width: Int, height: Int): Bitmap? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy4Arg(context, file, width, height, this, 8027293995532L)
            if (result.isSupported) { return result.result as Bitmap? }
        }
        return runCatching {
            Glide.with(context)
                .load(file)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .into(width, height)
                .get()
        }.onFailure {
            if (DebugLog.anyLogEnabled) DebugLog.logErrorFormatted(TAG, it, "load failed, path=${file.absolutePath}")
        }.getOrNull()
    }

    private fun loadTypedBitmap(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int, type: CacheType): Bitmap? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxyALotArgs(arrayOf<Any?>(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type), this, 8022999028235L)
            if (result.isSupported) { return result.result as Bitmap? }
        }
        val file = getTypedCacheFile(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type) ?: return null
        // A zero-length file counts as a miss, so an empty write never decodes into a broken
        // bitmap.
        if (!file.exists() || file.length() <= 0L) return null
        return decodeBitmap(context, file, width, height)
    }

    /**
     * Only names ending in the PERSISTENT suffix plus ".jpg" are counted. Temp files, legacy files
     * and leftover .tmp files neither count toward these limits nor get deleted here.
     */
    private fun trimPersistentCache(context: Context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 8061653734412L).isSupported) { return }
        val dir = getBgCacheDir(context) ?: return
        val files = dir.listFiles()?.filter { it.isFile && it.name.endsWith("${CacheType.PERSISTENT.suffix}.jpg") } ?: return
        if (files.isEmpty()) return

        var remainCount = files.size
        var remainBytes = files.sumOf { it.length() }
        // Trimming starts only when either limit is exceeded. Example: 310 files totalling 200 MiB
        // exceeds the count but not the bytes.
        if (remainCount <= PERSISTENT_MAX_COUNT && remainBytes <= PERSISTENT_MAX_BYTES) return

        var deletedCount = 0
        var deletedBytes = 0L
        // Oldest lastModified first. In the 310-file example the ten oldest are deleted, then the
        // method ends. A file whose delete fails leaves both totals unchanged, so the next oldest
        // is tried.
        files.sortedWith(PersistentFileAgeComparator).forEach { file ->
            if (remainCount <= PERSISTENT_MAX_COUNT && remainBytes <= PERSISTENT_MAX_BYTES) return
            val fileSize = file.length()
            if (file.delete()) {
                remainCount--
                remainBytes -= fileSize
                deletedCount++
                deletedBytes += fileSize
            }
        }
        if (DebugLog.anyLogEnabled && deletedCount > 0) {
            DebugLog.logDebugPair(
                "log.test.bgcache",
                "processed bg persistent cache trim, deletedCount=$deletedCount, deletedBytes=$deletedBytes, remainCount=$remainCount, remainBytes=$remainBytes"
            )
        }
    }

    /**
     * Same oldest-first trim as trimPersistentCache, but limited to TEMP-suffixed files and the
     * 50-file and 120 MiB limits.
     */
    private fun trimTempCache(context: Context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 8057358767115L).isSupported) { return }
        val dir = getBgCacheDir(context) ?: return
        val files = dir.listFiles()?.filter { it.isFile && it.name.endsWith("${CacheType.TEMP.suffix}.jpg") } ?: return
        if (files.isEmpty()) return

        var remainCount = files.size
        var remainBytes = files.sumOf { it.length() }
        if (remainCount <= TEMP_MAX_COUNT && remainBytes <= TEMP_MAX_BYTES) return

        var deletedCount = 0
        var deletedBytes = 0L
        files.sortedWith(TempFileAgeComparator).forEach { file ->
            if (remainCount <= TEMP_MAX_COUNT && remainBytes <= TEMP_MAX_BYTES) return
            val fileSize = file.length()
            if (file.delete()) {
                remainCount--
                remainBytes -= fileSize
                deletedCount++
                deletedBytes += fileSize
            }
        }
        if (DebugLog.anyLogEnabled && deletedCount > 0) {
            DebugLog.logDebugPair(
                "log.test.bgcache",
                "processed bg temp cache trim, deletedCount=$deletedCount, deletedBytes=$deletedBytes, remainCount=$remainCount, remainBytes=$remainBytes"
            )
        }
    }

    /**
     * 清理全部已合成背景缓存文件。
     */
    fun clearAll(context: Context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 8044473865224L).isSupported) { return }
        // Builds the path directly instead of calling getBgCacheDir, so clearing never creates the
        // directory.
        val dir = File(context.cacheDir, CACHE_DIR_NAME)
        if (!dir.exists()) return
        var deleted = 0
        var deletedBytes = 0L
        // Deletes every entry whatever its suffix, including legacy and .tmp files. Only
        // successful deletes add to the logged count and bytes.
        dir.listFiles()?.forEach { file ->
            val size = file.length()
            if (file.delete()) {
                deleted += 1
                deletedBytes += size
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.bgcache", "processed bg cache clearAll, deleted=$deleted, bytes=$deletedBytes")
        }
    }

    fun clearByMixId(context: Context, mixId: Long) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, mixId, this, 8048768832521L).isSupported) { return }
        // Ids of 0 or below share the "mix_0" prefix, so they are never cleared here.
        if (mixId <= 0L) return
        val dir = getBgCacheDir(context) ?: return
        // The trailing underscore keeps mixId 12 from matching files of mixId 123.
        val prefix = "mix_${mixId}_"
        // Short-circuiting means delete runs only on matching names, and only successful deletes
        // are counted.
        val deletedCount = dir.listFiles()?.count { file ->
            file.name.startsWith(prefix) && file.delete()
        } ?: 0
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.bgcache", "processed bg cache clearByMixId, mixId=$mixId, deleted=$deletedCount")
        }
    }

    fun exists(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy7Arg(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, this, 8001524191246L)
            if (result.isSupported) { return result.result as Boolean }
        }
        // A null type means any pool or the legacy name may satisfy the check.
        return existsForType(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, null)
    }

    /**
     * Checks only existence and non-zero length, never decoding. A file that load cannot decode
     * can therefore still report true.
     */
    fun existsForType(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int, type: CacheType?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxyALotArgs(arrayOf<Any?>(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type), this, 8005819158543L)
            if (result.isSupported) { return result.result as Boolean }
        }
        if (type != null) {
            val file = getTypedCacheFile(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type)
            if (file == null) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache exists=false, reason=no_dir, type=$type, mixId=${music.mixId}")
                return false
            }
            val hit = file.exists() && file.length() > 0L
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache exists=$hit, type=$type, mixId=${music.mixId}, size=${width}x${height}, path=${file.absolutePath}")
            return hit
        }

        // With no type given, every CacheType is tried in declaration order before the legacy
        // name.
        CacheType.values().forEach { candidateType ->
            val file = getTypedCacheFile(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, candidateType) ?: return@forEach
            if (file.exists() && file.length() > 0L) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache exists=true, type=$candidateType, mixId=${music.mixId}")
                return true
            }
        }

        // A null directory here means not cached, so it yields false.
        val legacyFile = getLegacyCacheFile(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight) ?: return false
        val exists = legacyFile.exists() && legacyFile.length() > 0L
        if (DebugLog.anyLogEnabled && exists) {
            DebugLog.logDebugPair("log.test.bgcache", "processed bg cache exists=true, type=legacy, mixId=${music.mixId}")
        }
        return exists
    }

    fun load(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int): Bitmap? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy7Arg(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, this, 8014409093641L)
            if (result.isSupported) { return result.result as Bitmap? }
        }
        return loadForType(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, null)
    }

    /**
     * With no type given, PERSISTENT is tried before TEMP and then the legacy file. A file that
     * fails to decode falls through to the next candidate instead of ending the search.
     */
    fun loadForType(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int, type: CacheType?): Bitmap? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxyALotArgs(arrayOf<Any?>(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type), this, 8018704060938L)
            if (result.isSupported) { return result.result as Bitmap? }
        }
        if (type != null) {
            return loadTypedBitmap(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type)
        }

        // This order is fixed here and does not follow CacheType.values() as existsForType does.
        listOf(CacheType.PERSISTENT, CacheType.TEMP).forEach { candidateType ->
            val bitmap = loadTypedBitmap(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, candidateType)
            if (bitmap != null) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache load hit, type=$candidateType, mixId=${music.mixId}, size=${width}x${height}")
                return bitmap
            }
        }

        val legacyFile = getLegacyCacheFile(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight) ?: return null
        if (!legacyFile.exists() || legacyFile.length() <= 0L) return null
        return decodeBitmap(context, legacyFile, width, height)
    }

    /**
     * Returns the final absolute path on success, or null when there is no directory, the rename
     * fails or anything throws.
     */
    fun save(context: Context, music: KGTalleRel, coverUrl: String?, width: Int, height: Int, topBlurFadeStart: Int, topBlurHeight: Int, bitmap: Bitmap, type: CacheType): String? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxyALotArgs(arrayOf<Any?>(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, bitmap, type), this, 8035883930126L)
            if (result.isSupported) { return result.result as String? }
        }
        val file = getTypedCacheFile(context, music, coverUrl, width, height, topBlurFadeStart, topBlurHeight, type)
        if (file == null) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache save failed, reason=no_dir, type=$type, mixId=${music.mixId}")
            return null
        }
        return try {
            // Writing to a sibling ".tmp" file keeps a half-written JPEG from appearing under the
            // name that exists and load look for.
            val tmpFile = File(file.absolutePath + ".tmp")
            // use closes the stream even when compress or flush throws, before the catch below
            // runs.
            FileOutputStream(tmpFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                out.flush()
            }
            // A failed rename deletes the temp file and reports null without trimming.
            if (!tmpFile.renameTo(file)) {
                tmpFile.delete()
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache save failed(rename), type=$type, mixId=${music.mixId}, size=${width}x${height}, path=${file.absolutePath}")
                return null
            }
            // Trimming runs after the rename so the new file is counted. Being the newest, it is
            // the last candidate for deletion.
            if (type == CacheType.TEMP) trimTempCache(context) else trimPersistentCache(context)
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("log.test.bgcache", "processed bg cache save success, type=$type, mixId=${music.mixId}, size=${width}x${height}, path=${file.absolutePath}")
            file.absolutePath
        } catch (t: Throwable) {
            if (DebugLog.anyLogEnabled) DebugLog.logErrorFormatted(TAG, t, "save failed, path=${file.absolutePath}")
            null
        }
    }

    /**
     * Sorts ascending by lastModified, so the oldest file comes first and equal timestamps compare
     * as equal.
     */
    private object PersistentFileAgeComparator : Comparator<File> {
        override fun compare(left: File, right: File): Int {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy2Arg(left, right, this, 7653631835149L)
                if (result.isSupported) { return result.result as Int }
            }
            // A file deleted since listing reports lastModified 0 and therefore sorts first.
            return compareValues(left.lastModified(), right.lastModified())
        }
    }

    /**
     * Same ordering as PersistentFileAgeComparator, used only for the temp pool.
     */
    private object TempFileAgeComparator : Comparator<File> {
        override fun compare(left: File, right: File): Int {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy2Arg(left, right, this, 6571300060681L)
                if (result.isSupported) { return result.result as Int }
            }
            return compareValues(left.lastModified(), right.lastModified())
        }
    }
}
