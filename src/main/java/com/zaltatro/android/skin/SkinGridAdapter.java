/*
 * Binds theme entries to grid cells that show a sized thumbnail, title, selection tip, badges and
 * a usage count. Cell size comes from SkinThemeUiHelper and is applied again on every bind.
 * refreshSkinState rereads the current skin path, updates each item's state from the
 * SkinBgDownloader singleton's store and the id-indexed themes, then redraws. Thumbnail taps reach
 * the listener through one shared click handler that reads the position tag set during binding,
 * and an optional map of highlighted titles switches titles to search results.
 */
package com.zaltatro.android.skin;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context2.AppState;
import app.download8.DownloadChecker;
import app.skin.SkinThemeUiHelper;
import app.skin.VipBadgeUtil;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.listener.ThemeItemClickListener;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinTypeFlagView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.AbstractKGRecyclerAdapter;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import nightmode.NightModeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 皮肤/专辑皮肤网格列表适配器
 *
 */
public class SkinGridAdapter extends AbstractKGRecyclerAdapter<ThemeItem> {

    private final ArrayList<ThemeItem> themeItems = new ArrayList<>();

    private final DownloadChecker resourceStore;
    private final ThemeItemClickListener listener;
    private final DelegateFragment fragment;
    private LayoutInflater inflater;
    private String currentSkinPath;
    private String currentSkinName;

    // 按主题 id 索引的主题
    private HashMap<Integer, ThemeItem> themeIndex;

    /**
     * Thumbnail width and height in pixels, set by computeItemSize from the compact thumb size
     * pair, with width at index 0 and height at index 1.
     */
    private int itemWidth;
    private int itemHeight;

    // 搜索高亮模式：key = 主题 id, value = 高亮文本
    private HashMap<Integer, List<SpannableString>> highlightSpans;

    /**
     * Reads the current skin path once and sizes the cells; item states are not bound until
     * refreshSkinState runs.
     */
    public SkinGridAdapter(DelegateFragment fragment,
                           ThemeItemClickListener listener,
                           DownloadChecker resourceStore,
                           HashMap<Integer, ThemeItem> mThemeIndex) {
        this.fragment = fragment;
        this.inflater = fragment.getLayoutInflater();
        this.resourceStore = resourceStore;
        this.listener = listener;
        this.currentSkinPath = NightModeUtils.getCurrentSkinPath();
        // May be null; bindThemeItems then passes null as each item's indexed entry.
        this.themeIndex = mThemeIndex;

        // 预计算 item 尺寸
        computeItemSize();
    }

    /**
     * 批量更新每个主题的状态
     */
    private void bindThemeItems() {
        DownloadChecker downloadChecker = SkinBgDownloader.getInstance()
                .getSkinStore();
        // Each item is updated against the theme with the same id in themeIndex, the downloader's
        // store and the current path.
        for (ThemeItem item : getItems()) {
            SkinThemeUiHelper.updateThemeState(item,
                    themeIndex == null ? null : themeIndex.get(item.getThemeId()),
                    downloadChecker, currentSkinPath);
        }
    }

    /** The items the grid shows (the list itself). */
    public ArrayList<ThemeItem> getThemeItems() {
        return getItems();
    }

    /**
     * 根据位置获取 ThemeItem
     */
    public ThemeItem getThemeItem(int i) {
        // Reads the backing list directly with no bounds check, so the position must be below the
        // data count.
        return items.get(i);
    }

    /**
     * 预计算 item 尺寸
     */
    public void computeItemSize() {
        int[] thumbSizeCompact = SkinThemeUiHelper.getThumbSizeCompact();
        this.itemWidth = thumbSizeCompact[0];
        this.itemHeight = thumbSizeCompact[1];
    }

