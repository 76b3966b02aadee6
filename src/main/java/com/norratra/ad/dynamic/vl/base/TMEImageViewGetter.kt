/*
 * Lets the layout engine create image views: each call returns a new TMEImageView bound to the
 * given context.
 */
package com.norratra.ad.dynamic.vl.base

import android.content.Context
import com.tencent.vectorlayout.core.image.IVLImageView
import com.tencent.vectorlayout.core.image.IVLImageViewGetter
import com.norratra.ad.dynamic.vl.widget.TMEImageView

class TMEImageViewGetter : IVLImageViewGetter {
    override fun createImageView(context: Context): IVLImageView {
        return TMEImageView(context)
    }
}
