/*
 * Renders one row of a rank list from the RankUser held in its ThemeState. The row shows a medal
 * or rank number, a round avatar, the name with an optional star level and score line, and on the
 * right either a text value or follow controls. buildRender reads the flag and three colors from
 * state, then hands them down through the build helpers. Each helper adds one view and passes its
 * styling to a matching apply method. Several helpers cast the pager to RankPage, so the item must
 * be hosted in one, and follow and row clicks go through the pager's FxModule.
 */
package app.underage

import app.base.BaseHolder
import app.base.BaseItem
import app.base.Color2
import app.base.ComposeView
import app.bridge.modules.FxModule
import json.JsonObject2
import app.jalderel.events.ClickParams
import app.jalderel.gallery.DialogLevelAttr
import app.jalderel.gallery.StarLevelView
import app.jalderel.gallery.addStarLevelView
import app.pager.BasePager
import app.ui.binding.ActivityFragments
import app.ui.binding.ChannelHelper
import app.ui.button.Button
import app.ui.button.ButtonAttr
import app.ui.button.ButtonEvent
import d51.ViewEvent2
import d51.u_2
import d51.w_2
import app.ui.layout.ContainerView
import app.ui.layout.ImageAttr
import app.ui.layout.ImageFactory
import app.ui.layout.ImageView
import app.ui.layout.ItemAttr
import app.ui.layout.TextAttr
import app.ui.layout.TextFactory
import app.ui.layout.TextView2
import app.ui.layout.ViewFactory
import app.vocalist.RankUser
import com.tencent.kuikly.core.log.KLog

/**
 * ThemeState supplies the RankUser through its item field, and its count field serves as this
 * row's index into the page's rankUserList.
 */
internal class RankUserItemView : BaseItem<ThemeState, BaseHolder>() {

    /**
     * Sizes the star badge to 30 by 14 and sets its level from the user's star level; it is built
     * only when isFollowable holds.
     */
    private fun applyStarIconAttr(attr: DialogLevelAttr) {
        val rankUser = getItemData()
        attr.size(30f, 14f)
        attr.setLevel(rankUser.getStarLevel())
        attr.marginLeft(5f)
    }

    /**
     * Inverse of checkPagerFlag, so the score line appears only outside a live room, while the
     * right-hand text appears only inside one.
     */
    private fun checkPagerFlagNegated(): Boolean {
        val page = getPager() as RankPage
        return !page.isInLiveRoom
    }

    private fun buildScoreTextVif(secondaryColor: Color2, vif: ChannelHelper) {
        TextFactory.Text(vif) {
            buildScoreText(secondaryColor, this)
        }
    }

    private fun buildScoreText(secondaryColor: Color2, view: TextView2) {
        view.attr {
            applyScoreTextAttr(secondaryColor, this)
        }
    }

    /**
     * Secondary line under the name, in the state's secondary color, showing the user's primary
     * value passed through round2Host.
     */
    private fun applyScoreTextAttr(secondaryColor: Color2, attr: TextAttr) {
        val rankUser = getItemData()
        attr.marginTop(2f)
        attr.fontSize(12f)
        attr.fontWeightNormal()
        attr.color(secondaryColor)
        attr.text(round2Host(rankUser.getPrimary()))
    }

    /**
     * Throws ClassCastException if the pager is not a RankPage; buildItemBody uses it to pick the
     * right-hand text over the follow controls.
     */
    private fun checkPagerFlag(): Boolean {
        val page = getPager() as RankPage
        return page.isInLiveRoom
    }

    private fun buildRankTextVif(vif: ChannelHelper) {
        TextFactory.Text(vif) {
            buildRankText(this)
        }
    }

    private fun buildRankText(view: TextView2) {
        view.attr {
            applyRankTextAttr(this)
        }
    }

    /**
     * Right-hand value shown in a live room: the same primary value as the score line, but in a
     * fixed gray and with a 15 right margin.
     */
    private fun applyRankTextAttr(attr: TextAttr) {
        val rankUser = getItemData()
        attr.marginRight(15f)
        attr.fontSize(12f)
        attr.fontWeightNormal()
        attr.colorArgb(0xFF88888888L)
        attr.text(round2Host(rankUser.getPrimary()))
    }

    private fun buildRankIconVif(vif: ChannelHelper) {
        ImageFactory.Image(vif) {
            buildRankIconBody(this)
        }
    }

    private fun buildRankIconBody(image: ImageView) {
        image.attr {
            applyRankIconAttr(this)
        }
    }

