package app.webview

import app.bridge.modules.UserModule
import app.bridge.modules.CylevelModule
import app.homepage.AuthorDisplayInfo
import app.homepage.MvInfo
import app.homepage.SongDisplayInfo
import app.homepage.toJsonObject
import app.jalderel.bridge.getStringOrNull
import app.search2.UserItem
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.pager.Pager
import jalderel.bridge2.getKKUserModule
import jalderel.bridge2.getKKCylevelModule
import json.JsonArray2
import json.JsonObject2

/**
 * 页面跳转助手类
 * 统一管理所有页面跳转逻辑，包括跳转到原生、网页、H5等
 */

// ===== 登录校验 =====

/**
 * 判断用户登录状态
 * @return true=kugouID和venusId都存在且不为"0"(真实用户), false=任一不存在或为"0"(游客)
 */
private fun isRealUserLogin(userModule: UserModule): Boolean {
    val userInfo = userModule.getUserInfo()
    val kugouId = userInfo.getStringOrNull("kugouID")
    val venusId = userInfo.getStringOrNull("venusId")
    // Both ids must be non-empty and neither may be "0". So a missing id or a "0" id counts as a
    // guest and sends the caller to login.
    return !kugouId.isNullOrEmpty() && !venusId.isNullOrEmpty() &&
           kugouId != "0" && venusId != "0"
}

/**
 * 根据页面数据返回对应的 miniAppUrl
 */
private fun Pager.getMiniAppUrl(): String {
    // The platform decides the mini app address, using pageData.isIOS.
    return if (pageData.isIOS) {
        "https://miniapp.example/node/v2?type=3&id=369"
    } else {
        "https://miniapp.example/node/v2?type=3&id=368"
    }
}

// ===== 跳转到作者主页（需校验登录状态）=====
fun Pager.openAuthorPage(authorInfo: AuthorDisplayInfo) {
    KLog.d("PageOpenHelper", "跳转到作者页，作者信息: $authorInfo")
    val authorId = authorInfo.authorId  // = kugouId
    val venusId = authorInfo.venusId

    // 参数不全，不跳转
    if (authorId.isEmpty() || venusId.isEmpty()) {
        return
    }

    val userModule = getKKUserModule()

    // The author ids only gate whether a jump happens at all. The login check reads the current
    // user's own ids instead.
    if (isRealUserLogin(userModule)) {
        // 已登录且ID都存在，跳转到作者页
        val miniAppUrl = getMiniAppUrl()
        val bundleParams = JsonObject2().apply {
            put("kugouId", authorId)
            put("venusId", venusId)
        }
        // If no module is found here, nothing opens and no fallback route runs.
        getModule<CylevelModule>("KKCylevelModule")?.openMiniApp(
            miniAppUrl = miniAppUrl,
            bundleParams = bundleParams
        )
    } else {
        // 未登录或kugouID/venusId为null或为"0"，跳转到登录页
        userModule.openLoginPage()
    }
}

// ===== 跳转到原生页面 =====
fun Pager.openNativePage(url: String, pageParams: Map<String, String?>? = null) {
    KLog.d("PageOpenHelper", "跳转到原生，URL: $url, 额外参数: $pageParams")
    if (url.isEmpty()) {
        KLog.d("PageOpenHelper", "跳转到原生，URL为空")
        return
    }
    
    if (tryOpenDeeplink(url)) {
        // 已通过 deeplink 打开（含我的 Tab 自定义跳转），不再走 kg.king.native_page
        return
    }
    
    val venusModule = getKKCylevelModule()
    val bundleData = JsonObject2().apply {
        put("url", url)
        put("pageParams", pageParams)
    }
    venusModule.openNativePage("kg.king.native_page", bundleData)
}

/**
 * 打开 common_page 目标页面，pageName / pageParams 由业务页决定。
 */
fun Pager.openCommonPage(pageName: String, pageParams: JsonObject2? = null, statusStyle: String = "dark") {
    // When pageParams is given, it is changed in place, so the caller's object also gains
    // slidingEnabled and statusStyle. The same keys are set again on the outer bundle.
    pageParams?.put("slidingEnabled", false)
    pageParams?.put("statusStyle", statusStyle)
    getKKCylevelModule().openNativePage("kg.jalderel.commonPage", JsonObject2().apply {
        put("pageName", pageName)
        put("pageParams", pageParams)
        put("slidingEnabled", false)
        put("statusStyle", statusStyle)
    })
}

// ===== 跳转到 MV 播放器（可传入播放参数）=====
fun Pager.openMvPlayer(mvInfo: MvInfo, biParams: JsonObject2, extraParams: JsonObject2) {
    KLog.e("PageOpenHelper", "跳转到MV播放器，MV信息: $mvInfo, extraParams: $extraParams")
    val venusModule = getModule<CylevelModule>("KKCylevelModule")
    // bundleToken is this pager's pageName, the same value openPlayer sends.
    venusModule?.openMvPlayer(
        mv = mvInfo.toJsonObject(),
        bundleToken = pageName,
        biParams = biParams,
        extraParams = extraParams
    )
}

