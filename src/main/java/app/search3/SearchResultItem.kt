/*
 * Builds one search result row as a view tree from the vip, keyword, title, avatarUrl, nickname,
 * coverUrl, playCount and likeCount values read through D0(). a2 hands buildItemRoot to the
 * container, and from there each build method adds a child View, Image, Text or RichText and
 * passes a matching style method to c1, so structure and styling stay paired. The row holds a
 * cover and an info column. The column holds a title row, an author row only when the nickname is
 * non-empty, and a row of play and like counts. Text widths come from e2().j() before the rows are
 * built, and u0 and v0 supply new SearchItemState and ItemEvents objects.
 */
package app.search3

import d51.b1_2
import d51.e0_2
import d51.y_2

import e51.a_2

import app.jalderel.events.ClickParams as c_2

import app.ui.layout.Image
import app.ui.layout.RichText
import app.ui.layout.Span
import app.ui.layout.Text
import app.ui.layout.View
import app.ui.layout.d0_2
import app.ui.layout.f0_2
import app.ui.layout.q5_2
import app.ui.layout.r0_2
import app.ui.layout.u5_2
import app.ui.layout.v0_2

internal class SearchResultItem : e0_2<SearchItemState, ItemEvents>() {

    /**
     * 构建作者昵称文本
     */
    private fun buildNicknameText(maxWidth: Float, textView: u5_2) {
        textView.c1 { styleNicknameAttr(maxWidth, this) }
    }

    private fun styleNicknameAttr(maxWidth: Float, textAttr: q5_2) {

        // This plain nickname path is taken when the author row applies no keyword highlight; the
        // 12f and 14f sizes here match styleAuthorSpan, so both paths look alike.
        textAttr.g2(D0().nickname)

        textAttr.R1(12f)
        textAttr.O1(y_2(0x70000000))
        textAttr.e2(14f)
        textAttr.o1(maxWidth)
        textAttr.f2(1)
        textAttr.m1(10f)
        textAttr.k2()
    }

    private fun buildMetaRow(
        container: f0_2
    ) {

        container.c1 { styleMetaRow(this) }
        // Children are added in order, play count item first and like item second; only
        // stylePlayCountItem adds m1(15f).
        container.View { buildPlayCountItem(this) }
        container.View { buildLikeItem(this) }
    }

    private fun styleMetaRow(attr: d0_2) {
        attr.U1()
        attr.n1(6f)
    }

    private fun buildPlayCountItem(container: f0_2) {
        container.c1 { stylePlayCountItem(this) }
        container.Image { buildPlayCountIcon(this) }
        container.Text { buildPlayCountText(this) }
    }

    private fun stylePlayCountItem(attr: d0_2) {
        attr.U1()
        attr.O1()
        attr.m1(15f)
    }

    private fun buildPlayCountIcon(
        imageView: v0_2
    ) {
        imageView.c1 { stylePlayCountIcon(this) }
    }

    private fun stylePlayCountIcon(imageAttr: r0_2) {
        imageAttr.C1(16f, 16f)
        imageAttr.a(a_2.c.a("icon_playcount_in_search_result.png"))
    }

    private fun buildPlayCountText(
        textView: u5_2
    ) {
        textView.c1 { stylePlayCountText(this) }
    }

    private fun stylePlayCountText(textAttr: q5_2) {
        textAttr.g2(D0().playCount)
        textAttr.R1(12f)
        textAttr.O1(y_2(0x80000000))
    }

    private fun buildLikeItem(container: f0_2) {
        container.c1 { styleLikeItem(this) }
        container.Image { buildLikeIcon(this) }
        container.Text { buildLikeText(this) }
    }

    private fun styleLikeItem(attr: d0_2) {
        attr.U1()
        attr.O1()
    }

    private fun buildLikeIcon(
        imageView: v0_2
    ) {
        imageView.c1 { styleLikeIcon(this) }
    }

