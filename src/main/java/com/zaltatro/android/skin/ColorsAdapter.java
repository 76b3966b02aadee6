/*
 * Backs a RecyclerView of preset skin colours for the custom-skin screen: every row shows one
 * SkinColors entry as a filled circle, and a tap reports the row's position to an
 * OnItemClickListener. The caller stores the chosen position with setSelectedIndex and reads the
 * matching hue, dark, gray, bar and theme colours back through the getters, which fall back to
 * slot 1 when nothing valid is selected. The file-name, name and key lookups are shifted by one
 * slot, because slot 0 of SKIN_FILE_NAMES holds the custom entry and palette position p maps to
 * slot p + 1.
 */
package com.zaltatro.android.skin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.context2.AppState;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import skincommon.SkinColors;

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorViewHolder> {

    /**
     * Slot 0 is the custom entry; palette position p maps to slot p + 1, which is what
     * getSelectedFileName and findIndexByFileName rely on.
     */
    public static final String[] SKIN_FILE_NAMES = new String[]{
            "custom_optional.ks",//0 自定义
            "custom_red.ks", //1
            "custom_pink.ks",//2
            "custom_orange.ks",//3
            "custom_yellow.ks",//4
            "custom_green.ks",//5
            "custom_cyans.ks",//6
            "custom_blue.ks", //7
            "custom_purple.ks",//8
            "custom_coffe.ks",//9
            "custom_gray.ks"//10
    };
    private int itemWidth;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at -1, meaning no palette colour; the colour getters then fall back to position 1,
     * while the name, key and file lookups read slot 0.
     */
    private int selectedIndex = -1;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            // The tag is the Integer position written in onBindViewHolder, so a row reports the
            // position it was last bound to.
            int index = (int) v.getTag();
            itemClickListener.onItem(index);
        }
    };

    /**
     * Maps a skin path back to a palette position by suffix match, starting at slot 1, so slot 0
     * is never compared. For example, ".../custom_pink.ks" matches at i = 2 and returns 1. An
     * empty path, no match, and "custom_red.ks" all return 0.
     */
    public static int findIndexByFileName(String skinPath) {
        if (TextUtils.isEmpty(skinPath)) {
            return 0;
        }
        int index = 0;
        for (int i = 1; i < SKIN_FILE_NAMES.length; i++) {
            String skinFileName = SKIN_FILE_NAMES[i];
            if (skinPath.endsWith(skinFileName)) {
                index = i - 1;
                break;
            }
        }
        return index;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return SkinColors.COLOR_ITEMS.length;
    }

    public int getSelectedColorHue() {
        int position = selectedIndex;
        // The bound check uses the length of GRAY_COLORS for every colour array here, so each
        // array needs at least that many entries.
        if (position < 0 || position > SkinColors.GRAY_COLORS.length - 1) {
            position = 1;
        }
        return SkinColors.HUES[position];
    }

    public int getSelectedColorDark() {
        int position = selectedIndex;
        if (position < 0 || position > SkinColors.GRAY_COLORS.length - 1) {
            position = 1;
        }
        return SkinColors.DARK_COLORS[position];
    }

    public int getSelectedColorGray() {
        int position = selectedIndex;
        if (position < 0 || position > SkinColors.GRAY_COLORS.length - 1) {
            position = 1;
        }
        return SkinColors.GRAY_COLORS[position];
    }

    /** Bar colour of the custom-skin preview for the selected palette colour (SkinColors.barColors), same fallback as above. */
    public int getBarColor() {
        int position = selectedIndex;
        if (position < 0 || position > SkinColors.GRAY_COLORS.length - 1) {
            position = 1;
        }
        return SkinColors.barColors[position];
    }

    /**
     * Common-weight and head-text colour of the custom-skin preview: the selected palette colour
     * (SkinColors.THEME_COLORS), as the custom colour mode gives bar, common and head text the
     * same colour; same fallback as above.
     */
    public int getCommonColor() {
        int position = selectedIndex;
        if (position < 0 || position > SkinColors.GRAY_COLORS.length - 1) {
            position = 1;
        }
        return SkinColors.THEME_COLORS[position];
    }

    public int getHeadTextColor() {
        return getCommonColor();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedColorName() {
        // With the default selectedIndex of -1 this reads slot 0; the largest valid position is
        // length - 2.
        return SkinColors.COLOR_NAMES[selectedIndex + 1];
    }

    /** Key of the selected colour (SkinColors.COLOR_KEYS, same order as the names). */
    public String getSelectedColorKey() {
        return SkinColors.COLOR_KEYS[selectedIndex + 1];
    }

    public String getSelectedFileName() {
        return SKIN_FILE_NAMES[selectedIndex + 1];
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {
        long start = System.currentTimeMillis();
        // 设置条目宽度
        if (itemWidth > 0) {
            // Writes straight into the existing LayoutParams without calling setLayoutParams, so
            // the width only applies on the next layout pass; a width of zero or below keeps the
            // inflated width.
            holder.selectItemLayout.getLayoutParams().width = itemWidth;
        }
        GradientDrawable gradientDrawable = null;
        if (holder.colorImage.getBackground() instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) holder.colorImage.getBackground();
            gradientDrawable.setColor(Color.parseColor(SkinColors.COLOR_VALUES[position]));
        }
        // Only the selected row gets the overlay image; both branches draw the same stroke, in the
        // row's own colour.
        if (position == getSelectedIndex()) {
            holder.colorImage.setImageResource(R.drawable.skin_pre_special_color_select);
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(AppState.getContext().getResources().getDimensionPixelSize(R.dimen.skin_custom_pre_color_selector_stroke_width), Color.parseColor(SkinColors.COLOR_VALUES[position]));
            }
        } else {
            holder.colorImage.setImageDrawable(null);
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(AppState.getContext().getResources().getDimensionPixelSize(R.dimen.skin_custom_pre_color_selector_stroke_width), Color.parseColor(SkinColors.COLOR_VALUES[position]));
            }
        }
        holder.colorImage.setBackgroundDrawable(gradientDrawable);
        StringBuilder contentBuilder = new StringBuilder();
        // The accessibility text is the colour description plus a selected or unselected suffix,
        // so a row must be rebound whenever the selection changes.
        contentBuilder.append(SkinColors.COLOR_DESCRIPTIONS[position])
                .append(position == getSelectedIndex() ? "已选中" : "未选中");
        holder.colorImage.setContentDescription(contentBuilder.toString());
        holder.rootView.setTag(position);
        DebugLog.logInfoWithStack("ColorsAdapter", "ColorsAdapter getView position@" + position + " used time@" + (System.currentTimeMillis() - start));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(com.zaltatro.android.R.layout.kg_skin_color_item_layout, parent, false)
        );
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only stores the value; rows keep their old selection look until the adapter rebinds them.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView colorImage;
        final View selectItemLayout;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.colorImage = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.color_image);
            this.selectItemLayout = itemView.findViewById(com.zaltatro.android.R.ViewIdResources.color_select_item_layout);
            // Every holder shares the single clickListener, which tells rows apart by their view
            // tag.
            itemView.setOnClickListener(clickListener);
        }
    }

    public interface OnItemClickListener {
        void onItem(int index);
    }
}
