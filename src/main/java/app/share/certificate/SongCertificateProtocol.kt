/*
 * Sends a signed request for one song's certificate and exposes it as an Observable that parses
 * the reply into SongCertificateEntity. The URL comes from the configured host unless a config key
 * replaces it. The song id goes in the body as mixsongid, and RequestSigner supplies the headers
 * and the signed params. The reply must carry status 1 and a data object; otherwise a
 * CodedProtocolException is thrown, and the subscriber receives it as an error.
 */
package app.share.certificate

import app.util.empty.PrivateEnvConfig
import com.google.gson.Gson
import com.zaltatro.android.common.protocol.CodedProtocolException
import com.zaltatro.android.musiczone.util.RequestSigner
import com.zaltatro.android.share.releasesong.SongCertificateEntity
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import net.rentarex.HttpRequestHelper
import okhttp3.ResponseBody
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 获取歌曲证书协议
 * 提供 [fetchSongCertificate] 方法，返回 [SongCertificateEntity] 类型的 Observable。
 * Java 调用示例:
 * ```java
 * Observable<SongCertificateEntity> observable = SongCertificateProtocol.fetchSongCertificate("123456");
 * observable.subscribe(entity -> {
 *     // 处理返回的证书数据
 * }, throwable -> {
 *     // 处理错误
 * });
 * ```
 */
object SongCertificateProtocol {

    /**
     * 获取歌曲证书
     * @param evleLioId 歌曲的 evleLioId
     * @return Observable<SongCertificateEntity> 类型的 Observable
     */
    @JvmStatic
    fun fetchSongCertificate(evleLioId: String): Observable<SongCertificateEntity> {
        val host = "https://${PrivateEnvConfig.getCylevelHost()}"
        val url = host + "/v1/user_song/get_song_certificate"

        // A value configured under this key replaces the URL built from cylevelHost; the built URL
        // is only the default.
        val getSongCertificateUrl = Utils.getUrlsOrDefault(
            ConfigKey("listen.certificate.url.get_song_certificate"),
            url
        )

        // 公共请求头
        val publicHeaders = RequestSigner.getCommonHeaders()
        // 公共参数
        val publicParams = mutableMapOf<String, Any>()
        // 请求参数
        val parameter = mutableMapOf<String, Any>()
        // The id string is sent exactly as given, with no numeric check.
        parameter["mixsongid"] = evleLioId

        // The signed map is passed as params, while the unsigned parameter map is sent as the body
        // as well.
        val signed = RequestSigner.signWithBase(publicParams, parameter)

        // The request runs only after subscription, on the io scheduler.
        return HttpRequestHelper.fetchObservable(
            urls = getSongCertificateUrl,
            params = signed,
            body = parameter,
            moduleName = "CertificateProtocol",
            headers = publicHeaders
        ).subscribeOn(Schedulers.io()).map(fun(responseBody: ResponseBody?): SongCertificateEntity {
            if (responseBody == null) {
                throw Exception("responseBody is null")
            }
            // string() consumes the body, so it is read only once. The full text is logged only
            // when debug logging is on.
            val responseString = responseBody.string() ?: throw Exception("responseBody is null")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("CertificateProtocol", "getSongCertificate response: $responseString")
            }
            val responseJson = JSONObject(responseString)
            // 检查请求是否成功
            if (responseJson.optInt("status") != 1) {
                // errcode defaults to -1 and errmsg defaults to Unknown error, so a reply with
                // status 0 and errcode 20001 throws with code 20001.
                val errCode = responseJson.optInt("errcode", -1)
                val errMsg = responseJson.optString("errmsg", "Unknown error")
                throw CodedProtocolException(errMsg, errCode)
            }
            // 获取data字段
            val dataJson = responseJson.optJSONObject("data") ?: throw CodedProtocolException("Data is null", 1)

            // Only the data object is deserialized, using a new Gson instance for each reply.
            return Gson().fromJson(dataJson.toString(), SongCertificateEntity::class.java)
        })
    }
}
