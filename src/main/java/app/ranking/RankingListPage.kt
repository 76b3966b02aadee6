/*
 * Builds a list with one wrapper view per radio item from RadioListState. For items that have
 * cards, it adds a PlaylistHeaderView wired to the state's callbacks. The state fields are read
 * through getters on every access. Song taps in a header are paired with their radio item before
 * they reach onItemAction.
 */
package app.ranking

import app.homepage.AuthorDisplayInfo
import app.homepage.RadioItem
import app.homepage.SongDisplayInfo
import app.jalderel.gallery.enableSmallSlop
import app.ui.base.BaseHolder
import app.ui.base.PageScope
import app.ui.base.VipJsonHelper
import app.ui.layout.List
import app.ui.layout.View
import com.tencent.kuikly.core.reactive.collection.ObservableList
import ui.binding.vforIndex

/**
 * List of radio items; an item is shown only when its card list is not empty.
 */
internal class RankingListPage
    : VipJsonHelper<RadioListState, BaseHolder>() {

    private val onItemSelect: ((AuthorDisplayInfo) -> Unit)?
        get() = D0().onSelect

    private val onItemAction: ((SongDisplayInfo, RadioItem) -> Unit)?
        get() = D0().onItemAction

    private val itemsData: ObservableList<RadioItem>
        get() = D0().radioItems

    override fun createState(): RadioListState = RadioListState()

    override fun createData(): BaseHolder = BaseHolder()

    override fun buildBody(): PageScope<*, *>.() -> Unit = {
        attr {
            n1(15f)
            p1(205f)
            g1(true)
            s1(false)
            k1(15f)
        }

        List {
            attr {
                p1(205f)
                t2(false)
                l2(false)
                s1(false)
                U1()
                b1(1f)
                enableSmallSlop(true)
            }

            // The index and the third parameter are ignored. A wrapper View is added for every
            // item, even when no header is placed inside it.
            vforIndex({ itemsData }) { item, _, _ ->
                View {
                    attr {
                        e1(205f)
                        s1(false)
                    }

                    if (item.cardList.firstOrNull() != null) {
                        addChild(PlaylistHeaderView()) {
                            attr {
                                // The this. prefix targets the header's property, because a bare
                                // item would refer to the lambda parameter.
                                this.item = item
                                title = item.title
                                // This resolves onItemAction at tap time and does nothing if it is
                                // null. For example, tapping song s under radio item r calls
                                // onItemAction(s, r).
                                onSelect = { song -> onItemAction?.invoke(song, item) }
                                // Unlike onSelect above, this passes the value that onItemSelect
                                // has when the attr block runs, and that value may be null.
                                onAction = onItemSelect
                            }
                        }
                    }
                }
            }
        }
    }
}
