/*
 * Renders a singer card as a Kuikly compose view: OrderCardData supplies the singer (through
 * attr.order) and an isExpanded flag, and ActionHolder carries the click callbacks the card
 * invokes. The comment carousel runs on timers. didAppear calls activateAndScroll, which calls
 * scheduleNext; each tick increments the observable currentCommentIndex, which moves the comment
 * column by 18 units. Each finished scroll animation calls scheduleAdvance, which queues the next
 * tick or wraps back to the start. The plain active flag is shared by all timer callbacks and is
 * cleared in viewDestroyed so pending timers stop.
 */
package app.order

import app.elrelia.ElreliaPage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.event.didAppear
import com.tencent.kuikly.core.directives.velse
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.timer.setTimeout
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PAG
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

// ===== SingerCardPage =====
// Singer card: avatar with a corner indicator, singer name and metadata row
// (area, age, gender, tags), voice duration with like state, a button, and an
// auto-scrolling list of comments.
// The comment carousel only runs while `active` is true; it is switched on when
// the card appears and switched off when the view is destroyed.
class SingerCardPage : ComposeView<OrderCardData, ActionHolder>() {
    /**
     * Index of the comment row shown at the top of the carousel, ranging from 0 up to the comment
     * count, where the count itself points at the appended copy of the first comment. Because it
     * is observable, a change re-runs the attr blocks that read it, such as the column's transform
     * and animation.
     */
    private var currentCommentIndex by observable(0)
    /**
     * Plain flag, not observable: it only gates timer callbacks, and each callback checks it again
     * when it fires, so work scheduled before viewDestroyed does nothing.
     */
    private var active = true

    /**
     * A getter, so every read goes back to attr.order and sees the singer currently bound to the
     * card.
     */
    private val singerInfo: ElreliaPage.SingerItem get() = attr.order

    /**
     * Joins the present parts with " · ": area, age with a 岁 suffix, gender and at most two tags.
     * Example: area "X", age 25, sex 2 and tags [a, b, c] give "X · 25岁 · 女 · a · b". With an
     * empty area, age 0 and no tags, only the gender text remains.
     */
    private val subtitle: String
        get() {
            val singer = singerInfo
            val areaText = if (singer.area.isNotEmpty()) singer.area else ""
            // ageText falls back to 保密, but it is added below only when age is positive, so a zero
            // or negative age leaves the age part out entirely.
            val ageText = if (singer.age > 0) "${singer.age}岁" else "保密"
            // Codes other than 1 and 2 all map to the same text as 0, and gender is added
            // unconditionally, so it is the one part always present.
            val genderText = when (singer.sex) {
                0 -> "保密"
                1 -> "男"
                2 -> "女"
                else -> "保密"
            }
            // Tags use the same separator as the parts, so in the final string they read as
            // separate parts.
            val tagsText = if (singer.tagList.isNotEmpty()) singer.tagList.take(2).joinToString(" · ") else ""

            val parts = mutableListOf<String>()
            if (areaText.isNotEmpty()) parts.add(areaText)
            if (singer.age > 0) parts.add(ageText)
            parts.add(genderText)
            if (tagsText.isNotEmpty()) parts.add(tagsText)
            return parts.joinToString(" · ")
        }

    /**
     * Entry point from didAppear. With zero or one comment nothing is scheduled, so a single
     * comment stays still.
     */
    private fun activateAndScroll() {
        active = true
        if (singerInfo.commentList.size > 1) {
            scheduleNext()
        }
    }

    // Called after each scroll animation; once the index has run past the real
    // comments, jump back to the first one shortly after and continue.
    private fun scheduleAdvance() {
        if (!active) return
        // Resetting to 0 after the 100 ms delay leaves the offset at 0 but lets body attach the
        // animation again, and normal 3-second ticks resume from there.
        if (currentCommentIndex >= singerInfo.commentList.size) {
            setTimeout(100) {
                // Checked again inside the callback because viewDestroyed may have cleared active
                // during the delay.
                if (!active) return@setTimeout
                currentCommentIndex = 0
                scheduleNext()
            }
        } else {
            scheduleNext()
        }
    }

    /**
     * Queues a single increment 3000 ms later and does not loop by itself; the following tick is
     * queued from scheduleAdvance once the scroll animation completes.
     */
    private fun scheduleNext() {
        if (!active) return
        if (singerInfo.commentList.size <= 1) return
        setTimeout(3000) {
            if (!active) return@setTimeout
            // Each increment re-evaluates the column attrs. With 3 comments the offset goes 0,
            // -18, -36, and at index 3 it returns to 0.
            currentCommentIndex++
        }
    }

