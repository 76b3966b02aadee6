/*
 * Keeps song cover bitmaps as JPEG files in one folder under the app cache directory. Each file
 * name is built from the mixId, an MD5 of the mixId plus cover URL (or display name), the size and
 * a CacheType suffix. Saves write through a temporary file and rename, then trim that type's files
 * oldest-first to its count and byte limits. Loads try the exact per-type name, then the
 * unsuffixed legacy name, then the newest file sharing the mixId prefix. The object holds only
 * constants, so all state lives in file names, lengths and modification times.
 */
package app.nplayer.card

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.framework.service.entity.KGTalleRel
import java.io.File
import kotlin.math.max
import com.bumptech.glide.load.DecodeFormat

object SongCoverDiskCache {
    private const val TAG = "SongCoverDiskCache"
    private const val COVER_DIR_NAME = "venmus_song_cover"
    /**
     * Each type is checked against its own pair of limits, and going over either the count or the
     * byte limit starts trimming of that type alone.
     */
    private const val MAX_TEMP_COVER_COUNT = 50
    private const val MAX_TEMP_COVER_BYTES = 120L * 1024L * 1024L
    private const val MAX_PERSISTENT_COVER_COUNT = 400
    private const val MAX_PERSISTENT_COVER_BYTES = 300L * 1024L * 1024L

    /**
     * Decoding goes through a blocking Glide get(), so this has to run off the main thread.
     */
    fun loadCover(context: Context, music: KGTalleRel, coverUrl: String?, size: Int): Bitmap? {
        // 读取共享封面时按优先级依次尝试：
        // 1. 新 persistent；
        // 2. 新 temp；
        // 3. 旧无后缀封面；
        // 4. 同 mixId 的任意可用封面。
        return loadCoverOfType(context, music, coverUrl, size, null)
    }

