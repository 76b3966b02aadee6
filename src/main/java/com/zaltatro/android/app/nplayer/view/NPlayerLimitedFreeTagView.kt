/*
 * A frame layout that inflates the limited-free tag layout into itself when it is built. It has no
 * single-argument constructor, so callers must pass an attribute set, which may be null.
 */
package com.zaltatro.android.app.nplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.resources3.LayoutResources

class NPlayerLimitedFreeTagView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : FrameLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(LayoutResources.limitedFreeTagLayout, this)
    }
}
