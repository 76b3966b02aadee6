/*
 * Builds the attribute-setup lambdas for the cards on the inspiration shelf: banner slider,
 * quick-access items, radio list, editor picks and ranking cards. Each card builder wraps its Attr
 * function in attr(...). Each Attr function casts the generic CardModel to its concrete model,
 * copies that model's data into the view state and attaches handlers. Most handlers first report a
 * trace event tagged with page "inspiration_shelf", then route through Song2 navigation methods or
 * PageOpenHelper. A builder must be paired with its matching card subtype, or the cast throws
 * ClassCastException.
 */
package inspiration

import app.bridge.modules.HrBridgeModule
import core.ConfigManager
import app.homepage.AuthorDisplayInfo
import app.homepage.BannerCardModel
import app.homepage.BannerItem
import app.homepage.CardModel
import app.homepage.EditorPickCardModel
import app.homepage.JalmeRexModel
import app.homepage.KingItem
import app.homepage.RadioItem
import app.homepage.RadioListCardModel
import app.homepage.RankingCardModel
import app.homepage.RankingList
import app.homepage.SongDisplayInfo
import homepage.collectMusicItems
import kotlin.math.max
import layout.BoxAttr
import app.webview.PageOpenHelper
import app.ranking.BannerBlock
import app.ranking.BannerSliderView
import app.ranking.CardGalleryPage
import app.ranking.EditorPickModel
import app.ranking.FeedCardView2
import ranking.KingCardPage
import ranking.KingItemsPage
import app.ranking.RadioListState
import app.ranking.RankingItemModel
import app.ranking.RankingListPage
import app.trace.TraceEvent
import trace.putParam
import trace.reportEvent
import trace.withPageSn
import app.ui.layout.ContainerView
import app.ui.layout.ScrollerItemAttr
import views.scrollEnable

/**
 * 灵感书架卡片容器：提供各类卡片的属性设置与点击、曝光上报
 */
class Song2 {
    /**
     * Top padding comes from the Song2 passed in, not from this instance. Turning clipping off
     * lets children draw outside the container's bounds.
     */
    fun ContainerAttrSetup(song: Song2): (BoxAttr.() -> Unit) {
        return {
            padding(top = song.sideInsetStatic)
            clipChildren(false)
            applyDefaultLayout()
            backgroundColor(0xFFF4F7FAL)
        }
    }

    /**
     * flex(1f) makes the scroller take the remaining space. Scrolling is on and the scroll
     * indicator is hidden.
     */
    fun StyleAttrSetup(): (ScrollerItemAttr.() -> Unit) {
        return {
            flex(1f)
            applyDefaultLayout()
            scrollEnable(true)
            showIndicator(false)
        }
    }

    /**
     * RadioList 卡片的点击处理
     */
    private fun RadioItemClick(song: Song2): (SongDisplayInfo, RadioItem) -> Unit {
        // The clicked song is played against a list of every song in the radio item's cards,
        // together with that item's scene arguments.
        return { songDisplayInfo, radioItem ->
            song.onRadioClickStatic(songDisplayInfo, radioItem.cardList.map { it.songInfo }, radioItem.sceneArgs)
        }
    }

    private fun RadioAuthorClick(song: Song2): (AuthorDisplayInfo) -> Unit {
        return { PageOpenHelper.openAuthorPage(song, it) }
    }

    private fun RadioListAttr(card: CardModel, song: Song2): RadioListState.() -> Unit {
        // The cast runs when the Attr function is called, so a wrong card type fails while the
        // card is being built, not later when a click happens.
        val radioCard = card as RadioListCardModel
        return {
            this.horizontalPadding(20f)
            this.verticalSpacing(10f)
            this.clipChildren(false)
            this.title = radioCard.title
            // addAll appends, so applying this lambda twice to the same state would duplicate the
            // items. KingAttr clears its list first.
            this.radioItems2.addAll(radioCard.radioItems)
            this.onItemAction = RadioItemClick(song)
            this.onSelect = RadioAuthorClick(song)
        }
    }

    private fun RadioListCardBuilder(card: CardModel, song: Song2): RankingListPage.() -> Unit {
        return { attr(RadioListAttr(card, song)) }
    }

