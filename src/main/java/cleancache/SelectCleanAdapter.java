/*
 * Drives a grouped cache-cleaning list in which each CleanItem's type decides its role. Types 1
 * and 4 act as group headers whose expanded flag shows or hides their children. Types 2 and 3 are
 * children of the first group, and types above 4 are children of the second. Types outside 0 to 4
 * count as cleanable, and the select, deselect and check helpers walk the shared item list by
 * these type rules. setEditing rebinds every row so that SelectItemHolder can dim unselected rows
 * and disable taps while cleaning runs. Every other change needs the caller to notify the adapter
 * itself.
 */
package cleancache;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

/**
 * 缓存清理列表Adapter
 * <p>
 * 实现点选全部，全选，编辑状态的ItemView变换等
 */
public class SelectCleanAdapter extends KGRecyclerView.Adapter {
    /**
     * 列表数据
     */
    private ArrayList<CleanItem> items = new ArrayList<>();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 项目点击函数
     */
    private View.OnClickListener clickListener;
    /**
     * 是否是编辑状态
     */
    private boolean editing;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    public SelectCleanAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the expanded flag of the first type-1 item and stops there. Returns false when no
     * type-1 item exists, so the first group's children then stay hidden.
     */
    private boolean isFirstGroupSelected() {
        for (CleanItem item : items) {
            if (item.getType() == 1)
                return item.isExpanded();
        }
        return false;
    }

    /**
     * Works like isFirstGroupSelected, but for the first type-4 item. Its flag decides whether
     * items of type above 4 are shown.
     */
    private boolean isLastGroupSelected() {
        for (CleanItem item : items) {
            if (item.getType() == 4)
                return item.isExpanded();
        }
        return false;
    }

    /**
     * Only types below 0 or above 4 are cleanable. For example, type 5 returns true and type 3
     * returns false.
     */
    private boolean isCleanable(CleanItem item) {
        if (item.getType() == 0 || item.getType() == 1 || item.getType() == 2 || item.getType() == 3 || item.getType() == 4) {
            return false;
        }
        return true;
    }

    public void deselectAll() {
        for (CleanItem item : items) {
            item.setSelected(false);
        }
    }

