/*
 * Holds one non-null Drawable, rejected in the constructor otherwise, and hands out a new copy
 * from each get call.
 */
package drawable;

import android.graphics.drawable.Drawable;

public abstract class DrawableWrapper2<T extends Drawable> extends com.bumptech.glide.load.engine.a_2<T> {
    protected final T drawable;

    public DrawableWrapper2(T drawable) {
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        } else {
            this.drawable = drawable;
        }
    }

    @Override
    public final T get() {
        // newDrawable creates a separate instance from the shared constant state, so changes a
        // caller makes to the copy's bounds or alpha stay off the wrapped drawable.
        return (T) drawable.getConstantState().newDrawable();
    }
}
