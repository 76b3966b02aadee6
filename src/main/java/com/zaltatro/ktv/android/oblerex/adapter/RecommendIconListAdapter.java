/*
 * Turns a list of IconList.FriendList entries into RecyclerView rows: a header row with up to four
 * avatars, a tail row, and avatar rows whose badges, backgrounds and pulsing ring depend on the
 * entry type and on fromType. Each entry's getType value drives three things: the view type chosen
 * in getItemViewType, how onBindViewHolder fills the row, and which page onUserIconClicked opens
 * on tap. Binding also reports show events, gated by mShowExpand, while mLastEntranceP1 and
 * mExposeSet suppress repeat reports across rebinds. One shared ValueAnimator, created on the
 * first live row, drives ScaleAlphaUpdateListener instances that fade and scale each row's ring
 * and avatar. Most methods first call SwordProxy and, when the result isSupported, return early
 * (with its result where the method returns one) instead of running the body below.
 */
package com.zaltatro.ktv.android.oblerex.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltatro.android.netmusic.bills.widget.CircleImageView;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.oblerex.entity.IconList;
import com.zaltatro.ktv.android.oblerex.entity.OblerexInfoBi;
import com.zaltatro.ktv.ums.util.CommonUtil;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import jsonutil.JsonHelper;
import event.PlayOpusEvent;
import analytics.EventReporter;
import app.ktv.homestat.KtvHomeStats;
import app.context2.AppState;
import ktv.center.ClientInfo;

