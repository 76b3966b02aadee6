/*
 * Lets a child fragment report its comment count to the host.
 */
package com.zaltatro.modulecmt.impl.ui.fragment.star

interface EdgeUIUpdater {
    fun setCommentCount(count: Int)
}
