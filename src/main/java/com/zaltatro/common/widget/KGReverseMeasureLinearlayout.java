/*
 * Reverses child order only during measurement. onMeasure sets measuring around the superclass
 * pass. During that window getChildAt maps index i to getChildCount() - i - 1, so LinearLayout
 * measures children last to first, while layout and drawing still see the normal order.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 会将measure方向翻转的linearlayout
 */
public class KGReverseMeasureLinearlayout extends LinearLayout {
    private List<View> childViews = new ArrayList<View>();

    boolean measuring = false;
    public KGReverseMeasureLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGReverseMeasureLinearlayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuring = false;
    }

    @Override
    public View getChildAt(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 542596103810612L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        // Example: with 3 children, index 0 returns child 2 while measuring. Outside measurement
        // the index passes through unchanged, unless the proxy hook answers first.
        if (measuring) {
            return super.getChildAt(getChildCount() - index - 1);
        } else {
            return super.getChildAt(index);
        }
    }
}
