/*
 * Wraps three signed POST endpoints of a follow-relation service: listing the users someone
 * follows, querying the relation between two users, and following a user. Each public method
 * builds its own Retrofit instance, a query map from ParamGenerator and an encrypted JSON body. It
 * signs the query and body together, executes the call synchronously and passes the raw
 * ResponseBody to a matching private parser, which uses Gson to fill one of the nested response
 * classes. No state is shared between calls, and every call generates a fresh key and client time.
 * Network IOExceptions and any exception while parsing become a null result instead of
 * propagating.
 */
package com.zaltatro.android.app.protocol

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.userCenter.FollowedSingerInfo
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.DebugLog

import java.io.IOException

import app.account3.AesCipher
import app.account3.SignUtils
import app.account3.StringUtil
import app.realtime.ConfigManager2
import app.security.RsaEncryptor
import app.user.CommonEnvManager
import com.zaltatro.common.config.CommonConfigKeys

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
/**
 * 关注关系接口及其数据结构
 *
 * data.lists: userid, nickname, pic, singerid...
 */
class FollowUserProtocol {

    // ==================== Data Classes for JSON Parsing ====================

    data class FollowListResponse(
        @SerializedName("status")
        private val status: Int = -1,
        @SerializedName("error_code")
        private val errorCode: Int = -1,
        @SerializedName("data")
        private val data: FollowListData? = null
    ) {
        /**
         * Fields are private and read only through these getters, while Gson fills them by
         * reflection. Every constructor parameter has a default, so Kotlin also emits a
         * no-argument constructor, and a key missing from the JSON keeps its default; for example,
         * a reply without status leaves getStatus() at -1.
         */
        fun getStatus(): Int = status
        fun getData(): FollowListData? = data
    }

    /**
     * Page metadata of the follow list. Only lists has a getter, so total, list_ver, page,
     * pagesize and nextpage are parsed but not exposed to callers.
     */
    data class FollowListData(
        @SerializedName("total")
        private val total: Int = 0,
        @SerializedName("list_ver")
        private val listVer: Int = 1,
        @SerializedName("page")
        private val page: Int = 1,
        @SerializedName("pagesize")
        private val pageSize: Int = 20,
        @SerializedName("nextpage")
        private val nextPage: Int = 0,
        @SerializedName("lists")
        private val lists: List<FollowUserInfo> = emptyList()
    ) {
        fun getLists(): List<FollowUserInfo> = lists
    }

    /**
     * One followed user. status, singerid and identity are nullable, so a reply that omits them
     * yields null, whereas userid, source and is_friend fall back to 0 and nickname and pic fall
     * back to an empty string.
     */
    data class FollowUserInfo(
        @SerializedName("userid")
        private val userId: Long = 0,
        @SerializedName("nickname")
        private val nickName: String = "",
        @SerializedName("pic")
        private val pic: String = "",
        @SerializedName("source")
        private val source: Int = 0,
        @SerializedName("is_friend")
        private val isFriend: Int = 0,
        @SerializedName("status")
        private val status: Int? = null,
        @SerializedName("singerid")
        private val singerId: Long? = null,
        @SerializedName("identity")
        private val identity: Int? = null
    ) {
        fun getUserId(): Long = userId
        fun getNickName(): String = nickName
        fun getPic(): String = pic
        fun getSingerId(): Long? = singerId
        fun getIdentity(): Int? = identity
    }

    /**
     * data is declared as a String, so if the reply carries a JSON object in that field, Gson
     * throws and parseFollowActionResponse returns null.
     */
    data class FollowActionResponse(
        @SerializedName("status")
        private val status: Int = -1,
        @SerializedName("error_code")
        private val errCode: Int = -1,
        @SerializedName("data")
        private val data: String = ""
    ) {
        fun getStatus(): Int = status
        fun getErrCode(): Int = errCode
    }

    data class RelationQueryResponse(
        @SerializedName("status")
        private val status: Int = -1,
        @SerializedName("error_code")
        private val errorCode: Int = -1,
        @SerializedName("data")
        private val data: RelationData? = null
    ) {
        fun getStatus(): Int = status
        fun getData(): RelationData? = data
    }

    /**
     * relation defaults to 0 when the reply has no relation key.
     */
    data class RelationData(
        @SerializedName("relation")
        private val relation: Int = 0
    ) {
        fun getRelation(): Int = relation
    }

