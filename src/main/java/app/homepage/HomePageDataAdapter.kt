/*
 * Turns a home-page response into a flat list of UI card models. convertResponse walks the shelves
 * in order and passes each one to convertShelf. convertShelf branches on the shelf layout, then on
 * the style of the first niche, and hands off to one style-specific converter. Layout and style
 * are uppercased before matching, so letter case in the response does not matter; an unknown value
 * is logged at debug level and produces no card. Each converter copies the shelf id and ocsVersion
 * into its model, and several read "nextpage" and "scene_args" from the niche extInfo map as
 * optional strings.
 */
package app.homepage

import app.bridge.modules.KkLogger
import app.bridge.modules.LogLevel
import app.bridge.modules.ModuleName
import kotlin.Pair

// ============================================================================
// 数据转换类
// ============================================================================

/**
 * 将接口返回的 HomePageData 转换为前端 UI 使用的 CardModel 列表。
 * 
 * 这是后端数据到前端 UI 模型的适配层，负责：
 * 1. 解析不同 layout 和 style 的 NicheItem
 * 2. 将其转换为对应的 CardModel（如 JalmeRexModel, PlaylistCardModel 等）
 * 3. 处理数据类型映射和字段提取
 */
object HomePageDataAdapter {

    /**
     * 将和测服概念层转换为卡片模型列表
     * 
     * 转换规则：
     *   - HORIZONTAL 的单一层卡片，直接使用层标题
     *   - HORIZONTAL 的多卡片卡片，直接使用层标题，仅显示主标题
     *   - VERTICAL 的卡片，使用层标题
     *   - SINGLE 的卡片，使用层标题
     * 
     * @param shelf 概念层数据
     * @return 转换后的卡片模型列表
     */
    private fun convertShelf(shelf: ShelfItem): List<CardModel> {
        // Holds the cards for one shelf. HORIZONTAL and SINGLE add at most one card, a VERTICAL
        // RANK_LIST adds one, and a VERTICAL FEEDS shelf adds two.
        val cards = mutableListOf<CardModel>()
        
        when (shelf.layout.uppercase()) {
            "HORIZONTAL" -> {
                // An empty niche list ends the HORIZONTAL branch with no card. Only the first
                // niche's style picks the converter, but PLAYLIST_CARD and RADIO_LIST then read
                // every niche of the shelf.
                val niche = shelf.nicheList.firstOrNull() ?: return cards
                
                // 特殊处理 RADIO_LIST: 内部有多个 niche，需要遍历处理
                if (niche.style.uppercase() == "RADIO_LIST") {
                    // RADIO_LIST 直接调用专门的转换函数，它会处理所有 niche
                    val radioCard = convertRadioList(shelf)
                    if (radioCard != null) {
                        cards.add(radioCard)
                    }
                } else {
                    // 单个卡片层：直接使用层数据转换
                    val card = convertHorizontalItem(shelf, niche)
                    if (card != null) {
                        cards.add(card)
                    }
                }
            }
            "VERTICAL" -> {
                // 多卡片层：直接使用层标题
                if (shelf.nicheList.isNotEmpty()) {
                    // The list returned for VERTICAL is added in its own order, so for FEEDS the
                    // tab list card comes before its content card.
                    convertVerticalShelf(shelf)?.let { cards.addAll(it) }
                }
            }
            "SINGLE" -> {
                // SINGLE 层：ICON_LIST / BANNER_LIST / SEARCH_BAR，直接使用层标题
                val niche = shelf.nicheList.firstOrNull()
                // If a SINGLE shelf has no niches, a search bar card with an empty hot-word list
                // is still produced, whatever the shelf was meant to show.
                if (niche != null) {
                    convertSingleItem(shelf, niche)?.let { cards.add(it) }
                } else {
                    // niche_list 为空但层存在，直接使用层标题
                    cards.add(convertSearchBar(shelf,null))
                }
            }
            else -> {
                // An unknown layout returns an empty list, so the shelf is left out of the page
                // and only a debug log records it.
                logDebug(
                    msg = "未知的 layout 类型: ${shelf.layout}",
                )
            }
        }
        
        return cards
    }
    
