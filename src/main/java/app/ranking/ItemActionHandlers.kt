/*
 * Holds four optional callbacks that each take a ranking item; each stays null until assigned.
 */
package app.ranking

import app.homepage.RankingItem
import base.BaseHolder

class ItemActionHandlers : BaseHolder() {
    var onTap: ((RankingItem) -> Unit)? = null
    var onLongPress: ((RankingItem) -> Unit)? = null
    var onSwipe: ((RankingItem) -> Unit)? = null
    var onDismiss: ((RankingItem) -> Unit)? = null
}