    /**
     * The scan stops at the first item whose type is 4 or more. Types 1 to 3 are cleared only when
     * they appear before that item, and type-0 items are skipped.
     */
    public void deselectSubItems() {
        for (CleanItem item : items) {
            if (item.getType() >= 4) {
                break;
            }
            if (item.getType() == 1 || item.getType() == 2 || item.getType() == 3) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Type-4 headers and all other types from 0 to 4 keep their flags.
     */
    public void deselectCleanable() {
        for (CleanItem item : items) {
            if (isCleanable(item)) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Only the first item with a matching type is cleared, even if later items share that type.
     */
    public void deselectByType(@IntRange(from = 0L) int type) {
        for (CleanItem item : items) {
            if (item.getType() == type) {
                item.setSelected(false);
                break;
            }
        }
    }

    public ArrayList<CleanItem> getItems() {
        return items;
    }

    /**
     * Checks types 2 and 3 that appear before the first item of type 4 or more. Returns true when
     * there are none, including for an empty list.
     */
    public boolean areSubItemsSelected() {
        for (CleanItem item : items) {
            if (item.getType() >= 4) {
                break;
            }
            if (item.getType() == 2 || item.getType() == 3) {
                if (!item.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks only at cleanable items, so a list with none of them returns true.
     */
    public boolean areAllSelected() {
        for (CleanItem item : items) {
            if (isCleanable(item)) {
                if (!item.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Skips type-0 items and requires every other item, cleanable entries included, to be
     * selected.
     */
    public boolean areHeadersSelected() {
        for (CleanItem item : items) {
            if (item.getType() != 0) {
                if (!item.isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ArrayList.remove drops the first element equal to the given one. CleanItem does not override
     * equals, so this means the same instance. The caller must notify the adapter afterwards.
     */
    public void removeItem(CleanItem item) {
        if (!CollectionUtils.isEmpty(items)) {
            items.remove(item);
        }
    }

    public void selectAll() {
        for (CleanItem item : items) {
            item.setSelected(true);
        }
    }

    /**
     * Mirrors deselectSubItems: it sets types 1 to 3 that appear before the first item of type 4
     * or more.
     */
    public void selectSubItems() {
        for (CleanItem item : items) {
            if (item.getType() >= 4) {
                break;
            }
            if (item.getType() == 1 || item.getType() == 2 || item.getType() == 3) {
                item.setSelected(true);
            }
        }
    }

    /**
     * Ticks every cleanable item and every type-4 header. Unlike the sub-item helpers, it scans
     * the whole list.
     */
    public void selectCleanable() {
        for (CleanItem item : items) {
            if (isCleanable(item)) {
                item.setSelected(true);
            }
            if (item.getType() == 4) {
                item.setSelected(true);
            }
        }
    }

    /**
     * The full rebind is what applies the editing look to every row at once.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * The ticked rows, in list order.
     */
    public ArrayList<CleanItem> getSelectedItems() {
        // Builds a new list of the same item instances, so removing items from the result leaves
        // the adapter's list unchanged.
        ArrayList<CleanItem> selected = new ArrayList<>();
        for (CleanItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Redraws after a row the list holds (the same instance) changed its size or tick.
     */
    public void updateItem(CleanItem item) {
        // An item that is not in the list causes no redraw. Otherwise the whole list is rebound,
        // not just that row.
        if (items.contains(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Same copy-in semantics as CleanAdapter.setItems: the adapter's list object stays the same
     * and no redraw is triggered.
     */
    public void setItems(ArrayList<CleanItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateDataViewHolder only creates SelectItemHolder.
        final SelectItemHolder itemHolder = (SelectItemHolder) holder;
        itemHolder.refresh(items, position);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new SelectItemHolder(inflater.inflate(R.layout.clean_cache_select_item, parent, false));
    }

    private class SelectItemHolder extends KGRecyclerView.ViewHolder<ArrayList<CleanItem>> {
        View itemView;
        View dividerView;
        TextView nameView;
        TextView sizeView;
        TextView subView;
        SkinBasicIconCheckbox checkBox;
        ImageView arrowView;
        View nameLayout;

        /**
         * Looks up the row's views once and themes them. The checkbox takes its enabled and
         * disabled colors from the skin.
         */
        public SelectItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            applyBackground(itemView);
            nameView = itemView.findViewById(R.ViewIdResources.clean_cache_item_name);
            sizeView = itemView.findViewById(R.ViewIdResources.clean_cache_item_size);
            checkBox = itemView.findViewById(R.ViewIdResources.clean_cache_select_flag_view);
            dividerView = itemView.findViewById(R.ViewIdResources.divider_line);
            Drawable drawableOn = context.getResources().getDrawable(R.drawable.ic_storage_manage_check_on);
            Drawable drawableOff = context.getResources().getDrawable(R.drawable.ic_storage_manage_check_off);
            int colorEnable = SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET);
            int colorDisable = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            checkBox.setIconDrawables(drawableOff, drawableOn, colorEnable, colorDisable);
            arrowView = itemView.findViewById(R.ViewIdResources.clean_cache_item_arrow);
            Drawable drawable = arrowView.getDrawable();
            // mutate gives this view its own drawable state, so the color filter does not tint
            // other users of the same arrow resource.
            Drawable mutate = drawable.mutate();
            ColorFilter colorFilter = SkinManager.getColorFilter(SkinColorKey.PRIMARY_TEXT);
            mutate.setColorFilter(colorFilter);
            nameLayout = itemView.findViewById(R.ViewIdResources.clean_cache_item_name_layout);
            subView = itemView.findViewById(R.ViewIdResources.clean_cache_item_sub);
        }

        private void bindItem(ArrayList<CleanItem> items, int position) {
            final CleanItem item = items.get(position);
            itemView.setEnabled(true);
            itemView.setTag(item);
            itemView.setOnClickListener(clickListener);
            // The name area carries the same tag and listener as the row, so a tap on either one
            // reaches clickListener with the item.
            nameLayout.setTag(item);
            nameView.setText(item.getName());
            String sizeText =
                    StringUtils2.formatFileSize(context,
                            item.getSize()).toUpperCase();
            // While editing, selected rows show an in-progress label at full opacity and the rest
            // fade to 20%. All rows are disabled so they cannot be activated.
            if (editing) {
                if (item.isSelected()) {
                    sizeView.setText("清理中...");
                    itemView.setAlpha(1.0f);
                } else {
                    sizeView.setText(sizeText);
                    itemView.setAlpha(0.2f);
                }
                itemView.setEnabled(false);
                nameLayout.setEnabled(false);
            } else {
                sizeView.setText(sizeText);
                itemView.setAlpha(1.0f);
                itemView.setEnabled(true);
                nameLayout.setEnabled(true);
            }
            checkBox.setChecked(item.isSelected());
            // The divider is hidden only under the last row.
            if (position == items.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }


            if (item.getType() == 2) {
                subView.setVisibility(View.VISIBLE);
            } else {
                subView.setVisibility(View.GONE);
            }
            // Children of the first group (types 2 and 3) follow the first type-1 header's
            // expanded flag, and types above 4 follow the first type-4 header's. Types 0, 1 and 4,
            // and negative types, are always shown. For example, a type-5 row under a collapsed
            // type-4 header becomes 0 by 0 and GONE. Each bind scans the list again to find the
            // header.
            if (item.getType() == 2 || item.getType() == 3) {
                if (isFirstGroupSelected()) {
                    applyItemLayout(true, itemView);
                } else {
                    applyItemLayout(false, itemView);
                }
            } else if (item.getType() > 4) {
                if (isLastGroupSelected()) {
                    applyItemLayout(true, itemView);
                } else {
                    applyItemLayout(false, itemView);
                }
            } else {
                applyItemLayout(true, itemView);
            }
            // These layout params are changed in place. Types 0, 1 and 4 get a 15dp checkbox
            // margin, and every other type gets a 38dp indent. In both cases the arrow is hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
            if (item.getType() == 0 || item.getType() == 1 || item.getType() == 4) {
                arrowView.setVisibility(View.GONE);
                layoutParams.leftMargin = DeviceInfoUtils.dpToPx(context, 15);
                nameLayout.setOnClickListener(clickListener);
            } else {
                arrowView.setVisibility(View.GONE);
                layoutParams.leftMargin = DeviceInfoUtils.dpToPx(context, 38);
                nameLayout.setOnClickListener(clickListener);
            }
        }

        private void applyBackground(View view) {
            if (view == null)
                return;
            Drawable selector = SkinManager.getInstance().wrapDrawable(
                    context.getResources().getDrawable(
                            com.zaltatro.common.R.drawable.skin_list_selector));
            view.setBackground(selector);
        }

        @Override
        public void refresh(ArrayList<CleanItem> items, int position) {
            if (items == null || position < 0) {
                return;
            }

            bindItem(items, position);
        }

        /**
         * A new LayoutParams is built on each call. Shown rows get a fixed 50dp height and full
         * width, whatever height the layout file sets. Hidden rows get 0 by 0 and GONE, so a
         * collapsed child takes no space in the list.
         */
        public void applyItemLayout(boolean visible, View view) {
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            if (visible) {
                layoutParams.height =
                        DeviceInfoUtils.dpToPx(context, 50);
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                view.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
                view.setVisibility(View.GONE);
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