    /**
     * Medal icon for top ranks, loaded from the pager's resource URL for the name getRankIconName
     * returns; contain scaling fits the whole image into 14 by 14.
     */
    private fun applyRankIconAttr(imageAttr: ImageAttr) {
        val rankUser = getItemData()
        imageAttr.size(14f, 14f)
        imageAttr.src((getPager() as BasePager).fxResourceUrl(getRankIconName(rankUser.getRank())))
        imageAttr.resizeContain()
        imageAttr.margin(0f, 18f, 0f, 15f)
    }

    /**
     * Follow controls appear only when the user's mystic status is 0; for any other status nothing
     * is drawn on the right.
     */
    private fun buildFollowBranch(accentColor: Color2, secondaryColor: Color2, vif: ChannelHelper) {
        ActivityFragments.vif(vif, {
            isStatusZero()
        }) {
            buildFollowContent(accentColor, secondaryColor, this)
        }
    }

    private fun isStatusZero(): Boolean {
        val rankUser = getItemData()
        return rankUser.getMysticStatus() == 0
    }

    /**
     * getIsFollow picks the content: 0 shows the button and any other value shows the label, so
     * onFollowResult setting it to 1 swaps the button for the label.
     */
    private fun buildFollowContent(accentColor: Color2, secondaryColor: Color2, vif: ChannelHelper) {
        ActivityFragments.vif(vif, {
            isKindZero()
        }) {
            buildFollowButtonVif(accentColor, this)
        }

        ActivityFragments.velse(vif) {
            buildFollowedTextVif(secondaryColor, this)
        }
    }

    private fun isKindZero(): Boolean {
        val rankUser = getItemData()
        return rankUser.getIsFollow() == 0
    }

    private fun buildFollowButtonVif(accentColor: Color2, vif: ChannelHelper) {
        vif.Button {
            buildFollowButton(accentColor, this)
        }
    }

    private fun buildFollowButton(accentColor: Color2, button: Button) {
        button.attr {
            applyFollowButtonAttr(accentColor, this)
        }
        button.event {
            buildFollowButtonEvent(this)
        }
    }

    /**
     * Pill-shaped outline button, because the 14 corner radius is half the 28 height; the 1-unit
     * solid border uses the accent color, like the title.
     */
    private fun applyFollowButtonAttr(accentColor: Color2, attr: ButtonAttr) {
        attr.titleAttr {
            applyFollowTitleAttr(accentColor, this)
        }
        attr.size(44f, 28f)
        attr.borderRadius(14f)
        attr.border(u_2(1f, w_2.SOLID, accentColor))
        attr.marginRight(15f)
    }

    private fun applyFollowTitleAttr(accentColor: Color2, attr: TextAttr) {
        attr.text("关注")
        attr.color(accentColor)
        attr.fontSize(12f)
    }

    private fun buildFollowButtonEvent(event: ButtonEvent) {
        event.click {
            onFollowClick(it)
        }
    }

    /**
     * Writes the item back into the page list at the state's count index, then asks FxModule to
     * follow by room, fx and kg id. If the module is not registered, the call is skipped and
     * nothing changes.
     */
    private fun onFollowClick(clickParams: ClickParams) {
        (getPager() as RankPage).rankUserList[getState().count] = getItemData()
        KLog.d("DWM", "followRankUser callback")

        val module = getPager().getModule("KKFxModule") as FxModule?
        module?.followUser(getItemData().getRoomId(), getItemData().getFxId(), getItemData().getKgId()) { result ->
            onFollowResult(result)
        }
    }

    /**
     * Only a result field of 0 counts as success. A null result gives null from the safe call,
     * which is not 0, so nothing is updated. On success isFollow becomes 1 and the item is stored
     * again at the same list index.
     */
    private fun onFollowResult(result: JsonObject2?) {
        if (result?.optInt("result") == 0) {
            getItemData().setIsFollow(1)
            (getPager() as RankPage).rankUserList[getState().count] = getItemData()
            KLog.d("DWM", "followRankUser callback")
        }
    }

    private fun buildFollowedTextVif(secondaryColor: Color2, vif: ChannelHelper) {
        TextFactory.Text(vif) {
            buildFollowedText(secondaryColor, this)
        }
    }

    private fun buildFollowedText(secondaryColor: Color2, view: TextView2) {
        view.attr {
            applyFollowedTextAttr(secondaryColor, this)
        }
    }