public class RecommendIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entry types stored in each FriendList; getType() is compared against these values in
     * binding, click routing and exposure reporting.
     */
    public static final  int TYPE_LIST_OBLEREX  = 0;
    public static final  int TYPE_LIST_OPUS   = 1;
    public static final  int TYPE_LIST_HEADER = 2;
    public static final  int TYPE_LIST_USER   = 3;
    public static final  int TYPE_LIST_USER_ONLINE   = 4;
    public static final  int TYPE_LIST_TAIL   = 5;
    /**
     * View types returned by getItemViewType and received by onCreateViewHolder; every entry type
     * other than header and tail maps to TYPE_ITEM.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_TAIL = 2;

    private Context mContext;
    /**
     * When true, binding reports the header and item show events; setShowExpand changes it for
     * later binds only.
     */
    private boolean mShowExpand = true;
    private List<IconList.FriendList> mIconList;
    /**
     * Last header id string reported, so the header show event fires only when the set of header
     * ids differs from the previous bind.
     */
    private String mLastEntranceP1 = "";
    private OnItemClickListener<IconList.FriendList> mItemViewClickListener;
    /**
     * Player ids whose first-show events were already sent; created lazily in traceExpose and not
     * cleared by any method of this class, so each player is reported once per adapter instance.
     */
    private HashSet<Long> mExposeSet;
    /**
     * Shared by all live rows; created on the first bind of a non-user item entry and set to
     * repeat without end.
     */
    public ValueAnimator valueAnimator;
    /**
     * In guide mode taps are ignored and the outer pulsing ring is hidden.
     */
    private boolean isGuide = false;
    /**
     * Selects layout and styling: 1 is checked by isFromKtvTab, 5 by isFromSongRoomTabV2 and 6 by
     * isFromSongRoomTabV3.
     */
    private int fromType;
    /**
     * Page tag sent along with most click and show events.
     */
    private String pageFromP2 = "";

    public RecommendIconListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list as given and rebinds every row; it must be called before RecyclerView asks
     * for getItemCount, which reads mIconList without a null check.
     */
    public void setData(List<IconList.FriendList> iconList) {
        // When SwordSwitches.switches2 is set and the proxy reports isSupported, the call ends
        // here and the list is left unchanged.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(iconList, this, 204204221595152L).isSupported) {
            return;
        }
        mIconList = iconList;
        notifyDataSetChanged();
    }

    public List<IconList.FriendList> getData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204208516562449L);
            if (result.isSupported) {
                return (List<IconList.FriendList>) result.result;
            }
        }
        return mIconList;
    }

    public void clear() {
        if (SwordSwitches.switches2 != null) {
            SwordProxy.proxy0Arg(this, 204195631660054L);
        }
    }


    @Override
    public int getItemCount() {
        return mIconList.size();
    }

    @Override
    public int getItemViewType(@IntRange(from = 0) int position) {
        // Maps entry type to view type, e.g. an entry of type 2 gives TYPE_HEADER (0), type 5
        // gives TYPE_TAIL (2), and types 0, 1, 3 and 4 give TYPE_ITEM (1).
        if (mIconList != null && mIconList.get(position).getType() == TYPE_LIST_HEADER) {
            return TYPE_HEADER;
        } else if (mIconList != null && mIconList.get(position).getType() == TYPE_LIST_TAIL) {
            return TYPE_TAIL;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @IntRange(from = 0) final int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(holder, position, this, 204217106497043L).isSupported) {
            return;
        }

        // Out-of-range positions and null entries return before the click listener is set, so the
        // holder keeps whatever listener an earlier bind gave it.
        if (mIconList == null || position < 0 || position >= mIconList.size()) {
            return;
        }
        final IconList.FriendList friendList = mIconList.get(position);
        if (friendList == null) {
            return;
        }
        switch (friendList.getType()) {
            case TYPE_LIST_HEADER:
                StringBuilder builder = new StringBuilder();
                if (holder instanceof HeaderViewHolder) {
                    // The holder has four image slots, so at most four avatars load; with six
                    // icons only the first four load and their ids are appended, e.g.
                    // "11#22#33#44#". The ids array is indexed alongside the icons and needs at
                    // least that many entries.
                    int length = friendList.getHeader_icon().length > 4 ? 4 : friendList.getHeader_icon().length;
                    for (int i = 0; i < length; i++) {
                        Glide.with(mContext)
                                .load(friendList.getHeader_icon()[i])
                                .placeholder(R.drawable.kg_default_user_head)
                                .dontAnimate()
                                .into(((HeaderViewHolder) holder).avatars[i]);

                        builder.append(friendList.getHeader_ids()[i]).append("#");
                    }
                }
                // The trailing '#' is dropped, so "11#22#" becomes "11#22"; if the holder was not
                // a HeaderViewHolder the string stays empty and matches the initial value, so no
                // event fires.
                if (mShowExpand) {
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }

                    String curP1 = builder.toString();
                    if (!curP1.equals(mLastEntranceP1)) {
                        mLastEntranceP1 = curP1;
                        EventReporter.onEvent(mContext, "ktv_dynamics_entrance_show", mLastEntranceP1);
                    }
                }
                break;
            default:
                // Avatar rows: user entries (types 3 and 4) show a plain avatar with the online
                // marker only for type 4, while opus and room entries show a status label and the
                // ring views.
                if (holder instanceof ItemViewHolder) {
                    final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                    viewHolder.nameView.setText(friendList.getNickname());
                    Glide.with(mContext).load(friendList.getHeadImg()).placeholder(R.drawable.kg_default_user_head).dontAnimate().into(viewHolder.avatarView);

                    if (friendList.getType() == TYPE_LIST_USER || friendList.getType() == TYPE_LIST_USER_ONLINE) {
                        viewHolder.liveStatusView.setVisibility(View.GONE);
                        viewHolder.onlineView.setVisibility(friendList.getType() == TYPE_LIST_USER_ONLINE ? View.VISIBLE : View.GONE);
                        viewHolder.liveAnimView.setVisibility(View.GONE);
                        viewHolder.liveAnimView1.setVisibility(View.GONE);

                        // Resets scale that the pulse animation may have left on this avatar when
                        // the holder was last bound as a live row.
                        viewHolder.avatarView.setScaleX(1);
                        viewHolder.avatarView.setScaleY(1);
                        viewHolder.avatarView.setScaleX(1);

                    } else {
                        viewHolder.liveStatusView.setVisibility(View.VISIBLE);

                        viewHolder.onlineView.setVisibility(View.GONE);
                        viewHolder.liveAnimView.setVisibility(View.VISIBLE);
                        viewHolder.liveAnimView1.setVisibility(View.VISIBLE);
                        // Type 1 is TYPE_LIST_OPUS, whose label is its tag and shows only when the
                        // tag is non-empty; other non-user types get the fixed label.
                        if (friendList.getType() == 1) {
                            viewHolder.liveStatusView.setText(friendList.getTag());
                            viewHolder.liveStatusView.setVisibility(TextUtils.isEmpty(friendList.getTag()) ? View.GONE : View.VISIBLE);
                        } else {
                            viewHolder.liveStatusView.setText("在歌房");
                            viewHolder.liveStatusView.setVisibility(View.VISIBLE);
                        }
                        // For fromType 5 or 6 the v2 backgrounds are used and the label is set
                        // again to the tag, replacing the fixed label from just above; opus
                        // entries take the opus variant, the rest the follow variant.
                        if (isFromSongRoomTabV2() || isFromSongRoomTabV3()) {
                            viewHolder.liveStatusView.setBackgroundResource(friendList.getType() == TYPE_LIST_OPUS ? R.drawable.kg_dynamic_opus_v2_bg : R.drawable.kg_dynamic_follow_v2_bg);
                            viewHolder.liveAnimView.setBackgroundResource(friendList.getType() == TYPE_LIST_OPUS ? R.drawable.recommend_icon_opus_view_v2_bg : R.drawable.recommend_icon_list_view_v2_bg);
                            viewHolder.liveAnimView1.setBackgroundResource(friendList.getType() == TYPE_LIST_OPUS ? R.drawable.recommend_icon_opus_view_v2_bg : R.drawable.recommend_icon_list_view_v2_bg);
                            viewHolder.liveStatusView.setText(friendList.getTag());
                            viewHolder.liveStatusView.setVisibility(TextUtils.isEmpty(friendList.getTag()) ? View.GONE : View.VISIBLE);
                        } else {
                            // Other fromType values give opus entries the blue backgrounds and
                            // room entries the default ones.
                            viewHolder.liveStatusView.setBackgroundResource(friendList.getType() == TYPE_LIST_OPUS ? R.drawable.kg_ktv_center_follow_live_bg_blue : R.drawable.kg_ktv_center_follow_live_bg_zi);
                            viewHolder.liveAnimView.setBackgroundResource(friendList.getType() == TYPE_LIST_OPUS ? R.drawable.recommend_ktv_icon_list_view_bg_blue : R.drawable.recommend_icon_list_view_bg);
                            viewHolder.liveAnimView1.setBackgroundResource(friendList.getType() == TYPE_LIST_OPUS ? R.drawable.recommend_ktv_icon_list_view_bg_blue : R.drawable.recommend_icon_list_view_bg);
                        }

                        // The one animator serves every row; each bind outside guide mode adds
                        // another update listener for this holder's views and calls start again.
                        if (valueAnimator == null) {
                            valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        }
                        if (!isGuide) {
                            viewHolder.liveAnimView.setVisibility(View.VISIBLE);
                            // Runs the 0 to 1 value over one second and restarts from 0 each time.
                            valueAnimator.setDuration(1000);
                            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            valueAnimator.addUpdateListener(new ScaleAlphaUpdateListener(viewHolder.liveAnimView, viewHolder.avatarView));
                            valueAnimator.start();
                        } else {
                            // Only the outer ring is hidden in guide mode; liveAnimView1 stays
                            // visible.
                            viewHolder.liveAnimView.setVisibility(View.GONE);
                        }
                    }
                    // For fromType 1 the avatar's content description joins the nickname with the
                    // label text, and adds nothing when the label is hidden.
                    if (isFromKtvTab()) {
                        String noticeText = "";
                        if (viewHolder.liveStatusView.getVisibility() == View.VISIBLE) {
                            noticeText = viewHolder.liveStatusView.getText().toString();
                        }
                        viewHolder.avatarView.setContentDescription(friendList.getNickname() + noticeText);
                    }
                }
                // Exposure is traced for every non-header entry that reaches this branch, tail
                // entries included, using the entry's player id and room id.
                if (mShowExpand) {
                    traceExpose(position, friendList.getPlayerId(), friendList.getRoomId());
                }
        }
        // The listener captures this bind's entry and position, so a tap acts on what was bound
        // until the next rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped in guide mode and whenever CommonUtil.isThrottled() returns
                // true.
                if (isGuide || CommonUtil.isThrottled()) {
                    return;
                }
                onUserIconClicked(friendList, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, @IntRange(from = 0) int position) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(viewGroup, position, this, 204212811529746L);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
        }
        // Rows are inflated without a parent, so the root layout params from each XML file are not
        // applied.
        if (position == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommend_ktv_icon_header_item, null));
        } else if (position == TYPE_TAIL) {
            return new TailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ktv_song_room_tail_item, null));
        } else {

            // Item layout: fromType 1 gives recommend_b_icon_list_item, 5 or 6 gives
            // recommend_icon_list_item_v2, and any other value gives recommend_icon_list_item.
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(fromType == 1 ? R.layout.recommend_b_icon_list_item : (fromType != 5 && fromType != 6) ? R.layout.recommend_icon_list_item : R.layout.recommend_icon_list_item_v2, null));
        }

    }

    /**
     * Routes a tap by entry type: header and tail open follow pages, the two user types open the
     * user zone, opus opens the player, and any other type opens the room page, each reporting its
     * own click events.
     */
    public void onUserIconClicked(@Nullable IconList.FriendList list, @IntRange(from = 0) int position) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(list, position, this, 204229991398934L).isSupported) {
            return;
        }
        AbsFrameworkFragment absFrameworkFragment = TopFragmentProvider.getCurrentFragment();
        // Needs both a non-null entry and a current top fragment, and does nothing when
        // SystemUtils.checkNetworkState returns false.
        if (list == null || absFrameworkFragment == null) {
            return;
        }
        if (!SystemUtils.checkNetworkState(mContext)) {
            return;
        }
        // The friend click stat goes out for user, opus and room entries only.
        if (list.getType() != TYPE_LIST_HEADER && list.getType() != TYPE_LIST_TAIL) {
            KtvHomeStats.Companion.onFriendClick(list, pageFromP2);
        }
        if (list.getType() == TYPE_LIST_HEADER) {
            try {
                // The page class is looked up by name at runtime; if the lookup fails, the
                // exception is reported and nothing opens.
                Class<? extends androidx.fragment.app.Fragment> pageClass = Class.forName("com.zaltatro.android.musiccircle.fragment.FollowDynamicUserMainFragment").asSubclass(androidx.fragment.app.Fragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("FROM_SOURCE", "from_source_chang_zone");
                // FROM is 1 for fromType 1 and 2 for any other value.
                bundle.putInt("FROM", isFromKtvTab() ? 1 : 2);
                TopFragmentProvider.openFragmentSingleTop(pageClass, bundle);
                EventReporter.onEvent(mContext, "singer_friends_entrance_click", "1");
                EventReporter.onEvent(AppState.getContext(), "ktv_centerb_top_entrance_click", "-2", pageFromP2);
            } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
            }
        } else if (list.getType() == TYPE_LIST_USER) {
            // Both user types open the same user zone with jump arguments 2 and 3; only the
            // reported click type differs, "3" versus "4".
            FragmentStartHelper.startUserZoneFragmentWithJumpType(list.getPlayerId(), 2, 3);
            EventReporter.onEvent(mContext, "ktv_friend_entrance_click", "3", "" + list.getPlayerId(), pageFromP2);
        } else if (list.getType() == TYPE_LIST_USER_ONLINE) {
            FragmentStartHelper.startUserZoneFragmentWithJumpType(list.getPlayerId(), 2, 3);
            EventReporter.onEvent(mContext, "ktv_friend_entrance_click", "4", "" + list.getPlayerId(), pageFromP2);
        } else if (list.getType() == TYPE_LIST_OPUS) {
            try {
                Class<? extends androidx.fragment.app.Fragment> pageClass = Class.forName("com.zaltatro.ktv.android.playopus.PlayOpusFragment").asSubclass(androidx.fragment.app.Fragment.class);
                Bundle bundle = new Bundle();
                bundle.putLong("PLAY_OPUS_ID_KEY", list.getOpusId());
                bundle.putLong("PLAY_OPUS_PLAYER_ID_KEY", list.getPlayerId());
                // The source page is "32" for fromType 1 and "31" otherwise.
                bundle.putString("PLAY_OPUS_SOURCE_PAGE", isFromKtvTab() ? "32" : "31");
                TopFragmentProvider.openFragment(pageClass, bundle);
                EventReporter.onEvent(mContext, "ktv_friend_entrance_click", "2", "" + list.getPlayerId(), pageFromP2);

                // After the player opens, the entry becomes a user entry: status 1 gives
                // TYPE_LIST_USER_ONLINE and any other status TYPE_LIST_USER, so the next rebind
                // drops the opus label and ring.
                list.setType(list.getStatus() != 1 ? TYPE_LIST_USER : TYPE_LIST_USER_ONLINE);
                notifyDataSetChanged();
                // Posted on the default EventBus with this adapter's fromType plus the opus and
                // player ids.
                PlayOpusEvent playOpusEvent = new PlayOpusEvent(true);
                playOpusEvent.setFromType(fromType);
                playOpusEvent.setOpusId(list.getOpusId());
                playOpusEvent.setPlayerId(list.getPlayerId());
                playOpusEvent.setPlayType(1);
                playOpusEvent.setSource(3);
                EventBus.getDefault().post(playOpusEvent);
            } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
            }

        } else if (list.getType() == TYPE_LIST_TAIL) {
            try {
                Class<? extends androidx.fragment.app.Fragment> pageClass = Class.forName("com.zaltatro.android.musiccircle.fragment.KtvFollowFriendFragment").asSubclass(androidx.fragment.app.Fragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("FROM_SOURCE", "from_source_chang_zone");
                bundle.putInt("FROM", isFromKtvTab() ? 1 : 2);
                TopFragmentProvider.openFragmentSingleTop(pageClass, bundle);
            } catch (ClassNotFoundException e) {
                DebugLog.reportException(e);
            }
        } else {
            // Room entries get an extra top-list click event for fromType 6.
            if (isFromSongRoomTabV3()) {
                EventReporter.onEvent(mContext, "hmchang_oblerex_toplist_rm_click", "", "", "", getP3(position, list.getRoomId()));
            }
            EventReporter.onEvent(mContext, "ktv_friend_entrance_click", "1", "" + list.getPlayerId(), pageFromP2);
            EventReporter.onEvent(absFrameworkFragment.getActivity(), "ktv_friend_entrance_item_click", "", "", String.valueOf(ClientInfo.getInstance().getState()), "", list.getRoomId());
            OblerexInfoBi idata = new OblerexInfoBi();
            // rm_idx is the position as a string, e.g. "3"; the object's JSON is escaped before
            // being reported with the room id.
            idata.rm_idx = position + "";
            idata.source = "60";
            EventReporter.onEvent(AppState.getContext(), "ktv_room_listpg_click", "", "", "", CommonUtil.escapeJson(new Gson().toJson(idata)), String.valueOf(list.getRoomId()));
            // A room id that fails to parse becomes 0 before the room page opens; the source type
            // is "150" for fromType 5 or 6 and "60" otherwise.
            FragmentStartHelper.startObleRexFragment(absFrameworkFragment.getActivity(), StringUtils2.parseLong(list.getRoomId(), 0L), getSourceType());

        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        View container;
        KGUIImageView[] avatars = new KGUIImageView[4];

        public HeaderViewHolder(View itemView) {
            super(itemView);
            container = ViewUtils.findView(itemView, R.id.container);
            View avatar = ViewUtils.findView(itemView, R.id.avatar1);
            // Slots are filled only when avatar1 is a KGUIImageView; otherwise all four stay null.
            if (avatar instanceof KGUIImageView) {
                avatars[0] = (KGUIImageView) avatar;
                avatars[1] = (KGUIImageView) ViewUtils.findView(itemView, R.id.avatar2);
                avatars[2] = (KGUIImageView) ViewUtils.findView(itemView, R.id.avatar3);
                avatars[3] = (KGUIImageView) ViewUtils.findView(itemView, R.id.avatar4);
            }
        }
    }

    /**
     * Both liveAnimView and liveAnimView1 get the ring background in binding, but only
     * liveAnimView is faded and scaled by the animator.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView nameView;
        CircleImageView avatarView;
        TextView liveStatusView;

        View liveAnimView;
        View liveAnimView1;
        View onlineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) ViewUtils.findView(itemView, R.id.name);
            avatarView = (CircleImageView) ViewUtils.findView(itemView, R.id.music_zone_follow_list_item_avatar);
            liveAnimView = ViewUtils.findView(itemView, R.id.star_live_anim_view);
            liveAnimView1 = ViewUtils.findView(itemView, R.id.star_live_anim_view1);
            container = ViewUtils.findView(itemView, R.id.container);
            liveStatusView = (TextView) ViewUtils.findView(itemView, R.id.kg_userinfo_follow_live_status);
            onlineView = ViewUtils.findView(itemView, R.id.star_online_view);
        }
    }

    /**
     * Tail rows keep their inflated content; binding only sets their click listener.
     */
    static class TailViewHolder extends RecyclerView.ViewHolder {
        public TailViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends first-show events once per player, and the room list show event on every bind with a
     * positive room id.
     */
    private void traceExpose(@IntRange(to = Long.MAX_VALUE) int position, @IntRange(to = Long.MAX_VALUE) long playerId, String roomId) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(position, playerId, roomId, this, 204221401464340L).isSupported) {
            return;
        }
        if (mExposeSet == null) {
            mExposeSet = new HashSet<>();
        }

        // Deduplication is by player id alone, so two entries for the same player share one
        // first-show report.
        if (!mExposeSet.contains(playerId)) {
            EventReporter.onEvent(mContext, "ktv_friend_entrance_item_show",
                    String.valueOf(playerId), String.valueOf(roomId));

            if (mIconList != null && position >= 0 && position < mIconList.size()) {
                IconList.FriendList friendInfo = mIconList.get(position);
                if (friendInfo != null) {
                    // Reported show code by entry type: opus "2", user "3", online user "4", and
                    // room or any other type "1".
                    switch (friendInfo.getType()) {
                        case TYPE_LIST_OPUS:
                            EventReporter.onEvent(mContext, "ktv_friend_entrance_new_show", "2", "" + playerId, pageFromP2);
                            break;
                        case TYPE_LIST_USER:
                            EventReporter.onEvent(mContext, "ktv_friend_entrance_new_show", "3", "" + playerId, pageFromP2);
                            break;
                        case TYPE_LIST_USER_ONLINE:
                            EventReporter.onEvent(mContext, "ktv_friend_entrance_new_show", "4", "" + playerId, pageFromP2);
                            break;
                        case TYPE_LIST_OBLEREX:
                        default:
                            EventReporter.onEvent(mContext, "ktv_friend_entrance_new_show", "1", "" + playerId, pageFromP2);
                            break;
                    }
                    KtvHomeStats.Companion.onFriendShow(friendInfo, pageFromP2);
                    if (isFromSongRoomTabV3()) {
                        EventReporter.onEvent(mContext, "hmchang_oblerex_toplist_rm_exp", "", "", "", getP3(position, roomId));
                    }
                }
            }

            mExposeSet.add(playerId);
        }

        // This sits outside the player check, so it fires on every bind, such as each time a row
        // scrolls back into view; room ids that parse to 0 or below are skipped.
        if (NumberParser.parseLongOrZero(roomId) > 0) {
            //上报房间大厅列表展示
            OblerexInfoBi idata = new OblerexInfoBi();
            idata.rm_idx = position + "";
            idata.source = "60";
            EventReporter.onEvent(AppState.getContext(), "ktv_room_listpg_show", "", "", "", CommonUtil.escapeJson(new Gson().toJson(idata)), roomId);

        }

    }

    /**
     * Affects only later binds; rows already bound keep the events they sent.
     */
    public void setShowExpand(boolean showExpand) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(showExpand, this, 204247171268626L).isSupported) {
            return;
        }
        mShowExpand = showExpand;
    }


    public void setOnItemClickListener(OnItemClickListener<IconList.FriendList> itemViewClickListener) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(itemViewClickListener, this, 204187041725460L).isSupported) {
            return;
        }
        mItemViewClickListener = itemViewClickListener;
    }

    public interface OnItemClickListener<T> {

    }

    /**
     * Read at each bind and each tap, so visible rows keep their current ring until they are
     * rebound.
     */
    public void setGuide(boolean guide) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(guide, this, 204191336692757L).isSupported) {
            return;
        }
        isGuide = guide;
    }

    /**
     * Drives two views from the animator's 0 to 1 value; holding them through weak references lets
     * views the list has dropped be collected while the shared animator keeps running.
     */
    public static class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final WeakReference<View> primaryRef;
        private final WeakReference<View> secondaryRef;

        public ScaleAlphaUpdateListener(View primary, View secondary) {
            primaryRef = new WeakReference<>(primary);
            secondaryRef = new WeakReference<>(secondary);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // View不可见时不更新
            if (primaryRef != null && primaryRef.get() != null) {
                if (primaryRef.get().getVisibility() == View.GONE) {
                    return;
                }
            }

            if (primaryRef != null && primaryRef.get() != null) {
                // The value is clamped to 0..1, and alpha falls as the ring grows: at 0.5 alpha is
                // 0.5 and scale 1.1, at 1.0 alpha is 0 and scale 1.2.
                float value = (float) animation.getAnimatedValue();
                value = Math.max(0f, value);
                value = Math.min(1f, value);
                applyAlpha(primaryRef.get(), 1 - value);
                applyScaleX(primaryRef.get(), 1 + value / 5);
                applyScaleY(primaryRef.get(), 1 + value / 5);
            }

            // Secondary reveal
            if (secondaryRef != null && secondaryRef.get() != null) {
                float value = (float) animation.getAnimatedValue();
                // 第一阶段：进度0到0.6，从原始大小缩小到0.92倍
                if (value >= 0f && value < 0.6f) {
                    float scaleFactor = 1.0f - value / 7.5f;  // 1.0 -> 0.92
                    applyScaleX(secondaryRef.get(), scaleFactor);
                    applyScaleY(secondaryRef.get(), scaleFactor);
                }
                // 第二阶段：进度0.6到1.0，从0.92倍放大到1.0倍
                else {
                    // At 0.6 the scale is 1 - 0.4*0.2 = 0.92 and at 0.8 it is 0.96, so the phases
                    // meet at 0.92 and the cycle returns to 1.0; this value is not clamped, so
                    // anything below 0 also lands here.
                    float scaleFactor = 1.0f - (1.0f - value) * 0.2f;  // 0.92 -> 1.0
                    applyScaleX(secondaryRef.get(), scaleFactor);
                    applyScaleY(secondaryRef.get(), scaleFactor);
                }
            }
        }

        private void applyScaleX(View view,
                @FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float s) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, s, this, 204161271921174L).isSupported) {
                return;
            }
            // The range test also rejects NaN and infinities, since each fails one of the two
            // comparisons.
            if (view != null && s >= -Float.MAX_VALUE && s <= Float.MAX_VALUE) {
                view.setScaleX(s);
            }
        }

        private void applyScaleY(View view,
                @FloatRange(from = -Float.MAX_VALUE, to = Float.MAX_VALUE) float s) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, s, this, 204165566888471L).isSupported) {
                return;
            }
            if (view != null && s >= -Float.MAX_VALUE && s <= Float.MAX_VALUE) {
                view.setScaleY(s);
            }
        }

        private void applyAlpha(View view, @FloatRange(from = 0f, to = 1f) float a) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(view, a, this, 204156976953877L).isSupported) {
                return;
            }
            if (view != null) {
                view.setAlpha(a);
            }
        }
    }


    /**
     * Builds the p3 JSON for top-list events, e.g. position 2 and room "123" give rn "2" and
     * roomid "123", both stored as strings.
     */
    private String getP3(int position, String rid) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(position, rid, this, 204225696431637L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject p3 = new JSONObject();
        JsonHelper.put(p3, "rn", position + "");
        JsonHelper.put(p3, "roomid", rid);
        return JsonHelper.toJsonString(p3);
    }

    private boolean isFromKtvTab() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204251466235923L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return fromType == 1;
    }

    private boolean isFromSongRoomTabV2() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204255761203220L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return fromType == 5;
    }


    private boolean isFromSongRoomTabV3() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204260056170517L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return fromType == 6;
    }

    public void setFromType(@DontCheck int fromType) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fromType, this, 204238581334032L).isSupported) {
            return;
        }
        this.fromType = fromType;
    }

    /**
     * Stays null until a non-user item row has been bound, whether or not guide mode is on.
     */
    public ValueAnimator getValueAnimator() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204182746758163L);
            if (result.isSupported) {
                return (ValueAnimator) result.result;
            }
        }
        return valueAnimator;
    }

    /**
     * 恢复动画
     */
    public void resumeAnimation() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 204199926627351L).isSupported) {
            return;
        }
        // 通知数据变化以重新绑定视图
        notifyDataSetChanged();
    }

    /**
     * Stored as given and sent as the page field of later events.
     */
    public void setPageFromP2(String from){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(from, this, 204242876301329L).isSupported) {
            return;
        }
        pageFromP2 = from;
    }

    private String getSourceType(){
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204234286366231L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // fromType 6 and 5 both give "150"; every other value gives "60".
        return  isFromSongRoomTabV3() ?"150":isFromSongRoomTabV2() ? "150" : "60";
    }

}
