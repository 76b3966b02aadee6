/*
 * Opens the aggregate message page for the "comment" category when no aggregate id argument is
 * given.
 */
package com.zaltatro.android.msgcenter

import com.zaltatro.common.base.page.PageInfoAnnotation

@PageInfoAnnotation(id = 914109552)
class VmCommentMessageFragment : VmAggregateMessageFragment() {
    override fun getMergeTag(): String? {
        return "comment"
    }
}
