/*
 * Shows a list of SimpleItemEntity rows in a KGRecyclerView. setItems copies entries into the
 * adapter's own list, and setCollectedIds swaps in the id set used for the collect mark; both
 * redraw every row. Rows are inflated in onCreateDataViewHolder, and each ItemViewHolder applies
 * its skinned background once. Binding runs onBindDataViewHolder → refresh → bindItem, which sets
 * the icon, "new" badge, name, description and collect mark. Most methods first ask SwordProxy and
 * return early, or return its result, when the switch is set and the proxy reports the call as
 * supported.
 */
package com.zaltatro.android.app.miniapp.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.home.entity.SimpleItemEntity;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;

import skin.custom.SkinManager;

public class SimpleListAdapter extends KGRecyclerView.Adapter {

    private ArrayList<SimpleItemEntity> items = new ArrayList<>();
    /**
     * Stays null until the first bind of an item flagged new, then holds the callback's set for
     * the adapter's lifetime; nothing here reloads it.
     */
    private HashSet<String> recentIds;
    /**
     * Compared against each item's id on bind; replaced as a whole by setCollectedIds.
     */
    private HashSet<String> collectedIds = new HashSet<>();
    private Context context;
    private IGetRecentUse recentUse;

    public interface IGetRecentUse {
        HashSet<String> getRecentIds();
    }

    public SimpleListAdapter(Context context, IGetRecentUse recentUse) {
        this.context = context;
        this.recentUse = recentUse;
    }

    /**
     * Returns the live set, not a copy, unless the proxy supplies a result.
     */
    public HashSet<String> getCollectedIds() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 83000244231692L);
            if (result.isSupported) {
                return (HashSet) result.result;
            }
        }
        return collectedIds;
    }

    /**
     * Returns the internal list itself, so changes by the caller show up on the next bind without
     * a notify.
     */
    public ArrayList<SimpleItemEntity> getItems() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 82991654297098L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return items;
    }

    /**
     * Keeps the caller's set by reference and redraws all rows so every collect mark is
     * recomputed.
     */
    public void setCollectedIds(HashSet<String> collectedIds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(collectedIds, this, 82995949264395L).isSupported) {
            return;
        }
        this.collectedIds = collectedIds;
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the existing list instead of keeping the argument, so later changes to
     * the caller's list do not affect the adapter.
     */
    public void setItems(ArrayList<SimpleItemEntity> items) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(items, this, 82987359329801L).isSupported) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, position, this, 82983064362504L).isSupported) {
            return;
        }
        ((ItemViewHolder) holder).refresh(items, position);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 82978769394703L);
            if (result.isSupported) {
                return (KGRecyclerView.ViewHolder) result.result;
            }
        }
        // Inflated with no parent view; the recycler attaches the row later.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mini_app_simple_list_item, null));
    }

    private class ItemViewHolder extends KGRecyclerView.ViewHolder<ArrayList<SimpleItemEntity>> {
        View itemView;
        ImageView iconView;
        TextView newIconView;
        TextView nameView;
        TextView descView;
        ImageView collectIconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            applySelectorBackground(itemView);
            iconView = itemView.findViewById(R.ViewIdResources.iv_item_icon);
            newIconView = itemView.findViewById(R.ViewIdResources.tv_mini_app_new_icon);
            nameView = itemView.findViewById(R.ViewIdResources.tv_item_name);
            descView = itemView.findViewById(R.ViewIdResources.tv_item_desc);
            collectIconView = itemView.findViewById(R.ViewIdResources.iv_item_collect);
        }

        @Override
        public void refresh(ArrayList<SimpleItemEntity> list, int index) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(list, index, this, 83150568089103L).isSupported) {
                return;
            }
            // A null list or negative index leaves the row showing whatever it last held.
            if (list != null && index >= 0) {
                bindItem(list, index);
            }
        }

        private void bindItem(ArrayList<SimpleItemEntity> list, int index) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(list, index, this, 83154863056904L).isSupported) {
                return;
            }
            SimpleItemEntity item = list.get(index);
            // Holders are reused, so each field below is set on every path to clear state from the
            // previous item.
            itemView.setEnabled(true);
            itemView.setTag(item);
            Glide.with(context).load(item.icon).placeholder(com.zaltatro.common.R.drawable.miniapp_float_icon).into(iconView);
            // Example: is_new 1 and id absent from recentIds shows the badge; the same id present
            // in recentIds hides it.
            if (1 == item.is_new) {
                // recently used ids are fetched lazily on the first "new" item
                if (recentIds == null) {
                    recentIds = recentUse.getRecentIds();
                }
                if (!recentIds.contains(item.id)) {
                    newIconView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space so the row layout does
                    // not shift between items.
                    newIconView.setVisibility(View.INVISIBLE);
                }
            } else {
                newIconView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(item.name)) {
                nameView.setText(item.name);
            } else {
                // Clears text left by an earlier item when this one has no name.
                nameView.setText("");
            }
            if (!TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.desc);
            } else {
                // GONE collapses the description line entirely, unlike the badge and collect icon.
                descView.setVisibility(View.GONE);
            }

            if (collectedIds.contains(item.id)) {
                collectIconView.setVisibility(View.VISIBLE);
            } else {
                collectIconView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Called once per holder from the constructor, so the background is not reapplied on each
         * bind.
         */
        private void applySelectorBackground(View itemView) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(itemView, this, 83146273121806L).isSupported) {
                return;
            }
            if (itemView == null) {
                return;
            }
            // The selector drawable is passed through SkinManager before use as the row
            // background.
            itemView.setBackground(SkinManager.getInstance().wrapDrawable(itemView
                    .getContext()
                    .getResources()
                    .getDrawable(com.zaltatro.common.R.drawable.skin_list_selector)));
        }
    }
}
