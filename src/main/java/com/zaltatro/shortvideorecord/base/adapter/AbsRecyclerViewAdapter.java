/*
 * Generic RecyclerView adapter base that keeps its rows in one ArrayList, replaced as a whole by
 * setData. getItem reads that list by position. The adapter-level click listener is stored here
 * for subclasses to hand to each ItemViewHolder, whose itemView click forwards the view and its
 * current adapter position to that listener. Each public method first checks
 * SwordSwitches.switches4; when it is non-null and SwordProxy reports the call as supported, the
 * proxy's result is used and the method's own body is skipped.
 */
package com.zaltatro.shortvideorecord.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerViewAdapter<T, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {

    /**
     * 数据源字段
     */
    protected ArrayList<T> items = new ArrayList<>();


    public AbsRecyclerViewAdapter() {
    }


    /**
     * 获取数据
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 385511970657830L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Out-of-range positions give null instead of throwing; with 3 items, getItem(3) and
        // getItem(-1) both return null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the RecyclerView default view type unless a subclass overrides this.
        return super.getItemViewType(position);
    }

    /**
     * Null until setItemClickListener is called; it reaches holders only when passed on, as
     * BindingItemAdapter.bindItem does.
     */
    private OnItemClickListener itemClickListener;


    /**
     * 获取item 点击监听
     *
     * @return
     */
    public OnItemClickListener getItemClickListener() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 385438956212773L);
            if (result.isSupported) {
                return (OnItemClickListener) result.result;
            }
        }

        return itemClickListener;
    }

    /**
     * 设置item 点击监听
     *
     * @param itemClickListener
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(itemClickListener, this, 385443251180070L).isSupported) {
            return;
        }

        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(S viewHolder, int i) {
        // The base bind does nothing beyond the proxy check, so row content comes only from
        // subclasses.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(viewHolder, i, this, 385507675690533L).isSupported) {
            return;
        }
    }


    /**
     * AbsRecyclerViewAdapter abstract ItemViewHolder
     *
     * @param <D>
     */
    public static abstract class ItemViewHolder<D> extends RecyclerView.ViewHolder
            implements IViewHolderLifeCycle {

        protected OnItemClickListener mOnItemClickListener;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // Installed once per holder; mOnItemClickListener is read at click time, so setting a
            // new listener on rebind takes effect without re-registering.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnItemClickListener != null) {

                        // getAdapterPosition() is the holder's current position, which can differ
                        // from the bound one after items move, and is -1 when the holder has no
                        // valid item.
                        mOnItemClickListener.onItemClick(view, getAdapterPosition());
                    }

                }
            });

        }

        /**
         * 获取item 点击事件监听
         *
         * @return
         */
        public OnItemClickListener getOnItemClickListener() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 385520560592928L);
                if (result.isSupported) {
                    return (OnItemClickListener) result.result;
                }
            }
            return mOnItemClickListener;
        }

        /**
         * 绑定数据
         *
         * @param data
         */
        public abstract void onBindData(D data);


        /**
         * 设置Item 点击监听
         *
         * @param mOnItemClickListener
         */
        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(mOnItemClickListener, this, 385524855560225L).isSupported) {
                return;
            }
            this.mOnItemClickListener = mOnItemClickListener;
        }


        @Override
        public void onViewAttachedToWindow() {
            // The three lifecycle callbacks do nothing beyond the proxy check; any behaviour comes
            // from overrides.
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy0Arg(this, 385537740462116L).isSupported) {
                return;
            }
        }


        @Override
        public void onViewDetachedFromWindow() {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy0Arg(this, 385533445494819L).isSupported) {
                return;
            }
        }


        @Override
        public void onViewRecycled() {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy0Arg(this, 385529150527522L).isSupported) {
                return;
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }


    /**
     * 设置数据源
     *
     * @param list
     */
    public void setData(List<T> list) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(list, this, 385451841115168L).isSupported) {
            return;
        }

        // Clearing first means a null list empties the adapter instead of keeping the old rows.
        items.clear();
        if (list != null) {

            items.addAll(list);
        }

        // Full refresh: every visible row is rebound, without item animations.
        notifyDataSetChanged();

    }
}