    private fun styleLikeIcon(imageAttr: r0_2) {
        imageAttr.C1(16f, 16f)
        imageAttr.a(a_2.c.a("icon_like_in_search_result.png"))
    }

    private fun buildLikeText(textView: u5_2) {
        textView.c1 { styleLikeText(this) }
    }

    private fun styleLikeText(textAttr: q5_2) {
        textAttr.g2(D0().likeCount)
        textAttr.R1(12f)
        textAttr.O1(y_2(0x80000000))
    }


    private fun bindItemEvents(events: d51.ViewEvent2) {
        // The handler bound through B0 forwards its c_2 argument to d2 under the name
        // "onItemClick". Z0 passes one value to P0, while d1 and W0 both pass y_2.c.d(), so the
        // handlers bound through d1 and W0 leave the same result.
        events.B0 { handleItemClick(it) }
        events.Z0 { handleTouchDown(it) }
        events.d1 { handleTouchUp(it) }
        events.W0 { handleTouchCancel(it) }
    }

    private fun handleItemClick(it: c_2) {
        d2("onItemClick", it)
    }

    private fun handleTouchDown(it: Any?) {
        D0().P0(y_2(0xFFE8E8E8))
    }

    private fun handleTouchUp(it: Any?) {
        D0().P0(y_2.c.d())
    }

    private fun handleTouchCancel(it: Any?) {
        D0().P0(y_2.c.d())
    }

    /**
     * 构建封面视图
     */
    private fun buildCoverView(container: f0_2) {
        container.c1 { styleCoverView(this) }
        container.Image { buildCoverImage(this) }
    }

    private fun styleCoverView(attr: d0_2) {
        // The 70f square matches the 70 subtracted in buildInfoColumn's width sums.
        attr.C1(70f, 70f)
        attr.U0(8f)
        attr.P0(y_2(0xFFDDDDDD))
        attr.l1(20f)
    }

    /**
     * 构建封面图片
     */
    private fun buildCoverImage(
        imageView: v0_2
    ) {
        imageView.c1 { styleCoverImage(this) }
    }

    private fun styleCoverImage(imageAttr: r0_2) {
        // The placeholder is resolved against this image's pagerId and used in two places: as the
        // b source when coverUrl is blank, and always through T1. For example, coverUrl "  "
        // counts as blank, so b receives the placeholder.
        val placeholder = a_2.c.a("img_holder.png").a(imageAttr.pagerId)
        imageAttr.C1(70f, 70f)
        imageAttr.U0(8f)
        imageAttr.b(
            if (!D0().coverUrl.isBlank()) D0().coverUrl else placeholder
        )
        imageAttr.T1(placeholder)
    }

    override fun a2(): b1_2<*, *>.() -> Unit = {
        buildItemRoot(this)
    }

    /**
     * 构建列表项根视图
     */
    private fun buildItemRoot(pageScope: b1_2<*, *>) {
        pageScope.View { buildItemContent(this) }
    }

    private fun buildItemContent(container: f0_2) {

        container.c1 { styleItemRoot(this) }

        // Event handlers are attached to the row container itself, not to the cover or info
        // children.
        container.B0 { bindItemEvents(this) }

        container.View { buildCoverView(this) }
        container.View { buildInfoColumn(this) }
    }

    private fun styleItemRoot(attr: d0_2) {
        attr.U1()
        attr.O1()
        attr.j2(5f)
        attr.g2(5f)
        attr.e1(85f)
    }

