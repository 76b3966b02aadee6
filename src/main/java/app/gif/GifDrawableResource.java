/*
 * Wraps a GifDrawable as a cache resource that starts hidden, reports one frame's byte count as
 * its size, and stops and frees the animation when recycled.
 */
package app.gif;

import drawable.DrawableWrapper2;

import pl.droidsonroids.gif.GifDrawable;

public class GifDrawableResource extends DrawableWrapper2<GifDrawable> {

    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
        // Marks the drawable not visible until a view shows it.
        drawable.setVisible(false, false);
    }

    /**
     * 释放 GifDrawable 引用的图片资源
     * <p> 对GifDrawable先进行 stop、recycle 操作，然后再将回调设置成null
     */
    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
        if (drawable.getCallback() != null) {
            drawable.setCallback(null);
        }
    }

    @Override
    public int getSize() {
        // Counts the bytes of a single frame, not the whole animation.
        return drawable.getFrameByteCount();
    }
}
