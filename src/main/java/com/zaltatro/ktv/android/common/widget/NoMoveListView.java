/*
 * A list that does not handle touch itself, so the user cannot drag or fling its rows unless the
 * SwordSwitches proxy supplies a different result.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.widget.ListViewCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NoMoveListView extends ListViewCompat {
    public NoMoveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false declines the gesture, so Android sends the rest of it to the parent instead
     * of this list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(ev, this, 225996884443674L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }
}
