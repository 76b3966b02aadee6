/*
 * A centered LinearLayout that passes its context and attributes to a LiveStatusAvatarLoader,
 * which attaches its avatar view into this layout. The exclusive flag is later forwarded to that
 * loader.
 */
package com.zaltatro.fanxing.bridge.user

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import live.status.LiveStatusAvatarLoader

class FALiveStatusAvatarViewBridge(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var statusHelper: LiveStatusAvatarLoader? = null

    init {
        initStatusView(context, attrs)
        gravity = Gravity.CENTER
    }

    private fun initStatusView(context: Context?, attrs: AttributeSet?) {
        statusHelper = LiveStatusAvatarLoader().also {
            it.attachAvatarView(context, attrs, this)
        }
    }


    /**
     * The loader is created in init, so it is already set whenever this is called from outside.
     */
    fun setLiveStreamMutualExclusive(isExclusive: Boolean) {
        statusHelper?.setExclusive(isExclusive)
    }
}
