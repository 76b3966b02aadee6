/*
 * Turns listen-mode JSON replies into response objects with org.json, then maps those objects into
 * ListenModeItem lists, grouped sections and a startup guide. It also holds small readers of an
 * item's text and payload. parseModeResponse feeds toModeSections and toRecommendItems;
 * parseModeData feeds buildStartupSection, which takes its text from getDefaultGuideText. When
 * SwordSwitches.switches1 is non-null, each function first calls SwordProxy and returns the
 * proxy's result instead of its own body whenever isSupported is true. The converters return an
 * empty list or null unless status is 1 and data is present.
 */
package app.listenmode

import android.content.Context
import com.zaltatro.android.R
import com.zaltatro.common.config.ConfigKey
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import org.json.JSONObject

/**
 * Read by getDefaultGuideText; a missing or blank value falls through to the bundled string
 * resource.
 */
private val guideTextKey = ConfigKey("listen.params.cylevel.lm_startup_guide_text")

fun ListenModeItem.getGuideText(): String {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(this, null, 50401441969166L)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
    }
    // A null, empty or whitespace-only description yields name instead, so a description of "  "
    // shows the name.
    return this.description?.takeIf { it.isNotBlank() } ?: this.name
}

private fun getDefaultGuideText(context: Context): String {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(context, null, 50397147001869L)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
    }
    // Fallback order is the remote config value if non-blank, else the string resource, so the
    // local path never returns null.
    return ConfigManager2.getInstance().getString(guideTextKey)?.takeIf { it.isNotBlank() }
        ?: context.getString(R.string.listen_mode_startup_default_guide_text)
}

/** 推荐模式名是否为 "default" */
fun ListenModeItem.isDefaultMode(): Boolean {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(this, null, 50405736936463L)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
    }
    // A null payload or a null recommendModelName compares false, so items without a payload are
    // never the default mode.
    return this.payload?.recommendModelName == "default"
}

/** 是否为推荐模式 */
fun ListenModeItem.isRecommended(): Boolean {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(this, null, 50410031904264L)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
    }
    // Comparing to true turns a null payload into false.
    return this.payload?.isRecommendModel == true
}

/**
 * Returns null when the text is not valid JSON (the exception is caught and printed), when data is
 * absent, or when data has no type_map object. A missing recommendModelData only leaves that list
 * empty.
 */
