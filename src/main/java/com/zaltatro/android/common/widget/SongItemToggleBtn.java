package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.android.app.navigation.cctab.view.SvItemToggleBtn;

/**
 * The image button of a song row (more menu, add to list) and of list titles: its drawable is
 * tinted with the skin color BASIC_ALPHA_WIDGET, at colorAlpha normally and at pressAlpha while
 * pressed, as SvItemToggleBtn does. Made in code by the song items, or from layouts.
 */
public class SongItemToggleBtn extends SvItemToggleBtn {

    public SongItemToggleBtn(Context context) {
        super(context, null, 0);
    }

    public SongItemToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongItemToggleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
