/*
 * A list scroll listener that records which items are shown and passes every callback on to an
 * optional wrapped listener. onScroll keeps the latest positions in fields, and
 * onScrollStateChanged reuses them to record a scroll when the list goes idle. It also makes one
 * initial record for the first page, but only while no scroll-state change has been seen yet.
 */
package com.zaltatro.common.datacollect.view;

import android.widget.AbsListView;

import app.plugin2.DataShowProxy;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CollectingScrollListener implements AbsListView.OnScrollListener {
    /**
     * May be null. The no-argument constructor leaves it unset, and then only recording is done.
     */
    AbsListView.OnScrollListener wrappedListener;

    private int firstVisibleItem;

    private int visibleItemCount;

    private int totalItemCount;

    /**
     * stateChanged becomes true on the first onScrollStateChanged call, which ends the chance for
     * an initial record. initialExposed stops the initial record from repeating.
     */
    boolean stateChanged = false;
    boolean initialExposed = false;

    public CollectingScrollListener() {
        super();
    }

    public CollectingScrollListener(AbsListView.OnScrollListener wrappedListener) {
        this.wrappedListener = wrappedListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount), this, 436162519198255L).isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("exposure_log", "onScroll firstVisibleItem：" + firstVisibleItem + " visibleItemCount: " + visibleItemCount + "  totalItemCount:" + totalItemCount);
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        // The wrapped listener receives the callback before the initial-exposure check, so it runs
        // even when that check records nothing.
        if (wrappedListener != null) {
            wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        //刚初始化，第一次进入的首页曝光；
        if (!stateChanged && !initialExposed && firstVisibleItem == 0 && visibleItemCount > 0 && totalItemCount > 0) {
            // Example: the first layout reports first 0, visible 8, total 20 with no state change
            // yet, so one record is made. Later onScroll calls skip this branch because
            // initialExposed is now true.
            DebugLog.logDebugPair("exposure_log", "列表首次初始化曝光");
            DataCollector.getForegroundCollector().recordListScroll(view, this.firstVisibleItem, visibleItemCount, totalItemCount);
            initialExposed = true;
        }
    }

    /**
     * Unlike onScroll, this method has no SwordProxy bypass.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        DebugLog.logDebugPair("exposure_log", "onScrollStateChanged");
        if (wrappedListener != null) {
            wrappedListener.onScrollStateChanged(view, scrollState);
        }

        // The values used here are whatever the last onScroll stored. If onScroll never ran, all
        // three are 0.
        if (scrollState == SCROLL_STATE_IDLE) {
            DataCollector.getForegroundCollector().recordListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        DataShowProxy.getInstance().reportView(view);
        stateChanged = true;
    }
}