    /**
     * 转换 HORIZONTAL 类型的单个或多个卡片（单卡片），不对层本身做特殊检查
     * 
     * @param shelf 概念层（提供 title）
     * @param niche 第一个内容层（提供 style 和 card_list）
     * @return 转换后的卡片模型
     */
    private fun convertHorizontalItem(shelf: ShelfItem, niche: NicheItem): CardModel? {
        // SONG_LIST gets the shelf title and empty content. PLAYLIST_CARD builds one editor-pick
        // card per niche instead. The RADIO_LIST case is caught earlier in convertShelf, so this
        // branch only returns null.
        return when (niche.style.uppercase()) {
            "WRITING" -> convertWriting(shelf, niche)
            "FEATURED_SONG_LIST" -> convertFeaturedSongList(shelf, niche)
            "SONG_LIST" -> convertToEditorPickCard(
                shelf = shelf,
                niche = niche,
                title = shelf.title,
                content = ""
            )
            "PLAYLIST_CARD" -> convertPlaylistCard(shelf)
            "RADIO_LIST" -> {
                // RADIO_LIST 应该在 convertShelfToCards 中特殊处理，这里作为兜底
                logDebug(
                    msg = "RADIO_LIST 应该在 convertShelfToCards 中处理",
                )
                null
            }
            else -> {
                logDebug(
                    msg = "layout=HORIZONTAL 下未知的 style: ${niche.style}"
                )
                null
            }
        }
    }
    
    /**
     * 转换 SINGLE 类型的单个卡片（ICON_LIST / BANNER_LIST / SEARCH_BAR），不对层本身做特殊检查
     * 
     * 允许层名称为空，卡片的显示名称使用 title 字段
     * 
     * @param shelf 概念层（提供 title）
     * @param niche 第一个内容层（提供 style 和 card_list）
     * @return 转换后的卡片模型
     */
    private fun convertSingleItem(shelf: ShelfItem, niche: NicheItem): CardModel? {
        // Any other style gives null, and the SINGLE shelf then contributes no card.
        return when (niche.style.uppercase()) {
            "ICON_LIST" -> convertIconList(shelf, niche)
            "BANNER_LIST" -> convertBannerList(shelf, niche)
            "SEARCH_BAR" -> convertSearchBar(shelf, niche)
            else -> {
                logDebug(
                    msg = "layout=SINGLE 下未知的 style: ${niche.style}"
                )
                null
            }
        }
    }
    
    /**
     * 转换 VERTICAL 类型的多个卡片（多卡片）
     * 
     * @param shelf 包含多个内容层的概念层
     * @return 转换后的卡片模型列表，如果层为空或层数据不完整则返回 null
     */
    private fun convertVerticalShelf(shelf: ShelfItem): List<CardModel>? {
        val nicheList = shelf.nicheList
        // convertShelf already checks for an empty niche list, so this guard only matters for
        // other callers.
        if (nicheList.isEmpty()) {
            return null
        }
        
        // VERTICAL 按第一个 niche 的 style 转换
        val firstNiche = nicheList.first()
        // Only the first niche's style is checked. Both converters then map every niche, whatever
        // each niche's own style is.
        val card = when (firstNiche.style.uppercase()) {
            "RANK_LIST" -> convertRankList(shelf) // 传入 shelf 以便使用 shelf.title
            "FEEDS" -> convertFeedsList(shelf)
            else -> {
                logDebug(
                    msg = "layout=VERTICAL 下未知的 style: ${firstNiche.style}"
                )
                null
            }
        }
        return card
    }

    private fun convertBannerList(shelf: ShelfItem, niche: NicheItem): BannerCardModel? {
        // The index is the card's position in cardList, and every card is kept. If no action has
        // jumpType 1, jumpUrl is "" and the type is "native". A scheme that begins with "http",
        // such as an https URL, gives "h5".
        val bannerItems = niche.cardList.mapIndexed { index, card ->
            // 查找 jump_type=1 的 jump_action，fallback 到 null
            val jumpAction = card.jumpActionList?.firstOrNull { it.jumpType == 1 }
            // cardtype 判定：http 开头 → "h5"，其他 → "native"
            val cardType = jumpAction?.scheme?.let {
                if (it.startsWith("http")) "h5" else "native"
            } ?: "native"
            BannerItem(
                id = card.id,
                index = index,
                posterUrl = card.coverpic,
                jumpType = cardType,
                jumpUrl = jumpAction?.scheme ?: "",
                title = card.title
            )
        }
        
        return BannerCardModel(
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            bannerItems = bannerItems
        )
    }

