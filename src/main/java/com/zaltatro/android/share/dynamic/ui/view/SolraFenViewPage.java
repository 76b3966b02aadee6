/*
 * ViewPager that, after a jump without smooth scrolling, replays a scroll callback for the new
 * page at its next layout.
 */
package com.zaltatro.android.share.dynamic.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SolraFenViewPage extends ViewPager {
    /**
     * Set by an instant setCurrentItem and cleared in the next onLayout, so the replay happens
     * once per jump.
     */
    private boolean needsScrollSync;

    public SolraFenViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (needsScrollSync) {
            needsScrollSync = false;
            // Reports the current page at offset 0, so scroll listeners see the final position
            // after layout.
            onPageScrolled(getCurrentItem(), 0, 0);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        if (!smoothScroll) {
            needsScrollSync = true;
        }
    }
}
