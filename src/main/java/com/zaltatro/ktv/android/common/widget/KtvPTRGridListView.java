/*
 * A grid list that links itself to a KG11PullToRefreshGridFrame parent after each adapter change.
 * Both setAdapter and setAdapterByDisPlayMode call the superclass and then initFrameViews.
 * initFrameViews caches the parent frame and asks it to build its pull-to-refresh views around
 * this grid if the frame has none yet.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvPTRGridListView extends KG11KtvPTRGridListView implements IKtvLoadMore {
    public KtvPTRGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(adapter, this, 226503690592280L).isSupported) {
            return;
        }
        super.setAdapter(adapter);
        initFrameViews();
    }

    @Override
    public void setAdapterByDisPlayMode(BaseAdapter adapter, int footViewHeight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(adapter, footViewHeight, this, 226507985559577L).isSupported) {
            return;
        }
        super.setAdapterByDisPlayMode(adapter, footViewHeight);
        initFrameViews();
    }

    private KG11PullToRefreshGridFrame mKG11PullToRefreshGridFrame;
    /**
     * Once a frame is cached, later calls return at once. If the parent is not a
     * KG11PullToRefreshGridFrame, nothing is cached and the next adapter change tries again.
     */
    public void initFrameViews() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226512280526874L).isSupported) {
            return;
        }
        if (mKG11PullToRefreshGridFrame != null)
            return;

        if (getParent() instanceof KG11PullToRefreshGridFrame)
            mKG11PullToRefreshGridFrame = (KG11PullToRefreshGridFrame) getParent();


        // Checking getKg11PullToRefreshBase for null stops initView from running again on a frame
        // that is already set up.
        if (mKG11PullToRefreshGridFrame != null && mKG11PullToRefreshGridFrame.getKg11PullToRefreshBase() == null)
            mKG11PullToRefreshGridFrame.initView(this);
    }
}
