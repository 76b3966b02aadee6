/*
 * Fetches the default DIY player theme from a remote endpoint and turns the raw JSON reply into a
 * CommonResponse holding a ThemeEntity. fetchDefaultTheme builds a Retrofit service and request
 * parameters on every call, then flatMaps the raw ResponseBody into parseThemeResponse. Parsing
 * walks the component types in the order DiyThemeManager2 sorts them. The component list in the
 * result therefore follows that order and holds one entry per known type whenever theme_content is
 * present.
 */
package app.diy.theme

import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.player.diy.ComponentEntity
import com.zaltatro.android.app.player.diy.ThemeEntity
import com.zaltatro.common.entity.CommonResponse
import com.zaltatro.common.entity.IReqCommonService
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

/**
 * 获取默认皮肤
 */
class DefaultThemeFetcher {
    /**
     * Each call builds a new service. Base URLs come from the config key, or from the listed
     * gateway address when the config has none.
     */
    fun fetchDefaultTheme(): Observable<CommonResponse<ThemeEntity>> {
        val service = MultiUrlRetrofitBuilder()
            .name("DiyPlayer")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.diyPlayerGetDefTheme3,
                "https://gateway.example/welfare/diy/v1/get_def_theme"))
            .addConverterFactory(GsonConverterFactory.create())
            .applyDefaults()
            .build()
        val inputParams = ParamGenerator.newInstance().appendUserId("userid")
            .append("version", "3.0")
            .appendDefaults()
            .appendExtra("")
            .toMap()
        // A network failure surfaces as an error on the returned Observable. A parsing exception
        // is also delivered as an error rather than thrown, because parseThemeResponse catches it.
        return service.create(IReqCommonService::class.java).get(inputParams).flatMap { body -> parseThemeResponse(body) }
    }

    private fun parseThemeResponse(responseBody: ResponseBody): Observable<CommonResponse<ThemeEntity>> {
        return try {
            val response = CommonResponse<ThemeEntity>()
            // string() reads the whole body, so the body is consumed here and cannot be read a
            // second time.
            val responseStr = responseBody.string()
            val rspJson = JSONObject(responseStr)
            response.setStatus(rspJson.optInt("status"))
            response.setError(rspJson.optString("error_msg"))
            response.errcode = rspJson.optInt("error_code")
            val dataJson = rspJson.optJSONObject("data")
            val componentList = arrayListOf<ComponentEntity>()
            // Both a missing data object and a missing official_theme_id give -2. Only an id of 1
            // makes the last boolean passed to every ComponentEntity below true.
            val themeId = dataJson?.optInt("official_theme_id", -2) ?: -2
            val shortThumbImg = dataJson?.optString("thumb_img") ?: ""
            val contentJson = dataJson?.optJSONObject("theme_content")
            // Without theme_content the component list stays empty, while themeId, the thumbnail
            // and def_bg are still filled in.
            if (contentJson != null) {
                for (type in DiyThemeManager2.getSortedComponentTypes()) {
                    // Each component is looked up by its class name, so type 2 reads the key
                    // cover.
                    val fullComponent = contentJson.optJSONObject(DiyThemeManager2.getClassName(type.first))
                    if (fullComponent != null) {
                        // class_id falls back to the slot's own type id, and param falls back to
                        // params when only that key exists.
                        componentList.add(
                            ComponentEntity(
                                fullComponent.optInt("store_id"),
                                fullComponent.optInt("class_id", type.first),
                                fullComponent.optString("thumb_img") ?: "",
                                fullComponent.optJSONObject("content") ?: JSONObject(),
                                fullComponent.optJSONObject("param")
                                    ?: fullComponent.optJSONObject("params"),
                                themeId == 1,
                                fullComponent.optInt("is_free"),
                                fullComponent.optInt("can_use")
                            ))
                    } else if (type.first == 0) { // 主题
                        componentList.add(
                            ComponentEntity(
                                themeId,
                                type.first,
                                shortThumbImg,
                                JSONObject(),
                                null,
                                themeId == 1
                            ))
                    } else {
                        // A slot missing from theme_content still gets a placeholder with an empty
                        // thumb and empty content, and getTypeCode supplies its first argument.
                        // For example, a missing cover (type 2) yields 5 and class 2.
                        componentList.add(
                            ComponentEntity(
                                DiyThemeManager2.getTypeCode(type.first),
                                type.first,
                                "",
                                JSONObject(),
                                null,
                                themeId == 1
                            ))
                    }
                }
            }
            val defBg = dataJson?.optString("def_bg") ?: ""
            // Fields that the reply does not carry are passed as an empty string and zeros.
            response.data = ThemeEntity(themeId, componentList, shortThumbImg, "", 0, 0, defBg)
            Observable.just(response)
        } catch (e: Exception) {
            // Malformed JSON or a failed body read lands here and is delivered as an error instead
            // of a partial response.
            Observable.error(e)
        }
    }
}
