/*
 * Subclasses TingMainBzaiSwipeTabView unchanged. @JvmOverloads generates one-, two- and
 * three-argument constructors, with attrs defaulting to null and defStyle to zero.
 */
package com.zaltatro.ktv.android.main.widget

import android.content.Context
import android.util.AttributeSet

import com.zaltatro.android.app.tabting.widget.TingMainBzaiSwipeTabView

class KtvKG11MainSwipeTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TingMainBzaiSwipeTabView(context, attrs, defStyle) {
}
