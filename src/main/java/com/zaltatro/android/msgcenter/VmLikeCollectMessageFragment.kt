/*
 * Opens the aggregate message page for the "like_collect" category when the arguments give no
 * aggregate id.
 */
package com.zaltatro.android.msgcenter

import com.zaltatro.common.base.page.PageInfoAnnotation

@PageInfoAnnotation(id = 110954423)
class VmLikeCollectMessageFragment : VmAggregateMessageFragment() {
    override fun getMergeTag(): String? {
        return "like_collect"
    }
}