    private fun convertToEditorPickCard(
        shelf: ShelfItem,
        niche: NicheItem,
        title: String,
        content: String
    ): EditorPickCardModel {
        logDebug("convertToEditorPickCard: niche=$niche")
        // mapNotNull drops each card for which toCardItem yields null.
        val editorPickItems = niche.cardList.mapNotNull { it.toCardItem() }
        
        // 从 niche ext_info 中获取分页信息
        val nextPage = niche.extInfo?.get("nextpage") as? String
        val sceneArgs = niche.extInfo?.get("scene_args") as? String
        
        return EditorPickCardModel(
            title = title,
            content = content,
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            editorPickItems = editorPickItems,
            nextPage = nextPage,
            sceneArgs = sceneArgs,
            nicheId = niche.id,
            bgpic = niche.bgpic,
            tabGroup = shelf.tabGroup
        )
    }

    private fun convertFeaturedSongList(shelf: ShelfItem, niche: NicheItem): FeaturedSongModel {
        val featuredSongItems = niche.cardList.mapNotNull { it.toCardItem() }
        
        // 从 niche ext_info 中获取分页信息
        val nextPage = niche.extInfo?.get("nextpage") as? String
        val sceneArgs = niche.extInfo?.get("scene_args") as? String
        
        return FeaturedSongModel(
            title = shelf.title,
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            featuredSongItems = featuredSongItems,
            nextPage = nextPage,
            sceneArgs = sceneArgs
        )
    }

    private fun convertIconList(shelf: ShelfItem, niche: NicheItem): JalmeRexModel {
        // The action is the first one in list order whose type is 1 or 4–6, so it is not a
        // priority fallback. For example, actions [type 5, type 1] select type 5. The lambda never
        // returns null, so every card is kept.
        val kingItems = niche.cardList.mapNotNull { card ->
            // 查找 jump_type=1 的 jump_action，fallback 到 jump_type=4/5/6
            val jumpAction = card.jumpActionList?.firstOrNull { 
                it.jumpType == 1 || it.jumpType in 4..6 
            }
            
            // 检查封面图片
            val coverPic = if (card.coverpic.isNullOrEmpty()) null else card.coverpic
            
            // cardtype 映射：1/其他 → "native"/"h5", 4 → "player", 5 → "rank", 6 → "playlist"
            val cardType = when (jumpAction?.jumpType) {
                // Types 4–6 map straight to a name. For type 1, or when no action matched, the
                // scheme decides: "http…" gives "h5", and anything else, including no action,
                // gives "native" with jumpUrl "" and extInfo null.
                4 -> "player"
                5 -> "rank"
                6 -> "playlist"
                else -> {
                    // 其他情况根据 scheme 判定
                    if (jumpAction?.scheme?.startsWith("http") == true) "h5" else "native"
                }
            }
            
            KingItem(
                id = card.id.toString(),
                iconUrl = coverPic,
                iconType = card.iconType,
                title = card.title,
                jumpType = cardType,
                jumpUrl = jumpAction?.scheme ?: "",
                extInfo = jumpAction?.extInfo
            )
        }
        
        return JalmeRexModel(
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            kingItems = kingItems
        )
    }

    private fun convertPlaylistCard(shelf: ShelfItem): PlaylistCardModel {
        // Each niche becomes an EditorPickCardModel titled by the niche title, with its subtitle
        // as content, whatever that niche's style is.
        val playlistItems = shelf.nicheList.map { niche ->
            convertToEditorPickCard(
                shelf = shelf,
                niche = niche,
                title = niche.title,
                content = niche.subtitle
            )
        }
        
        return PlaylistCardModel(
            title = shelf.title, // 使用层标题
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            playlistItems = playlistItems
        )
    }
    
