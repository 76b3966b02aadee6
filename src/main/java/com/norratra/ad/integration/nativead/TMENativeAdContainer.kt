package com.norratra.ad.integration.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.norratra.ad.annotation.Keep2

/**
 * The view the app gives an ad to draw in: the asset adds its own views (ad logo, media, mask or
 * pendant) to it with FrameLayout layout params and removes them again.
 */
@Keep2
open class TMENativeAdContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
