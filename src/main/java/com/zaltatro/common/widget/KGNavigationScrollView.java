/*
 * ScrollView whose requestChildFocus override runs neither branch's work nor the super call, so a
 * child that gains focus doesn't make the view scroll to it. setPureBackgroundView only stores the
 * reference it is given.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGNavigationScrollView extends ScrollView {

    private Rect tempRect = new Rect();
    private CommonPureBgLinearLayout pureBackgroundView;

    public KGNavigationScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGNavigationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void requestChildFocus(View child, View focused) {

        // Both outcomes of the guard lead to an empty body, so the ScrollView behaviour of
        // bringing a focused child into view never runs.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(child, focused, this, 559032943897143L).isSupported) {
        }
    }

    public void setPureBackgroundView(CommonPureBgLinearLayout pureBackgroundView) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(pureBackgroundView, this, 559028648929846L).isSupported) {
            this.pureBackgroundView = pureBackgroundView;
        }
    }
}
