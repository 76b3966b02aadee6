package com.zaltatro.welvanix.materialselection.materialUi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.sveditimpl.R;
import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import materialpicker.MaterialFilter;

/**
 * Grid adapter of the material picker (KGMaterialPickerFragment): a cell per material with its
 * thumbnail, its number in the selection, a mask when it is selected or can't be selected, and the
 * length of a video. A tap on the thumbnail goes to the click listener (preview); a tap on the
 * select box (hidden in single selection) selects or unselects through the selection listener.
 * Subclasses give their own cell (createItemView), full-preview button (hideFullView), thumbnail
 * tap (bindItemClick) and duration text (formatDuration).
 */
public class VeldaRioImagesSelectAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, MaterialItem item);
    }

    /**
     * The selection behind the grid: isMaterialSelectable whether an item may be picked at all,
     * getSelectedIndex its number in the selection (0 when not selected), trySelectedMore whether
     * one more may be picked, onSelectStateChanged to change it (isSelect: its state before).
     */
    public interface OnItemSelectedListener {
        boolean isMaterialSelectable(MaterialItem item);

        int getSelectedIndex(MaterialItem item);

        boolean trySelectedMore();

        void onSelectStateChanged(boolean isSelect, MaterialItem item);
    }

    protected final Context context;
    protected final boolean singleSelect;
    protected OnItemSelectedListener selectedListener;
    protected OnItemClickListener itemClickListener;
    private List<MaterialItem> items;

    public VeldaRioImagesSelectAdapter(Context context, List<MaterialItem> data, boolean singleSelect,
                                       OnItemSelectedListener selectedListener, OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = data == null ? new ArrayList<MaterialItem>() : data;
        this.singleSelect = singleSelect;
        this.selectedListener = selectedListener;
        this.itemClickListener = itemClickListener;
    }

    public List<MaterialItem> getItems() {
        return items;
    }

    public void setItems(List<MaterialItem> items) {
        this.items = items == null ? new ArrayList<MaterialItem>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MaterialItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View createItemView(ViewGroup parent, Context context) {
        return LayoutInflater.from(context).inflate(R.layout.kg_album_square_select_photo_item, parent, false);
    }

    /**
     * Video length as m:ss.
     */
    protected String formatDuration(MaterialItem item) {
        long seconds = item.getPlayDuration() / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The base cell has no full-preview button: it stays hidden.
     */
    protected void hideFullView(int position, MaterialItem item, View fullPreviewImg) {
        fullPreviewImg.setVisibility(View.GONE);
    }

    /**
     * A tap on the thumbnail goes to the click listener.
     */
    protected void bindItemClick(final MaterialItem item, final int position, ImageView coverImage) {
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Selects or unselects the item: a selected one is always taken out; an unselected one must be
     * selectable, leave room for one more and pass the picker's filters.
     */
    protected void onItemClicked(MaterialItem item) {
        if (selectedListener == null) {
            return;
        }
        boolean selected = selectedListener.getSelectedIndex(item) > 0;
        if (!selected) {
            // trySelectedMore first: it tells the over-limit callback, which the selectable check
            // (also false at the limit) would skip.
            if (!selectedListener.trySelectedMore()
                    || !selectedListener.isMaterialSelectable(item)
                    || !MaterialFilter.checkFilters(context, item)) {
                return;
            }
        }
        selectedListener.onSelectStateChanged(selected, item);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent, parent.getContext());
        }
        final MaterialItem item = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_item_image);
        View selectContainer = convertView.findViewById(R.id.image_item_select_container);
        View masker = convertView.findViewById(R.id.image_item_cover);
        TextView selectNumber = (TextView) convertView.findViewById(R.id.image_item_select_2);
        TextView duration = (TextView) convertView.findViewById(R.id.image_item_duration_text);
        View fullPreview = convertView.findViewById(R.id.image_item_full_preview);

        if (image != null) {
            Glide.with(context).load(new File(item.getPath())).into(image);
            bindItemClick(item, position, image);
        }
        if (fullPreview != null) {
            hideFullView(position, item, fullPreview);
        }
        if (duration != null) {
            if (item.isVideo()) {
                duration.setText(formatDuration(item));
                duration.setVisibility(View.VISIBLE);
            } else {
                duration.setVisibility(View.GONE);
            }
        }

        int index = selectedListener == null ? 0 : selectedListener.getSelectedIndex(item);
        boolean selectable = selectedListener == null || selectedListener.isMaterialSelectable(item);
        if (selectNumber != null) {
            if (index > 0) {
                selectNumber.setText(String.valueOf(index));
                selectNumber.setVisibility(View.VISIBLE);
            } else {
                selectNumber.setVisibility(View.INVISIBLE);
            }
        }
        if (masker != null) {
            masker.setVisibility(index > 0 || !selectable ? View.VISIBLE : View.GONE);
        }
        if (selectContainer != null) {
            if (singleSelect) {
                selectContainer.setVisibility(View.GONE);
            } else {
                selectContainer.setVisibility(View.VISIBLE);
                selectContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(item);
                    }
                });
            }
        }
        return convertView;
    }
}
