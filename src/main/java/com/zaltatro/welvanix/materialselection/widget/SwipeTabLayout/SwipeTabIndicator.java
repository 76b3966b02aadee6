/*
 * Forces the view's measured width to exactly fitWidth, whatever width the parent offers, while
 * its height is measured normally.
 */
package com.zaltatro.welvanix.materialselection.widget.SwipeTabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class SwipeTabIndicator extends View {
    private int fitWidth;

    public SwipeTabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeTabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fitWidth starts at 0, so the view has zero width until setFitWidth is called. The setter
        // does not request a layout by itself; the new width only applies once the view is
        // measured again.
        super.onMeasure(MeasureSpec.makeMeasureSpec(fitWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setFitWidth(int fitWidth) {
        this.fitWidth = fitWidth;
    }
}
