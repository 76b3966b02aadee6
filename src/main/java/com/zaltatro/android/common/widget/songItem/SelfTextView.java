/*
 * A TextView that can report its width before layout: onLayout caches each positive laid-out
 * width, and getSelfWidth returns that cache, or until one exists, the measured text width plus
 * extraWidth.
 */
package com.zaltatro.android.common.widget.songItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SelfTextView extends TextView {
    private int cachedWidth;
    /** 左右padding之和 */
    protected int extraWidth;

    public SelfTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public SelfTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 自身宽度
     */
    public int getSelfWidth() {
        // Example: with nothing cached, text measuring 40 px and extraWidth 12, the result is 52.
        if (cachedWidth <= 0 && getPaint() != null && getText() != null) {
            // 尚未布局时自行测量文字宽度，并加上左右padding
            return (int) (extraWidth + getPaint().measureText(getText().toString()));
        }
        return cachedWidth;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only positive widths are cached, so a zero-width layout keeps the last value; the cache
        // is never cleared when the text changes.
        if (getWidth() > 0)
            cachedWidth = getWidth();
    }
}
