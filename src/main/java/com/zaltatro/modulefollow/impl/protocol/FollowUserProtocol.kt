/*
 * Builds encrypted, signed JSON requests to a user relation service and turns the replies into the
 * data classes nested here. Each public method follows the same path: collect general query
 * parameters, create a fresh per-call key, encrypt the key and token into the "p" and "params"
 * fields, sign the query together with the body map, then run the Retrofit call synchronously. One
 * of three private parsers reads the raw reply and converts it with Gson. Every failure, whether
 * I/O or parsing, is reported through DebugLog and returned as null, so callers must null-check
 * the result.
 */
package com.zaltatro.modulefollow.impl.protocol

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import app.account3.AesCipher
import app.account3.SignUtils
import app.account3.StringUtil
import app.user.CommonEnvManager
import app.security.RsaEncryptor
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds no instance state, so one instance can be shared or many created; the Retrofit services
 * live in the companion and are shared by all of them.
 */
class FollowUserProtocol {

    companion object {
        /**
         * Each endpoint gets its own service, built on first use. Kotlin's default lazy is
         * synchronized, so concurrent first calls still create only one instance per endpoint.
         */
        private val followService by lazy { createFollowService() }
        private val unfollowService by lazy { createUnfollowService() }
        private val followListService by lazy { createFollowListService() }
        private val followRelationService by lazy { createFollowRelationService() }

        private fun createFollowService(): FollowUserService =
            createService(KGConfigKeys.playerRelationFollowV2, "https://relationuser.zaltatro.com/v2/relation/follow")

        private fun createUnfollowService(): FollowUserService =
            createService(KGConfigKeys.playerRelationUnfollowV2, "https://relationuser.zaltatro.com/v2/relation/unfollow")

        private fun createFollowListService(): FollowUserService =
            createService(KGConfigKeys.playerRelationFollowListV2, "https://relationuser.zaltatro.com/v2/relation/follow_list")

        private fun createFollowRelationService(): FollowUserService =
            createService(KGConfigKeys.playerRelationFollowRelationV2, "https://relationuser.zaltatro.com/v2/relation/get_status")

        /**
         * All four endpoints share this builder setup and differ only in the config key and
         * fallback URL. Each built service is still bound to the single FollowUserService
         * interface.
         */
        private fun createService(configKey: ConfigKey, defaultUrl: String): FollowUserService {
            return MultiUrlRetrofitBuilder()
                .name("Relation")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(configKey, defaultUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults()
                .useSecondaryClient(true)
                .build()
                .create(FollowUserService::class.java)
        }

    }

    @JvmOverloads
    fun getFollowList(userId: Long, page: Int = 1, pageSize: Int = 20): FollowListResponse? {
        // The resulting map becomes the query parameters and is mutated later, when "signature" is
        // inserted into it.
        val generalParams = ParamGenerator.newBuilder().addAppId().addClientVer().addMid().addUuid().addDfid()
            .addClientTime().build()
        val appId = SystemUtils.getDefaultAppId()
        // A new key is generated on every call, so the "p" and "params" values of one request
        // cannot be reused with another.
        val appKey = SignUtils.generateKey()
        // The same client time that goes into the query is also sealed inside "p", which ties the
        // encrypted part to this request's query.
        val clientTime = generalParams["clienttime"]
        val jsonObject = hashMapOf("clienttime" to clientTime, "key" to appKey)
        val jsonData = StringUtil.toJsonManually(jsonObject)
        // "p" carries the encrypted client time and key, "params" the token encrypted with that key
        val encryptedData = RsaEncryptor.rsaEncrypt(jsonData, appId)
        val pParam = SignUtils.encode(encryptedData)
        // "pk" is built from the same clienttime/key JSON as "p", but with AesCipher instead of
        // RSA. It then travels inside "params" next to the token.
        val pkParam = AesCipher.encrypt(jsonData, appId)
        val jsonObject4Params = JSONObject().apply {
            put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            put("pk", pkParam)
        }
        // Only this call uses appKey, so the token and "pk" can be read back only by something
        // that holds the key carried in "p".
        val strParam = SignUtils.encrypt(jsonObject4Params.toString(), appKey)
        // "label" is always sent as 38, and "page" and "pagesize" are passed through as given,
        // with no range check.
        val paramMap = hashMapOf(
            "userid" to userId,
            "label" to 38,
            "page" to page,
            "pagesize" to pageSize,
            "p" to pParam,
            "params" to strParam
        )

        val jsonBody = Gson().toJson(paramMap)
        // The signature is computed before the "signature" entry exists, so it never signs itself.
        // Its input is the joined general params followed by the manually built JSON of paramMap,
        // not the Gson body string.
        generalParams["signature"] =
            ParamGenerator.sign(ParamGenerator.joinParams(generalParams) + StringUtil.toJsonManually(paramMap))
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody)
        // execute() blocks the calling thread until the reply arrives, so this must run off the
        // Android main thread. Only IOException is caught here; any other exception from the call
        // reaches the caller.
        return try {
            val response = followListService.getFollowList(generalParams, requestBody).execute()
            parseFollowListResponse(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }

    /**
     * Same request scheme as getFollowList, but with "t_userid" for the other user and no paging
     * fields. The body is created before the signature is added, which is harmless because the
     * signature goes only into the query map.
     */
    fun getFollowRelation(userId: Long, targetId: Long): RelationQueryResponse? {
        val generalParams = ParamGenerator.newBuilder().addAppId().addClientVer().addMid().addUuid().addDfid()
            .addClientTime().build()
        val appId = SystemUtils.getDefaultAppId()
        val appKey = SignUtils.generateKey()
        val clientTime = generalParams["clienttime"]
        val jsonObject = hashMapOf("clienttime" to clientTime, "key" to appKey)
        val jsonData = StringUtil.toJsonManually(jsonObject)
        val encryptedData = RsaEncryptor.rsaEncrypt(jsonData, appId)
        val pParam = SignUtils.encode(encryptedData)
        val pkParam = AesCipher.encrypt(jsonData, appId)
        val jsonObject4Params = JSONObject().apply {
            put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            put("pk", pkParam)
        }
        val strParam = SignUtils.encrypt(jsonObject4Params.toString(), appKey)
        val paramMap = hashMapOf(
            "userid" to userId,
            "t_userid" to targetId,
            "label" to 38,
            "p" to pParam,
            "params" to strParam
        )

        val jsonBody = Gson().toJson(paramMap)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody)
        generalParams["signature"] =
            ParamGenerator.sign(ParamGenerator.joinParams(generalParams) + StringUtil.toJsonManually(paramMap))
        return try {
            val response = followRelationService.getFollowRelation(generalParams, requestBody).execute()
            parseFollowRelationResponse(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }

    /**
     * Sends "source" as 1 in addition to the fields used by unfollow. The signature covers that
     * entry too, because the whole paramMap is signed.
     */
    fun follow(userId: Long, targetId: Long): FollowActionResponse? {

        val generalParams = ParamGenerator.newBuilder().addAppId().addClientVer().addMid().addUuid().addDfid()
            .addClientTime().build()
        val appId = SystemUtils.getDefaultAppId()
        val appKey = SignUtils.generateKey()
        val clientTime = generalParams["clienttime"]
        val jsonObject = hashMapOf("clienttime" to clientTime, "key" to appKey)
        val jsonData = StringUtil.toJsonManually(jsonObject)
        val encryptedData = RsaEncryptor.rsaEncrypt(jsonData, appId)
        val pParam = SignUtils.encode(encryptedData)
        val pkParam = AesCipher.encrypt(jsonData, appId)
        val jsonObject4Params = JSONObject().apply {
            put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            put("pk", pkParam)
        }
        val strParam = SignUtils.encrypt(jsonObject4Params.toString(), appKey)

        val paramMap = hashMapOf(
            "userid" to userId,
            "t_userid" to targetId,
            "label" to 38,
            "source" to 1,
            "p" to pParam,
            "params" to strParam
        )

        val jsonBody = Gson().toJson(paramMap)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody)
        generalParams["signature"] =
            ParamGenerator.sign(ParamGenerator.joinParams(generalParams) + StringUtil.toJsonManually(paramMap))
        return try {
            // A null return means the request or the parsing failed. A non-null response with
            // status -1 means the reply lacked a status field.
            val response = followService.follow(generalParams, requestBody).execute()
            parseFollowActionResponse(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }

    /**
     * Mirror of follow without "source", sent to the unfollow endpoint. Its reply is parsed with
     * the same FollowActionResponse shape.
     */
    fun unfollow(userId: Long, targetId: Long): FollowActionResponse? {
        val generalParams = ParamGenerator.newBuilder().addAppId().addClientVer().addMid().addUuid().addDfid()
            .addClientTime().build()
        val appId = SystemUtils.getDefaultAppId()
        val appKey = SignUtils.generateKey()
        val clientTime = generalParams["clienttime"]
        val jsonObject = hashMapOf("clienttime" to clientTime, "key" to appKey)
        val jsonData = StringUtil.toJsonManually(jsonObject)
        val encryptedData = RsaEncryptor.rsaEncrypt(jsonData, appId)
        val pParam = SignUtils.encode(encryptedData)
        val pkParam = AesCipher.encrypt(jsonData, appId)
        val jsonObject4Params = JSONObject().apply {
            put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            put("pk", pkParam)
        }
        val strParam = SignUtils.encrypt(jsonObject4Params.toString(), appKey)
        val paramMap = hashMapOf(
            "userid" to userId,
            "t_userid" to targetId,
            "label" to 38,
            "p" to pParam,
            "params" to strParam
        )
        val jsonBody = Gson().toJson(paramMap)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody)
        generalParams["signature"] =
            ParamGenerator.sign(ParamGenerator.joinParams(generalParams) + StringUtil.toJsonManually(paramMap))
        return try {
            val response = unfollowService.unFollow(generalParams, requestBody).execute()
            parseFollowActionResponse(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }

    /**
     * A null ResponseBody, which Retrofit returns for non-2xx replies, becomes an empty string.
     * Gson turns that empty string into null, so such replies also yield null.
     */
    private fun parseFollowListResponse(response: ResponseBody?): FollowListResponse? {
        return try {
            // string() reads and closes the OkHttp body, so it can be consumed only once; the
            // logged text and the parsed text are the same string.
            val responseBody = response?.string().orEmpty()
            if (DebugLog.isDebug) {
                DebugLog.logPair("FollowUserProtocol", "FollowListResponse: $responseBody")
            }
            val gson = com.google.gson.Gson()
            gson.fromJson(responseBody, FollowListResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }


    private fun parseFollowActionResponse(response: ResponseBody?): FollowActionResponse? {
        return try {
            val responseBody = response?.string().orEmpty()
            if (DebugLog.isDebug) {
                DebugLog.logPair("FollowUserProtocol", "FollowActionResponse: $responseBody")
            }
            val gson = com.google.gson.Gson()
            gson.fromJson(responseBody, FollowActionResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }

    private fun parseFollowRelationResponse(response: ResponseBody?): RelationQueryResponse? {
        return try {
            val responseBody = response?.string().orEmpty()
            if (DebugLog.isDebug) {
                DebugLog.logPair("FollowUserProtocol", "FollowRelationResult: $responseBody")
            }
            val gson = com.google.gson.Gson()
            gson.fromJson(responseBody, RelationQueryResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.reportException(e)
            null
        }
    }

    /**
     * Every parameter has a default, so Kotlin generates a no-arg constructor that Gson can use.
     * Fields absent from the JSON then keep these values, such as status -1.
     */
    data class FollowListResponse(
        @SerializedName("status") val status: Int = -1,
        @SerializedName("error_code") val errorCode: Int = -1,
        @SerializedName("data") val data: FollowListData? = null
    )

    /**
     * Absent paging fields fall back to page 1, pagesize 20 and next page 0, which are the same
     * page values getFollowList sends by default.
     */
    data class FollowListData(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("list_ver") val listVer: Long = 1L,
        @SerializedName("page") val page: Int = 1,
        @SerializedName("pagesize") val pageSize: Int = 20,
        @SerializedName(value = "next_page", alternate = ["nextpage"]) val nextPage: Int = 0,
        @SerializedName("lists") val lists: List<FollowUserInfo>? = emptyList()
    )

    /**
     * The nullable fields stay null when the reply omits them, which lets callers tell a missing
     * value from 0.
     */
    data class FollowUserInfo(
        @SerializedName("userid") val userId: Long = 0,
        @SerializedName("nickname") val nickName: String = "",
        @SerializedName("pic") val pic: String = "",
        @SerializedName("source") val source: Int = 0,
        @SerializedName("is_friend") val isFriend: Int = 0,
        @SerializedName("status") val status: Int? = null,
        @SerializedName("singerid") val singerId: Long? = null,
        @SerializedName("identity") val identity: Int? = null
    )

    /**
     * "data" is read as a string, so this class only fits replies where "data" is a JSON string.
     */
    data class FollowActionResponse(
        @SerializedName("status") val status: Int = -1,
        @SerializedName("error_code") val errCode: Int = -1,
        @SerializedName("data") val data: String = "",
    )

    data class RelationQueryResponse(
        @SerializedName("status") val status: Int = -1,
        @SerializedName("error_code") val errorCode: Int = -1,
        @SerializedName("data") val data: RelationData? = null
    )

    /**
     * "relation" is 0 when absent, so a reply without this field cannot be told apart from one
     * that sends 0.
     */
    data class RelationData(
        @SerializedName("relation") val relation: Int = 0
    )
}
