/*
 * Skinnable drawable text view that calls ViewUtils.centerTextVertically on the canvas before the
 * normal draw, so that helper's canvas changes apply to everything the superclass then draws.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.widget.ViewUtils;

public class TopDrawableCenterSkinTextView extends SkinDrawableTextView {
    public TopDrawableCenterSkinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopDrawableCenterSkinTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        ViewUtils.centerTextVertically(this, canvas);
        super.onDraw(canvas);
    }
}
