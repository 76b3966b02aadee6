/*
 * Adds a bindItem step that wires one row: it runs the base onBindViewHolder, gives the holder the
 * adapter's current click listener, then passes getItem(i) to the holder's onBindData, which
 * receives null for an out-of-range i.
 */
package com.zaltatro.shortvideorecord.base.adapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 自动绑定数据
 */

public abstract class BindingItemAdapter<T, S extends AbsRecyclerViewAdapter.ItemViewHolder<T>>
        extends AbsRecyclerViewAdapter<T, S> {

    /**
     * 绑定Item
     * @param viewHolder
     * @param i
     */
    public void bindItem(S viewHolder, int i) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(viewHolder, i, this, 385426071310882L).isSupported) {
            return;
        }

        super.onBindViewHolder(viewHolder, i);

        viewHolder.setOnItemClickListener(getItemClickListener());

        viewHolder.onBindData(getItem(i));


    }
}
