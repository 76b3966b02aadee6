/*
 * Serves one drawable resource through DrawableProvider, resolving it with ContextCompat on every
 * getDrawable call and reporting the width and height fixed at construction rather than the
 * drawable's own size.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zaltatro.android.common.widget.drawable.DrawableProvider

class ResourceDrawableProvider(
private val context: Context,
@DrawableRes private val drawableRes: Int,
private val width: Int,
private val height: Int,
) : DrawableProvider {

override fun getDrawable(): Drawable? {
return ContextCompat.getDrawable(context, drawableRes)
}

override fun getHeight(): Int {
return this.height
}

override fun getWidth(): Int {
return this.width
}
}
