/*
 * Builds the "suggested users" card rows of a dynamic feed list, where each card holds a
 * horizontal RecyclerView of recommended players with avatar, name, reason text, follow button and
 * an optional play button for one of their works. Three fields shared across calls,
 * pendingPosition, pendingIndex and pendingPlay, mark which card row and which player inside it
 * shows the pause icon. bindView copies that mark into a row's adapter, and syncPlayingState and
 * onSongChanged push it into rows already on screen through getViewHolder. Most methods first
 * offer their arguments to SwordProxy and return early, with the proxy's value when one is
 * expected, if it reports the call as supported.
 */
package app.ktv.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.common.widget.ColorFilterImageSpan;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.entity.OpusPlayCount;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.KtvOpusConverter;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.delegate.AbsKtvGlobalPlayDelegate;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.accessibility2.AccessibilityHelper;
import app.context2.AppState;
import app.ktv.adapter.InflatingItemAdapter;
import analytics.EventReporter;
import app.stats.EasyTraceReporter;
import app.user.remark.RoomUserRemark;
import app.util8.StringUtils2;
import skincolor.SkinColorKey;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import login.LoginGuard;
import skin.custom.SkinManager;
import ui.holder2.SparseViewHolder;

/**
 * 动态首页的推荐列表代理
 */
public class DynamicRecommendItemDelegate extends DynamicKtvOpusBaseDelegate {

    /**
     * Holds the adapter most recently created in bindView; bindView updates this instance rather
     * than the adapter read back from the row's list view.
     */
    private RecommendPlayerAdapter playerAdapter;
    /**
     * Feed position of the card row whose player is marked playing, -1 after a reset; before any
     * reset it holds Java's default 0, which syncPlayingState treats like "none" because it tests
     * > 0.
     */
    private int pendingPosition;

    /**
     * Index of the marked player inside that card's list, copied into
     * RecommendPlayerAdapter.playingIndex; -1 marks no player.
     */
    private int pendingIndex;
    /**
     * Cleared at the start of updateItemState; if it is still false at the end, both pending
     * markers fall back to -1.
     */
    private boolean pendingPlay = false;
    /**
     * One image span shared by every row, built once from the add-friend icon and re-tinted on
     * each bind before it is placed on the reason text.
     */
    private ColorFilterImageSpan avatarDrawable;

