/*
 * Builds one ranking row for a song from the item and index read through D0(). The row has a 70x70
 * cover, a rank group with the position and a movement icon, a name group with title, author and
 * an optional description label, and three icon buttons. buildSongContent adds these children in
 * that order, each through a factory call that takes a builder lambda. Every tap hands songItem to
 * one of E0()'s nullable callbacks: the row goes to onTap, favourite to onLongPress, play to
 * onSwipe and more to onDismiss. A missing callback turns that tap into a no-op.
 */
package app.ranking

import app.homepage.RankingItem
import app.jalderel.events.ClickParams
import app.ui.layout.ContainerView
import app.ui.layout.ImageAttr
import app.ui.layout.ImageEvent
import app.ui.layout.ImageFactory
import app.ui.layout.ImageView
import app.ui.layout.ItemAttr
import app.ui.layout.TextAttr
import app.ui.layout.TextFactory
import app.ui.layout.TextView2
import app.ui.layout.ViewEvent
import app.ui.layout.ViewFactory
import app.widgets.DescriptionLabel
import d51.BaseComponent
import d51.Color2
import d51.PageScope
import e51.ImageResources
import ui.binding.ConditionalScope
import ui.binding.vif
import style.m2

class SongItemView2 : BaseComponent<SongItemState, ItemActionHandlers>() {

    /**
     * Both getters re-read D0() on each access; songItem is read by most of the builders below.
     */
    private val songIndex: Int get() = D0().index
    private val songItem: RankingItem get() = D0().item

    override fun u0(): SongItemState {
        return SongItemState()
    }

    override fun v0(): ItemActionHandlers {
        return ItemActionHandlers()
    }

    override fun a2(): PageScope<*, *>.() -> Unit {
        val ctx = this
        return {
            ctx.buildSongItem(this)
        }
    }

    private fun buildSongItem(parent: PageScope<*, *>) {
        ViewFactory.add(parent) { buildSongContent(this) }
    }

    private fun buildSongContent(view: ContainerView) {
        view.c1 { buildRowAttr(this) }
        // The row's own tap binding sits on the outer container, apart from the three button taps
        // in the action group.
        view.B0 { bindRowTap(this) }
        ViewFactory.add(view) { buildCover(this) }
        ViewFactory.add(view) { buildRankRow(this) }
        ViewFactory.add(view) { buildNameRow(this) }
        ViewFactory.add(view) { buildActionRow(this) }
    }

    // ========== Row ==========

    private fun buildRowAttr(attr: ItemAttr) {
        attr.U1()
        attr.h2(20f)
        attr.i2(18f)
        attr.j2(10f)
        attr.g2(10f)
        attr.O1()
    }

    // ========== Rank row ==========

    private fun buildRankRow(view: ContainerView) {
        view.c1 { buildRankRowAttr(this) }
        TextFactory.add(view) { buildRankText(this) }
        ImageFactory.add(view) { buildRankIcon(this) }
    }

    private fun buildRankRowAttr(attr: ItemAttr) {
        attr.T1()
        attr.L1(40f)
        attr.O1()
        attr.Y1()
    }

    private fun buildRankText(text: TextView2) {
        text.c1 { buildRankTextAttr(this) }
    }

    private fun bindRowTap(view: ViewEvent) {
        view.B0 { onRowTap(it) }
    }

    private fun buildRankIcon(image: ImageView) {
        image.c1 { buildRankIconAttr(this) }
    }

    private fun buildRankIconAttr(attr: ImageAttr) {
        attr.n1(8f)
        attr.C1(26f, 10f)
        val images = e51.a_2.c
        // Only the exact strings "up" and "down" select a movement icon; any other rankDelta,
        // including an empty one, gets the no-change icon.
        val icon = when (songItem.rankDelta) {
            "up" -> images.a("icon_rank_up.png")
            "down" -> images.a("icon_rank_down.png")
            else -> images.a("icon_rank_nochange.png")
        }
        attr.a(icon)
    }

    private fun onRowTap(it: ClickParams) {
        // With onTap null, the row tap is ignored.
        E0().onTap?.invoke(songItem)
    }

    private fun buildRankTextAttr(attr: TextAttr) {
        // The shown rank is songIndex plus one: index 0 displays "1" and index 9 displays "10".
        val itemIndex = songIndex + 1
        attr.g2("$itemIndex")
        attr.R1(18f)
        attr.W1()
        attr.V1()
        attr.O1(Color2.a())
    }

    // ========== Name row: title + tag ==========

    private fun buildNameRow(view: ContainerView) {
        view.c1 { buildNameRowAttr(this) }
        TextFactory.add(view) { buildTitleText(this) }
        TextFactory.add(view) { buildArtistText(this) }
        // The label is added only when hasArtist returns true; the title and author texts are
        // always added.
        view.vif({ hasArtist() }) { buildArtistLabel(this) }
    }

    private fun buildNameRowAttr(attr: ItemAttr) {
        attr.b1(1f)
        attr.T1()
        attr.i2(4f)
        attr.Y1()
    }

