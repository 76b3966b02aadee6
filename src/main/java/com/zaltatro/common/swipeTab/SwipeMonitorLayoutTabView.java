/*
 * Tab strip that switches between the inherited SwipeTabView behavior and a category mode, set by
 * setmIsInCategory. In category mode, each item view is inflated from the layout id given to
 * setCateSwipeId, and initView gives the first item's first child an extra 5dp left margin. Also
 * in category mode, updateTabView marks the selected title itself; outside it, all three of these
 * steps defer to the parent. Every layout pass is also passed on to an optional
 * OnLayoutChangeListener. The flag and layout id only affect item views built or updated after
 * they are set.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeMonitorLayoutTabView extends SwipeTabView
{
    /**
     * Optional callback; while null, layout passes are not reported.
     */
    protected OnLayoutChangeListener layoutChangeListener;
    /**
     * Layout resource inflated for each tab item in category mode; it stays 0 until setCateSwipeId
     * is called.
     */
    private int cateSwipeId;
    private boolean isInCategory;

    public SwipeMonitorLayoutTabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SwipeMonitorLayoutTabView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getItemView()
    {
        // When the SwordProxy hook exists and reports the call as supported, its result is
        // returned instead of running the body; the setters and updateTabView open with the same
        // guard.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 397447684951585L);
            if (ret.isSupported) {
                return (View)ret.result;
            }
        }
        if (!this.isInCategory) {
            return super.getItemView();
        }
        // Inflated without a parent, so the root layout params from the XML are not applied here.
        return LayoutInflater.from(getContext()).inflate(this.cateSwipeId, null);
    }

    @Override
    public void initView()
    {
        super.initView();
        // Only the first tab item gets the extra margin, and only when its root is a
        // RelativeLayout; for example a 10px left margin becomes 10 plus dipToPx(5).
        if (this.isInCategory) {
            View itemTabView = this.mTabContent.getChildAt(0);
            if ((itemTabView instanceof RelativeLayout)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)((RelativeLayout)itemTabView).getChildAt(0).getLayoutParams();
                params.leftMargin += SystemUtils.dipToPx(5.0F);
                ((RelativeLayout)itemTabView).getChildAt(0).setLayoutParams(params);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The parent lays out first, so the listener sees children already placed for these
        // bounds.
        super.onLayout(changed, left, top, right, bottom);
        if (this.layoutChangeListener != null) {
            this.layoutChangeListener.onLayoutChanged(changed, left, top, right, bottom);
        }
    }

    public void setCateSwipeId(int id)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(id, this, 397460569853476L);
            if (ret.isSupported) {
                return;
            }
        }
        this.cateSwipeId = id;
    }

    public void setLayoutChangeListener(OnLayoutChangeListener layoutChangeListener)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(layoutChangeListener, this, 397443389984288L);
            if (ret.isSupported) {
                return;
            }
        }
        this.layoutChangeListener = layoutChangeListener;
    }

    public void setmIsInCategory(boolean isInCategory)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(isInCategory, this, 397456274886179L);
            if (ret.isSupported) {
                return;
            }
        }
        this.isInCategory = isInCategory;
    }

    @Override
    public void updateTabView(int position)
    {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(position, this, 397451979918882L);
            if (ret.isSupported) {
                return;
            }
        }
        // Category mode: the title whose index equals position is selected, bolded and given a
        // selected suffix in its content description, and every other title is cleared; a position
        // of -1 deselects all and leaves the indicator visibility unchanged.
        if (this.isInCategory) {
            for (int i = 0; i < this.mTabContent.getChildCount(); i++) {
                // Assumes every item holds a tab_title TextView; a missing one throws on the next
                // line.
                TextView mTabTitle = (TextView)this.mTabContent.getChildAt(i).findViewById(R.id.tab_title);
                mTabTitle.setSelected(i == position);
                mTabTitle.setContentDescription(i == position ? mTabTitle.getText().toString() + "已选中" : mTabTitle.getText().toString());
                mTabTitle.getPaint().setFakeBoldText(i == position);
            }
            if (position > -1) {
                setTabIndicatorVisible(true);
            }
        } else {
            super.updateTabView(position);
        }
    }

    /**
     * Gets the same five arguments as onLayout, after the parent layout has run.
     */
    public static abstract interface OnLayoutChangeListener
    {
        public abstract void onLayoutChanged(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4);
    }
}