    /**
     * 构建信息列
     */
    private fun buildInfoColumn(container: f0_2) {

        container.c1 { styleInfoColumn(this) }

        // vip is read once so that the width sum and buildTitleRow use the same value.
        val isVip = D0().vip
        val vipTagWidth = if (isVip) 27f else 0f

        // The title width is e2().j() minus the fixed 20+70+15+10, and minus 27 more for VIP rows,
        // which equals the badge's L1(24f) plus l1(3f). With e2().j() of 375, a VIP row gets 233
        // and a plain row gets 260. max clamps the result to 0 when e2().j() is smaller than the
        // sum.
        val maxContentWidth = kotlin.math.max(
            0f,
            e2().j() - 20f - 70f - 15f - 10f - vipTagWidth
        )

        container.View {
            buildTitleRow(isVip, maxContentWidth, this)
        }

        val hasNickname = D0().nickname.length > 0
        val hasAvatar = D0().avatarUrl.length > 0
        // Author-row highlighting also needs an avatar, so a nickname that matches the keyword
        // still renders as plain text when avatarUrl is empty.
        val hasKeyword = D0().keyword.length > 0 && hasAvatar

        // With an empty nickname, the whole author row, avatar included, is skipped.
        if (hasNickname) {
            // The 17.5 avatar allowance equals the avatar's 14f size plus its m1(3f) and l1(0.5f).
            // With e2().j() of 375 and an avatar, this gives 257.5.
            val authorTextWidth = kotlin.math.max(
                0f,
                e2().j() - 20f - 70f - 15f - 10f -
                        (if (hasAvatar) 17.5f else 0f)
            )
            container.View {
                buildAuthorRow(hasAvatar, hasKeyword, authorTextWidth, this)
            }
        }

        // 构建统计信息行
        container.View {
            buildMetaRow(this)
        }
    }

    private fun styleInfoColumn(attr: d0_2) {
        attr.b1(1f)
        // This 15f matches the 15 subtracted in the width sums.
        attr.l1(15f)
        attr.Y1()
    }

    private fun buildTitleRow(
        isVip: Boolean,
        maxWidth: Float,
        container: f0_2
    ) {

        container.c1 { styleTitleRow(this) }
        // contains is called with ignoreCase set to true, so keyword "cat" matches title "Black
        // Cats" and the rich path is taken. An empty keyword or no match falls back to a single
        // plain Text.
        if (D0().keyword.isNotEmpty() &&
            D0().title.contains(D0().keyword, true)
        ) {

            val titleParts = splitHighlight(D0().title, D0().keyword)
            // Each TextPart from splitHighlight becomes one Span, in list order.
            container.RichText { buildTitleRichText(titleParts, isVip, maxWidth, this) }
        } else {

            container.Text { buildTitleText(isVip, maxWidth, this) }
        }

        // The badge is added after the title text, and only VIP text gets the o1(maxWidth) bound
        // sized to leave room for it.
        if (isVip) {
            container.Image { buildVipBadge(this) }
        }
    }

    private fun styleTitleRow(attr: d0_2) {
        attr.U1()
        attr.O1()
        attr.b1(1f)
        attr.s1(true)
        attr.q1(0f)
    }

    private fun buildTitleRichText(
        parts: List<TextPart>,
        isVip: Boolean,
        maxWidth: Float,
        richText: RichText
    ) {
        richText.c1 {
            styleTitleRichText(isVip, maxWidth, this)
        }

        parts.forEach { part ->
            richText.Span {
                styleHighlightSpan(part, this)
            }
        }
    }

    private fun styleTitleRichText(isVip: Boolean, maxWidth: Float, richAttr: d0_2) {
        richAttr.f2(1)
        // This uses the same VIP and non-VIP split as styleTitleText, so rich and plain titles are
        // bounded alike. f2(1) and k2() apply in both branches.
        if (isVip) {
            richAttr.o1(maxWidth)
        } else {
            richAttr.b1(1f)
            richAttr.q1(0f)
            richAttr.m1(10f)
        }
        richAttr.k2()
    }

    private fun styleHighlightSpan(part: TextPart, spanAttr: q5_2) {
        spanAttr.R1(15f)
        // Highlighted parts get y_2.c.a(). The others reuse the y_2 value of the plain title, so
        // unhighlighted spans match the Text path.
        spanAttr.O1(if (part.isHighlight) y_2.c.a() else y_2(0x80000000))
        spanAttr.T1()
        spanAttr.g2(part.text)
    }

