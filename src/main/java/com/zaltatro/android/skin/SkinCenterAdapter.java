/*
 * Feeds a RecyclerView page of skin themes whose data lives in the shared SkinThemeManager
 * singleton. getItemCount and getItemViewType derive the rows from group flags: all recommend
 * groups share one row of two nested horizontal lists, a hot group takes one horizontal-list row,
 * other groups take one grid row per theme, and a footer row always comes last. onCreateViewHolder
 * builds a holder per type and onBindViewHolder looks up the item and group for a position and
 * fills it. The nested-row holders store their inner lists and adapters in this adapter's fields,
 * so the edit-mode, sizing and selection calls reach them only after those rows exist. Clicks from
 * every row go through one handler that turns the view tag into a ThemeItem for the listener.
 */
package com.zaltatro.android.skin;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.listener.ThemeItemClickListener;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KGCornerImageView;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import app.context2.AppState;
import app.download8.DownloadChecker;
import app.skin.SkinHelper;
import app.skin.SkinThemeUiHelper;
import app.skin.VipBadgeUtil;
import app.theme.SkinFeatureSwitch;
import app.trace4.TagTimer;
import nightmode.NightModeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SkinCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType; onCreateViewHolder maps each to its own layout and
     * returns null for any other value.
     */
    private static final int VIEW_TYPE_RECYCLE_VIEW = 0;
    private static final int VIEW_TYPE_HORIZONTAL = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_FOOT = 3;

    /**
     * Used as the Glide request owner and handed to the nested adapters, so image loads follow
     * this fragment's lifecycle.
     */
    private final DelegateFragment fragment;

    /**
     * Only used to build a fallback custom theme when loadUsingCustomTheme returns null.
     */
    private final SkinHelper defaultSkinProvider;

    private ThemeItemClickListener clickListener;

    /**
     * Refreshed by reloadSkinData from NightModeUtils; isSelectedItem matches theme file paths
     * against it and the nested adapters receive it on every bind. Null or empty marks no grid
     * item as selected.
     */
    private String filterSuffix;
    private String currentSkinId;

    /**
     * Set, together with innerAdapter, by the HorizontalItemViewHolder constructor; both stay null
     * until a horizontal row is created, and a second such holder overwrites them.
     */
    public SyviTiaInnerRecycleView innerRecyclerView;

    public SkinThemeAdapter innerAdapter;

    /**
     * Set by the RecommendViewHolder constructor together with solidAdapter; null until the
     * recommend row is first created.
     */
    private KGRecyclerView solidRecyclerView;

    private SkinThemeAdapter2 solidAdapter;

    /**
     * Set by the RecommendViewHolder constructor together with onlineAdapter; the edit-mode,
     * selection and update calls skip it while it is null.
     */
    private KGRecyclerView onlineRecyclerView;

    private SkinThemeAdapter3 onlineAdapter;

    /**
     * Given to the horizontal inner list when its holder is built; a null value leaves that list
     * without a scroll listener.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Read only when holders are constructed, so a value set through setTouchListener reaches only
     * holders created afterwards.
     */
    private View.OnTouchListener touchListener;

    private final SkinThemeManager skinDataManager;

    /**
     * Theme id to stored item, replaced by setSkinData and grown by cacheThemeItem;
     * applyThemeStates pairs each listed item with its entry here.
     */
    private SparseArray<ThemeItem> itemsById;

    public DownloadChecker previewHelper;

    /**
     * Filled by updateLayoutSizes from the medium thumb size, index 0 being width and index 1
     * height.
     */
    private int previewWidth;
    private int previewHeight;
    private int[] previewSizes;

    /**
     * Wide thumb size, applied once to each grid holder's color layer when the holder is built.
     */
    private int listItemWidth;
    private int listItemHeight;
    private int[] listItemSizes;

    /**
     * Pixel values of 56dp and 35dp computed in updateLayoutSizes; they pad the grid cell and
     * horizontal list heights.
     */
    private int titleHeight;
    private int tabHeight;

    /**
     * -1 means no pending scroll; 1 and 2 choose where the horizontal list jumps on its next
     * bindItems, which resets it to -1 after scrolling.
     */
    private int pendingScrollPosition = -1;

    private int footHeight;


    /**
     * Shared by all rows. A ThemeItem tag is passed as it is; an ItemTag gives its item and feeds
     * its position field to addRank; a String tag becomes a new item of theme type 3 with that
     * string as file path. Any other tag sends a null item. The listener always gets
     * PreviewSource.ONLINE and false.
     */
    private final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener the click is dropped before any tag is read.
            if (clickListener == null) {
                return;
            }

            ThemeItem themeItem = null;

            if (v.getTag() instanceof ThemeItem) {
                themeItem = (ThemeItem) v.getTag();

            } else if (v.getTag() instanceof ItemTag) {
                ItemTag tag = (ItemTag) v.getTag();
                themeItem = tag.item;
                // Here position holds whatever onBindViewHolder put in the ItemTag, which is the
                // group id of the row.
                themeItem.addRank(tag.position);

            } else if (v.getTag() instanceof String) {
                themeItem = new ThemeItem();
                themeItem.setThemeType(3);
                themeItem.setThemeFilePath((String) v.getTag());
            }
            clickListener.onThemeItemClick(v, themeItem,
                    SkinPreviewDelegate.PreviewSource.ONLINE, false);
        }

    };

    /**
     * Set true by scrollToItemPosition; this class only clears it through setRebindPending and
     * otherwise just reports it.
     */
    private boolean rebindPending = false;

    /**
     * Sizes are computed here so holders created later already get them; the manager is the
     * singleton instance, so its data is shared with any other caller of getInstance.
     */
    public SkinCenterAdapter(DelegateFragment delegateFragment, DownloadChecker DownloadChecker,
                      SkinHelper skinProvider, RecyclerView.OnScrollListener onScrollListener) {
        fragment = delegateFragment;
        defaultSkinProvider = skinProvider;

        scrollListener = onScrollListener;
        skinDataManager = SkinThemeManager.getInstance();

        previewHelper = DownloadChecker;
        updateLayoutSizes();
    }

    /**
     * Returns Object, which onBindViewHolder casts to ThemeItem; reverse is passed straight to
     * pickItem.
     */
    private Object getItemAtPosition(int position, boolean reverse) {
        if (skinDataManager == null) {
            return null;
        }
        return skinDataManager.pickItem(position, reverse);
    }

    /**
     * Null when setSkinData has not run yet or when the id has no entry.
     */
    private ThemeItem findItemById(int themeId) {
        if (itemsById == null) {
            return null;
        }
        return itemsById.get(themeId, null);
    }

    /**
     * Same lookup as getCategory, with a null guard on the manager.
     */
    private SkinCategoryBean getCategoryAtPosition(int position) {
        if (skinDataManager == null) {
            return null;
        }
        return skinDataManager.findGroupAt(position, true);

    }

    /**
     * True only with a non-empty suffix, a manager that has items and a non-null item; then either
     * an online-type item while a custom skin is in use, or a file path ending with the suffix.
     * Example: suffix "abc" and path "themes/blue_abc" gives true.
     */
    private boolean isSelectedItem(ThemeItem item) {
        return !TextUtils.isEmpty(filterSuffix) && skinDataManager.hasItems() && item != null &&
                ((item.isOnlineType() && NightModeUtils.isUsingCustomSkin())
                        || (!TextUtils.isEmpty(item.getThemeFilePath()) && item.getThemeFilePath().endsWith(filterSuffix)));
    }

    /**
     * Walks every group list, skipping null or empty ones, and then the extra items, calling
     * updateThemeState with the item, its id match (or null), previewHelper and the current
     * suffix. States must be fresh before notifyDataSetChanged, which is why reloadSkinData calls
     * this first.
     */
    private void applyThemeStates() {
        for (ArrayList<ThemeItem> items : skinDataManager.getItemsByGroup().values()) {
            if (items != null && !items.isEmpty()) {
                for (ThemeItem item : items) {
                    SkinThemeUiHelper.updateThemeState(item, findItemById(item.getThemeId()), previewHelper, filterSuffix);
                }
            }
        }
        for (ThemeItem item : skinDataManager.getExtraItems()) {
            SkinThemeUiHelper.updateThemeState(item, findItemById(item.getThemeId()), previewHelper, filterSuffix);
        }
    }

    /**
     * Same lookup as getCategoryAtPosition but without the null guard.
     */
    public SkinCategoryBean getCategory(int position) {
        return skinDataManager.findGroupAt(position, true);
    }

    public SkinCategoryBean getCategoryByIndex(int index) {
        return skinDataManager.getGroupAt(index);
    }

    public ArrayList<SkinCategoryBean> getCategories() {
        return skinDataManager.getGroups();
    }

    public int getCategoryIndex(SkinCategoryBean category) {
        return skinDataManager.indexOfGroup(category);
    }

    public int getCategoryIndexByName(String name) {
        return skinDataManager.findGroupOffset(name);
    }

    public int getFootHeight() {
        return footHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * Converts a group position to a skin position through the manager; isForward chooses the
     * direction of the count.
     */
    public int getSkinPosition(int groupPosition, boolean isForward) {
        return skinDataManager.computeOffset(groupPosition, isForward);
    }

    public int getPendingScrollPosition() {
        return pendingScrollPosition;
    }

    public SkinCategoryBean resolveCategory(SkinCategoryBean category) {
        return skinDataManager.nextGroup(category);
    }

    /**
     * Takes the item at the adapter position and returns what findNextGroup gives for it; the
     * category itself is not modified here.
     */
    public SkinCategoryBean setItemAtPosition(SkinCategoryBean category, int position) {
        ThemeItem item = skinDataManager.pickItem(position, true);
        return setItemInCategory(category, item, position);
    }

    public SkinCategoryBean setItemInCategory(SkinCategoryBean category, ThemeItem item, int position) {
        return skinDataManager.findNextGroup(category, item, position);
    }

    public ThemeItem getItemAt(int position) {
        return skinDataManager.pickItem(position, true);
    }

    public ArrayList<ThemeItem> getCategoryItems(SkinCategoryBean category) {
        return skinDataManager.getItemsOf(category);
    }

    public boolean isRebindPending() {
        return rebindPending;
    }

    /**
     * Clears the manager with clear2, then fills the fixed group, or a new local recommend group
     * when none exists, with four themes in order: simple, dark night, solid and custom. Nothing
     * is notified, so the list redraws only on a later notify such as reloadSkinData.
     */
    public void resetToDefaultSkins() {
        SkinCategoryBean defaultGroup = skinDataManager.findFixedGroup();
        if (defaultGroup == null) {
            defaultGroup = SkinCategoryBean.createLocalRecommendCategory();
        }
        skinDataManager.clear2();

        skinDataManager.addItem(defaultGroup, SkinHelper.createSimpleTheme());
        skinDataManager.addItem(defaultGroup, SkinHelper.createDarkNightTheme());
        skinDataManager.addItem(defaultGroup, SkinHelper.createSolidTheme());

        // The saved custom theme is preferred; if none loads, one is built with a fixed title.
        ThemeItem customTheme = app.skin.SkinThemeManager.loadUsingCustomTheme();
        if (customTheme == null) {
            customTheme = defaultSkinProvider.createUsingTheme("自定义");
        }
        skinDataManager.addItem(defaultGroup, customTheme);
    }

    /**
     * Removes the first online-type item from the fixed group's list and appends the custom theme
     * in its place, then re-marks flags and reloads. With no items or no online-type item it
     * returns with nothing changed and no redraw.
     */
    public void removeSelectedSkin() {
        SkinCategoryBean group = skinDataManager.findFixedGroup();
        if (group == null) {
            group = SkinCategoryBean.createLocalRecommendCategory();
        }

        ArrayList<ThemeItem> items = skinDataManager.getItemsOf(group);
        if (items == null || items.isEmpty()) {
            return;
        }

        ThemeItem selectedItem = null;
        for (ThemeItem item : items) {
            if (item.isOnlineType()) {
                selectedItem = item;
                break;
            }
        }

        if (selectedItem == null) {
            return;
        }

        // The removal acts on the list object getItemsOf returned.
        items.remove(selectedItem);

        ThemeItem customTheme = app.skin.SkinThemeManager.loadUsingCustomTheme();
        if (customTheme == null) {
            customTheme = defaultSkinProvider.createUsingTheme("自定义");
        }
        // Both line flags are set before adding; markItemFlags runs afterwards, as it does after
        // setSkinData.
        customTheme.setFirstLine(true);
        customTheme.setLastLine(true);
        skinDataManager.addItem(group, customTheme);

        skinDataManager.markItemFlags();
        reloadSkinData();
    }

    /**
     * The current skin id is null unless NightModeUtils reports one, and is only forwarded to the
     * recommend row. The order matters: the suffix must be fresh before applyThemeStates uses it,
     * and states must be updated before the full redraw.
     */
    public void reloadSkinData() {
        filterSuffix = NightModeUtils.getSkinFilterSuffix();
        if (NightModeUtils.hasCurrentSkinId()) {
            currentSkinId = CommonSettingPrefs.getInstance().getCurrentSkinId();
        } else {
            currentSkinId = null;
        }
        applyThemeStates();
        this.notifyDataSetChanged();
    }

    /**
     * Told when the default skin starts (or stops) following the system dark mode while that mode
     * is already on, so no skin reloads: the items' states are worked out anew and redrawn.
     */
    public void setFollowSystemDarkMode(boolean follow) {
        followSystemDarkMode = follow;
        reloadSkinData();
    }

    private boolean followSystemDarkMode;

    /**
     * Same flags as setEditMode, but each nested adapter also redraws; before the recommend row
     * exists both adapters are null and nothing happens.
     */
    public void setEditModeAndRefresh(boolean isEnter) {
        if (onlineAdapter != null) {
            onlineAdapter.setAnimateEnabled(isEnter);
            onlineAdapter.notifyDataSetChanged();
        }

        if (solidAdapter != null) {
            solidAdapter.setCustomSelected(isEnter);
            solidAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks both nested recommend adapters to release their images; a no-op before the recommend
     * row is created.
     */
    public void resetSelection() {
        if (onlineAdapter != null) {
            onlineAdapter.releaseImages();
        }

        if (solidAdapter != null) {
            solidAdapter.release();
        }
    }

    /**
     * The same index goes to both nested adapters.
     */
    public void setSelectedPosition(int position) {
        if (onlineAdapter != null) {
            onlineAdapter.setColorIndex(position);
        }

        if (solidAdapter != null) {
            solidAdapter.setColorIndex(position);
        }
    }

    /**
     * Adds the groups and re-marks item flags in the manager, then replaces the id map. No redraw
     * is sent; reloadSkinData recomputes states and redraws.
     */
    public void setSkinData(HashMap<SkinCategoryBean, ArrayList<ThemeItem>> items, SparseArray<ThemeItem> itemSparseArray) {
        skinDataManager.addGroups(items);
        skinDataManager.markItemFlags();
        itemsById = itemSparseArray;
    }

    /**
     * Hot groups count as one row each; all local recommend and recommended groups together count
     * as one row; every other group adds one row per theme; one is added for the footer. Example:
     * groups local recommend, recommended, hot, and a plain group of 5 themes give 1 + 0 + 1 + 5 +
     * 1 = 8. A group flagged latest but not hot takes the last branch and adds its theme count.
     */
    @Override
    public int getItemCount() {
        if (skinDataManager == null) {
            return 0;
        }

        int count = 0;
        boolean foundRecommend = false;
        ArrayList<SkinCategoryBean> groups = skinDataManager.getGroups();
        for (SkinCategoryBean group : groups) {
            if (group.isHotSkin()) {
                count++;
            } else if (group.isLocalRecommend() || group.isRecommended()) {
                if (!foundRecommend) {
                    count++;
                    foundRecommend = true;
                }
            } else {
                count += group.getThemeCount();
            }
        }

        return count + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The last position is always the footer. Otherwise the group is found with
     * findGroupAt(position, true): recommend flags give the nested two-list row, hot or latest the
     * horizontal row, anything else a grid cell. Each call recounts all groups through
     * getItemCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (skinDataManager == null) {
            return 2;
        }

        int itemCount = getItemCount();

        if (position == itemCount - 1) {
            return VIEW_TYPE_FOOT;
        }

        SkinCategoryBean group = skinDataManager.findGroupAt(position, true);

        //分开floor
        if (group.isLocalRecommend() || group.isRecommended()) {
            return VIEW_TYPE_RECYCLE_VIEW;

        } else if (group.isHotSkin() || group.isLatestSkin()) {
            return VIEW_TYPE_HORIZONTAL;

        } else {
            return VIEW_TYPE_NORMAL;
        }

    }

    /**
     * Read only when the footer is bound, so a change shows on its next bind.
     */
    public void setFootHeight(int footHeight) {
        this.footHeight = footHeight;
    }

    public void setEditMode(boolean isEnter) {

        if (onlineAdapter != null) {
            onlineAdapter.setAnimateEnabled(isEnter);
        }
        if (solidAdapter != null) {
            solidAdapter.setCustomSelected(isEnter);

        }
    }

    /**
     * Rereads all sizes; already-built grid holders keep the tip and color layer sizes set in
     * their constructors, while image and cell sizes are reapplied on each bind. Example: a
     * preview height of 300 px and a 35dp tab at density 3 gives a horizontal list height of 300 +
     * 105 = 405 px.
     */
    public void updateLayoutSizes() {
        previewSizes = SkinThemeUiHelper.getThumbSizeMedium();
        previewWidth = previewSizes[0];
        previewHeight = previewSizes[1];
        listItemSizes = SkinThemeUiHelper.getThumbSizeWide();
        listItemWidth = listItemSizes[0];
        listItemHeight = listItemSizes[1];
        titleHeight = SystemUtils.dipToPxWith(AppState.getContext(), 56.0f);
        tabHeight = SystemUtils.dipToPxWith(AppState.getContext(), 35.0f);

        // 横向列表高度变化了， 要重新调整
        if (innerRecyclerView != null) {
            // The cast and innerAdapter rely on the horizontal holder having set both fields
            // together with a RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) innerRecyclerView.getLayoutParams();
            layoutParams.height = previewHeight + tabHeight;
            innerAdapter.updateSizes();
            innerAdapter.notifyDataSetChanged();
        }

        // The nested recommend adapters reload their screen size and redraw if they exist.
        if (onlineAdapter != null) {
            onlineAdapter.loadScreenSize();
            onlineAdapter.notifyDataSetChanged();
        }
        if (solidAdapter != null) {
            solidAdapter.loadScreenSize();
            solidAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores the target for HorizontalItemViewHolder.bindItems and flags a pending rebind, then
     * looks for the first index i whose findGroupAt(i, true) group is hot or latest and notifies
     * that position so only it rebinds. Example: index 0 a recommend group, index 1 a hot group
     * gives notifyItemChanged(1). With no match the whole list redraws.
     */
    public void scrollToItemPosition(int position) {
        pendingScrollPosition = position;
        rebindPending = true;

        int targetViewType = -1;
        ArrayList<SkinCategoryBean> groups = skinDataManager.getGroups();
        for (int i = 0, length = groups.size(); i < length; i++) {
            SkinCategoryBean category = skinDataManager.findGroupAt(i, true);
            if (category == null) {
                continue;
            }

            if (category.isHotSkin() || category.isLatestSkin()) {
                targetViewType = i;
                break;
            }
        }

        if (targetViewType < 0)
            notifyDataSetChanged();
        else
            notifyItemChanged(targetViewType);
    }

    public void setRebindPending(boolean isNotify) {
        rebindPending = isNotify;
    }

    public void setClickListener(ThemeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTouchListener(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    /**
     * Hands the group and position to the manager's sortGroupItems.
     */
    public void setCategoryPosition(SkinCategoryBean category, int position) {
        skinDataManager.sortGroupItems(category, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
        }
    }

    /**
     * Every type, the footer included, needs a non-null item and group for its position; otherwise
     * the holder is left as it was.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Wall-clock start, used to log how long this bind took along with the view type.
        long now = System.currentTimeMillis();
        int viewType = getItemViewType(position);
        ThemeItem item = (ThemeItem) getItemAtPosition(position, true);
        SkinCategoryBean group = getCategoryAtPosition(position);

        if (item == null || group == null) {
            return;
        }
        if (viewType == VIEW_TYPE_HORIZONTAL) {
            HorizontalItemViewHolder horizontalHolder = (HorizontalItemViewHolder) holder;
            // The horizontal row gets the flagged items and extra items from the manager and the
            // group id.
            horizontalHolder.bindFilter(filterSuffix);
            horizontalHolder.bindItems(skinDataManager.getFlaggedItems(), skinDataManager.getExtraItems(), group.getId());

        } else if (viewType == VIEW_TYPE_RECYCLE_VIEW) {
            // 推荐过来的
            RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
            recommendViewHolder.bindFilter(filterSuffix, currentSkinId);
            // The solid list gets the fixed items and the online list the special items.
            recommendViewHolder.bindItems(skinDataManager.getFixedItems(), skinDataManager.getSpecialItems());
        } else if (viewType == VIEW_TYPE_NORMAL) {
            SkinItemViewHolder itemViewHolder = (SkinItemViewHolder) holder;
            TagTimer.markTag("position@" + position);
            final View itemView = itemViewHolder.itemView;
            itemView.setVisibility(View.VISIBLE);
            // The group id goes into the tag's position field, which the click handler later hands
            // to addRank.
            ItemTag tag = new ItemTag(group.getId(), item);
            // Holders are recycled, so every visibility is reset on each bind rather than trusted
            // from the previous item.
            itemViewHolder.deleteButtonView.setVisibility(View.GONE);
            itemViewHolder.cornerMarkView.setVisibility(View.GONE);
            itemViewHolder.backgroundImage.setTag(tag);
            itemViewHolder.colorLayerView.setTag(tag);
            itemViewHolder.colorLayerView.setVisibility(View.INVISIBLE);
            itemViewHolder.backgroundImage.setVisibility(View.VISIBLE);

            itemViewHolder.customTipLayout.setVisibility(View.GONE);

            //设置item
            ViewGroup.LayoutParams imageLayoutParams = itemViewHolder.backgroundImage.getLayoutParams();
            // Sizes are reapplied on every bind so a rebind after updateLayoutSizes shows the new
            // preview size; the cell is the preview height plus the title height.
            imageLayoutParams.height = previewHeight;
            imageLayoutParams.width = previewWidth;
            itemViewHolder.mainLayout.getLayoutParams().height = previewHeight + titleHeight;

            // Glide decodes the thumb at the preview size and shows the default thumb until it
            // loads.
            Glide.with(fragment)
                    .load(item.getThumb())
                    .override(previewWidth, previewHeight)
                    .placeholder(R.drawable.kg_skin_thumb_default)
                    .into(itemViewHolder.backgroundImage);

            itemViewHolder.downloadIcon.setVisibility(View.GONE);
            // Items with an active countdown show a fixed text resource; the rest show the
            // formatted download count followed by a fixed label.
            if (SkinThemeUiHelper.isCountdownActive(item)) {
                // 如果是新换肤
                itemViewHolder.downloadDescription.setVisibility(View.VISIBLE);
                itemViewHolder.downloadDescription.setText(AppState.getContext().getString(com.zaltatro.common.R.string.skin_description_latest));
            } else {
                itemViewHolder.downloadDescription.setVisibility(View.VISIBLE);
                String downLoadCount = VipBadgeUtil.formatCount(item.getDownloadCount());
                String useVersion = downLoadCount + "人使用";
                itemViewHolder.downloadDescription.setText(useVersion);
            }
            itemViewHolder.titleView.setText(item.getThemeTitle());

            // VipBadgeUtil decides the privilege tag, album flag and VIP icon from the item.
            VipBadgeUtil.updateBadge(itemViewHolder.privilegeTag, itemViewHolder.albumFlagView, itemViewHolder.vipIcon, item);
            // 换肤中标志
            if (isSelectedItem(item)) {
                itemViewHolder.selectedTipView.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectedTipView.setVisibility(View.GONE);
            }

            TagTimer.markTag("position@" + position);
            // The spoken description is the title and description texts joined with no separator.
            itemView.setContentDescription(itemViewHolder.titleView.getText().toString() + itemViewHolder.downloadDescription.getText().toString());
        } else if (viewType == VIEW_TYPE_FOOT) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer height comes from setFootHeight; its parent must be a RelativeLayout for
            // this cast.
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) footViewHolder.footView.getLayoutParams();
            relativeLayoutParams.height = getFootHeight();
        }
        long timeDel = System.currentTimeMillis() - now;
        DebugLog.logErrorPair("skinLog", "onBindViewHolder coast time :" + (timeDel) + "----- view type :" + viewType);

    }

    /**
     * Each known view type inflates its own layout with attachToRoot false, as RecyclerView
     * requires; an unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HORIZONTAL) {
            return new HorizontalItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_layout, parent, false));
        } else if (viewType == VIEW_TYPE_NORMAL) {
            return new SkinItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_grid_item, parent, false));
        } else if (viewType == VIEW_TYPE_FOOT) {
            return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_center_list_foot, parent, false));
        } else if (viewType == VIEW_TYPE_RECYCLE_VIEW) {
            // 在线换肤
            return new RecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_online_rec_layout, parent, false));
        }
        return null;
    }

    /**
     * Forwards the item to the two recommend adapters if they exist; the horizontal adapter is not
     * updated here.
     */
    public void updateThemeItem(ThemeItem item) {
        if (onlineAdapter != null) {
            onlineAdapter.updateItem(item);
        }
        if (solidAdapter != null) {
            solidAdapter.updateItem(item);
        }
    }

    /**
     * No-op until setSkinData has set the map; an existing id is replaced, since
     * SparseArray.append stores by key.
     */
    public void cacheThemeItem(ThemeItem item) {
        if (itemsById != null) {
            itemsById.append(item.getThemeId(), item);
        }
    }

    /**
     * The constructor writes the outer innerRecyclerView and innerAdapter fields, sizes the list
     * to preview height plus tab height and gives it a horizontal layout manager. The swipe
     * callback overrides nothing, and the scroll listener is attached only when one was given.
     */
    final class HorizontalItemViewHolder extends RecyclerView.ViewHolder {

        public HorizontalItemViewHolder(View itemView) {
            super(itemView);
            innerRecyclerView = itemView.findViewById(R.ViewIdResources.skin_center_horizontal_recycle_view);
            innerRecyclerView.setHasFixedSize(true);
            innerRecyclerView.setNestedScrollingEnabled(false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) innerRecyclerView.getLayoutParams();
            layoutParams.height = previewHeight + tabHeight;
            // 创建横向列表的adapter
            innerAdapter = new SkinThemeAdapter(
                    fragment,
                    itemClickHandler,
                    touchListener);
            innerRecyclerView.setAdapter(innerAdapter);
            innerRecyclerView.setSwipeCallback(new SyviTiaInnerRecycleView.SwipeCallback() {
            });
            LinearLayoutManager linearLayoutManager = new KGLinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            innerRecyclerView.setLayoutManager(linearLayoutManager);

            if (scrollListener != null) {
                innerRecyclerView.setOnScrollListener(scrollListener);
            }
        }

        public void bindFilter(String filterSuffix) {
            innerAdapter.setFilterSuffix(filterSuffix);
        }

        /**
         * Stops any nested scroll, swaps in the lists and redraws, then serves a pending scroll.
         * Pending 1 goes to 0 when SkinFeatureSwitch is on, else to the dynamic list size; pending
         * 2 goes to the fixed list size when on, else to 0. Example: pending 1, switch off, 4
         * dynamic skins scrolls to 4 at offset 0. Other pending values change neither scroll nor
         * pending.
         */
        public void bindItems(ArrayList<ThemeItem> fixedSkins, ArrayList<ThemeItem> dynamicSkins, int hotCategoryId) {
            innerRecyclerView.stopNestedScroll();
            innerAdapter.setItems(fixedSkins, dynamicSkins, hotCategoryId);
            innerAdapter.notifyDataSetChanged();

            int scrollTarget = -1;
            if (pendingScrollPosition == 1) {
                scrollTarget = SkinFeatureSwitch.enabled ? 0 : dynamicSkins.size();
            } else if (pendingScrollPosition == 2) {
                scrollTarget = SkinFeatureSwitch.enabled ? fixedSkins.size() : 0;
            }

            if (scrollTarget >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) innerRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(scrollTarget, 0);
                pendingScrollPosition = -1;
            }
        }

    }

    /**
     * The constructor builds both nested adapters around the shared click handler and stores them
     * and their lists on the outer fields. Each list gets its own LinearLayoutManager because
     * RecyclerView does not allow one layout manager on two lists.
     */
    final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendViewHolder(View itemView) {
            super(itemView);
            solidRecyclerView = itemView.findViewById(R.ViewIdResources.skin_center_rec_solid_recycleView);
            solidRecyclerView.setHasFixedSize(true);
            solidRecyclerView.setNestedScrollingEnabled(false);

            onlineRecyclerView = itemView.findViewById(R.ViewIdResources.skin_center_rec_online_default_recycleView);

            onlineRecyclerView.setHasFixedSize(true);
            onlineRecyclerView.setNestedScrollingEnabled(false);

            solidAdapter = new SkinThemeAdapter2(fragment, itemClickHandler);
            solidRecyclerView.setAdapter(solidAdapter);

            onlineAdapter = new SkinThemeAdapter3(fragment, itemClickHandler);

            onlineRecyclerView.setAdapter(onlineAdapter);

            LinearLayoutManager linearLayoutManager = new KGLinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            solidRecyclerView.setLayoutManager(linearLayoutManager);

            LinearLayoutManager onlineLinearLayoutManager = new KGLinearLayoutManager(itemView.getContext());
            onlineLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            onlineRecyclerView.setLayoutManager(onlineLinearLayoutManager);

        }

        /**
         * Both nested adapters get the same suffix; the skin id argument is not passed on.
         */
        public void bindFilter(String filterSuffix, String currentSkinId) {
            onlineAdapter.setFilterKeyword(filterSuffix);
            solidAdapter.setFilterKeyword(filterSuffix);
        }

        /**
         * Both adapters get their lists before either redraws.
         */
        public void bindItems(ArrayList<ThemeItem> solidItems, ArrayList<ThemeItem> onlineItems) {
            solidAdapter.setThemes(solidItems);
            onlineAdapter.setThemeList(onlineItems);
            onlineAdapter.notifyDataSetChanged();
            solidAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The constructor looks up every view once and sets what stays fixed for the holder's life:
     * the placeholder image, the selected tip and color layer sizes, and the click and touch
     * handlers on the image and the color layer.
     */
    public class SkinItemViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final KGCornerImageView backgroundImage;
        final ImageView cornerMarkView;
        final TextView selectedTipView;
        final View deleteButtonView;
        final View mainLayout;
        final ImageView downloadIcon;
        final TextView downloadDescription;
        final SkinTypeFlagView privilegeTag;
        final TextView customTipIntro;
        final View customTipLayout;
        final TextView albumFlagView;
        final ImageView vipIcon;
        final SkinColorLayerView colorLayerView;

        public SkinItemViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.ViewIdResources.skin_item_main_layout);
            backgroundImage = (KGCornerImageView) itemView.findViewById(R.ViewIdResources.skin_bg);

            customTipLayout = itemView.findViewById(R.ViewIdResources.kg_skin_custom_tip_layout);
            customTipIntro = (TextView) itemView.findViewById(R.ViewIdResources.kg_skin_custom_tip_intro_view2);
            backgroundImage.setImageResource(R.drawable.kg_skin_thumb_default);
            privilegeTag = (SkinTypeFlagView) itemView.findViewById(R.ViewIdResources.skin_privilege_tag);
            selectedTipView = (TextView) itemView.findViewById(R.ViewIdResources.selected_bg_tip);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedTipView.getLayoutParams();
            // The tip is one fifth of the preview height, cut to an int; example: a preview height
            // of 250 gives 50.
            layoutParams.height = (int) (previewHeight * 1.0f / 5);
            layoutParams.width = previewWidth;
            selectedTipView.setLayoutParams(layoutParams);

            cornerMarkView = (ImageView) itemView.findViewById(R.ViewIdResources.corner_mark_bg);

            backgroundImage.setOnClickListener(itemClickHandler);
            backgroundImage.setOnTouchListener(touchListener);
            deleteButtonView = itemView.findViewById(R.ViewIdResources.kg_skin_change_delete);

            titleView = (TextView) itemView.findViewById(R.ViewIdResources.skin_tx_title);

            colorLayerView = (SkinColorLayerView) itemView.findViewById(R.ViewIdResources.cunstom_skin_iamge);
            // The color layer gets its three preview drawables once here rather than on each bind.
            colorLayerView.setKgMainDrawable(itemView.getContext().getResources().getDrawable(R.drawable.skin_pre_mine_main_bg));
            colorLayerView.setmSpecialBarDrawable(itemView.getContext().getResources().getDrawable(R.drawable.skin_pre_special_playing_bar_progress));
            colorLayerView.setmNewSongDrawable(itemView.getContext().getResources().getDrawable(R.drawable.skin_pre_new_songs));
            downloadIcon = (ImageView) itemView.findViewById(R.ViewIdResources.skin_download_count_icon);
            downloadDescription = (TextView) itemView.findViewById(R.ViewIdResources.skin_download_count_description);

            albumFlagView = (TextView) itemView.findViewById(R.ViewIdResources.album_flag_view);
            vipIcon = (ImageView) itemView.findViewById(R.ViewIdResources.vip_icon);
            ViewGroup.LayoutParams layoutParams1 = colorLayerView.getLayoutParams();
            // Sized from the wide thumb size, not the medium one used for the image.
            layoutParams1.height = listItemHeight;
            layoutParams1.width = listItemWidth;
            // 不进行测量和布局
            colorLayerView.setNeedHandleMeasure(false);
            colorLayerView.setLayoutParams(layoutParams1);
            colorLayerView.setOnClickListener(itemClickHandler);
            colorLayerView.setOnTouchListener(touchListener);
            // The download count container is made visible once here; binds only change the icon
            // and text inside it.
            itemView.findViewById(R.ViewIdResources.skin_download_count_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the footer view whose height onBindViewHolder sets from footHeight.
     */
    final class FootViewHolder extends RecyclerView.ViewHolder {

        public final View footView;

        public FootViewHolder(View itemView) {
            super(itemView);
            footView = itemView.findViewById(R.ViewIdResources.foot_view);

        }

    }

    /**
     * Tag for grid cells pairing an item with an int; onBindViewHolder stores the group id there
     * and the click handler hands it to addRank.
     */
    public static final class ItemTag {
        public int position;
        public ThemeItem item;

        public ItemTag(int position, ThemeItem item) {
            this.position = position;
            this.item = item;
        }

    }
}
