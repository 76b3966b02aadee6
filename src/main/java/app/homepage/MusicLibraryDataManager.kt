/*
 * Looks up editor-pick and ranking cards for the homepage, first in an in-memory list filled by
 * setModels, then in models rebuilt from a stored JSON string read through the pager's bridge
 * module. Each lookup tries the most specific match first and falls back to broader ones. The
 * stored data is parsed again on every cache miss and is never written back to the cache.
 */
package app.homepage

import app.bridge.modules.KkLogger
import app.bridge.modules.LogLevel
import app.bridge.modules.ModuleName
import app.pager.getBridgeModule2
import com.tencent.kuikly.core.pager.a_2
import json.JsonObject2

/**
 * Singleton caching homepage CardModels, falling back to the locally stored
 * music library data when a card is not in the cache.
 */
object MusicLibraryDataManager {
    private var cachedModels: List<CardModel> = emptyList()

    fun setModels(models: List<CardModel>) {
        // Keeps a copy made by toList, so later changes to the caller's list do not alter the
        // cache.
        cachedModels = models.toList()
    }

    fun getEditorPickItem(
        pager: a_2,
        id: Int,
        playListId: Int,
    ): EditorPickCardModel? = findEditorPickItem(cachedModels, id, playListId)
        ?: findEditorPickItem(loadLocalModels(pager), id, playListId)

    fun getRankCard(
        pager: a_2,
        shelfId: Int,
        rankId: String,
    ): RankingCardModel? = findRankCard(cachedModels, shelfId, rankId)
        ?: findRankCard(loadLocalModels(pager), shelfId, rankId)

    private fun findEditorPickItem(
        models: List<CardModel>,
        id: Int,
        playListId: Int,
    ): EditorPickCardModel? {
        // A positive playListId searches inside the playlist card on shelf id, for example shelf 3
        // and item 7, and returns null if either is missing instead of trying the rules below.
        if (playListId > 0) {
            return models.filterIsInstance<PlaylistCardModel>()
                .firstOrNull { it.shelfId == id }
                ?.playlistItems
                ?.firstOrNull { it.nicheId == playListId }
        }

        // Any nonzero id, including a negative one, selects by shelf; zero takes the first
        // editor-pick card.
        if (id != 0) {
            return models.filterIsInstance<EditorPickCardModel>()
                .firstOrNull { it.shelfId == id }
        }

        return models.filterIsInstance<EditorPickCardModel>().firstOrNull()
    }

    private fun findRankCard(
        models: List<CardModel>,
        shelfId: Int,
        rankId: String,
    ): RankingCardModel? {
        val rankCards = models.filterIsInstance<RankingCardModel>()
        // For shelfId 5 and rankId "12", the order is: the card on shelf 5 that holds list 12,
        // then any card holding 12, then shelf 5, then the first ranking card.
        if (rankId.isNotBlank()) {
            rankCards.firstOrNull { shelfId > 0 && it.shelfId == shelfId && it.matchesRankId(rankId) }?.let { return it }
            rankCards.firstOrNull { it.matchesRankId(rankId) }?.let { return it }
        }
        if (shelfId > 0) {
            rankCards.firstOrNull { it.shelfId == shelfId }?.let { return it }
        }
        return rankCards.firstOrNull()
    }

    private fun RankingCardModel.matchesRankId(listId: String): Boolean = getRankingLists().any { item ->
        item.listId == listId || item.subRankInfo?.any { sub -> sub.id.toString() == listId } == true
    }

    private fun loadLocalModels(pager: a_2): List<CardModel> {
        var models: List<CardModel> = emptyList()
        val json = pager.getBridgeModule2().getMmkvString("musiclibrary_lastest", null)
        // A null value returns the empty list without logging, and an empty string logs an error.
        // Any other value is parsed and converted, and parse errors are not caught here.
        if (json != null) {
            if (json.isEmpty()) {
                logError("乐库本地数据为空或读取失败")
            } else {
                models = HomePageDataAdapter.convertResponse(
                    HomePageJsonParser.parseResponse(JsonObject2(json)),
                )
            }
        }
        return models
    }

    fun logDebug(msg: String) {
        KkLogger.printLog(
            ModuleName.TING,
            LogLevel.DEBUG,
            "MusicLibraryDataManager",
            msg,
        )
    }

    fun logError(msg: String) {
        KkLogger.printLog(
            ModuleName.TING,
            LogLevel.ERROR,
            "MusicLibraryDataManager",
            msg,
        )
    }
}
