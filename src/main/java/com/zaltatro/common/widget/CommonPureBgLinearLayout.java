/*
 * A LinearLayout with no behaviour of its own: the three constructors only pass context,
 * attributes and default style to the parent, so it lays out exactly as LinearLayout does.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The plain-background LinearLayout that KGNavigationScrollView keeps as its background view. */
public class CommonPureBgLinearLayout extends LinearLayout {

    public CommonPureBgLinearLayout(Context context) {
        super(context);
    }

    public CommonPureBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPureBgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