    /**
     * Banner 卡片的点击与曝光上报
     */
    private fun BannerClick(song: Song2): (BannerItem) -> Unit {
        return {
            it.apply {
                // The nested putParam calls run innermost first. The event is element_click on
                // inspiration_shelf with element_id banner_inspiration, then sort_num, name and
                // content_id. sort_num is 1-based, so the banner at index 0 reports "1".
                reportEvent(
                    putParam(
                        putParam(
                            putParam(
                                putParam(
                                    withPageSn(
                                        TraceEvent("element_click"),
                                        "inspiration_shelf"
                                    ),
                                    "element_id",
                                    "banner_inspiration"
                                ),
                                "sort_num",
                                "${index + 1}"
                            ),
                            "name",
                            title
                        ),
                        "content_id",
                        "$id"
                    ),
                    song
                )
                // With a null jumpUrl, the safe call gives null, which is not equal to true, so a
                // null URL goes to openUrl.
                if (jumpUrl?.startsWith("deeplink://") == true)
                    PageOpenHelper.openDeepLink(song, jumpUrl)
                else PageOpenHelper.openUrl(
                    song,
                    jumpUrl
                )
            }
        }
    }

    /**
     * The exposure is reported only when the flag is true; callbacks with false are ignored.
     */
    private fun BannerExposure(song: Song2): (BannerItem, Boolean) -> Unit {
        return { bannerItem, exposed ->
            if (exposed)
                bannerItem.apply {
                    reportEvent(
                        putParam(
                            putParam(
                                putParam(
                                    putParam(
                                        withPageSn(
                                            TraceEvent(
                                                "element_exposure"
                                            ), "inspiration_shelf"
                                        ), "element_id", "banner_inspiration"
                                    ), "sort_num", "${index + 1}"
                                ), "name", title
                            ), "content_id", "$id"
                        ), song
                    )
                }
        }
    }

    private fun BannerAttr(card: CardModel, song: Song2): BannerBlock.() -> Unit {
        val bannerCard = card as BannerCardModel
        return {
            this.bannerItems = bannerCard.bannerItems
            this.onItemClick = BannerClick(song)
            this.onItemChecked = BannerExposure(song)
        }
    }

    private fun BannerCardBuilder(card: CardModel, song: Song2): BannerSliderView.() -> Unit {
        return { attr(BannerAttr(card, song)) }
    }

    /**
     * JalmeRex (快速入口) 的点击处理
     */
    private fun KingItemClick(song: Song2): (KingItem) -> Unit {
        return {
            // The quick-access click report carries only element_id and name, with no sort_num or
            // content_id.
            reportEvent(
                putParam(
                    putParam(
                        withPageSn(
                            TraceEvent("element_click"),
                            "inspiration_shelf"
                        ),
                        "element_id",
                        "btn_quick_access"
                    ),
                    "name",
                    it.title
                ),
                song
            )
            // Navigation runs after the report, so the event is sent even if opening the target
            // fails.
            song.onQuickAccessClickStatic(it)
        }
    }

    private fun KingAttr(card: CardModel, song: Song2): KingItemsPage.() -> Unit {
        val jalmeRex = card as JalmeRexModel
        return {
            this.clipChildren(false)
            // Clearing before addAll makes repeated application replace the items instead of
            // appending to them.
            this.itemList().clear()
            this.itemList().addAll(jalmeRex.kingItems)
            this.onItemClick(KingItemClick(song))
        }
    }

    private fun JalmeRexBuilder(card: CardModel, song: Song2): KingCardPage.() -> Unit {
        return { attr(KingAttr(card, song)) }
    }

    /**
     * EditorPickCard (官方推荐) 的点击处理
     */
    private fun EditorSongClick(song: Song2, card: CardModel): (SongDisplayInfo) -> Unit {
        return {
            // Unlike the other Attr functions, this cast runs inside the handler, so it happens
            // again on each click. The card's playlist is rebuilt by collectMusicItems each time.
            val editorPickCard = card as EditorPickCardModel
            song.onSongClickStatic(
                it,
                collectMusicItems(editorPickCard),
                editorPickCard.sceneArgs,
                editorPickCard.title
            )
        }
    }

    private fun EditorAuthorClick(song: Song2): (AuthorDisplayInfo) -> Unit {
        return { PageOpenHelper.openAuthorPage(song, it) }
    }

