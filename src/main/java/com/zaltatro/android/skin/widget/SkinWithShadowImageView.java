/*
 * An image view that can paint an overlay colour from resources over its drawn content.
 * setContainsShasow turns this on or off and redraws, and an index value is stored for callers.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;

import resids.ColorRes2;

public class SkinWithShadowImageView extends KGImageView {

    private boolean containsShadow = false;
    /**
     * A plain stored value; nothing here reads it except getIndex.
     */
    private int index;

    public SkinWithShadowImageView(final Context context) {
        super(context);
    }

    public SkinWithShadowImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinWithShadowImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (containsShadow) {
            // Drawn after the image, so the overlay covers the whole canvas. The colour is read
            // from resources on each draw.
            int filterColor = getContext().getResources().getColor(ColorRes2.shadowOverlayColor);
            canvas.drawColor(filterColor);
        }
    }

    public void setContainsShasow(final boolean containsShadow) {
        this.containsShadow = containsShadow;
        // invalidate makes the new flag show at once instead of at the next redraw.
        invalidate();
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
