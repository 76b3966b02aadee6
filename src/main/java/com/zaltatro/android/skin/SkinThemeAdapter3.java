/*
 * Binds a caller-supplied list of ThemeItem entries into grid cells of a KGRecyclerView.
 * Online-type entries get a layered preview built from a local background image, which
 * SkinLocalImageLoader loads and whose listener posts onto the main handler. Every other entry
 * loads its thumbnail through Glide and shows a usage count and badges. The caller must call
 * setThemeList before cells can bind. Set through setters, the keyword, colour index and animate
 * flag shape the next bind. Cell sizes come from loadScreenSize, which the constructor calls.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.base.SkinLocalImageLoader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGCornerImageView;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import app.context2.AppState;
import skin.custom.SkinManager;
import skincommon.SkinColors;
import nightmode.NightModeUtils;
import skincolor.SkinColorKey;
import ugc.ui.DownloadStatus;
import app.skin.SkinThemeUiHelper;
import app.skin.VipBadgeUtil;
import app.trace4.TagTimer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds no copy of the list. setThemeList keeps the caller's reference, and updateItem changes
 * that same list in place.
 */
public class SkinThemeAdapter3 extends KGRecyclerView.Adapter {
    private final DelegateFragment fragment;
    private final View.OnClickListener clickListener;
    private final SkinLocalImageLoader imageLoader;
    private final SkinThemeManager themeManager;
    /**
     * Runs every bitmap hand-off on the main looper. replaceCustomTheme drops its pending posts so
     * that an old bitmap is not applied after the cache is cleared.
     */
    private final Handler mainHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Indexes SkinColors.barColors and widgetColors. A value at or past an array's length falls
     * back to entry 0, but a negative value is not guarded.
     */
    private int colorIndex;
    /**
     * Compared as a suffix of each theme file path in isSelectedTheme. When it is null or empty,
     * no cell shows the selected tip.
     */
    private String filterKeyword;
    private ArrayList<ThemeItem> themeList;
    /**
     * Acts as a one-shot flag: bindCustomItem reads it for one load and then resets it to false.
     */
    private boolean animateEnabled;

    /**
     * Width and height of each thumbnail, taken from SkinThemeUiHelper.getThumbSizeWide in
     * loadScreenSize.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Extra 56dp added to each cell's height on top of the thumbnail height.
     */
    private int itemMargin;

    private int[] screenSize;

