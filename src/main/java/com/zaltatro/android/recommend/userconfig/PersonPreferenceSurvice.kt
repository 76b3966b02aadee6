/*
 * Fetches and updates the user's preference configuration with blocking Retrofit calls, building a
 * new service interface on every call. Both methods build the request the same way. A key from
 * SignUtils.generateKey() is RSA-encrypted together with the client time into "p". The account
 * token is encrypted with that key into "params". The query map and the exact body string are then
 * signed into a "signature" query parameter. fetchPreference stores the returned taskcenter_conf
 * and reports an APM stage, while updatePreference adds a "data" object built from active labels.
 */
package com.zaltatro.android.recommend.userconfig

import app.account3.SignUtils
import android.text.TextUtils
import netapm.NetApmData
import com.google.gson.JsonObject
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.protocol.ApmReporter
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import app.preference.PersonPreference
import app.realtime.ConfigManager2
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import app.security.RsaEncryptor
import app.user.CommonEnvManager

/**
 * 个性化偏好设置
 */
class PersonPreferenceSurvice {
    companion object {}

    /**
     * Gson fills these fields from response JSON by property name. In updatePreference, lang and
     * style hold JSON object text such as {"id":10}.
     */
    data class Data(
        val age: String, val gender: String,
        val lang: String,
        val style: String,
        val mode: String,
        val song_lang: String,
        val song_style: String,
        var wish_taglist: String,
        val inactive_taglist: String,
        val inactive_singerlist: String,
        val taskcenter_conf: String,
        var stylerec_taglist: String,
        val android_info: String = ""
    ) :
        PtcBaseEntity

    /**
     * fetchPreference treats status 1 as success; updatePreference never checks status.
     */
    data class PreferenceResp(
        var data: Data,
        val error_code: Int,
        val status: Int
    ) : PtcBaseEntity {
        var backupUploda = "";
    }

    interface IPersonPreferenceSurvice {
        @POST
        fun get(
            @Body requestBody: RequestBody?,
            @QueryMap query: Map<String, String>
        ): Call<PreferenceResp>

        @POST
        fun put(
            @HeaderMap headers: Map<String, String>,
            @Body requestBody: RequestBody?,
            @QueryMap query: Map<String, String>
        ): Call<PreferenceResp>
    }

    /**
     * Returns the response body, or null if the call threw or no body was parsed. A body whose
     * status is not 1 is still returned, but it reports stage 0 and stores nothing.
     */
    fun fetchPreference(): PreferenceResp? {
        // The same id is passed to reportStage on every exit path below.
        ApmReporter.reportFinish("111564")
        // A mutable copy is taken so the signature can be added. Its "clienttime" also goes into
        // the RSA token, so the signed query and the token carry the same time.
        val params = ParamGenerator.getInstance().getRequestParams().toMutableMap()
        // The base URL comes from the config key, with the literal as fallback.
        val api: IPersonPreferenceSurvice = MultiUrlRetrofitBuilder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrls(
                Utils.getUrlsOrDefault(
                    KGConfigKeysBase.userPreferGetUserConfUrl,
                    "https://gateway.zaltatro.com/userpreferservice/v1/get_user_conf"
                )
            )
            .name("UserPreference")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .applyDefaults()
            .build()
            .create(IPersonPreferenceSurvice::class.java)
        // This public key encrypts only the small token holding the key. The account token itself
        // is encrypted with that key.
        val rsaPublicKey =
            ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa)
        val key = SignUtils.generateKey()
        val rsaTokenObj = JsonObject()
        rsaTokenObj.addProperty("key", key)
        rsaTokenObj.addProperty("clienttime", params["clienttime"])
        val encToken = RsaEncryptor.rsaEncrypt(rsaTokenObj.toString(), rsaPublicKey)
        val encTokenString = SignUtils.encode(encToken)
        var paramsTokenObj = JsonObject()
        paramsTokenObj.addProperty(
            "token",
            CommonEnvManager.getUnicomAccountTokenOrName()
        )

        val request = JsonObject()
        request.addProperty("plat", 1)
        request.addProperty("userid", CommonEnvManager.getUserId())
        request.addProperty("p", encTokenString)
        // If encryption throws, "params" is left out and the request is still signed and sent.
        try {
            val paramsStr = SignUtils.encrypt(paramsTokenObj.toString(), key)
            request.addProperty("params", paramsStr)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        // The signature covers the body string as it is now. The body is not changed afterwards,
        // so the later toString() sends the same text that was signed.
        val sign =
            Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, request.toString())
        // The signature is added after it is computed, so it never becomes part of its own input.
        params["signature"] = sign

        var response: Response<PreferenceResp>? = null
        var apmData: NetApmData? = null
        try {
            response = api.get(
                RequestBody.create(
                    MediaType.parse("application/json;charset=utf-8"),
                    request.toString()
                ), params
            ).execute()
            // If no exception was thrown, the null check below rebuilds apmData from the response
            // in every branch. So error type and code always reflect the HTTP result.
            if (response != null && response.isSuccessful()) {
                val data: PreferenceResp? = response.body()
                if (data != null && data.status == 1) {
                    apmData = Utils.buildApmDataFromResponse(response)
                } else {
                    apmData = null
                }
            } else {
                apmData = null
            }
            if (apmData == null) {
                apmData = Utils.buildApmDataFromResponse(response)
            }

        } catch (err: Exception) {
            DebugLog.reportException(err)
            apmData = Utils.buildErrorApmData(err)
        }