    /**
     * Length is counted in Kotlin chars and the ellipsis is added after the cut, so the result can
     * be up to maxLength + 3 long; for example, "abcdefghij" with 7 gives "abcdefg...".
     */
    private fun truncateText(text: String, maxLength: Int): String {
        return if (text.length <= maxLength) text else text.take(maxLength) + "..."
    }

    /**
     * The sign is dropped first, so -125 and 125 both format as 2′05″. Below one minute only the
     * seconds are shown with a straight double quote, so 45 gives 45".
     */
    private fun formatDuration(seconds: Long): String {
        val absSeconds = kotlin.math.abs(seconds)
        val minutes = absSeconds / 60
        val remainingSeconds = absSeconds % 60
        return if (minutes > 0) {
            "${minutes}′${remainingSeconds.toString().padStart(2, '0')}″"
        } else {
            "${absSeconds}\""
        }
    }

    /**
     * Each row is 18 high, matching the 18-high clipping window, so index i shifts the column up
     * by 18 × i. Once the index reaches the comment count the offset is forced back to 0, and
     * since body then attaches no animation, the column returns to the top without a transition.
     */
    private fun commentOffsetY(): Float {
        if (currentCommentIndex >= singerInfo.commentList.size) {
            return 0f
        }
        return currentCommentIndex * -18f
    }

    // The first comment is appended again at the end so the list can scroll past the last one.
    private fun buildCommentList(): List<ElreliaPage.CommentItem> {
        // Returning early on an empty list avoids calling first(), which throws on an empty list.
        if (singerInfo.commentList.isEmpty()) return emptyList()
        return singerInfo.commentList + singerInfo.commentList.first()
    }

    /**
     * Kuikly calls these factories to create the attribute and event holders that body reads
     * through attr and event.
     */
    override fun createAttr() = OrderCardData()

    override fun createEvent() = ActionHolder()

