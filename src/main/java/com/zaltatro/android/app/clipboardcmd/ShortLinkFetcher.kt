package com.zaltatro.android.app.clipboardcmd

import app.user.CommonEnvManager
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import java.io.IOException
import java.util.LinkedHashMap
import net.rentarex.HttpRequestHelper

/**
 * 短链解析 HTTP 请求
 * 通过 cylevel api 获取短链信息
 */
object ShortLinkFetcher {

    /**
     * 获取短链信息
     * @param shortLink 短链 URL
     * @return 服务端返回的 JSON 字符串
     */
    @JvmStatic
    @Throws(IOException::class)
    fun fetchShortLinkInfo(shortLink: String): String {
        val url = Utils.getUrlsOrDefault(
            ConfigKey("listen.clipboard.cylevel.get_short_link_info"),
            "https://api.vendor.example/v1/qmx_user_song/public/get_short_link_info"
        )
        val headers = RequestSigner.getCommonHeaders()
        // Parameters are kept in insertion order: short_link first, then cylevel_id.
        val params = LinkedHashMap<String, Any>()
        params["short_link"] = shortLink
        params["cylevel_id"] = CommonEnvManager.getCylevelId()
        val call = HttpRequestHelper.fetchCallWithSsa(url, null, params, "VmClipBoardCmd", headers, false)
        // Blocking call that may throw IOException, so callers must run it off the main thread.
        val response = call.execute()
        val body = response?.body()
        // A missing response or body yields an empty string, never null.
        return body?.string() ?: ""
    }
}
