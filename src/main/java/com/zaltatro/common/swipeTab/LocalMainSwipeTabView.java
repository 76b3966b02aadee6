/*
 * A SwipeTabView that inflates its own layout and lays each tab out as a 27dp-high, content-wide
 * item whose padding depends on its place in the row. setTabLayout runs as each tab is appended to
 * mTabContent, so the child count before the add tells which tab is being placed. Each tab's title
 * container is centred only vertically, keeping it at the start of the padded area. Red tips get a
 * fixed left margin when shown.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LocalMainSwipeTabView extends SwipeTabView {
    /**
     * Pixel sizes converted once when the class loads and shared by every instance.
     */
    private static final int edgePadding = SystemUtils.dipToPx(10);
    private static final int lastTabPadding = SystemUtils.dipToPx(25);
    private static final int redTipMargin = SystemUtils.dipToPx(4);

    public LocalMainSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalMainSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initMainLayout() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397701088025636L).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.kg_local_common_swipe_tabview_layout, this);
    }

    @Override
    public void setTabLayout(View v) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(v, this, 397696793058339L).isSupported) {
            return;
        }
        int measuredWidth = v.getMeasuredWidth();
        int width = Math.max(measuredWidth, mCutomWidth);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setTabLayout "
                    + " measuredWidth:" + measuredWidth
                    + "  mCutomWidth:" + mCutomWidth
                    + "  width:" + width
            );
            DebugLog.logDebugPair(TAG, "setTabLayout : "
                    + " currentUiType:" + currentUiType
                    + "  isHScrollTab:" + isHScrollTab
                    + "  wrapWidth:" + wrapWidth
            );
        }
        View relativeView = v.findViewById(R.id.rl_tab_view_item);
        if (relativeView != null) {
            // Children are counted before the add: with three items the calls see 0, 1, 2, giving
            // first, middle and last padding; a single tab only ever takes the first branch.
            if (mTabContent != null && mTabContent.getChildCount() == 0) {
                //第一个Tab
                relativeView.setPadding(0, relativeView.getPaddingTop(), edgePadding, relativeView.getPaddingBottom());
            } else {
                if (mTabContent != null && mTabContent.getChildCount() == mTabItemList.size() - 1) {
                    //最后一个Tab
                    relativeView.setPadding(edgePadding, relativeView.getPaddingTop(), lastTabPadding, relativeView.getPaddingBottom());
                } else {
                    relativeView.setPadding(edgePadding, relativeView.getPaddingTop(), edgePadding, relativeView.getPaddingBottom());
                }
            }
            View view = relativeView.findViewById(R.id.tab_title_layout_container);
            if (view != null && view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Passing 0 clears CENTER_IN_PARENT, so the container is no longer centred
                // horizontally and stays at the start inside the padding set above.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                if (view instanceof LinearLayout) {
                    ((LinearLayout) view).setGravity(Gravity.CENTER_VERTICAL);
                }
            }
        }
        // mTabContent must be non-null here; adding the tab raises the count the next call uses to
        // find its position.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SystemUtils.dipToPx(27));
        mTabContent.addView(v, lp);
        mTabContent.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Empty override: the base class's margin tuning does not run for this view.
     */
    @Override
    public void tuneUpTabMarginLayoutForKG12() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 397692498091042L).isSupported) {
            return;
        }
    }

    @Override
    public void updateItemView(@IntRange(from = 0) int position) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, this, 397683908156448L).isSupported) {
            return;
        }
        super.updateItemView(position);
    }

    @Override
    public void setTabRedTip(int position, boolean isVisible) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(position, isVisible, this, 397688203123745L).isSupported) {
            return;
        }
        // Out-of-range positions change no tip, but notifyDataSetChanged below still runs.
        if (position >= 0 && position < mTabContent.getChildCount()) {
            View v = mTabContent.getChildAt(position);
            View redTip = v.findViewById(R.id.tab_title_skin_red);
            if (redTip != null) {
                if (isVisible) {
                    // The 4dp left margin is written into the existing params in place before the
                    // tip is shown.
                    if (redTip.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) redTip.getLayoutParams()).leftMargin = redTipMargin;
                    }
                    redTip.setVisibility(VISIBLE);
                } else {
                    redTip.setVisibility(GONE);
                }
            }
        }
        notifyDataSetChanged();
    }
}
