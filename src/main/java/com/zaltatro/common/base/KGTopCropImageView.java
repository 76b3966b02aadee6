/*
 * Scales its drawable to fill the view with the top edge pinned, rebuilding the image matrix each
 * time the frame is set. Both constructors switch the scale type to MATRIX so that setImageMatrix
 * controls the drawing.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGTopCropImageView extends ImageView {

    public KGTopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public KGTopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(l, t, r, b, this, 416981194968621L);
            if (result.isSupported)
                return ((Boolean) result.result).booleanValue();
        }
        // Without a drawable there is no intrinsic size to scale against, so the frame is set
        // unchanged.
        if (getDrawable() == null)
            return super.setFrame(l, t, r, b);
        final Matrix matrix = getImageMatrix();
        final float scaleX = (float) getWidth() / (float) (getDrawable().getIntrinsicWidth());
        final float scaleY = (float) getHeight() / (float) (getDrawable().getIntrinsicHeight());

        final float scale;

        // Taking the larger factor fills both dimensions and crops the overflow. A 400x300 view
        // over an 800x400 image gives factors of 0.5 and 0.75, so the scale is 0.75. Pivot (0,0)
        // keeps the top-left corner fixed.
        scale = Math.max(scaleX, scaleY);
        matrix.setScale(scale, scale, 0, 0);
        // When the height factor wins, the scaled image is wider than the view and is centred
        // horizontally: 800 * 0.75 = 600, so it shifts left by (600 - 400) / 2 = 100. When the
        // width factor wins there is no translation, and any extra height is cut off at the
        // bottom.
        if (scale == scaleY) {
            /* Landscape */
            matrix.postTranslate(-((getDrawable().getIntrinsicWidth() * scale - getWidth()) / 2), 0);
        }

        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }

}
