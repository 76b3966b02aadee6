/*
 * Shows a membership popup built from page parameters. readPageParams parses the "COMMON_OBJECT"
 * JSON into a new StarDiamondEntity and reads a jump link and a superview class name, storing each
 * in an observable property. buildPageView then reads that entity to choose the title, the
 * subtitle, the colours for each level and the privilege grid. The left button passes the link and
 * class name as a JSON string to the FxModule's jumpToLink. The close icon and the right button
 * both call closePage.
 */
package app.underage

import app.jalderel.core.Border
import app.jalderel.core.BorderStyle
import app.jalderel.core.Color2
import app.jalderel.core.ColorStop
import app.jalderel.core.GradientDirection
import app.jalderel.core.ImageResources
import app.jalderel.core.ViewBuilder
import app.observable.observable
import app.observable.observableList
import app.bridge.modules.FxModule
import json.JsonObject2
import app.pager.BasePager
import app.ui.layout.View
import app.ui.layout.Text
import app.ui.layout.Image
import app.ui.button.Button
import app.vocalist.StarDiamondEntity
import app.vocalist.StarDiamondItem
import flex.FlexWrap

class StarDiamondDialog : BasePager() {

    /**
     * readPageParams fills a new entity and assigns it in one step, so every field is set before
     * this property changes; its setters are not called on the held instance.
     */
    private var starDiamondEntity by observable(StarDiamondEntity())
    /**
     * Holds a copy of the entity's gift list. It is cleared and refilled each time readPageParams
     * reaches the COMMON_OBJECT branch.
     */
    private val giftLists by observableList< StarDiamondItem>()
    /**
     * Both this and jumpLink default to an empty string and go unchanged into the jump payload.
     * They stay empty when the page parameters lack their keys.
     */
    private var h5SuperviewClassName by observable("")
    private var jumpLink by observable("")

