/*
 * Abstract list adapter base that keeps its own copy of the rows, answers BaseAdapter's count,
 * item and id queries from it, and leaves building the row views to subclasses. setData rebuilds
 * the copy and calls notifyDataSetChanged so the bound list redraws; getData, setData and getItem
 * can be answered by SwordProxy instead when switches6 is set and the proxy supports the call.
 */
package com.zaltatro.common.msgcenter.activity.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class MsgArrayListAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected List<T> data;
    protected int selectedPosition = -1;
    private final Object lock = new Object();
    public onItemDeleteClickListener deleteClickListener = null;
    public onItemDisturbClickListener disturbClickListener = null;
    public onItemVerifyClickListener verifyClickListener = null;

    public interface onItemDeleteClickListener {}

    public interface onItemDisturbClickListener {}

    public interface onItemVerifyClickListener {}

    public MsgArrayListAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<T> getData() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 520215028897841L);
            if (swordProxyResult.isSupported) {
                return (List) swordProxyResult.result;
            }
        }
        return this.data;
    }

    /**
     * Copies the caller's items one by one into the adapter's own list, so later edits to the
     * argument do not change the rows. The backing list is created on the first call, and a null
     * argument leaves the current rows in place but still fires notifyDataSetChanged.
     */
    public void setData(List<T> list) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(list, this, 520206438962743L).isSupported) {
            return;
        }
        if (this.data == null) {
            this.data = new ArrayList();
        }
        if (list != null) {
            this.data.clear();
            for (T item : list) {
                this.data.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // Returns 0 until setData has created the backing list.
        return this.data != null ? this.data.size() : 0;
    }

    public Object getItem(int position) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 520202143995446L);
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result;
            }
        }
        return this.data == null ? null : this.data.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

}