    private fun convertRadioList(shelf: ShelfItem): RadioListCardModel? {
        if (shelf.nicheList.isEmpty()) {
            return null
        }
        
        // map keeps the size, so each niche yields exactly one RadioItem, with its numeric id
        // turned into a string.
        val radioItems = shelf.nicheList.map { niche ->
            val nextPage = niche.extInfo?.get("nextpage") as? String
            val sceneArgs = niche.extInfo?.get("scene_args") as? String
            RadioItem(
                radioId = niche.id.toString(),
                title = niche.title,
                bgpic = niche.bgpic, // 使用 bgpic 字段作为电台封面
                cardList = niche.cardList.mapNotNull { it.toCardItem() },
                nextPage = nextPage,
                sceneArgs = sceneArgs
            )
        }
        if (radioItems.isEmpty()) {
            logDebug("convertToRadioListCard: radioItems 为空")
            return null
        }
        return RadioListCardModel(
            title = shelf.title, // 使用层标题
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            radioItems = radioItems
        )
    }

    private fun convertRankList(shelf: ShelfItem): List<CardModel> {
        // Each niche becomes one RankingList. Its description, update time and tips come from the
        // first sub-rank entry only, while the full sub-rank list is passed through as well.
        val rankingLists = shelf.nicheList.map { niche ->
            // 提取 sub_rank_list 的第一项相关数据
            val firstSubRank = niche.subrankList?.firstOrNull()
            
            RankingList(
                listId = niche.id.toString(),
                title = niche.title,
                items = niche.cardList.mapNotNull { card ->
                    val song = card.songs?.firstOrNull()
                        ?: return@mapNotNull null
                    
                    val author = song.authors?.firstOrNull() ?: AuthorInfo2()
                    val rankSort = card.rankSort ?: 0  // 提供默认值，如果为 null 则使用 0
                    // Cards with no first song were skipped just above. A missing author falls
                    // back to a default AuthorInfo2. The rank label is empty unless rankSort is
                    // positive: rankSort 3 gives "3", and null or 0 gives "".
                    RankingItem(
                        songInfo = song.toTrackInfo(),
                        authorInfo = AuthorDisplayInfo(
                            authorId = author.id,
                            authorName = author.name,
                            authorAvatar = author.iconPic
                        ),
                        songId = song.id,
                        rank = if (rankSort>0) "$rankSort" else "",
                        rankSort = rankSort,
                        rankDelta = card.rankDelta ?: "",
                        rankType = card.rankType ?: ""
                    )
                },
                subRankStyle = niche.subrankStyle,
                desc = firstSubRank?.desc,
                updateTime = firstSubRank?.update_time,
                updateTips = firstSubRank?.update_tips,
                subRankInfo = niche.subrankList,
                nextPage = niche.extInfo?.get("nextpage") as? String
                
            )
        }
        // Wrapped in a one-element list so the result fits the List type that convertVerticalShelf
        // returns.
        return listOf(
            RankingCardModel(
                title = shelf.title, // 使用层标题
                shelfId = shelf.id,
                version = shelf.ocsVersion,
                rankingLists = rankingLists
            )
        )
    }

    private fun convertFeedsList(shelf: ShelfItem): List<CardModel> {
        val cards = mutableListOf<CardModel>()
        
        // 1. 生成 RecommendedTabListCardModel
        val recommendTags = shelf.nicheList.mapIndexed { index, niche ->
            RecommendTag(
                tagId = niche.id.toString(),
                name = niche.title,
                isSelected = index == 0  // 默认第一个选中
            )
        }
        cards.add(
            RecommendTabListCardModel(
                title = shelf.title,
                shelfId = shelf.id,
                version = shelf.ocsVersion,
                recommendTags = recommendTags
            )
        )
        
        // 2. 生成 RecommendContentCard
        val recommendItemsByTag = shelf.nicheList.map { niche ->
            val items = niche.cardList.mapNotNull { card ->
                val song = card.songs?.firstOrNull() ?: return@mapNotNull null
                val author = song.authors?.firstOrNull() ?: AuthorInfo2()
                RecommendItem(
                    songInfo = song.toTrackInfo(),
                    authorInfo = AuthorDisplayInfo(
                        authorId = author.id,
                        authorName = author.name,
                        authorAvatar = author.iconPic
                    ),
                    hot = song.hot
                )
            }
            // Each niche's paging values travel with its own list, so paging can go on per tag.
            val nextPage = niche.extInfo?.get("nextpage") as? String
            val sceneArgs = niche.extInfo?.get("scene_args") as? String
            
            // Items are grouped into rows of two. For example, 5 items give 3 pairs, and the last
            // pair has null as its second value.
            RecommendListCard(
                items = items.pairHeadWithTail(),
                nextPage = nextPage,
                topicId = niche.id.toString(),
                sceneArgs = sceneArgs
            )
        }
        cards.add(
            RecommendContentCard(
                shelfId = shelf.id,
                version = shelf.ocsVersion,
                recommendItemsByTag = recommendItemsByTag
            )
        )
        
        return cards
    }