    /**
     * When a type is given, only that exact file is tried, with no legacy or mixId fallback.
     */
    fun loadCoverOfType(context: Context, music: KGTalleRel, coverUrl: String?, size: Int, type: CacheType?): Bitmap? {
        // 按来源类型读取大图；不传 type 时按 persistent -> temp -> 旧文件名顺序尝试。
        if (type != null) {
            return loadCachedBitmap(context, music, coverUrl, size, type)
        }
        // Persistent is tried before temp here no matter how CacheType declares its values.
        listOf(CacheType.PERSISTENT, CacheType.TEMP).forEach { cacheType ->
            val bitmap = loadCachedBitmap(context, music, coverUrl, size, cacheType)
            if (bitmap != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("log.test.bgcache", "cover cache load hit, type=$cacheType, mixId=${music.mixId}")
                }
                return bitmap
            }
        }
        // The legacy file is null only when the cover folder cannot be created, and that also ends
        // the search.
        val legacyFile = legacyCoverFile(context, music, coverUrl, size) ?: return null
        // A zero-length file counts as missing, so a half-created file never reaches Glide.
        if (legacyFile.exists() && legacyFile.length() > 0L) {
            return loadBitmap(context, legacyFile, size)
        }
        // This fallback matches on the mixId prefix alone, so it may pick a file saved for another
        // URL or size; Glide then scales it to the requested size.
        if (music.mixId > 0L) {
            val coverDir = getCoverDir(context) ?: return null
            val sourceFile = findSourceByMixId(coverDir, music.mixId) ?: return null
            val fallbackBitmap = loadBitmap(context, sourceFile, size)
            if (fallbackBitmap != null && DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "cover cache load fallback by mixId, mixId=${music.mixId}, source=${sourceFile.name}"
                )
            }
            return fallbackBitmap
        }
        return null
    }

    fun saveTempCover(context: Context, music: KGTalleRel, coverUrl: String?, bitmap: Bitmap, size: Int): String? {
        // 以 temp 类型保存封面。
        return saveCover(context, music, coverUrl, bitmap, size, CacheType.TEMP)
    }

    /**
     * Returns the absolute path on success. Returns null if the folder is unavailable, the bitmap
     * is already recycled, the write or rename fails, or anything throws.
     */
    fun saveCover(context: Context, music: KGTalleRel, coverUrl: String?, bitmap: Bitmap, size: Int, type: CacheType): String? {
        // 按指定类型保存封面，保存成功后按类型裁剪缓存。
        val file = coverFile(context, music, coverUrl, size, type) ?: return null
        return try {
            val writeSuccess = writeBitmap(bitmap, file)
            if (!writeSuccess) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "log.test.bgcache",
                        "cover cache save failed(rename), type=$type, mixId=${music.mixId}, path=${file.absolutePath}"
                    )
                }
                return null
            }
            // Trimming runs only after a successful write and sorts oldest first, so files written
            // before this one are removed before it.
            if (type == CacheType.TEMP) {
                trimTempCache(context)
            } else {
                trimPersistentCache(context)
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "cover cache save success, type=$type, mixId=${music.mixId}, path=${file.absolutePath}"
                )
            }
            file.absolutePath
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted(TAG, e, "save cover failed, path=${file.absolutePath}")
            }
            null
        }
    }

    /**
     * For example, mixId 42 with targetSize 0 becomes size 1 and the file mix_42_derived_square_1
     * plus the TEMP suffix plus .jpg. The name has no URL hash, so all covers of one mixId share
     * it.
     */
    fun getSquareCoverPathByMixId(context: Context, mixId: Long, targetSize: Int): String? {
        // 按 mixId 生成 temp 级别的方形派生图，返回其路径。
        if (mixId <= 0L) {
            return null
        }
        val squareSize = max(targetSize, 1)
        val dir = getCoverDir(context) ?: return null
        val outputFile = File(dir, derivedSquareName(mixId, squareSize, CacheType.TEMP))
        // An existing empty file is deleted and rebuilt rather than returned.
        if (outputFile.exists()) {
            if (outputFile.length() > 0L) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "log.test.bgcache",
                        "generate square cover hit existing, mixId=$mixId, size=${squareSize}x${squareSize}, path=${outputFile.absolutePath}"
                    )
                }
                return outputFile.absolutePath
            }
            outputFile.delete()
        }
        // The source can be any cached file of this mixId. findSourceByPrefix prefers persistent,
        // then temp, then legacy, newest first within each group.
        val source = findSourceByMixId(dir, mixId)
        if (source == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "generate square cover miss, reason=no_source, mixId=$mixId"
                )
            }
            return null
        }
        // decodeFile reads the full resolution without sampling and returns null for an
        // undecodable file, which the elvis turns into a null result.
        val sourceBitmap = try {
            BitmapFactory.decodeFile(source.absolutePath)
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted(
                    TAG,
                    e,
                    "generate square cover decode failed, mixId=$mixId, source=${source.absolutePath}"
                )
            }
            null
        } ?: return null
        // Declared outside the try so the finally block can still recycle it when writing fails or
        // throws.
        var squareBitmap: Bitmap? = null
        return try {
            squareBitmap = centerCrop(sourceBitmap, squareSize, squareSize)
            val writeSuccess = writeBitmap(squareBitmap, outputFile)
            if (!writeSuccess) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "log.test.bgcache",
                        "generate square cover save failed, mixId=$mixId, path=${outputFile.absolutePath}"
                    )
                }
                return null
            }
            // The derived file carries the TEMP suffix, so it counts toward the temp limits just
            // like saved temp covers.
            trimTempCache(context)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "generate square cover success, mixId=$mixId, size=${squareSize}x${squareSize}, source=${source.name}, path=${outputFile.absolutePath}"
                )
            }
            outputFile.absolutePath
        } finally {
            // Both bitmaps are recycled because only the file path leaves this method.
            if (squareBitmap != null && !squareBitmap.isRecycled) {
                squareBitmap.recycle()
            }
            // centerCrop can hand back the source itself when no scaling or cropping is needed;
            // this identity check stops the same bitmap being recycled twice.
            if (squareBitmap !== sourceBitmap && !sourceBitmap.isRecycled) {
                sourceBitmap.recycle()
            }
        }
    }

    /**
     * Unlike the mixId-only variant, both the output name and the source search include the hash
     * of mixId and coverUrl. Each URL therefore gets its own square file and uses only sources
     * saved for that URL.
     */
    fun getSquareCoverPath(context: Context, music: KGTalleRel, coverUrl: String?, targetSize: Int): String? {
        // 按 mixId+coverUrl 生成 temp 级别的方形派生图；coverUrl 为空时退回按 mixId 生成。
        if (TextUtils.isEmpty(coverUrl)) {
            return getSquareCoverPathByMixId(context, music.mixId, targetSize)
        }
        if (music.mixId <= 0L) {
            return null
        }
        val squareSize = max(targetSize, 1)
        val dir = getCoverDir(context) ?: return null
        // For mixId 42 and size 300 the name is mix_42_, then the MD5 of "42|" plus coverUrl, then
        // _derived_square_300, the TEMP suffix and .jpg.
        val outputFile = File(dir, hashedDerivedName(music, coverUrl, squareSize, CacheType.TEMP))
        if (outputFile.exists()) {
            if (outputFile.length() > 0L) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "log.test.bgcache",
                        "generate square cover hit existing, mixId=${music.mixId}, urlEmpty=${TextUtils.isEmpty(coverUrl)}, size=${squareSize}x${squareSize}, path=${outputFile.absolutePath}"
                    )
                }
                return outputFile.absolutePath
            }
            outputFile.delete()
        }
        // 源图按 mixId+coverUrl 的哈希前缀查找。
        val source = findSourceCover(dir, music, coverUrl) ?: run {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "generate square cover miss, reason=no_source, mixId=${music.mixId}, urlEmpty=${TextUtils.isEmpty(coverUrl)}"
                )
            }
            return null
        }
        val sourceBitmap = try {
            BitmapFactory.decodeFile(source.absolutePath)
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted(
                    TAG,
                    e,
                    "generate square cover decode failed, mixId=${music.mixId}, urlEmpty=${TextUtils.isEmpty(coverUrl)}, source=${source.absolutePath}"
                )
            }
            null
        } ?: return null
        var squareBitmap: Bitmap? = null
        return try {
            squareBitmap = centerCrop(sourceBitmap, squareSize, squareSize)
            val writeSuccess = writeBitmap(squareBitmap, outputFile)
            if (!writeSuccess) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "log.test.bgcache",
                        "generate square cover save failed, mixId=${music.mixId}, urlEmpty=${TextUtils.isEmpty(coverUrl)}, path=${outputFile.absolutePath}"
                    )
                }
                return null
            }
            trimTempCache(context)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "generate square cover success, mixId=${music.mixId}, urlEmpty=${TextUtils.isEmpty(coverUrl)}, size=${squareSize}x${squareSize}, source=${source.name}, path=${outputFile.absolutePath}"
                )
            }
            outputFile.absolutePath
        } finally {
            if (squareBitmap != null && !squareBitmap.isRecycled) {
                squareBitmap.recycle()
            }
            if (squareBitmap !== sourceBitmap && !sourceBitmap.isRecycled) {
                sourceBitmap.recycle()
            }
        }
    }

    /**
     * A missing or empty file returns null without starting a Glide request.
     */
    private fun loadCachedBitmap(context: Context, music: KGTalleRel, coverUrl: String?, size: Int, type: CacheType): Bitmap? {
        val file = coverFile(context, music, coverUrl, size, type) ?: return null
        if (!file.exists() || file.length() <= 0L) {
            return null
        }
        return loadBitmap(context, file, size)
    }

    /**
     * RGB_565 uses two bytes per pixel instead of ARGB_8888's four, and into(size, size) makes
     * Glide fit the image to a square box. Any failure is logged and turned into null.
     */
    private fun loadBitmap(context: Context, file: File, size: Int): Bitmap? {
        return try {
            Glide.with(context)
                .load(file)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .into(size, size)
                .get()
        } catch (e: Throwable) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted(TAG, e, "load cover failed, path=${file.absolutePath}")
            }
            null
        }
    }

    private fun writeBitmap(bitmap: Bitmap, file: File): Boolean {
        // A recycled bitmap cannot be compressed, so this reports failure instead of throwing.
        if (bitmap.isRecycled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("log.test.bgcache", "write bitmap failed, reason=recycled, path=${file.absolutePath}")
            }
            return false
        }
        // The temporary name ends in .jpg.tmp, so the .jpg filters used by lookup and trimming
        // skip it. The final name only appears once the JPEG is fully written.
        val tempFile = File("${file.absolutePath}.tmp")
        try {
            // use closes the stream even when compress or flush throws, so the catch can delete
            // the file. JPEG quality is 90.
            tempFile.outputStream().use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                outputStream.flush()
            }
            // If the rename fails the temporary file is deleted, so no orphan stays behind.
            val renameSuccess = tempFile.renameTo(file)
            if (!renameSuccess) {
                tempFile.delete()
            }
            return renameSuccess
        } catch (e: Throwable) {
            tempFile.delete()
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted(TAG, e, "write bitmap failed, path=${file.absolutePath}")
            }
            return false
        }
    }

    /**
     * For example, a 400x200 source and a 100x100 target give scale max(0.25, 0.5) = 0.5. The
     * bitmap is scaled to 200x100 and cropped at (50, 0).
     */
    private fun centerCrop(source: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        // 等比缩放至铺满目标尺寸，再截取中间区域。
        val scale = max(targetWidth / source.width.toFloat(), targetHeight / source.height.toFloat())
        // coerceAtLeast protects against float truncation. For example, 333 × (100/333f) can
        // truncate to 99, which would make the crop run past the edge.
        val scaledWidth = (source.width * scale).toInt().coerceAtLeast(targetWidth)
        val scaledHeight = (source.height * scale).toInt().coerceAtLeast(targetHeight)
        val scaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true)
        val startX = ((scaledWidth - targetWidth) / 2).coerceAtLeast(0)
        val startY = ((scaledHeight - targetHeight) / 2).coerceAtLeast(0)
        return try {
            Bitmap.createBitmap(scaledBitmap, startX, startY, targetWidth, targetHeight)
        } finally {
            // The scaled copy is freed once the crop exists. The identity check skips it when
            // createScaledBitmap handed back the source itself.
            if (scaledBitmap !== source && !scaledBitmap.isRecycled) {
                scaledBitmap.recycle()
            }
        }
    }

    fun hasCover(context: Context, music: KGTalleRel, coverUrl: String?, size: Int): Boolean {
        // 依次检查所有类型的封面与旧文件名封面。
        return hasCoverOfType(context, music, coverUrl, size, null)
    }

    /**
     * With a null type, every CacheType value is checked in declared order, then the legacy name.
     * There is no mixId-prefix fallback, so this can return false where loadCoverOfType still
     * returns a bitmap.
     */
    fun hasCoverOfType(context: Context, music: KGTalleRel, coverUrl: String?, size: Int, type: CacheType?): Boolean {
        if (type != null) {
            val file = coverFile(context, music, coverUrl, size, type) ?: return false
            val exists = file.exists() && file.length() > 0L
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.bgcache",
                    "cover cache exists=$exists, type=$type, mixId=${music.mixId}, path=${file.absolutePath}"
                )
            }
            return exists
        }
        CacheType.values().forEach { cacheType ->
            val file = coverFile(context, music, coverUrl, size, cacheType) ?: return@forEach
            if (file.exists() && file.length() > 0L) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("log.test.bgcache", "cover cache exists=true, type=$cacheType, mixId=${music.mixId}")
                }
                return true
            }
        }
        val legacyFile = legacyCoverFile(context, music, coverUrl, size) ?: return false
        val exists = legacyFile.exists() && legacyFile.length() > 0L
        if (DebugLog.anyLogEnabled && exists) {
            DebugLog.logDebugPair("log.test.bgcache", "cover cache exists=true, type=legacy, mixId=${music.mixId}")
        }
        return exists
    }

    /**
     * The trailing underscore keeps mixId 4 from matching mix_42_ files. All sizes, types, derived
     * squares, legacy files and leftover .tmp files of this mixId are removed. Covers stored under
     * mix_0 are never reached, because non-positive ids return early.
     */
    fun clearByMixId(context: Context, mixId: Long) {
        // 删除共享封面目录中以该 mixId 为前缀的文件。
        if (mixId <= 0L) {
            return
        }
        val dir = getCoverDir(context) ?: return
        val prefix = "mix_${mixId}_"
        var deleteCount = 0
        dir.listFiles()?.forEach { file ->
            if (file.name.startsWith(prefix) && file.delete()) {
                deleteCount++
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.bgcache", "cover cache clearByMixId, mixId=$mixId, deleted=$deleteCount")
        }
    }

    /**
     * Unlike getCoverDir, this never creates the folder; it only empties one that already exists.
     */
    fun clearAll(context: Context) {
        // 清空共享封面目录下的所有文件。
        val dir = File(context.cacheDir, COVER_DIR_NAME)
        if (!dir.exists()) {
            return
        }
        var deleteCount = 0
        var deleteBytes = 0L
        dir.listFiles()?.forEach { file ->
            val fileLength = file.length()
            if (file.delete()) {
                deleteCount++
                deleteBytes += fileLength
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.bgcache", "cover cache clearAll, deleted=$deleteCount, bytes=$deleteBytes")
        }
    }

    private fun coverFile(context: Context, music: KGTalleRel, coverUrl: String?, size: Int, type: CacheType): File? {
        val dir = getCoverDir(context) ?: return null
        return File(dir, coverFileName(music, coverUrl, size, type))
    }

    private fun legacyCoverFile(context: Context, music: KGTalleRel, coverUrl: String?, size: Int): File? {
        val dir = getCoverDir(context) ?: return null
        return File(dir, legacyCoverFileName(music, coverUrl, size))
    }

    /**
     * The URL branch uses the same seed as coverFileName. It therefore finds files saved for this
     * URL at any size or type, including its hashed derived squares.
     */
    private fun findSourceCover(dir: File, music: KGTalleRel, coverUrl: String?): File? {
        if (TextUtils.isEmpty(coverUrl)) {
            return findSourceByMixId(dir, music.mixId)
        }
        val idSeed = "${music.mixId}|${coverUrl}"
        val idPrefix = "mix_${music.mixId}_${Md5Hasher.md5(idSeed)}_"
        return findSourceByPrefix(dir, idPrefix)
    }

    private fun findSourceByMixId(dir: File, mixId: Long): File? {
        val mixPrefix = "mix_${mixId}_"
        return findSourceByPrefix(dir, mixPrefix)
    }

    /**
     * Candidates are grouped by suffix and the first non-empty group wins. Within a group the
     * newest lastModified is chosen, so a newer temp file never beats any persistent file.
     */
    private fun findSourceByPrefix(dir: File, prefix: String): File? {
        val candidates = dir.listFiles()?.filter { file ->
            file.isFile &&
                file.name.startsWith(prefix) &&
                file.name.endsWith(".jpg")
        } ?: return null
        if (candidates.isEmpty()) {
            return null
        }
        return newestFile(candidates.filter { file -> file.name.endsWith("${CacheType.PERSISTENT.suffix}.jpg") })
            ?: newestFile(candidates.filter { file -> file.name.endsWith("${CacheType.TEMP.suffix}.jpg") })
            ?: newestFile(candidates.filter { file ->
                file.name.endsWith("${CacheType.PERSISTENT.suffix}.jpg").not() &&
                    file.name.endsWith("${CacheType.TEMP.suffix}.jpg").not()
            })
    }

    /**
     * Returns null for an empty list, which lets the elvis chain fall through to the next group.
     */
    private fun newestFile(files: List<File>): File? {
        return files.maxByOrNull { file -> file.lastModified() }
    }

    /**
     * Returns null when the folder does not exist and mkdirs fails. Callers treat that as a cache
     * miss or a skipped operation.
     */
    private fun getCoverDir(context: Context): File? {
        val dir = File(context.cacheDir, COVER_DIR_NAME)
        if (dir.exists()) {
            return dir
        }
        return if (dir.mkdirs()) dir else null
    }

    /**
     * For example, mixId 42, coverUrl "u", size 300 and PERSISTENT give mix_42_, then the MD5 of
     * "42|u", then _300, the PERSISTENT suffix and .jpg. With an empty URL the display name is
     * hashed instead.
     */
    private fun coverFileName(music: KGTalleRel, coverUrl: String?, size: Int, type: CacheType): String {
        // A non-positive mixId shares the mix_0 prefix, but its seed still uses the real mixId, so
        // the hashes stay distinct.
        val idPrefix = if (music.mixId > 0L) "mix_${music.mixId}" else "mix_0"
        val seed = if (TextUtils.isEmpty(coverUrl)) {
            "${music.mixId}|${music.songDisplayName}"
        } else {
            "${music.mixId}|${coverUrl}"
        }
        val hash = Md5Hasher.md5(seed)
        return "${idPrefix}_${hash}_${size}${type.suffix}.jpg"
    }

    /**
     * Same name as coverFileName without the type suffix; that is the group findSourceByPrefix
     * ranks last.
     */
    private fun legacyCoverFileName(music: KGTalleRel, coverUrl: String?, size: Int): String {
        val idPrefix = if (music.mixId > 0L) "mix_${music.mixId}" else "mix_0"
        val seed = if (TextUtils.isEmpty(coverUrl)) {
            "${music.mixId}|${music.songDisplayName}"
        } else {
            "${music.mixId}|${coverUrl}"
        }
        val hash = Md5Hasher.md5(seed)
        return "${idPrefix}_${hash}_${size}.jpg"
    }

    /**
     * Derived names end with the given type suffix. Both callers pass TEMP, so these files are
     * trimmed with the temp covers.
     */
    private fun derivedSquareName(mixId: Long, size: Int, type: CacheType): String {
        return "mix_${mixId}_derived_square_${size}${type.suffix}.jpg"
    }

    private fun hashedDerivedName(music: KGTalleRel, coverUrl: String?, size: Int, type: CacheType): String {
        val hash = Md5Hasher.md5("${music.mixId}|${coverUrl}")
        return "mix_${music.mixId}_${hash}_derived_square_${size}${type.suffix}.jpg"
    }

    /**
     * For example, 52 temp files under 120 MB exceed the count by two, so the two oldest are
     * deleted and the loop stops.
     */
    private fun trimTempCache(context: Context) {
        val dir = getCoverDir(context) ?: return
        val tempFiles = dir.listFiles()?.filter { file ->
            file.isFile &&
                file.name.endsWith("${CacheType.TEMP.suffix}.jpg")
        } ?: return
        if (tempFiles.isEmpty()) {
            return
        }
        var totalBytes = tempFiles.sumOf { file -> file.length() }
        var remainingCount = tempFiles.size
        // The common case of being within both limits returns before anything is sorted.
        if (remainingCount <= MAX_TEMP_COVER_COUNT && totalBytes <= MAX_TEMP_COVER_BYTES) {
            return
        }
        var deleteledCount = 0
        var deleteledBytes = 0L
        // 超出数量或大小上限时，从最旧的文件开始删除，回到上限内即结束。
        tempFiles.sortedWith(
            Comparator { left, right ->
                compareValues(left.lastModified(), right.lastModified())
            }
        ).forEach { file ->
            if (remainingCount <= MAX_TEMP_COVER_COUNT && totalBytes <= MAX_TEMP_COVER_BYTES) {
                // This return leaves trimTempCache itself, not just the lambda, as soon as both
                // limits hold again.
                return
            }
            val fileBytes = file.length()
            // Counts drop only when a delete succeeds. A file that cannot be deleted stays
            // counted, and the loop moves on to the next older one.
            if (file.delete()) {
                remainingCount -= 1
                totalBytes -= fileBytes
                deleteledCount += 1
                deleteledBytes += fileBytes
            }
        }
        if (DebugLog.anyLogEnabled && deleteledCount > 0) {
            DebugLog.logDebugPair(
                "log.test.bgcache",
                "cover temp cache trim, deletedCount=$deleteledCount, deletedBytes=$deleteledBytes, remainCount=$remainingCount, remainBytes=$totalBytes"
            )
        }
    }

    /**
     * Works like trimTempCache but only on files with the PERSISTENT suffix, using the larger
     * persistent limits.
     */
    private fun trimPersistentCache(context: Context) {
        val dir = getCoverDir(context) ?: return
        val persistentFiles = dir.listFiles()?.filter { file ->
            file.isFile &&
                file.name.endsWith("${CacheType.PERSISTENT.suffix}.jpg")
        } ?: return
        if (persistentFiles.isEmpty()) {
            return
        }
        var totalBytes = persistentFiles.sumOf { file -> file.length() }
        var remainingCount = persistentFiles.size
        if (remainingCount <= MAX_PERSISTENT_COVER_COUNT && totalBytes <= MAX_PERSISTENT_COVER_BYTES) {
            return
        }
        var deleteledCount = 0
        var deleteledBytes = 0L
        // 超出数量或大小上限时，从最旧的文件开始删除，回到上限内即结束。
        persistentFiles.sortedWith(
            Comparator { left, right ->
                compareValues(left.lastModified(), right.lastModified())
            }
        ).forEach { file ->
            if (remainingCount <= MAX_PERSISTENT_COVER_COUNT && totalBytes <= MAX_PERSISTENT_COVER_BYTES) {
                return
            }
            val fileBytes = file.length()
            // As in the temp trim, only a successful delete lowers the running count and byte
            // totals.
            if (file.delete()) {
                remainingCount -= 1
                totalBytes -= fileBytes
                deleteledCount += 1
                deleteledBytes += fileBytes
            }
        }
        if (DebugLog.anyLogEnabled && deleteledCount > 0) {
            DebugLog.logDebugPair(
                "log.test.bgcache",
                "cover persistent cache trim, deletedCount=$deleteledCount, deletedBytes=$deleteledBytes, remainCount=$remainingCount, remainBytes=$totalBytes"
            )
        }
    }
}