    /**
     * The title, subtitle and row grouping are computed once, before the builder lambda is
     * returned. The lambda captures those values, while colours and counts inside it read the
     * entity again.
     */
    override fun buildPageView(): ViewBuilder {
        val popupType = starDiamondEntity.getPopupType()
        // Only popupType 2 sets isFlag5 to true, and it appends the level to the title. For
        // example, popupType 2 with level 3 gives the upgrade title ending in "3". Values other
        // than 1, 2 and 3 fall to the generic title.
        val (title, isFlag5) =  when (popupType) {
            1 -> {
                Pair("恭喜加入星钻俱乐部",false)
            }
            2 -> {
                Pair("恭喜你升级为星钻" + starDiamondEntity.getStarvipLevel(),true)
            }
            3 -> {
                Pair("恭喜恢复星钻会员身份",false)
            }
            else -> {
                Pair("星钻会员",false)
            }
        }

        // On an upgrade the second line shows the total experience; in every other case it shows
        // the level. This value is only displayed as text in the second Text below.
        val url = if (isFlag5) {
            "当前经验值："+starDiamondEntity.getTotalExperience()
        } else {
            "等级为星钻"+starDiamondEntity.getStarvipLevel()
        }
        // The result may be null. Null is handled both here and in the count text inside the
        // panel.
        val privilegeDatas = starDiamondEntity.getPrivilegeDatas()

        // privileges laid out in rows of three
        val datas = (privilegeDatas ?: arrayListOf()).chunked(3)

        return {
            attr {
                width(pageData.pageViewWidth)
                fullWidth()
            }
            View {
                attr {
                    marginLeft(15f)
                    marginRight(15f)
                    marginBottom(15f)
                    alignCenter()
                }
                View{
                    attr {
                        absolute()
                        borderRadius(12f)
                        // The card background depends on level 1 to 5, with one fallback colour
                        // for any other level. Starting at top 13 keeps the card's upper edge
                        // below the top of the header image drawn next.
                        backgroundColor(
                            when (starDiamondEntity.getStarvipLevel()) {
                                1 -> Color2(0xFF08090D)
                                2 -> Color2(0xFF070A0D)
                                3 -> Color2(0xFF08070C)
                                4 -> Color2(0xFF0D0808)
                                5 -> Color2(0xFF0D0707)
                                else -> Color2(0xFF08080D)
                            }
                        )
                        top(13f)
                        bottom(0f)
                        left(0f)
                        right(0f)
                    }
                }
                Image {
                    attr {
                        absolute()
                        loadImage(starDiamondEntity.getVipIcon())
                        resizeCover()
                        // The width is the page width less the 15 margin on each side, and the
                        // height keeps a 660:300 ratio. For a page width of 375 the image is 345
                        // by about 156.8. A page width of 30 or less gives size 0 instead of a
                        // negative value.
                        size(
                            if (pageData.pageViewWidth > 30f) pageData.pageViewWidth - 30f else 0f,
                            if (pageData.pageViewWidth > 30f)
                                (pageData.pageViewWidth - 30f) * 300f / 660f
                            else
                                0f
                        )
                    }
                }
                // This close icon has the same effect as the right-hand button: both call
                // closePage with no other side effect.
                Image {
                    attr {
                        paddingTop(20f); paddingRight(10f)
                        size(24f, 24f)
                        loadImage(ImageResources.asset("fx_m_icon_close.png"))
                    }
                    event {
                        click {
                            closePage()
                        }
                    }
                }
                Text {
                    attr {
                        bold()
                        // The gradient runs left to right across the title text, with three stops
                        // at the start, middle and end.
                        linearGradient(
                            GradientDirection.TO_RIGHT,
                            ColorStop(Color2(0xFFE6CFA1), 0f),
                            ColorStop(Color2(0xFFFFFFFF), 0.5f),
                            ColorStop(Color2(0xFFD79C7F), 1f)
                        )
                        padding(27.5f, 20f)
                        fontSize(18f)
                        text(title)
                    }
                }
                Text {
                    attr {
                        padding(55f, 20f)
                        fontSize(14f)
                        color(0xB3FFFFFF)
                        text(url)
                    }
                }
                // The privilege panel is 80 narrower than the page. Its border and vertical
                // gradient depend on the level, and the else branch covers any level outside 1 to
                // 5.
                View {
                    attr {
                        width(pageData.pageViewWidth-80f)
                        alignCenter()
                        marginTop(94f)
                        borderRadius(11f)

                        when (starDiamondEntity.getStarvipLevel()) {
                            1 -> {
                                border(Border(0.75f, BorderStyle.SOLID, Color2(0x1AFFFFFF)))
                                linearGradient(
                                    GradientDirection.TO_BOTTOM,
                                    ColorStop(Color2(0xFF08090D), 0f),
                                    ColorStop(Color2(0x80354987), 1f)
                                )
                            }
                            2 -> {
                                border(Border(0.75f, BorderStyle.SOLID, Color2(0x1AFFFFFF)))
                                linearGradient(
                                    GradientDirection.TO_BOTTOM,
                                    ColorStop(Color2(0x00000000), 0f),
                                    ColorStop(Color2(0x80354987), 1f)
                                )
                            }
                            3 -> {
                                border(Border(0.75f, BorderStyle.SOLID, Color2(0x33FFCCD8)))
                                linearGradient(
                                    GradientDirection.TO_BOTTOM,
                                    ColorStop(Color2(0x00000000), 0f),
                                    ColorStop(Color2(0x806F2C3D), 1f)
                                )
                            }
                            4 -> {
                                border(Border(0.75f, BorderStyle.SOLID, Color2(0x2EFFE6CC)))
                                linearGradient(
                                    GradientDirection.TO_BOTTOM,
                                    ColorStop(Color2(0x00000000), 0f),
                                    ColorStop(Color2(0x806A3E1F), 1f)
                                )
                            }
                            5 -> {
                                border(Border(0.75f, BorderStyle.SOLID, Color2(0x26FFD7D4)))
                                linearGradient(
                                    GradientDirection.TO_BOTTOM,
                                    ColorStop(Color2(0x00000000), 0f),
                                    ColorStop(Color2(0x806E2424), 1f)
                                )
                            }
                            else -> {
                                border(Border(0.75f, BorderStyle.SOLID, Color2(0x33C6BAFF)))
                                linearGradient(
                                    GradientDirection.TO_BOTTOM,
                                    ColorStop(Color2(0x1A1A0F26), 0f),
                                    ColorStop(Color2(0x8050379A), 1f)
                                )
                            }
                        }
                    }
                    Text {
                        attr {
                            marginTop(16.5f)
                            marginBottom(10.0f)
                            fontSize(14.0f)
                            color(0xFFB0B0B0)
                            // The count comes from the same list that feeds the grid, so it
                            // matches the number of cells shown. It shows 0 when the list is null.
                            text("获得以下${starDiamondEntity.getPrivilegeDatas()?.size?:0}项新特权")
                        }
                    }

                    View{
                        attr {
                            alignCenter()
                            flexWrap(FlexWrap.WRAP)
                        }
                        // Each chunk becomes one row as wide as the panel. Cells are 80 wide, so a
                        // full row of three takes 240 of that width.
                        for (data in datas) {

                            View{
                                attr {
                                    flexRow()
                                    alignCenter()
                                    marginBottom(12f)
                                    width(pageData.pageViewWidth-80f)
                                    justifyCenter()
                                }
                                // The last row may hold one or two items, and justifyCenter
                                // centres them instead of leaving them on the left.
                                for(item in data){
                                    View{
                                        attr {
                                            width(80f)
                                            height(70f)
                                            alignCenter()
                                        }
                                        Image{
                                            attr {
                                                size(32f, 32f)
                                                loadImage(item.iconUrl)
                                            }
                                        }
                                        Text{
                                            attr {
                                                fontSize(12f)
                                                color(0xFFFFFFFF)
                                                marginTop(4f)
                                                text(item.name)
                                            }
                                        }
                                    }
                                }

                            }

                        }
                    }
                }
                View{
                    attr {
                        flexRow()
                        marginLeft(24f)
                        marginRight(24f)
                        marginTop(10f)
                        marginBottom(25f)
                    }
                    Button{
                        attr {
                            height(45f)
                            marginLeft(0f)
                            // The 96 is the outer 15 margins on both sides, the 24 margins on both
                            // sides and the 18 gap between the buttons. For a page width of 375,
                            // each button is 139.5 wide.
                            width((pageData.pageViewWidth -96f)/2f)
                            borderRadius(6f)
                            linearGradient(
                                GradientDirection.TO_RIGHT,
                                ColorStop(Color2(0xFFFAFAFB), 0f),
                                ColorStop(Color2(0xFFD0E9FD), 1f)
                            )
                            title {
                                text("去看看")
                                color(0xFF000000)
                                bold()
                            }
                        }
                        event {
                            click {
                                // If the lookup returns null, the safe call makes the click do
                                // nothing.
                                val fxModule = (getModule("KKFxModule") as FxModule?)
                                // The payload carries the link and class name exactly as they were
                                // read from the page parameters, serialized to a JSON string.
                                fxModule?.jumpToLink(JsonObject2().apply {
                                    put("h5_url", jumpLink)
                                    put("h5_superview_class_name", h5SuperviewClassName)
                                }.toString())
                            }
                        }
                    }
                    Button{
                        attr {
                            marginLeft(18f)
                            width((pageData.pageViewWidth -96f)/2f)
                            height(45f)
                            borderRadius(6f)
                            linearGradient(
                                GradientDirection.TO_RIGHT,
                                ColorStop(Color2(0xFFFFE9C6), 0f),
                                ColorStop(Color2(0xFFE9AD8F), 1f)
                            )
                            title {
                                text("我知道了")
                                color(0xFF000000)
                                bold()
                            }
                        }
                        event {
                            click {
                                // This only closes the page. Nothing is sent to the module, unlike
                                // the left button.
                                closePage()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * super runs first. If there is no page info or no params, the method returns and leaves every
     * property unchanged.
     */
    override fun readPageParams() {
        super.readPageParams()
        val params = getPageInfo()?.params ?: return
        val commonObj = params.getJsonObject("COMMON_OBJECT")
        // The link and class name are read before the COMMON_OBJECT check, so they are set even
        // when that object is missing.
        h5SuperviewClassName = params.optString("h5_superview_class_name", "")
        jumpLink = params.optString("jump_link", "")

        // Without COMMON_OBJECT, the earlier entity and gift list are left as they were.
        commonObj ?: return
        val entity = StarDiamondEntity()

        entity.setStarvipLevel(commonObj.optInt("starvipLevel"))
        entity.setStarvipType(commonObj.optInt("starvipType"))
        entity.setTotalExperience(commonObj.optLong("totalExperience"))

        // "experience" is used only when the "totalExperience" key is absent. For example,
        // {"experience": 1200} gives 1200. If "totalExperience" is present but unusable, whatever
        // optLong returned for it stays.
        if (!commonObj.has("totalExperience")) {
            entity.setTotalExperience(commonObj.optLong("experience"))
        }

        entity.setKugouId(commonObj.optLong("kugouId"))
        entity.setMsgType(commonObj.optInt("msgType"))
        entity.setPopupType(commonObj.optInt("popupType"))
        entity.setLostDate(commonObj.optString("lostDate", ""))
        entity.setRichLevelName(commonObj.optString("richLevelName", ""))
        entity.setNickName(commonObj.optString("nickName", ""))
        entity.setKingName(commonObj.optString("kingName", ""))
        entity.setVipIcon(commonObj.optString("vipIcon", ""))
        entity.setButlerDesc(commonObj.optString("butlerDesc", ""))


        val privilegeArr = commonObj.optJsonArray("privilegeDatas")
        if (privilegeArr != null) {
            val list = java.util.ArrayList<StarDiamondItem>()
            val length = privilegeArr.length()
            for (i in 0 until length) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                val item = privilegeArr.getJsonObject(i) ?: continue
                // A non-empty giftName wins; otherwise privilegeTypeName is used, or else an empty
                // string. For example, {"giftName":"","privilegeTypeName":"X"} gives the name "X".
                // The icon below picks between giftUrl and url in the same way.
                val name = item.optStringOrNull("giftName").takeIf { !it.isNullOrEmpty() } ?: item.optString("privilegeTypeName", "")
                val iconUrl = item.optStringOrNull("giftUrl").takeIf { !it.isNullOrEmpty() } ?: item.optString("url", "")
                list.add(StarDiamondItem(name, iconUrl))
            }
            entity.setPrivilegeDatas(list)
        }

        // giftDatas
        val giftArr = commonObj.optJsonArray("giftDatas")
        // Gift entries take giftName and giftUrl without the fallback keys that the privilege
        // entries use.
        if (giftArr != null) {
            val list = java.util.ArrayList<StarDiamondItem>()
            val length = giftArr.length()
            for (i in 0 until length) {
                val item = giftArr.getJsonObject(i) ?: continue
                list.add(StarDiamondItem(item.optString("giftName", ""), item.optString("giftUrl", "")))
            }
            entity.setGiftDatas(list)
        }

        // Clearing first stops repeated calls from piling up entries. If giftDatas is missing, the
        // list stays empty.
        giftLists.clear()
        entity.getGiftDatas()?.let { giftLists.addAll(it) }
        // The entity is assigned last, after every field and both lists have been filled.
        starDiamondEntity = entity
    }

}
