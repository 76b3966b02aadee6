package com.zaltatro.android.app.player.utils

import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.file.protocol.LimitQueryUrlProtocol
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import download.model.ResolvedDownloadUrl

/**
 * 资源 URL 解析器 — 构建 CDN URL + limit_query_url 查询。
 *
 * 底层 CDN 基础地址由 [KGConfigKeys.resourceBaseUrl] 配置提供。
 */
object ResourceUrlResolver {

    /**
     * 根据配置的基础地址和文件名构建资源 CDN URL。
     *
     * 基础地址从 [KGConfigKeys.resourceBaseUrl] 配置项读取，
     * 未配置时使用默认值，确保总有可用地址。
     */
    @JvmStatic
    fun buildResourceUrl(fileName: String): String {
        val base = KGConfigKeys.resourceBaseUrl.let {
            // A null, blank or whitespace-only config value falls back to the default base.
            Utils.getConfigOrDefault(it, DEFAULT_BASE_URL)?.trim().orEmpty().ifEmpty { DEFAULT_BASE_URL }
        }
        return "${base.trimEnd('/')}/$fileName"
    }

    /**
     * 调用 limit_query_url 查询获取资源下载地址。
     *
     * @param bucket 资源所在的 bucket
     * @param fileName 资源文件名
     * @param trackerKey 查询用的 tracker key
     * @param pid 查询用的 pid
     * @param logTag 日志前缀
     * @return 成功时返回含可直接下载 URL 的 [ResolvedDownloadUrl]，失败返回 null
     */
    @JvmStatic
    fun queryResourceUrl(
        bucket: String,
        fileName: String,
        trackerKey: String,
        pid: String,
        logTag: String,
    ): ResolvedDownloadUrl? {
        val response = LimitQueryUrlProtocol.fetchLimitQueryUrl(
            bucket,
            fileName,
            trackerKey,
            pid,
            1,
            1,
            1,
            103477537,
            type = 1,
            configKey = KGConfigKeys.resourceQueryUrl,
            queryUrl = REQUEST_URL,
            service = "103477537",
        )
        val body = response?.body()
        val apiKey = body?.data?.url
        // Success needs an HTTP success, status 1 and a non-blank url. The backup URL is optional.
        return if (
            response != null && response.isSuccessful
            && body != null && body.status == 1
            && !apiKey.isNullOrBlank()
        ) {
            // A blank backup becomes null rather than an empty URL.
            val backup = body.data?.backupUrl?.takeIf { it.isNotBlank() }
            val resolved = ResolvedDownloadUrl(apiKey, backup)
            resolved
        } else {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(logTag, "query failed: status=${body?.status}, code=${body?.errorCode}")
            }
            null
        }
    }

    private const val DEFAULT_BASE_URL = "https://static-cdn.example/"
    private const val REQUEST_URL = "https://tracker-cdn.example/v2/limit_query_url"
}
