/*
 * Abstract base for loader strategies that find content under the root path returned by an IRes's
 * d(). Its helpers resolve readable regular files or existing directories below that root. File
 * names and resource ids are limited to letters, digits, dot, underscore and hyphen before they
 * are used.
 */
package com.lordaren.jalderel.common.knative.jalderel.loader.case_

import com.tencent.rdelivery.reshub.api.IRes
import jalderel.log.JalderelLogger
import java.io.File

/**
 * Shiply LoaderCase 基类。
 *
 * 提供 IRes 路径解析能力。
 */
abstract class ShiplyBaseLoaderCase : LoaderCase {

    companion object {}

    /**
     * Wall-clock milliseconds, captured once when the instance is created.
     */
    protected val createdAt = System.currentTimeMillis()

    private fun isReadableFile(file: File): Boolean =
        file.canRead() && file.isFile

    /**
     * 在 IRes.d() 根目录下查找 fileName 的精确文件，返回绝对路径；
     * 不存在、不可读或文件名非法时返回 null。
     */
    fun resolveResFile(res: IRes?, fileName: String): String? {
        // Names containing a slash, such as a/b, fail the pattern, so only entries directly inside
        // the root are considered.
        if (res == null || !isValidFileName(fileName)) return null
        val rootDir = File(res.d()).absolutePath
        val target = File(rootDir, fileName)
        // Directories and unreadable files return null here.
        if (!isReadableFile(target)) return null
        return if (target.exists()) target.path else {
            JalderelLogger.info("ShiplyCase", "checkResPath file not exists!")
            null
        }
    }

    /** 校验文件名只含安全字符（字母、数字、.、_、-） */
    private fun isValidFileName(fileName: String): Boolean =
        fileName.matches(Regex("^[a-zA-Z0-9._-]+$"))

    /** 校验 resId 非空且只含安全字符（字母、数字、.、_、-） */
    private fun isValidResId(resId: String?): Boolean =
        resId != null && resId.matches(Regex("^[a-zA-Z0-9._-]+$"))

    /**
     * 在 IRes.d()/fileName 处查找目录，返回其路径；不存在返回 null。
     */
    fun checkResPath(res: IRes?, fileName: String): String? {
        if (res == null) return null
        val resPath = res.d()
        JalderelLogger.info("ShiplyCase", "checkResPath path:$resPath")
        // An empty root path yields null before any file is built.
        if (resPath.isEmpty()) return null

        val file = File(resPath, fileName)
        return if (file.exists() && file.isDirectory) {
            file.path
        } else {
            JalderelLogger.error("ShiplyCase", "checkAssetPath file not exists!")
            null
        }
    }

    /**
     * 判断资源目录内是否存在指定文件。
     */
    fun hasResFile(res: IRes?, fileName: String): Boolean =
        !resolveResFile(res, fileName).isNullOrEmpty()

    /**
     * resId 转 apk 名（加 .apk 后缀）；resId 非法时返回空串。
     */
    fun toApkName(resId: String?): String {
        if (!isValidResId(resId)) return ""
        // For example, resId app_1 gives app_1.apk, while null or a/b gives an empty string.
        return "$resId.apk"
    }
}
