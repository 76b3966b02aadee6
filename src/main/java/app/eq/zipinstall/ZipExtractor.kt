/*
 * Streams a zip into a target directory and stops at the first entry past 2048, the first byte
 * past the total uncompressed limit, or any name that resolveSafe will not place inside the
 * target. Failures, thrown or detected, come back as a VerifyResult rather than an exception.
 */
package app.eq.zipinstall

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

internal object ZipExtractor {
    private const val BUFFER_SIZE = 32768
    private const val MAX_ENTRY_COUNT = 2048
    private const val MAX_UNZIP_BYTES = 209715200L

    /**
     * 解压到 targetDir
     * return VerifyResult
     */
    fun unzip(zipFile: File, targetDir: File, progress: (Int) -> Unit): VerifyResult {
        return try {
            // Clamped to 1 so that an empty or missing zip cannot cause a division by zero in the
            // progress calculation.
            val totalLength = zipFile.length().coerceAtLeast(1L)
            var totalRead = 0L
            var totalEntries = 0
            var totalWritten = 0L

            ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zipIn ->
                val buffer = ByteArray(BUFFER_SIZE)
                while (true) {
                    val entry = zipIn.nextEntry ?: break
                    totalEntries++
                    if (totalEntries > MAX_ENTRY_COUNT) {
                        return VerifyResult(
                            false,
                            "zip entry count exceed limit: $MAX_ENTRY_COUNT"
                        )
                    }
                    val outFile = resolveSafe(targetDir, entry.name)
                        ?: return VerifyResult(false, "unsafe zip entry: ${entry.name}")

                    if (entry.isDirectory) {
                        outFile.mkdirs()
                    } else {
                        outFile.parentFile?.let { if (!it.exists()) it.mkdirs() }
                        BufferedOutputStream(FileOutputStream(outFile, false)).use { out ->
                            var count: Int
                            while (zipIn.read(buffer).also { count = it } > 0) {
                                totalRead += count
                                totalWritten += count
                                if (totalWritten > MAX_UNZIP_BYTES) {
                                    return VerifyResult(
                                        false,
                                        "unzip size exceed limit: $MAX_UNZIP_BYTES"
                                    )
                                }
                                out.write(buffer, 0, count)
                                // Decompressed bytes are measured against the compressed file
                                // size, so the raw value can pass 100. A 1000-byte zip that has
                                // expanded to 3000 bytes gives 300, which is capped to 100.
                                val p = (totalRead * 100 / totalLength).coerceIn(0L, 100L).toInt()
                                progress.invoke(p)
                            }
                        }
                    }
                    zipIn.closeEntry()
                }
            }
            // The final 100 is reported even when no entry holds data and the loop never called
            // progress.
            progress.invoke(100)
            VerifyResult.SUCCESS
        } catch (e: Exception) {
            // Any exception, including an I/O error in the middle of a write, becomes a failed
            // result with its message or a fallback.
            VerifyResult(false, e.message ?: "unzip error")
        }
    }

    /**
     * 是否为安全路径
     * 安全路径（在 [baseDir] 下），会返回。
     * 不安全路径，返回 null。
     *
     */
    fun resolveSafe(baseDir: File, relativePath: String?): File? {
        // 1. 拒绝空路径 / null
        if (relativePath.isNullOrEmpty()) return null
        // 2. 拒绝以 / 开头或以 \ 结尾的路径
        if (relativePath.startsWith("/") || relativePath.endsWith("\\")) return null
        // 3. 去掉可能残留的前置 /（兼容异常数据）
        val sanitized = relativePath.trimStart('/')
        if (sanitized.isEmpty()) return null
        // 4. 显式拒绝包含 .. 的路径
        val parts = sanitized.split("/")
        for (part in parts) {
            // Rejects each . or .. segment and each empty segment, so a doubled slash such as a//b
            // returns null.
            if (part == ".." || part == "." || part.isEmpty()) return null
        }
        val canonicalBase = baseDir.canonicalPath
        val file = File(baseDir, sanitized)
        val canonicalFile = file.canonicalPath
        // Canonical paths resolve symlinks. Comparing against the base plus a separator stops a
        // sibling such as /data/app2 from passing as inside /data/app.
        if (canonicalFile != canonicalBase && !canonicalFile.startsWith(canonicalBase + File.separator)) {
            return null
        }
        return file
    }
}
