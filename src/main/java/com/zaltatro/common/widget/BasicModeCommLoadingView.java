package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The loading spinner of the basic-mode pages (view_basicmode_common_loading_view, v_base_loading):
 * the common KG11 loading view, with its delay listener, colour getter and auto-loading flags.
 */
public class BasicModeCommLoadingView extends KG11CommLoadingView {

    public BasicModeCommLoadingView(Context context) {
        super(context);
    }

    public BasicModeCommLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicModeCommLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
