/*
 * Keeps a list of cleanable cache entries for a RecyclerView list and can tick or untick every
 * entry at once. setItems copies entries into an adapter-owned list, and selectAll and deselectAll
 * change only each entry's selected flag. ItemHolder draws each row from that list when it is
 * bound. Every row shares one click listener and carries its CleanItem as the view tag, so the
 * listener can tell which entry was tapped. Changes to selection or data reach the screen only
 * after the caller notifies the adapter.
 */
package cleancache;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.R;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;

import skin.custom.SkinManager;

/**
 * 缓存清理列表Adapter
 * <p>
 * 实现全选，取消全选等
 */
public class CleanAdapter extends KGRecyclerView.Adapter {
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
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * The inflater is fetched once here and reused for every row the list creates.
     */
    public CleanAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the model flags change; the caller must notify the adapter before the checkboxes
     * redraw.
     */
    public void selectAll() {
        for (CleanItem item : items) {
            item.setSelected(true);
        }
    }

    /**
     * Clears and refills the same list object, so a list obtained earlier from getItems sees the
     * new contents. No redraw is triggered here.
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
        // The cast holds because onCreateDataViewHolder creates only ItemHolder instances.
        final ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.refresh(items, position);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.clean_cache_dialog_select_item, parent, false));
    }

    public void deselectAll() {
        for (CleanItem item : items) {
            item.setSelected(false);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it alter what the adapter binds.
     */
    public ArrayList<CleanItem> getItems() {
        return items;
    }

    /**
     * Holds one row's views. The views are looked up once when the holder is created and filled
     * again each time the row is bound.
     */
    private class ItemHolder extends KGRecyclerView.ViewHolder<ArrayList<CleanItem>> {
        View itemView;
        TextView nameView;
        TextView sizeView;
        SkinBasicIconCheckbox checkBox;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The background is set before the children are looked up; it does not depend on them.
            applyBackground(itemView);
            nameView = itemView.findViewById(R.ViewIdResources.clean_cache_item_name);
            sizeView = itemView.findViewById(R.ViewIdResources.clean_cache_item_size);
            checkBox =
                    itemView.findViewById(R.ViewIdResources.clean_cache_select_flag_view);
            final Drawable okDrawable = context.getResources().getDrawable(
                    R.drawable.ic_storage_manage_check_on);
            final Drawable cancelDrawable = context.getResources().getDrawable(
                    R.drawable.ic_storage_manage_check_off);
            final int color = Color.parseColor("#33a6ff");
            // The unticked image is passed first and the ticked image second, with the same color
            // for both states.
            checkBox.setIconDrawables(cancelDrawable, okDrawable, color, color);
        }

        /**
         * Tagging the row with its CleanItem is what lets the shared clickListener find the tapped
         * entry. The checkbox only mirrors isSelected; it does not change the flag itself.
         */
        private void bindItem(ArrayList<CleanItem> items, @IntRange(from = 0) int position) {
            CleanItem item = items.get(position);
            itemView.setEnabled(true);
            itemView.setTag(item);
            itemView.setOnClickListener(clickListener);
            nameView.setText(item.getName());
            // The byte count is turned into readable text by StringUtils2.formatFileSize using the
            // context.
            sizeView.setText(StringUtils2.formatFileSize(context, item.getSize()));
            checkBox.setChecked(item.isSelected());
        }

        private void applyBackground(View view) {
            if (view == null)
                return;
            // The list selector is wrapped by SkinManager so the pressed-state background follows
            // the current skin.
            Drawable selector = SkinManager.getInstance().wrapDrawable(
                    context.getResources().getDrawable(
                            com.zaltatro.common.R.drawable.skin_list_selector));
            view.setBackground(selector);
        }

        @Override
        public void refresh(ArrayList<CleanItem> items, @IntRange(from = 0) int position) {
            // A null list or a negative position leaves the row showing whatever it was last bound
            // to.
            if (items == null || position < 0) {
                return;
            }

            bindItem(items, position);
        }
    }
}
