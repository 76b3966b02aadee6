/*
 * Carries a title, a RadioItem and two optional callbacks, one taking SongDisplayInfo and one
 * taking AuthorDisplayInfo.
 */
package app.ranking

import app.homepage.AuthorDisplayInfo
import app.homepage.RadioItem
import app.homepage.SongDisplayInfo
import d51.b0_2

// ═══════════════════════════════════════════════════════════════════════
// 数据类
// ═══════════════════════════════════════════════════════════════════════

class SelectableItemData : b0_2() {
    /**
     * Reading title or item before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var title: String
    lateinit var item: RadioItem
    /**
     * A null callback means no handler is attached.
     */
    var onSelect: ((SongDisplayInfo) -> Unit)? = null
    var onAction: ((AuthorDisplayInfo) -> Unit)? = null
}
