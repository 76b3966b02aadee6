/*
 * Wraps a drawable after calling mutate, so bounds, color filter and tint set through the chained
 * setters change only this instance. They do not change state shared with other drawables from the
 * same resource.
 */
package zentatia;

import android.annotation.SuppressLint;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

@SuppressLint("Drawable留意mutate")
public final class DrawableBuilder {
    private final Drawable drawable;

    public DrawableBuilder(Drawable drawable) {
        // mutate runs once here, so every setter below works on this drawable's own state.
        this.drawable = drawable.mutate();
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public DrawableBuilder setBounds(int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
        return this;
    }


    public DrawableBuilder setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
        return this;
    }


    /**
     * Drawable.setTint requires API level 21 or later.
     */
    public DrawableBuilder setTint(@ColorInt int color) {
        drawable.setTint(color);
        return this;
    }
}