fun parseModeResponse(json: String): ListenModeGetAllModeResponse? {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(json, null, 50414326871561L)
        if (proxyResult.isSupported) {
            return proxyResult.result as ListenModeGetAllModeResponse?
        }
    }
    return try {
        val root = JSONObject(json)
        // optInt gives 0 when status is missing or not numeric, and the converters treat that as
        // failure because they require 1.
        val status = root.optInt("status")
        val errMsg = root.optString("errmsg")
        // This return null inside the try leaves the whole function, not just the try expression.
        val data = root.optJSONObject("data") ?: return null

        // 解析 type_map: Map<String, ModeTypeGroup>
        val typeMapJson = data.optJSONObject("type_map") ?: return null
        val typeMap = mutableMapOf<String, ModeTypeGroup>()
        // The iteration order here becomes the insertion order of the map, which toModeSections
        // uses to break ties between equal sort values.
        val typeKeys = typeMapJson.keys()
        while (typeKeys.hasNext()) {
            val key = typeKeys.next()
            // Entries whose value is not an object, or that lack a modes array, are dropped from
            // typeMap rather than kept as empty groups.
            val typeObj = typeMapJson.optJSONObject(key) ?: continue
            // A missing sort defaults to Int.MAX_VALUE, so such groups come after every group that
            // gives a sort in toModeSections.
            val sort = typeObj.optInt("sort", Int.MAX_VALUE)
            val modesArray = typeObj.optJSONArray("modes") ?: continue
            val modes = mutableListOf<ModeItem>()
            for (i in 0 until modesArray.length()) {
                // Non-object array elements are skipped; missing string fields become empty
                // strings through optString rather than null.
                val modeObj = modesArray.optJSONObject(i) ?: continue
                modes.add(
                    ModeItem(
                        modeId = modeObj.optString("mode_id"),
                        modeName = modeObj.optString("mode_name"),
                        modeDesc = modeObj.optString("mode_desc"),
                        modeType = modeObj.optString("mode_type"),
                        modeIcon = modeObj.optString("mode_icon")
                    )
                )
            }
            typeMap[key] = ModeTypeGroup(sort = sort, modes = modes)
        }

        // 解析 recommendModelData
        val recommendArray = data.optJSONArray("recommendModelData")
        val recommendList = mutableListOf<RecommendModeData>()
        if (recommendArray != null) {
            for (i in 0 until recommendArray.length()) {
                val obj = recommendArray.optJSONObject(i) ?: continue
                recommendList.add(
                    RecommendModeData(
                        id = obj.optString("id"),
                        name = obj.optString("name"),
                        desc = obj.optString("desc"),
                        icon = obj.optString("icon")
                    )
                )
            }
        }

        ListenModeGetAllModeResponse(
            status = status,
            errmsg = errMsg,
            data = AllModeData(typeMap = typeMap, recommendModelData = recommendList)
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Parses the same way as parseModeResponse, but for a flat modeData array: null on bad JSON or
 * missing data, and an empty list when modeData is absent.
 */
fun parseModeData(json: String): ListenModeGetModeResponse? {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(json, null, 50388557067275L)
        if (proxyResult.isSupported) {
            return proxyResult.result as ListenModeGetModeResponse?
        }
    }
    return try {
        val root = JSONObject(json)
        val status = root.optInt("status")
        val errMsg = root.optString("errmsg")
        val data = root.optJSONObject("data") ?: return null
        val modeDataArray = data.optJSONArray("modeData")
        val modeList = mutableListOf<ModeItem>()
        if (modeDataArray != null) {
            for (i in 0 until modeDataArray.length()) {
                val obj = modeDataArray.optJSONObject(i) ?: continue
                modeList.add(
                    ModeItem(
                        modeId = obj.optString("mode_id"),
                        modeName = obj.optString("mode_name"),
                        modeDesc = obj.optString("mode_desc"),
                        modeType = obj.optString("mode_type"),
                        modeIcon = obj.optString("mode_icon")
                    )
                )
            }
        }
        ListenModeGetModeResponse(
            status = status,
            errmsg = errMsg,
            data = ModeData(modeData = modeList)
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/** 将 API 响应中的 type_map 转换为 [ListenModeGroup] 列表（按 type sort 排序） */
fun ListenModeGetAllModeResponse.toModeSections(): List<ListenModeGroup> {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(this, null, 50422916806155L)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ListenModeGroup>
        }
    }
    // Any status other than 1, or a null data, yields no sections.
    if (status != 1 || data == null) return emptyList()
    // withIndex keeps map order for equal sort values, so sorts {A:3, B:1, C:1} give B, C, A. The
    // key serves as both id and title. Icons not starting with http, including empty ones, become
    // null, and these items get no description, so getGuideText shows their name.
    return data.typeMap.entries
        .withIndex()
        .sortedWith(
            compareBy<IndexedValue<Map.Entry<String, ModeTypeGroup>>> { it.value.value.sort }
                .thenBy { it.index }
        )
        .map { entry ->
            ListenModeGroup(
                id = entry.value.key,
                title = entry.value.key,
                items = entry.value.value.modes.map { mode ->
                    ListenModeItem(
                        id = mode.modeId,
                        name = mode.modeName,
                        type = ListenModeItemType.AI_TAG,
                        payload = ListenModePayload(
                            tagId = mode.modeId,
                            modeDesc = mode.modeDesc
                        ),
                        iconUrl = mode.modeIcon.takeIf { it.startsWith("http") }
                    )
                }
            )
        }
}

/** 将 API 响应中的 recommendModelData 转换为 [ListenModeItem] 列表 */
fun ListenModeGetAllModeResponse.toRecommendItems(): List<ListenModeItem> {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy1Arg(this, null, 50418621838858L)
        if (proxyResult.isSupported) {
            return proxyResult.result as List<ListenModeItem>
        }
    }
    if (status != 1 || data == null) return emptyList()
    // Each item has isRecommendModel true and its name as recommendModelName, so isRecommended
    // holds for all of them and isDefaultMode only when the name is exactly default. A blank desc
    // leaves description null.
    return data.recommendModelData.map { rec ->
        ListenModeItem(
            id = rec.id,
            name = rec.name,
            type = ListenModeItemType.AI_TAG,
            payload = ListenModePayload(
                tagId = rec.id,
                modeDesc = rec.desc,
                recommendModelName = rec.name,
                isRecommendModel = true
            ),
            iconUrl = rec.icon.takeIf { it.startsWith("http") },
            description = rec.desc.takeIf { it.isNotBlank() }
        )
    }
}

/** 将 [ListenModeGetModeResponse] 转换为启动引导区内容。
 *  调用方需传入 context 以获取兜底引导文案。
 */
fun ListenModeGetModeResponse.buildStartupSection(context: Context): ListenModeStartupGuide? {
    if (SwordSwitches.switches1 != null) {
        val proxyResult = SwordProxy.proxy2Arg(this, context, null, 50392852034572L)
        if (proxyResult.isSupported) {
            return proxyResult.result as ListenModeStartupGuide?
        }
    }
    if (status != 1 || data == null) return null
    // The guide text comes from config or resources, never from the response itself.
    val guideText = getDefaultGuideText(context)
    // Startup items carry only tagId in their payload and no description.
    val items = data.modeData.map { mode ->
        ListenModeItem(
            id = mode.modeId,
            name = mode.modeName,
            type = ListenModeItemType.AI_TAG,
            payload = ListenModePayload(tagId = mode.modeId),
            iconUrl = mode.modeIcon.takeIf { it.startsWith("http") }
        )
    }
    return ListenModeStartupGuide(guideText = guideText, items = items)
}
