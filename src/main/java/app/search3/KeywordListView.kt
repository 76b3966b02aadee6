/*
 * Renders a white panel with a "大家在搜" title row and a wrapping row of tappable keyword chips, one
 * per string in KeywordListState.keywords. Tapping a chip emits "onKeywordClick" with a
 * SearchKeyword built from that string. The handler registered through
 * KeywordListEvent.setOnKeywordClick under the same name receives it. createAttr and createEvent
 * supply the state and event holder that the JalderelView base uses.
 */
package app.search3

import app.jalderel.core.Color
import app.jalderel.core.JalderelView
import app.jalderel.core.PageScope
import flex.FlexWrap
import app.ui.layout.TEXT
import app.ui.layout.VIEW

class KeywordListView : JalderelView<KeywordListState, KeywordListEvent>() {
    override fun createAttr(): KeywordListState = KeywordListState()

    override fun createEvent(): KeywordListEvent = KeywordListEvent()

    override fun buildBody(): PageScope<*, *>.() -> Unit {
        // Keeps a reference to the view itself, because inside the returned lambda this is the
        // PageScope receiver; state and emit are reached through ctx.
        val ctx = this
        return {
            VIEW {
                attr {
                    flexDirectionColumn()
                    paddingLeft(20f)
                    paddingRight(20f)
                    paddingTop(10f)
                    paddingBottom(10f)
                    backgroundColor(Color.WHITE)
                }

                VIEW {                  // 标题行
                    attr {
                        flexDirectionRow()
                        alignItemsCenter()
                        justifyContentSpaceBetween()
                        height(30f)
                    }
                    TEXT {
                        attr {
                            text("大家在搜")
                            color(Color.BLACK)
                            fontSize(16f)
                            fontBold()
                        }
                    }
                }

                VIEW {                  // 关键词列表，自动换行
                    attr {
                        flexDirectionRow()
                        // Lets chips flow onto the next line when the row runs out of width,
                        // instead of overflowing.
                        flexWrap(FlexWrap.WRAP)
                        marginTop(10f)
                    }
                    // Builds one chip per keyword in list order from the state's value at build
                    // time; an empty list leaves this row with no children.
                    ctx.state.keywords.forEach { keyword ->
                        VIEW {
                            attr {
                                flexDirectionRow()
                                alignItemsCenter()
                                backgroundColor(Color(0xFFF4F7FA))
                                borderRadius(14f)
                                paddingLeft(10f)
                                paddingRight(10f)
                                paddingTop(6f)
                                paddingBottom(6f)
                                marginRight(10f)
                                marginBottom(10f)
                                backgroundColor(Color.TRANSPARENT)
                            }
                            event {
                                onClick {
                                    // The event name must match the key used in
                                    // KeywordListEvent.setOnKeywordClick, or no handler fires; the
                                    // raw string is wrapped in SearchKeyword.
                                    ctx.emit("onKeywordClick", SearchKeyword(keyword))
                                }
                            }
                            TEXT {
                                attr {
                                    // 超过 20 个字符时截断并加省略号
                                    text(if (keyword.length > 20) keyword.substring(0, 20) + "…" else keyword)
                                    color(Color.BLACK)
                                    fontSize(12f)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