    private fun convertSearchBar(shelf: ShelfItem, niche: NicheItem?): SearchBarCardModel {
        // 从 niche.searchResult.hotSearch.words 提取热搜词
        val hotSearchWords = niche?.searchResult?.hotSearch?.words ?: emptyList()
        
        return SearchBarCardModel(
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            hotSearchWords = hotSearchWords
        )
    }
    
    private fun convertWriting(shelf: ShelfItem, niche: NicheItem): WriteForCardModel {
        // Cards whose first template entry is missing are dropped. The button text falls back to
        // the default when there is no action with jumpType 2 or its buttonTitle is null. The full
        // action list is kept on each item.
        val writeForItems = niche.cardList.mapNotNull { card ->
            // 从 template_info 提取 template_id
            val templateId = card.templateInfo?.firstOrNull()?.id ?: return@mapNotNull null
            
            // 查找 jump_type=2 的 jump_action 用于 buttonTitle
            val jumpAction = card.jumpActionList?.firstOrNull { it.jumpType == 2 }
            
            WriteForItem(
                ideaId = templateId,
                posterUrl = card.coverpic,
                title = card.subtitle, // model 的 title 对应 card 的 subtitle
                description = card.subtitle, // model 的 content 对应 card 的 subtitle
                users = card.users ?: emptyList(),
                hot = card.title, // model 的 nickname 对应 card 的 title
                buttonText = jumpAction?.buttonTitle ?: "去制作",
                jumpActionList = card.jumpActionList
            )
        }
        val sceneArgs = niche.extInfo?.get("scene_args") as? String
        return WriteForCardModel(
            title = shelf.title, // model 的顶级 title 对应 shelf 的 title
            shelfId = shelf.id,
            version = shelf.ocsVersion,
            writeForItems = writeForItems,
            sceneArgs = sceneArgs,
            tabGroup = shelf.tabGroup
        )
    }

    // 每两个元素组成一对，奇数个时最后一对的第二项为 null
    private fun <T> List<T>.pairHeadWithTail(): List<Pair<T, T?>> {
        // chunked(2) never yields an empty chunk, so it[0] always exists. [a,b,c] becomes
        // [(a,b),(c,null)], and an empty list stays empty.
        return this.chunked(2) { Pair(it[0], it.getOrNull(1)) }
    }
    
    /**
     * All adapter logs use the TING module and a fixed tag, so they can be filtered together.
     */
    fun logDebug(msg: String) {
        KkLogger.printLog(
            module = ModuleName.TING,
            level = LogLevel.DEBUG,
            tag = "HomePageDataAdapter",
            msg = msg,
        )
    }
    
    fun logError(msg: String) {
        KkLogger.printLog(
            module = ModuleName.TING,
            level = LogLevel.ERROR,
            tag = "HomePageDataAdapter",
            msg = msg,
        )
    }

    /**
     * 适配和测服返回数据到 HomePage 的 CardModel 模型列表
     */
    fun convertResponse(response: HomePageResponse): List<CardModel> {
        // A null data field is logged at error level with status and errmsg, and the result is an
        // empty list, so callers get the same value for a failed request and for a page with no
        // shelves.
        val data = response.data
        if (data == null) {
            logError(
                msg = "接口返回失败: status=${response.status}, errmsg=${response.errmsg}",
            )
            return emptyList()
        }

        val cards = mutableListOf<CardModel>()
        // Cards keep shelf order, and within each shelf they keep the order the converter added
        // them.
        data.shelfList.forEach { shelf ->
            cards.addAll(convertShelf(shelf))
        }
        return cards
    }
}
