/*
 * Hosts a pager navigator and relays page scroll state, scroll offset and selection events to it.
 * A navigator that is a View fills the whole layout as its only child.
 */
package com.zaltatro.android.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class KGUIMagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;

    public KGUIMagicIndicator(Context context) {
        super(context);
    }

    public KGUIMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each dispatch method does nothing while no navigator is set.
     */
    public void dispatchPageScrollState(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    public void dispatchPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    public void dispatchPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public IPagerNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(IPagerNavigator pagerNavigator) {
        // Setting the same instance again returns early, so it is not detached, removed and
        // re-added.
        if (this.navigator == pagerNavigator) {
            return;
        }
        if (this.navigator != null) {
            // The old navigator is detached before it is replaced.
            this.navigator.onDetachFromMagicIndicator();
        }
        this.navigator = pagerNavigator;
        removeAllViews();
        // A navigator that is not a View is stored and receives events, but it is not added and
        // not attached. Child views are removed either way.
        if (navigator instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) navigator, lp);
            // Called after addView, so the navigator is already a child when it is notified.
            navigator.onAttachToMagicIndicator();
        }
    }
}
