/*
 * Redirects setBackgroundColor so the view's own background stays transparent and the requested
 * color goes to the inherited setColor instead.
 */
package com.zaltatro.android.share.countersign.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class SkinPopupArrowView extends PopupArrowView {
    public SkinPopupArrowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinPopupArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(Color.TRANSPARENT);
        setColor(color);
    }

}
