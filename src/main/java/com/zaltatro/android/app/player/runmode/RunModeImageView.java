/*
 * An ImageView whose height follows the width spec its parent offers, so it lays out as a square.
 */
package com.zaltatro.android.app.player.runmode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class RunModeImageView extends ImageView {

    /**
     * There is no single-argument constructor, so creating the view needs an AttributeSet, as
     * layout inflation supplies.
     */
    public RunModeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RunModeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Uses the width spec for both dimensions so the view stays square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
