package com.zaltatro.android.skin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.skin.entity.ThemeItem;

import java.util.ArrayList;

import app.skin.SkinThemeUiHelper;

/**
 * The horizontal row of the user's custom skins in the local skin list (SkinLocalGridAdapter's
 * HorizontalHolder). Each cell shows the skin's thumb and title, the "in use" tip for the skin
 * at the current skin path and, in edit mode, a delete button. The thumb and the delete button
 * carry the ThemeItem as tag for the click and delete handlers the row shares with the grid.
 */
public class CustomSkinAdapter extends RecyclerView.Adapter<CustomSkinAdapter.CustomSkinHolder> {

    private final Context context;
    private final View.OnClickListener itemClickListener;
    private final View.OnClickListener deleteClickListener;
    private final ArrayList<ThemeItem> items = new ArrayList<>();
    private String skinPath = "";
    private boolean editMode;
    private int itemWidth;
    private int itemHeight;

    public CustomSkinAdapter(Context context, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
        updateItemSize();
    }

    /** Takes the thumb size again (after a screen size change). */
    public void updateItemSize() {
        int[] size = SkinThemeUiHelper.getThumbSizeCompact();
        itemWidth = size[0];
        itemHeight = size[1];
    }

    /** Path of the skin in use: the item whose file path ends with it shows the "in use" tip. */
    public void setSkinPath(String path) {
        skinPath = path == null ? "" : path;
    }

    public void setItems(ArrayList<ThemeItem> themes) {
        items.clear();
        if (themes != null) {
            items.addAll(themes);
        }
    }

    public void setEditMode(boolean editable) {
        if (editMode != editable) {
            editMode = editable;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CustomSkinHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_grid_local_item, parent, false);
        return new CustomSkinHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomSkinHolder holder, int position) {
        ThemeItem item = items.get(position);
        ViewGroup.LayoutParams params = holder.bgImage.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        holder.bgImage.setLayoutParams(params);
        holder.bgImage.setTag(item);
        Glide.with(context).load(item.getThumb()).override(itemWidth, itemHeight)
                .placeholder(R.drawable.kg_skin_thumb_default).into(holder.bgImage);
        holder.titleText.setText(item.getThemeTitle());
        String filePath = item.getThemeFilePath();
        boolean using = !TextUtils.isEmpty(skinPath) && !TextUtils.isEmpty(filePath) && filePath.endsWith(skinPath);
        holder.tipText.setVisibility(using ? View.VISIBLE : View.GONE);
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteView.setTag(editMode ? item : null);
    }

    class CustomSkinHolder extends RecyclerView.ViewHolder {
        final ImageView bgImage;
        final TextView tipText;
        final TextView titleText;
        final View deleteView;

        CustomSkinHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.ViewIdResources.skin_bg);
            tipText = (TextView) itemView.findViewById(R.ViewIdResources.selected_bg_tip);
            titleText = (TextView) itemView.findViewById(R.ViewIdResources.skin_tx_title);
            deleteView = itemView.findViewById(R.ViewIdResources.kg_skin_change_delete);
            bgImage.setOnClickListener(itemClickListener);
            deleteView.setOnClickListener(deleteClickListener);
        }
    }
}
