/*
 * Builds a hot topic ranking page: a white, padded container holding a title header, a list of
 * topic rows and a footer spacer. createBody returns a lambda that adds three builder properties,
 * Header, TopicList and ListFooter, in that order, and each reads the page's HotTopicData when it
 * runs. Each row shows the rank, a "#" glyph, the topic name and the heat value. The rank is an
 * image for the top three and coloured text otherwise. Tapping a row dispatches "onTopicClick"
 * with that topic's id, the same event name HotTopicEvents registers its handler under.
 */
package app.search3

import app.jalderel.base.BasePage
import app.jalderel.base.Color
import app.jalderel.base.PageScope
import app.jalderel.res.ImageResources
import app.ui.layout.ContainerView
import app.ui.layout.addImage
import app.ui.layout.addText
import app.ui.layout.addView

/**
 * 热门话题榜页面
 * 热门话题列表（排名 / 话题名称 / 热度）
 */
class HotTopicPage : BasePage<HotTopicData, HotTopicEvents>() {

    /**
     * Each call returns a new instance.
     */
    override fun createData(): HotTopicData = HotTopicData()
    override fun createEventHandler(): HotTopicEvents = HotTopicEvents()

    override fun createBody(): PageScope<*, *>.() -> Unit {
        // Inside the returned lambda, this is the PageScope receiver, so self keeps a reference to
        // the page for reaching its builder properties.
        val self = this
        return {
            // Children are added in the order header, list, footer.
            addView {
                // ================= 容器 =================
                attr {
                    fillWidth()
                    paddingTop(20f)
                    paddingRight(20f)
                    paddingBottom(10f)
                    paddingLeft(10f)
                    backgroundColor(Color.WHITE)
                }

                // ================= 头部 =================
                addView(self.Header)

                // ================= 列表 =================
                addView(self.TopicList)

                // ================= 底部占位 =================
                addView(self.ListFooter)
            }
        }
    }

    /**
     * 话题列表：每项依次为排名、#、话题名称和热度，项与项之间插入间隔。
     * 点击整行时派发 onTopicClick 事件。
     */
    private val TopicList: ContainerView.() -> Unit
        get() = {
            attr {
                // 列表顶部间距
                fillWidth()
                // The getter builds a new lambda on every access, so data.topics is read when the
                // lambda runs. The rows therefore match the list at build time, and an empty list
                // adds no rows and no spacers.
                marginTop(10f)
            }

            for ((index, topic) in this@HotTopicPage.data.topics.withIndex()) {
                // =========================================================
                // 话题子项
                // =========================================================
                addView {
                    // Row content runs left to right: rank column, "#" box, topic name, heat
                    // value.
                    attr {
                        // 子项主容器：整行居中水平布局（左侧数字 + 文字）
                        flexRow()
                        alignCenter()
                        height(18f)
                    }
                    // 行点击
                    event {
                        // Each click lambda captures its own loop topic, so a tap sends that row's
                        // id. The event name must stay equal to the one used in
                        // HotTopicEvents.setOnTopicClick, or the registered handler is never
                        // reached.
                        click {
                            // 派发 onTopicClick 事件，携带话题 id
                            this@HotTopicPage.hostDispatchEvent("onTopicClick", TopicId(topic.topicId))
                        }
                    }

                    // =========================================================
                    // 左侧排名/图标
                    // =========================================================
                    addView {
                        attr {
                            val rankPaddingLeft = 10f
                            // The left margin works out to 10 + 8 = 18.
                            marginLeft(rankPaddingLeft + 8f)
                            height(28f)
                            alignCenter()
                            flexColumn()
                        }
                        // Any rank of 3 or lower, including zero or a negative value, takes the
                        // image path.
                        if (topic.rank <= 3) {
                            // 前三名使用图片
                            addView {
                                attr {
                                    size(15f, 22f)
                                }
                                addImage {
                                    attr {
                                        resetSource()
                                        // The asset name embeds the rank, so rank 2 loads
                                        // vm_hot_topic_2.png.
                                        src(ImageResources.fromAssets("vm_hot_topic_${topic.rank}.png"))
                                    }
                                }
                            }
                        } else {
                            // 数字排行
                            addText {
                                attr {
                                    text(topic.rank.toString())
                                    fontSize(12f)
                                    bold(true)
                                    maxLines(1)
                                    // The text colour comes from rankColor; rank 7, for example,
                                    // gets its 40% black default.
                                    color(this@HotTopicPage.rankColor(topic.rank))
                                    wrapContent()
                                    fontFamily("Albert Sans")
                                }
                            }
                        }
                    }

                    // =========================================================
                    // #
                    // =========================================================
                    addView {
                        attr {
                            // 字符容器
                            size(20f, 20f)
                            marginRight(10f)
                            alignCenter()
                            flexColumn()
                        }
                        addText {
                            attr {
                                // 字符：14px，黑色，单行
                                text("#")
                                fontSize(14f)
                                color(Color.BLACK)
                                singleLine()
                            }
                        }
                    }
                    // =========================================================
                    // 话题名称
                    // =========================================================
                    addText {
                        attr {
                            // 名称
                            letterSpacing(1f)
                            // Long names are kept to a single line by singleLine together with
                            // maxLines(1).
                            text(topic.topicName)
                            fontSize(14f)
                            color(Color.BLACK)
                            singleLine()
                            maxLines(1)
                        }
                    }
                    // =========================================================
                    addText {
                        attr {
                            // 右侧热度：12px 灰色
                            marginRight(12f)
                            // heatValue is shown exactly as stored, with no number formatting
                            // applied here.
                            text(topic.heatValue)
                            fontSize(12f)
                            color(Color(0xB3808080))
                        }
                    }
                }

                // =========================================================
                // 子项间隔（最后一项后不加）
                // =========================================================
                if (index < this@HotTopicPage.data.topics.size - 1) {
                    // With three topics, size - 1 is 2, so 12-high spacers follow indices 0 and 1
                    // only and none trails the last row.
                    addView {
                        attr {
                            height(12f)
                        }
                    }
                }
            }
        }

    /**
     * 底部占位，高度取自 itemHeight
     */
    private val ListFooter: ContainerView.() -> Unit
        get() = {
            attr {
                // The footer reserves blank space below the last row; with the default data the
                // height is 30.
                height(this@HotTopicPage.data.itemHeight)
            }
        }

    /**
     * 顶部 - 热门话题榜标题
     */
    private val Header: ContainerView.() -> Unit
        get() = {
            attr {
                flexRow()
                alignCenter()
                // The header is a 30-high horizontal row, and its title text is set to fill the
                // width.
                fillRemaining()
                height(30f)
            }
            addText {
                attr {
                    text("热门话题榜")
                    color(Color.BLACK)
                    fontSize(16f)
                    fillWidth()
                }
            }
        }

    /**
     * 根据排名获取对应颜色
     * @param rank 排名
     * @return 对应排名的颜色，默认为 40% 黑色
     */
    private fun rankColor(rank: Int): Color = when (rank) {
        // Ranks 1, 2 and 3 each get a fixed colour; any other rank falls through to the default.
        1 -> Color(0xFF946E05)
        2 -> Color(0xFF747980)
        3 -> Color(0xFF9F4630)
        else -> Color(0x66000000L) // 40% 黑色
    }
}
