/*
 * Hosts one child view built from a DSL string. Each render removes the existing children,
 * inflates the string through PeanutDslInflater with a hook, and adds the result. Any Throwable
 * from clearing, inflating or adding is logged, and the container stays empty.
 */
package com.zaltatro.android.share.ixneza.peanut_dsl

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.zaltatro.android.share.ixneza.peanut_dsl.hook.IPeanutHook
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout
import peanut.PassThroughPeanutHook
import peanutdsl.PeanutDslInflater

class PeanutDslView : KGUIFrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Renders with a new PassThroughPeanutHook instance.
     */
    fun setDsl(dsl: String) {
        renderDsl(dsl, PassThroughPeanutHook())
    }

    fun renderDsl(dsl: String, hook: IPeanutHook) {
        try {
            // Children are removed before parsing, so a failed parse leaves no stale view from an
            // earlier render.
            removeAllViews()
            val start = System.currentTimeMillis()
            val view: View = PeanutDslInflater.inflate(context, dsl, hook)
            // Logs the elapsed inflate time in milliseconds, at error level.
            Log.e("peanutlog", "parse time ${System.currentTimeMillis() - start}")
            addView(view)
        } catch (e: Throwable) {
            Log.e("peanutlog", "parse exception: ${e.message}")
        }
    }
}