    private fun buildTitleText(text: TextView2) {
        text.c1 { buildTitleTextAttr(this) }
    }

    private fun buildArtistText(text: TextView2) {
        text.c1 { buildArtistTextAttr(this) }
    }

    private fun buildTitleTextAttr(attr: TextAttr) {
        attr.f2(1)
        attr.g2(songItem.songInfo.songTitle)
        attr.R1(15f)
        attr.T1()
        attr.O1(Color2.a())
    }

    private fun buildArtistTextAttr(attr: TextAttr) {
        attr.f2(1)
        attr.g2(songItem.authorInfo.authorName)
        attr.R1(12f)
        attr.S1()
        attr.O1(Color2.a())
        attr.r1(0.44f)
        attr.n1(5f)
    }

    // ========== Tag label ==========

    private fun hasArtist(): Boolean {
        // Tests songInfo.description, the same text buildArtistLabel shows. The author name is
        // displayed whatever this returns.
        return songItem.songInfo.description.isNotEmpty()
    }

    private fun buildArtistLabel(vif: ConditionalScope) {
        vif.DescriptionLabel(songItem.songInfo.description)
    }

    // ========== Action row: 3 buttons ==========

    private fun buildActionRow(view: ContainerView) {
        view.c1 { buildActionRowAttr(this) }
        ImageFactory.add(view) { buildFavButton(this) }
        ImageFactory.add(view) { buildPlayButton(this) }
        ImageFactory.add(view) { buildMoreButton(this) }
    }

    private fun buildActionRowAttr(attr: ItemAttr) {
        attr.U1()
        attr.O1()
    }

    private fun buildFavButton(image: ImageView) {
        image.c1 { buildFavIconAttr(this) }
        image.B0 { bindFavTap(this) }
    }

    private fun buildFavIconAttr(attr: ImageAttr) {
        attr.C1(34f, 34f)
        attr.U1()

        val images = e51.a_2.c
        // A null favoriteChecker counts as not favourited, since null == true is false. The icon
        // reflects the checker's answer at the moment this attribute block runs.
        val isFaved = D0().favoriteChecker?.invoke() == true
        val favIcon = if (isFaved) images.a("icon_song_faved.png") else images.a("icon_song_fav.png")
        attr.b(favIcon.a(attr.pagerId))
    }

    private fun bindFavTap(view: ImageEvent) {
        view.B0 { this.onFavTap(it) }
    }

    private fun onFavTap(it: ClickParams) {
        // The favourite button routes to onLongPress, so whoever fills ItemActionHandlers must put
        // the favourite action in that slot.
        E0().onLongPress?.invoke(this.songItem)
    }

    private fun buildPlayButton(image: ImageView) {
        image.c1 { buildPlayIconAttr(this) }
        image.B0 { bindPlayTap(this) }
    }

    private fun bindPlayTap(view: ImageEvent) {
        view.B0 { this.onPlayTap(it) }
    }

    private fun onPlayTap(it: ClickParams) {
        // The play button routes to onSwipe; when that handler is null the tap has no effect.
        E0().onSwipe?.invoke(this.songItem)
    }

    private fun buildPlayIconAttr(attr: ImageAttr) {
        attr.C1(34f, 34f)
        attr.l1(4f)
        attr.U1()
        attr.b(ImageResources.a("icon_song_insert_play.png").a(attr.pagerId))
    }

    private fun buildMoreButton(image: ImageView) {
        image.c1 { buildMoreIcon(this) }
        image.B0 { bindMoreTap(this) }
    }

    private fun bindMoreTap(view: ImageEvent) {
        view.B0 { this.onMoreTap(it) }
    }

    private fun onMoreTap(it: ClickParams) {
        // The more button routes to onDismiss with the same songItem.
        E0().onDismiss?.invoke(this.songItem)
    }

    private fun buildMoreIcon(attr: ImageAttr) {
        attr.C1(34f, 34f)
        attr.l1(2f)
        attr.U1()
        attr.b(ImageResources.a("icon_song_more.png").a(attr.pagerId))
    }

    // ========== Cover (70x70) ==========

    private fun buildCover(view: ContainerView) {
        // The container gets img_holder.png through m2, and the poster from posterUrl is added as
        // its child at the same 70x70 size.
        view.c1 { buildCoverPlaceholderAttr(this) }
        ImageFactory.add(view) { buildCoverImage(this) }
    }

    private fun buildCoverPlaceholderAttr(attr: ItemAttr) {
        attr.C1(70f, 70f)
        attr.U0(8f)
        attr.m2(ImageResources.a("img_holder.png").a(attr.pagerId))
    }

    private fun buildCoverImage(image: ImageView) {
        image.c1 { buildCoverImageAttr(this) }
    }

    private fun buildCoverImageAttr(attr: ImageAttr) {
        attr.C1(70f, 70f)
        attr.V1()
        // posterUrl is passed straight to b, unlike the bundled icons, which are first resolved
        // with a(attr.pagerId).
        attr.b(songItem.songInfo.posterUrl)
    }
}