    public SkinThemeAdapter3(DelegateFragment fragment, View.OnClickListener onClickListener) {
        this.fragment = fragment;
        this.clickListener = onClickListener;
        this.imageLoader = new SkinLocalImageLoader(1);
        this.imageLoader.setListener(new SkinLocalImageLoader.ImageLoaderListener() {
            @Override
            public void onImageLoaded(View target, View imageView, final Bitmap loaded, String path) {
                // Only SkinColorLayerView targets get the bitmap. A null target also fails the
                // instanceof test.
                if (target != null && target instanceof SkinColorLayerView) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SkinColorLayerView layerView = (SkinColorLayerView)target;
                            // Skips the redraw if the bitmap is null, if it is already the base
                            // bitmap, or if the view is not VISIBLE (0 is View.VISIBLE). A hidden
                            // or recycled layer is therefore left alone.
                            if (loaded != null && loaded != layerView.getBaseBitmap() && target.getVisibility() == 0) {
                                layerView.setBaseBitmap(loaded);
                                // The blur flag is read from settings at apply time, not at load
                                // time.
                                layerView.updateBitmap(loaded, CommonSettingPrefs.getInstance().isCustomBlurOpen(), 0, true);
                                layerView.invalidate();
                            }
                        }
                    });
                }
            }
        });

        this.themeManager = SkinThemeManager.getInstance();
        loadScreenSize();
    }

    /**
     * Returns null for a null or empty list or a position at or past the end. A negative position
     * is not checked and would throw from ArrayList.get.
     */
    private ThemeItem getThemeItem(int position) {
        if (themeList != null && !themeList.isEmpty()) {
            return position >= themeList.size() ? null : this.themeList.get(position);
        } else {
            return null;
        }
    }

    private boolean shouldAnimate() {
        return this.animateEnabled;
    }

    /**
     * Needs a non-empty keyword, a manager with items and a non-null item. Since && binds tighter
     * than ||, it is then true if the item is online-type while the custom skin is in use, or if
     * the file path ends with the keyword. For example, keyword "a.skin" with path "/x/a.skin"
     * marks the cell selected.
     */
    private boolean isSelectedTheme(ThemeItem item) {
        return !TextUtils.isEmpty(this.filterKeyword) && this.themeManager.hasItems() && item != null ? item.isOnlineType() && NightModeUtils.isCustomSkinInUse() || !TextUtils.isEmpty(item.getThemeFilePath()) && item.getThemeFilePath().endsWith(this.filterKeyword) : false;
    }

    /**
     * Chooses the preview image in order: the custom theme in use, then this item if its skin
     * files are ready, then the fixed main_bg.jpg under the app files directory.
     */
    private void bindCustomItem(SkinColorLayerView layerView, ImageView thumbView, TextView descView, ThemeItem item) {
        ThemeItem customTheme = app.skin.SkinThemeManager.loadUsingCustomTheme();
        if (customTheme == null && item.isSkinFilesReady()) {
            customTheme = item;
        }
        String imagePath = customTheme != null ? customTheme.getMainBgPath() : "";
        if (!FileUtil.fileExists(imagePath)) {
            imagePath = AppState.getContext().getFilesDir() + "/skin/main_bg.jpg";
        }

        // Resets the recycled thumbnail to the add-button icon before deciding which state to
        // show.
        thumbView.setImageResource(R.drawable.kg_skin_add_btn);
        int value;
        // Builds the layered preview only when the image file exists and write-storage permission
        // is granted. Otherwise the cell falls back to the add state.
        if (FileUtil.fileExists(imagePath) && KGPermission.hasPermissions(fragment.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (imageLoader != null) {
                // Passes the inverse of the animate flag, then clears the flag. Later binds
                // therefore pass true until setAnimateEnabled(true) is called again.
                imageLoader.loadImage(layerView, thumbView, imagePath, !this.shouldAnimate());
                this.setAnimateEnabled(false);
            }

            descView.setText("点击更换");
            // parseInt throws NumberFormatException on a non-numeric string. A negative alpha is
            // clamped, so "-5" becomes 0.
            value = Integer.parseInt(NightModeUtils.getOverColorAlpha());
            layerView.setOverColorAlpha(value < 0 ? 0 : value);
            value = this.colorIndex;
            layerView.setBarColor(value >= SkinColors.barColors.length ? SkinColors.barColors[0] : SkinColors.barColors[value]);
            // While the custom skin is in use, the widget colour comes from the live SkinManager.
            // Otherwise it comes from the palette at colorIndex, with the same fallback to 0.
            if (NightModeUtils.isCustomSkinInUse()) {
                value = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
            } else {
                value = this.colorIndex;
                value = value >= SkinColors.widgetColors.length ? SkinColors.widgetColors[0] : SkinColors.widgetColors[value];
            }

            layerView.setCommonWeightColor(value);
            layerView.invalidate();
            // The thumbnail is made INVISIBLE rather than GONE, so it keeps its layout space under
            // the layer view.
            layerView.setVisibility(View.VISIBLE);
            thumbView.setVisibility(View.INVISIBLE);
        } else {
            descView.setText("点击添加");
            layerView.setVisibility(View.INVISIBLE);
            thumbView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Public so sizes can be reloaded. Binds after the reload use the new values, since
     * onBindDataViewHolder reapplies them to every cell.
     */
    public void loadScreenSize() {
        this.screenSize = SkinThemeUiHelper.getThumbSizeWide();
        itemWidth = this.screenSize[0];
        itemHeight = this.screenSize[1];
        itemMargin = SystemUtils.dipToPxWith(AppState.getContext(), 56.0F);
    }

    public void releaseImages() {
        if (this.imageLoader != null) {
            this.imageLoader.shutdown();
        }

    }

    /**
     * Takes effect only on cells bound afterwards; no notify is issued here.
     */
    public void setFilterKeyword(String keyword) {
        this.filterKeyword = keyword;
    }

    public void setColorIndex(int index) {
        this.colorIndex = index;
    }

    public void setAnimateEnabled(boolean enabled) {
        this.animateEnabled = enabled;
    }

    /** Puts a changed item (same theme id) in place of its entry and redraws the list. */
    public void updateItem(ThemeItem item) {
        // A null item or an unset list makes the call a no-op.
        if (item == null || this.themeList == null) {
            return;
        }
        for (int i = 0; i < this.themeList.size(); i++) {
            ThemeItem old = this.themeList.get(i);
            // Only the first entry with an equal id is replaced and redrawn. If no entry matches,
            // nothing changes and no notify is sent.
            if (old != null && old.getThemeId() == item.getThemeId()) {
                this.themeList.set(i, item);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Stores the reference without notifying. The caller must trigger a redraw itself.
     */
    public void setThemeList(ArrayList<ThemeItem> list) {
        this.themeList = list;
    }

    /**
     * Acts only on a non-null item while the custom skin is in use. It swaps that item into the
     * manager's item list for the fixed group, or for a local recommend category when there is
     * none. It changes the manager's data and sends no notify.
     */
    public void replaceCustomTheme(ThemeItem item) {
        if (item != null) {
            if (NightModeUtils.isCustomSkinInUse()) {
                if (this.imageLoader != null) {
                    // Clearing the cache and the pending posts together stops a bitmap from the
                    // previous custom image from landing on a cell.
                    this.imageLoader.clearCache();
                    this.mainHandler.removeCallbacksAndMessages(null);
                }

                SkinCategoryBean groups = this.themeManager.findFixedGroup();
                if (groups == null) {
                    groups = SkinCategoryBean.createLocalRecommendCategory();
                }

                ArrayList<ThemeItem> themes = this.themeManager.getItemsOf(groups);
                if (themes != null) {
                    ThemeItem findItem = null;
                    int idx = -1;
                    int index = 0;
                    Iterator<ThemeItem> iter = themes.iterator();

                    // Finds the first online-type entry and its position. The loop stops at the
                    // first hit, so later online-type entries are never replaced.
                    while(iter.hasNext()) {
                        ThemeItem candidate = iter.next();
                        if (candidate.isOnlineType()) {
                            idx = index;
                            findItem = candidate;
                            break;
                        }

                        ++index;
                    }

                    // Put the given item in place of the existing custom entry, keeping its slot data
                    if (idx >= 0) {
                        // Copies the old entry's line flags and index so the new item sits in the
                        // same grid slot.
                        item.setCateFirst(findItem.isCateFirst());
                        item.setFirstLine(findItem.isFirstLine());
                        item.setLastLine(findItem.isLastLine());
                        item.setIndex(findItem.getIndex());
                        // Removing and then adding at the same index keeps the list size and the
                        // order of the other entries.
                        themes.remove(idx);
                        themes.add(idx, item);
                    }
                }
            }
        }
    }

    @Override
    public int getDataCount() {
        // An unset list counts as empty, so the grid shows no data cells.
        return this.themeList == null ? 0 : this.themeList.size();
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder viewHolder, int position) {
        if (this.themeList != null) {
            ThemeItem item = this.getThemeItem(position);
            if (item != null) {
                final SkinItemViewHolder holder = (SkinItemViewHolder) viewHolder;
                // Tags timing output with the bound position.
                TagTimer.markTag("position@" + position);

                // Recycled holders keep state from their last item, so each bind first puts every
                // shared view back to a base state.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.changeDeleteView.setVisibility(View.GONE);
                holder.backgroundImage.setTag(item);
                holder.customSkinImage.setTag(item);
                holder.customSkinImage.setVisibility(View.INVISIBLE);
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.customTipLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams bgParams = holder.backgroundImage.getLayoutParams();
                bgParams.height = itemHeight;
                bgParams.width = itemWidth;

                RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams)holder.selectedBgTip.getLayoutParams();
                // The tip is one fifth of the thumbnail height; for example, 300px gives 60px.
                tipParams.height = (int)((float)itemHeight * 1.0F / 5.0F);
                tipParams.width = this.itemWidth + SystemUtils.dipToPx(5.0F);

                RecyclerView.LayoutParams mainParams = (RecyclerView.LayoutParams)holder.mainLayout.getLayoutParams();
                // The cell is taller than the thumbnail by itemMargin, leaving room below the
                // image.
                mainParams.height = this.itemHeight + this.itemMargin;
                mainParams.width = this.itemWidth;
                mainParams.rightMargin = SystemUtils.dipToPx(3.0F);
                ViewGroup.LayoutParams customParams = holder.customSkinImage.getLayoutParams();
                customParams.height = itemHeight;
                customParams.width = itemWidth;
                holder.backgroundImage.setAlpha(1.0F);

                // Online-type entries are drawn as the custom-theme cell. They get no right margin
                // and are widened by 5–6dp.
                if (item.isOnlineType()) {
                    holder.backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    mainParams.rightMargin = 0;

                    RelativeLayout.LayoutParams customTipParams = (RelativeLayout.LayoutParams)holder.customTipLayout.getLayoutParams();
                    customTipParams.width = this.itemWidth + SystemUtils.dipToPx(6.0F);

                    RelativeLayout.LayoutParams customImageParams = (RelativeLayout.LayoutParams)holder.customSkinImage.getLayoutParams();
                    customImageParams.height = itemHeight;
                    customImageParams.width = itemWidth + SystemUtils.dipToPx(5.0F);

                    RelativeLayout.LayoutParams bgImageParams = (RelativeLayout.LayoutParams)holder.backgroundImage.getLayoutParams();
                    bgImageParams.height = itemHeight;
                    bgImageParams.width = itemWidth + SystemUtils.dipToPx(5.0F);

                    bindCustomItem(holder.customSkinImage, holder.backgroundImage, holder.customTipIntro, item);
                    if (NightModeUtils.isCustomSkinInUse()) {
                        holder.customTipLayout.setVisibility(View.INVISIBLE);
                        // Changes the item itself, marking it as in use whenever the custom skin
                        // is active.
                        item.setThemeState(DownloadStatus.USING);
                    } else {
                        holder.customTipLayout.setVisibility(View.VISIBLE);
                    }

                    holder.titleView.setText(AppState.getContext().getString(com.zaltatro.common.R.string.skin_custom_theme));
                    holder.downloadCountIcon.setVisibility(View.INVISIBLE);
                    holder.downloadCountText.setVisibility(View.INVISIBLE);
                    // The empty count text also keeps the content description down to just the
                    // title.
                    holder.downloadCountText.setText("");
                } else {
                    // Standard themes use an exact-width tip and a wrap-content, centre-cropped
                    // image. Glide is asked for exactly itemWidth by itemHeight pixels, with a
                    // default thumbnail until the image is ready.
                    tipParams.width = itemWidth;
                    RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)holder.backgroundImage.getLayoutParams();
                    lp3.height = itemHeight;
                    lp3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(fragment).load(item.getThumb()).override(itemWidth, itemHeight).placeholder(R.drawable.kg_skin_thumb_default).into(holder.backgroundImage);
                    holder.downloadCountIcon.setVisibility(View.GONE);
                    // During an active countdown the "latest" label replaces the usage count.
                    if (SkinThemeUiHelper.isCountdownActive(item)) {
                        holder.downloadCountText.setVisibility(View.VISIBLE);
                        holder.downloadCountText.setText(AppState.getContext().getString(com.zaltatro.common.R.string.skin_description_latest));
                    }else {
                        holder.downloadCountText.setVisibility(View.VISIBLE);
                        holder.downloadCountText.setText(VipBadgeUtil.formatCount(item.getDownloadCount()) + "人使用");
                    }
                    VipBadgeUtil.updateBadge(holder.privilegeTag, holder.albumFlagView, holder.vipIcon, item);
                    holder.titleView.setText(item.getThemeTitle());
                }

                holder.selectedBgTip.setVisibility(this.isSelectedTheme(item) ? View.VISIBLE : View.GONE);
                // Reads the count text only after it has been set, so the description matches what
                // the cell shows.
                holder.itemView.setContentDescription(item.getThemeTitle() + holder.downloadCountText.getText().toString());
            }

        }
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_grid_item, parent, false);
        return new SkinThemeAdapter3.SkinItemViewHolder(itemView);
    }

    /**
     * Looks up each child view once and gives the preview views their size and drawables. Both
     * image views share the adapter's click listener, and binding stores the ThemeItem as their
     * tag.
     */
    public class SkinItemViewHolder extends KGRecyclerView.ViewHolder {
        final KGCornerImageView backgroundImage;
        final View mainLayout;
        final TextView selectedBgTip;
        final SkinTypeFlagView privilegeTag;
        final ImageView cornerMarkBg;
        final ImageView downloadCountIcon;
        final TextView downloadCountText;
        final View changeDeleteView;
        final TextView titleView;
        final View customTipLayout;
        final TextView customTipIntro;
        final SkinColorLayerView customSkinImage;
        final TextView albumFlagView;
        final ImageView vipIcon;

        public SkinItemViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.ViewIdResources.skin_item_main_layout);
            // Uses itemWidth as it is at creation; onBindDataViewHolder sets it again on every
            // bind.
            mainLayout.getLayoutParams().width = SkinThemeAdapter3.this.itemWidth;
            backgroundImage = itemView.findViewById(R.ViewIdResources.skin_bg);
            customTipLayout = itemView.findViewById(R.ViewIdResources.kg_skin_custom_tip_layout);
            customTipIntro = itemView.findViewById(R.ViewIdResources.kg_skin_custom_tip_intro_view2);
            backgroundImage.setImageResource(R.drawable.kg_skin_thumb_default);
            privilegeTag = itemView.findViewById(R.ViewIdResources.skin_privilege_tag);
            selectedBgTip = itemView.findViewById(R.ViewIdResources.selected_bg_tip);
            cornerMarkBg = itemView.findViewById(R.ViewIdResources.corner_mark_bg);
            backgroundImage.setOnClickListener(SkinThemeAdapter3.this.clickListener);
            changeDeleteView = itemView.findViewById(R.ViewIdResources.kg_skin_change_delete);
            titleView = itemView.findViewById(R.ViewIdResources.skin_tx_title);
            customSkinImage = itemView.findViewById(R.ViewIdResources.cunstom_skin_iamge);
            // Gives the layer view its fixed preview drawables once per holder, rather than on
            // each bind.
            customSkinImage.setKgMainDrawable(itemView.getContext().getResources().getDrawable(R.drawable.skin_pre_mine_main_bg));
            customSkinImage.setmSpecialBarDrawable(itemView.getContext().getResources().getDrawable(R.drawable.skin_pre_special_playing_bar_progress));
            customSkinImage.setmNewSongDrawable(itemView.getContext().getResources().getDrawable(R.drawable.skin_pre_new_songs));
            downloadCountIcon = itemView.findViewById(R.ViewIdResources.skin_download_count_icon);
            downloadCountText = itemView.findViewById(R.ViewIdResources.skin_download_count_description);
            albumFlagView = itemView.findViewById(R.ViewIdResources.album_flag_view);
            vipIcon = itemView.findViewById(R.ViewIdResources.vip_icon);

            ViewGroup.LayoutParams customParams = customSkinImage.getLayoutParams();
            customParams.height = SkinThemeAdapter3.this.itemHeight;
            customParams.width = SkinThemeAdapter3.this.itemWidth;
            customSkinImage.setNeedHandleMeasure(false);
            customSkinImage.setLayoutParams(customParams);
            customSkinImage.setOnClickListener(SkinThemeAdapter3.this.clickListener);

            // Keeps the count container visible in every cell; binding shows or hides only its
            // icon and text.
            View container = itemView.findViewById(R.ViewIdResources.skin_download_count_container);
            container.setVisibility(View.VISIBLE);
        }
    }
}