    override fun body(): ViewBuilder {
        // Inside the nested builder lambdas the receiver changes to each child view, so ctx keeps
        // an explicit handle on the card's own attr and event.
        val ctx = this
        return {
            // ===== 1) 卡片最外层容器 =====
            applyTagStyle()
            event {
                // Starts the carousel each time the card reports that it has appeared.
                didAppear {
                    activateAndScroll()
                }
            }

            // ===== 2) 头像和信息区的容器 =====
            View {
                attr {
                    flex(1f)
                    flexDirectionRow()
                }

                // ===== 3) 头像容器 =====
                View {
                    attr {
                        width(66f)
                        height(88f)
                        borderRadius(2f)
                        overflow(true)
                    }

                    //这里是用户头像
                    Image {
                        attr {
                            width(66f)
                            height(88f)
                            src(singerInfo.userLogo)
                            resizeCover()
                        }
                    }

                    // ===== 4) 头像底部渐变 =====
                    View {
                        attr {
                            positionAbsolute()
                            left(0f)
                            bottom(0f)
                            size(66f, 26f)
                            // Fades from transparent to partly dark toward the bottom edge of the
                            // avatar, behind the corner indicator.
                            backgroundLinearGradient(
                                Direction.TO_BOTTOM,
                                ColorStop(Color(0x00000000), 0f),
                                ColorStop(Color(0x4D000000), 1f)
                            )
                        }

                        // isExpanded chooses between a static image and a PAG animation at the
                        // same 8 by 8 corner position.
                        if (!ctx.attr.isExpanded) {
                            Image {
                                attr {
                                    positionAbsolute()
                                    right(4f)
                                    bottom(6f)
                                    size(8f, 8f)
                                    src("https://static.example/res/7a32b750454637c6985b8be7588056c1.png")
                                    flexDirectionRow()
                                }
                            }
                        } else {
                            PAG {
                                attr {
                                    positionAbsolute()
                                    right(4f)
                                    bottom(6f)
                                    size(8f, 8f)
                                    src("https://static.example/res/7e9974d1e04101e21e32d20f0c4f67cf.pag")
                                    repeatCount(-1)
                                    autoPlay(true)
                                }
                            }
                        }
                    }
                }

                // ===== 5) 信息区：歌手名 + 资料 + 时长/点赞 =====
                View {
                    attr {
                        flex(1f)
                        marginLeft(10f)
                        paddingTop(3f)
                    }

                    View {
                        attr {
                            flex(1f)
                            flexDirectionRow()
                            alignItemsCenter()
                        }

                        Text {
                            attr {
                                // The nickname is cut at 20 chars before display, and the vocalist
                                // icon follows only when its URL is non-empty.
                                text(truncateText(singerInfo.nickname, 20))
                                color(Color.BLACK)
                                fontSize(15f)
                                fontWeightBold()
                            }
                        }

                        if (singerInfo.vocalistIcon.isNotEmpty()) {
                            Image {
                                attr {
                                    marginLeft(4f)
                                    width(41f)
                                    height(15f)
                                    src(singerInfo.vocalistIcon)
                                    flexDirectionRow()
                                }
                            }
                        }
                    }

                    Text {
                        attr {
                            marginTop(5f)
                            // The subtitle is cut at 30 chars, and textOverFlowTail also handles
                            // overflow of the available width.
                            text(truncateText(subtitle, 30))
                            color(Color(0x626B74, 1f))
                            fontSize(12f)
                            textOverFlowTail()
                        }
                    }

                    // ===== 6) 时长、点赞和按钮的容器 =====
                    View {
                        attr {
                            height(25f)
                            marginTop(20f)
                            flexDirectionRow()
                            justifyContentSpaceBetween()
                        }

                        // This row shows only when the voice has a non-empty URL. Otherwise the
                        // velse branch keeps a 21 by 25 placeholder, so the button keeps its place
                        // in the space-between row.
                        vif({
                            ctx.singerInfo.voice?.url?.isNotEmpty()
                        }) {
                            View {
                                attr {
                                    flex(1f)
                                    flexDirectionRow()
                                    alignItemsCenter()
                                    flexDirectionRow()
                                    alignItemsCenter()
                                }
                                event {
                                    click {
                                        // Logs the singer's userId, then invokes the card's
                                        // onPrimaryAction callback if one is set.
                                        KLog.d("KGElreliaDiangePage", "SingerCard click, userId=${singerInfo.userId}")
                                        var action = ctx.event.onPrimaryAction;
                                        action?.invoke()
                                    }
                                }

                                Image {
                                    attr {
                                        width(21f)
                                        height(21f)
                                        // The result of attr.onMenuClick, defaulting to false when
                                        // the callback is absent, is read as the liked state. The
                                        // two vif conditions below invoke it again, so each of the
                                        // three reads calls the callback separately.
                                        val liked = (ctx.attr.onMenuClick?.invoke()) ?: false
                                        val iconUrl = if (liked)
                                            "https://static.example/res/08be3a2b9969820d6c39047da1181cc3.png"
                                        else
                                            "https://static.example/res/1b8d40e1e1e740eee683f482cf8bdce8.png"
                                        src(iconUrl)
                                    }
                                }

                                // 已点赞组件
                                vif({
                                    (ctx.attr.onMenuClick?.invoke() ?: false)
                                }) {
                                    // When liked, isExpanded shows a PAG animation; without it, a
                                    // static image of the same 74 by 12 size is shown.
                                    if (!ctx.attr.isExpanded) {
                                        Image {
                                            attr {
                                                marginLeft(6f)
                                                marginRight(6f)
                                                width(74f)
                                                height(12f)
                                                src("https://static.example/res/604cca282ecbb796c17f62fe817f68cb.png")
                                                flexDirectionRow()
                                            }
                                        }
                                    } else {
                                        PAG {
                                            attr {
                                                marginLeft(6f)
                                                marginRight(6f)
                                                size(74f, 12f)
                                                src("https://static.example/res/bf461b4aec03da054105c6f4eb2bc30a.pag")
                                                repeatCount(-1)
                                                autoPlay(true)
                                            }
                                        }
                                    }
                                }

                                // 未点赞组件
                                vif({
                                    // This is the negation of the liked condition above, so for a
                                    // consistent callback result exactly one of the two badges
                                    // renders.
                                    !(ctx.attr.onMenuClick?.invoke() ?: false)
                                }) {
                                    Image {
                                        attr {
                                            marginLeft(6f)
                                            marginRight(6f)
                                            size(74f, 12f)
                                            src("https://static.example/res/35eed58fe0c94c68756e29da82496991.png")
                                            flexDirectionRow()
                                        }
                                    }
                                }

                                Text {
                                    attr {
                                        // voice is forced non-null here. This Text sits inside the
                                        // branch whose condition reads voice?.url, and
                                        // formatDuration turns the seconds into minutes and
                                        // seconds.
                                        text(formatDuration(ctx.singerInfo.voice!!.audio.duration))
                                        color(Color(0xFF626B74))
                                        fontSize(12f)
                                    }
                                }
                            }
                        }
                        velse {
                            View {
                                attr {
                                    width(21f)
                                    height(25f)
                                }
                            }
                        }

                        // Calls onButtonClick from the event holder when tapped; the second attr
                        // block styles the title text.
                        Button {
                            attr {
                                width(62.5f)
                                height(25f)
                                borderRadius(2f)
                                backgroundLinearGradient(
                                    Direction.TO_RIGHT,
                                    ColorStop(Color(0x6C68FF, 1f), 0f),
                                    ColorStop(Color(0x9C76FF, 1f), 1f)
                                )
                            }
                            event {
                                click {
                                    ctx.event.onButtonClick?.invoke()
                                }
                            }
                            attr {
                                titleAttr {
                                    fontWeightMedium()
                                    text("选Ta唱")
                                    color(Color.WHITE)
                                    fontSize(12f)
                                }
                            }
                        }
                    }
                }
            }

            // The divider and the carousel are left out entirely when there are no comments.
            if (singerInfo.commentList.isNotEmpty()) {
                // ===== 7) 分割线 =====
                View {
                    attr {
                        height(0.5f)
                        marginTop(8f)
                        marginBottom(3f)
                        backgroundColor(Color(0x14000000))
                    }
                }

                // ===== 8) 评论轮播 =====
                val comments = buildCommentList()
                // The 18-high window with clipping shows one row at a time of the taller column
                // built from comments, which holds the list plus the appended first item.
                View {
                    attr {
                        marginTop(6f)
                        height(18f)
                        overflow(true)
                    }

                    if (comments.isNotEmpty()) {
                        View {
                            attr {
                                flexDirectionColumn()
                                // The vertical offset comes from commentOffsetY, so the column
                                // moves up as the index grows.
                                transform(Translate(0f, 0f, 0f, commentOffsetY()))
                                if (currentCommentIndex < singerInfo.commentList.size) {
                                    // The animation is attached only while the index is within the
                                    // real comments, keyed on the index. Each step therefore
                                    // scrolls linearly over 0.4 s, while the wrap-around jump is
                                    // not animated.
                                    animation(Animation.linear(0.4f), currentCommentIndex)
                                }
                            }

                            event {
                                animationCompletion {
                                    // Each finished scroll queues the next tick or the wrap, so
                                    // the carousel advances only after an animation completes.
                                    scheduleAdvance()
                                }
                            }

                            comments.forEach { it ->
                                View {
                                    attr {
                                        flexDirectionRow()
                                        alignItemsCenter()
                                        height(18f)
                                    }

                                    Image {
                                        attr {
                                            width(18f)
                                            height(18f)
                                            borderRadius(16.5f)
                                            src(it.userLogo)
                                        }
                                    }
                                    Text {
                                        attr {
                                            marginLeft(5f)
                                            marginRight(5f)
                                            // Empty nicknames fall back to 匿名用户 before the 7-char
                                            // cut.
                                            text(truncateText(it.nickname.takeIf { it.isNotEmpty() } ?: "匿名用户", 7))
                                            color(Color(0x626B74, 1f))
                                            fontSize(10f)
                                            lineHeight(14f)
                                            opacity(0.6f)
                                        }
                                    }
                                    Text {
                                        attr {
                                            // Shows the score, then the comment cut at 22 chars
                                            // inside quotes.
                                            text("给出${it.score}星,并评价\"${
                                                truncateText(it.comment, 22)
                                            }\"")
                                            color(Color(0x626B74, 1f))
                                            fontSize(10f)
                                            lineHeight(14f)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun viewDestroyed() {
        super.viewDestroyed()
        // Clearing active after the base teardown makes every pending timeout return early, which
        // ends the carousel.
        active = false
    }

    /**
     * An extension on ViewContainer, so the card's root builder receiver takes the outer margin,
     * padding, radius and tinted background.
     */
    private fun ViewContainer<*, *>.applyTagStyle() {
        attr {
            marginBottom(10f)
            padding(10f, 10f, 9f, 10f)
            borderRadius(4f)
            backgroundColor(Color(0x0F6277C0))
        }
    }
}
