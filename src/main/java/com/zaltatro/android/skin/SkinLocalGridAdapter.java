/*
 * Feeds a RecyclerView with the local skin centre. Position 0 is a custom-skin group header with
 * an edit button, position 1 a horizontal list of the group themes, position 2 a theme group
 * header, and positions 3 onward a three-column grid of local themes. setThemeLists or
 * setGroupThemes fill the lists, and refreshThemes reads the current skin path and directory,
 * recomputes each local item's state and redraws. Edit mode, switched through toggleEditing or
 * exitEditingOrRefresh, hides the grid and its header. Theme clicks go to the
 * ThemeItemClickListener, while deletes and edit presses go to the SkinLocalGridAdapterListener.
 */
package com.zaltatro.android.skin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.event.ThemeSetEvent;
import com.zaltatro.android.skin.listener.ThemeItemClickListener;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.skinpro.utils.SkinVerChecker;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import app.context2.AppState;
import app.download8.DownloadChecker;
import app.skin.SkinHelper;
import app.skin.SkinThemeUiHelper;
import app.skin.VipBadgeUtil;
import nightmode.NightModeUtils;
import ugc.ui.DownloadStatus;

import java.util.ArrayList;

public class SkinLocalGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Themes in the grid; adapter position p maps to index p - 3.
     */
    private final ArrayList<ThemeItem> localThemes = new ArrayList<>();
    /**
     * Themes for the horizontal list at position 1; deleteTheme removes online items from here.
     */
    private final ArrayList<ThemeItem> groupThemes = new ArrayList<>();
    /**
     * Read by refreshItemStates to find a newer copy of a local theme with the same id.
     */
    private final ArrayList<ThemeItem> updatableThemes = new ArrayList<>();
    private final Context context;
    private boolean editing = false;
    private final SkinLocalGridAdapterListener listener;
    private int itemWidth, itemHeight;
    /**
     * Skin path in use, compared with each item's file path by endsWith; refreshThemes re-reads it
     * from NightModeUtils.
     */
    private String usingThemePath;
    /**
     * Skin directory in use, set only by refreshThemes; while it is null, equals never matches, so
     * online items stay USE.
     */
    private String currentOwner;
    /**
     * Optional; when it is null, no item is ever marked DOWNLOADING.
     */
    private final DownloadChecker downloadManager;
    /**
     * Last bound horizontal holder, kept so reload can resize its inner list.
     */
    private HorizontalHolder horizontalHolder;
    private boolean isSelectable;
    private ThemeItemClickListener themeClickListener;

    /**
     * Shared by grid cells and the horizontal list's inner adapter; reads the ThemeItem stored as
     * the view's tag during binding and passes the current edit flag.
     */
    private final View.OnClickListener itemClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ThemeItem item = (ThemeItem) v.getTag();
            if (themeClickListener != null && (item != null)) {
                themeClickListener.onThemeItemClick(v, item, SkinPreviewDelegate.PreviewSource.LOCAL, editing);
            }
        }
    };

    /**
     * 删除按钮点击处理
     */
    private final View.OnClickListener deleteClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Acts only on views tagged with a ThemeItem; bindLocalItem clears the tag and
                // bindDeleteButton sets it again. The trace report is sent before the listener is
                // called.
                if (v.getTag() != null && v.getTag() instanceof ThemeItem) {
                    ThemeItem item = (ThemeItem) v.getTag();
                    BackgroundServiceUtil.reportTask(new WidgetTraceTask(context, EasyTraceEvent.SKIN_LOCAL_DELETE));
                    listener.onThemeDelete(item);
                }
            }
        }
    };

    public SkinLocalGridAdapter(Context context, SkinLocalGridAdapterListener listener) {
        // No download checker, so refreshItemStates never reports DOWNLOADING.
        this(context, listener, null);
    }

    public SkinLocalGridAdapter(Context context, SkinLocalGridAdapterListener listener, DownloadChecker manager) {
        this.context = context;
        this.downloadManager = manager;
        this.listener = listener;
        usingThemePath = NightModeUtils.getCurrentSkinPath();
        // Item size must be known before any holder is created, because the holders size their
        // images from it.
        loadScreenSize();
    }

    /**
     * Binds one grid cell: row spacing, column margins, sizes, preview image or colour layer,
     * delete button, in-use tip and badges. Sizes are applied again here because reload may change
     * them after this holder was made.
     */
    private void bindLocalItem(final ThemeViewHolder holder, int phonePosition) {
        // First position of the last grid row. Rows start at multiples of 3, so a count of 7
        // (positions 0 to 6) gives 7 % 3 = 1 and thus 6, a count of 8 gives 6, and a count of 9
        // gives 9 - 3 = 6; cells from there on show the bottom spacer.
        int bottomIndex = getItemCount() % 3 == 0 ? getItemCount() - 3 : (getItemCount() % 3 == 1 ? getItemCount() - 1 : getItemCount() - 2);
        boolean isBottom = phonePosition >= bottomIndex;

        holder.bottomSpace.setVisibility(isBottom ? View.VISIBLE : View.GONE);

        int position = phonePosition;
        ThemeItem item = getThemeItem(position);
        if (item == null) {
            item = SkinHelper.createDefaultTheme();
        }
        // Column 0, 1 or 2; left/right margins are 8/0, 5/3 and 2/8 dp, so each column gets 8 dp
        // in total.
        int columnNum = phonePosition % 3;
        ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.mainLayout.getLayoutParams();
        if (columnNum == 0) {
            layoutParams.leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 8.0f);
        } else if (columnNum == 2) {
            layoutParams.leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 2.0f);
        } else {
            layoutParams.leftMargin = SystemUtils.dipToPxWith(AppState.getContext(), 5.0f);
        }

        if (columnNum == 2) {
            layoutParams.rightMargin = SystemUtils.dipToPxWith(AppState.getContext(), 8.0f);
        } else if (columnNum == 1) {
            layoutParams.rightMargin = SystemUtils.dipToPxWith(AppState.getContext(), 3.0f);
        } else {
            layoutParams.rightMargin = SystemUtils.dipToPxWith(AppState.getContext(), 0.0f);
        }

        // The cell is the image height plus 56 dp.
        layoutParams.height = itemHeight + SystemUtils.dipToPxWith(AppState.getContext(), 56.0f);
        //删除ICON
        holder.deleteView.setVisibility(View.GONE);

        holder.bgImage.setTag(item);
        // Cleared first so a recycled view does not keep a previous item; bindDeleteButton sets
        // the tag again.
        holder.deleteView.setTag(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();

        params.height = itemHeight;
        params.width = itemWidth;

        RelativeLayout.LayoutParams tipRelativeParams = (RelativeLayout.LayoutParams) holder.tipText.getLayoutParams();
        // One fifth of the image height; for example, 200 px gives 40 px.
        tipRelativeParams.height = (int) (itemHeight * 1f / 5);

        RelativeLayout.LayoutParams skinLayoutParams = (RelativeLayout.LayoutParams) holder.colorLayer.getLayoutParams();
        skinLayoutParams.height = itemHeight;
        skinLayoutParams.width = itemWidth;

        // Default and placeholder items have no thumbnail: the default shows a built-in drawable,
        // and the placeholder paints its colours on the colour layer.
        if (item.isDefaultType() || item.isPlaceholderType()) {
            if (item.isDefaultType()) {
                holder.colorLayer.setVisibility(View.GONE);
                holder.bgImage.setVisibility(View.VISIBLE);
                holder.bgImage.setImageResource(R.drawable.custom_bg_default);
            } else {
                holder.colorLayer.setTag(item);
                holder.colorLayer.setVisibility(View.VISIBLE);
                holder.bgImage.setVisibility(View.INVISIBLE);
                // Description and local title must be colour strings that Color.parseColor
                // accepts, such as #RRGGBB; otherwise it throws IllegalArgumentException.
                holder.colorLayer.setCommonWeightColor(Color.parseColor(item.getDescription()));
                holder.colorLayer.setBarColor(Color.parseColor(item.getLocalTitle()));
                holder.colorLayer.setHeadTextColor(Color.parseColor(item.getLocalTitle()));
                holder.colorLayer.invalidate();
            }
            // While a custom skin is in use, both of these kinds are marked in use.
            if (NightModeUtils.isCustomSkinUsing()) {
                item.setThemeState(DownloadStatus.USING);
            }
        } else {
            holder.colorLayer.setVisibility(View.GONE);
            holder.bgImage.setVisibility(View.VISIBLE);
            // Other items load their thumbnail scaled to the item size, showing a stock image
            // while loading.
            Glide.with(context).load(item.getThumb()).override(itemWidth, itemHeight).placeholder(R.drawable.kg_skin_thumb_default).into(holder.bgImage);
        }

        bindDeleteButton(position, holder, item);
        holder.titleText.setText(item.getThemeTitle());
        // Shown only when isUsingThemeAt matches this position.
        holder.tipText.setVisibility(isUsingThemeAt(position) ? View.VISIBLE : View.GONE);

        // Advanced-version skins get badges; others hide all three badge views so a recycled cell
        // does not keep them.
        if (item.isSkinVersionAdvanced()) {
            VipBadgeUtil.updateBadgeStyled(holder.privilegeTag, holder.albumFlagView, holder.vipIcon, item, true);
        } else {
            PlayerUtils.hideViews(holder.albumFlagView, holder.vipIcon, holder.privilegeTag);
        }
    }

    /**
     * Reads the [width, height] of one thumbnail from SkinThemeUiHelper.
     */
    private void loadScreenSize() {
        int[] size = SkinThemeUiHelper.getThumbSizeCompact();
        itemWidth = size[0];
        itemHeight = size[1];
    }

    /**
     * Default and placeholder items get no delete button; all others show one, tagged with the
     * item for deleteClickHandler.
     */
    private void bindDeleteButton(int position, ThemeViewHolder holder, ThemeItem item) {
        boolean visible;
        if ((item.isDefaultType() || item.isPlaceholderType())) {//Solidcolor类型不需要删除按钮
            visible = false;
        } else {
            visible = true;
        }
        holder.deleteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.deleteView.setTag(item);
    }

    /**
     * Recomputes each local item's state from usingThemePath, currentOwner, the download checker
     * and version checks, so both fields must be updated first, as refreshThemes does. Null items
     * are skipped.
     */
    private void refreshItemStates() {
        for (ThemeItem item : localThemes) {
            if (item == null) continue;
            String filePath = item.getThemeFilePath();

            // Online items are USING only when the path matches and their backup directory equals
            // currentOwner.
            if (item.isOnlineType()) {
                if (filePath.endsWith(usingThemePath)
                        && item.getBackupDirPath().equals(currentOwner)) {
                    item.setThemeState(DownloadStatus.USING);
                } else {
                    item.setThemeState(DownloadStatus.USE);
                }
            } else {
                // A file still listed in the download checker is DOWNLOADING and skips the version
                // checks.
                if (downloadManager != null && !TextUtils.isEmpty(filePath)
                        && downloadManager.contains(filePath)) {
                    item.setThemeState(DownloadStatus.DOWNLOADING);
                } else {
                    // A non-default item whose file is missing keeps its previous state.
                    if (!item.isDefaultType()) {
                        if (TextUtils.isEmpty(filePath) || !FileUtil.fileExists(filePath)) {
                            continue;
                        }
                    }

                    // A result other than the five strings handled below leaves the state
                    // unchanged.
                    String versionComparison = SkinVerChecker.getInstance().compareWithCurrent(
                            item.getSkinVersion());
                    switch (versionComparison) {
                        case "MIN_HIGHER":
                        case "EQUAL":
                            String onlineVersionComparison = null;
                            // No break, so if several entries share the id, the last one decides.
                            for (ThemeItem groupItem : updatableThemes) {
                                if (groupItem.getThemeId() == item.getThemeId()) {
                                    onlineVersionComparison = SkinVerChecker.getInstance().compareVersions(
                                            groupItem.getSkinVersion(), item.getSkinVersion());
                                }
                            }
                            // A newer online copy (MIN_LOWER) turns a compatible item into UPDATE;
                            // otherwise it is USE.
                            if (onlineVersionComparison != null
                                    && "MIN_LOWER".equals(onlineVersionComparison)) {
                                item.setThemeState(DownloadStatus.UPDATE);
                            } else {
                                item.setThemeState(DownloadStatus.USE);
                            }
                            break;
                        case "MIN_LOWER":
                        case "MAX_LOWER":
                        case "MAX_HIGHER":
                            item.setThemeState(DownloadStatus.UPDATE);
                            break;
                    }
                    // The item in use is promoted: UPDATE becomes UPDATE_USING, and every other
                    // state becomes USING.
                    if (item.getThemeFilePath().endsWith(usingThemePath)) {
                        if (item.getThemeState() == DownloadStatus.UPDATE) {
                            item.setThemeState(DownloadStatus.UPDATE_USING);
                        } else {
                            item.setThemeState(DownloadStatus.USING);
                        }
                    }
                }
            }

        }
    }

    /**
     * Sets the inner list height to the item height plus 30 dp and passes it the skin path, edit
     * flag and group themes.
     */
    private void bindHorizontalHolder(HorizontalHolder holder, final int position) {
        horizontalHolder = holder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.recyclerView.getLayoutParams();
        params.height = itemHeight + SystemUtils.dipToPxWith(AppState.getContext(), 30.0f);
        holder.setThemePath(usingThemePath);
        holder.setEditable(editing);
        holder.setItems(groupThemes);
    }

    /**
     * Position 0 holders (showEdit) get the custom-skin title and an edit button, shown only when
     * more than one group theme exists. Position 2 holders get the theme title and no button.
     */
    private void bindGroupHolder(GroupHolder holder, int position) {
        if (holder.showEdit) {
            holder.editButton.setVisibility(groupThemes.size() > 1 ? View.VISIBLE : View.GONE);
            // Label reads done while editing and edit otherwise.
            holder.editButton.setText(editing ? "完成" : "编辑");
            holder.titleView.setText("自定义皮肤");
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditClick(v);
                    }
                }
            });
        } else {
            holder.editButton.setVisibility(View.GONE);
            holder.titleView.setText("主题皮肤");
        }
    }

    /**
     * Wraps the horizontal inner list; its adapter shares this adapter's click and delete
     * handlers, so clicks there reach the same listeners.
     */
    class HorizontalHolder extends RecyclerView.ViewHolder {
        public final SyviTiaInnerRecycleView recyclerView;
        public final CustomSkinAdapter innerAdapter;

        public HorizontalHolder(View itemView) {
            super(itemView);
            recyclerView = (SyviTiaInnerRecycleView) itemView.findViewById(R.ViewIdResources.skin_center_horizontal_recycle_view);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = itemHeight + SystemUtils.dipToPxWith(AppState.getContext(), 30.0f);

            innerAdapter = new CustomSkinAdapter(context, itemClickHandler, deleteClickHandler);
            recyclerView.setAdapter(innerAdapter);
            recyclerView.setSwipeCallback(new SyviTiaInnerRecycleView.SwipeCallback() {
            });
            LinearLayoutManager manager = new KGLinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }

        public void refresh() {
            if (innerAdapter != null) {
                innerAdapter.updateItemSize();
                innerAdapter.notifyDataSetChanged();
            }
        }

        public void setThemePath(String path) {
            innerAdapter.setSkinPath(path);
        }

        public void setItems(ArrayList<ThemeItem> items) {
            // Scrolling is stopped before the items are swapped.
            recyclerView.stopNestedScroll();
            innerAdapter.setItems(items);
            innerAdapter.notifyDataSetChanged();
        }

        public void setEditable(boolean editable) {
            innerAdapter.setEditMode(editable);
        }
    }

    /**
     * Views of one grid cell; the constructor applies the item size known at creation, and
     * bindLocalItem applies it again.
     */
    class ThemeViewHolder extends RecyclerView.ViewHolder {
        View mainLayout;
        ImageView bgImage;
        View bottomSpace;
        SkinTypeFlagView privilegeTag;
        TextView tipText; /*使用tip*/
        View deleteView; /*删除图标*/
        TextView titleText; /*标题*/
        SkinColorLayerView colorLayer;
        final TextView albumFlagView; // 专辑标志
        final ImageView vipIcon; // 专辑vip

        public ThemeViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.ViewIdResources.skin_item_main_layout);
            bgImage = (ImageView) itemView.findViewById(R.ViewIdResources.skin_bg);
            bottomSpace = itemView.findViewById(R.ViewIdResources.bottom_space_view);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            privilegeTag = (SkinTypeFlagView) itemView.findViewById(R.ViewIdResources.skin_privilege_tag);

            params.height = itemHeight;
            params.width = itemWidth;

            bgImage.setLayoutParams(params);
            bgImage.setOnClickListener(itemClickHandler);

            tipText = (TextView) itemView.findViewById(R.ViewIdResources.selected_bg_tip);
            RelativeLayout.LayoutParams tipRelativeParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
            tipRelativeParams.height = (int) (itemHeight * 1f / 5);

            deleteView = itemView.findViewById(R.ViewIdResources.kg_skin_change_delete);
            titleText = (TextView) itemView.findViewById(R.ViewIdResources.skin_tx_title);
            deleteView.setOnClickListener(deleteClickHandler);

            colorLayer = (SkinColorLayerView) itemView.findViewById(R.ViewIdResources.cunstom_skin_iamge);
            RelativeLayout.LayoutParams skinlayoutParams = (RelativeLayout.LayoutParams) colorLayer.getLayoutParams();
            skinlayoutParams.height = itemHeight;
            skinlayoutParams.width = itemWidth;
            colorLayer.setNeedHandleMeasure(false);
            colorLayer.setmSpecialBarDrawable(itemView.getResources().getDrawable(R.drawable.skin_pre_special_playing_bar_progress));
            colorLayer.setmNewSongDrawable(itemView.getResources().getDrawable(R.drawable.skin_preview_solid_new_song));
            colorLayer.setmSpecialBarDrawable(itemView.getResources().getDrawable(R.drawable.skin_preview_solid_bar));
            colorLayer.setKgMainDrawable(itemView.getResources().getDrawable(R.drawable.skin_local_solid_color_skin_pre));
            colorLayer.setSolidTheme(true);
            colorLayer.setOnClickListener(itemClickHandler);

            albumFlagView = (TextView) itemView.findViewById(R.ViewIdResources.album_flag_view);
            vipIcon = (ImageView) itemView.findViewById(R.ViewIdResources.vip_icon);
        }
    }

    /**
     * Positions 0 to 2 have no item and so give false.
     */
    public boolean isUsingThemeAt(int position) {
        ThemeItem item = getThemeItem(position);
        return isUsingTheme(item);
    }

    /**
     * True when the item's file path ends with the path in use; online items also need their
     * fallback theme id to equal the current theme id. A null item or an empty path gives false.
     */
    public boolean isUsingTheme(ThemeItem item) {
        if (item == null) {
            return false;
        }

        if (TextUtils.isEmpty(item.getThemeFilePath())) {
            return false;
        }

        boolean resutl = item.getThemeFilePath().endsWith(usingThemePath);
        if (item.isOnlineType()) {
            return resutl
                    && item.getFallbackThemeId() == NightModeUtils.getCurrentThemeId();
        } else {
            return resutl;
        }
    }

    /**
     * Reads the current skin path and directory first, then recomputes states, tells the listener
     * and redraws everything.
     */
    public void refreshThemes() {
        usingThemePath = NightModeUtils.getCurrentSkinPath();
        currentOwner = NightModeUtils.getCurrentSkinDir();
        refreshItemStates();
        if (listener != null) {
            listener.onThemesRefreshed();
        }
        notifyDataSetChanged();
    }

    /**
     * Call after the thumbnail size changes: re-reads it, redraws the grid and refreshes the
     * horizontal list if one has been bound.
     */
    public void reload() {
        loadScreenSize();
        notifyDataSetChanged();
        if (horizontalHolder != null) {
            horizontalHolder.refresh();
        }
    }

    /**
     * Copies both lists into the adapter's own lists; nothing is redrawn here, so a later notify
     * such as refreshThemes is needed.
     */
    public void setThemeLists(ArrayList<ThemeItem> localThemes, ArrayList<ThemeItem> groupItems) {
        this.localThemes.clear();
        this.localThemes.addAll(localThemes);
        this.groupThemes.clear();
        this.groupThemes.addAll(groupItems);
    }

    /**
     * Changing the mode changes the item count, so refreshThemes redraws everything.
     */
    public void setEditing(boolean isEditMode) {
        this.editing = isEditMode;
        refreshThemes();
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public void setGroupThemes(ArrayList<ThemeItem> groupItems) {
        this.groupThemes.clear();
        this.groupThemes.addAll(groupItems);
    }

    public void setThemeClickListener(ThemeItemClickListener themeClickListener) {
        this.themeClickListener = themeClickListener;
    }

    interface SkinLocalGridAdapterListener {
        void onThemesRefreshed();

        void onThemeDelete(ThemeItem item);

        void onEditClick(View v);
    }

    @Override
    public int getItemCount() {

        // Editing hides the grid and its header, giving 2 items, and an empty list also gives 2.
        // Otherwise the header is added: 4 themes give 4 + 1 + 2 = 7 positions, 0 to 6.
        int headSize = editing ? 0 : localThemes.size() + 1 - (localThemes.isEmpty() ? 1 : 0);
        return headSize + 2;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Follows the fixed position layout from getItemViewType; types 0 and 2 share the group
        // binding.
        switch (getItemViewType(position)) {
            case 0:
            case 2:
                bindGroupHolder((GroupHolder) holder, position);
                break;
            case 1:
                bindHorizontalHolder((HorizontalHolder) holder, position);
                break;
            case 3:
                bindLocalItem((ThemeViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;//自定义皮肤组头
            case 1:
                return 1;//横向列表
            case 2:
                return 2;//主题皮肤组头
            default:
                return 3;//皮肤
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // Types 0 and 2 use the same layout but differ in showEdit; any other type returns null, a
        // type getItemViewType never produces.
        switch (type + 0) {
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_local_group, parent, false);
                GroupHolder groupHolder = new GroupHolder(view, false);
                return groupHolder;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_layout, parent, false);
                HorizontalHolder holder = new HorizontalHolder(view);
                return holder;
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_local_group, parent, false);
                GroupHolder defaultHolder = new GroupHolder(view, true);
                return defaultHolder;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_grid_local_item, parent, false);
                ThemeViewHolder viewHolder = new ThemeViewHolder(view);
                return viewHolder;
        }
        return null;
    }

    /**
     * Group header; showEdit chooses between the edit button and a spacer view.
     */
    class GroupHolder extends RecyclerView.ViewHolder {
        private TextView titleView; //组头标题
        private Button editButton; //编辑按钮
        private View spaceView; //间隙占位
        private boolean showEdit; //是否显示编辑按钮

        public GroupHolder(View itemView, boolean showEdit) {
            super(itemView);
            this.showEdit = showEdit;
            titleView = (TextView) itemView.findViewById(R.ViewIdResources.group_title_view);
            editButton = (Button) itemView.findViewById(R.ViewIdResources.group_edit_btn);
            editButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
            spaceView = (View) itemView.findViewById(R.ViewIdResources.skin_group_space_view);
            spaceView.setVisibility(showEdit ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Leaving edit mode already refreshes through setEditing, so only one path is taken.
     */
    public void exitEditingOrRefresh() {
        if (editing) {
            toggleEditing();
        } else {
            refreshThemes();
        }
    }

    /**
     * Online items leave the horizontal list, and local items also have their backup directory
     * deleted from disk. When at most one online item remains, the edit button would be hidden, so
     * edit mode is left, or the list is refreshed if not editing. A ThemeSetEvent is posted in
     * every case.
     */
    public void deleteTheme(ThemeItem item) {
        if (item.isOnlineType()) {
            groupThemes.remove(item);
        } else {
            FileUtil.deleteFile(item.getBackupDirPath());
            localThemes.remove(item);
        }
        if (item.isOnlineType() && groupThemes.size() <= 1) {
            exitEditingOrRefresh();
        } else {
            notifyDataSetChanged();
        }
        EventBus.getDefault().post(new ThemeSetEvent());
    }

    public void toggleEditing() {
        setEditing(!editing);
    }

    public ThemeItem getThemeItem(int position) {
        // Positions above 2 map to localThemes index position - 3; a position past the end of the
        // list throws IndexOutOfBoundsException.
        return position > 2 ? (localThemes.get(position - 3)) : null;
    }
}
