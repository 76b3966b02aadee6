package com.zaltatro.modulekux.ui.view

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView

/**
 * Horizontal scroll container ViewParamsUtil.isScrollView wraps a kux view in when its style has
 * overflowX "scroll": the wrapped view of the page fragmentId, with view id viewId, is its only child
 * (the caller adds it and forwards the touch and scroll events).
 */
class ScrollXLayout(val fragmentId: String, val contentView: View, val viewId: String, context: Context) :
    HorizontalScrollView(context)
