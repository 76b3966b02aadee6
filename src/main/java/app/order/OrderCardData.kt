/*
 * Holds card attributes: an expanded flag, an order record and an optional menu callback that
 * returns Boolean.
 */
package app.order

import app.elrelia.ElreliaPage
import com.tencent.kuikly.core.base.ComposeAttr

internal class OrderCardData : ComposeAttr() {
    var expanded: Boolean = false
    /**
     * Starts as a placeholder SingerItem so this non-null property has a value before any real
     * order is assigned.
     */
    var order: ElreliaPage.SingerItem =
        ElreliaPage.SingerItem(
            "",
            "",
            "",
            "",
            0,
            0,
            "",
            "",
            listOf(),
            ElreliaPage.OpusInfo2(
                "",
                0L,
                "",
                0L,
                "",
                "",
                "",
                ElreliaPage.ShareBanner(0L, 0L, 0L),
            ),
            remark = "",
        )
    /**
     * Null until assigned, so callers must invoke it with a safe call.
     */
    var onMenuClick: (() -> Boolean)? = null
}
