package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that the emoji content panel (EmojiContentLayout) builds on. No code of the
 * tree reads a member of its own, so it adds none to RelativeLayout.
 */
public class VisibleListenerRelativeLayout extends RelativeLayout {

    public VisibleListenerRelativeLayout(Context context) {
        super(context);
    }

    public VisibleListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
