/*
 * Builds an order card with Kuikly's declarative view DSL. The card has a header with an avatar,
 * the streamer name, an optional vocalist icon, a fixed service tag and a status column, followed
 * by the requested song, the price, a divider and the order time. All content comes from the order
 * record on the attr object through the orderInfo getter. The captured ctx reference lets nested
 * builder lambdas reach that getter, truncateText and the event object. The order status picks the
 * status label and its color, and decides whether star ratings appear and whether an enter-room
 * button is added; the button's click forwards to the event's onMenuClick callback.
 */
package app.order

import app.elrelia.ElreliaPage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * The attr type is SingPanelViewModel and the event type is LifecycleCallbacks; createAttr and
 * createEvent below supply the instances that the body reads.
 */
internal class OrderCardView : ComposeView<SingPanelViewModel, LifecycleCallbacks>() {

    override fun body(): ViewBuilder {

        // Logs when body() builds the tree; showActionMenu is read only by this log and the one
        // below, not by any view.
        KLog.d("OrderCard", "body() 被调用，showActionMenu=$showActionMenu")
        // Inside the nested DSL lambdas, this refers to the view being built, so the card itself
        // is captured here for orderInfo, truncateText and event.
        val ctx = this
        return {
            // 订单卡片容器
            attr {
                marginBottom(10f)
                // Bottom padding is zero, so the order-time text at the end sits directly on the
                // card's lower edge.
                padding(10f, 10f, 7f, 0f)
                marginRight(-2f)
                borderRadius(4f)
                backgroundColor(Color(0x0F6277C0L))
            }
            // Runs while the builder lambda executes, after the root attr block has been applied.
            KLog.d("OrderCard", "attr设置完成，showActionMenu=${ctx.showActionMenu}")

            // ====== 头部 ======
            View {
                attr {
                    flexDirectionRow()
                    // The row holds the fixed 50f avatar on the left and the flexible content area
                    // on the right.
                    justifyContentSpaceBetween()
                }

                // ====== 头像 ======
                Image {
                    attr {
                        width(50f)
                        height(50f)
                        borderRadius(2.5f)
                        src(ctx.orderInfo.streamerAvatar)
                        V1()
                    }
                }

                // ====== 右侧内容区 ======
                View {
                    attr {
                        // flex(1f) lets this area take whatever width remains after the 50f avatar
                        // and its 10f left margin.
                        flex(1f)
                        marginLeft(10f)
                        j2(3f)
                    }

                    // ====== 店铺行 ======
                    View {
                        attr {
                            flex(1f)
                            flexDirectionRow()
                            alignItemsCenter()
                        }

                        // ====== 店家信息 ======
                        Text {
                            attr {
                                // Names longer than 12 characters are cut; a 15-character name
                                // shows its first 12 characters plus "...".
                                text(ctx.truncateText(ctx.orderInfo.streamerName, 12))
                                color(Color(0xFF000000))
                                fontSize(15f)
                                W1()
                            }
                        }

                        // ====== 服务声明 ======
                        if (ctx.orderInfo.vocalistIcon.isNotEmpty()) {
                            Image {
                                attr {
                                    marginLeft(4f)
                                    width(41f)
                                    height(15f)
                                    src(ctx.orderInfo.vocalistIcon)
                                    flexDirectionRow()
                                }
                            }
                        }
                    }

                    View {
                        attr {
                            flexDirectionRow()
                            marginTop(5f)
                        }

                        // ====== 服务标签 ======
                        View {
                            attr {
                                padding(2f, 3f, 2f, 3f)
                                backgroundColor(Color(0x1A818894L))
                                borderRadius(2f)
                            }
                            Text {
                                attr {
                                    // A fixed label that does not depend on the order.
                                    text("服务主播")
                                    color(0xFF818894)
                                    fontSize(9f)
                                    textAlignCenter()
                                }
                            }
                        }

                        View {
                            attr {
                                // An empty flexible spacer that fills the rest of the row and
                                // keeps the tag at its natural width on the left.
                                flex(1f)
                            }
                        }
                    }

                    // ====== 状态行 ======
                    View {
                        attr {
                            // Absolutely positioned at the top-right of the content area, so it
                            // overlays the shop row instead of taking space in the column.
                            positionAbsolute()
                            top(2f)
                            right(0f)
                            flexDirectionRow()
                            alignItemsCenter()
                            justifyContentSpaceBetween()
                        }

                        View {
                            attr {
                                T1()
                                P1()
                            }

                            // ====== 状态文本 ======
                            Text {
                                attr {
                                    // Used as an expression with no else branch, so the compiler
                                    // requires these four cases to cover every status.
                                    val statusText = when (ctx.orderInfo.status) {
                                        ElreliaPage.OrderStatus.PENDING -> "待演唱"
                                        ElreliaPage.OrderStatus.SINGING -> "演唱中"
                                        ElreliaPage.OrderStatus.SETTLED -> "已结算"
                                        ElreliaPage.OrderStatus.CANCELLED -> "取消接单"
                                    }
                                    text(statusText)

                                    // 根据状态设置颜色
                                    val statusColor = when (ctx.orderInfo.status) {
                                        // PENDING and SINGING share one color, and SETTLED and
                                        // CANCELLED share another.
                                        ElreliaPage.OrderStatus.PENDING -> Color(0xFF9760DF)
                                        ElreliaPage.OrderStatus.SINGING -> Color(0xFF9760DF)
                                        ElreliaPage.OrderStatus.SETTLED -> Color(0xFF818894)
                                        ElreliaPage.OrderStatus.CANCELLED -> Color(0xFF818894)
                                    }
                                    color(statusColor)

                                    fontSize(12f)
                                    lineHeight(16.5f)
                                }
                            }

                            // ====== 星级显示 ======
                            vif({
                                // Stars appear only for settled orders with a positive score, so a
                                // score of 0 shows no star row at all.
                                ctx.orderInfo.status == ElreliaPage.OrderStatus.SETTLED &&
                                    ctx.orderInfo.score > 0
                            }) {
                                View {
                                    attr {
                                        marginTop(4f)
                                        flexDirectionRow()
                                    }

                                    // Draws score filled stars, then 5 - score empty ones below,
                                    // to make a row of five; for example, a score of 3 gives 3
                                    // filled and 2 empty. A score above 5 gives no empty stars,
                                    // because repeat with a negative count runs zero times.
                                    repeat(ctx.orderInfo.score) {
                                        Image {
                                            attr {
                                                marginLeft(4f)
                                                src("https://images.example/stars/4c7271d41c0fef05f7f41197c661e92f.png")
                                                width(14f)
                                                height(14f)
                                            }
                                        }
                                    }

                                    repeat(5 - ctx.orderInfo.score) {
                                        Image {
                                            attr {
                                                marginLeft(4f)
                                                src("https://images.example/stars/7f06f8b15eaf80b4d028d431e1c18ca0.png")
                                                width(14f)
                                                height(14f)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // 操作按钮
                        if ((ctx.orderInfo.status == ElreliaPage.OrderStatus.PENDING ||
                                    ctx.orderInfo.status == ElreliaPage.OrderStatus.SINGING) &&
                            ctx.orderInfo.canEnterRoom
                        ) {
                            // ====== 进房听按钮 ======
                            Button {
                                // Added only when the status is PENDING or SINGING and
                                // canEnterRoom is true; top(65f) places the button well below its
                                // absolutely positioned parent row.
                                attr {
                                    positionAbsolute()
                                    right(0f)
                                    top(65f)
                                    width(62.5f)
                                    height(25f)
                                    borderRadius(2f)
                                    backgroundLinearGradient(
                                        Direction.TO_RIGHT,
                                        ColorStop(Color(0x6C68FFL, 1f), 0f),
                                        ColorStop(Color(0x9C76FFL, 1f), 1f)
                                    )
                                }
                                event {
                                    click {
                                        // Calls the event's callback only if one is set; its
                                        // Boolean result is ignored.
                                        ctx.event.onMenuClick?.invoke()
                                    }
                                }
                                // A second attr block on the same Button sets the title text's
                                // styling separately from the box styling above.
                                attr {
                                    titleAttr {
                                        textAlignCenter()
                                        text("进房听")
                                        color(Color.WHITE)
                                        fontSize(12f)
                                        W1()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ====== 点歌信息 ======
            Text {
                attr {
                    marginTop(8f)
                    // Reads only the first requested song, so the list must hold at least one
                    // entry or indexing throws; the name is cut to 20 characters and wrapped in
                    // 《》.
                    text("点歌: 《${ctx.truncateText(ctx.orderInfo.requestedSongs[0], 20)}》")
                    color(Color(0xFF000000))
                    fontSize(12f)
                    lineHeight(16.5f)
                }
            }

            // ====== 价格区 ======
            View {
                attr {
                    flexDirectionRow()
                    justifyContentSpaceBetween()
                }

                // ====== 价格显示 ======
                View {
                    attr {
                        flexDirectionRow()
                    }

                    // ====== 价格数值 ======
                    Text {
                        attr {
                            // The cost is shown exactly as stored, with no number formatting.
                            text(ctx.orderInfo.cost)
                            color(Color(0xFF9760DF))
                            fontSize(16f)
                            height(22.5f)
                            lineHeight(22.5f)
                            W1()
                        }
                    }

                    // ====== 星币标签 ======
                    Text {
                        attr {
                            // A fixed unit label in the same color as the price, so the two read
                            // as one value.
                            text("星币")
                            color(Color(0xFF9760DF))
                            fontSize(12f)
                            height(22.5f)
                            lineHeight(22.5f)
                            W1()
                        }
                    }
                }
            }

            // 分割线
            View {
                attr {
                    height(0.5f)
                    marginTop(8f)
                    marginRight(-4f)
                    marginBottom(3f)
                    backgroundColor(Color(0x14000000L))
                }
            }

            Text {
                attr {
                    marginTop(4f)
                    // The order time is inserted into the label unchanged.
                    text("下单时间: ${ctx.orderInfo.orderTime}")
                    color(Color(0xFF818894))
                    fontSize(11f)
                }
            }
        }
    }

    /**
     * A getter, not a stored copy, so each read inside the body sees the attr's current order.
     */
    private val orderInfo: ElreliaPage.OrderInfo get() = attr.order

    /**
     * Reads attr.expanded on every access and is used only in the debug logs.
     */
    private val showActionMenu: Boolean get() = attr.expanded

    // 文本截断
    private fun truncateText(text: String, maxLength: Int): String {
        // Text of exactly maxLength characters comes back unchanged; "abcdef" with maxLength 4
        // becomes "abcd...".
        return if (text.length <= maxLength) text else "${text.substring(0, maxLength)}..."
    }

    override fun createAttr(): SingPanelViewModel {
        // Supplies the attr object whose order and expanded values the orderInfo and
        // showActionMenu getters read.
        return SingPanelViewModel()
    }

    override fun createEvent(): LifecycleCallbacks {
        // Supplies the event object whose onMenuClick the enter-room button's click handler
        // invokes.
        return LifecycleCallbacks()
    }
}