// ===== 跳转到播放器（传入歌曲数组，支持自定义来源参数）=====
fun Pager.openPlayer(
    songInfo: SongDisplayInfo,
    songList: List<SongDisplayInfo>,
    type: Int = 2,
    biParams: JsonObject2 = JsonObject2(),
    extraParams: JsonObject2 = JsonObject2()  // 播放参数
) {
    KLog.e("PageOpenHelper", "跳转到播放器，歌曲信息: $songInfo, extraParams: $extraParams")
    // indexOf compares with equals and gives -1 when songInfo is not in songList. That value is
    // passed on unchanged.
    val index = songList.indexOf(songInfo)
    val hashList = JsonArray2().apply {
        // Only song ids are sent, in songList order, so index points at the same position in
        // hashList.
        songList.forEach { add(it.songId) }
    }
    val venusModule = getModule<CylevelModule>("KKCylevelModule")

    venusModule?.openPlayerPage(
        hashList = hashList,
        index = index,
        from = type,
        bundleToken = pageName,
        biParams = biParams,
        extraParams = extraParams
    )
}

// ===== 跳转到排行榜 Tab =====
fun Pager.openRankTab(tabId: Int) {
    KLog.d("PageOpenHelper", "跳转到排行榜榜单 Tab, tabId=$tabId")
    val venusModule = getKKCylevelModule()
    val bundleData = JsonObject2().apply {
        put("tabid", tabId)
    }
    venusModule.openNativePage("kg.rank_tab", bundleData)
}

// ===== 跳转到H5页面 =====
fun Pager.openH5Page(url: String, pageParams: Map<String, String?>? = null) {
    KLog.d("PageOpenHelper", "跳转到网页，URL: $url, 额外参数: $pageParams")
    if (url.isEmpty()) {
        KLog.d("PageOpenHelper", "跳转到网页，URL为空")
        return
    }

    // 追加隐藏栏相关参数
    val processedUrl = UrlParamAppender.appendHideBarParams(url)

    val venusModule = getKKCylevelModule()
    val bundleData = JsonObject2().apply {
        put("url", processedUrl)
        put("pageParams", pageParams)
    }
    venusModule.openNativePage("kg.create_h5", bundleData)
}

// ===== 跳转到用户主页（需校验登录状态）=====
fun Pager.openUserPage(userInfo: UserItem) {
    val userId = userInfo.id  // = kugouId
    val venusId = userInfo.venusId

    // id或venusId为空，不跳转
    if (userId.isNullOrEmpty() || venusId.isNullOrEmpty()) {
        return
    }

    val userModule = getKKUserModule()

    // Uses the same login rule as openAuthorPage. A guest is sent to login instead of the user
    // page.
    if (isRealUserLogin(userModule)) {
        // 已登录且kugouID和venusId都存在且不为"0"，跳转到用户主页
        val miniAppUrl = getMiniAppUrl()
        val bundleParams = JsonObject2().apply {
            put("kugouId", userInfo.id ?: "0")  // id就是kugouId
            put("venusId", userInfo.venusId ?: "0")
        }
        getModule<CylevelModule>("KKCylevelModule")?.openMiniApp(
            miniAppUrl = miniAppUrl,
            bundleParams = bundleParams
        )
    } else {
        // 未登录或kugouID/venusId为null或为"0"，跳转到登录页
        userModule.openLoginPage()
    }
}

// ===== 跳转到普通H5页面（kg.normal_h5）=====
fun Pager.openNormalH5(url: String, pageParams: Map<String, String?>? = null) {
    KLog.d("PageOpenHelper", "跳转到网页，URL: $url, 额外参数: $pageParams")
    if (url.isEmpty()) {
        KLog.d("PageOpenHelper", "跳转到网页，URL为空")
        return
    }

    val venusModule = getKKCylevelModule()
    val bundleData = JsonObject2().apply {
        put("url", url)
        put("pageParams", pageParams)
    }
    // Sends the url as given, without the hide-bar parameters that openH5Page appends.
    venusModule.openNativePage("kg.normal_h5", bundleData)
}

/**
 * 在跳转原生前尝试走 deeplink://。
 *
 * 仅处理 cmd 为 1110014 的场景，例如“我的”Tab 下各入口通过 cmd + jsonStr 做单独跳转。
 */
private fun Pager.tryOpenDeeplink(url: String): Boolean {
    // Returning false lets openNativePage continue with its normal route.
    if (!url.startsWith("deeplink://")) return false

    return try {
        val deeplinkJson = url.removePrefix("deeplink://")
        // The text after the prefix must parse as a JSON object. Parse errors are caught below and
        // turned into false.
        val json = JsonObject2(deeplinkJson)
        val cmd = json.getInt("cmd", 0)
        // Deeplinks with any other cmd, or with none (default 0), are left to the caller.
        if (cmd != 1110014) return false

        // jsonStr 可能是对象，也可能是 JSON 字符串，这里统一转为 JsonObject2。
        val jsonStr = json.optJsonObject("jsonStr")
            ?: json.getString("jsonStr", "").takeIf { it.isNotEmpty() }?.let { jsonStr ->
                JsonObject2(jsonStr)
            } ?: JsonObject2()
        // A jsonStr string that is not valid JSON throws into the catch before this call, so the
        // generic route runs instead.
        getKKCylevelModule().openDeeplinkPage(jsonStr)
        true
    } catch (t: Throwable) {
        KLog.e("PageOpenHelper", "解析我的 Tab 跳转参数失败: $url, error=$t")
        false
    }
}
