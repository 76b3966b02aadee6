/*
 * Holds the app identity and optional resource settings handed to the resource hub as an IAppInfo.
 * b() exposes appId, and a() exposes env, which defaults to "online".
 */
package galderel

import com.tencent.rdelivery.reshub.api.IAppInfo
import hubconfig.AiUserSongRequester

/**
 * target defaults to AndroidApp, and every nullable field defaults to null.
 */
class GaldeRelAppInfo constructor(

    val appId: String,
    val appKey: String,
    val target: AiUserSongRequester = AiUserSongRequester.AndroidApp,
    val env: String = "online",

    val businessSetName: String? = null,
    /**
     * 本地预置资源路径
     */
    val localPresetPath: String? = null,
    /**
     * 业务资源版本
     */
    val appVersion: String? = null,
    /**
     * 设置存储文件名称后缀，默认为 null
     */
    val configStoreSuffix: String? = null,

    val deviceId: String? = null,

    private val skipIntegrityCheckAfterPresetResCopy: Boolean = false,

    ) : IAppInfo {

    override fun b(): String {
        return appId
    }

    override fun a(): String {
        return env
    }

}
