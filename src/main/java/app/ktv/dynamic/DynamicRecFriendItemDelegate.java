/*
 * Binds a feed row that shows a horizontal strip of recommended users, optionally led by one
 * invite card. bindView drops users who already appear as event authors in the outer feed and lets
 * resolveRecommendType decide whether an invite card of type 1 or 2 goes first. It then fills or
 * reuses the inner RecFriendAdapter, attaches a data observer that schedules a visibility check,
 * and sends a card-show stat guarded by the static statReported flag. Scrolls and that check push
 * the first and last visible card positions to a FeedHelper. clickedPosition and clickedItemIndex
 * mark the row and card holding the playing opus, and reach the adapter as expandedPos.
 */
package app.ktv.dynamic;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.widget.SkinDrawableTextView;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.userCenter.OnDelCallback;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.event.DynamicExtra;
import com.zaltatro.dto.sing.event.DynamicRecFriendObject;
import com.zaltatro.dto.sing.event.DynamicRecommendPlayer;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.entity.FriendConfigBean;
import com.zaltatro.ktv.android.common.entity.OpusPlayCount;
import com.zaltatro.ktv.android.common.util.FeedHelper;
import com.zaltatro.ktv.android.common.util.FragmentStartHelper;
import com.zaltatro.ktv.android.common.util.KtvOpusConverter;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.widget.DymaticFollowButton;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.delegate.IRecommendFriendListUtils;
import com.zaltatro.ktv.delegate.UserAuthInfoDelegate;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import ktv.dynamic.adapter.KtvBaseListAdapter;
import ktv.dynamic.adapter.ViewHolder;
import authinfo.AuthInfo;
import app.ktv.friend.FriendConfigHolder;
import contact.FollowCache;
import analytics.EventReporter;
import ktv.host.JumpToKuGouHelperLoader;
import app.util8.H5PageLauncher;
import app.util8.StringUtils2;
import login.LoginGuard;
import nightmode.NightModeUtils;
import app.realtime.ConfigManager2;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class DynamicRecFriendItemDelegate extends DynamicKtvOpusBaseDelegate {
    /**
     * Inner list of the row bound most recently; each bindView overwrites it, so scheduleRefresh
     * and its delayed task act on that row's list.
     */
    private HScrollFixRecyclerView recyclerView;
    /**
     * Created only when an inner list has no adapter yet; later binds swap its friend list instead
     * of making a new one, and the scroll listener reads this field rather than the list's own
     * adapter.
     */
    private RecFriendAdapter adapter;
    /**
     * Stays null when the helper loader returns nothing; the upload button of a type-2 invite card
     * checks for that before calling release.
     */
    private IRecommendFriendListUtils friendListUtils = null;
    private FeedHelper feedHelper;

    /**
     * Outer row index holding the selected opus, or -1 for none; bindView passes clickedItemIndex
     * on to a row's adapter only when that row's position equals this value.
     */
    private int clickedPosition;
    /**
     * Card index within that row's inner list, -1 when nothing is selected.
     */
    private int clickedItemIndex;

    /**
     * Cleared at the start of applyPendingSelection; if it is still false at the end, both
     * selection fields are reset to -1.
     */
    private boolean hasPendingSelection = false;

    /**
     * Tracks whether dataObserver is attached, because RecyclerView.Adapter throws
     * IllegalStateException when an observer is registered twice or when one that isn't registered
     * is unregistered.
     */
    private boolean observerRegistered = false;
    private RecyclerView.AdapterDataObserver dataObserver;

    // 统计是否已上报（只上报一次）
    public static boolean statReported;

    // 用于跟踪已经上报过的 playerId
    private HashSet<Long> reportedPlayerIds = new HashSet<>();

    /**
     * Built once by scheduleRefresh and reused; it reads the recyclerView field when it runs, not
     * when it was posted.
     */
    private Runnable scrollCheckTask;


    /**
     * listView is kept from the caller; friendListUtils is created through the loaded helper with
     * the feed source label, and only when the loader returns a helper.
     */
    public DynamicRecFriendItemDelegate(KtvBaseFragment fragment,
            KtvBaseListAdapter adapter, int viewType, KtvPullToRefreshListView listView) {
        super(fragment, adapter, viewType);
        this.listView = listView;

        if (JumpToKuGouHelperLoader.loadHelper() != null) {
            friendListUtils = JumpToKuGouHelperLoader.loadHelper().createRecommendFriendListUtils(fragment, "唱-关注信息流");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo data) {
        // When the proxy hook exists and reports the call as supported, its result replaces the
        // body below; the same guard opens most methods in these files.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(inflater, data, this, 212420492618777L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // A null parent inflates the item without attaching it and without taking layout params
        // from a parent.
        return inflater.inflate(R.layout.ktv_dynamic_item_recommend_layout, null);
    }

    /**
     * Returns 0 for no invite card, 1 for the auth-info card or 2 for the contact-upload card. The
     * contact card is a candidate only when the config string contains "c" and either contact
     * permission is missing, or it is granted, friendConfig exists, the follow cache hasn't loaded
     * for the current user and no friend matches addrRecommendType. The auth card is a candidate
     * when pending auth info exists with a state other than 3 or 9.
     */
    private int resolveRecommendType(DynamicExtra dynamicExtra,
            List<DynamicRecFriendObject> friends) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(dynamicExtra, friends, this, 212429082553371L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int showContactItem = 0;
        FriendConfigBean friendConfig = FriendConfigHolder.getInstance().getFriendConfig();

        boolean isReadContactGranted = KGPermission.hasPermissions(
                AppState.getContext(), "android.permission.READ_CONTACTS");

        boolean followed = FollowCache.getInstance().hasLoaded(CommonEnvManager.getUserId());
        String config2 = ConfigManager2.getInstance()
                .getString(CommonConfigKeys.showUploadContactItem);
        // An empty config or one without "c" leaves the contact card off; with permission granted,
        // a loaded follow cache or a null friendConfig also leaves it off.
        if (!TextUtils.isEmpty(config2) && config2.contains("c")) {
            if (isReadContactGranted) {
                if (!followed && friendConfig != null) {
                    for (DynamicRecFriendObject check : friends) {
                        if (friendConfig.isMatch(friendConfig.addrRecommendType,
                                check.getRecommendType())) {
                            // Returning here skips the auth-info check as well, so no invite card
                            // is shown at all when any listed friend already matches the contact
                            // recommend type.
                            return 0;
                        }
                    }
                    showContactItem = 1;
                }
            } else {
                showContactItem = 1;
            }
        }
        boolean isContactAuthMode2 = showContactItem == 1;

        AuthInfo pendingInfo = FriendConfigHolder.getInstance().getPendingInfo();
        boolean isQqAuthMode2 = pendingInfo != null
                && (pendingInfo.getState() != 3 && pendingInfo.getState() != 9);
        // 两者都需要展示时，按配置只展示其中一个
        if (isQqAuthMode2 && isContactAuthMode2) {
            // With both candidates, qqOrContact equal to 2 keeps the auth card and anything else,
            // including a null friendConfig, keeps the contact card. Example: permission missing,
            // config "c", pending state 1 and qqOrContact 0 give 2.
            if (friendConfig != null && friendConfig.qqOrContact == 2) {
                isContactAuthMode2 = false;
            } else {
                isQqAuthMode2 = false;
            }
        }

        if (isQqAuthMode2) {
            return 1;
        } else if (isContactAuthMode2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Removes, from the list passed in, each friend whose player id equals an event player's id in
     * the outer data source, then returns that same list; returns null when either list is empty,
     * which makes bindView stop before binding the strip. Each outer item removes at most one
     * friend, so friend ids [5, 7, 5] with one outer event by player 5 give [7, 5].
     */
    private List<DynamicRecFriendObject> filterOutEventPlayers(List<DynamicRecFriendObject> friends) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(friends, this, 212467737259548L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (CollectionUtil.isEmpty(friends)) {
            return null;
        }
        List items = dataSource.getItems();
        if (CollectionUtil.isEmpty(items)) {
            return null;
        }
        // 去掉列表中已有动态的用户
        for (int i = 0; i < items.size(); i++) {
            EventInfo item = (EventInfo) items.get(i);
            if (item != null && item.getEventPlayer() != null) {
                Iterator<DynamicRecFriendObject> iterator = friends.iterator();
                while (iterator.hasNext()) {
                    DynamicRecFriendObject friend = iterator.next();
                    if (friend.getPlayerId() == item.getEventPlayer().getPlayerId()) {
                        // The break right after the removal keeps the iterator from advancing over
                        // the changed list.
                        friends.remove(friend);
                        break;
                    }
                }
            }
        }
        return friends;
    }

    /**
     * Order matters: selection fields are refreshed first, then the friend list is filtered and
     * its leading invite slot rebuilt, and only then is the inner adapter created or updated, so
     * expandedPos reads current selection values.
     */
    @Override
    public void bindView(final ViewHolder viewHolder, final EventInfo data, final int position) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(viewHolder, data, position, this, 212433377520668L).isSupported) {
            return;
        }
        // A row without an extra returns before any view is touched, leaving whatever a recycled
        // view last showed.
        if (data == null || data.getExtra() == null) {
            return;
        }
        ((View) viewHolder.getView(R.id.ktv_dynamic_line)).setVisibility(View.GONE);

        updateSelectionAt(position, viewHolder, data);

        // Each bind makes a listener tied to this row's position; onItemClick receives that
        // position for the more button, header area and help icon.
        EventItemDelegate.ItemClickListener itemClickListener =
                new EventItemDelegate.ItemClickListener(this, position);

        SkinDrawableTextView moreBtn = (SkinDrawableTextView) viewHolder.getView(
                R.id.ktv_dyanmic_recommend_txt_more);
        if (moreBtn != null) {
            moreBtn.setOnClickListener(itemClickListener);
            moreBtn.setUseProFilter(true);
            moreBtn.setmDrawableColorType(SkinColorKey.BASIC_ALPHA_WIDGET);
        }
        View playBtn = (View) viewHolder.getView(
                R.id.ktv_dynamic_recommend_layout);
        if (playBtn != null) {
            playBtn.setOnClickListener(itemClickListener);
        }
        View faqBtn = (View) viewHolder.getView(
                R.id.ktv_dynamic_rec_title_help);
        if (faqBtn != null) {
            faqBtn.setOnClickListener(itemClickListener);
        }

        recyclerView = (HScrollFixRecyclerView) viewHolder
                .getView(R.id.ktv_dyanmic_recommend_list_view);

        recyclerView.setDisallowIntercept(true);
        // A recycled row view keeps its layout manager, so one is made only the first time.
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }

        final DynamicExtra mExtra = data.getExtra();


        List<DynamicRecFriendObject> friends = filterOutEventPlayers(
                mExtra.getEventRecommendFriends());

        DebugLog.logDebugPair("DynamicRecFriendItemDelegate",
                "DynamicRecFriendItemDelegate::renderView() called with: viewHolder = ["
                        + viewHolder + "], data = [" + data + "], position = [" + position + "]");

        // Only index 0 can hold an invite card. A leading type 1 or 2 item left by an earlier bind
        // of the same list is dropped first, so repeated binds don't stack cards. Example: [type
        // 1, A, B] with needShowType 2 becomes [type 2, A, B]; with 0 it becomes [A, B].
        if (friends != null && friends.size() > 0) {
            int needShowType = resolveRecommendType(mExtra, friends);

            if (needShowType != 0) {
                if (friends.get(0).getType() == 1 ||
                        friends.get(0).getType() == 2) {
                    friends.remove(0);
                }
                DynamicRecFriendObject specialItem = new DynamicRecFriendObject(
                        needShowType);
                friends.add(0, specialItem);
            } else {
                if (friends.get(0).getType() == 1 ||
                        friends.get(0).getType() == 2) {
                    friends.remove(0);
                }
            }
        }
        // A list holding only an invite card is empty after removal when needShowType is 0; the
        // row then keeps the adapter's previous list.
        if (CollectionUtil.isEmpty(friends)) {
            return;
        }
        // Decoration and scroll listener are added only together with the first adapter of a row
        // view, so a reused view doesn't collect duplicates; cardId is also fixed here and later
        // binds keep it.
        if (recyclerView.getAdapter() == null) {
            adapter = new RecFriendAdapter(context,
                    R.layout.ktv_dynamic_item_rec_friend_info, friends);
            adapter.setCardId(mExtra.getCardId());
            recyclerView.setAdapter(adapter);

            // Each card gets a 10dp gap on its right, and the first card also gets a 52dp left
            // inset.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                int rightPadding = DeviceInfoUtils.dpToPx(AppState.getContext(), 10.0F);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                        RecyclerView.State state) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(outRect, view, parent, state,
                            this, 212098370066462L).isSupported) {
                        return;
                    }
                    outRect.right = rightPadding;
                    if (parent.getChildPosition(view) == 0) {
                        outRect.left = DeviceInfoUtils.dpToPx(AppState.getContext(), 52.0F);
                    }
                }
            });
            recyclerView.addOnScrollListener(scrollListener);
        }
        if (adapter != null) {
            // Example: clickedPosition 4 and clickedItemIndex 2 give expandedPos 2 when binding
            // row 4 and -1 for row 5, so only the selected row shows a checked play button.
            adapter.expandedPos = clickedPosition == position ? clickedItemIndex : -1;
            adapter.setFriends(friends);
            adapter.clickedPos = position;
            // The observer is made once per delegate; both whole-list changes and removals
            // schedule a delayed visibility check so exposure positions are recomputed after the
            // list changes.
            if (dataObserver == null) {
                dataObserver = new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        if (SwordSwitches.switches3 != null &&
                                SwordProxy.proxy0Arg(this, 213322435764251L).isSupported) {
                            return;
                        }
                        scheduleRefresh();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        if (SwordSwitches.switches3 != null &&
                                SwordProxy.proxy2Arg(positionStart, itemCount, this, 213326730731548L)
                                        .isSupported) {
                            return;
                        }
                        scheduleRefresh();
                    }
                };
            } else {
                // On later binds the observer is detached here and reattached below, since
                // registering it while attached would throw; the flag keeps the unregister from
                // running when it isn't attached.
                try {
                    if (observerRegistered) {
                        observerRegistered = false;
                        adapter.unregisterAdapterDataObserver(dataObserver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            adapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;

            // 在绑定视图完成后进行统计上报（只上报一次）
            if (!statReported) {
                statReported = true;
                FunctionTraceTask task =
                        new WidgetTraceTask(EasyTraceKeys.REC_FRIEND_CARD_SHOW);
                // 检查通讯录权限
                boolean isReadContactGranted = PermissionHandler.hasReadContactsPermission(
                        AppState.getContext());
                boolean sayHelloEnabled = CommonSettingPrefs.getInstance().isRecommendSwitchOn();
                // 设置svar字段
                task.setSvar1(isReadContactGranted ? "打开" : "关闭"); // 通讯录权限状态
                task.setSvar2(sayHelloEnabled ? "打开" : "关闭");
                task.setFo("唱-关注tab信息流");
                int[] typeCounts = countByRecommendType(friends);
                task.setIvar1(typeCounts[0] + "");
                task.setIvar2(typeCounts[1] + "");
                task.setIvar3(typeCounts[2] + "");

                if (task.getmItem() != null) {
                    task.getmItem().setType("唱-关注tab信息流");
                }
                EasyTraceReporter.reportDefault(task);
            }
        }
    }

    /**
     * Returns counts of recommend types 1, 2 and 3 at indexes 0, 1 and 2; null entries and other
     * types are skipped. Example: types [1, 3, 3, 5] give [1, 0, 2]. Any exception, such as from a
     * null list, is caught and the counts gathered so far are returned.
     */
    private int[] countByRecommendType(List<DynamicRecFriendObject> friends) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(friends, this, 212480622161439L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        int[] counts = new int[3];
        try {
            for (DynamicRecFriendObject obj : friends) {
                if (obj != null) {
                    switch (obj.getRecommendType()) {
                        case 3:
                            counts[2]++;
                            break;

                        case 2:
                            counts[1]++;
                            break;

                        case 1:
                            counts[0]++;
                            break;

                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * Posts scrollCheckTask 200 ms later on the inner list; the task calls onScrolled with zero
     * deltas so visible positions are reported without an actual scroll. Does nothing before the
     * first bind sets recyclerView.
     */
    private void scheduleRefresh() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 212489212096537L).isSupported) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (scrollCheckTask == null) {
            scrollCheckTask = new Runnable() {
                @Override
                public void run() {
                    scrollListener.onScrolled(recyclerView, 0, 0);
                }
            };
        }
        recyclerView.postDelayed(scrollCheckTask, 200L);
    }

    /**
     * Created lazily with the feed source label and the fragment; one helper serves every scroll
     * report of this delegate.
     */
    private FeedHelper getFeedHelper() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 212484917129240L);
            if (result.isSupported) {
                return (FeedHelper) result.result;
            }
        }
        if (feedHelper == null) {
            feedHelper = new FeedHelper("唱-关注tab信息流", fragment);
        }
        return feedHelper;
    }

    /**
     * onScrollStateChanged only forwards to the base class; onScrolled does the reporting.
     */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView parent, int newState) {
                    if (SwordSwitches.switches3 != null &&
                            SwordProxy.proxy2Arg(parent, newState, this, 213258011253788L).isSupported) {
                        return;
                    }
                    super.onScrollStateChanged(parent, newState);
                }

                @Override
                public void onScrolled(RecyclerView parent, int dx, int dy) {
                    if (SwordSwitches.switches3 != null &&
                            SwordProxy.proxy3Arg(parent, dx, dy, this, 213262306221085L).isSupported) {
                        return;
                    }
                    super.onScrolled(parent, dx, dy);
                    // Skips reporting when the shared adapter has no friends or the list's layout
                    // manager isn't linear, since the first and last positions come from
                    // LinearLayoutManager.
                    if (adapter == null || adapter.isEmpty()) {
                        return;
                    }
                    if (parent.getLayoutManager() == null || !(parent.getLayoutManager()
                            instanceof LinearLayoutManager)) {
                        return;
                    }
                    final int[] reportedPos = new int[2];
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) parent
                            .getLayoutManager());
                    FeedHelper helper = getFeedHelper();
                    // Example: cards 0 to 2 on screen give [0, 2]. LinearLayoutManager returns
                    // RecyclerView.NO_POSITION (-1) when nothing is laid out, and that value is
                    // passed on as is.
                    reportedPos[0] = layoutManager.findFirstVisibleItemPosition();
                    reportedPos[1] = layoutManager.findLastVisibleItemPosition();
                    helper.updatePositions(reportedPos, adapter.getFriends());
                }
            };

    /**
     * Inner adapter of the strip. friends is held by reference, so removals here change the list
     * bindView passed in; expandedPos is the card showing a checked play button (-1 for none),
     * clickedPos the outer row, and cardId goes to each follow button.
     */
    class RecFriendAdapter extends RecyclerView.Adapter<
            RecFriendAdapter.FriendViewHolder> {
        private final int itemLayoutRes;
        private final LayoutInflater inflater;
        private List<DynamicRecFriendObject> friends;
        int expandedPos;
        int clickedPos;
        int cardId;
        /**
         * One rounded 15dp drawable shared by every card of this adapter; each bind sets its
         * color, which then applies to all cards using it.
         */
        GradientDrawable cardBackground;

        public RecFriendAdapter(Context context,
                int itemLayoutRes, List<DynamicRecFriendObject> friends) {
            this.inflater = LayoutInflater.from(context);
            this.itemLayoutRes = itemLayoutRes;
            this.setFriends(friends);
            cardBackground = new GradientDrawable();
            cardBackground.setCornerRadius(DeviceInfoUtils.dpToPx(AppState.getContext(), 15.0F));
        }

        /**
         * Static entry so LoginGateCallback, outside this class, can reach the private removeItem.
         */
        static void removeItemOf(RecFriendAdapter adapter, int pos) {
            adapter.removeItem(pos);
        }

        /**
         * Plays the opus of a tapped card. It needs network, a friend tag with a nonzero opus id
         * and a non-blank hash, and a ready state; for an opus that isn't the current one it
         * counts a play and sets a one-item playlist with play source "10#2".
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.checkNetworkState(context)) {
                    return;
                }
                // The tag is set in onBindViewHolder only for cards with a complete opus, so other
                // views return here.
                final DynamicRecFriendObject friend = (DynamicRecFriendObject) v.getTag();
                if (friend == null || friend.getOpusId() == 0L ||
                        StringUtils2.isBlankOrNull(friend.getOpusHash())) {
                    return;
                }
                if (isNotReady(true)) {
                    return;
                }
                KtvMainFragment.matchRefreshPending = false;
                CheckBox checkBox = (CheckBox) v
                        .findViewById(R.id.ktv_opus_play_btn);


                EventReporter
                        .onEvent(context, "ktv_dynamic_card_suggestedFollows_follow_play",
                                "" + friend.getBiType());
                if (isCurrentOpus(friend)) {
                    targetManager.getRecommendHelper();
                    throw null;
                } else {
                    OpusBaseInfo opusBaseInfo = new OpusBaseInfo();
                    opusBaseInfo.setOpusId(friend.getOpusId());
                    opusBaseInfo.setOpusName(friend.getOpusName());
                    opusBaseInfo.setOpusHash(friend.getOpusHash());
                    opusBaseInfo.setPlayer(friend.getPlayer());
                    // 设置相关推荐出来的歌曲的播放来源
                    opusBaseInfo.playSource = "10#2";
                    OpusPlayCount.countPlay(context, opusBaseInfo.getOpusId());
                    KtvGenericOpus opus = KtvOpusConverter.toGenericOpus(opusBaseInfo);
                    List<KtvGenericOpus> opusList = new ArrayList<>();
                    opusList.add(opus);
                    // 设置播放列表
                    globalPlayDelegate.setPlaylist(opusList);
                }
            }
        };

        /**
         * Ignores a null list or an index outside 0 to size-1. After the removal notice, later
         * items are rebound because their click listeners captured their old positions. Example:
         * removing 1 of 5 leaves 4 and notifies range (1, 3); removing index 4 of 5 leaves pos
         * equal to size, so no range notice is needed.
         */
        private void removeItem(int pos) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy1Arg(pos, this, 214164249366559L).isSupported) {
                return;
            }
            if (friends == null) {
                return;
            }
            if (pos < 0 || pos >= friends.size()) {
                return;
            }
            friends.remove(pos);
            notifyItemRemoved(pos);
            if (pos != friends.size()) {
                notifyItemRangeChanged(pos, friends.size() - pos);
            }
        }

        /**
         * Turns the shared item layout into an invite card: click area and description shown;
         * reason, song name, play button and sex icon hidden. Types 1 and 2 pick their icon, texts
         * and button action; any other type hides the head layout. The close button removes the
         * card at the bound position.
         */
        private void bindInviteCard(FriendViewHolder holder, DynamicRecFriendObject friend,
                int pos) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy3Arg(holder, friend, pos, this, 214159954399262L).isSupported) {
                return;
            }
            View playView = holder.findChildView(
                    R.id.ktv_dyanmic_recommend_click_layout);
            if (playView != null) {
                playView.setVisibility(View.VISIBLE);
            }
            TextView tv = (TextView) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_txt_reason);
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
            View firendLayout = holder
                    .findChildView(R.id.ktv_dyanmic_recommend_img_head);
            if (firendLayout != null) {
                firendLayout.setOnClickListener(null);
            }
            TextView describeTV = (TextView) holder
                    .findChildView(R.id.ktv_rec_friend_describe_text);
            if (describeTV != null) {
                describeTV.setVisibility(View.VISIBLE);
            }
            tv = (TextView) holder.findChildView(R.id.ktv_rec_friend_song_name);
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
            View opusPlayView = holder.findChildView(R.id.ktv_opus_play_btn_layout);
            if (opusPlayView != null) {
                opusPlayView.setVisibility(View.GONE);
            }
            View sexView = holder
                    .findChildView(R.id.ktv_dyanmic_recommend_sex);
            if (sexView != null) {
                sexView.setVisibility(View.GONE);
            }
            View bkView = holder.findChildView(
                    R.id.ktv_dyanmic_recommend_layout);
            // Night mode or a dark skin uses white; otherwise the skin's BOLD_LINE color.
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin()) {
                cardBackground.setColor(0xffffffff);
            } else {
                int bgColor = SkinManager.getInstance()
                        .getColor(SkinColorKey.BOLD_LINE);
                cardBackground.setColor(bgColor);
            }
            bkView.setBackgroundDrawable(cardBackground);
            if (firendLayout != null) {
                View headImg = firendLayout.findViewById(R.id.ktv_head_img);
                View authIcon = firendLayout.findViewById(R.id.ktv_auth_icon);
                if (authIcon != null) {
                    authIcon.setVisibility(View.GONE);
                }
                if (headImg instanceof ImageView) {
                    if (friend.getType() == 1) {
                        ((ImageView) headImg)
                                .setImageResource(R.drawable.kg_add_follow_qq_icon2);
                    } else if (friend.getType() == 2) {
                        ((ImageView) headImg)
                                .setImageResource(R.drawable.icon_upload_contact);
                    } else {
                        firendLayout.setVisibility(View.GONE);
                    }
                }
            }
            TextView nameTV = (TextView) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_txt_name);
            if (friend.getType() == 1) {
                if (nameTV != null) {
                    nameTV.setText("添加QQ好友");
                }
                if (describeTV != null) {
                    describeTV.setText("发现Melodix的QQ好友");
                    describeTV.requestLayout();
                }
            } else if (friend.getType() == 2) {
                if (nameTV != null) {
                    nameTV.setText("查看通讯录好友");
                }
                if (describeTV != null) {
                    describeTV.setText("看看谁在Melodix");
                    describeTV.requestLayout();
                }
            }
            DymaticFollowButton followButton = (DymaticFollowButton) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_btn_follow);
            // Resets any follow state left by a recycled user card before the button is reused as
            // an action button.
            followButton.setStatus(0);
            if (friend.getType() == 1) {
                followButton.setText("马上添加");
                // Type 1 starts the auth flow, whose callback removes this card by pos afterwards.
                followButton.setOnClickListener(new LoginGateClickListener(this, pos));
            } else if (friend.getType() == 2) {
                followButton.setText("上传");
                // Type 2 reports the upload click, then calls release on friendListUtils when it
                // exists.
                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(
                                AppState.getContext(), FunctionPart1.UPLOAD_CONTACT_CLICK)
                                .setFo("唱-关注tab信息流"));
                        if (friendListUtils != null) {
                            friendListUtils.release();
                        }
                    }
                });
            }
            View delButton = holder.findChildView(R.id.ktv_recommend_close_img);
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(pos);

                }
            });
        }

        /**
         * Every card uses the same view type and layout; the bind methods switch visibility by
         * friend type.
         */
        @Override
        public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(parent, viewType, this, 214138479562777L);
                if (result.isSupported) {
                    return (FriendViewHolder) result.result;
                }
            }
            return new FriendViewHolder(
                    inflater.inflate(itemLayoutRes, parent, false));
        }

        @Override
        public void onBindViewHolder(final FriendViewHolder holder, int position) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy2Arg(holder, position, this, 214155659431965L).isSupported) {
                return;
            }

            // pos is read from the holder and captured by the listeners below, which is why
            // removeItem rebinds the shifted range.
            final int pos = holder.getAdapterPosition();
            final DynamicRecFriendObject friend = friends.get(pos);
            if (friend == null) {
                return;
            }
            // Type 3 is a user card; every other type is drawn as an invite card.
            if (friend.getType() != 3) {
                bindInviteCard(holder, friend, pos);
                return;
            }
            if (friend.getPlayer() == null) {
                return;
            }
            final View userHeadImgLayout = holder
                    .findChildView(R.id.ktv_dyanmic_recommend_img_head);
            TextView userNameTV = (TextView) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_txt_name);
            TextView recommendReasonTV = (TextView) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_txt_reason);
            View mainLayout = holder
                    .findChildView(R.id.ktv_dyanmic_recommend_layout);
            final DymaticFollowButton followButton = (DymaticFollowButton) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_btn_follow);
            TextView songNameTV = (TextView) holder
                    .findChildView(R.id.ktv_rec_friend_song_name);
            TextView opusRecommendTxtTV = (TextView) holder
                    .findChildView(R.id.ktv_rec_friend_describe_text);
            View opusPlayView = holder
                    .findChildView(R.id.ktv_opus_play_btn_layout);
            final CheckBox checkBox = (CheckBox) holder
                    .findChildView(R.id.ktv_opus_play_btn);
            View playView = holder
                    .findChildView(R.id.ktv_dyanmic_recommend_click_layout);
            View delButton = holder
                    .findChildView(R.id.ktv_recommend_close_img);

            final ImageView sexView = (ImageView) holder
                    .findChildView(R.id.ktv_dyanmic_recommend_sex);

            // mutate() gives this view its own drawable state, so the color filter doesn't spread
            // to other views sharing the same drawable resource.
            Drawable editBtnBg = opusPlayView.getBackground();
            int color = SkinManager.getInstance()
                    .getColor(SkinColorKey.HEADLINE_TEXT);
            ColorFilter colorFilter = SkinManager.createColorFilter(color);
            editBtnBg.mutate().setColorFilter(colorFilter);

            // Sent once per player id by reportFriendShow, however often the card is rebound.
            reportFriendShow(friend);

            // Becomes the last field of the stat string "#<playerId>#-1#<flag>"; player 123 with
            // text gives "#123#-1#1".
            final boolean hasRecommendTxt =
                    !StringUtils2.isBlankOrNull(friend.getOpusRecommendTxt());
            UserAuthInfoDelegate delegate = new UserAuthInfoDelegate(
                    fragment, userHeadImgLayout);
            delegate.setHeadSize(DeviceInfoUtils.dpToPx(context, 65.0F));
            delegate.bindUserWithFlags(friend.getPlayer(), false, true);
            userHeadImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuffer statParams = new StringBuffer()
                            .append("#").append(friend.getPlayerId()).append("#")
                            .append("-1").append("#")
                            .append(hasRecommendTxt ? 1 : 0);
                    EventReporter.onEvent(context, "ktv_suggestedFollows_page_portrait_click",
                            "1", friend.getBiType(), statParams.toString());
                    FunctionTraceTask u =
                            new WidgetTraceTask(EasyTraceKeys.REC_FRIEND_AVATAR_CLICK);
                    u.setFo("唱-关注tab信息流");
                    u.setIvar1(friend.getPlayerId() + "");
                    if (u.getmItem() != null) {
                        u.getmItem().setType("唱-关注tab信息流");
                    }
                    u.setIvar4(StringUtils2.isBlankOrNull(friend.getOpusRecommendTxt())
                            ? "" : "1");
                    EasyTraceReporter.reportDefault(u);
                    FragmentStartHelper.startUserZoneFragmentWithSource(
                            friend.getPlayer().getPlayerId(), 75);
                }
            });
            if (NightModeUtils.isNightMode() || NightModeUtils.isDarkSkin()) {
                cardBackground.setColor(0xffffffff);
            } else {
                int bgColor = SkinManager.getInstance()
                        .getColor(SkinColorKey.BOLD_LINE);
                cardBackground.setColor(bgColor);
            }
            mainLayout.setBackgroundDrawable(cardBackground);
            userNameTV.setText(friend.getNickname());
            int sex = friend.getSex();
            int sexImg = 0;
            // 1 shows the male icon, 0 the female icon; any other value hides the icon.
            if (sex == 1) {
                sexImg = R.drawable.ktv_kg11_male_icon;
            } else if (sex == 0) {
                sexImg = R.drawable.ktv_kg11_female_icon;
            }
            if (sexImg != 0) {
                sexView.setVisibility(View.VISIBLE);
                sexView.setImageResource(sexImg);
            } else {
                sexView.setVisibility(View.GONE);
            }
            // The follow button is loaded with this friend's id, follow state and recommend type
            // plus the adapter's card id; the listener below only sends statistics.
            followButton.bindFollow(friend, friend.getPlayerId());
            followButton.setRecommendType(friend.getRecommendType());
            followButton.setStatus(friend.getIsFollow());
            followButton.setCardId(cardId);
            followButton.setFromPage(4);
            followButton.setSource(4);
            followButton.setClickListener(new DymaticFollowButton.OnFollowClickListener() {
                @Override
                public void onFollowClick() {
                    if (SwordSwitches.switches3 != null &&
                            SwordProxy.proxy0Arg(this, 213614493544479L).isSupported) {
                        return;
                    }

                    StringBuffer statParams = new StringBuffer()
                            .append("#").append(friend.getPlayerId()).append("#")
                            .append("-1").append("#")
                            .append(hasRecommendTxt ? 1 : 0);
                    EventReporter.onEvent(context,
                            "ktv_suggestedFollows_follow_click", "1",
                            friend.getBiType(), statParams.toString());


                    FunctionTraceTask u = new WidgetTraceTask(context, EasyTraceKeys.FOLLOW_CLICK);
                    u.setFo(friend.getBiType()).setSvar1("1");


                    u.setIvar1(friend.getPlayerId() + "");
                    if (u.getmItem() != null) {
                        u.getmItem().setType("唱-关注tab信息流");
                    }
                    u.setIvar4(StringUtils2.isBlankOrNull(friend.getOpusRecommendTxt())
                            ? "" : "1");
                    EasyTraceReporter.reportDefault(u);
                }
            });
            // Always shown for user cards, which restores a reason view an invite card hid in a
            // recycled holder.
            recommendReasonTV.setVisibility(View.VISIBLE);
            recommendReasonTV.setText(friend.getRecommendInfo());

            // Three cases: no recommend text hides the play area; text with a blank hash or name
            // or an opus id of 0 or less shows only the text with no click; a complete opus shows
            // song name and play button, checked when this card is expandedPos.
            if (!StringUtils2.isBlankOrNull(friend.getOpusRecommendTxt())) {
                playView.setVisibility(View.VISIBLE);
                if (StringUtils2.isBlankOrNull(friend.getOpusHash())
                        || StringUtils2.isBlankOrNull(friend.getOpusName())
                        || friend.getOpusId() <= 0) {
                    songNameTV.setVisibility(View.GONE);
                    opusPlayView.setVisibility(View.GONE);
                    opusRecommendTxtTV.setVisibility(View.VISIBLE);
                    opusRecommendTxtTV.setText(friend.getOpusRecommendTxt());
                    playView.setOnClickListener(null);
                    opusRecommendTxtTV.requestLayout();
                } else {
                    songNameTV.setVisibility(View.VISIBLE);
                    opusPlayView.setVisibility(View.VISIBLE);
                    opusRecommendTxtTV.setVisibility(View.GONE);
                    songNameTV.setText(friend.getOpusName());
                    if (expandedPos == pos) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    playView.setOnClickListener(itemClickListener);
                    // The check box can't be toggled by taps, so its state changes only through
                    // setChecked here.
                    checkBox.setClickable(false);
                    // Read back by itemClickListener to find the opus to play.
                    playView.setTag(friend);
                    songNameTV.requestLayout();
                }
            } else {
                playView.setVisibility(View.GONE);
            }

            // index is the bound position; the close tap hands it, with the friend's recommend
            // type, name, id and source, to the loaded helper together with a callback that adds
            // no code of its own, so nothing here removes the card.
            final int index = pos;
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (JumpToKuGouHelperLoader.loadHelper() != null) {
                        JumpToKuGouHelperLoader.loadHelper().jumpToUserProfile(
                                context, 4, new OnDelCallback() {}, index, friend.getRecommendType(),
                                friend.getNickname(), friend.getPlayerId(), friend.getBiType(), 9);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return friends == null ? 0 : friends.size();
        }

        public List getFriends() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 214151364464668L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return friends;
        }

        public boolean isEmpty() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 214147069497371L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return friends == null || friends.size() == 0;
        }

        public void setCardId(int cardId) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy1Arg(cardId, this, 214168544334360L).isSupported) {
                return;
            }
            this.cardId = cardId;
        }

        /**
         * Stores the reference without sending any change notification.
         */
        public void setFriends(List<DynamicRecFriendObject> friends) {
            if (SwordSwitches.switches3 != null &&
                    SwordProxy.proxy1Arg(friends, this, 214142774530074L).isSupported) {
                return;
            }
            this.friends = friends;
        }

        public class FriendViewHolder extends RecyclerView.ViewHolder {

            public FriendViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Looks the id up in itemView on every call; the cast to T is unchecked, so a wrong
             * type fails where the result is assigned.
             */
            public <T extends View> T findChildView(int resId) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(resId, this, 211913686470171L);
                    if (result.isSupported) {
                        return (T) result.result;
                    }
                }
                return itemView.findViewById(resId);
            }
        }
    }

    /**
     * Sends one show event per positive player id per delegate; repeated binds of the same card
     * add nothing, and nothing here clears the set.
     */
    public void reportFriendShow(DynamicRecFriendObject friend) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(friend, this, 212472032226845L).isSupported) {
            return;
        }
        if (friend == null || friend.getPlayer() == null) {
            return;
        }
        boolean hasRecommendTxt = !StringUtils2.isBlankOrNull(friend.getOpusRecommendTxt());

        long playerId = friend.getPlayerId();
        if (playerId > 0 && !reportedPlayerIds.contains(playerId)) {
            reportedPlayerIds.add(playerId);
            StringBuffer statParams = new StringBuffer()
                    .append("#").append(playerId).append("#")
                    .append("-1").append("#")
                    .append(hasRecommendTxt ? 1 : 0);
            EventReporter.onEvent(context, "ktv_suggestedfollows_unit_show",
                    "1", friend.getBiType(), statParams.toString());
        }
    }


    /**
     * The more text and header area open the add-friend page behind a login check, while the row's
     * event is reported straight away whether or not login passes. The help icon opens the
     * configured rules page, falling back to a built-in address when the config is empty, without
     * the playing bar.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(v, position, this, 212416197651480L).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ktv_dyanmic_recommend_txt_more
                || id == R.id.ktv_dynamic_recommend_layout) {
            LoginGuard.checkAndRun(context,
                    "DynamicRecFriendItemDelegate.onItemClickHandler", new Runnable() {
                        @Override
                        public void run() {
                            EasyTraceReporter.reportDefault(
                                    new WidgetTraceTask(EasyTraceKeys.REC_FRIEND_MORE_CLICK)
                                            .setFo("唱-关注动态-你可能感兴趣的人"));
                            TopFragmentProvider.openKtvAddFriend();
                        }
                    });
            // Uses the outer position captured by ItemClickListener at bind time.
            EventInfo data = (EventInfo) dataSource.getItemAt(position);
            if (data != null && data.getExtra() != null) {
                EventReporter.onEvent(context,
                        "ktv_dynamic_card_suggestedFollows_more_click");
            }
        } else if (id == R.id.ktv_dynamic_rec_title_help) {
            String url = ConfigManager2.getInstance()
                    .getString(KGConfigKeysBase.FRIEND_RECOMMEND_HELP_URL);
            if (TextUtils.isEmpty(url)) {
                url = "https://activity.example/vo-activity/5d1d59e0-a59b-11ea-b438-390480cf5234/index.html";
            }

            Bundle bundle = new Bundle();
            bundle.putString("web_title", "推荐好友规则");
            bundle.putString("web_url", url);
            bundle.putBoolean("felxo_fragment_has_playing_bar", false);
            H5PageLauncher.openWebPageWithExtras(url, bundle);
        }
    }


    /**
     * Outer-row views that bindView and clearItemSelection fetch from the ViewHolder.
     */
    @Override
    public int[] getViewIds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 212424787586074L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        return new int[]{
                R.id.ktv_dynamic_recommend_layout,
                R.id.ktv_dynamic_line,
                R.id.ktv_dyanmic_recommend_txt_more,
                R.id.ktv_dyanmic_recommend_list_view,
                R.id.ktv_dynamic_rec_title_help
        };
    }

    /**
     * viewHolder isn't used; position and data go on to applyPendingSelection.
     */
    public void updateSelectionAt(int position, ViewHolder viewHolder, EventInfo data) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy3Arg(position, viewHolder, data, this, 212386132879897L).isSupported) {
            return;
        }
        applyPendingSelection(position, data);
    }

    /**
     * Clears the previous row's expanded card before the selection fields become -1.
     */
    @Override
    public void onSongChanged() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 212399017781788L).isSupported) {
            return;
        }
        resetSelection();
    }

    /**
     * Needs a play delegate with a current opus and a non-empty feed. After prepareSelections, a
     * clickedPosition above 0 updates only that row's inner adapter; 0 or -1 clears every
     * recommend row.
     */
    public void refreshSelectedItem() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 212454852357657L).isSupported) {
            return;
        }
        if (globalPlayDelegate == null) {
            return;
        }
        if (globalPlayDelegate.getCurrentOpus() == null) {
            return;
        }

        if (CollectionUtil.isEmpty(dataSource.getItems())) {
            return;
        }
        prepareSelections();
        if (clickedPosition > 0) {
            // Null when that row isn't attached, and then nothing is redrawn.
            ViewHolder baseViewHolder = getViewHolder(clickedPosition);
            if (baseViewHolder == null) {
                return;
            }
            HScrollFixRecyclerView childRecyclerView = (HScrollFixRecyclerView) baseViewHolder
                    .getView(R.id.ktv_dyanmic_recommend_list_view);
            if (childRecyclerView != null) {
                if (childRecyclerView.getAdapter() != null
                        && childRecyclerView
                        .getAdapter() instanceof RecFriendAdapter) {
                    ((RecFriendAdapter) childRecyclerView
                            .getAdapter()).expandedPos = clickedItemIndex;
                    ((RecFriendAdapter) childRecyclerView
                            .getAdapter()).notifyDataSetChanged();
                }
            }
        } else {
            clearAllSelections();
        }
    }

    /**
     * False when not ready, with no play delegate, when the friend's opus id is 0 or when nothing
     * is playing; otherwise the two opus ids are compared.
     */
    private boolean isCurrentOpus(DynamicRecFriendObject friend) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(friend, this, 212450557390360L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isNotReady(false)) {
            return false;
        }
        boolean isCurrentOpus = false;
        if (globalPlayDelegate != null) {
            KtvGenericOpus opus = globalPlayDelegate.getCurrentOpus();
            if (friend.getOpusId() == 0) {
                return false;
            }
            isCurrentOpus = opus != null && opus.getKtvOpusId() == friend.getOpusId();
        }
        return isCurrentOpus;
    }

    /**
     * clearItemSelection runs before the fields are reset because it needs the old
     * clickedPosition.
     */
    private void resetSelection() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 212437672487965L).isSupported) {
            return;
        }
        hasPendingSelection = false;
        clearItemSelection(clickedPosition);
        clickedPosition = -1;
        clickedItemIndex = -1;
    }

    /**
     * Reapplies the pending selection for each row with event type 118; the caller has already
     * checked that the feed is non-empty.
     */
    private void prepareSelections() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 212463442292251L).isSupported) {
            return;
        }
        List items = dataSource.getItems();
        for (int i = 0; i < items.size(); i++) {
            EventInfo item = (EventInfo) items.get(i);
            if (item.getEventType() == 118) {
                applyPendingSelection(i, item);
            }
        }
    }

    /**
     * When isNotReady(false) is true, the flag stays false and both selection fields fall back to
     * -1.
     */
    private void applyPendingSelection(int position, EventInfo data) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(position, data, this, 212390427847194L).isSupported) {
            return;
        }

        hasPendingSelection = false;
        if (!isNotReady(false)) {
            targetManager.getRecommendHelper();
            throw null;
        }
        if (!hasPendingSelection) {
            clickedItemIndex = -1;
            clickedPosition = -1;
        }
    }

    /**
     * Sets expandedPos to -1 and redraws for every row with event type 118.
     */
    private void clearAllSelections() {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy0Arg(this, 212459147324954L).isSupported) {
            return;
        }
        List items = dataSource.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (((EventInfo) items.get(i)).getEventType() == 118) {
                clearItemSelection(i);
            }
        }
    }

    /**
     * Returns quietly when the row isn't attached, has no inner list, or its list holds another
     * adapter type.
     */
    private void clearItemSelection(int position) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(position, this, 212441967455262L).isSupported) {
            return;
        }

        ViewHolder viewHolder = getViewHolder(position);
        if (viewHolder == null) {
            return;
        }
        HScrollFixRecyclerView childRecyclerView =
                (HScrollFixRecyclerView) viewHolder
                        .getView(R.id.ktv_dyanmic_recommend_list_view);
        if (childRecyclerView == null) {
            return;
        }
        if (childRecyclerView.getAdapter() != null && childRecyclerView
                .getAdapter() instanceof RecFriendAdapter) {
            ((RecFriendAdapter) childRecyclerView.getAdapter()).expandedPos = -1;
            ((RecFriendAdapter) childRecyclerView.getAdapter()).notifyDataSetChanged();
        }
    }


    /**
     * eventId is used as the outer index; the user page for playerUid opens only when that row and
     * its extra exist.
     */
    @Override
    public void openPlayerPage(long playerUid, int eventId) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy2Arg(playerUid, eventId, this, 212446262422559L).isSupported) {
            return;
        }
        EventInfo eventInfo = (EventInfo) dataSource.getItemAt(eventId);
        if (eventInfo != null && eventInfo.getExtra() != null) {
            List<DynamicRecommendPlayer> recommendPlayers = eventInfo.getExtra()
                    .getPlayerBaseList();
            if (!CollectionUtil.isEmpty(recommendPlayers)) {
                for (int i = 0; i < recommendPlayers.size(); i++) {
                    DynamicRecommendPlayer object = recommendPlayers.get(i);
                    if (object != null && object.getPlayer() != null &&
                            object.getPlayer().getPlayerId() == playerUid) {
                        object.getSource();
                        break;
                    }
                }
            }

            FragmentStartHelper.startUserZoneFragmentWithSource(playerUid, 75);
        }
    }
}
