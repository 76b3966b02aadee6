/*
 * An open VIP web page that adds only a playing-bar rule to its base.
 */
package com.zaltatro.android.useraccount

import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.base.uiframe.AnimationAccelerate

@PageInfoAnnotation(id = 128747719)
@AnimationAccelerate(viewType = 21)
open class WebFragment : VIPInfoIndependFragment() {

    override fun initFromIntent() {
        super.initFromIntent()
    }

    /**
     * The bar shows only when isShowDialog() is false. A null jumpEntity or a null result defers
     * to the base.
     */
    override fun hasPlayingBar() = jumpEntity?.isShowDialog()?.not() ?: super.hasPlayingBar()
}
