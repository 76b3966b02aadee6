/*
 * Fetches the user's DIY player theme over the network and turns the JSON reply into a
 * CommonResponse holding a ThemeEntity. fetchUserThemes sends a GET and flatMaps the raw body into
 * parseThemeBody, which calls parseThemes with auto-fill on. parseThemes reads the status fields,
 * theme ids, slideshow URLs and two component sections, handing each section to parseComponents.
 * parseComponents fills the caller's list and recurses once for minimal content. With auto-fill
 * on, the official theme id is also stored in DiyThemeManager as a side effect.
 */
package app.diy.theme

import app.artist.CollectionUtils
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.player.diy.ComponentEntity
import com.zaltatro.android.app.player.diy.ThemeEntity
import com.zaltatro.common.entity.CommonResponse
import com.zaltatro.common.entity.IReqCommonService
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.utils.ListUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

class DiyThemeRepository {

    fun fetchUserThemes(): Observable<CommonResponse<ThemeEntity>> {
        // When switches2 is set and the proxy reports the call as supported, the proxy's result is
        // returned and the request is skipped; each method here opens with the same check.
        if (SwordSwitches.switches2 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 150289496324631L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Observable<CommonResponse<ThemeEntity>>
            }
        }
        // The base URLs are looked up under diyPlayerGetUserTheme, with the literal URL passed as
        // the default.
        val hOst = Utils.getUrlsOrDefault(KGConfigKeysBase.diyPlayerGetUserTheme, "https://gateway.music.example/welfare/diy/v1/get_user_theme")
        // A new client is built on every call; the RxJava adapter makes get return an Observable,
        // and the body is parsed by hand in flatMap rather than by the Gson converter.
        return MultiUrlRetrofitBuilder().name("DiyPlayer").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(hOst).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build()
                .create(IReqCommonService::class.java)
                .get(ParamGenerator.newBuilder().putUserId("userid").putParam("version", "3.0").putParam("apiver", "2.0").addCommonParams().putSignature("").toParamMap())
                .flatMap { parseThemeBody(it) }
    }

    companion object {

        private fun parseThemeBody(responseBody: ResponseBody): Observable<CommonResponse<ThemeEntity>> {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy1Arg(responseBody, null, 150293791292432L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Observable<CommonResponse<ThemeEntity>>
                }
            }
            // The fetch path always parses with auto-fill on, so placeholders are added and the
            // official theme id is recorded.
            return parseThemes(responseBody, autoFillComponentEntity = true)
        }

        fun parseThemes(responseBody: ResponseBody, autoFillComponentEntity: Boolean): Observable<CommonResponse<ThemeEntity>> {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy2Arg(responseBody, autoFillComponentEntity, this, 150328151031312L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Observable<CommonResponse<ThemeEntity>>
                }
            }
            // Any failure, whether from reading the body or from malformed JSON, is emitted as
            // Observable.error rather than thrown to the caller.
            try {
                val response = CommonResponse<ThemeEntity>()
                // string() consumes the OkHttp body, so it can be read only once.
                val json = JSONObject(responseBody.string())

                response.setStatus(json.optInt("status"))
                response.setError(json.optString("error_msg"))
                response.errcode = json.optInt("error_code")

                val data = json.optJSONObject("data")
                val bgUrlList = ArrayList<String>()
                val themeComponentEntityList = ArrayList<ComponentEntity>()
                val customComponentEntityList = ArrayList<ComponentEntity>()

                // A missing data object and a missing key both give -2.
                val fixedThemeId = data?.optInt("official_theme_id", -2) ?: -2
                var themeId = fixedThemeId

                // The official id is recorded before any sub-theme override is applied.
                if (autoFillComponentEntity) {
                    DiyThemeManager.setOfficialThemeId(themeId)
                }

                val subThemeId = data?.optInt("sub_theme_id", -2) ?: -2

                // A positive sub theme id replaces the official one for components and the entity.
                // For example, official 5 with sub 12 gives themeId 12, while a sub id of -2 or 0
                // keeps 5.
                if (subThemeId > 0) {
                    themeId = subThemeId
                }
                val thumbImgUrl = data?.optString("thumb_img") ?: ""
                val bgImgUrlJsonArray = data?.optJSONArray("slideshow")
                if (CollectionUtils.isNotEmpty(bgImgUrlJsonArray)) {
                    // The !! relies on CollectionUtils.isNotEmpty returning false for a null
                    // array.
                    for (i in 0 until bgImgUrlJsonArray!!.length()) {
                        bgUrlList.add(bgImgUrlJsonArray.optString(i))
                    }
                }

                // The two sections fill separate lists with the same themeId and thumbnail. A
                // section that is absent adds nothing, even with auto-fill on.
                parseComponents(data?.optJSONObject("theme_content"), themeComponentEntityList, themeId, thumbImgUrl, autoFillComponentEntity)
                val customContentObj = data?.optJSONObject("diy_theme_content")
                parseComponents(customContentObj, customComponentEntityList, themeId, thumbImgUrl, autoFillComponentEntity)

                val themeEntity = ThemeEntity(
                    themeId,
                    themeComponentEntityList,
                    thumbImgUrl,
                    "",
                    defBg = data?.optString("def_bg") ?: "",
                )
                themeEntity.subThemeId = subThemeId
                themeEntity.bgUrls = bgUrlList
                themeEntity.slideSpeed = data?.optInt("slide_speed", 0) ?: 0

                // The DIY list is attached only when its section exists and yielded at least one
                // entity.
                if (customContentObj != null && ListUtil.isNotEmpty(customComponentEntityList)) {
                    themeEntity.diyComponentEntityList = customComponentEntityList
                }
                response.data = themeEntity
                return Observable.just(response)
            } catch (e: Exception) {
                return Observable.error(e)
            }
        }

        /**
         * Walks the types from getSortedComponentTypes in order and appends to componentList one
         * entity for each type found in contentObj. When a type is missing and
         * autoFillComponentEntity is on, it appends a placeholder instead. A null contentObj
         * leaves the list unchanged.
         */
        fun parseComponents(contentObj: JSONObject?, componentList: ArrayList<ComponentEntity>, themeId: Int, thumbImg: String, autoFillComponentEntity: Boolean) {
            if (SwordSwitches.switches2 != null) {
                val proxyResult = SwordProxy.proxy5Arg(contentObj, componentList, themeId, thumbImg, autoFillComponentEntity, this, 150332445998609L)
                if (proxyResult.isSupported) {
                    return
                }
            }
            if (contentObj != null) {
                for (sortedComponentType in DiyThemeManager2.getSortedComponentTypes()) {
                    val subObj = contentObj.optJSONObject(DiyThemeManager2.getClassName(sortedComponentType.first))
                    if (subObj != null) {
                        var bgStoreId = subObj.optInt("store_id")
                        var colorStoreId = subObj.optInt("sub_store_id")
                        val thumbImgUrl = subObj.optString("thumb_img") ?: ""
                        val componentContent = subObj.optJSONObject("content") ?: JSONObject()


                        val paramObj = subObj.optJSONObject("param")
                        val paramsObj = subObj.optJSONObject("params")
                        // The id starts as store_id, class_id defaults to the type's own number
                        // and "param" wins over "params". The boolean is true only when themeId is
                        // 1.
                        val componentEntity = ComponentEntity(bgStoreId, subObj.optInt("class_id", sortedComponentType.first), thumbImgUrl, componentContent, paramObj ?: paramsObj, themeId == 1,
                                subObj.optInt("is_free"), subObj.optInt("can_use"))


                        // For class 1, minimal_content is parsed with the sub-object's own
                        // theme_id, this entity's thumbnail and auto-fill off, so only the types
                        // present are added. It is attached only when non-empty.
                        if (componentEntity.classId == 1) {
                            val minimalContentComponentList = ArrayList<ComponentEntity>()
                            val minimalContentObj = subObj.optJSONObject("minimal_content")
                            parseComponents(minimalContentObj, minimalContentComponentList, subObj.optInt("theme_id"), componentEntity.thumbUrl, false)
                            if (minimalContentObj != null && ListUtil.isNotEmpty(minimalContentComponentList)) {
                                componentEntity.minimalContentComponentList = minimalContentComponentList
                                componentEntity.minimalContentJSONObject = minimalContentObj
                            }
                        }
                        // A positive sub_store_id replaces the id taken from store_id.
                        if (colorStoreId > 0) {
                            componentEntity.id = colorStoreId
                        }
                        if (componentEntity.extraParams != null) {
                            // colorStoreId is re-read from the params' store_id (default -1),
                            // replacing the sub_store_id value. For example, params {"store_id":7}
                            // give colorStoreId 7 and bgStoreId -3.
                            colorStoreId = componentEntity.getIntParams("store_id", -1)
                            if (colorStoreId > 0) {
                                bgStoreId = -3
                            }
                        }
                        // Continuing that example on type 1, the entity is marked as a sub DIY
                        // item.
                        if (sortedComponentType.first == 1 && bgStoreId == -3 && colorStoreId > 0) {
                            componentEntity.isSubDiyItem = true
                        }

                        componentList.add(componentEntity)
                    } else if (autoFillComponentEntity) {
                        // A type-0 placeholder takes the theme id and theme thumbnail, while the
                        // other types take their type code and an empty thumbnail.
                        if (sortedComponentType.first == 0) {
                            val componentEntity = ComponentEntity(themeId, sortedComponentType.first, thumbImg, JSONObject(), null, themeId == 1)
                            componentList.add(componentEntity)
                        } else {
                            val componentEntity = ComponentEntity(DiyThemeManager2.getTypeCode(sortedComponentType.first), sortedComponentType.first, "", JSONObject(), null, themeId == 1)
                            componentList.add(componentEntity)
                        }
                    }
                }
            }
        }
    }
}
