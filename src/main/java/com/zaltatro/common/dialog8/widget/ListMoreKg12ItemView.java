/*
 * RecyclerView that shows a MenuItem list in a four-column grid through a ListMoreKg12Adapter.
 * setData creates the adapter on first use, installs a fresh GridLayoutManager, hands over the
 * list, reattaches the adapter and refreshes it. The listener setters forward to that adapter, so
 * they only take effect after a non-null setData call; before that, a listener passed in is
 * dropped.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ListMoreKg12ItemView extends RecyclerView {

    private ListMoreKg12Adapter adapter;
    private List<MenuItem> items;
    /**
     * 是否阻止父布局拦截事件
     */
    private boolean disallowIntercept = false;

    public ListMoreKg12ItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the last non-null list given to setData, or null if there was none.
     */
    public List<MenuItem> getData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 496571235117096L);
            if (proxy.isSupported) {
                return (List<MenuItem>) proxy.result;
            }
        }
        return items;
    }

    public void setData(List<MenuItem> items) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(items, this, 496566940149295L).isSupported) {
            return;
        }
        // A null list hides the view while keeping its space, and leaves the previous list and
        // adapter in place.
        if (items == null) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new ListMoreKg12Adapter(getContext());
        }
        // A new layout manager is installed on every call, so scroll and layout state are not kept
        // across calls.
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.items = items;
        adapter.setData(items);
        setAdapter(adapter);
        // Rebinds every cell, since the adapter's setData does not notify on its own.
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否阻止父布局拦截事件
     *
     * @param disallowIntercept 是否阻止
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(disallowIntercept, this, 496575530084393L).isSupported) {
            return;
        }
        this.disallowIntercept = disallowIntercept;
    }

    public void setOnItemClickListener(ListMoreKg12Adapter.OnItemClickListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 496558350214701L).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setOnItemShowListener(ListMoreKg12Adapter.OnItemShowListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 496562645181998L).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.setOnItemShowListener(listener);
        }
    }
}
