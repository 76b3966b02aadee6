/*
 * Declares a View whose progress property always reads 0 and ignores writes, and which adds no
 * drawing of its own.
 */
package com.zaltatro.android.app.additionalui.playingbar

import android.content.Context
import android.util.AttributeSet
import android.view.View

class CircleProgressBar : View {

    var progress: Int
        get() = 0
        set(value) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
}