    private fun buildTitleText(
        isVip: Boolean,
        maxWidth: Float,
        textView: u5_2
    ) {
        textView.c1 { styleTitleText(isVip, maxWidth, this) }
    }

    private fun styleTitleText(
        isVip: Boolean,
        maxWidth: Float,
        textAttr: q5_2
    ) {
        textAttr.g2(D0().title)
        textAttr.R1(15f)
        textAttr.O1(y_2(0x80000000))
        textAttr.T1()
        textAttr.e2(19f)
        if (isVip) {
            textAttr.o1(maxWidth)
        } else {
            textAttr.b1(1f)
            textAttr.q1(0f)
            textAttr.m1(10f)
        }
        textAttr.f2(1)
        textAttr.k2()
    }

    private fun buildVipBadge(
        imageView: v0_2
    ) {
        imageView.c1 { styleVipBadge(this) }
    }

    private fun styleVipBadge(imageAttr: r0_2) {
        imageAttr.L1(24f)
        imageAttr.e1(14f)
        imageAttr.l1(3f)
        imageAttr.r1(0.7f)
        imageAttr.a(a_2.c.a("icon_vip_only_tag.png"))
    }

    /**
     * 构建作者行
     */
    private fun buildAuthorRow(
        hasAvatar: Boolean,
        hasKeyword: Boolean,
        maxWidth: Float,
        container: f0_2
    ) {

        container.c1 { styleAuthorRow(this) }
        if (hasAvatar) {
            container.Image { buildAvatar(this) }
        }

        // hasKeyword already guarantees a non-empty keyword and an avatar. The case-insensitive
        // contains check then chooses between spans and plain nickname text.
        if (hasKeyword &&
            D0().nickname.contains(D0().keyword, true)
        ) {
            val nameParts = splitHighlight(D0().nickname, D0().keyword)
            container.RichText { buildAuthorRichText(nameParts, maxWidth, this) }
        } else {
            container.Text {
                buildNicknameText(maxWidth, this)
            }
        }
    }

    private fun styleAuthorRow(attr: d0_2) {
        attr.U1()
        attr.O1()
        attr.n1(6f)
    }

    private fun buildAvatar(
        imageView: v0_2
    ) {
        imageView.c1 { styleAvatar(this) }
    }

    private fun styleAvatar(imageAttr: r0_2) {
        imageAttr.C1(14f, 14f)
        imageAttr.U0(7f)
        // This Image exists only when avatarUrl is non-empty, because buildAuthorRow adds it only
        // under hasAvatar. T1 gets a default image resolved against pagerId.
        imageAttr.b(D0().avatarUrl)
        imageAttr.m1(3f)
        imageAttr.l1(0.5f)
        imageAttr.T1(
            a_2.c.a("img_def_avatar.png").a(imageAttr.pagerId)
        )
    }

    private fun buildAuthorRichText(
        parts: List<TextPart>,
        maxWidth: Float,
        richText: RichText
    ) {
        richText.c1 { styleAuthorRichText(maxWidth, this) }
        parts.forEach { part ->
            richText.Span {
                styleAuthorSpan(part, this)
            }
        }
    }

    private fun styleAuthorRichText(maxWidth: Float, richAttr: d0_2) {
        richAttr.o1(maxWidth)
        richAttr.f2(1)
        richAttr.m1(10f)
        richAttr.k2()
    }

    private fun styleAuthorSpan(part: TextPart, spanAttr: q5_2) {
        spanAttr.R1(12f)
        spanAttr.e2(14f)
        // Unhighlighted spans use the same y_2 value and sizes as styleNicknameAttr, so rich and
        // plain nicknames look alike.
        spanAttr.O1(if (part.isHighlight) y_2.c.a() else y_2(0x70000000))
        spanAttr.T1()
        spanAttr.g2(part.text)
    }

    /**
     * u0 and v0 each build a new object on every call.
     */
    override fun u0() = SearchItemState()
    override fun v0(): ItemEvents {
        return ItemEvents()
    }
}
