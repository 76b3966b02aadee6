/*
 * Feeds a grid of skin theme thumbnails to a KGRecyclerView. Callers hand over the list through
 * setThemes and set the filter keyword, colour index and custom-selected flag before binding. Each
 * bind first sizes the cell from the thumbnail size read by loadScreenSize. Online-type items are
 * then drawn as a custom-theme preview through bindCustomItem. There, SkinLocalImageLoader loads
 * the background off the main thread, and its listener posts the bitmap back through mainHandler
 * into a SkinColorLayerView. Every other item gets its thumbnail from Glide, and release shuts the
 * loader down when the adapter is done.
 */
package com.zaltatro.android.skin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.base.SkinLocalImageLoader;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGCornerImageView;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import app.skin.SkinThemeUiHelper;
import ugc.ui.DownloadStatus;
import skincolor.SkinColorKey;
import skin.custom.SkinManager;
import nightmode.NightModeUtils;
import skincommon.SkinColors;
import app.context2.AppState;
import app.trace4.TagTimer;

import java.util.ArrayList;
import java.util.Iterator;

public class SkinThemeAdapter2 extends KGRecyclerView.Adapter {
    /**
     * One loader, made with argument 1, serves every custom-theme cell, and its listener acts only
     * on SkinColorLayerView targets.
     */
    private final SkinLocalImageLoader imageLoader;
    private final View.OnClickListener clickListener;
    private int[] screenSize;
    private int itemWidth;
    private int itemHeight;
    private int marginPx;
    private String filterKeyword;
    private int colorIndex;
    private boolean allowCustomSkin;
    /**
     * Bitmap deliveries from the loader are posted here to run on the UI thread. replaceCustomItem
     * removes any pending posts.
     */
    private final Handler mainHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * setThemes stores the caller's list itself, so entries edited in place by updateItem are
     * edits to that same list.
     */
    private ArrayList<com.zaltatro.android.skin.entity.ThemeItem> themes;
    private final SkinThemeManager skinManager;
    private final DelegateFragment fragment;