    /**
     * Matches by suffix, so an item whose full file path ends with the stored current path counts
     * as selected, for example a path ending in a.ks against a stored a.ks. A null item gives
     * false.
     */
    public boolean isCurrentSkin(int position) {
        ThemeItem themeItem = getThemeItem(position);
        if (themeItem == null) {
            return false;
        }
        return themeItem.getThemeFilePath().endsWith(currentSkinPath);
    }

    /**
     * 重新读取当前皮肤路径并刷新列表
     */
    public void refreshSkinState() {
        // Both values are reread on each call, so this must run after the skin changes for the
        // selection tip and item states to follow it.
        this.currentSkinPath = NightModeUtils.getCurrentSkinPath();
        this.currentSkinName = NightModeUtils.getCurrentSkinName();
        bindThemeItems();
        notifyDataSetChanged();
    }

    /**
     * 搜索结果中保存高亮SpannableString
     */
    public void setHighlightSpans(HashMap<Integer, List<SpannableString>> highlightSpans) {
        // A non-null map switches title binding to search mode at the next bind; it does not
        // redraw by itself.
        this.highlightSpans = highlightSpans;
    }

    /**
     * One listener shared by every thumbnail; the position comes from the tag refresh stores on
     * the image, and the size check ignores a tag left from a list that has since shrunk.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag();

            if (listener != null && index < getItems().size()) {
                listener.onThemeItemClick(view, getItems().get(index),
                        SkinPreviewDelegate.PreviewSource.LOCAL, false);
            }
        }
    };

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items move.
        return position;
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder vh, int position) {
        vh.refresh(getThemeItem(position), position);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root may have no layout params; refresh creates
        // wrap-content params when they are missing.
        return new SkinItemViewHolder(inflater.inflate(R.layout.skin_grid_item, null), parent);
    }

    private class SkinItemViewHolder extends KGRecyclerView.ViewHolder {
        View bottomSpace;
        ImageView bgImage;
        SkinTypeFlagView privilegeTag;
        TextView selectedTip;
        View deleteButton;
        TextView titleText;
        final TextView albumFlag;
        final ImageView vipIcon;
        final ImageView downloadIcon;
        final TextView downloadDesc;

        public SkinItemViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.bgImage = (ImageView) itemView.findViewById(R.ViewIdResources.skin_bg);
            this.bottomSpace = itemView.findViewById(R.ViewIdResources.bottom_space_view);
            // The thumbnail is sized here and again in refresh, so sizes recomputed later reach
            // recycled holders at their next bind.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
            this.privilegeTag = (SkinTypeFlagView) itemView.findViewById(R.ViewIdResources.skin_privilege_tag);
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            bgImage.setLayoutParams(layoutParams);
            bgImage.setOnClickListener(clickListener);

            this.selectedTip = (TextView) itemView.findViewById(R.ViewIdResources.selected_bg_tip);
            // The selected tip spans the thumbnail width and a fifth of its height, truncated: a
            // 300 pixel thumbnail gives a 60 pixel tip.
            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) selectedTip.getLayoutParams();
            // 高度同样遵循比例
            tipParams.height = (int) (itemHeight * 1F / 5);
            tipParams.width = itemWidth;

            this.deleteButton = itemView.findViewById(R.ViewIdResources.kg_skin_change_delete);
            this.titleText = (TextView) itemView.findViewById(R.ViewIdResources.skin_tx_title);
            this.deleteButton.setVisibility(View.GONE);

            this.downloadIcon = (ImageView) itemView.findViewById(R.ViewIdResources.skin_download_count_icon);
            this.downloadDesc = (TextView) itemView.findViewById(R.ViewIdResources.skin_download_count_description);
            this.albumFlag = (TextView) itemView.findViewById(R.ViewIdResources.album_flag_view);
            this.vipIcon = (ImageView) itemView.findViewById(R.ViewIdResources.vip_icon);

            // 确保元素显示
            itemView.findViewById(R.ViewIdResources.skin_download_count_container).setVisibility(View.VISIBLE);
        }

        @Override
        public void refresh(Object data, int position) {
            ThemeItem themeItem = (ThemeItem) data;

            if (themeItem == null) {
                return;
            }

            int count = getDataCount();

            float factor = 3F;

            // Shows the bottom spacer only on the last row when items are taken in rows of three:
            // with 7 items the remainder is 1 and only position 6 qualifies; with 8 it is 2 and
            // positions 6 and 7 qualify; with 9 it is 0 and positions 6 to 8 qualify.
            int remainder = count % (int) factor;
            boolean last = false;
            if (remainder == 0) {
                last = position >= getDataCount() - factor;
            } else if (remainder == 1) {
                last = position >= getDataCount() - 1;
            } else {
                last = position >= getDataCount() - 2;
            }

            bottomSpace.setVisibility(last ? View.VISIBLE : View.GONE);

            RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) selectedTip.getLayoutParams();
            // 高度同样遵循比例
            tipParams.height = (int) (itemHeight * 1F / 5);
            tipParams.width = itemWidth;

            deleteButton.setVisibility(View.GONE);
            bgImage.setTag(position);
            bgImage.setTag(R.ViewIdResources.comm_volley_view_tag, null);

            // Glide loads the thumb at the cell size with a default placeholder, tied to the
            // fragment's lifecycle.
            Glide.with(fragment)
                    .load(themeItem.getThumb())
                    .override(itemWidth, itemHeight)
                    .placeholder(R.drawable.kg_skin_thumb_default)
                    .into(bgImage);
            ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;

            ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
            if (itemLayoutParams == null) {
                itemLayoutParams = new ViewGroup.LayoutParams(-2, -2);
                itemView.setLayoutParams(itemLayoutParams);
            }
            // The cell height is the thumbnail height plus 56 dp converted by SystemUtils.
            itemLayoutParams.height = itemHeight
                    + SystemUtils.dipToPxWith(AppState.getContext(), 56F);

            // 使用预处理的SpannableString或普通文本
            if (highlightSpans != null) {
                // 搜索结果模式：使用预处理好的SpannableString
                List<SpannableString> spanList = highlightSpans.get(themeItem.getThemeId());
                // In search mode the first highlighted span replaces the title; an item with no
                // map entry, or a null first span, falls back to the plain title.
                if (spanList != null) {
                    titleText.setText(spanList.get(0) == null ? themeItem.getThemeTitle() : (CharSequence) spanList.get(0));
                } else {
                    titleText.setText(themeItem.getThemeTitle());
                }
            } else {
                // 普通模式：直接显示标题
                titleText.setText(themeItem.getThemeTitle());
            }
            // Compares against the path read at construction or at the last refreshSkinState call.
            selectedTip.setVisibility(isCurrentSkin(position) ? View.VISIBLE : View.GONE);

            // Badges show only for items flagged as advanced skin versions; other items hide the
            // album flag, VIP icon and privilege tag, so recycled holders don't keep earlier
            // badges.
            if (themeItem.isSkinVersionAdvanced()) {
                VipBadgeUtil.updateBadge(privilegeTag, albumFlag, vipIcon, themeItem);
            } else {
                PlayerUtils.hideViews(albumFlag, vipIcon, privilegeTag);
            }

            // The download icon stays hidden in both branches; only the text changes, between the
            // latest label and the formatted download count followed by 人使用.
            if (SkinThemeUiHelper.isCountdownActive(themeItem)) {
                // 显示“最新”文案替换使用人数
                downloadIcon.setVisibility(View.GONE);
                downloadDesc.setVisibility(View.VISIBLE);
                downloadDesc.setText(AppState.getContext().getString(com.zaltatro.common.R.string.skin_description_latest));
            } else {
                downloadIcon.setVisibility(View.GONE);
                downloadDesc.setVisibility(View.VISIBLE);
                downloadDesc.setText(VipBadgeUtil.formatCount(themeItem.getDownloadCount()) + "人使用");
            }
        }
    }
}
