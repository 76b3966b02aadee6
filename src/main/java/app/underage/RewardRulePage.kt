/*
 * A half-screen page listing reward rules, with a title header, a scrolling list and a confirm
 * button. b2 reads the page parameters: the bottom safe-area inset and a "rules" JSON array, which
 * it copies into the observable dataList. buildPageView splits the page height among a 64f header,
 * the list and a 65f button row, minus that inset. The list renders each rule as a bold title, a
 * grey message and a 7f spacer. Tapping the button asks the bridge module to open another page in
 * half mode.
 */
package app.underage

import app.pager.BasePager
import app.pager.getBridgeModule2
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.WaterfallList
import com.tencent.kuikly.core.views.compose.Button

/**
 * 悬赏规则半屏页：标题、规则列表和确认按钮。
 */
class RewardRulePage : BasePager() {
    /**
     * Observable, so rules added in b2 are rendered by the vforIndex list without rebuilding the
     * page.
     */
    private val dataList by observableList<RewardRuleItem>()
    /**
     * Bottom safe-area inset from the page params; it stays 0.0 when the params or the key are
     * missing.
     */
    private var safeAreaBottomHeight = 0.0

    override fun buildPageView(): ViewBuilder {
        val headerHeight = 64f
        val buttonRowHeight = 65f
        // Computed once when buildPageView runs, using the inset held at that moment: a page
        // height of 800 with an inset of 34 gives 800 - 64 - 65 - 34 = 637.
        val contentHeight = pagerData
            .pageViewHeight - headerHeight - buttonRowHeight - safeAreaBottomHeight.toFloat()
        val page = this

        return {
            attr {
                backgroundColor(Color.WHITE)
                flexDirectionColumn()
                allCenter()
                borderRadius(10f, 10f, 0f, 0f)
            }
            View {
                attr {
                    allCenter()
                }
                View {
                    attr {
                        height(headerHeight)
                        width(pagerData.pageViewWidth)
                    }
                    Text {
                        attr {
                            marginTop(20f)
                            width(pagerData.pageViewWidth)
                            text("悬赏规则")
                            fontSize(18f)
                            color(Color.BLACK)
                            fontWeightBold()
                            textAlignCenter()
                        }
                    }
                }
                WaterfallList {
                    attr {
                        showScrollerIndicator(false)
                        pagingEnable(false)
                        bouncesEnable(false)
                        columnCount(page.dataList.size)
                        lineSpacing(4f)
                        listWidth(pagerData.pageViewWidth)
                        // The two 45f side paddings add up to the 90f subtracted from each row's
                        // width below.
                        contentPadding(0f, 45f, 5f, 45f)
                        height(contentHeight)
                    }
                    // Emits three children per rule: title, message and spacer.
                    vforIndex({ page.dataList }) { item, _, _ ->
                        Text {
                            attr {
                                text(item.title)
                                fontSize(15f)
                                color(Color(0xFF333333))
                                fontWeightBold()
                                width(pagerData.pageViewWidth - 90f)
                            }
                        }
                        Text {
                            attr {
                                text(item.message)
                                fontSize(14f)
                                color(Color(0xFF999999))
                                width(pagerData.pageViewWidth - 90f)
                            }
                        }
                        // 规则之间的间隔
                        View {
                            attr {
                                width(pagerData.pageViewWidth - 90f)
                                height(7f)
                            }
                        }
                    }
                }
                View {
                    attr {
                        height(buttonRowHeight)
                        width(pagerData.pageViewWidth)
                        allCenter()
                    }
                    Button {
                        attr {
                            titleAttr {
                                text("我知道了")
                                fontWeightBold()
                                fontSize(16f)
                                color(Color(0xFF101010))
                            }
                            borderRadius(24f)
                            backgroundLinearGradient(
                                Direction.TO_RIGHT,
                                ColorStop(Color(0xFF77F7DE), 0f),
                                ColorStop(Color(0xFF70FAAF), 1f),
                            )
                            marginBottom(10f)
                            width(pagerData.pageViewWidth - 50f)
                            height(48f)
                        }
                        event {
                            click {
                                // Opens the named page with "openHalf" through the bridge module
                                // taken from the event scope.
                                this@event.getBridgeModule2().openPage("KGLiveRewardPiazzaRulePage", "openHalf")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun b2() {
        super.b2()
        // Without page info or params, the method returns early, leaving the inset at 0.0 and the
        // list empty.
        val params = getPageInfo()?.params ?: return
        safeAreaBottomHeight = params.optDouble("safe_area_bottom_height", 0.0)
        // A missing "rules" array leaves the list empty, but the inset read above is kept.
        val rules = params.optJSONArray("rules") ?: return
        for (index in 0 until rules.length()) {
            // Each element of "rules" is expected to be a JSON object; the result is
            // force-unwrapped.
            val item = rules.getJsonObject(index)!!
            dataList.add(
                RewardRuleItem().apply {
                    // A missing title or message key becomes an empty string.
                    title = item.optString("title", "")
                    message = item.optString("message", "")
                },
            )
        }
    }
}