    /**
     * Label shown once followed, dimmed to half opacity, with a 19 right margin instead of the
     * button's 15.
     */
    private fun applyFollowedTextAttr(secondaryColor: Color2, attr: TextAttr) {
        attr.text("已关注")
        attr.fontSize(12f)
        attr.color(secondaryColor)
        attr.opacity(0.5f)
        attr.marginRight(19f)
    }

    private fun buildItemClickEvent(event: ViewEvent2) {
        event.click {
            onItemClick(it)
        }
    }

    // Mystic users cannot be opened; a toast is shown instead
    private fun onItemClick(clickParams: ClickParams) {
        val rankUser = getItemData()
        // Status 0 opens the detail view, passing false plus the room and fx id; both branches do
        // nothing when FxModule is absent.
        if (rankUser.getMysticStatus() == 0) {
            val module = getPager().getModule("KKFxModule") as FxModule?
            module?.showRankUserDetail(false, rankUser.getRoomId(), rankUser.getFxId()) { result ->
                onRankDetailResult(result)
            }
        } else {
            val module = getPager().getModule("KKFxModule") as FxModule?
            module?.showToast("神秘嘉宾隐身中（星钻俱乐部特权）") { result ->
                onToastResult(result)
            }
        }
    }

    /**
     * The result is ignored; the callback only logs.
     */
    private fun onRankDetailResult(result: JsonObject2?) {
        KLog.d("DWM", "goToRankUserDetail callback")
    }

    private fun onToastResult(result: JsonObject2?) {
        KLog.d("DWM", "showToast callback")
    }

    private fun buildRankNumberElse(
        flag: Boolean,
        secondaryColor: Color2,
        vif: ChannelHelper
    ) {
        TextFactory.Text(vif) {
            buildRankNumberText(flag, secondaryColor, this)
        }
    }

    private fun buildRankNumberText(
        flag: Boolean,
        secondaryColor: Color2,
        view: TextView2
    ) {
        view.attr {
            applyRankNumberAttr(flag, secondaryColor, this)
        }
    }

    /**
     * Rank number in a 47-wide centered box. With flag false it is drawn in a fixed gray,
     * otherwise in the secondary color.
     */
    private fun applyRankNumberAttr(
        flag: Boolean,
        secondaryColor: Color2,
        attr: TextAttr
    ) {
        val rankUser = getItemData()
        attr.size(47f, 14f)
        attr.text(rankUser.getRank().toString())
        attr.fontSize(14f)
        attr.fontWeightBold()
        attr.textAlignCenter()
        val textColor = if (!flag) Color2(0xFF999999L) else secondaryColor
        attr.color(textColor)
    }

    /**
     * Reached only when rank <= 3, so else covers rank 3 and any rank below 1; for example, rank 0
     * also gets the third icon.
     */
    private fun getRankIconName(rank: Int): String {
        return when (rank) {
            1 -> "fa_rank_new_no1.png"
            2 -> "fa_rank_new_no2.png"
            else -> "fa_rank_new_no3.png"
        }
    }

    private fun applyItemBodyAttr(attr: ItemAttr) {
        attr.flex(1f)
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }

    // Ranks 1-3 show a medal icon, the others show the rank number
    private fun buildItemBody(
        flag: Boolean,
        secondaryColor: Color2,
        primaryColor: Color2,
        accentColor: Color2,
        container: ContainerView
    ) {
        // Children are added in row order: medal or number, avatar, name column, then right-hand
        // content. The row fills its parent, centers children vertically, and the click handler
        // covers the whole row.
        container.attr {
            applyItemBodyAttr(this)
        }

        ActivityFragments.vif(container, {
            isTopThree()
        }) {
            buildRankIconVif(this)
        }

        ActivityFragments.velse(container) {
            buildRankNumberElse(flag, secondaryColor, this)
        }

        ViewFactory.View(container) {
            buildRankBadge(this)
        }

        ViewFactory.View(container) {
            buildInfoSection(primaryColor, flag, secondaryColor, this)
        }

        ActivityFragments.vif(container, {
            checkPagerFlag()
        }) {
            buildRankTextVif(this)
        }

        ActivityFragments.velse(container) {
            buildFollowBranch(accentColor, secondaryColor, this)
        }

        container.event {
            buildItemClickEvent(this)
        }
    }

    /**
     * True for any rank up to 3, including 0 or negatives, which then get a medal instead of a
     * number.
     */
    private fun isTopThree(): Boolean {
        val rankUser = getItemData()
        return rankUser.getRank() <= 3
    }

    private fun applyRankBadgeAttr(attr: ItemAttr) {
        attr.flexDirectionRow()
        attr.justifyContentCenter()
    }