    public SkinThemeAdapter2(DelegateFragment fragment, View.OnClickListener clickListener) {
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.imageLoader = new SkinLocalImageLoader(1);
        this.imageLoader.setListener(new SkinLocalImageLoader.ImageLoaderListener() {
            @Override
            public void onImageLoaded(View targetView, View tipView, Bitmap bitmap, String s) {
                // Other view types get no bitmap; only the custom preview layer is drawn from this
                // callback.
                if (targetView instanceof SkinColorLayerView) {
                    // The callback may arrive off the main thread, so the view changes are posted
                    // to the main looper.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SkinColorLayerView skinColorLayerView = (SkinColorLayerView) targetView;
                            // Skips a null bitmap and one already set as the base. It also skips a
                            // view that is not VISIBLE (0), such as a recycled cell that
                            // onBindDataViewHolder has since made INVISIBLE for a non-custom item.
                            if (bitmap != null && bitmap != skinColorLayerView.getBaseBitmap() && targetView.getVisibility() == 0) {
                                skinColorLayerView.setBaseBitmap2(bitmap, 82, 126);
                                skinColorLayerView.updateBitmap(bitmap, CommonSettingPrefs.getInstance().isCustomBlurOpen(), 0, true);
                                skinColorLayerView.invalidate();
                            }
                        }
                    });
                }
            }
        });
        this.skinManager = SkinThemeManager.getInstance();
        // Must run before any ThemeViewHolder is built, because the holder constructor reads
        // itemWidth and itemHeight.
        this.loadScreenSize();
    }

    private com.zaltatro.android.skin.entity.ThemeItem getThemeAt(int position) {
        // Returns null for a null or empty list and for a position at or past the end;
        // onBindDataViewHolder then leaves the cell untouched.
        return this.themes != null && !this.themes.isEmpty() ? (position >= this.themes.size() ? null : (com.zaltatro.android.skin.entity.ThemeItem) this.themes.get(position)) : null;
    }

    private boolean isCustomSelected() {
        return this.allowCustomSkin;
    }

    private boolean isFlagVisible(com.zaltatro.android.skin.entity.ThemeItem info) {
        // No flag is shown unless a filter keyword is set and the manager reports items.
        if (!TextUtils.isEmpty(this.filterKeyword) && this.skinManager.hasItems()) {
            if (info == null) {
                return false;
            } else if (info.isOnlineType() && NightModeUtils.isCustomTheme()) {
                return true;
            } else {
                // Under follow-system night mode with the feature check true, a local-type item in
                // night mode is flagged, while a custom-type item in night mode is not.
                if (SystemUtils.isFeatureDisabled2() && CommonSettingPrefs.getInstance().isFollowSystemNightMode()) {
                    if (info.isLocalType() && NightModeUtils.isNightMode()) {
                        return true;
                    }
                    if (info.isCustomType() && NightModeUtils.isNightMode() && CommonSettingPrefs.getInstance().isFollowSystemNightMode()) {
                        return false;
                    }
                }

                // Free or default items are flagged by file suffix: a path ending in "abc.skin"
                // with keyword "abc.skin" gives true, and a missing path gives false.
                if (info.isFreeOrDefaultType()) {
                    if (TextUtils.isEmpty(info.getThemeFilePath())) {
                        return false;
                    }

                    return info.getThemeFilePath().endsWith(this.filterKeyword);
                }

                // Placeholder items are flagged only when the keyword contains "solid".
                if (info.isPlaceholderType()) {
                    return this.filterKeyword.contains("solid");
                }

                return false;
            }
        } else {
            return false;
        }
    }

    private void bindCustomItem(SkinColorLayerView customSkinImage, View customTipLayout, ImageView skinImage, ImageView customTipIcon, com.zaltatro.android.skin.entity.ThemeItem item) {
        // Prefers the custom theme now in use. Falls back to the bound item only when its skin
        // files are ready.
        com.zaltatro.android.skin.entity.ThemeItem info = app.skin.SkinThemeManager.loadUsingCustomTheme();
        if (info == null && item.isSkinFilesReady()) {
            info = item;
        }

        String mainBgPath = "";
        if (info != null) {
            mainBgPath = info.getMainBgPath();
        }

        // An empty path (no theme found) or a missing file both fall back to main_bg.jpg in the
        // app files "skin" folder.
        if (!FileUtil.isFileExist(mainBgPath)) {
            mainBgPath = AppState.getContext().getFilesDir() + "/skin/" + "main_bg.jpg";
        }

        // The add-button image is set first so the plain image shows it when the preview branch is
        // not taken.
        skinImage.setImageResource(R.drawable.kg_skin_add_btn);
        // The preview needs both the background file and write-storage permission. Without either,
        // the cell shows the add button and the "add" tip icon.
        if (FileUtil.isFileExist(mainBgPath) && KGPermission.hasPermissions(AppState.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (this.imageLoader != null) {
                // Passes the negation of the custom-selected flag, then clears the flag, so only
                // the next custom bind sees it set.
                this.imageLoader.loadImage(customSkinImage, customTipLayout, mainBgPath, !this.isCustomSelected());
                this.setCustomSelected(false);
            }

            customTipIcon.setImageResource(R.drawable.kg_skin_center_thumb_custom_tip_modify);
            int alphaFix = Integer.parseInt(NightModeUtils.getCustomSkinAlpha());
            // The stored alpha string is parsed as an int, and negative values are clamped to 0.
            customSkinImage.setOverColorAlpha(alphaFix < 0 ? 0 : alphaFix);
            // An index past the palette end falls back to entry 0: colorIndex 5 with five bar
            // colours uses barColors[0].
            customSkinImage.setBarColor(this.colorIndex >= SkinColors.barColors.length ? SkinColors.barColors[0] : SkinColors.barColors[this.colorIndex]);

            int defaultColor;
            // While a custom theme is active, the widget colour comes from the live skin rather
            // than from the colorIndex palette.
            if (NightModeUtils.isCustomTheme()) {
                defaultColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            } else {
                defaultColor = this.colorIndex >= SkinColors.widgetColors.length ? SkinColors.widgetColors[0] : SkinColors.widgetColors[this.colorIndex];
            }

            customSkinImage.setCommonWeightColor(defaultColor);
            customSkinImage.invalidate();
            customSkinImage.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the plain image's space so the overlaid preview keeps its
            // layout.
            skinImage.setVisibility(View.INVISIBLE);
            if (customTipLayout != null) {
                customTipLayout.setBackgroundResource(R.drawable.skin_center_custom_thumb_bg);
            }
        } else {
            customTipIcon.setImageResource(R.drawable.kg_skin_center_thumb_custom_tip_add);
            customSkinImage.setVisibility(View.INVISIBLE);
            skinImage.setVisibility(View.VISIBLE);
            if (customTipLayout != null) {
                customTipLayout.setBackgroundResource(0);
            }
        }

    }

    public void loadScreenSize() {
        // The helper returns the small thumbnail size as {width, height}.
        this.screenSize = SkinThemeUiHelper.getThumbSizeSmall();
        this.itemWidth = this.screenSize[0];
        this.itemHeight = this.screenSize[1];
        // Converts 56 dp to pixels for the current display density.
        this.marginPx = SystemUtils.dip2px(AppState.getContext(), 56.0F);
    }

    public void release() {
        if (this.imageLoader != null) {
            // The loader field is final, so this adapter makes no new loader after shutdown.
            this.imageLoader.shutdown();
        }

    }

    public void setFilterKeyword(String filterKeyword) {
        // This setter and the two below only store a value. The change shows on the next bind,
        // because none of them notifies the list.
        this.filterKeyword = filterKeyword;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setCustomSelected(boolean allowCustomSkin) {
        this.allowCustomSkin = allowCustomSkin;
    }

    /** Puts a changed item (same theme id) in place of its entry and redraws the list. */
    public void updateItem(com.zaltatro.android.skin.entity.ThemeItem item) {
        // A null item or null list is ignored. Otherwise the first non-null entry with the same
        // theme id is replaced and the whole list is refreshed, and no match leaves the list and
        // view untouched.
        if (item == null || this.themes == null) {
            return;
        }
        for (int i = 0; i < this.themes.size(); i++) {
            com.zaltatro.android.skin.entity.ThemeItem old = this.themes.get(i);
            if (old != null && old.getThemeId() == item.getThemeId()) {
                this.themes.set(i, item);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void setThemes(ArrayList<com.zaltatro.android.skin.entity.ThemeItem> themes) {
        // Does not notify; the caller must refresh the list after swapping it.
        this.themes = themes;
    }

    // Puts the given item in place of the custom-theme entry of the current group, keeping that entry's layout flags.
    public void replaceCustomItem(com.zaltatro.android.skin.entity.ThemeItem customItem) {
        if (customItem != null) {
            // Does nothing unless a custom theme is in use.
            if (NightModeUtils.isCustomTheme()) {
                if (this.imageLoader != null) {
                    // Clearing the cache and dropping queued posts keeps a bitmap from the old
                    // background from being drawn after the swap.
                    this.imageLoader.clearCache();
                    this.mainHandler.removeCallbacksAndMessages((Object) null);
                }

                // Uses the manager's fixed group, or a new local-recommend category when there is
                // none.
                com.zaltatro.android.skin.SkinCategoryBean category = this.skinManager.findFixedGroup();
                if (category == null) {
                    category = com.zaltatro.android.skin.SkinCategoryBean.createLocalRecommendCategory();
                }

                // Edits the manager's list for that category in place. this.themes changes only if
                // it is that same list, and no refresh is issued here.
                ArrayList<com.zaltatro.android.skin.entity.ThemeItem> items = this.skinManager.getItemsOf(category);
                if (items != null) {
                    int replaceIndex = -1;
                    int i = 0;

                    // The index advances with the iterator, and the first online-type entry is the
                    // one replaced.
                    for (Iterator iterator = items.iterator(); iterator.hasNext(); ++i) {
                        com.zaltatro.android.skin.entity.ThemeItem item = (com.zaltatro.android.skin.entity.ThemeItem) iterator.next();
                        if (item.isOnlineType()) {
                            replaceIndex = i;
                            break;
                        }
                    }

                    if (replaceIndex >= 0) {
                        // Copies the old entry's first-in-category, line flags and index so the
                        // new item keeps its place and line markers in the grid.
                        customItem.setCateFirst(((com.zaltatro.android.skin.entity.ThemeItem) items.get(replaceIndex)).isCateFirst());
                        customItem.setFirstLine(((com.zaltatro.android.skin.entity.ThemeItem) items.get(replaceIndex)).isFirstLine());
                        customItem.setLastLine(((com.zaltatro.android.skin.entity.ThemeItem) items.get(replaceIndex)).isLastLine());
                        customItem.setIndex(((com.zaltatro.android.skin.entity.ThemeItem) items.get(replaceIndex)).getIndex());
                        // Removing and re-inserting at the same index keeps the list size and
                        // order unchanged.
                        items.remove(replaceIndex);
                        items.add(replaceIndex, customItem);
                    }
                }
            }

        }
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero items.
        return this.themes == null ? 0 : themes.size();
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder viewHolder, int i) {
        if (this.themes == null) {
            return;
        }
        com.zaltatro.android.skin.entity.ThemeItem themeItem = getThemeAt(i);
        if (themeItem == null) {
            return;
        }
        com.zaltatro.android.skin.SkinThemeAdapter2.ThemeViewHolder themeVH = (ThemeViewHolder) viewHolder;
        TagTimer.markTag("position@" + i);
        // Holders are recycled, so each bind resets visibility, tags and the delete view before
        // the type-specific branches.
        themeVH.itemView.setVisibility(View.VISIBLE);
        themeVH.deleteView.setVisibility(View.GONE);
        // Both images carry the item as their tag so the shared click listener can tell which
        // theme was tapped.
        themeVH.skinImage.setTag(themeItem);
        themeVH.customSkinImage.setTag(themeItem);
        themeVH.customSkinImage.setVisibility(View.INVISIBLE);
        themeVH.skinImage.setVisibility(View.VISIBLE);
        themeVH.customTipLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams skinLp = themeVH.skinImage.getLayoutParams();
        skinLp.height = this.itemHeight;
        skinLp.width = this.itemWidth;
        RelativeLayout.LayoutParams rlLp = (android.widget.RelativeLayout.LayoutParams) themeVH.selectedBgTip.getLayoutParams();
        // The selected tip is one fifth of the item height, so 300 px gives 60 px, and it is 5 dp
        // wider than the item.
        rlLp.height = (int) (1.0F * (float) this.itemHeight / 5.0F);
        rlLp.width = this.itemWidth + SystemUtils.dp2px(5.0F);
        RecyclerView.LayoutParams mainLayoutLp = (RecyclerView.LayoutParams) themeVH.mainLayout.getLayoutParams();
        mainLayoutLp.height = this.itemHeight;
        // Non-custom cells keep a 3 dp right margin; the online branch sets it back to 0.
        mainLayoutLp.rightMargin = SystemUtils.dp2px(3.0F);
        themeVH.skinImage.setAlpha(1.0F);
        skinLp = themeVH.customSkinImage.getLayoutParams();
        skinLp.height = this.itemHeight;
        skinLp.width = this.itemWidth;
        mainLayoutLp = (RecyclerView.LayoutParams) themeVH.mainLayout.getLayoutParams();
        mainLayoutLp.width = this.itemWidth;
        // Online-type items are drawn as the custom-theme cell.
        if (themeItem.isOnlineType()) {
            themeVH.skinImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mainLayoutLp.rightMargin = 0;
            RelativeLayout.LayoutParams bgLp = (android.widget.RelativeLayout.LayoutParams) themeVH.customTipLayout.getLayoutParams();
            // Widens the tip layout by 6 dp and both image layers by 5 dp, matching the selected
            // tip's extra width.
            bgLp.width = this.itemWidth + SystemUtils.dp2px(6.0F);
            rlLp = (android.widget.RelativeLayout.LayoutParams) themeVH.customSkinImage.getLayoutParams();
            rlLp.height = this.itemHeight;
            rlLp.width = this.itemWidth + SystemUtils.dp2px(5.0F);
            rlLp = (android.widget.RelativeLayout.LayoutParams) themeVH.skinImage.getLayoutParams();
            rlLp.height = this.itemHeight;
            rlLp.width = this.itemWidth + SystemUtils.dp2px(5.0F);
            this.bindCustomItem(themeVH.customSkinImage, themeVH.customTipLayout, themeVH.skinImage, themeVH.customTipIcon, themeItem);
            // With a custom theme active, the tip is hidden and the bound item itself is marked
            // USING.
            if (NightModeUtils.isCustomTheme()) {
                themeVH.customTipLayout.setVisibility(View.GONE);
                themeItem.setThemeState(DownloadStatus.USING);
            } else {
                themeVH.customTipLayout.setVisibility(View.VISIBLE);
            }

            themeVH.titleView.setText(AppState.getContext().getString(com.zaltatro.common.R.string.skin_custom_theme));
            // The download count stays INVISIBLE here and is emptied, so the content description
            // built below is just the title.
            themeVH.downloadCountIcon.setVisibility(View.INVISIBLE);
            themeVH.downloadCountDesc.setVisibility(View.INVISIBLE);
            themeVH.downloadCountDesc.setText("");
        } else {
            // rlLp still points at the selected tip params set above, because the online branch
            // did not reassign it, so the tip width returns to the item width.
            rlLp.width = this.itemWidth;
            skinLp = (android.widget.RelativeLayout.LayoutParams) themeVH.skinImage.getLayoutParams();
            skinLp.height = this.itemHeight;
            // -2 is WRAP_CONTENT, letting the centre-cropped thumbnail set its own width.
            skinLp.width = -2;
            themeVH.skinImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With a non-positive size no Glide request is made, and the image keeps whatever it
            // showed before.
            if (this.itemWidth > 0 && this.itemHeight > 0) {
                String url = themeItem.getThumb();
                Glide.with(this.fragment).load(url).override(this.itemWidth, this.itemHeight).placeholder(R.drawable.kg_skin_thumb_default).into(themeVH.skinImage);
            }

            themeVH.downloadCountIcon.setVisibility(View.GONE);
            themeVH.downloadCountDesc.setVisibility(View.GONE);
            // Hides the privilege tag, album flag and VIP icon, which the shown code never makes
            // visible.
            PlayerUtils.hideViews(new View[]{themeVH.privilegeTag, themeVH.albumFlagView, themeVH.vipIcon});
            themeVH.titleView.setText(themeItem.getThemeTitle());
        }

        // The selected tip follows isFlagVisible for every item type.
        themeVH.selectedBgTip.setVisibility(this.isFlagVisible(themeItem) ? View.VISIBLE : View.GONE);
        // The content description joins the title with the download-count text, whichever branch
        // set that text.
        themeVH.itemView.setContentDescription(themeItem.getThemeTitle() + themeVH.downloadCountDesc.getText().toString());
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int i) {
        // Each cell is inflated from skin_grid_item without attaching it to the parent.
        View skinThemeView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.skin_grid_item, viewGroup, false);
        return new com.zaltatro.android.skin.SkinThemeAdapter2.ThemeViewHolder(skinThemeView);
    }

    /**
     * Inner class that reads the adapter's itemWidth, itemHeight and clickListener, so it is built
     * only after loadScreenSize has run.
     */
    public class ThemeViewHolder extends KGRecyclerView.ViewHolder {
        final View mainLayout;
        final KGCornerImageView skinImage;
        final View customTipLayout;
        final TextView customTipIntroView;
        final ImageView customTipIcon;
        final TextView selectedBgTip;
        final ImageView cornerMarkBg;
        final SkinTypeFlagView privilegeTag;
        final View deleteView;
        final TextView titleView;
        final SkinColorLayerView customSkinImage;
        final ImageView downloadCountIcon;
        final TextView downloadCountDesc;
        final ImageView vipIcon;
        final TextView albumFlagView;

        public ThemeViewHolder(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.ViewIdResources.skin_item_main_layout);
            // The initial width comes from the thumbnail size, and each bind sets it again.
            this.mainLayout.getLayoutParams().width = itemWidth;
            this.skinImage = (KGCornerImageView) view.findViewById(R.ViewIdResources.skin_bg);
            this.customTipLayout = view.findViewById(R.ViewIdResources.kg_skin_custom_tip_layout);
            this.customTipIntroView = (TextView) view.findViewById(R.ViewIdResources.kg_skin_custom_tip_intro_view2);
            this.customTipIntroView.setVisibility(View.GONE);
            view.findViewById(R.ViewIdResources.bottom_space_view).setVisibility(View.GONE);
            this.skinImage.setImageResource(R.drawable.kg_skin_thumb_default);
            this.customTipIcon = (ImageView) view.findViewById(R.ViewIdResources.custom_tip_icon);
            this.privilegeTag = (SkinTypeFlagView) view.findViewById(R.ViewIdResources.skin_privilege_tag);
            this.selectedBgTip = (TextView) view.findViewById(R.ViewIdResources.selected_bg_tip);
            this.cornerMarkBg = (ImageView) view.findViewById(R.ViewIdResources.corner_mark_bg);
            // The plain and custom image layers share the same click listener, and it reads the
            // item from the view's tag.
            this.skinImage.setOnClickListener(clickListener);
            this.deleteView = view.findViewById(R.ViewIdResources.kg_skin_change_delete);
            this.titleView = (TextView) view.findViewById(R.ViewIdResources.skin_tx_title);
            this.titleView.setVisibility(View.GONE);
            this.customSkinImage = (SkinColorLayerView) view.findViewById(R.ViewIdResources.cunstom_skin_iamge);
            this.customSkinImage.setmCornerRadius(view.getContext().getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.kg_common_special_album_icon_corner_radius));
            this.customSkinImage.setMiddleDrawable1(ContextCompat.getDrawable(view.getContext(), R.drawable.skin_pre_custom_middle1));
            this.customSkinImage.setMiddleDrawable2(ContextCompat.getDrawable(view.getContext(), R.drawable.skin_pre_custom_middle2));
            this.customSkinImage.setTopDrawable(view.getContext().getResources().getDrawable(R.drawable.skin_pre_color_top));
            this.customSkinImage.setKgMainDrawable(view.getContext().getResources().getDrawable(R.drawable.skin_pre_mine_main_bg));
            this.downloadCountIcon = (ImageView) view.findViewById(R.ViewIdResources.skin_download_count_icon);
            this.downloadCountDesc = (TextView) view.findViewById(R.ViewIdResources.skin_download_count_description);
            // The custom layer starts at the thumbnail size, and the online branch later widens it
            // by 5 dp.
            ViewGroup.LayoutParams lp = this.customSkinImage.getLayoutParams();
            lp.height = itemHeight;
            lp.width = itemWidth;
            this.customSkinImage.setNeedHandleMeasure(false);
            this.customSkinImage.setLayoutParams(lp);
            this.customSkinImage.setOnClickListener(clickListener);
            this.albumFlagView = (TextView) this.itemView.findViewById(R.ViewIdResources.album_flag_view);
            this.vipIcon = (ImageView) this.itemView.findViewById(R.ViewIdResources.vip_icon);
            view.findViewById(R.ViewIdResources.skin_download_count_container).setVisibility(View.VISIBLE);
        }
    }
}
