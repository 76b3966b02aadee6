// Stand-in for the ad SDK's VectorLayout "video" card widget (not rebuilt: no ad media is delivered here).
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tencent.tdf.core.node.custom.TDFCustomContainer
import com.tencent.tdf.expression.eval.stringValue

/**
 * A card's video widget: a plain empty view, no player (nothing plays).
 */
class TMEVideoView : TDFCustomContainer() {

    companion object {

        /**
         * A widget property read as a flag: a Boolean as it is, else its text "true" (any case).
         */
        fun Any?.toBoolean(): Boolean =
            if (this is Boolean) this else "true".equals(this.stringValue(), ignoreCase = true)
    }

    override fun onCreateView(context: Context): View = FrameLayout(context)

    override fun onMountView(view: View) {
    }
}
