/*
 * Holds one queue-panel menu entry: its action, text resource, icon resource, badge flag and
 * optional subtitle, all mutable, with value equality and hashing over these five fields.
 */
package app.queue

import androidx.annotation.StringRes

/**
 * Represents a menu item in the queue panel.
 */
class QueueMenuItem(
        action: MenuAction,
        @StringRes textRes: Int,
        iconRes: Int = 0,
        // true: show NEW icon
        showNewBadge: Boolean = false,
        subtitle: CharSequence? = null) {

    var action: MenuAction = action

    @StringRes
    var textRes: Int = textRes

    var iconRes: Int = iconRes

    var showNewBadge: Boolean = showNewBadge

    var subtitle: CharSequence? = subtitle

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is QueueMenuItem) {
            return false
        }

        // The action must be the very same object, not just an equal one, while the subtitle is
        // compared with equals.
        if (action !== o.action) {
            return false
        }

        if (textRes != o.textRes) {
            return false
        }
        if (iconRes != o.iconRes) {
            return false
        }

        if (showNewBadge != o.showNewBadge) {
            return false
        }
        if (subtitle != o.subtitle) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same five fields that equals checks, using the usual multiply-by-31 scheme. A
        // null subtitle adds 0, because Kotlin's nullable hashCode returns 0 for null.
        var result = action.hashCode()
        result = 31 * result + textRes.hashCode()
        result = 31 * result + iconRes.hashCode()
        result = 31 * result + showNewBadge.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueueMenuItem(" +
                "action=$action, " +
                "textRes=$textRes, " +
                "iconRes=$iconRes, " +
                "showNewBadge=$showNewBadge, " +
                "subtitle=$subtitle" +
                ")"
    }
}
