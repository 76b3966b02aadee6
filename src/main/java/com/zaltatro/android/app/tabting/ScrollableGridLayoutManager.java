/*
 * A grid layout manager that can block scrolling in both directions. Each time scrolling is
 * queried, it refreshes its scrollEnabled flag from an attached KtvScrollableLayout if one is
 * present, and otherwise from scrollEnableCallback. Scrolling is allowed only when that flag and
 * the base GridLayoutManager both allow it. When neither source is set, the flag keeps whatever
 * setScrollEnabled last stored, which is true by default. Every method first consults a
 * switch-guarded proxy hook that can supply the answer itself.
 */
package com.zaltatro.android.app.tabting;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zaltatro.android.app.tabting.x.view.OnScrollEnableCallback;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ScrollableGridLayoutManager extends GridLayoutManager {
    /**
     * Starts as true, so the grid scrolls normally until something disables it.
     */
    private boolean scrollEnabled = true;
    private KtvScrollableLayout scrollableLayout;
    /**
     * This callback is public so an owner can attach a scroll gate; it is consulted only when
     * scrollableLayout is null.
     */
    public OnScrollEnableCallback scrollEnableCallback;

    public ScrollableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollableGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollableGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A value set here is overwritten on the next scroll query whenever scrollableLayout or
     * scrollEnableCallback is present.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(scrollEnabled, this, 263453294790171L).isSupported) {
            return;
        }
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263457589757468L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // The layout takes precedence over the callback, and the result is stored in
        // scrollEnabled, so it also governs later queries.
        if (scrollableLayout != null) {
            setScrollEnabled(scrollableLayout.canSubScrollEnable());
        } else if (scrollEnableCallback != null) {
            setScrollEnabled(scrollEnableCallback.isScrollEnabled());
        }
        // Both conditions must hold, so turning the flag on never grants horizontal scrolling to a
        // grid whose base manager refuses it.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 263461884724765L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // This repeats the refresh from canScrollHorizontally because each direction is queried on
        // its own.
        if (scrollableLayout != null) {
            setScrollEnabled(scrollableLayout.canSubScrollEnable());
        } else if (scrollEnableCallback != null) {
            setScrollEnabled(scrollEnableCallback.isScrollEnabled());
        }
        return scrollEnabled && super.canScrollVertically();
    }
}
