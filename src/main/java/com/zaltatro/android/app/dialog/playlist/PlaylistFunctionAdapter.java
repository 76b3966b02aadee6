/*
 * Binds a list of PlayListFunctionItem rows to a single shared row layout in a recycler view,
 * showing only the create, classify or playlist sub-view that matches each item's type.
 * onCreateDataViewHolder inflates the layout, and the view holder looks up every sub-view once.
 * onBindDataViewHolder passes the whole list and the position to refresh, which rejects a null
 * list or a negative position and then calls bindItem. bindItem reads the adapter's shared
 * current-playlist and disabled-id state to dim and disable rows, so setCurrentPlaylist and
 * setDisabledPlaylists must run before binding. The static updatePostStatus and getStatusText
 * render a playlist's posting status.
 */
package com.zaltatro.android.app.dialog.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.skinpro.widget.SkinBasicTransIconBtn;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import app.context2.AppState;
import resids.SkinColorRes;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFunctionAdapter extends KGRecyclerView.Adapter {

    /**
     * The list is held by reference, so addItem changes the caller's list. A null list makes the
     * adapter report zero rows.
     */
    private ArrayList<PlayListFunctionItem> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Gap in pixels between the count text and the recent icon: 7 dp converted for this context's
     * density.
     */
    private int iconPadding;
    //最近更新 icon
    private Drawable recentIcon;

    /**
     * Rebuilt and tinted each time a folder row is bound. It is one adapter field shared by all
     * holders, so it only reflects the most recent folder bind.
     */
    private Drawable selectIcon;

    /**
     * 当前播放歌单
     */
    public boolean currentPlaylistEnabled = false;
    /**
     * Compared only when currentPlaylistEnabled is true and the id is positive.
     * setDisabledPlaylists also overwrites it.
     */
    public long currentPlaylistId;

    /**
     * 希望能展示但是不能点击的歌单
     */
    public List<Integer> disabledPlaylistIds = new ArrayList<>();

    /**
     * recentIcon is mutated before tinting, so the SRC_IN basic-widget colour filter stays on this
     * copy and does not change other users of the same drawable resource.
     */
    public PlaylistFunctionAdapter(Context context, ArrayList<PlayListFunctionItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.iconPadding = SystemUtils.dipToPxWith(context, 7);
        this.recentIcon = context.getResources().getDrawable(R.drawable.kg_my_cloud_playlist_add_dialog_recent_icon)
                .mutate();
        recentIcon.setColorFilter(new PorterDuffColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET),
                PorterDuff.Mode.SRC_IN));
    }

    /**
     * Does nothing when the list is null. index must be within 0..size, or ArrayList.add throws.
     */
    public void addItem(int index, PlayListFunctionItem item) {
        if (this.items != null) {
            this.items.add(index, item);
            notifyItemInserted(index + 1);
        }
    }

    /**
     * Returns null for a null list or for a position at or past the end. A negative position
     * reaches ArrayList.get, which throws.
     */
    public PlayListFunctionItem getItem(int position) {
        if (items != null && position < items.size())
            return items.get(position);
        return null;
    }

    /**
     * 设置当前播放歌单
     */
    public void setCurrentPlaylist(boolean currentPlaylistEnabled, long playlistId) {
        // Takes effect on the next bind only. No refresh is requested here, so rows already on
        // screen keep their old look until they are notified.
        this.currentPlaylistEnabled = currentPlaylistEnabled;
        this.currentPlaylistId = playlistId;
    }

    /**
     * 设置歌单list,
     */
    public void setDisabledPlaylists(List<Integer> disabledPlaylistIds, long playlistId) {
        // Ids accumulate: each call appends, duplicates included, and nothing in this adapter
        // clears the list.
        this.disabledPlaylistIds.addAll(disabledPlaylistIds);
        this.currentPlaylistId = playlistId;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindDataViewHolder(KGRecyclerView.ViewHolder holder, int position) {
        ((PlaylistItemViewHolder) holder).refresh(items, position);
    }

    @Override
    public KGRecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Every item type uses this one layout, and viewType is ignored. bindItem switches the
        // create, classify and select sub-views on and off per item.
        View view = inflater.inflate(R.layout.music_down_select_item_playlist, parent, false);
        return new PlaylistItemViewHolder(view);
    }

    /**
     * 新建歌单按钮、歌单、歌单分类的ViewHolder
     */
    private class PlaylistItemViewHolder extends KGRecyclerView.ViewHolder<ArrayList<PlayListFunctionItem>> {

        //歌单
        TextView nameText;
        //是否最近更新，歌单数量
        TextView recentFlagText;
        //歌单状态
        TextView postStateText;
        //是否选中歌单的选择框
        ImageView selectButton;
        //已选过提示
        TextView selectText;
        //分割线
        ImageView selectDivider;
        //新创建歌单按钮
        View createView;
        TextView createTitle;
        //歌单分类
        View classifyView;
        TextView classifyText;
        //歌单样式
        SkinBasicTransIconBtn iconButton;
        //歌单
        View selectView;
        //设备标签
        KGUITextView iotDeviceText;
        /**
         * Row root. bindItem sets its enabled state for each row kind and disable rule.
         */
        View itemView;

        public PlaylistItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Gives the row the skin list selector, wrapped by the skin manager so pressed states
            // follow the current skin.
            applyBackground(itemView);
            // The title is looked up inside createView, while the other lookups search the whole
            // row.
            createView = itemView.findViewById(R.id.playlistcreate);
            createTitle = (TextView) createView.findViewById(R.id.title);
            classifyView = itemView.findViewById(R.id.playlistclassify);
            classifyText = (TextView) itemView.findViewById(R.id.classify);
            selectView = itemView.findViewById(R.id.playlistselect);
            nameText = (TextView) itemView.findViewById(R.id.playlistname);
            recentFlagText = (TextView) itemView.findViewById(R.id.numrecentflagView);
            postStateText = (TextView) itemView.findViewById(R.id.tv_poststate);
            selectButton = (ImageView) itemView.findViewById(R.id.playlistselectbutton);
            selectText = (TextView) itemView.findViewById(R.id.playlistselecttext);
            selectDivider = (ImageView) itemView.findViewById(R.id.playlistselectdivider);
            iconButton = (SkinBasicTransIconBtn) itemView.findViewById(R.id.pl_icon);
            iotDeviceText = (KGUITextView) itemView.findViewById(R.id.tv_iot_device);
        }

        /**
         * 刷新歌单item的显示
         */
        private void bindItem(ArrayList<PlayListFunctionItem> items, int position) {
            // Holders are recycled across item types, so each branch sets the visibility of all
            // three sub-views. A type that matches no branch keeps the previous row's views
            // unchanged.
            PlayListFunctionItem item = items.get(position);
            //新建歌单处理
            if (item.getType() == PlayListFunctionItem.ITEMTYPE.item_playlistcreate) {
                createView.setVisibility(View.VISIBLE);
                createTitle.setText(item.getTitle());
                classifyView.setVisibility(View.GONE);
                selectView.setVisibility(View.GONE);
                selectDivider.setVisibility(View.GONE);
                itemView.setEnabled(true);
                iconButton.setColorType(3);
            } else if (item.getType() == PlayListFunctionItem.ITEMTYPE.item_playlistclassify) {
                //分类处理
                createView.setVisibility(View.GONE);
                classifyView.setVisibility(View.VISIBLE);
                selectView.setVisibility(View.GONE);
                selectDivider.setVisibility(View.GONE);
                // Classify rows act as section headers and are disabled, unlike create rows.
                itemView.setEnabled(false);
                classifyText.setText(item.getTitle());
            } else if (item.getType() == PlayListFunctionItem.ITEMTYPE.item_playlistselect) {
                //歌单处理
                createView.setVisibility(View.GONE);
                classifyView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
                itemView.setEnabled(true);
                // The posting status is drawn first, because postStateText's visibility decides
                // below whether width is reserved for it.
                updatePostStatus(context, postStateText, item.getPlaylist(), false);
                String listName = item.getPlaylist().getPlaylistName();
                //如果是当前歌曲所在的歌单，就禁用；描述为已选
                boolean isSamePlaylist = currentPlaylistEnabled && currentPlaylistId > 0 && item.getPlaylist().getListId() == currentPlaylistId;
                //是否是外部传入的需要禁用的歌单list
                boolean unEnablePlaylist = disabledPlaylistIds.contains(item.getPlaylist().getListId());
                if (DebugLog.isDebug) DebugLog.logDebugPair("KGAddToPlayListNewDialog", "refreshItem() called " + " unEnablePlaylistIds:" + disabledPlaylistIds + ", isSamePlaylist" + unEnablePlaylist);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("KGAddToPlayListNewDialog", "refreshItem() called with: item.getPlaylist().getId() = [" + item.getPlaylist().getListId() + "], name = [" + item.getPlaylist().getPlaylistName() + "]");
                }
                // Either rule disables the row: name and count drop to 0.3 alpha, the select box
                // is hidden, the already-chosen hint is shown and the row is disabled.
                boolean unEnable = isSamePlaylist || unEnablePlaylist;
                if (selectText != null) {
                    selectText.setVisibility(unEnable ? View.VISIBLE : View.GONE);
                }
                // Newlines in the name become spaces so the name stays on a single line.
                if (!TextUtils.isEmpty(listName) && listName.contains("\n")) {
                    listName = listName.replace("\n", " ");
                }
                nameText.setText(listName);
                // A count of zero or less leaves the count text empty. Its measured width is then
                // just the right compound padding, which is positive only while the recent icon is
                // attached.
                int totalCount = item.getPlaylist().getTotalCount();
                if (totalCount > 0)
                    recentFlagText.setText("(" + totalCount + "首" + ")");
                else {
                    recentFlagText.setText("");
                }
                // A non-empty source tag shows the device label. This adapter never sets that
                // label's text, only its visibility.
                if (!TextUtils.isEmpty(item.getPlaylist().getSourceTag())) {
                    iotDeviceText.setVisibility(View.VISIBLE);
                } else {
                    iotDeviceText.setVisibility(View.GONE);
                }
                if (item.isRecent()) {
                    recentFlagText.setCompoundDrawablesWithIntrinsicBounds(null, null, recentIcon, null);
                    recentFlagText.setCompoundDrawablePadding(iconPadding);
                } else {
                    recentFlagText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    recentFlagText.setCompoundDrawablePadding(0);
                }
                // The name's right padding reserves room for the trailing labels. Each label
                // counts only when visible: count text plus its right compound padding (the recent
                // icon when shown), status text, and device text. Add 3 dp after the count and 5
                // dp for each other label. Example at density 2, with count 40 px, status hidden
                // and device 30 px: 40 + 30 + 6 + 10 = 86 px.
                float textWidth = recentFlagText.getPaint().measureText(recentFlagText.getText().toString()) + recentFlagText.getCompoundPaddingRight();
                float postStatesWidth = 0f;
                if (postStateText.getVisibility() == View.VISIBLE) {
                    postStatesWidth = postStateText.getPaint().measureText(postStateText.getText().toString()) + postStateText.getCompoundPaddingLeft();
                }
                float deviceWidth = 0f;
                if (iotDeviceText.getVisibility() == View.VISIBLE) {
                    deviceWidth = iotDeviceText.getPaint().measureText(iotDeviceText.getText().toString()) + iotDeviceText.getCompoundPaddingLeft();
                }

                int drawablePadding = 0;

                if (textWidth > 0) {
                    drawablePadding += SystemUtils.dipToPxWith(context, 3);
                }

                if (postStatesWidth > 0) {
                    drawablePadding += SystemUtils.dipToPxWith(context, 5);
                }


                if (deviceWidth > 0) {
                    drawablePadding += SystemUtils.dipToPxWith(context, 5);
                }
                float paddingRight = textWidth + postStatesWidth + deviceWidth + drawablePadding;
                //textView设置padding为了不让宽度过长
                nameText.setPadding(nameText.getPaddingLeft(), nameText.getPaddingTop(), (int) (paddingRight), nameText.getPaddingBottom());
                recentFlagText.setAlpha(unEnable ? 0.3f : 1f);
                nameText.setAlpha(unEnable ? 0.3f : 1f);
                //如果是最后一条，就不显示分割线
                if (position == items.size() - 1) {
                    selectDivider.setVisibility(View.GONE);
                } else {
                    selectDivider.setVisibility(View.VISIBLE);
                }
                // The box is restyled only when its background is a GradientDrawable. Otherwise
                // its fill, image and content description keep whatever the previous bind set.
                Drawable drawable = selectButton.getBackground();
                GradientDrawable gradientDrawable = null;
                if (drawable instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) drawable;
                }
                //设置selectbutton选中时候的样式
                if (gradientDrawable != null) {
                    // Selected and enabled: fill and stroke in the common widget colour, check
                    // image, alpha 255. Any other case: normal selector fill, no image,
                    // basic-widget stroke, alpha 127 (about half).
                    if (item.isSelected() && !unEnable) {
                        gradientDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
                        selectButton.setImageResource(R.drawable.skin_pre_special_color_select_x);
                        gradientDrawable.setStroke(AppState.getContext().getResources().getDimensionPixelSize(R.dimen.skin_custom_pre_color_selector_stroke_width), SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
                        gradientDrawable.setAlpha((int) 255);
                    } else {
                        gradientDrawable.setColor(AppState.getContext().getResources().getColor(SkinColorRes.selectorNormalColor));
                        selectButton.setImageDrawable(null);
                        gradientDrawable.setStroke(AppState.getContext().getResources().getDimensionPixelSize(R.dimen.skin_custom_pre_color_selector_stroke_width), SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET));
                        gradientDrawable.setAlpha((int) 127);
                    }
                    // The edited drawable is set back as the background so the changes show on the
                    // button.
                    selectButton.setBackgroundDrawable(gradientDrawable);
                    // The accessibility description follows the same selected-and-enabled test as
                    // the visual style.
                    String text = (item.isSelected() && !unEnable) ? "已选中" : "未选中";
                    selectButton.setContentDescription(text);
                }
                // A disabled row hides the box whatever its selected state. Because this runs
                // after the styling, a later enable shows the box with the style already applied.
                selectButton.setVisibility(unEnable ? View.GONE : View.VISIBLE);
                itemView.setEnabled(!unEnable);
            } else if (item.getType() == PlayListFunctionItem.ITEMTYPE.item_playlistfolder) {
                //歌单文件夹处理
                createView.setVisibility(View.GONE);
                classifyView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
                itemView.setEnabled(true);
                // Folder rows show a tinted select image on a transparent background only while
                // selected, instead of the bordered box used by playlist rows.
                selectIcon = context.getResources().getDrawable(R.drawable.kg_play_list_add_item_select).mutate();
                // SRC_ATOP tints only the icon's opaque pixels with the common widget colour.
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), PorterDuff.Mode.SRC_ATOP);
                selectIcon.setColorFilter(porterDuffColorFilter);
                selectButton.setImageDrawable(selectIcon);
                selectButton.setBackgroundResource(R.drawable.transparent);
                selectButton.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                String listName = item.getPlaylist().getPlaylistName();
                //如果是当前歌曲所在的歌单，就禁用；描述为已选
                boolean isSamePlaylist = currentPlaylistEnabled && currentPlaylistId > 0 && item.getPlaylist().getListId() == currentPlaylistId;
                if (!TextUtils.isEmpty(listName) && listName.contains("\n")) {
                    listName = listName.replace("\n", " ");
                }
                nameText.setText(listName);
                int totalCount = item.getPlaylist().getTotalCount();
                if (totalCount > 0)
                    recentFlagText.setText("(" + totalCount + "个" + ")");
                else
                    recentFlagText.setText("");

                if (!TextUtils.isEmpty(item.getPlaylist().getSourceTag())) {
                    iotDeviceText.setVisibility(View.VISIBLE);
                } else {
                    iotDeviceText.setVisibility(View.GONE);
                }
                if (item.isRecent()) {
                    recentFlagText.setCompoundDrawablesWithIntrinsicBounds(null, null, recentIcon, null);
                    recentFlagText.setCompoundDrawablePadding(iconPadding);
                } else {
                    recentFlagText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    recentFlagText.setCompoundDrawablePadding(0);
                }

                // Same padding rule as playlist rows, but with no status width and an 8 dp gap
                // after the count instead of 3 dp.
                float textWidth = recentFlagText.getPaint().measureText(recentFlagText.getText().toString()) + recentFlagText.getCompoundPaddingRight();

                float deviceWidth = 0f;
                if (iotDeviceText.getVisibility() == View.VISIBLE) {
                    deviceWidth = iotDeviceText.getPaint().measureText(iotDeviceText.getText().toString()) + iotDeviceText.getCompoundPaddingLeft();
                }
                int drawablePadding = 0;

                if (textWidth > 0) {
                    drawablePadding += SystemUtils.dipToPxWith(context, 8);
                }

                if (deviceWidth > 0) {
                    drawablePadding += SystemUtils.dipToPxWith(context, 5);
                }

                float paddingRight = textWidth + deviceWidth + drawablePadding;
                //textView设置padding为了不让宽度过长
                nameText.setPadding(nameText.getPaddingLeft(), nameText.getPaddingTop(), (int) (paddingRight), nameText.getPaddingBottom());

                // The alpha and enabled state follow only isSamePlaylist. The selected flag here
                // affects only whether the select image shows.
                recentFlagText.setAlpha(isSamePlaylist ? 0.3f : 1f);
                nameText.setAlpha(isSamePlaylist ? 0.3f : 1f);
                //如果是最后一条，就不显示分割线
                if (position == items.size() - 1) {
                    selectDivider.setVisibility(View.GONE);
                } else {
                    selectDivider.setVisibility(View.VISIBLE);
                }
                itemView.setEnabled(!isSamePlaylist);
            }

        }

        /**
         * 设置皮肤背景
         */
        private void applyBackground(View view) {
            // A null view is ignored and keeps its background.
            if (view == null) {
                return;
            }
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(R.drawable.skin_list_selector);
            view.setBackground(SkinManager.getInstance().wrapDrawable(drawable));
        }

        @Override
        public void refresh(ArrayList<PlayListFunctionItem> items, int position) {
            // A null list or a negative position skips binding entirely, so the recycled views
            // keep their previous content.
            if (items == null || position < 0)
                return;
            bindItem(items, position);
        }
    }

    /**
     * 更新歌单投稿状态的显示
     */
    public static void updatePostStatus(Context context, TextView tvState, Playlist playlist, boolean isCannot) {
        if (playlist == null) {
            return;
        }
        if (tvState == null)
            return;
        // Starts with the posting drawable, but it is only shown when state is non-empty. In this
        // code that happens only for post state 1, which swaps in the success drawable.
        Drawable stateDrawable = context.getResources().getDrawable(R.drawable.kg_playlist_post_status_posting);
        String state = "";
        // A status label appears only with a non-zero share count, owner type 0 and post state 1.
        // Every other combination hides the view.
        if (playlist.getShareCount() != 0) {
            if (playlist.getOwnerType() == 0) {
                switch (playlist.getPostState()) {
                    case 1:
                        state = "已投稿";
                        stateDrawable = context.getResources().getDrawable(R.drawable.kg_playlist_post_status_succ);
                        break;
                }
            }
        }
        if (!TextUtils.isEmpty(state)) {
            //处理置灰
            ColorFilter colorFilter = SkinManager.getInstance().getColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET), 0.5f);
            String text = state;
            tvState.setText(text);
            stateDrawable.setColorFilter(colorFilter);
            // dipToPx takes no context here, unlike the adapter's other conversions, which pass
            // one.
            tvState.setCompoundDrawablePadding(SystemUtils.dipToPx(5));
            tvState.setCompoundDrawablesWithIntrinsicBounds(stateDrawable, null, null, null);
            tvState.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
            tvState.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
        }
        // When report logging and the display preference are both on, the debug text from
        // getStatusText replaces the result above: visible, 9 sp, up to three lines, even when no
        // state was found.
        if (DebugLog.getReportLogEnabled() && SharedPreferencesForeProcess.isDisplaySingerAlbum()) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setMaxLines(3);
            tvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
            tvState.setText(getStatusText(playlist));
        }
    }

    /**
     * Builds a debug label separated by spaces; playlist must be non-null. It starts with a single
     * space when status is 0 or below, otherwise the removed label. Owner type 1 then adds deleted
     * (subType > 0) and edited (hidden). Both branches add ugc for radio sources. Owner type 1
     * also adds, with a non-zero share count, a review label for post states 0, 2 and 1. The tag
     * comes last. Example: owner 1, status 0, subType 0, hidden, not radio, share 3, state 2, tag
     * "t" gives " 已编辑 未通过 t".
     */
    public static String getStatusText(Playlist playlist) {
        int ownerType = playlist.getOwnerType();
        String statusText = "";
        if (ownerType != 1) {
            statusText = statusText + (playlist.getStatus() <= 0 ? " " : "已下架 ");
            if (playlist.isRadioSource()) {
                statusText = statusText + "ugc歌单 ";
            }
            statusText = statusText + playlist.getTag();
        } else {
            statusText = statusText + (playlist.getStatus() <= 0 ? " " : "已下架 ");
            if (playlist.getSubType() > 0) {
                statusText = statusText + "已删除 ";
            }
            if (playlist.isHidden()) {
                statusText = statusText + "已编辑 ";
            }
            if (playlist.isRadioSource()) {
                statusText = statusText + "ugc歌单 ";
            }

            if (playlist.getShareCount() != 0) {
                switch (playlist.getPostState()) {
                    case 0:
                        statusText = statusText + "审核中 ";
                        break;
                    case 2:
                        statusText = statusText + "未通过 ";
                        break;
                    case 1:
                        statusText = statusText + "已投稿 ";
                        break;
                }
            }
            statusText = statusText + playlist.getTag();

        }

        return statusText;
    }
}
