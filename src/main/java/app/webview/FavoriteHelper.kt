/*
 * Thin wrappers that let a page style tag text, open or queue a mix, and manage favorites through
 * the bridge module. Favorite state is read with a batch query and changed with add or remove
 * calls. Changes made elsewhere arrive as song_collect_change notifications. observeCollectChanges
 * returns a listener reference, and that reference must later be passed to removeCollectListener
 * to stop the callback.
 */
package app.webview

import app.ui.layout.TextFactory
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.pager.Pager
import views.PageScope
import jalderel.bridge2.getKKCylevelModule
import json.JsonObject2

/**
 * 收藏助手方法
 *
 * 便捷封装 [CylevelModule] 的收藏接口，提供：
 * - [toggleFavorite]：收藏/取消收藏
 * - [queryFavStatus]：空列表快返 + 解析收藏状态 Map
 * - [observeCollectChanges]：注册后台收藏变更监听（含 mixId / isFavorite 容错提取）
 * - [removeCollectListener]：null 防御
 *
 */

// ==================== Tag 文字渲染 ====================

/**
 * Tag 文字渲染 —— 单行、加粗、主题色 0.7 alpha。
 */
fun PageScope<*, *>.bindTagText(tagText: String) {
    TextFactory.create(this) {
        attr {
            fontSize(7f)
            this.text(tagText)
            lineHeight(9f)
            bold()
            color(ThemeColors.theme().withAlpha(0.7f))
            maxLines(1)
        }
    }
}

// ==================== 收藏 ====================

/**
 * 打开歌单详情页
 *
 */
fun Pager.openMixDetail(mixId: String) {
    val venusModule = getKKCylevelModule()
    venusModule.openMixDetailPage(mixId, pageName)
}

/**
 * 监听后台收藏状态变更
 */
fun Pager.observeCollectChanges(onChange: (String, Boolean) -> Unit): String {
    val module = acquireModule<NotifyModule>("KRNotifyModule")
    // The returned string is the listener reference. Notifications whose payload yields no valid
    // id are dropped without calling onChange.
    return module.addNotify("song_collect_change") { data ->
        parseCollectResult(data)?.let { (mixId, isFav) ->
            onChange(mixId, isFav)
        }
    }
}

/**
 * 添加歌单到播放队列
 */
fun Pager.openMixPage(mixId:String,page:String) {
    val venusModule = getKKCylevelModule()
    venusModule.addToPlayList(mixId,page)
}

// ==================== 查询收藏状态 ====================

/**
 * 从后台通知数据中解析收藏结果
 * 兼容 `mixId` 为字符串或数字、缺失 `isFavorite` 的情况；`mixId` 解析不到则整条忽略。
 */
fun parseCollectResult(data: JsonObject2?): Pair<String, Boolean>? {
    if (data == null) return null
    // A string id is preferred. When it reads blank, the numeric field is tried, and a number of
    // zero or below becomes an empty string.
    val raw = data.getString("mixId").ifBlank {
        data.getLong("mixId", 0L).takeIf { it > 0 }?.toString().orEmpty()
    }
    // Normalizes by parsing as a positive Long, so " 007 " becomes "7". Blank, non-numeric or
    // non-positive ids make the whole result null.
    val mixId = raw.trim().toLongOrNull()?.takeIf { it > 0 }?.toString() ?: return null
    val isFavs = data.getBoolean("isFavorite", false)
    return mixId to isFavs
}

/**
 * 从批量收藏状态的返回值中解析出结果Map
 * 兼容原生 payload 缺失 `favStatus`（静默返回空 Map）或字段值异常等情况。
 */
private fun parseFavStatus(result: JsonObject2?): Map<String, Boolean> {
    val favStatus = result?.optJsonObject("favStatus") ?: return emptyMap()
    return buildMap {
        // Only an int value of exactly 1 maps to true. Zero, other numbers and missing values
        // (default 0) map to false.
        favStatus.keys().forEach { mixId ->
            put(mixId, favStatus.getInt(mixId, 0) == 1)
        }
    }
}

/**
 * 批量查询收藏状态
 *
 */
fun Pager.queryFavStatus(mixIds: List<String>, onResult: (Map<String, Boolean>) -> Unit) {
    // Ids get the same normalization as parseCollectResult and are deduplicated, so [" 12", "12",
    // "x"] queries just ["12"].
    val normalizedMixIds = mixIds
        .mapNotNull { it.trim().toLongOrNull()?.takeIf { id -> id > 0 }?.toString() }
        .distinct()
    // With no valid id left, the callback runs at once with an empty map and the module is not
    // called.
    if (normalizedMixIds.isEmpty()) {
        onResult(emptyMap())
        return
    }
    val venusModule = getKKCylevelModule()
    venusModule.getFavStatusBatch(normalizedMixIds) { result ->
        onResult(parseFavStatus(result))
    }
}

/**
 * 取消后台收藏状态监听
 */
fun Pager.removeCollectListener(callbackRef: String?) {
    if (callbackRef == null) return
    val module = acquireModule<NotifyModule>("KRNotifyModule")
    module.removeNotify("song_collect_change", callbackRef)
}

/**
 * 收藏/取消收藏
 */
fun Pager.toggleFavorite(mixId: String, currentlyFav:Boolean,onAccepted:((Boolean) -> Unit)?) {
    val newState = !currentlyFav
    val callback: (JsonObject2?) -> Unit = { result ->
        val code = result?.getInt("result", -1)
        if (code==0){
            // Only a result code of exactly 0 counts as accepted. A null result or a missing code
            // (default -1) leaves onAccepted uncalled, and it then receives the state fixed before
            // the request.
            onAccepted?.invoke(newState)
        }
    }
    val venusModule = getKKCylevelModule()
    if (currentlyFav) {
        venusModule.removeFromFavorites(mixId, callback)
    } else {
        venusModule.addToFavorites(mixId, callback)
    }
}