    /**
     * Holds the user's avatar, centered horizontally in its own row container.
     */
    private fun buildRankBadge(container: ContainerView) {
        container.attr {
            applyRankBadgeAttr(this)
        }

        ImageFactory.Image(container) {
            buildRankBadgeImage(this)
        }
    }

    private fun buildRankBadgeImage(image: ImageView) {
        image.attr {
            applyRankBadgeImageAttr(this)
        }
    }

    /**
     * The 18 radius is half the 36 side, so the logo is clipped to a circle; cover scaling fills
     * it and crops overflow, with a gray background behind.
     */
    private fun applyRankBadgeImageAttr(imageAttr: ImageAttr) {
        val rankUser = getItemData()
        imageAttr.size(36f, 36f)
        imageAttr.borderRadius(18f)
        imageAttr.backgroundColor(0xFF999999L)
        imageAttr.resizeCover()
        imageAttr.src(rankUser.getUserLogo())
    }

    /**
     * flex 1 lets this column take the space left between the avatar and the right-hand content.
     */
    private fun applyInfoSectionAttr(attr: ItemAttr) {
        attr.flex(1f)
        attr.marginLeft(10f)
    }

    private fun buildInfoSection(
        primaryColor: Color2,
        flag: Boolean,
        secondaryColor: Color2,
        container: ContainerView
    ) {
        container.attr {
            applyInfoSectionAttr(this)
        }

        ViewFactory.View(container) {
            buildNameRow(primaryColor, flag, this)
        }

        ActivityFragments.vif(container, {
            checkPagerFlagNegated()
        }) {
            buildScoreTextVif(secondaryColor, this)
        }
    }

    private fun applyNameRowAttr(attr: ItemAttr) {
        attr.flexDirectionRow()
        attr.alignItemsCenter()
    }

    private fun buildNameRow(
        primaryColor: Color2,
        flag: Boolean,
        container: ContainerView
    ) {
        container.attr {
            applyNameRowAttr(this)
        }

        TextFactory.Text(container) {
            buildNameText(primaryColor, this)
        }

        // The star level follows the name only when the state flag is set and the user is not
        // mystic.
        ActivityFragments.vif(container, {
            isFollowable(flag)
        }) {
            buildStarLevelVif(this)
        }
    }

    private fun applyNameTextAttr(nameColor: Color2, attr: TextAttr) {
        val rankUser = getItemData()
        attr.fontSize(14f)
        attr.fontWeightMedium()
        
        // In a live room the pager's dark-mode flag picks white or black and the passed color is
        // ignored; elsewhere the state's primary color is used.
        val textColor = if ((getPager() as RankPage).isInLiveRoom) {
            if ((getPager() as RankPage).isDarkModeInLiveRoom) {
                Color2.WHITE
            } else {
                Color2.BLACK
            }
        } else {
            nameColor
        }
        attr.color(textColor)
        
        attr.text(rankUser.getNickName())
        // Caps the nickname at one line and 160 wide.
        attr.lines(1)
        attr.maxWidth(160f)
    }

    private fun buildNameText(primaryColor: Color2, text: TextView2) {
        text.attr {
            applyNameTextAttr(primaryColor, this)
        }
    }

    private fun isFollowable(flag: Boolean): Boolean {
        val rankUser = getItemData()
        return flag && rankUser.getMysticStatus() == 0
    }

    private fun buildStarLevelVif(vif: ChannelHelper) {
        vif.addStarLevelView {
            buildStarLevelView(this)
        }
    }

    private fun buildStarLevelView(view: StarLevelView) {
        view.attr {
            applyStarIconAttr(this)
        }
    }

    override fun createState(): ThemeState {
        return ThemeState()
    }

    override fun buildRender(): ComposeView<*, *>.() -> Unit {
        // Flag and colors are captured into locals before the returned block runs, so every helper
        // receives the same values.
        val flag = getState().flag
        val primaryColor = Color2(getState().primaryColor)
        val secondaryColor = Color2(getState().secondaryColor)
        val accentColor = Color2(getState().accentColor)

        return {
            attr {
                height(60f)
            }
            ViewFactory.View(this) {
                buildItemBody(flag, secondaryColor, primaryColor, accentColor, this)
            }
        }
    }

    override fun createAttr(): BaseHolder {
        return BaseHolder()
    }

    /**
     * Returns the RankUser from state; each apply method calls it again instead of caching it.
     */
    private fun getItemData(): RankUser {
        return getState().item
    }
}
