/*
 * Feeds a RecyclerView with one swatch per preset solid colour from SkinColors. Each swatch is
 * drawn by recolouring the row's rounded GradientDrawable background, with a check image overlaid
 * on the selected position. Each row view carries its position as a tag, which the one shared
 * click listener reads back and passes to an OnItemClickListener. The selected index starts at -1,
 * and the getters map it to a colour int, a skin name or a colour name.
 */
package com.zaltatro.android.skin;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import skincommon.SkinColors;

public class LocalSolidColorsAdapter extends RecyclerView.Adapter<LocalSolidColorsAdapter.SolidColorViewHolder> {
    private int selectedIndex = -1;
    private OnItemClickListener itemClickListener;
    private int itemWidth;

    /**
     * Shared by every row. It unboxes the position tag that onBindViewHolder writes on the row
     * view. With no listener set, clicks are dropped.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            int index = (int) v.getTag();
            itemClickListener.onItemClick(index);
        }
    };

    /**
     * Only stores the index and does not notify the adapter. The check mark moves on the next
     * bind, after the caller refreshes the list.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Read in the view holder constructor, so it must be set before the RecyclerView creates its
     * rows to take effect.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        // One fewer than the colour table: with N values only positions 0 to N-2 become rows, and
        // the last entry stays out of the list.
        return SkinColors.COLOR_VALUES.length - 1;
    }

    /**
     * Parses the colour string at the selected index. It needs a selection from 0 to length-1
     * first, because the index goes straight into COLOR_VALUES with no fallback for -1.
     */
    public int getSelectedColor() {
        return Color.parseColor(SkinColors.COLOR_VALUES[selectedIndex]);
    }

    public int getSelectedColorValue() {
        return Color.parseColor(SkinColors.COLOR_VALUES[selectedIndex]);
    }

    public int getSelectedColorInt() {
        return Color.parseColor(SkinColors.COLOR_VALUES[selectedIndex]);
    }

    public int getSelectedColorArgb() {
        return Color.parseColor(SkinColors.COLOR_VALUES[selectedIndex]);
    }

    /** Skin name of the selected colour (SkinColors.skinNames, in the colours' order); the last name, the user's own colour, when none is selected. */
    public String getSelectedThemeId() {
        return selectedIndex < 0 ? SkinColors.skinNames[SkinColors.skinNames.length - 1] : SkinColors.skinNames[selectedIndex];
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Like getSelectedThemeId, it falls back to the last entry of COLOR_NAMES when nothing is
     * selected: index -1 gives COLOR_NAMES[length - 1].
     */
    public String getSelectedName() {
        return selectedIndex < 0 ? SkinColors.COLOR_NAMES[SkinColors.COLOR_NAMES.length - 1] : SkinColors.COLOR_NAMES[selectedIndex];
    }

    public String getSelectedNameValue() {
        return selectedIndex < 0 ? SkinColors.COLOR_NAMES[SkinColors.COLOR_NAMES.length - 1] : SkinColors.COLOR_NAMES[selectedIndex];
    }

    @Override
    public void onBindViewHolder(SolidColorViewHolder holder, int position) {
        long startTime = System.currentTimeMillis();
        GradientDrawable gradientDrawable = null;
        // Recycled rows keep their background, so the same GradientDrawable is recoloured in place
        // with this position's colour string and a 5 dp corner radius. If the background is
        // another drawable type, gradientDrawable stays null and the background is cleared below.
        Drawable background = holder.colorImage.getBackground();
        if (background instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) holder.colorImage.getBackground();
            gradientDrawable.setColor(Color.parseColor(SkinColors.COLOR_VALUES[position]));
            gradientDrawable.setCornerRadius(SystemUtils.dipToPx(5f));
        }
        // The overlay image appears only on the row whose position equals selectedIndex. Every
        // other row has its image removed, so a recycled row does not keep an old check.
        if (position == getSelectedIndex()) {
            holder.colorImage.setImageResource(R.drawable.skin_pre_solid_color_select);
        } else {
            holder.colorImage.setImageDrawable(null);
        }
        holder.colorImage.setBackgroundDrawable(gradientDrawable);
        // Screen readers hear the colour description followed by a selected or unselected marker.
        holder.colorImage.setContentDescription(SkinColors.COLOR_DESCRIPTIONS[position] + (position == getSelectedIndex() ? "已选中" : "未选中"));

        // Position tag read back by clickListener.
        holder.rootView.setTag(position);

        DebugLog.logInfoWithStack("ColorsAdapter", "ColorsAdapter getView position@" + position + " used time@"
                + (System.currentTimeMillis() - startTime));
    }

    @Override
    public SolidColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SolidColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.kg_skin_solid_color_item_layout, parent, false));
    }

    class SolidColorViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorImage;
        final View selectLayout;
        final View rootView;

        public SolidColorViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            colorImage = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.color_image);
            selectLayout = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.color_select_item_layout);
            // a positive item width overrides the layout's own width
            if (itemWidth > 0) {
                ViewGroup.LayoutParams layoutParams = selectLayout.getLayoutParams();
                layoutParams.width = itemWidth;
            }
            itemView.setOnClickListener(clickListener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