    /**
     * 获取我关注的用户列表（/v2/relation/follow_list）
     */
    fun getFollowList2(userId: Long): FollowListResponse? {
        // A new Retrofit instance is built on every call. Its base URLs come from the
        // RELATION_FOLLOW_LIST config key, with a literal URL passed as the fallback.
        val retrofit = MultiUrlRetrofitBuilder()
            .name("Relation")
            .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.RELATION_FOLLOW_LIST, "https://social.example/v2/relation/follow_list"))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .applyDefaults()
            .useSecondaryClient(true)
            .build()

        val api = retrofit.create(Service::class.java)
        // The built map must be mutable, because the signature entry is added to it further down
        // and the same map is then sent as the query string.
        val params = ParamGenerator.newBuilder()
            .withAppId()
            .withClientVersion()
            .withMid()
            .withUuid()
            .withDfid()
            .withClientTime()
            .build()
        // This config value is used only as the second argument of RsaEncryptor.rsaEncrypt and
        // AesCipher.encrypt below.
        val serverTime = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)
        // A fresh key is generated per request. It travels inside the RSA-encrypted p and also
        // encrypts params, so both fields must come from this one key.
        val key = SignUtils.generateKey()

        val signMap = HashMap<String, Any?>()
        signMap["clienttime"] = params["clienttime"]
        signMap["key"] = key
        // signature here is the JSON text holding clienttime and key, not the final request
        // signature. It is encrypted twice: by RSA into p and by AES inside kg.
        val signature = StringUtil.toJsonManually(signMap)
        val p = SignUtils.encode(RsaEncryptor.rsaEncrypt(signature, serverTime))

        // kg pairs the session token with the AES form of the same JSON, and the whole object is
        // then encrypted with key to become the params body field.
        val kg = JSONObject()
        kg.put("token", CommonEnvManager.getToken())
        kg.put("pk", AesCipher.encrypt(signature, serverTime))
        val params2 = SignUtils.encrypt(kg.toString(), key)

        // Body values mix Longs, Ints and Strings. label is sent as 38 on all three endpoints.
        val bodyMap = HashMap<String, Any>()
        bodyMap["userid"] = userId
        bodyMap["label"] = 38
        bodyMap["p"] = p
        bodyMap["params"] = params2

        // Order matters here. The text to sign is the joined query params followed by the body
        // JSON, and it is built before signature is inserted, so the signature does not cover
        // itself. A body field added after this line would be sent but not signed.
        val sbParams = ParamGenerator.joinParams(params) + StringUtil.toJsonManually(bodyMap)
        params["signature"] = ParamGenerator.sign(sbParams)
        // The wire body is serialised by Gson, while the signed text came from
        // StringUtil.toJsonManually. Both read the same finished bodyMap.
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(bodyMap)
        )

        // execute() blocks, so callers must run this off the Android main thread. Only IOException
        // is caught, so other exceptions from the call reach the caller.
        return try {
            val response = api.getFollowList(params, body).execute()
            // body() is null for a non-2xx HTTP response. The parser then sees an empty string,
            // which Gson turns into null, so for example a 500 reply also returns null.
            parseFollowListResponse(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.logException(e)
            null
        }
    }

    /**
     * 查询是否关注（/v2/relation/get_status）
     */
    fun getFollowRelation2(userId: Long, targetId: Long): RelationQueryResponse? {
        // Same request pipeline as getFollowList2, aimed at the RELATION_GET_STATUS URLs, with
        // t_userid added to the body next to userid.
        val retrofit = MultiUrlRetrofitBuilder()
            .name("Relation")
            .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.RELATION_GET_STATUS, "https://social.example/v2/relation/get_status"))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .applyDefaults()
            .useSecondaryClient(true)
            .build()

        val api = retrofit.create(Service::class.java)
        val params = ParamGenerator.newBuilder()
            .withAppId()
            .withClientVersion()
            .withMid()
            .withUuid()
            .withDfid()
            .withClientTime()
            .build()
        val serverTime = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)
        val key = SignUtils.generateKey()

        val signMap = HashMap<String, Any?>()
        signMap["clienttime"] = params["clienttime"]
        signMap["key"] = key
        val signature = StringUtil.toJsonManually(signMap)
        val p = SignUtils.encode(RsaEncryptor.rsaEncrypt(signature, serverTime))

        val kg = JSONObject()
        kg.put("token", CommonEnvManager.getToken())
        kg.put("pk", AesCipher.encrypt(signature, serverTime))
        val params2 = SignUtils.encrypt(kg.toString(), key)

        val bodyMap = HashMap<String, Any>()
        bodyMap["userid"] = userId
        bodyMap["t_userid"] = targetId
        bodyMap["label"] = 38
        bodyMap["p"] = p
        bodyMap["params"] = params2

        val sbParams = ParamGenerator.joinParams(params) + StringUtil.toJsonManually(bodyMap)
        params["signature"] = ParamGenerator.sign(sbParams)
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(bodyMap)
        )

        return try {
            val response = api.getFollowRelation(params, body).execute()
            parseFollowRelationResult(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.logException(e)
            null
        }
    }

    /**
     * 关注（/v2/relation/follow）
     */
    fun follow2(userId: Long, targetId: Long): FollowActionResponse? {
        // Same pipeline again, aimed at the RELATION_FOLLOW URLs.
        val retrofit = MultiUrlRetrofitBuilder()
            .name("Relation")
            .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.RELATION_FOLLOW, "https://social.example/v2/relation/follow"))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .applyDefaults()
            .useSecondaryClient(true)
            .build()

        val api = retrofit.create(Service::class.java)
        val params = ParamGenerator.newBuilder()
            .withAppId()
            .withClientVersion()
            .withMid()
            .withUuid()
            .withDfid()
            .withClientTime()
            .build()
        val serverTime = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)
        val key = SignUtils.generateKey()

        val signMap = HashMap<String, Any?>()
        signMap["clienttime"] = params["clienttime"]
        signMap["key"] = key
        val signature = StringUtil.toJsonManually(signMap)
        val p = SignUtils.encode(RsaEncryptor.rsaEncrypt(signature, serverTime))

        val kg = JSONObject()
        kg.put("token", CommonEnvManager.getToken())
        kg.put("pk", AesCipher.encrypt(signature, serverTime))
        val params2 = SignUtils.encrypt(kg.toString(), key)

        val bodyMap = HashMap<String, Any>()
        bodyMap["userid"] = userId
        bodyMap["t_userid"] = targetId
        bodyMap["label"] = 38
        // follow2 is the only method that sends source. It is set before the signature is
        // computed, so it is covered by the signature like the other fields.
        bodyMap["source"] = 1
        bodyMap["p"] = p
        bodyMap["params"] = params2

        val sbParams = ParamGenerator.joinParams(params) + StringUtil.toJsonManually(bodyMap)
        params["signature"] = ParamGenerator.sign(sbParams)
        val body: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(bodyMap)
        )

        return try {
            val response = api.follow(params, body).execute()
            parseFollowActionResponse(response.body())
        } catch (e: IOException) {
            e.printStackTrace()
            DebugLog.logException(e)
            null
        }
    }

    /**
     * Reads the whole body as text, which also closes it, and logs that text only when
     * DebugLog.isDebug is set, then maps it onto FollowListResponse. Any Exception, including
     * malformed JSON, yields null, so a null result from getFollowList2 can come from either the
     * network or the reply.
     */
    private fun parseFollowListResponse(responseBody: ResponseBody?): FollowListResponse? {
        return try {
            val json = responseBody?.string() ?: ""
            if (DebugLog.isDebug) DebugLog.log("FollowUserProtocol", "FollowListResponse: $json")
            Gson().fromJson(json, FollowListResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.logException(e)
            null
        }
    }

    /**
     * Same steps as parseFollowListResponse, producing a RelationQueryResponse.
     */
    private fun parseFollowRelationResult(responseBody: ResponseBody?): RelationQueryResponse? {
        return try {
            val json = responseBody?.string() ?: ""
            if (DebugLog.isDebug) DebugLog.log("FollowUserProtocol", "FollowRelationResult: $json")
            Gson().fromJson(json, RelationQueryResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.logException(e)
            null
        }
    }

    /**
     * Same steps as parseFollowListResponse, producing a FollowActionResponse.
     */
    private fun parseFollowActionResponse(responseBody: ResponseBody?): FollowActionResponse? {
        return try {
            val json = responseBody?.string() ?: ""
            if (DebugLog.isDebug) DebugLog.log("FollowUserProtocol", "FollowActionResponse: $json")
            Gson().fromJson(json, FollowActionResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.logException(e)
            null
        }
    }

    // ==================== Retrofit Service Interface ====================

    private interface Service {
        /**
         * Each method takes the signed query map and the prebuilt JSON body and returns the raw
         * ResponseBody, leaving all parsing to the private parse functions.
         */
        @POST
        fun getFollowList(
            @QueryMap params: Map<String, String>,
            @Body body: RequestBody
        ): retrofit2.Call<ResponseBody>

        @POST
        fun getFollowRelation(
            @QueryMap params: Map<String, String>,
            @Body body: RequestBody
        ): retrofit2.Call<ResponseBody>

        @POST
        fun follow(
            @QueryMap params: Map<String, String>,
            @Body body: RequestBody
        ): retrofit2.Call<ResponseBody>

        @POST
        fun unFollow(
            @QueryMap params: Map<String, String>,
            @Body body: RequestBody
        ): retrofit2.Call<ResponseBody>
    }

    companion object {
        /**
         * FollowUserInfo 转 FollowedSingerInfo
         */
        fun convertToSingerInfos(list: List<FollowUserInfo>): List<FollowedSingerInfo> {
            // Converts each element through FollowedSingerConverter, keeping order and size, so an
            // empty input gives an empty list.
            return list.map { FollowedSingerConverter.convert(it) }
        }
    }
}
