// Stand-in for Component.Builder members of the Litho build the TDF card framework was written for
// (a dynamic rotationX/rotationY and a dynamic shadow drawable) that the served Litho (0.41.1) lacks;
// no registry serves that build. Renderer stand-in: rotationX/rotationY bind the value the dynamic
// value holds when the component is built (later changes of it do not move the view), and the
// dynamic shadow drawable is not drawn (the served Litho has no slot for it).
@file:JvmName("TDFLithoDynamicProps")

package com.tencent.tdf.core.animation.litho

import android.graphics.drawable.Drawable
import com.facebook.litho.Component
import com.facebook.litho.DynamicValue

internal fun Component.Builder<*>.rotationX(value: DynamicValue<Float>) {
    value.get()?.let { rotationX(it) }
}

internal fun Component.Builder<*>.rotationY(value: DynamicValue<Float>) {
    value.get()?.let { rotationY(it) }
}

@Suppress("UNUSED_PARAMETER")
internal fun Component.Builder<*>.shadowDynamicDrawable(value: DynamicValue<Drawable>) {
}
