/*
 * Feeds a RecyclerView of skin thumbnails built from two theme lists, with one group header row
 * between them when the second list is non-empty. AppConfig.enabled decides the order: when set,
 * primaryItems come first, then the header, then secondaryItems; otherwise secondaryItems lead and
 * primaryItems follow the header. getItemViewType and getItemAt map a position through this same
 * layout, and onBindViewHolder relies on both to choose a holder and its theme. setItems and
 * setFilterSuffix supply the data and the selection marker, and updateSizes fixes the thumbnail
 * size that both holders use.
 */
package com.zaltatro.android.skin;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinEllipsizeTextView;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGCornerImageView;
import app.context2.AppState;
import appconfig.AppConfig;
import app.skin.SkinThemeUiHelper;
import app.skin.VipBadgeUtil;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import nightmode.NightModeUtils;

import java.util.ArrayList;

public class SkinThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Fragment fragment;
    private ArrayList<ThemeItem> primaryItems;
    private ArrayList<ThemeItem> secondaryItems;
    private final View.OnClickListener clickListener;
    private final View.OnTouchListener touchListener;
    /**
     * Width and height of the large thumbnail as returned by SkinThemeUiHelper; itemWidth and
     * itemHeight are copies of its first two entries.
     */
    private int[] sizes;
    private int itemWidth;
    private int itemHeight;
    /**
     * Copied into each item's ItemTag next to the theme, so click handling receives it together
     * with the tapped item.
     */
    private int source;
    /**
     * Path ending compared against each item's theme file path to decide which rows show the
     * selected tip; null or empty marks no row at all.
     */
    private String filterSuffix;

    /**
     * Sizes are read here, before any holder exists, because SkinItemViewHolder sizes its selected
     * tip from itemWidth and itemHeight when it is built.
     */
    public SkinThemeAdapter(final Fragment fragment, final View.OnClickListener clickListener, final View.OnTouchListener touchListener) {
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
        updateSizes();
    }

    /**
     * Decides whether the selected tip shows for a position. With a non-empty filter, online-type
     * items match whenever an online skin is in use, and other items match when their file path
     * ends with filterSuffix. An empty filter makes even online items return false. The header
     * position, where getItemAt gives null, also returns false.
     */
    private boolean matchesFilter(final int position) {
        if (TextUtils.isEmpty(filterSuffix)) {
            return false;
        }
        final ThemeItem item = getItemAt(position);
        if (item == null) {
            return false;
        }
        if (item.isOnlineType() && NightModeUtils.isOnlineSkinUsing()) {
            return true;
        }
        if (TextUtils.isEmpty(item.getThemeFilePath())) {
            return false;
        }
        return item.getThemeFilePath().endsWith(filterSuffix);
    }

    @Override
    public int getItemCount() {
        // The header row is counted only when secondaryItems holds something. For example, 4
        // primary and 3 secondary items give 4 + 3 + 1 = 8 rows, while 4 primary and no secondary
        // items give 4.
        return ((primaryItems == null) ? 0 : primaryItems.size()) + ((secondaryItems == null || secondaryItems.isEmpty()) ? 0 : (secondaryItems.size() + 1));
    }

    // 0: item from primaryItems, 1: group header, 2: item from secondaryItems
    @Override
    public int getItemViewType(final int position) {
        // With the flag set, positions below primaryItems.size() are type 0, the position equal to
        // it is the header, and the rest are type 2. With 4 primary and 3 secondary items,
        // positions 0-3 give 0, position 4 gives 1 and positions 5-7 give 2. An empty primary list
        // makes every position type 2.
        if (AppConfig.enabled) {
            if (primaryItems == null || primaryItems.isEmpty()) {
                return 2;
            }
            if (position < primaryItems.size()) {
                return 0;
            }
            if (secondaryItems == null || secondaryItems.isEmpty()) {
                return 0;
            }
            if (position == primaryItems.size()) {
                return 1;
            }
            return 2;
        } else {
            // With the flag cleared, secondaryItems lead. With 3 secondary and 4 primary items,
            // positions 0-2 give 2, position 3 is the header and positions 4-7 give 0. An empty
            // secondary list makes every row type 0.
            if (secondaryItems == null || secondaryItems.isEmpty()) {
                return 0;
            }
            if (position < secondaryItems.size()) {
                return 2;
            }
            if (position == secondaryItems.size()) {
                return 1;
            }
            if (primaryItems == null || primaryItems.isEmpty()) {
                return 2;
            }
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Types 0 and 2 share the thumbnail layout and differ only in how onBindViewHolder fills
        // it; any other type gets the header layout.
        if (viewType == 0 || viewType == 2) {
            final SkinItemViewHolder holder = new SkinItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_inner_grid_item, parent, false));
            return holder;
        }
        final GroupViewHolder holder2 = new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_inner_group_layout, parent, false));
        return holder2;
    }

    /**
     * Resolves a position in the same order as getItemViewType: prim is whichever list the flag
     * puts first, and sec is the other. The header position and out-of-range positions return
     * null. With 4 items first and 3 after, position 6 maps to sec.get(6 - 4 - 1) = sec.get(1).
     */
    public ThemeItem getItemAt(final int position) {
        final ArrayList<ThemeItem> prim = AppConfig.enabled ? primaryItems : secondaryItems;
        final ArrayList<ThemeItem> sec = AppConfig.enabled ? secondaryItems : primaryItems;
        if (prim == null || prim.isEmpty()) {
            // With nothing in the leading list, positions index the other list directly, with no
            // header offset subtracted.
            if (sec != null && !sec.isEmpty() && position >= 0 && position < sec.size()) {
                return sec.get(position);
            }
            return null;
        } else {
            if (position < prim.size()) {
                return prim.get(position);
            }
            if (position == prim.size()) {
                return null;
            }
            if (sec == null || sec.isEmpty() || position - prim.size() <= 0 || (position - prim.size() > sec.size())) {
                return null;
            }
            return sec.get(position - prim.size() - 1);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Binding is skipped entirely unless both lists have been set; an empty but non-null list
        // is enough.
        if (primaryItems == null || secondaryItems == null) {
            return;
        }
        final int type = getItemViewType(position);
        if (type == 1) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // The header row takes the thumbnail height, so it matches the item rows.
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupHolder.groupLayout.getLayoutParams();
            params.height = itemHeight;
            // The label depends only on which list precedes the header.
            groupHolder.groupNameText.setText(AppConfig.enabled ? "\u6700\u65b0" : "\u6700\u70ed");
        } else {
            final ThemeItem item = getItemAt(position);
            if (item == null) {
                return;
            }
            final SkinItemViewHolder itemHolder = (SkinItemViewHolder) holder;
            // The thumbnail is delivered into a SimpleTarget that sets the drawable on
            // backgroundImage; the placeholder shows until it arrives.
            Glide.with(fragment).load(item.getThumb()).placeholder(R.drawable.kg_skin_thumb_default).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(final GlideDrawable resource, final GlideAnimation<? super GlideDrawable> glideAnimation) {
                    itemHolder.backgroundImage.setImageDrawable(resource);
                }
            });
            // The countdown text replaces the count only for type 2 rows; type 0 rows always take
            // the count branch.
            if (SkinThemeUiHelper.isCountdownActive(item) && type != 0) {
                itemHolder.downloadIcon.setVisibility(8);
                itemHolder.downloadCountText.setVisibility(0);
                itemHolder.downloadCountText.setText(AppState.getContext().getString(com.zaltatro.common.R.string.skin_description_latest));
            } else {
                itemHolder.downloadIcon.setVisibility(0);
                itemHolder.downloadCountText.setVisibility(0);
                // Type 2 rows show the total download count followed by a trailing label. Other
                // rows put a leading label first and prefer getRecentDownloadCount, falling back
                // to getDownloadCount when the recent count is negative. For example, a recent
                // count of -1 with a total of 500 shows 500.
                itemHolder.downloadCountText.setText(((type == 2) ? "" : "\u4eba\u6c14\u98d9\u5347") + VipBadgeUtil.formatCount((type != 2 && item.getRecentDownloadCount() >= 0) ? item.getRecentDownloadCount() : item.getDownloadCount()) + ((type == 2) ? "\u4eba\u4f7f\u7528" : ""));
            }
            itemHolder.downloadIcon.setVisibility(8);
            // The hot flag is turned on only for type 0 rows, and the check below hides it again
            // whenever any badge view became visible, so a badge takes precedence over the flag.
            itemHolder.hotFlagIcon.setVisibility(((type == 2) ? 8 : 0));
            VipBadgeUtil.updateBadge(itemHolder.typeFlag, itemHolder.albumFlagText, itemHolder.vipIcon, item);
            if (PlayerUtils.isViewVisible(itemHolder.typeFlag) || PlayerUtils.isViewVisible(itemHolder.albumFlagText) || PlayerUtils.isViewVisible(itemHolder.vipIcon)) {
                PlayerUtils.hideViews(itemHolder.hotFlagIcon);
            }
            final RecyclerView.LayoutParams mainLayoutParams = (RecyclerView.LayoutParams) itemHolder.itemMainLayout.getLayoutParams();
            // Position 0 gets a 10dp left margin and the last position a 10dp right margin. Every
            // other item gets no left margin and a 5dp right margin, so neighbouring items sit 5dp
            // apart.
            if (position == 0) {
                mainLayoutParams.leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 10.0F);
            } else {
                mainLayoutParams.leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 0.0F);
            }
            if (position == getItemCount() - 1) {
                mainLayoutParams.rightMargin = SystemUtils.dipToPxWith(AppState.getContext(), 10.0F);
            } else {
                mainLayoutParams.rightMargin = SystemUtils.dipToPxWith(AppState.getContext(), 5.0F);
            }
            final ViewGroup.LayoutParams bgLayoutParams = itemHolder.backgroundImage.getLayoutParams();
            bgLayoutParams.height = itemHeight;
            bgLayoutParams.width = itemWidth;
            itemHolder.backgroundImage.setLayoutParams(bgLayoutParams);
            // The tag pairs source with the item, so the clickListener shared by all rows can tell
            // which theme was tapped.
            final SkinCenterAdapter.ItemTag tag = new SkinCenterAdapter.ItemTag(source, item);
            itemHolder.backgroundImage.setTag(tag);
            itemHolder.backgroundImage.setOnClickListener(clickListener);
            itemHolder.backgroundImage.setOnTouchListener(touchListener);
            itemHolder.itemMainLayout.setContentDescription(item.getThemeTitle());
            // The title may use the thumbnail width less 9dp. Its height is read from the text
            // height only after the text is set, plus 3dp.
            itemHolder.titleText.setmMaxWidth(itemWidth - SystemUtils.dipToPxWith(AppState.getContext(), 9.0F));
            itemHolder.titleText.setmTextStr(item.getThemeTitle());
            itemHolder.titleText.getLayoutParams().height = (int) itemHolder.titleText.getmTextHeight() + SystemUtils.dipToPxWith(AppState.getContext(), 3.0F);
            final RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) itemHolder.selectedTip.getLayoutParams();
            // The tip covers one fifth of the thumbnail height; for example, itemHeight 250 gives
            // 50 px, with any fraction dropped by the int cast.
            params2.height = (int) (1.0f * itemHeight / 5.0f);
            params2.width = itemWidth;
            itemHolder.selectedTip.setLayoutParams(params2);
            // The tip is set on every bind, so a recycled holder drops a tip left over from an
            // earlier item.
            itemHolder.selectedTip.setVisibility(matchesFilter(position) ? View.VISIBLE : View.GONE);
            // The row's description joins the title with the count text set above, so this line
            // has to follow the count branch.
            itemHolder.itemView.setContentDescription(item.getThemeTitle() + itemHolder.downloadCountText.getText().toString());
        }
    }

    /**
     * Refreshes the cached thumbnail size; rows bound after this call pick up the new width and
     * height.
     */
    public void updateSizes() {
        sizes = SkinThemeUiHelper.getThumbSizeLarge();
        itemWidth = sizes[0];
        itemHeight = sizes[1];
    }

    /**
     * Takes effect on the next bind; nothing is redrawn here.
     */
    public void setFilterSuffix(final String filterSuffix) {
        this.filterSuffix = filterSuffix;
    }

    /**
     * Only replaces the two list references and the source value; no notify method is called here.
     */
    public void setItems(final ArrayList<ThemeItem> newPrimaryItems, final ArrayList<ThemeItem> newSecondaryItems, final int newSource) {
        primaryItems = newPrimaryItems;
        secondaryItems = newSecondaryItems;
        source = newSource;
    }

    /**
     * Holds the header row's container, whose height onBindViewHolder sets, and its label text.
     */
    final class GroupViewHolder extends RecyclerView.ViewHolder {
        final View groupLayout;
        final TextView groupNameText;

        public GroupViewHolder(final View itemView) {
            super(itemView);
            groupNameText = (TextView) itemView.findViewById(R.ViewIdResources.skin_inner_group_name);
            groupLayout = itemView.findViewById(R.ViewIdResources.skin_inner_group_layout);
        }
    }

    /**
     * Caches the thumbnail row's views. Construction also sets fixed defaults: the placeholder
     * image, a hidden delete button and hot flag, and a visible count container. Of these, binding
     * changes only the hot flag and the image.
     */
    final class SkinItemViewHolder extends RecyclerView.ViewHolder {
        final View itemMainLayout;
        final KGCornerImageView backgroundImage;
        final SkinTypeFlagView typeFlag;
        final KGImageView sortIcon;
        final TextView selectedTip;
        final View deleteButton;
        final SkinEllipsizeTextView titleText;
        final ImageView downloadIcon;
        final TextView downloadCountText;
        final LinearLayout downloadContainer;
        final ImageView hotFlagIcon;
        final TextView albumFlagText;
        final ImageView vipIcon;

        public SkinItemViewHolder(final View itemView) {
            super(itemView);
            itemMainLayout = itemView.findViewById(R.ViewIdResources.skin_item_main_layout);
            backgroundImage = (KGCornerImageView) itemView.findViewById(R.ViewIdResources.skin_bg);
            backgroundImage.setImageResource(R.drawable.kg_skin_thumb_default);
            typeFlag = (SkinTypeFlagView) itemView.findViewById(R.ViewIdResources.skin_privilege_tag);
            sortIcon = (KGImageView) itemView.findViewById(R.ViewIdResources.kg_hot_skin_sort_icon);
            selectedTip = (TextView) itemView.findViewById(R.ViewIdResources.selected_bg_tip);
            final RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.selectedTip.getLayoutParams();
            // Sized from the adapter's current thumbnail size, which the adapter constructor
            // already filled through updateSizes.
            params2.height = (int) (1.0f * getItemHeight(SkinThemeAdapter.this) / 5.0f);
            params2.width = getItemWidth(SkinThemeAdapter.this);
            this.deleteButton = itemView.findViewById(R.ViewIdResources.kg_skin_change_delete);
            this.titleText = (SkinEllipsizeTextView) itemView.findViewById(R.ViewIdResources.skin_tx_title);
            this.downloadIcon = (ImageView) itemView.findViewById(R.ViewIdResources.skin_download_count_icon);
            this.downloadCountText = (TextView) itemView.findViewById(R.ViewIdResources.skin_download_count_description);
            deleteButton.setVisibility(View.GONE);
            downloadContainer = (LinearLayout) itemView.findViewById(R.ViewIdResources.skin_download_count_container);
            downloadContainer.setVisibility(View.VISIBLE);
            hotFlagIcon = (ImageView) itemView.findViewById(R.ViewIdResources.skin_hot_flag_icon);
            hotFlagIcon.setVisibility(View.GONE);
            albumFlagText = (TextView) itemView.findViewById(R.ViewIdResources.album_flag_view);
            vipIcon = (ImageView) itemView.findViewById(R.ViewIdResources.vip_icon);
        }
    }

    /**
     * Static accessors that the inner holder uses to read the enclosing adapter's size fields.
     */
    static int getItemWidth(final SkinThemeAdapter skinThemeAdapter) {
        return skinThemeAdapter.itemWidth;
    }

    static int getItemHeight(final SkinThemeAdapter skinThemeAdapter) {
        return skinThemeAdapter.itemHeight;
    }
}