        val data: PreferenceResp? = response?.body()
        data?.let { dataa ->
            var status: Int = if (dataa.status == 1) {
                // An empty string is passed when taskcenter_conf is absent.
                PersonPreference.updateConfig(dataa.data?.taskcenter_conf ?: "")
                try {
                    // Parse errors are caught so that they cannot skip the stage report. Example:
                    // {"play_bar_pendant_switch":1} stores 1, and {} stores -1.
                    if (!TextUtils.isEmpty(dataa.data.taskcenter_conf)) {
                        SharedPreferencesForeProcess.setTaskCenterPetStatus(
                            JSONObject(dataa.data.taskcenter_conf)
                                .optInt("play_bar_pendant_switch", -1)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                1
            } else {
                0
            }
            ApmReporter.reportStage(
                "111564",
                apmData?.getErrorType(),
                apmData?.getErrorCode(),
                status
            )
        } ?: kotlin.run {
            ApmReporter.reportStage(
                "111564",
                apmData?.getErrorType(),
                apmData?.getErrorCode(),
                0
            )
        }
        return data
    }

    /**
     * Labels count as chosen when isActive() is true. Returns the body with its data replaced by
     * the submitted values, or null on an exception or a non-successful HTTP response.
     */
    fun updatePreference(
        gender: ArrayList<UserConfigLabel>,
        ageLabels: ArrayList<UserConfigLabel>,
        lanLabels: ArrayList<UserConfigLabel>, styleLabels: ArrayList<UserConfigLabel>
    ): PreferenceResp? {
        val params = ParamGenerator.getInstance().getRequestParams().toMutableMap()
        val api: IPersonPreferenceSurvice = MultiUrlRetrofitBuilder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrls(
                Utils.getUrlsOrDefault(
                    KGConfigKeysBase.userPreferGetUserConfUrl,
                    "https://gateway.zaltatro.com/userpreferservice/v1/update_user_conf"
                )
            )
            .name("UserPreference")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .applyDefaults()
            .build()
            .create(IPersonPreferenceSurvice::class.java)
        val rsaPublicKey =
            ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa)
        val key = SignUtils.generateKey()
        val rsaTokenObj = JsonObject()
        rsaTokenObj.addProperty("key", key)
        rsaTokenObj.addProperty("clienttime", params["clienttime"])
        val encToken = RsaEncryptor.rsaEncrypt(rsaTokenObj.toString(), rsaPublicKey)
        val encTokenString = SignUtils.encode(encToken)
        var paramsTokenObj = JsonObject()
        paramsTokenObj.addProperty(
            "token",
            CommonEnvManager.getUnicomAccountTokenOrName()
        )
        val request = JsonObject()
        request.addProperty("plat", 1)
        request.addProperty("userid", CommonEnvManager.getUserId())
        request.addProperty("p", encTokenString)
        val dataJson = JsonObject()
        // If several gender labels are active, the last one in list order wins. If none is active,
        // "" is sent.
        var genderId = ""
        for (item in gender) {
            if (item.isActive()) {
                genderId = item.id
            }
        }
        dataJson.addProperty("gender", genderId)

        var age = ""
        for (item in ageLabels) {
            if (item.isActive()) {
                age = item.id
            }
        }
        dataJson.addProperty("age", age)

        // Maps the id of each active label to its value. Example: labels a(10) and b(0) give
        // {"a":10}, sent as a string. With no active label, "" is sent instead of "{}".
        val lang = JsonObject()
        for (item in lanLabels) {
            if (item.isActive()) {
                lang.addProperty(item.id, item.value)
            }
        }
        if (lang.size() > 0) {
            dataJson.addProperty("lang", lang.toString())
        } else {
            dataJson.addProperty("lang", "")
        }

        val style = JsonObject()
        for (item in styleLabels) {
            if (item.isActive()) {
                style.addProperty(item.id, item.value)
            }
        }
        if (style.size() > 0) {
            dataJson.addProperty("style", style.toString())
        } else {
            dataJson.addProperty("style", "")
        }

        // "data" must be added before the signature is computed, because the signature covers the
        // whole body.
        request.add("data", dataJson)
        try {
            val paramsStr = SignUtils.encrypt(paramsTokenObj.toString(), key)
            request.addProperty("params", paramsStr)
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        val sign =
            Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, request.toString())
        params["signature"] = sign

        try {
            val response: Response<PreferenceResp> = api.get(
                RequestBody.create(
                    MediaType.parse("application/json;charset=utf-8"),
                    request.toString()
                ), params
            ).execute()
            // Any successful HTTP response returns here without checking status. If the body is
            // null, data stays null and null is returned.
            if (response.isSuccessful()) {
                val data: PreferenceResp? = response.body()
                // lang and style are taken from the JsonObjects, so with no active labels they
                // read "{}" here, while the request sent "". mode and every field after it are set
                // to "".
                data?.data = Data(
                    age!!,
                    genderId!!,
                    lang.toString(),
                    style.toString(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
                return data
            }
        } catch (err: Exception) {
            DebugLog.reportException(err)
        }
        return null
    }
}
