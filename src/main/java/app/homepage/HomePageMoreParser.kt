/*
 * Turns a raw home-page JSON response for a "more" request into one page of shelf items or ranking
 * items, plus pagination state. Each public entry point runs HomePageJsonParser.parseResponse,
 * picks the shelf whose id matches shelfId and reads the cards of that shelf's first niche. It
 * reads the nextpage token separately, from the first shelf's first niche. Failures at any step
 * are logged through KkLogger and become empty results instead of exceptions, with hasMore false
 * and nextPage "0". The object holds no state, so calls can come in any order.
 */
package app.homepage

import app.bridge.modules.KkLogger
import app.bridge.modules.LogLevel
import app.bridge.modules.ModuleName
import json.JsonObject2

/**
 * HomePage更多（歌单）解析器
 * 负责解析首页"更多"页面的数据
 */
object HomePageMoreParser {

    /**
     * 解析加载更多结果
     * @param response HomePage响应对象
     * @param shelfId 货架ID
     * @return 加载更多结果对象
     */
    fun parseShelfMore(response: JsonObject2, shelfId: Int): LoadMoreResult {
        // Any exception, including one thrown while parsing the response, reaches the catch and
        // yields an empty page instead of propagating.
        return try {
            val homePageResponse = HomePageJsonParser.parseResponse(response)
            val parseResult = parseShelfSongs(homePageResponse, shelfId)
            val nextPage = extractNextPage(homePageResponse)
            // Paging continues only for a real token: "2" gives hasMore true, while null, empty or
            // "0" give false, and nextPage then falls back to "0".
            val hasMore = nextPage != null && nextPage.isNotEmpty() && nextPage != "0"

            logDebug( "hasMore: $hasMore")
            LoadMoreResult(
                items = parseResult.items,
                hasMore = hasMore,
                nextPage = nextPage ?: "0",
                sceneArgs = parseResult.sceneArgs
            )
        } catch (e: Exception) {
            logError("解析加载更多结果异常: ${e.message}")
            e.printStackTrace()
            // This fallback marks the last page, so callers that follow hasMore stop requesting
            // more.
            LoadMoreResult(
                items = emptyList(),
                hasMore = false,
                nextPage = "0",
                sceneArgs = null
            )
        }
    }

    /**
     * 解析排行榜加载更多结果
     * @param response HomePage响应对象
     * @param shelfId 货架ID
     * @param rankType 排行榜类型，用于从subrank_list获取正确的sceneArgs
     * @return 排行榜加载更多结果对象
     */
    fun parseRankMore(
        response: JsonObject2,
        shelfId: Int,
        rankType: String?
    ): LoadMoreRankResult {
        return try {
            val homePageResponse = HomePageJsonParser.parseResponse(response)
            val parseResult = parseRankSongs(homePageResponse, shelfId, rankType)
            val nextPage = extractNextPage(homePageResponse)
            // Same rule as the shelf path: hasMore false together with nextPage "0" signals the
            // end.
            val hasMore = nextPage != null && nextPage.isNotEmpty() && nextPage != "0"

            LoadMoreRankResult(
                items = parseResult.items,
                hasMore = hasMore,
                nextPage = nextPage ?: "0",
                sceneArgs = parseResult.sceneArgs
            )
        } catch (e: Exception) {
            logError("解析排行榜加载更多结果异常: ${e.message}")
            e.printStackTrace()
            LoadMoreRankResult(
                items = emptyList(),
                hasMore = false,
                nextPage = "0",
                sceneArgs = null
            )
        }
    }

    /**
     * 解析货架歌曲数据（用于"更多"页面）
     * @param response HomePage响应对象
     * @param shelfId 货架ID
     * @return 解析结果，包含歌曲列表和sceneArgs
     */
    private fun parseShelfSongs(response: HomePageResponse, shelfId: Int): ParseResult<EditorPickItem> {
        return try {
            // A missing data block means there is nothing to parse, whatever the status value is.
            if (response.data == null) {
                logError("响应状态异常: status=${response.status}")
                return ParseResult(emptyList(), null)
            }

            // The shelf is matched by id here, unlike extractNextPage, which always reads the
            // first shelf.
            val shelf = response.data.shelfList.find { it.id == shelfId }
            if (shelf == null) {
                logError("未找到 shelfId=$shelfId 的 shelf")
                return ParseResult(emptyList(), null)
            }

            // Only the first niche of the shelf is read, and any later niches are ignored.
            val niche = shelf.nicheList.firstOrNull()
            if (niche == null) {
                logError("未找到 niche_list")
                return ParseResult(emptyList(), null)
            }

            // 解析所有歌曲
            val songs = mutableListOf<EditorPickItem>()
            val cardList = niche.cardList

            for (card in cardList) {
                // Cards whose conversion yields null are dropped, so the item count can be smaller
                // than the card count.
                val editorPickItem = card.toCardItem()
                if (editorPickItem != null) {
                    songs.add(editorPickItem)
                }
            }

            // 提取 sceneArgs
            val sceneArgs = niche.extInfo?.get("scene_args") as? String

            logDebug( "解析到 ${songs.size} 首歌曲, sceneArgs: $sceneArgs")

            // A scene_args value that is missing, not a String, or empty becomes null.
            ParseResult(songs, sceneArgs.takeIf { !it.isNullOrEmpty() })
        } catch (e: Exception) {
            logError("解析数据异常: ${e.message}")
            e.printStackTrace()
            ParseResult(emptyList(), null)
        }
    }

