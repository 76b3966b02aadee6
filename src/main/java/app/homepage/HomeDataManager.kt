/*
 * Finds specific home-page cards (editor picks, playlist items, ranking and search bar) for
 * pagers. It looks first in the in-memory card list and otherwise parses the JSON string stored
 * under the MMKV key "homepage_lastest" through HomePageJsonParser and then HomePageDataAdapter.
 * Fallback results are never stored, so each miss in memory re-reads and re-parses that text. It
 * also drops banner cards when a config switch is "1".
 */
package app.homepage

import app.bridge.modules.KkLogger
import app.bridge.modules.LogLevel
import app.bridge.modules.ModuleName
import app.pager.getBridgeModule2
import com.tencent.kuikly.core.pager.a_2
import org.json.JSONException as JsonException
import json.JsonObject2 as JsonObject
import jalderel.bridge2.getKKCylevelModule

/**
 * 首页数据管理器
 * 提供数据解析和内存缓存，供各 Pager 查找目标卡片
 */
object HomeDataManager {
    /**
     * Read-only from outside; it is null until the first updateModel call, so earlier lookups
     * always use the stored fallback.
     */
    var model: CardList? = null
        private set

    /**
     * 从 JsonObject 解析全部卡片列表并转换为模型，不赋值给 model。
     */
    private fun parseCards(response: JsonObject): List<CardModel> {
        val rootResponse = HomePageJsonParser.parseResponse(response)
        logDebug("JSON 解析完成: status=${rootResponse.status}")
        val cardModels = HomePageDataAdapter.convertResponse(rootResponse)
        logDebug("数据转换完成: 共 ${cardModels.size} 个卡片")
        return cardModels
    }

    /**
     * 查找目标卡片
     * 内存中没有时，从本地缓存数据解析后再查找
     */
    fun findPlayListItem(pager: a_2, id: Int = 0, playListId: Int = 0): EditorPickCardModel? {
        // Stays null unless a branch finds a match, and a null here triggers the stored-data
        // fallback below.
        var result: EditorPickCardModel? = null
        model?.run {
            // A positive playListId means a nested lookup: the playlist card whose shelfId equals
            // id, then its item whose nicheId equals playListId; e.g. id=3, playListId=12 returns
            // item 12 of shelf 3, or null if either is absent.
            if (playListId > 0) {
                result = this.cardModels
                    .filterIsInstance<PlaylistCardModel>()
                    .firstOrNull { it.shelfId == id }
                    ?.playlistItems
                    ?.firstOrNull { it.nicheId == playListId }
            } else if (id == 0) {
                // id 0 without a playlist selects the first editor-pick card regardless of shelf.
                result = this.cardModels
                    .filterIsInstance<EditorPickCardModel>()
                    .firstOrNull()
            } else {
                // Scans every card without stopping, so when several editor-pick cards share the
                // shelfId the last one wins.
                this.cardModels.forEach {
                    if (it.shelfId == id && it is EditorPickCardModel) {
                        result = it
                    }
                }
            }
        }
        // Also reached when the in-memory model exists but has no match.
        if (result == null) {
            // The null default separates a missing entry from one that is stored but empty.
            val str = pager.getBridgeModule2().getMmkvString("homepage_lastest", null)

            // A missing entry returns null without logging.
            if (str == null) {
                return result
            }

            if (str.isEmpty()) {
                logError("本地数据为空或读取失败")
                return result
            }
            val json = JsonObject(str)
            // The parsed list serves only this lookup. There is no id 0 branch here, so id 0
            // matches only editor-pick cards whose shelfId is 0.
            parseCards(json).run {
                if (playListId > 0) {
                    result = filterIsInstance<PlaylistCardModel>()
                        .firstOrNull { it.shelfId == id }
                        ?.playlistItems
                        ?.firstOrNull { it.nicheId == playListId }
                } else {
                    forEach {
                        if (it.shelfId == id && it is EditorPickCardModel) {
                            result = it
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * 查找首个排行榜卡片
     * 内存中没有时，从本地缓存数据解析后再查找
     */
    fun findFirstRankingCard(pager: a_2): RankingCardModel? {
        var result: RankingCardModel? = null

        // Takes the first ranking card in list order; the stored fallback applies the same
        // first-match rule.
        model?.run {
            result = cardModels.filterIsInstance<RankingCardModel>()
                .firstOrNull()
        }
        if (result == null) {
            val str = pager.getBridgeModule2().getMmkvString("homepage_lastest", null)

            if (str == null) {
                return result
            }

            if (str.isEmpty()) {
                logError("本地数据为空或读取失败")
                return result
            }
            val json = JsonObject(str)


            parseCards(json).run {
                result = filterIsInstance<RankingCardModel>().firstOrNull()
            }
        }
        return result
    }

    /**
     * 查找首个搜索框卡片
     * 内存中没有时，从本地缓存数据解析后再查找
     */
    @Throws(JsonException::class)
    fun findFirstSearchBarCard(pager: a_2): SearchBarCardModel? {
        // The annotation declares that JsonException may reach the caller, since the stored text
        // is parsed without a catch.
        var result: SearchBarCardModel? = null

        model?.run {
            result = cardModels.filterIsInstance<SearchBarCardModel>()
                .firstOrNull()
        }
        if (result == null) {
            val str = pager.getBridgeModule2().getMmkvString("homepage_lastest", null)

            if (str == null) {
                return result
            }

            if (str.isEmpty()) {
                logError("本地数据为空或读取失败")
                return result
            }
            val json = JsonObject(str)

            parseCards(json).run {
                result = filterIsInstance<SearchBarCardModel>().firstOrNull()
            }
        }
        return result
    }

    /**
     * 滤除 banner 卡片
     * 当配置开关为 1 时，移除 banner 卡片
     */
    fun filterBannerCards(pager: a_2, cardList: List<CardModel>): List<CardModel> {
        val globalSwitch = pager.getKKCylevelModule().getConfigForKey("listen.switchparam.global_in_chk")

        // Only the exact string "1" enables filtering.
        if (globalSwitch == "1") {
            val filteredList = cardList.filter { card ->
                card.cardType != "banner"
            }
            logDebug("config 开关为 1，已移除 banner 卡片，剩余 ${filteredList.size} 个卡片")
            return filteredList
        }

        // Any other value, including null, returns the list that was passed in rather than a
        // filtered one.
        return cardList
    }

    fun logDebug(msg: String) {
        KkLogger.printLog(ModuleName.TING, LogLevel.DEBUG, "HomeDataManager", msg)
    }

    fun logError(msg: String) {
        KkLogger.printLog(ModuleName.TING, LogLevel.ERROR, "HomeDataManager", msg)
    }

    /**
     * Replaces the whole in-memory list, which later find calls search before falling back to
     * stored data.
     */
    fun updateModel(model: CardList) {
        this.model = model
    }
}