    /**
     * Extracts the icon's bitmap once here so each bind only re-tints the span instead of decoding
     * the resource again.
     */
    public DynamicRecommendItemDelegate(KtvBaseFragment fragmen, KtvBaseListAdapter dataSource, int launchChannel, KtvPullToRefreshListView listView) {
        super(fragmen, dataSource, launchChannel);
        this.listView = listView;
        //图标Icon.
        Bitmap avatarIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ktv_add_friend_mobile_icon)).getBitmap();
        this.avatarDrawable = new ColorFilterImageSpan(context, avatarIcon);
    }


    /**
     * 刷新具体位置
     */
    private void refreshItemAt(int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(position, this, 212343183205919L).isSupported) {
            return;
        }
        // With no holder there is no bound row to clear; bindView recomputes playingIndex from the
        // pending markers when the row is bound again.
        ViewHolder holder = getViewHolder(position);
        if (holder == null) {
            return;
        }
        HScrollFixRecyclerView playerListView = holder.getView(R.id.ktv_dyanmic_recommend_list_view);
        if (playerListView == null || playerListView.getAdapter() == null) {
            return;
        }
        // Setting playingIndex to -1 matches no item index, so after notifyDataSetChanged rebinds
        // the children every play button shows the play icon.
        if (playerListView.getAdapter() instanceof RecommendPlayerAdapter) {
            ((RecommendPlayerAdapter) (playerListView.getAdapter())).playingIndex = -1;
            ((RecommendPlayerAdapter) (playerListView.getAdapter())).notifyDataSetChanged();
        }
    }

    /**
     * 刷新所有推荐卡片
     */
    private void refreshPlayingItems() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212360363075611L).isSupported) {
            return;
        }
        // Clears the playing mark on every recommendation card in the feed, not only the pending
        // one.
        List<EventInfo> infos = this.dataSource.getItems();
        for (int i = 0; i < infos.size(); i++) {
            // 110: 推荐用户卡片
            if (infos.get(i).getEventType() == 110) {
                refreshItemAt(i);
            }
        }
    }

    /**
     * 重设之前一些挂起的状态
     */
    private void resetPending() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212338888238622L).isSupported) {
            return;
        }
        // refreshItemAt must run before pendingPosition is set to -1; in the reverse order it
        // would clear position -1 and leave the old row showing pause.
        pendingPlay = false;
        refreshItemAt(pendingPosition);
        pendingPosition = -1;
        pendingIndex = -1;
    }


    /**
     * Re-runs updateItemState for each recommendation card row so the pending markers follow the
     * global player.
     */
    private void updatePlayingItems() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212364658042908L).isSupported) {
            return;
        }
        List<EventInfo> infos = this.dataSource.getItems();
        for (int i = 0; i < infos.size(); i++) {
            EventInfo info = infos.get(i);
            if (info.getEventType() != 110) {
                continue;
            }
            updateItemState(i, info);
        }
    }

    /**
     * When isNotReady(false) reports not ready, pendingPlay stays false and both pending markers
     * are reset to -1.
     */
    private void updateItemState(int position, EventInfo info) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(position, info, this, 212295938565148L).isSupported) {
            return;
        }
        pendingPlay = false;
        if (!isNotReady(false)) {
            targetManager.getRecommendHelper();
            throw null;
        }
        if (!pendingPlay) {
            pendingIndex = -1;
            pendingPosition = -1;
        }
    }

    /**
     * True only when the delegate is ready, a global play delegate exists, the player carries opus
     * info and the current opus id equals that opus id; for example, current opus 42 and player
     * opus 42 give true, while no current opus gives false.
     */
    private boolean matchesPlayingPlayer(DynamicRecommendPlayer player) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(player, this, 212351773141017L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean matches = false;
        if (!isNotReady(false)) {
            AbsKtvGlobalPlayDelegate playDelegate = this.globalPlayDelegate;
            if (playDelegate != null) {
                KtvGenericOpus opus = playDelegate.getCurrentOpus();
                if (player.getOpusBaseInfo() == null) {
                    return false;
                }
                if (opus != null && opus.getKtvOpusId() == player.getOpusBaseInfo().getOpusId()) {
                    matches = true;
                }
            }
        }
        return matches;
    }

    /**
     * Rows are recycled, so one-time setup (layout manager, adapter, decoration) is guarded by
     * null checks, while listeners and the playing index are refreshed on every bind.
     */
    @Override
    public void bindView(ViewHolder holder, EventInfo info, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(holder, info, position, this, 212334593271325L).isSupported) {
            return;
        }
        if (info == null || info.getExtra() == null) {
            return;
        }
        View splitView = holder.getView(R.id.ktv_dynamic_line);
        splitView.setVisibility(View.GONE);
        // Recomputes the pending play markers before they are copied into the adapter at the end
        // of this method.
        refreshItem(position, holder, info);

        // One listener carries this row's position, so taps on "more" and on the card header both
        // reach onItemClick with the same index.
        EventItemDelegate.ItemClickListener listener = new EventItemDelegate.ItemClickListener(this, position);
        holder.getView(R.id.ktv_dyanmic_recommend_txt_more).setOnClickListener(listener);
        holder.getView(R.id.ktv_dynamic_recommend_layout).setOnClickListener(listener);

        HScrollFixRecyclerView playerListView = holder.getView(R.id.ktv_dyanmic_recommend_list_view);
        playerListView.setDisallowIntercept(true);

        // A recycled row keeps the horizontal manager set by its first bind.
        if (playerListView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            playerListView.setLayoutManager(layoutManager);
        }
        final DynamicExtra extra = info.getExtra();
        List<DynamicRecommendPlayer> playerBaseList = extra.getPlayerBaseList();
        // An empty player list returns before the adapter is touched, so a recycled row keeps
        // whatever items its adapter last held.
        if (CollectionUtil.isEmpty(playerBaseList)) {
            return;
        }
        // Adapter and decoration are created together once per list view; adding the decoration on
        // every bind would stack the offsets again and again.
        if (playerListView.getAdapter() == null) {
            playerAdapter = new RecommendPlayerAdapter(context, R.layout.ktv_dynamic_item_recommend_user_info, playerBaseList);
            playerAdapter.setCardId(extra.getCardId());
            playerListView.setAdapter(playerAdapter);
            playerListView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Computed once when the decoration is made; every item gets this 10dp gap on its
                // right.
                int rightPadding = DeviceInfoUtils.dpToPx(AppState.getContext(), 10F);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(outRect, view, parent, state, this, 212506391965725L).isSupported) {
                        return;
                    }
                    outRect.right = rightPadding;
                    int position = parent.getChildPosition(view);
                    // Only the first item gets a 52dp left inset, which indents the row's start;
                    // other items keep a zero left offset.
                    if (position == 0) {
                        outRect.left = DeviceInfoUtils.dpToPx(AppState.getContext(), 52F);
                    }
                }
            });
        }
        if (playerAdapter != null) {
            // Example: with pendingPosition 3 and pendingIndex 1, binding row 3 marks its second
            // player playing, while binding row 5 gets -1.
            playerAdapter.playingIndex = pendingPosition == position ? pendingIndex : -1;
            playerAdapter.setItems(playerBaseList);
            // convert passes cardPosition to OpenPlayerClickListener so openPlayerPage can look
            // the card's EventInfo up by feed position.
            playerAdapter.cardPosition = position;
        }
    }

    /**
     * refresh Target Item
     */
    public void refreshItem(int position, ViewHolder holder, EventInfo info) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(position, holder, info, this, 212291643597851L).isSupported) {
            return;
        }
        updateItemState(position, info);
    }


    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 212330298304028L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{R.id.ktv_dynamic_recommend_layout, R.id.ktv_dynamic_line, R.id.ktv_dyanmic_recommend_txt_more, R.id.ktv_dyanmic_recommend_list_view};
    }

    @Override
    public void onItemClick(View v, int position) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(v, position, this, 212321708369434L).isSupported) {
            return;
        }
        if (this.listView != null && this.dataSource != null) {
            AccessibilityHelper.setFocusPosition(dataSource, getHeaderCount() + position, v.getId());
        }

        if (v.getId() == R.id.ktv_dyanmic_recommend_txt_more || v.getId() == R.id.ktv_dynamic_recommend_layout) {
            // Only the add-friend trace and page open run inside LoginGuard's runnable; the
            // analytics event below sits outside it and fires whenever the row has extra data.
            LoginGuard.checkAndRun(context, "DymaticRecommendItemDelegate.onItemClickHandler",
                    new Runnable() {
                        @Override
                        public void run() {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.KTV_DYNAMIC_RECOMMEND_MORE).setFo("唱-关注动态-你可能感兴趣的人"));
                            TopFragmentProvider.openKtvAddFriend();
                        }
                    });
            EventInfo eventInfo = (EventInfo) this.dataSource.getItemAt(position);
            if (eventInfo == null || eventInfo.getExtra() == null) {
                return;
            }
            EventReporter.onEvent(context, "ktv_dynamic_card_suggestedFollows_more_click");
        }
    }

    @Override
    public void openPlayerPage(long userId, int arrPosition) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(userId, arrPosition, this, 212347478173720L).isSupported) {
            return;
        }
        EventInfo eventInfo = (EventInfo) this.dataSource.getItemAt(arrPosition);
        if (eventInfo == null || eventInfo.getExtra() == null) return;
        List<DynamicRecommendPlayer> playerBaseList = eventInfo.getExtra().getPlayerBaseList();
        int source = 0;
        if (!CollectionUtil.isEmpty(playerBaseList)) {
            for (int i = 0; i < playerBaseList.size(); i++) {
                // Example: players with ids 7 and 9 and sources 2 and 5; userId 9 gives source 5,
                // so the event value is "5".
                if (playerBaseList.get(i) != null && playerBaseList.get(i).getPlayer() != null && playerBaseList.get(i).getPlayer().getPlayerId() == userId) {
                    source = playerBaseList.get(i).getSource();
                    break;
                }
            }
        }
        EventReporter.onEvent(context, "ktv_dynamic_card_suggestedFollows_portrait_click", String.valueOf(source));
        // The zone page opens even when no matching player was found.
        FragmentStartHelper.startZoneHomeFragment(userId);
    }

    /**
     * 重置之前状态
     */
    @Override
    public void onSongChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212304528499742L).isSupported) {
            return;
        }
        resetPending();
    }


    /**
     * Does nothing while no opus is current or the feed is empty, so the pause marks stay as they
     * are.
     */
    public void syncPlayingState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 212356068108314L).isSupported) {
            return;
        }
        if (this.globalPlayDelegate == null || this.globalPlayDelegate.getCurrentOpus() == null) {
            return;
        }
        if (CollectionUtil.isEmpty(this.dataSource.getItems())) {
            return;
        }
        // updatePlayingItems recomputes the pending markers before they are read below.
        updatePlayingItems();
        // A row at position 0 takes the else branch, so every card's mark is cleared instead of
        // one row being updated.
        if (pendingPosition > 0) {
            ViewHolder holder = getViewHolder(pendingPosition);
            if (holder == null) {
                return;
            }
            HScrollFixRecyclerView playerListView = holder.getView(R.id.ktv_dyanmic_recommend_list_view);
            if (playerListView == null || playerListView.getAdapter() == null) {
                return;
            }
            if (playerListView.getAdapter() instanceof RecommendPlayerAdapter) {
                ((RecommendPlayerAdapter) (playerListView.getAdapter())).playingIndex = pendingIndex;
                ((RecommendPlayerAdapter) (playerListView.getAdapter())).notifyDataSetChanged();
            }
        } else {
            refreshPlayingItems();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo info) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, info, this, 212326003336731L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Inflating with a null root means the layout's root LayoutParams are not applied here.
        return inflater.inflate(R.layout.ktv_dynamic_item_recommend_layout, null);
    }

    /**
     * Binds one recommended player per item; playingIndex picks the item showing pause, cardId
     * goes to every follow button, and cardPosition is the feed row this list belongs to.
     */
    private class RecommendPlayerAdapter extends InflatingItemAdapter<DynamicRecommendPlayer> {
        int playingIndex;
        /**
         * One drawable serves as background for every card of this adapter, so the color and
         * stroke set in convert apply to all of them.
         */
        GradientDrawable roundBackground;
        int cardId;
        int cardPosition;

        public RecommendPlayerAdapter(Context context, int resId, List<DynamicRecommendPlayer> mDatas) {
            super(context, resId, mDatas);
            roundBackground = new GradientDrawable();
            // Cards get 4dp rounded corners.
            roundBackground.setCornerRadius(DeviceInfoUtils.dpToPx(AppState.getContext(), 4F));
        }

        public void setCardId(int cardId) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(cardId, this, 213154932037148L).isSupported) {
                return;
            }
            this.cardId = cardId;
        }

        @Override
        public void convert(SparseViewHolder viewHolder, final DynamicRecommendPlayer info, final int position) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(viewHolder, info, position, this, 213150637069851L).isSupported) {
                return;
            }
            // Items without player data are left as bound before, since nothing here resets their
            // views.
            if (info == null || info.getPlayer() == null) {
                return;
            }

            View headIcon = viewHolder.findView(R.id.ktv_dyanmic_recommend_img_head);
            TextView userNameText = (TextView) viewHolder.findView(R.id.ktv_dyanmic_recommend_txt_name);
            SkinSecondaryIconText recommendReasonText = (SkinSecondaryIconText) viewHolder.findView(R.id.ktv_dyanmic_recommend_txt_reason);
            View cardLayout = viewHolder.findView(R.id.ktv_dyanmic_recommend_layout);
            DymaticFollowButton followBtn = (DymaticFollowButton) viewHolder.findView(R.id.ktv_dyanmic_recommend_btn_follow);
            ImageView playBtn = (ImageView) viewHolder.findView(R.id.ktv_dyanmic_recommend_btn);
            View itemClickView = viewHolder.findView(R.id.ktv_dyanmic_recommend_click_layout);


            // Equal normal and pressed alpha keep the reason text at 0.6 opacity whether or not it
            // is pressed.
            recommendReasonText.setNormalAlpha(0.6f);
            recommendReasonText.setPressAlpha(0.6f);
            UserAuthInfoDelegate authDelegate = new UserAuthInfoDelegate(fragment, headIcon);
            // Avatars are drawn at 65dp by the auth info delegate bound to the head view.
            authDelegate.setHeadSize(DeviceInfoUtils.dpToPx(context, 65F));
            authDelegate.bindUserWithFlags(info.getPlayer(), false, true);


            // Avatar and card taps share this listener, which calls openPlayerPage with the player
            // id and the card's feed position.
            EventItemDelegate.OpenPlayerClickListener listener = new EventItemDelegate.OpenPlayerClickListener(DynamicRecommendItemDelegate.this, info.getPlayer().getPlayerId(), cardPosition);

            headIcon.setOnClickListener(listener);
            cardLayout.setOnClickListener(listener);

            // Colors are read from SkinManager on each bind so a skin change shows once items are
            // rebound.
            roundBackground.setColor(SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX));

            roundBackground.setStroke(DeviceInfoUtils.dpToPx(AppState.getContext(), 0.5f), SkinManager.getInstance().getColor(SkinColorKey.LINE));
            cardLayout.setBackgroundDrawable(roundBackground);
            userNameText.setText(RoomUserRemark.createRemark(info.getPlayer()).getRemark());
            // The follow button gets the player, its follow status, the card id and the
            // recommendation source.
            followBtn.bindFollow(info, info.getPlayer().getPlayerId());
            followBtn.setStatus(info.getStatus());
            followBtn.setCardId(cardId);
            followBtn.setSource(info.getSource());

            SpannableString spannable;
            if (!StringUtils2.isBlankOrNull("")) {
                // Four leading spaces give the image span, set over the first character, a
                // character to replace rather than reason text; the span is re-tinted with the
                // skin's secondary text color each time.
                spannable = new SpannableString("    " + info.getSourceContent());
                avatarDrawable.setColorFilter(new PorterDuffColorFilter(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT), PorterDuff.Mode.SRC_ATOP));
                spannable.setSpan(avatarDrawable, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable = new SpannableString(info.getSourceContent());
            }
            recommendReasonText.setGravity(Gravity.CENTER_HORIZONTAL);
            recommendReasonText.setText(spannable);

            // INVISIBLE rather than GONE keeps the play area's space, so cards with and without a
            // work keep the same layout.
            if (info.getOpusBaseInfo() == null) {
                itemClickView.setVisibility(View.INVISIBLE);
            } else {
                itemClickView.setVisibility(View.VISIBLE);
                // The player is stored as the view's tag so the shared click listener can read
                // which item was tapped.
                itemClickView.setTag(info);
                itemClickView.setOnClickListener(itemClickListener3);
                // Only the item whose index equals playingIndex shows pause; with -1 every item
                // shows play.
                if (playingIndex == position) {
                    playBtn.setImageResource(R.drawable.ktv_dyanmic_recommend_img_pause);
                } else {
                    playBtn.setImageResource(R.drawable.ktv_dyanmic_recommend_img_play);
                }
            }
        }

        /**
         * One listener serves every play area of this adapter and finds its player through the
         * view tag set in convert.
         */
        private View.OnClickListener itemClickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without network, without opus info or while isNotReady(true)
                // reports not ready.
                if (!SystemUtils.checkNetworkState(context)) return;
                DynamicRecommendPlayer info = (DynamicRecommendPlayer) v.getTag();
                if (info == null || info.getOpusBaseInfo() == null) {
                    return;
                }
                if (isNotReady(true)) {
                    return;
                }
                ImageView playBtn = (ImageView) v.findViewById(R.id.ktv_dyanmic_recommend_btn);
                EventReporter.onEvent(context, "ktv_dynamic_card_suggestedFollows_follow_play", String.valueOf(info.getSource()));
                if (matchesPlayingPlayer(info)) {
                    targetManager.getRecommendHelper();
                    throw null;
                } else {
                    OpusBaseInfo baseOpus = info.getOpusBaseInfo();
                    // The play is counted by opus id before the work is converted and handed on.
                    OpusPlayCount.countPlay(context, baseOpus.getOpusId());
                    KtvGenericOpus opus = KtvOpusConverter.toGenericOpus(baseOpus);
                    List<KtvGenericOpus> songList = new ArrayList<KtvGenericOpus>();
                    songList.add(opus);
                    // The work is passed to the global player as a one-item playlist.
                    globalPlayDelegate.setPlaylist(songList);
                }

            }
        };
    }


}
