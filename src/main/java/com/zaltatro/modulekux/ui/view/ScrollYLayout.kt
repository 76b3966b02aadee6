package com.zaltatro.modulekux.ui.view

import android.content.Context
import android.view.View
import android.widget.ScrollView

/**
 * Vertical scroll container ViewParamsUtil.isScrollView wraps a kux view in when its style has
 * overflowY "scroll" (and overflowX not): the wrapped view of the page fragmentId, with view id viewId,
 * is its only child (the caller adds it and forwards the touch and scroll events).
 */
class ScrollYLayout(val fragmentId: String, val contentView: View, val viewId: String, context: Context) :
    ScrollView(context)
