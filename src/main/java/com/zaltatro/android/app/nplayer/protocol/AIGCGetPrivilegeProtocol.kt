/*
 * Fetches AIGC control-bit privileges for a song through a signed POST, keyed either by mix song
 * id or by UGC id. Each public call returns a deferred Observable. The body, query parameters and
 * Retrofit service are therefore built only on subscription, and rebuilt on every resubscription
 * with the current user values and client time.
 */
package com.zaltatro.android.app.nplayer.protocol

import app.user.CommonEnvManager
import com.zaltatro.android.app.nplayer.privilege.AIGCControlBits
import com.zaltatro.android.common.protocol.ProtocolConverterFactory
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable

object AIGCGetPrivilegeProtocol {

    /**
     * Every field is nullable, and the privilege bits sit under data.
     */
    data class AIGCPrivilegeResponse(
        val data: Data?,
        val errcode: Int?,
        val errmsg: String?,
        val status: Int?
    ) : PtcBaseEntity {

        data class Data(
            val control_bit: Int?
        ) : PtcBaseEntity
    }

    /**
     * URLs configured under this key take precedence over the built-in default in createService.
     */
    private val privilegeUrlKey = ConfigKey("listen.url.cylevel.aigc_song_privilege")

    /**
     * bits lists the control bits being asked about. User id and cached vip time are read when the
     * body is built, which means at subscription.
     */
    private fun addCommonParams(bodyJson: JSONObject, bits: IntArray) {
        val bitsArray = JSONArray().apply {
            bits.forEach { put(it) }
        }
        bodyJson.put("bits", bitsArray)
        bodyJson.put("userid", CommonEnvManager.getUserId())
        bodyJson.put("cylevel_id", CommonEnvManager.getCachedVipTime())
    }

    interface AIGCGetPrivilegeService {
        @POST
        fun getPrivilege(
            @QueryMap(encoded = true) params: Map<String, String>?,
            @Body requestBody: RequestBody
        ): Observable<AIGCPrivilegeResponse>
    }

    /**
     * A new service is created for every request.
     */
    private fun createService(): AIGCGetPrivilegeService {
        val baseUrl = Utils.getUrlsOrDefault(
            privilegeUrlKey,
            "https://gateway.example/bradavex/v1/proxy/songs/get_privilege"
        )
        return MultiUrlRetrofitBuilder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(ProtocolConverterFactory.createDefault())
            .applyDefaults()
            .build()
            .create(AIGCGetPrivilegeService::class.java)
    }

    /**
     * Mix requests ask for regularBits.
     */
    private fun buildMixBody(mixId: Long): JSONObject {
        return JSONObject().apply {
            put("mixsongid", mixId)
            addCommonParams(this, AIGCControlBits.regularBits)
        }
    }

    /**
     * UGC requests ask for auditionBits.
     */
    private fun buildUgcBody(ugcId: String): JSONObject {
        return JSONObject().apply {
            addCommonParams(this, AIGCControlBits.auditionBits)
            put("uniq_id", ugcId)
        }
    }

    private fun executeRequest(createBodyJson: () -> JSONObject): Observable<AIGCPrivilegeResponse> {
        val bodyJson = createBodyJson()
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"),
            bodyJson.toString()
        )
        // The query parameters are signed over the same body text that is sent, so bodyJson must
        // not change between the two toString calls.
        val params = ParamGenerator.create().withAppId().withClientVer().withMid().withUuid()
            .withPlatform(38).withClientTime().signWithBody(bodyJson.toString())
        return createService().getPrivilege(params, requestBody)
    }

    private fun requestDeferred(createBodyJson: () -> JSONObject): Observable<AIGCPrivilegeResponse> {
        // Without defer, the body and signature would be fixed when the Observable is created, not
        // when it is subscribed.
        return Observable.defer { executeRequest(createBodyJson) }
    }

    fun getPrivilegeByMixId(mixId: Long): Observable<AIGCPrivilegeResponse> {
        return requestDeferred { buildMixBody(mixId) }
    }

    fun getPrivilegeByUgcId(ugcId: String): Observable<AIGCPrivilegeResponse> {
        return requestDeferred { buildUgcBody(ugcId) }
    }
}