    /**
     * 解析排行榜数据
     * @param response HomePage响应对象
     * @param shelfId 货架ID
     * @param rankType 排行榜类型，用于从subrank_list获取正确的sceneArgs
     * @return 解析结果，包含歌曲列表和sceneArgs
     */
    private fun parseRankSongs(
        response: HomePageResponse,
        shelfId: Int,
        rankType: String?
    ): ParseResult<RankingItem> {
        // Uses the same guards as parseShelfSongs, and any failure returns an empty list with null
        // sceneArgs.
        return try {
            if (response.data == null) {
                logError("响应状态异常: status=${response.status}")
                return ParseResult(emptyList(), null)
            }

            val shelf = response.data.shelfList.find { it.id == shelfId }
            if (shelf == null) {
                logError("未找到 shelfId=$shelfId 的 shelf")
                return ParseResult(emptyList(), null)
            }

            val niche = shelf.nicheList.firstOrNull()
            if (niche == null) {
                logError("未找到 niche_list")
                return ParseResult(emptyList(), null)
            }

            val songs = mutableListOf<RankingItem>()
            val cardList = niche.cardList

            // 解析所有歌曲
            for (card in cardList) {
                // Each card adds at most one item, built from its first song, and cards without
                // songs are skipped.
                val firstSong = card.songs?.firstOrNull()
                if (firstSong != null) {
                    // When there are no authors, a default AuthorInfo2 fills the author fields.
                    val authors = firstSong.authors?.firstOrNull() ?: AuthorInfo2()
                    // A missing rankSort becomes 0, and the rank label appears only for positive
                    // values: rankSort 3 gives rank "3", while null gives rank "".
                    val quantitative = card.rankSort ?: 0
                    songs.add(
                        RankingItem(
                            songInfo = firstSong.toTrackInfo(),
                            authorInfo = AuthorDisplayInfo(
                                authorId = authors.id,
                                venusId = authors.venusId,
                                authorName = authors.name,
                                authorAvatar = authors.iconPic
                            ),
                            songId = firstSong.id,
                            rank = if(quantitative > 0) quantitative.toString() else "",
                            rankSort = quantitative,
                            rankDelta = card.rankDelta ?: "",
                            rankType = card.rankType ?: ""
                        )
                    )
                }
            }

            // 按 rankSort 排序
            val sortedSongs = songs.sortedWith(RankSongComparator())

            // 从 subrank_list 中根据 rankType 获取对应的 sceneArgs
            val sceneArgs = if (rankType != null && niche.subrankList != null) {
                // The first subrank whose rank_type equals rankType supplies sceneArgs; if none
                // matches or its sceneArgs is null, ext_info scene_args is used instead. For
                // example, rankType "hot" with subranks "new" and "hot" takes the "hot" entry.
                niche.subrankList.find { it.rank_type == rankType }?.sceneArgs ?.also {
                    logDebug("从 subrank_list 获取到 sceneArgs: $it")
                } ?: (niche.extInfo?.get("scene_args") as? String)
            } else {
                (niche.extInfo?.get("scene_args") as? String)
            }

            logDebug("解析到 ${sortedSongs.size} 首排行榜歌曲, sceneArgs: $sceneArgs")

            // An empty sceneArgs from either source ends up as null.
            ParseResult(sortedSongs, sceneArgs.takeIf { !it.isNullOrEmpty() })
        } catch (e: Exception) {
            logError("解析排行榜数据异常: ${e.message}")
            e.printStackTrace()
            ParseResult(emptyList(), null)
        }
    }

    /**
     * 从响应中提取 nextpage
     * @param response HomePage响应对象
     * @return nextpage字符串，如果没有则返回null
     */
    private fun extractNextPage(response: HomePageResponse): String? {
        return try {
            if (response.data == null) {
                logError("响应状态异常，无法获取nextpage: status=${response.status}")
                return null
            }

            // 获取第一个shelf（不按id匹配）
            val shelf = response.data.shelfList.firstOrNull()
            // The token comes from the first shelf and its first niche whatever shelfId was
            // requested, so token and items share a niche only when the requested shelf is listed
            // first.
            if (shelf == null) {
                logError("未找到无法获取shelf")
                return null
            }

            // 获取第一个niche（不按type匹配）
            val niche = shelf.nicheList.firstOrNull()
            if (niche == null) {
                logError("未找到 niche_list，无法获取nextpage")
                return null
            }

            // 从 ext_info 中获取 nextpage
            val nextPage = niche.extInfo?.get("nextpage") as? String
            // A nextpage that is absent, not a String, or empty yields null.
            nextPage.takeIf { !it.isNullOrEmpty() }
        } catch (e: Exception) {
            logError("获取nextpage异常: ${e.message}")
            e.printStackTrace()
            null
        }
    }

    /**
     * Debug and error lines share the TING module and the "HomePageMoreParse" tag.
     */
    fun logDebug(msg: String) {
        KkLogger.printLog(ModuleName.TING, LogLevel.DEBUG, "HomePageMoreParse", msg)
    }

    fun logError(msg: String) {
        KkLogger.printLog(ModuleName.TING, LogLevel.ERROR, "HomePageMoreParse", msg)
    }

    /**
     * 歌曲解析结果
     */
    private data class ParseResult<T>(
        val items: List<T>,
        val sceneArgs: String?
    )

    /**
     * 排行榜歌曲比较器
     */
    private class RankSongComparator : Comparator<RankingItem> {
        /**
         * Sorts by rankSort in ascending order, so items whose rankSort became 0 come first.
         * Because sortedWith is stable, equal values keep their card order.
         */
        override fun compare(o1: RankingItem, o2: RankingItem): Int {
            return compareValues(o1.rankSort, o2.rankSort)
        }
    }
}
