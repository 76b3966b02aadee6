/*
 * A SwipeViewPage that, whenever a child asks about interception, applies the request to itself
 * and then passes disallowParentIntercept to its own parent.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MutilSwipeViewPage extends SwipeViewPage {
    public MutilSwipeViewPage(Context context, AttributeSet attr) {
        super(context, attr);

    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(disallowIntercept, this, 396386828013602L).isSupported) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // The parent follows this view's field, not the child's argument.
        getParent().requestDisallowInterceptTouchEvent(disallowParentIntercept);
    }
}
