/*
 * ImageView that, when it holds a drawable, takes its width from the width measure spec and sets
 * its height to keep the drawable's aspect ratio.
 */
package com.zaltatro.android.increase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntRange;

/**
 * 图片大小自适应
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Rounds up, e.g. width 1080 with a 400x300 drawable gives ceil(1080*300/400) = 810.
            // The height spec is ignored, and the width size is used whatever the spec mode.
            final int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);

        } else {
            // Without a drawable, normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
