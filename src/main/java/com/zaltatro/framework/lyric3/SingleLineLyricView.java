/*
 * Narrows SingleCellLyricView further: it never runs the scroll animation, always reports the
 * lyric as not split, ignores touch, and turns off enlarging the playing cell after the parent's
 * init.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

public class SingleLineLyricView extends SingleCellLyricView {
    public SingleLineLyricView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SingleLineLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isNeedScrollAnimation() {
        return false;
    }

    @Override
    public boolean isLyricSplited() {
        return false;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Called after super.onInit(), so it overrides any playing-cell enlargement the parents
        // set up.
        setPlayCellBig(false);
    }

    @Override
    protected boolean canTouch() { //没有触摸效果
        return false;
    }
}