    private fun EditorMoreClick(song: Song2, card: CardModel): (() -> Unit) {
        // The "more" (refresh) handler passes the whole editor card, not a single item.
        return { song.onTunedItemClickStatic(card as EditorPickCardModel) }
    }

    private fun EditorPickAttr(card: CardModel, song: Song2): EditorPickModel.() -> Unit {
        val editorCard = card as EditorPickCardModel
        return {
            this.horizontalPadding(20f)
            this.verticalSpacing(10f)
            this.clipChildren(false)
            this.title = editorCard.title
            this.editorPickItems4.addAll(editorCard.editorPickItems)
            this.itemClickHandler = EditorSongClick(song, card)
            this.selectHandler = EditorAuthorClick(song)
            this.refreshHandler = EditorMoreClick(song, card)
        }
    }

    private fun EditorPickCardBuilder(card: CardModel, song: Song2): FeedCardView2.() -> Unit {
        return { attr(EditorPickAttr(card, song)) }
    }

    /**
     * RankingCard (榜单) 的点击处理
     */
    private fun RankingSongClick(song: Song2): (SongDisplayInfo, RankingList) -> Unit {
        return { songDisplayInfo, rankList ->
            val list = rankList.items.filter {
                // Only items whose rankType matches the first sub-rank's type are kept. first()
                // throws if subRankInfo is an empty list. If subRankInfo is null, the items
                // compared against null are kept, which means only items with a null rankType.
                it.rankType == rankList.subRankInfo?.first()?.rankType
            }.map { it.songInfo }
            // The scene arguments come from the same first sub-rank entry that decided the filter.
            val rankScene = rankList.subRankInfo?.first()?.sceneArgs
            song.onRankClickStatic(songDisplayInfo, list, rankScene)
        }
    }

    private fun RankingClick(song: Song2, card: CardModel): (RankingList) -> Unit {
        return { rankingList ->
            val rankType = rankingList.subRankInfo?.firstOrNull()?.rankType
            val hrBridgeModule = ConfigManager.currentPage()
                .getModule("HRBridgeModule") as HrBridgeModule?
            val hostVersion = hrBridgeModule?.appInfo?.optInt("version") ?: 0
            // 原创榜且宿主版本不低于 12609 时直接打开榜单 tab
            if (rankType == "origin_rank" && hostVersion >= 12609) {
                // Opens the rank tab with a fixed argument instead of the ranking card page.
                PageOpenHelper.openRankTab(song, 101)
            } else {
                val rankingCard = card as RankingCardModel
                // indexOf uses equality and returns -1 when the list is not found. max clamps that
                // to 0, so the first list is selected. For example, idx -1 becomes selectedIndex
                // 0, and idx 2 stays 2.
                val idx = rankingCard.rankingLists.indexOf(rankingList)
                song.openRankingCard(rankingList, rankingCard.rankingLists, selectedIndex = max(idx, 0))
            }
        }
    }

    private fun RankingTitleClick(song: Song2): (RankingList) -> Unit {
        return {
            // The first item's song acts as the clicked song. first() throws if the ranking list
            // has no items.
            val songItem = it.items.first().songInfo
            val list = it.items.filter { item ->
                item.rankType == it.subRankInfo?.first()?.rankType
            }.map { item -> item.songInfo }
            // The filter and the scene use the first sub-rank, the same as in RankingSongClick.
            val rankScene = it.subRankInfo?.first()?.sceneArgs
            song.onRankClickStatic(songItem, list, rankScene)
        }
    }

    private fun RankingListAttr(card: CardModel, song: Song2): RankingItemModel.() -> Unit {
        val rankingCard = card as RankingCardModel
        return {
            this.horizontalPadding(20f)
            this.clipChildren(false)
            this.title = rankingCard.title
            this.rankingLists2.addAll(rankingCard.rankingLists)
            this.itemAction = RankingSongClick(song)
            this.itemClick = RankingClick(song, card)
            // A long press uses RankingTitleClick, so playback starts from the list's first song
            // instead of a chosen one.
            this.itemLongPress = RankingTitleClick(song)
        }
    }

    private fun RankingCardBuilder(card: CardModel, song: Song2): CardGalleryPage.() -> Unit {
        return { attr(RankingListAttr(card, song)) }
    }

    private fun EmptyViewAttr(): (ContainerView.() -> Unit) {
        // Returns an empty setup, which leaves the empty view's attributes unchanged.
        return {}
    }
}
