/*
 * Shows a lazily built list of suggestion rows, each with a search icon and the word, with
 * case-insensitive matches of the current keyword drawn in black. updateWords feeds the view: it
 * stores the keyword and replaces the observable word list that vforLazy reads to create rows.
 * Tapping a row emits "onWordClick" with the word and its index as an IndexedWord. The handler set
 * through WordListEvent.setOnWordClick receives it.
 */
package app.search3

import app.jalderel.core.Color
import app.jalderel.core.JalderelView
import app.jalderel.core.PageScope
import app.observable.observableList
import reactive.ObservableMode
import app.ui.binding.vforLazy
import app.ui.layout.IMAGE
import app.ui.layout.LIST
import app.ui.layout.RICH_TEXT
import app.ui.layout.SPAN
import app.ui.layout.VIEW
import app.ui.resource.ImageUri

class WordListView : JalderelView<WordListState, WordListEvent>() {
    /**
     * Observable backing list read by vforLazy; only updateWords changes it.
     */
    private val wordList by observableList<String>(ObservableMode.defaultMode())

    /**
     * Plain, non-observable field read as each row is built; an empty value turns highlighting
     * off.
     */
    private var keyword: String = ""

    override fun createAttr(): WordListState = WordListState()

    override fun createEvent(): WordListEvent = WordListEvent()

    /**
     * Sets keyword before replacing the list, so rows built after the list changes read the new
     * keyword; an empty words list leaves no rows.
     */
    fun updateWords(words: List<String>, keyword: String) {
        this.keyword = keyword
        wordList.clear()
        wordList.addAll(words)
    }

    override fun buildBody(): PageScope<*, *>.() -> Unit {
        val ctx = this
        return {
            LIST {
                attr {
                    flex(1f)
                }
                vforLazy({ ctx.wordList }, 100) { word, idx, _ ->
                    VIEW {
                        attr {
                            flexDirectionRow()
                            alignItemsCenter()
                            paddingLeft(20f)
                            paddingRight(20f)
                            paddingTop(5f)
                            paddingBottom(5f)
                            backgroundColor(Color.WHITE)
                        }
                        event {
                            onClick {
                                ctx.emit("onWordClick", IndexedWord(word, idx))
                            }
                        }
                        IMAGE {
                            attr {
                                size(30f, 30f)
                                marginRight(5f)
                                src(ImageUri.pageAssets("icon_search_in_bar.png"))
                            }
                        }
                        RICH_TEXT {
                            attr {
                                flex(1f)
                                fontSize(15f)
                                textAlignLeft()
                            }
                            val keyword = ctx.keyword
                            // The guard matters, because an empty pattern would match a
                            // zero-length string at every position.
                            if (keyword.isNotEmpty()) {
                                // 关键词按字面匹配，匹配部分用黑色，其余部分半透明
                                val regex = kotlin.text.Regex(kotlin.text.Regex.escape(keyword), kotlin.text.RegexOption.IGNORE_CASE)
                                // End of the text already emitted. For keyword "ab" and word
                                // "xAbyab", the spans are "x" faded, "Ab" black, "y" faded and
                                // "ab" black; lastIndex then ends at 6 and the empty suffix is
                                // skipped.
                                var lastIndex = 0
                                // findAll yields non-overlapping matches in order, so keyword "aa"
                                // in "aaa" highlights only the first two characters.
                                regex.findAll(word).forEach { matchResult ->
                                    val prefix = word.substring(lastIndex, matchResult.range.first)
                                    if (prefix.isNotEmpty())
                                        SPAN {
                                            text(prefix)
                                            color(0x80000000)
                                        }
                                    SPAN {
                                        text(matchResult.value)
                                        color(Color.BLACK)
                                    }
                                    // range.last is inclusive, hence the +1 to point just past the
                                    // match.
                                    lastIndex = matchResult.range.last + 1
                                }
                                val suffix = word.substring(lastIndex)
                                if (suffix.isNotEmpty())
                                    SPAN {
                                        text(suffix)
                                        color(0x80000000)
                                    }
                            } else {
                                // With no keyword, the whole word is drawn as one faded span.
                                SPAN {
                                    text(word)
                                    color(0x80000000)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
