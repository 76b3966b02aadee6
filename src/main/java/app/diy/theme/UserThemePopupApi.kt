/*
 * Fetches the user's theme popup settings over HTTP and turns the raw JSON reply into a
 * CommonResponse holding a ThemePopupInfo. fetchThemePopup builds a Retrofit service whose base
 * URLs come from a config key with a fixed fallback, sends a GET with parameters built by
 * ParamGenerator, and hands the body to mapResponse through flatMap. mapResponse reads status,
 * error and error code from the top level, and fills data only when the response reports success
 * and has a data object. Any parse failure becomes an Observable error rather than a thrown
 * exception.
 */
package app.diy.theme

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.entity.CommonResponse
import com.zaltatro.common.entity.IReqCommonService
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.DebugLog
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

internal class UserThemePopupApi {
    /**
     * Holds one popup's values. status is mutable and takes part in equals and hashCode, so an
     * instance should not be changed while it is used as a hash key.
     */
    internal class ThemePopupInfo(
        var status: Int,
        val type: Int,
        val title: String,
        val content: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ThemePopupInfo) return false
            if (status != other.status) return false
            if (type != other.type) return false
            if (title != other.title) return false
            if (content != other.content) return false
            return true
        }

        /**
         * Combines the four fields with the usual 31 multiplier, in the same field order as
         * equals, so equal instances get equal hashes.
         */
        override fun hashCode(): Int {
            var result = status
            result = 31 * result + type
            result = 31 * result + title.hashCode()
            result = 31 * result + content.hashCode()
            return result
        }

        /**
         * Renders the fields as a JSON object string. For example, status 1 and type 2 give a
         * string with those numbers under the keys status and type, plus title and content.
         */
        override fun toString(): String {
            return JSONObject().apply {
                put("status", status)
                put("type", type)
                put("title", title)
                put("content", content)
            }.toString()
        }
    }

    /**
     * Builds the service anew on each call. The body is forced non-null with !!, so a null body
     * surfaces as an error in the stream.
     */
    fun fetchThemePopup(): Observable<CommonResponse<ThemePopupInfo>> {
        return MultiUrlRetrofitBuilder()
            .name("Player")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(
                Utils.getUrlsOrDefault(
                    KGConfigKeysBase.diyPlayerEditCheckExpired,
                    "https://gateway.example/welfare/diy/v1/user_theme_popup"
                )
            )
            .addConverterFactory(GsonConverterFactory.create())
            .applyDefaults()
            .build()
            .create(IReqCommonService::class.java)
            .get(
                ParamGenerator.create().addParam("userid").appendDefaultParams().setBody("").build(),
            ).flatMap { mapResponse(body = it!!) }
    }

    private fun mapResponse(body: ResponseBody): Observable<CommonResponse<ThemePopupInfo>> {
        return try {
            val result = CommonResponse<ThemePopupInfo>()
            // string() consumes the whole body, so the body cannot be read a second time.
            val jsonString = body.string()
            DebugLog.logInfo("theme-popup", jsonString)
            val jsonObject = JSONObject(jsonString)
            // optInt and optString give 0 and an empty string for missing keys, so a reply without
            // them still yields a response object.
            result.setStatus(jsonObject.optInt("status"))
            result.setError(jsonObject.optString("error_msg"))
            result.setErrcode(jsonObject.optInt("error_code"))
            val dataObject = jsonObject.optJSONObject("data")
            // Without success or a data object, the result carries only status and error fields,
            // and its data keeps whatever CommonResponse defaults to.
            if (result.isSuccess && dataObject != null) {
                val popupInfo = ThemePopupInfo(
                    status = dataObject.optInt("popup_status"),
                    type = dataObject.optInt("popup_type"),
                    title = dataObject.optString("popup_title"),
                    content = dataObject.optString("popup_content")
                )
                result.setData(popupInfo)
            }
            Observable.just(result)
        } catch (exception: Exception) {
            Observable.error(exception)
        }
    }
}
