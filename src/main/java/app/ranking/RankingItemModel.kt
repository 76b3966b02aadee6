/*
 * Holds the state for a ranking section: a title, an observable list of ranking lists, and
 * optional callbacks for a click, a long press and an action on a song within a list.
 */
package app.ranking

import app.homepage.RankingList
import app.homepage.SongDisplayInfo
import app.observable.observableList
import reactive.ObservableMode
import base.BaseState
import com.tencent.kuikly.core.reactive.collection.ObservableList

internal class RankingItemModel : BaseState() {
    lateinit var title: String
    val rankingLists: ObservableList<RankingList> by observableList(
        ObservableMode.defaultMode()
    )
    var itemClick: ((RankingList) -> Unit)? = null
    var itemLongPress: ((RankingList) -> Unit)? = null

    /**
     * Takes a song together with a ranking list; when it is null, no action is wired.
     */
    var itemAction: ((SongDisplayInfo, RankingList) -> Unit)? = null
}
