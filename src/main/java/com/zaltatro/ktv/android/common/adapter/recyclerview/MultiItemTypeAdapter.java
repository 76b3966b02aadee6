/*
 * Backs a RecyclerView whose rows can use several layouts. Registered ItemViewDelegates, kept in
 * an ItemViewDelegateManager, give each item its view type and layout, and convertItem hands each
 * bound holder to them. onCreateViewHolder inflates the layout into a SparseViewHolder and
 * forwards clicks and long clicks to itemClickListener. onBindViewHolder binds
 * items.get(position). Each method that changes the list refreshes through notifyDataChanged,
 * which lets a DataSetChangedAgent take over the refresh. Most methods first consult SwordProxy,
 * returning early or returning its result when the proxy reports support.
 */
package com.zaltatro.ktv.android.common.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.ktv.android.common.adapter.recyclerview.base.ItemViewDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import viewholder.ItemViewDelegateManager;
import ui.holder2.SparseViewHolder;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<SparseViewHolder> {
    /**
     * When non-null, this agent receives every refresh instead of notifyDataSetChanged, so it must
     * update the RecyclerView itself.
     */
    private DataSetChangedAgent dataSetChangedAgent;
    protected Context context;
    /**
     * May stay null until items are added. The two-argument constructor keeps the caller's list
     * itself, so addItem, removeItem and clear change that list too; setItems stores a copy
     * instead.
     */
    protected List<T> items;

    /**
     * Empty until delegates are added. While it is empty, getItemViewType returns the default type
     * and convertItem binds nothing.
     */
    protected ItemViewDelegateManager itemDelegates;
    protected OnItemClickListener<T> itemClickListener;

    public MultiItemTypeAdapter(Context context) {
        this.context = context;
        itemDelegates = new ItemViewDelegateManager<>();
    }

    public MultiItemTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        itemDelegates = new ItemViewDelegateManager<>();
    }

    public void notifyDataChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 224205883054617L).isSupported) {
            return;
        }
        if (dataSetChangedAgent != null) {
            dataSetChangedAgent.onDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 224201588087320L).isSupported) {
            return;
        }
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        // List.remove(Object) removes only the first element that is equal to the item. No refresh
        // happens when the item is absent.
        if (items.contains(item)) {
            items.remove(item);
            notifyDataChanged();
        }
    }

    public void setDataSetChangedAgent(DataSetChangedAgent dataSetChangedAgent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dataSetChangedAgent, this, 224240242793497L).isSupported) {
            return;
        }
        this.dataSetChangedAgent = dataSetChangedAgent;
    }

    public void setItems(List<T> items) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(items, this, 224167228348440L).isSupported) {
            return;
        }
        // Input that CollectionUtil treats as empty yields a new empty list, so items is non-null
        // afterwards. Otherwise the input is copied, and later changes to the caller's list don't
        // reach the adapter.
        if (CollectionUtil.isEmpty(items)) {
            this.items = new ArrayList<T>();
        } else {
            this.items = new ArrayList<>(items);
        }

        notifyDataChanged();
    }

    public void bindItemClickListeners(ViewGroup parent, final SparseViewHolder holder, int viewType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(parent, holder, viewType, this, 224150048478748L).isSupported) {
            return;
        }
        // isViewTypeEnabled returns true here unless the proxy answers, and a subclass can
        // override it to leave some types without click listeners.
        if (!isViewTypeEnabled(viewType)) return;

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read from the holder at click time rather than fixed when
                    // the holder was created. itemClickListener is also read at click time, so a
                    // listener set later still receives clicks.
                    int pos = holder.getPosition();
                    itemClickListener.onItemClick(v, holder, pos);
                }
            }
        });

        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int pos = holder.getPosition();
                    return itemClickListener.onItemLongClick(v, holder, pos);
                }
                // Without a listener, the long click is not consumed.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onItemClickListener, this, 224231652858399L).isSupported) {
            return;
        }
        this.itemClickListener = onItemClickListener;
    }

    public boolean useItemDelegates() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 224227357891102L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return itemDelegates.getCount() > 0;
    }

    public void clear() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 224210178021914L).isSupported) {
            return;
        }
        if (items == null) return;
        items.clear();
        notifyDataChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates, every row uses RecyclerView's default type; otherwise the manager
        // picks a type from the item and its position.
        if (!useItemDelegates()) return super.getItemViewType(position);
        return itemDelegates.getItemViewType(items.get(position), position);
    }

    public void addAll(List<T> newItems) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newItems, this, 224171523315737L).isSupported) {
            return;
        }
        if (items == null) {
            items = new ArrayList<T>();
        }

        // Null or empty input adds nothing and skips the refresh, though items is still created if
        // it was null.
        if (newItems != null && newItems.size() > 0) {
            items.addAll(new ArrayList<T>(newItems));
            notifyDataChanged();
        }
    }

    public MultiItemTypeAdapter addItemViewDelegateForType(int viewType, ItemViewDelegate<T> delegate) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(viewType, delegate, this, 224223062923805L);
            if (result.isSupported) {
                return (MultiItemTypeAdapter) result.result;
            }
        }
        // Registers the delegate under an explicit view type and returns this, so calls can be
        // chained.
        itemDelegates.addDelegate(viewType, delegate);
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> delegate) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(delegate, this, 224218767956508L);
            if (result.isSupported) {
                return (MultiItemTypeAdapter) result.result;
            }
        }
        itemDelegates.addDelegate(delegate);
        return this;
    }

    public void addItem(T item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 224184408217628L).isSupported) {
            return;
        }
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.add(item);

        notifyDataChanged();
    }

    public void convertItem(SparseViewHolder holder, T t) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(holder, t, this, 224141458544154L).isSupported) {
            return;
        }
        // With no delegates registered, the holder is left unbound.
        if (useItemDelegates()) {
            itemDelegates.convert(holder, t, holder.getPosition());
        }
    }

    public List<T> getItems() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 224162933380639L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns the live list, not a copy, and changes made through it skip notifyDataChanged.
        return items;
    }

    public T getItem(int position) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 224158638413342L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Empty lists and out-of-range positions return null instead of throwing. For example,
        // with 3 items, position 3 or -1 gives null.
        if (!CollectionUtil.isEmpty(items) && position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    public int getLayoutId(int viewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(viewType, this, 224137163576857L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return itemDelegates.getItemViewLayoutId(viewType);
    }

    // 往第一个位置插入一个数据
    public void addFirstItem(T t) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 224180113250331L).isSupported) {
            return;
        }
        if (items == null) {
            items = new ArrayList<T>();
        }
        // Inserts at index 0 and shifts the existing items down; the refresh then redraws every
        // row.
        items.add(0, t);
        notifyDataChanged();
    }

    public boolean isEmpty() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 224214472989211L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (items == null) return true;
        return items.size() == 0;
    }

    public boolean isViewTypeEnabled(int viewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(viewType, this, 224145753511451L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Always true unless the proxy answers, so every view type gets click listeners by
        // default.
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(holder, position, this, 224154343446045L).isSupported) {
            return;
        }
        // Unlike getItem, this indexes items directly, so position must lie within getItemCount(),
        // which is items.size().
        convertItem(holder, items.get(position));
    }

    @NonNull
    @Override
    public SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 224132868609560L);
            if (result.isSupported) {
                return (SparseViewHolder) result.result;
            }
        }
        SparseViewHolder holder = null;

        // Inflates the layout the delegate registered for this view type. Listeners are attached
        // once per holder here, not on every bind.
        int layoutId = getLayoutId(viewType);
        holder = SparseViewHolder.inflate(context, parent, layoutId);
        bindItemClickListeners(parent, holder, viewType);

        return holder;
    }

    /**
     * Receives refresh requests from notifyDataChanged in place of notifyDataSetChanged.
     */
    public interface DataSetChangedAgent {
        void onDataSetChanged();
    }

    /**
     * Both callbacks receive the clicked row view, its holder and the holder's position at click
     * time. onItemLongClick's return value becomes the long-click result.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
