/*
 * Builds the message-center list of chat conversations that NoFollowUserMsgHelper lets through,
 * and hands the rows to one child list fragment (MessageConterChatFragment) for display. Loading
 * runs on WorkHandler, which uses the looper from getWorkLooper(). WORK_GET_MESSAGE_FROM_DB reads
 * conversation pairs from MsgStore, and MsgCenterListener forwards new messages as
 * WORK_RECEIVE_NEW_MSG. Both paths go through loadMsgPairs, which turns pairs into time-sorted
 * MsgCenterEntity rows in msgList under msgLock. rebuildFilteredList then narrows them into
 * filteredList, and a UiHandler message calls showData. Deletes, mutes, read echoes and star-VIP
 * lookups follow the same pattern: EventBus events queue WorkHandler work, and results return
 * through UiHandler. msgList, filteredList, friendList and selectedItem are shared by both
 * handlers.
 */
package com.zaltatro.android.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.msgcenter.manager.ChatBatchGetFriendManager;
import com.zaltatro.android.msgcenter.tab.AbstractMsgCenterChildFragment;
import com.zaltatro.android.userCenter.invite.ContactNotificationManager;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.module.deletate.ModuleTitleDelegate;
import com.zaltatro.common.msgcenter.IMessageCenterFragment;
import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.MsgSettingManager;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.activity.BaseMsgCenterFragment;
import com.zaltatro.common.msgcenter.commonui.MsgChatDependInfo;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.ConditionEntity;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.msgcenter.entity.RelationshipResult;
import com.zaltatro.common.msgcenter.protocol.ChatBatchGetFriendInfoV2Protocol;
import com.zaltatro.common.msgcenter.protocol.ChatGetFriendInfoProtocol;
import com.zaltatro.common.msgcenter.protocol.MsgDelProtocol;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.msgcenter.utils.MsgListBuilder;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.msgcenter.utils.MsgUnreadCountManager;
import com.zaltatro.common.msgcenter.utils.MsgUnreadUtil;
import com.zaltatro.common.msgcenter.utils.OfflineMsgStore;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.zaltatro.common.msgcenter.utils.TextHolder;
import com.zaltatro.common.msgcenter.utils.TimeTakenLogger;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.userCenter.BatchGetUserStarVipTask;
import com.zaltatro.common.userCenter.protocol.GetUserStarVipStatusProtocol;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.MessageConfigHelper;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.broadcast.BroadcastUtils;
import chatstyle.ChatStyleHelper;
import app.friends.FriendDbHelper;
import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;
import app.chat.db.MsgFastDao;
import app.chat.db.MsgSettingDao;
import app.model4.LoadMoreEvent;
import msgevent.MsgChangedEvent;
import msgevent.MsgPageEvent;
import msgevent.MsgSyncEvent;
import app.model4.SessionInfo;
import app.model4.TaskInfo2;
import app.msgcenter3.MsgNotifyUtils;
import app.msgcenter3.NoFollowUserMsgHelper;
import app.msgcenter3.StatReporter;
import app.msgcenter4.MsgCenterEntity;
import app.msgcenter4.RelationshipEntity;
import draranex.MsgTraceReporter;
import msgtype.ChatTypeUtils;
import msgtype.MsgHandleChecker;
import nightmode.NightModeUtils;
import stat.EasyTraceDispatcher;
import trace.TraceReporter;
import traceevent.TraceEvents;
import usersession.UserSession;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The page id and title annotations configure the page. Of the implemented callbacks, only
 * onListLaidOut and updateSkin do work here; the menu callbacks are empty and hasFakeNavigationBar
 * returns false.
 */
@PageInfoAnnotation(id = 433314998)
@AnimationAccelerate(hasPlayingBar = false, titleText = "未关注人消息")
public class MessageNoFollowUserFragment extends BaseMsgCenterFragment implements ModuleTitleDelegate.OnMenuClickCallback, IMessageCenterFragment, BaseMsgConterChildFragment.ListViewLoadedListener, ISkinViewUpdate {

    /**
     * 上次选中用的position
     */
    private static int lastSelectedIndex;

    /**
     * compareAndTrace临界区锁
     */
    private static final Object compareLock = new Object();

    /**
     * Set in initData. onDestroyView uses its non-null state only as the sign that msgReceiver was
     * registered, because registration itself goes through BroadcastUtils.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Receiver built in initData for reload, setting-refresh and logout broadcasts; unregistered
     * in onDestroyView.
     */
    private BroadcastReceiver msgReceiver;

    /**
     * True between onPause/onFragmentPause and onResume/onFragmentResume. While it is true,
     * MsgChangedEvent only sets pendingReloadFlag, TaskInfo2 work is dropped, SessionInfo clicks
     * are ignored, setting-refresh broadcasts are skipped, and visible-item tracing is not
     * scheduled.
     */
    private boolean isInBackground;

    /**
     * Checked by refreshIfPending on both resume paths; refreshFilteredData clears it before
     * rebuilding.
     */
    private boolean needsRefresh;

    private RelativeLayout containerLayout;

    /**
     * Created lazily by addChildFragment and committed there, so it carries the single add of the
     * child list fragment.
     */
    private FragmentTransaction childTransaction;

    /**
     * Created on the first new-version fetch in fetchUserInfo, together with its one callback,
     * then reused for later batches; released in onDestroyView.
     */
    private ChatBatchGetFriendManager batchFriendManager;

    /**
     * Number of pairs given to rebuildMsgList before any filtering. It is -1 from onCreate until
     * the first load, and showData passes it to draraNexTracker.reportState.
     */
    private int totalMsgCount;

    /**
     * Started in onCreate. showData reports state "2" through it, but only when msgList has rows.
     */
    private StatReporter draraNexTracker;

    private UiHandler uiHandler;

    /**
     * The only hosted list. It is either restored by tag after recreation or created fresh in
     * createChildFragment, and every display call (showData, VIP results, lifecycle forwarding)
     * goes to it.
     */
    private AbstractMsgCenterChildFragment childFragment;

    /**
     * Reset to an empty string at the start of every non-null rebuild.
     */
    private String lastFilterTag;

    /**
     * Rows built by the current rebuildMsgList pass, limited to "chat:" and special tags by
     * addVisibleItem. Each call replaces it with a new list, so earlier results are not mutated.
     */
    private ArrayList<MsgCenterEntity> visibleItems;

    /**
     * Read from the "msg_tag" argument in onViewCreated. handlePendingTag consumes it once and
     * sets it to an empty string.
     */
    private String pendingTag;

    private View loadingBar;

    /**
     * Snapshot copy of filteredList taken at the end of each rebuildFilteredList. onListLaidOut
     * passes it to the exposure tracing.
     */
    private ArrayList<MsgCenterEntity> visibleList;

    /**
     * Singleton filter from NoFollowUserMsgHelper. While it is null, shouldShowInFilter rejects
     * every row, so initFilterHelper must run before a rebuild.
     */
    private NoFollowUserMsgHelper msgFilterHelper;

    /**
     * 当前选中的消息
     */
    private MsgCenterEntity selectedItem;

    /**
     * Makes NO_FOLLOW_LIST_EXPOSE report once per fragment instance, the first time a non-empty
     * list is traced.
     */
    private boolean hasReportedCompare;

    /**
     * Master list of rows, newest first. It is null until onFragmentInit creates it, and it is
     * replaced by a DB load or updated in place by mergeIntoMsgList for new messages.
     */
    private List<MsgCenterEntity> msgList;

    /**
     * Created in onFragmentInit on the work looper. All database, network and tracing work in this
     * class is queued through it.
     */
    private WorkHandler workHandler;

    /**
     * Listener registered under "TAG_ALL"; onDestroyView hands the same instance back to
     * MsgStore.saveEntity.
     */
    private MsgCenterListener msgListener;

    /**
     * 当前选中的position
     */
    private int selectedPosition = -1;

    /**
     * Set by onConversationClick. On the next onFragmentPause it causes a MsgChangedEvent post,
     * and onResume clears it.
     */
    private boolean hasPendingRefresh = false;

    /**
     * Load-timing task built by showLoadingView. The first showData marks it succeeded or failed,
     * and onDestroyView or the next showLoadingView cancels it.
     */
    private LoadInfo2 loadingTask = null;

    /**
     * Makes showData mark loadingTask only once, on the first display.
     */
    private boolean firstShow = true;

    /**
     * -1 until handlePendingTag selects tab 0 for a "chat:" tag; setCurrentTabIndex ignores
     * repeats.
     */
    private int currentTabIndex = -1;

    /**
     * Set when rebuildMsgList finishes before uiHandler exists. flushPendingHandler in
     * onViewCreated then replays the display request.
     */
    private boolean pendingReload = false;

    private int[] tabTitleIds = new int[]{
            R.string.kg_message_center_chat,
            R.string.kg_message_center_review,
            R.string.kg_message_center_upvote,
    };

    /**
     * tabKeys[0] is the tag createChildFragment uses to find the restored child after recreation.
     */
    private final String[] tabKeys = new String[]{
            "kg_message_center_chat",
            "kg_message_center_review",
            "kg_message_center_upvote",
    };

    /**
     * Each DB load adds one Rx subscription; unsubscribeAll releases them in onDestroyView.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    /**
     * Friend profiles fetched from the network during a rebuild. It is cleared at the start of
     * each rebuild, and WORK_UPDATE_FRIEND_INFO persists it and copies names and avatars into
     * msgList.
     */
    public ArrayList<FriendEntity> friendList = new ArrayList<>();

    /**
     * Becomes true on the first onFragmentPause. After that, onFragmentInit no longer recreates
     * msgList and workHandler or queues the initial load.
     */
    private boolean hasResumedOnce = false;

    /**
     * Set by the first DB load that gets a null list, which arms a one-shot retry through
     * ReloadRunnable. Later null results are then treated as an empty list instead of retrying
     * again.
     */
    private boolean isFromDbFallback = false;

    /**
     * Set when a feedback pair is added to a DB load. A non-merge rebuild then also sorts
     * filteredList by time.
     */
    private boolean needsSortBackup = false;

    /**
     * Rows of msgList that pass shouldShowInFilter, in msgList order; this is what showData gives
     * to the child. UI_ITEM_NOTIFY_MSG and changeMsgSetting also edit it directly when the event's
     * resultCode is 0.
     */
    private ArrayList<MsgCenterEntity> filteredList = new ArrayList<>();

    /**
     * Pairs from loadOfflineMsgPairs. UI_SET_MSG rewrites each pair with a count of 0.
     */
    private List<Pair<MsgEntity, Integer>> pendingMsgPairs = new ArrayList<>();

    /**
     * Refreshed from MsgStore.getLastMsgTime("notification") on every DB load. In receiveNewMsg, a
     * notification pair whose msgid is larger gets a count of 1.
     */
    private long lastMsgId = 0;

    /**
     * Serializes rebuildMsgList between DB loads and new-message batches, since both rewrite
     * msgList, filteredList and friendList.
     */
    private final Object msgLock = new Object();

    /**
     * Rows already reported as exposed. contains uses MsgCenterEntity.equals, so an equal row is
     * reported only once.
     */
    private ArrayList<MsgCenterEntity> reportedItems = new ArrayList<>();

    /**
     * Set by MsgChangedEvent while the page is in the background; onFragmentResume then queues one
     * DB reload and clears it.
     */
    private boolean pendingReloadFlag = false;

    /**
     * Read into a local in the DB load; when it is false and no extra pairs were added,
     * logConversationLoad runs.
     */
    private boolean hasNotifyMsg = false;

    /**
     * Timing log started in onCreate. Steps are logged through loading, and it is stopped each
     * time showData displays a non-empty list.
     */
    private TimeTakenLogger traceLog = new TimeTakenLogger();

    /**
     * Cleared by showData once the user is logged in.
     */
    private boolean showEmptyFlag = true;

    /**
     * Set when the fallback DB load still returned null. The first showData then marks loadingTask
     * failed instead of succeeded.
     */
    private boolean fromEmptyCache = false;

    /**
     * 已查询过星动vip状态的用户id
     */
    private ArrayList<Long> checkedStarVipUids = new ArrayList<>();

    /**
     * Sorts newest first, with nulls last. Example: lhs.time 100 and rhs.time 200 give +1, so lhs
     * goes after rhs. Long.signum keeps the long difference from being narrowed into an int
     * result.
     */
    private Comparator<MsgCenterEntity> timeComparator = new Comparator<MsgCenterEntity>() {

        @Override
        public int compare(MsgCenterEntity lhs, MsgCenterEntity rhs) {
            if (lhs == null) return 1;
            if (rhs == null) return -1;
            long values = rhs.time - lhs.time;
            return Long.signum(values);
        }
    };

    /**
     * Cleared when the "singlesout" conversation is deleted.
     */
    boolean singlesOutChecked = false;

    public void onEventBackgroundThread(TextHolder event) {

    }

    /**
     * Only records that a reload is owed while in the background. In the foreground the event has
     * no effect here.
     */
    public void onEventMainThread(MsgChangedEvent event) {
        if (isInBackground) {
            pendingReloadFlag = true;
        }
    }

    /**
     * Reposts MsgChangedEvent before the background check, so a backgrounded page still gets
     * pendingReloadFlag set through the main-thread handler. requestCode 0 deletes the
     * conversation, 1 and 2 toggle its mute status, and other codes are ignored.
     */
    public void onEventBackgroundThread(TaskInfo2 event) {
        EventBus.getDefault().post(new MsgChangedEvent());
        if (isInBackground)
            return;
        switch (event.requestCode) {
            case 0:
                deleteConversation(event);
                break;
            case 1:
            case 2:
                changeMsgSetting(event);
                break;
        }
    }

    /**
     * Ignored when there are no rows or the page is in the background. Otherwise the entity's read
     * echo is queued, replacing any echo not yet sent, and the click is traced.
     */
    public void onEventMainThread(SessionInfo event) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }

        if (isInBackground)
            return;

        workHandler.removeMessages(WorkHandler.WORK_SEND_ECHO);
        workHandler.obtainMessage(WorkHandler.WORK_SEND_ECHO, event.entity).sendToTarget();

        onConversationClick(event);
    }

    public void onEventBackgroundThread(MsgSyncEvent event) {
        throw null;
    }

    public void onEventBackgroundThread(LoadMoreEvent event) {

    }

    public void onEventBackgroundThread(MsgPageEvent event) {

    }

    /**
     * Removing before sending collapses repeated requests into one pending DB load;
     * MsgLoadParams(true) is posted for other listeners on the bus.
     */
    private void requestReload() {
        workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
        workHandler.sendEmptyMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    /**
     * Keeps the registered listener in msgListener so that onDestroyView can hand the same
     * instance back.
     */
    private void registerMsgListener() {
        MsgStore.updateMsgEntity("TAG_ALL", msgListener = new MsgCenterListener(this));
    }

    /**
     * Skips subscriptions that have already ended. The list itself is not cleared.
     */
    private void unsubscribeAll() {
        for (final Subscription subscription : this.subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /*
     * 如果是从消息通知进来
     * */
    private void handlePendingTag() {
        // Only tags starting with "chat:" select tab 0. The tag is then set to an empty string, so
        // later resumes do not act on it again.
        if (TextUtils.isEmpty(pendingTag)) {
            return;
        }
        if (pendingTag.startsWith("chat:")) {
            setCurrentTabIndex(0);
        }
        pendingTag = "";
    }

    /**
     * Drops rows whose uid already has a star-VIP result. If none are left, nothing is queued. The
     * worker gets a new list, so later edits to filteredList do not change the request.
     */
    private void postVipCheck(int requestCode, ArrayList<MsgCenterEntity> list) {
        ArrayList<MsgCenterEntity> uncheckedList = excludeCheckedUsers(list);
        if (CollectionUtil.isEmpty(uncheckedList)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = WorkHandler.WORK_VIP_STAR_CHECK;
        msg.arg1 = requestCode;
        msg.obj = uncheckedList;
        workHandler.sendMessage(msg);
    }

    private void setCurrentTabIndex(int index) {
        if (index == currentTabIndex) {
            return;
        }
        currentTabIndex = index;
    }

    /**
     * Every uid in a successful result map is recorded, so excludeCheckedUsers skips those users
     * in later checks. The child still receives the result when it is null or failed.
     */
    private void onStarVipResult(int requestCode, GetUserStarVipStatusProtocol.StarVipStatusResult result) {
        if (result != null && result.isSuccess()) {
            HashMap<Long, GetUserStarVipStatusProtocol.StarVipInfo> map = result.getUserIdMap();
            if (map != null) {
                for (Map.Entry<Long, GetUserStarVipStatusProtocol.StarVipInfo> entry : map.entrySet()) {
                    checkedStarVipUids.add(entry.getKey());
                }
            }
        }
        if (childFragment == null) {
            return;
        }
        childFragment.handleStarVipStatus(result);
    }

    /**
     * Walks msgList in order, so filteredList keeps its newest-first order. msgList must not be
     * null. visibleList becomes an independent copy of the result.
     */
    private void rebuildFilteredList() {
        filteredList.clear();
        for (int i = 0; i < msgList.size(); i++) {
            MsgCenterEntity item = msgList.get(i);
            if (shouldShowInFilter(item)) {
                filteredList.add(item);
            }
        }
        visibleList = new ArrayList<>(filteredList);
    }

    /**
     * Accepts every pair, so in receiveNewMsg the lastMsgId comparison runs for every notification
     * pair.
     */
    private boolean checkPairAccepted(boolean isNew, final Pair<MsgEntity, Integer> p) {
        return true;
    }

    /**
     * Clears the flag even when msgList is empty, in which case nothing is rebuilt or shown.
     */
    private void refreshFilteredData() {
        needsRefresh = false;
        if (CollectionUtil.isEmpty(msgList)) {
            return;
        }
        rebuildFilteredList();
        showData();
    }

    /**
     * Sends the ids in pages of MessageConfigHelper.getLimit() and waits for each response, so it
     * blocks the calling thread. Example: 250 ids with a limit of 100 give pages [0,100),
     * [100,200) and [200,250), and index ends at 3. Only results with status 1 add entries. Each
     * non-null entry becomes a type-0 FriendEntity appended to friendList. A limit of 0 gives an
     * empty first page, so no request is sent.
     */
    private void fetchUserInfoBatches(List<Long> userList) {
        if (userList == null || friendList == null) {
            return;
        }
        List<Long> ids = new ArrayList<>(userList);
        if (!ListUtil.isEmpty(ids)) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("MessageNoFollowUserFragLog", "getUserListInfo 需要请求用户数量:" + ids.size());
            }
            int limit = MessageConfigHelper.getLimit();
            List<Long> curIds = ids.subList(0, Math.min(ids.size(), limit));
            // 记录请求的页数
            int index = 0;
            int max = 0;
            while (!ListUtil.isEmpty(curIds)) {
                RelationshipResult result = ChatBatchGetFriendInfoV2Protocol.fetchRelationshipByIds(curIds);
                if (result != null && result.status == 1) {
                    List<RelationshipEntity> list = result.infoList;
                    if (list != null) {
                        for (RelationshipEntity info : list) {
                            if (info == null) {
                                continue;
                            }
                            FriendEntity entity = FriendEntity.newInstance();
                            entity.setType(0);
                            entity.setUserId("" + info.userId);
                            entity.setNickName(info.nickname);
                            entity.setHeadUrl(info.headUrl);
                            friendList.add(entity);
                        }
                    }
                }
                // max counts the ids already sent. Once it reaches the total, the loop stops
                // without building an empty page.
                index++;
                max += curIds.size();
                if (max >= ids.size()) {
                    break;
                }
                curIds = ids.subList(max, Math.min(ids.size(), max + limit));
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("MessageNoFollowUserFragLog", "getUserListInfo 总共请求页数:" + index);
            }
        }
    }

    /**
     * Default and light skins get a solid background, and only the default skin also recolors the
     * title bar. Other skins keep their existing backgrounds.
     */
    private void applySkinBackground() {
        if (NightModeUtils.isDefaultSkin() || NightModeUtils.isLightSkin()) {
            containerLayout.setBackgroundDrawable(null);
            containerLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
            if (NightModeUtils.isDefaultSkin()) {
                getTitleDelegate().setTitleBarBackgroundColor(Color.parseColor("#FAFAFA"));
            }
        }
    }

    private void refreshIfPending() {
        if (needsRefresh) {
            refreshFilteredData();
        }
    }

    /**
     * Replays the display request a rebuild could not post while uiHandler was null. Removing
     * first keeps at most one such message queued.
     */
    private void flushPendingHandler() {
        if (!pendingReload)
            return;

        pendingReload = false;

        this.uiHandler.removeMessages(UiHandler.UI_DELETE_FINISH_MSG2);

        this.uiHandler.sendEmptyMessage(UiHandler.UI_DELETE_FINISH_MSG2);
    }

    /**
     * Query for the new-version DB load: tag type 1 with the "chat:" prefix, plus "fxchat:" when
     * ChatStyleHelper is enabled.
     */
    private ConditionEntity buildConditionEntity() {
        ConditionEntity condition = new ConditionEntity();
        condition.setTagType(1);
        ArrayList<String> strings = new ArrayList<String>(0);
        strings.add("chat:");
        if (ChatStyleHelper.INSTANCE.isEnabled()) {
            strings.add("fxchat:");
        }
        condition.setTags(strings);
        return condition;
    }

    /**
     * After recreation the existing child is looked up by tabKeys[0]. Otherwise a new
     * MessageConterChatFragment is created; it shares this fragment's arguments Bundle, with
     * "key_no_follow_user_msg_page" set to true. getArguments() must not be null.
     */
    private AbsFrameworkFragment createChildFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            childFragment = (AbstractMsgCenterChildFragment) getChildFragmentManager().findFragmentByTag(tabKeys[0]);
        } else {
            childFragment = new MessageConterChatFragment();
            getArguments().putBoolean("key_no_follow_user_msg_page", true);
            childFragment.setArguments(getArguments());
        }
        return childFragment;
    }

    /**
     * Runs on the EventBus background thread. It looks up the row by tag to set selectedPosition
     * and selectedItem, then queues its removal from the lists on UiHandler. Feedback is cleared
     * locally and nothing is sent to the server. Other tags with msgId > -1 get a read echo, and
     * then either a server delete or, for the "k_", "gc_", "kcompetition" and "kjudgeinfo" groups,
     * a special echo over the grouped kgcList.
     */
    private void deleteConversation(TaskInfo2 event) {
        List<MsgCenterEntity> msgList = this.msgList;
        if (msgList != null && msgList.size() != 0) {
            for (int i = 0; i < this.msgList.size(); i++) {
                MsgCenterEntity item = this.msgList.get(i);
                if (!TextUtils.isEmpty(item.tag)) {
                    MsgCenterEntity target = event.entity;
                    if (target != null && item.tag.equals(target.tag)) {
                        this.selectedPosition = i;
                        break;
                    }
                }
            }
            // If no tag matched, selectedPosition keeps its earlier value, and the bounds check
            // below decides whether anything is deleted.
            int position = this.selectedPosition;
            if (position >= 0 && position < this.msgList.size()) {
                MsgCenterEntity item = this.msgList.get(this.selectedPosition);
                String tag = item.tag;
                long msgId = item.msgId;
                selectedItem = item;
                TraceReporter.report(new KeywordTask(getActivity(), TraceEvents.DELETE_CONVERSATION).setSvar1(tag)
                        .setSvar2(getReadStatusText(item)));
                uiHandler.removeMessages(UiHandler.UI_ITEM_NOTIFY_MSG);
                uiHandler.obtainMessage(UiHandler.UI_ITEM_NOTIFY_MSG, event).sendToTarget();
                // Feedback conversations are only cleared from preferences, and the method returns
                // before any echo or delete work is queued.
                if ("feedback".equals(tag)) {
                    FeedbackMsgHelper.clearFeedback();
                    CommonSettingPrefs.getInstance().setFeedbackReplyUnread(false);
                    CommonSettingPrefs.getInstance().setFeedbackNoticeUnread(false);
                    CommonSettingPrefs.getInstance().setFeedbackLastMsg("");
                    EventBus.getDefault().post(new MsgLoadParams(true));
                    return;
                }
                if ("friend".equals(tag)) {
                    ContactNotificationManager.getInstance().clearNotice();
                }
                if ("singlesout".equals(tag)) {
                    singlesOutChecked = false;
                }
                if (!TextUtils.isEmpty(tag) && msgId > -1L) {
                    workHandler.removeMessages(WorkHandler.WORK_SEND_ECHO);
                    workHandler.obtainMessage(WorkHandler.WORK_SEND_ECHO, item).sendToTarget();
                    // Rows outside the grouped prefixes are deleted as a single tag and msgId, and
                    // the method returns. The grouped rows fall through to
                    // WORK_SEND_SPECIAL_MSG_ECHO.
                    if (!tag.startsWith("k_") && !tag.startsWith("gc_") && !tag.startsWith("kcompetition")
                            && !tag.startsWith("kjudgeinfo")) {
                        workHandler.removeMessages(WorkHandler.WORK_DELETE_MSG);
                        workHandler.obtainMessage(WorkHandler.WORK_DELETE_MSG, item).sendToTarget();
                        return;
                    }
                    workHandler.removeMessages(WorkHandler.WORK_SEND_SPECIAL_MSG_ECHO);
                    workHandler.obtainMessage(WorkHandler.WORK_SEND_SPECIAL_MSG_ECHO, item).sendToTarget();
                }
            }
        }
    }

    /**
     * Finds the event's entity in msgList by equals and records its index in the static
     * lastSelectedIndex; if it is not found, that earlier index is used. Only a found row has its
     * status toggled: 0 becomes 1 (traced as a mute), and any other value becomes 0. Example: a
     * row at status 1 becomes 0. The status is then saved through MsgSettingManager without the
     * flag, and the display is refreshed.
     */
    private void changeMsgSetting(TaskInfo2 event) {
        int index = 0;
        while (true) {
            if (index >= msgList.size()) {
                index = -1;
                break;
            }
            if (msgList.get(index).equals(event.entity)) {
                lastSelectedIndex = index;
                break;
            }
            index++;
        }
        boolean found;
        if (index == -1) {
            // 未找到时沿用上次选中的位置
            index = lastSelectedIndex;
            found = false;
        } else {
            found = true;
        }
        MsgCenterEntity item = msgList.get(index);
        if (found) {
            if (item.status == 0) {
                item.status = 1;
                EasyTraceDispatcher.dispatch(new KeywordTask(getActivity(), TraceEvents.MUTE_CONVERSATION));
            } else {
                item.status = 0;
            }
        }
        MsgSettingManager.getInstance().updateStatus(item.tag, item.status, false);
        msgList.get(index).status = item.status;
        // resultCode 0 means event.position indexes filteredList, so that row is updated to match.
        if (event.resultCode == 0) {
            filteredList.get(event.position).status = item.status;
        }
        uiHandler.removeMessages(UiHandler.UI_DELETE_FINISH_MSG);
        uiHandler.sendEmptyMessage(UiHandler.UI_DELETE_FINISH_MSG);
        EventBus.getDefault().post(new MsgLoadParams(true));
    }

    /**
     * Converts stored pairs into rows. notifyListener is true for new-message batches, which are
     * merged into msgList, and false for DB loads, which replace msgList. Always called under
     * msgLock through loadMsgPairs. After building rows, it rebuilds the filter, queues profile
     * fetches, traces visible rows for merges, and posts the display.
     */
    private void rebuildMsgList(List<Pair<MsgEntity, Integer>> msgs, boolean notifyListener) {

        // visibleItems is replaced even for null input, so a null list leaves an empty
        // visibleItems and nothing else changes.
        visibleItems = new ArrayList<>();
        if (msgs == null) {
            return;
        }

        lastFilterTag = "";
        friendList.clear();
        initFilterHelper();

        if (traceLog != null) {
            traceLog.markStepStart();
        }
        msgFilterHelper.refresh();
        if (traceLog != null) {
            traceLog.logElapsed("checkIsInitFollowUserData ");
        }
        totalMsgCount = msgs.size();//转换前的数据总数
        ArrayList<Long> uidList = new ArrayList<>(0);//查询网络获取用户头像和用户名的数据列表
        ArrayList<MsgCenterEntity> needToUpdateMsgs = new ArrayList<>(0);//查询网络获取用户头像和用户名的消息列表
        HashMap<String, Integer> statusMap; // 存放 tag -> status
        HashMap<Long, FriendEntity> friendMap;
        // With fast SQL enabled, statuses and cached friends for the whole batch come from one
        // MsgListBuilder call. Otherwise each row queries MsgSettingDao and FriendDbHelper on its
        // own.
        if (MsgFastDao.isFastSqlEnabled()) {
            if (traceLog != null) {
                traceLog.logStep("getFollowMsgCache start ");
            }
            Pair<HashMap<String, Integer>, HashMap<Long, FriendEntity>> pair = MsgListBuilder.buildMsgListInfo(msgs);
            if (pair != null) {
                statusMap = pair.first;
                friendMap = pair.second;
            } else {
                friendMap = null;
                statusMap = null;
            }
            if (traceLog != null) {
                traceLog.logStep("getFollowMsgCache end ");
            }
        } else {
            friendMap = null;
            statusMap = null;
        }

        for (int i = 0; i < msgs.size(); i++) {
            MsgCenterEntity tempItem = new MsgCenterEntity();

            tempItem.tag = msgs.get(i).first.tag;

            // Drops tags that fail validation or are old. A tag must also be legal for the message
            // center or be a special tag.
            if (!MsgFilter.isMsgTagLeagal(tempItem.tag)
                    || MsgFilter.isFilterOldMsg(tempItem.tag)
                    || !(MsgFilter.isShowInMsgCenterLeagal(tempItem.tag) || isIgnoredTag(tempItem.tag))) {

                continue;
            }
            tempItem.time = msgs.get(i).first.addtime;
            tempItem.msgEntity = msgs.get(i).first;
            tempItem.message = msgs.get(i).first.message;
            tempItem.count = msgs.get(i).second;
            //如果是自己的消息，count“未读消息”置为0
            if (notifyListener && UserSession.getUserId() == msgs.get(i).first.uid) {
                tempItem.count = 0;
            }
            tempItem.msgId = msgs.get(i).first.msgid;
            tempItem.msgType = MsgNotifyUtils.getSourceType(tempItem.message);
            tempItem.source = StrangerListUtils.getSource(tempItem.message);
            tempItem.firstMsg = MsgNotifyUtils.getAlertText(tempItem.message);

            tempItem = MsgNotifyUtils.applyTagStyle(tempItem);
            tempItem.hasEcho = false;

            if (tempItem.tag.startsWith("chat:")) {
                tempItem.uid = msgs.get(i).first.uid;

                // When the stored uid is the current user or 0, the peer id is parsed from the
                // chat tag.
                if (tempItem.uid == UserSession.getUserId() || tempItem.uid == 0L) {
                    tempItem.uid = MsgChatDependInfo.parseChatId(tempItem.tag);
                }

                FriendEntity friendItem;
                if (friendMap != null) {
                    friendItem = friendMap.get(tempItem.uid);
                } else {
                    friendItem = FriendDbHelper.findByFriendId("" + tempItem.uid, 0);
                }
                // A missing profile or empty nickname gives a blank placeholder, and positive uids
                // are queued for a network lookup, which fills in the title later.
                if (friendItem == null || TextUtils.isEmpty(friendItem.getNickName())) {
                    friendItem = FriendEntity.newInstance();
                    friendItem.setNickName("");
                    // 本地无此好友资料时，向服务器查询
                    if (tempItem.uid > 0L) {
                        queueUserInfoFetch(tempItem.uid, uidList, needToUpdateMsgs, tempItem);
                    }
                }

                // Messages of source type 252 get the stored chat tip prefix in front of the
                // preview, joined by a full-width comma.
                if (MsgNotifyUtils.getSourceType(tempItem.message) == 252) {
                    tempItem.firstMsg = CommonSettingPrefs.getInstance().getChatTipPrefix() + "，" + tempItem.firstMsg;
                }
                tempItem.title = friendItem.getNickName();
                tempItem.url = MsgNotifyUtils.processMessageText(friendItem.getHeadUrl());
                tempItem.resource = R.drawable.kg_default_user_head;
                tempItem.needCount = 1;
            } else {
                tempItem.tag.startsWith("fxchat:");
            }

            // Status comes from the batch map, or from MsgSettingDao.normalizeStatus(-2, tag) when
            // the map lacks the tag, or from MsgSettingDao.getStatus when there is no map.
            // Negative results are clamped to 0.
            if (statusMap != null && !TextUtils.isEmpty(tempItem.tag)) {
                Integer status = statusMap.get(tempItem.tag);
                if (status != null) {
                    tempItem.status = status;
                } else {
                    tempItem.status = MsgSettingDao.normalizeStatus(-2, tempItem.tag);
                }
            } else {
                tempItem.status = MsgSettingDao.getStatus(tempItem.tag);
            }
            if (tempItem.status < 0) {
                tempItem.status = 0;
            }
            // Message types this build rejects get placeholder text, except for "notification" and
            // "singlesout". "ucomments" and "gfmsys" get their own wording.
            if (tempItem.msgType > 0 && !MsgFilter.isMsgTypeLegal(tempItem.msgType) && !TextUtils.equals("notification", tempItem.tag) && !TextUtils.equals("singlesout", tempItem.tag)) {
                tempItem.firstMsg = "当前版本暂不支持此消息，请升级后查看。";
                if (tempItem.tag.equals("ucomments")) {
                    tempItem.firstMsg = MsgNotifyUtils.getUserName(tempItem.message) + "发来一个通知";
                } else if (tempItem.tag.equals("gfmsys")) {
                    tempItem.firstMsg = PriribexUtilsCommon.replacePriribexName(getString(R.string.msg_center_new_priribex_message));
                }
            }

            MsgUnreadUtil.resetRedDotFlag(tempItem);

            addVisibleItem(tempItem);
        }
        //如果内存列表没变，就直接返回
        if (visibleItems.equals(new ArrayList<MsgCenterEntity>(msgList)) && visibleItems.size() > 0) {
            return;
        }

        if (notifyListener) {
            mergeIntoMsgList(visibleItems);
        } else {
            msgList = visibleItems;
            Collections.sort(msgList, timeComparator);
            if (needsSortBackup) {
                Collections.sort(filteredList, timeComparator);
            }
        }

        rebuildFilteredList();

        fetchUserInfo(uidList, needToUpdateMsgs);
        waitForFragmentFirstStart();
        if (notifyListener) {
            synchronized (visibleItems) {
                scheduleVisibleRefresh(visibleItems);
            }
        }

        // list is null when filteredList is empty. UI_DELETE_FINISH_MSG2 does not read obj anyway;
        // showData reads filteredList itself.
        ArrayList<MsgCenterEntity> list = null;
        if (filteredList != null && filteredList.size() > 0) {
            list = new ArrayList<>();
            list.addAll(filteredList);
        }

        // Before onViewCreated creates uiHandler, the display request is kept in pendingReload for
        // flushPendingHandler.
        if (uiHandler != null) {
            uiHandler.removeMessages(UiHandler.UI_DELETE_FINISH_MSG2);
            Message message = Message.obtain();
            message.what = UiHandler.UI_DELETE_FINISH_MSG2;
            message.obj = list;
            uiHandler.sendMessage(message);
        } else {
            pendingReload = true;
        }

        // Only profiles fetched during this rebuild are present, because friendList was cleared at
        // the start.
        if (!CollectionUtil.isEmpty(friendList)) {
            workHandler.removeMessages(WorkHandler.WORK_UPDATE_FRIEND_INFO);
            workHandler.sendEmptyMessage(WorkHandler.WORK_UPDATE_FRIEND_INFO);
        }
    }

    /**
     * Sets hasPendingRefresh so that the next pause posts MsgChangedEvent, and traces the click.
     * For "chat:" rows it fills a MsgChatDependInfo from the row and reports whether a reminder
     * was showing.
     */
    private void onConversationClick(SessionInfo event) {
        hasPendingRefresh = true;
        MsgCenterEntity item = event.entity;
        MsgTraceReporter.reportWithStatus(item.msgEntity, 4, System.currentTimeMillis(), getReadStatusText(item), "未关注人消息列表");
        if (item.tag.startsWith("chat:")) {
            EasyTraceDispatcher.dispatch(new KeywordTask(getActivity(), TraceEvents.OPEN_CHAT));
            Bundle bundle = new Bundle();
            MsgChatDependInfo info = new MsgChatDependInfo(CommonSettingPrefs.getInstance().getNickName(), item.uid, item.source);
            info.selfPic = UserSession.getUserPic();
            info.chatName = item.title;
            info.chatAvatar = item.url;
            if (item.tag.startsWith("mchat:")) {
                info.chatMode = 1;
            }
            info.extType = ChatTypeUtils.getExtType(item.msgEntity);
            bundle.putSerializable("chat_depend_info", info);
            int needCount = item.needCount;
            // Example: needCount 1, status 1, count 3 gives "有红圈或红点提醒" through the second clause;
            // with count 0, both clauses fail.
            String remindState = needCount == 1 && item.status == 0 && item.count > 0 || needCount >= 0 && item.count > 0
                    ? "有红圈或红点提醒"
                    : "无红圈或红点提醒";
            TraceReporter.report(new WidgetTraceTask(Function2Part1.NO_FOLLOW_CHAT_CLICK).setSvar1(remindState));
        }
    }

    /**
     * Always returns a new list. Null rows are dropped only when some uid has already been
     * checked; otherwise the input is copied as is.
     */
    private ArrayList<MsgCenterEntity> excludeCheckedUsers(ArrayList<MsgCenterEntity> list) {
        ArrayList<MsgCenterEntity> result = new ArrayList<>();
        if (CollectionUtil.isEmpty(checkedStarVipUids)) {
            result.addAll(list);
        } else {
            for (MsgCenterEntity item : list) {
                if (item != null && !checkedStarVipUids.contains(item.uid)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Blocking single-user request on the calling thread. The result is appended to friendList as
     * a type-0 entity.
     */
    private void fetchSingleUserInfo(@IntRange(from = -2147483648L) long uid) {
        RelationshipEntity info = ChatGetFriendInfoProtocol.getRelationshipInfo(uid, false);
        FriendEntity entity = FriendEntity.newInstance();
        entity.setType(0);
        entity.setUserId("" + info.userId);
        entity.setNickName(info.nickname);
        entity.setHeadUrl(info.headUrl);
        friendList.add(entity);
    }

    /**
     * The local refresh action always queues a DB reload. The setting-refresh action does so only
     * in the foreground and also posts MsgLoadParams. The condition for the third branch holds
     * only for logout, which triggers requestReload; login success is registered but does nothing
     * here.
     */
    private void initData() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        msgReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.zaltatro.android.action.local_broadcasr_action")) {
                    workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                    workHandler.sendEmptyMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                } else if (intent.getAction().equals("com.zaltatro.android.action.setting_refresh_action")) {
                    if (isInBackground) {
                        return;
                    }
                    // 新消息，开关刷新
                    workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                    workHandler.sendEmptyMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                    EventBus.getDefault().post(new MsgLoadParams(true));
                } else if (!"com.zaltatro.android.user_login_success".equals(intent.getAction())
                        && "com.zaltatro.android.user_logout".equals(intent.getAction())) {
                    requestReload();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.action.local_broadcasr_action");
        filter.addAction("com.zaltatro.android.action.setting_refresh_action");
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.user_logout");

        BroadcastUtils.registerLocalReceiver(msgReceiver, filter);
    }

    /**
     * In batch mode each uid is queued once, and only its first row goes into tempList for the
     * batch manager. Otherwise the profile is fetched right away, blocking the caller.
     */
    private void queueUserInfoFetch(@IntRange(from = -2147483648L) long uid, List<Long> idList, List<MsgCenterEntity> tempList, MsgCenterEntity item) {
        if (MessageConfigHelper.isBatchUserFetchEnabled()) {
            if (idList != null && !idList.contains(uid)) {
                idList.add(Long.valueOf(uid));
                if (tempList != null && item != null) {
                    tempList.add(item);
                }
            }
        } else {
            fetchSingleUserInfo(uid);
        }
    }

    /**
     * Static entry used by WorkHandler before a DB-driven rebuild; a null fragment is ignored.
     */
    private static void prepareFilterHelper(MessageNoFollowUserFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.ensureFilterReady();
    }

    private void logConversationLoad() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logWarnPair("MessageNoFollowUserFragLog", "getAllMsgConversations 触发繁星数据加载");
        }
    }

    /**
     * Returns a new empty list on each call, so in the DB load nothing from it is appended.
     */
    private List<Pair<MsgEntity, Integer>> createEmptyPairList() {
        return new ArrayList<Pair<MsgEntity, Integer>>();
    }

    /**
     * The lock covers the whole rebuild, so a new-message merge cannot interleave with a DB load.
     */
    private void loadMsgPairs(List<Pair<MsgEntity, Integer>> list, boolean notifyListener) {
        synchronized (msgLock) {
            rebuildMsgList(list, notifyListener);
        }
    }

    /**
     * Rows of type 2 are skipped. A new row replaces each existing row with the same tag, or with
     * any tag in the same group: "k_", "gc_", or "kcompetition" and "kjudgeinfo" together.
     * Non-special rows add the old count to theirs. Example: old count 2 and new count 1 give 3,
     * and for muted or "gfm:" rows "[1条]" becomes "[3条]". Unmatched rows are added only when
     * displayable and "chat:" or special. The list is re-sorted at the end.
     */
    private void mergeIntoMsgList(ArrayList<MsgCenterEntity> local) {
        for (MsgCenterEntity item : local) {
            if (item.msgEntity.type == 2) {
                continue;
            }
            // Rows whose entity is not readable in the message center, and whose tag is not
            // special, lose their unread count.
            if (!item.msgEntity.canShowMsgCenterRead() && !isIgnoredTag(item.msgEntity.tag)) {
                item.count = 0;
            }
            boolean notHas = true;
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i).tag.equals(item.tag) ||
                        (item.tag.startsWith("k_") && msgList.get(i).tag.startsWith("k_")) ||
                        (item.tag.startsWith("gc_") && msgList.get(i).tag.startsWith("gc_")) ||
                        ((item.tag.startsWith("kcompetition") || item.tag.startsWith("kjudgeinfo")) &&
                                (msgList.get(i).tag.startsWith("kcompetition") || msgList.get(i).tag.startsWith("kjudgeinfo")))) {
                    // When the new message should not surface, the row keeps the preview text and
                    // time already shown.
                    if (!item.msgEntity.canShowMsgCenter() && !isIgnoredTag(item.msgEntity.tag)) {
                        //采用list里面已有的内容和时间
                        item.firstMsg = msgList.get(i).firstMsg;
                        item.time = msgList.get(i).time;
                    }
                    if (!isIgnoredTag(item.msgEntity.tag)) {
                        item.count += msgList.get(i).count;
                    }
                    if (item.status == 1 || item.tag.startsWith("gfm:")) {
                        item.firstMsg = item.firstMsg.replace("[1条]", "[" + item.count + "条]");
                    }

                    //k群
                    if (item.tag.startsWith("k_") || item.tag.startsWith("gc_") || item.tag.startsWith("kcompetition") || item.tag.startsWith("kjudgeinfo")) {
                        // Grouped rows take over the previous kgcList, and the entry with the same
                        // tag is replaced by the new message.
                        item.kgcList = msgList.get(i).kgcList;//从之前的msgList里面取
                        for (int j = 0; j < item.kgcList.size(); j++) {
                            if (item.tag.equals(item.kgcList.get(j).tag)) {
                                item.kgcList.set(j, item.msgEntity);//新消息需要更新
                            }
                        }
                    }
                    msgList.set(i, item);
                    notHas = false;
                }
            }
            if (notHas && (item.msgEntity.canShowMsgCenter() || item.msgEntity.canShowMsgCenterRead() || isIgnoredTag(item.msgEntity.tag))
                    && (item.tag.startsWith("chat:") || isIgnoredTag(item.msgEntity.tag))) {
                msgList.add(item);
            }
        }

        //按时间排序
        Collections.sort(msgList, timeComparator);
    }

    /**
     * Produces the "未读" or "已读" labels passed to the traces. A row counts as unread only when
     * needCount >= 0 and count > 0.
     */
    private static String getReadStatusText(MsgCenterEntity entity) {
        return entity.needCount >= 0 && entity.count > 0 ? "未读" : "已读";
    }

    /**
     * Does nothing when logged out or when uidList is null. The new-version path is asynchronous:
     * the callback refreshes the child adapter through uiHandler and persists profiles through
     * WORK_UPDATE_FPS_INFO. The older path pages requests synchronously into friendList.
     */
    private void fetchUserInfo(List<Long> uidList, List<MsgCenterEntity> needToUpdateMsgs) {
        if (uidList != null && UserSession.isLogin()) {
            if (traceLog != null) {
                traceLog.logStep("getUserListInfo before");
            }

            if (MessageConfigHelper.isNewVersion()) {
                if (batchFriendManager == null) {
                    batchFriendManager = new ChatBatchGetFriendManager();
                    batchFriendManager.setCallback(new ChatBatchGetFriendManager.CallbackGetFriend() {
                        @Override
                        public void onFriendInfoLoaded(@Nullable ArrayList<FriendEntity> list) {
                            if (!CollectionUtil.isEmpty(list)) {
                                if (uiHandler != null) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (childFragment != null && childFragment instanceof MessageConterChatFragment) {
                                                ((MessageConterChatFragment) childFragment).refreshAdapter();
                                            }
                                        }
                                    });
                                }
                                if (workHandler != null) {
                                    Message message = new Message();
                                    message.what = WorkHandler.WORK_UPDATE_FPS_INFO;
                                    message.obj = list;
                                    workHandler.sendMessage(message);
                                }
                            }
                        }
                    });
                }
                batchFriendManager.fetchFriendInfoByBatch(needToUpdateMsgs);
            } else {
                fetchUserInfoBatches(uidList);
            }

            if (traceLog != null) {
                traceLog.logStep("getUserListInfo after");
            }
        }
    }

    private void ensureFilterReady() {
        initFilterHelper();
    }

    /**
     * Must run where views can be touched, which is why callers go through UiHandler. The child
     * gets a copy of filteredList. An empty list shows the empty view when logged in and only ends
     * loading when logged out. A non-empty list also queues a star-VIP check and stops timing.
     * State is reported whenever msgList has rows, even if the filter left none.
     */
    private void showData() {
        loadingBar.setVisibility(View.GONE);

        if (loadingTask != null && firstShow) {
            if (fromEmptyCache) {
                loadingTask.markFailed();
            } else {
                loadingTask.markSucceeded();
            }
            firstShow = false;
        }

        ArrayList<MsgCenterEntity> list = new ArrayList<>(filteredList);

        if (list.size() == 0) {
            if (!UserSession.isLogin()) {
                childFragment.onLoadFinished();
            } else {
                childFragment.showEmptyView();
            }
        } else {
            childFragment.onMsgListLoaded(list);

            postVipCheck(0, list);

            if (traceLog != null) {
                traceLog.logStep("showData数据开始显示");
                traceLog.stop();
            }
        }

        if (UserSession.isLogin()) {
            showEmptyFlag = false;
        }

        //空数据时不报
        if (msgList != null && msgList.size() != 0) {
            if (draraNexTracker != null) {
                draraNexTracker.reportState(totalMsgCount, "2");
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the add go through even if state was already saved.
     */
    private void addChildFragment(Bundle savedInstanceState) {
        if (childTransaction == null) {
            childTransaction = getChildFragmentManager().beginTransaction();
        }
        childTransaction.add(com.zaltatro.android.R.ViewIdResources.main_layout, createChildFragment(savedInstanceState), null);
        childTransaction.commitAllowingStateLoss();
    }

    private void initFilterHelper() {
        if (msgFilterHelper == null) {
            msgFilterHelper = NoFollowUserMsgHelper.getInstance();
        }
    }

    /**
     * enableTitleDelegate must come before the getTitleDelegate calls below. The child is added
     * before its layout listener is attached, and that cast assumes it is a
     * BaseMsgConterChildFragment.
     */
    private void initViews(View v, Bundle savedInstanceState) {

        containerLayout = (RelativeLayout) findViewById(com.zaltatro.android.R.ViewIdResources.msg_main_center_container);
        enableTitleDelegate();
        initDelegates();
        addChildFragment(savedInstanceState);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MessageNoFollowUserFragLog", "initViews");
        }
        getTitleDelegate().setTitleTextRes(R.string.kg_msg_no_follow_user);
        getTitleDelegate().setCustomTextVisible(false);
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setBackVisible(true);

        loadingBar = v.findViewById(com.zaltatro.android.R.ViewIdResources.loading_bar);

        if (childFragment != null) {
            ((BaseMsgConterChildFragment) childFragment).setListViewLoadedListener(this);
        }
    }

    /**
     * True for tags MsgListBuilder.isSpecialTag accepts. Such tags pass the display filters and
     * keep their counts from being zeroed or added up during merges.
     */
    private boolean isIgnoredTag(String tag) {
        return MsgListBuilder.isSpecialTag(tag);
    }

    /**
     * With ChatStyleHelper enabled the helper's unfollowed check decides; otherwise its
     * notifiable-chat check does. Both reject every row while the helper is null.
     */
    private boolean shouldShowInFilter(MsgCenterEntity msg) {
        if (ChatStyleHelper.INSTANCE.isEnabled()) {
            return msgFilterHelper != null && msgFilterHelper.isUnfollowedMessage(msg);
        }
        return msgFilterHelper != null && msgFilterHelper.isNotifiableChat(msg);
    }

    /**
     * Only "chat:" and special tags enter visibleItems.
     */
    private void addVisibleItem(MsgCenterEntity item) {
        if (item != null && (item.tag.startsWith("chat:") || isIgnoredTag(item.tag))) {
            visibleItems.add(item);
        }
    }

    /**
     * Runs on WorkHandler. Excluded tags and old messages are skipped. A "syscmd" message abandons
     * the whole batch and queues a full DB reload instead. unRead is the 0-or-1 arg1 set by
     * MsgCenterListener and becomes each pair's count. A notification pair newer than lastMsgId is
     * forced to count 1. The batch is then merged through loadMsgPairs.
     */
    private void receiveNewMsg(MsgEntity[] msgs, int unRead, boolean withEffect) {

        if (msgs != null && DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("MsgCenterDev", "receiveNewMsg msgs.size:" + msgs.length + "|unRead:" + unRead + "|isNew:" + withEffect);
        }
        ArrayList<Pair<MsgEntity, Integer>> returnPairList = new ArrayList<>();
        for (MsgEntity msg : msgs) {
            // 以下类型的消息不在此列表显示
            if (msg.tag.equals("special") || TextUtils.equals(msg.tag, "fxfollow") || TextUtils.equals(msg.tag, "fxwaken") || TextUtils.equals(msg.tag, "fxradioroom") || TextUtils.equals(msg.tag, "gfm_notify") || TextUtils.equals(msg.tag, "advertisement") || TextUtils.equals(msg.tag, "fxvideo") || TextUtils.equals(msg.tag, "kliveroom") || (msg.tag.startsWith("fxchat:") && ChatStyleHelper.INSTANCE.isEnabled()) || msg.oldMsg) {
                continue;
            }
            if (TextUtils.equals("syscmd", msg.tag)) {
                workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                workHandler.sendEmptyMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                return;
            }
            Pair<MsgEntity, Integer> pair = new Pair<>(msg, unRead);
            if (TextUtils.equals("notification", msg.tag)) {
                if (withEffect) {
                    MsgUnreadCountManager.getInstance().putCountsAndSave(false, msg.msgid, 1);
                }
                if (checkPairAccepted(withEffect, pair)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("MsgCenterDev", "receiveNewMsg succ:" + pair.first.message);
                    }
                    if (pair.first.msgid > lastMsgId) {
                        pair = new Pair<MsgEntity, Integer>(pair.first, 1);
                    }
                }
                returnPairList.add(pair);
            } else {
                returnPairList.add(pair);
            }
        }
        loadMsgPairs(returnPairList, true);
    }

    /**
     * The copy is taken before the background check, so the caller's list is not read again. The
     * visible range is read from the child's list view on the calling thread, and only the latest
     * pending trace is kept.
     */
    public void scheduleVisibleRefresh(ArrayList<MsgCenterEntity> list) {
        ArrayList<MsgCenterEntity> listCopy = new ArrayList<>(list);
        if (isInBackground) {
            return;
        }
        AdapterView<?> listView;
        if (childFragment instanceof MessageConterChatFragment) {
            listView = ((MessageConterChatFragment) childFragment).listView;
        } else {
            listView = null;
        }
        if (listView == null) {
            return;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        workHandler.removeMessages(WorkHandler.WORK_SCHEDULE_COMPARE_AND_TRACE_VISIBLE_ITEMS);
        workHandler.obtainMessage(WorkHandler.WORK_SCHEDULE_COMPARE_AND_TRACE_VISIBLE_ITEMS, firstVisiblePosition, lastVisiblePosition, listCopy).sendToTarget();
    }

    /**
     * compareLock is static, so traces from all instances run one at a time. Rows whose index
     * falls within [first, last] and that were not reported before are reported; only "chat:" rows
     * send a MsgTraceReporter event, but all of them are remembered. Example: first 2 and last 5
     * cover indexes 2 to 5.
     */
    public void traceVisibleItems(ArrayList<MsgCenterEntity> mVisibleList, int first, int last) {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("TraceDev", "compareAndTrace    ");
        }
        synchronized (compareLock) {
            ArrayList<MsgCenterEntity> rows = new ArrayList<>(mVisibleList);
            if (mVisibleList != null && mVisibleList.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    MsgCenterEntity enti = rows.get(i);
                    String readTag = getReadStatusText(enti);
                    if (first <= i && i <= last && !reportedItems.contains(enti)) {
                        if (enti.tag.startsWith("chat:")) {
                            MsgTraceReporter.reportWithStatus(enti.msgEntity, 2, System.currentTimeMillis(), readTag, "未关注人消息列表");
                        }
                        reportedItems.add(enti);
                    }
                }
                if (!hasReportedCompare) {
                    hasReportedCompare = true;
                    TraceReporter.report(new WidgetTraceTask(Function2Part1.NO_FOLLOW_LIST_EXPOSE));
                }
            }
        }
    }

    @Override
    public void onMenuButtonClick(View view) {

    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    /**
     * Traces exposure only while the child is visible to the user.
     */
    @Override
    public void onListLaidOut() {
        if (childFragment != null && childFragment.getUserVisibleHint()) {
            scheduleVisibleRefresh(visibleList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * traceLog and the stat reporter start here, before any view exists, so load timing includes
     * view creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (traceLog != null) {
            traceLog.start("onCreate");
        }

        draraNexTracker = new StatReporter();

        draraNexTracker.startReport("112517");

        totalMsgCount = -1;//先初始化一个小于0的值
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.kg_message_main_center, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pending handler work is dropped before the receivers, EventBus and listener are released, so
     * no queued load runs after teardown starts. The loading task is cancelled and the batch
     * manager released last.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().post(new MsgLoadParams(true));

        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (localBroadcastManager != null) {
            BroadcastUtils.unregisterReceiver(msgReceiver);
        }
        EventBus.getDefault().unregister(this);
        unsubscribeAll();
        MsgStore.saveEntity("TAG_ALL", msgListener);

        if (loadingTask != null) {
            loadingTask.cancel();
        }

        if (batchFriendManager != null) {
            batchFriendManager.release();
        }
    }

    /**
     * Runs the setup only until the first pause. It creates msgList and workHandler and queues the
     * first DB load; the 1 and 999 arguments are not read by that case.
     */
    @Override
    public void onFragmentInit() {
        super.onFragmentInit();
        if (!hasResumedOnce) {
            msgList = new ArrayList<>();
            workHandler = new WorkHandler(getWorkLooper(), this);
            workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
            workHandler.obtainMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB, 1, 999).sendToTarget();
        }
    }

    /**
     * Sets isInBackground before posting MsgChangedEvent. When a conversation was opened, this
     * fragment's own main-thread handler therefore sets pendingReloadFlag, and the list reloads on
     * the next onFragmentResume.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        hasResumedOnce = true;
        this.isInBackground = true;
        if (childFragment == null) {
            return;
        }
        if (childFragment.getLongClickDialog() != null && childFragment.getLongClickDialog().isShowing()) {
            childFragment.getLongClickDialog().dismiss();
        }
        if (childFragment != null && childFragment.isAlive()) {
            childFragment.onFragmentPause();
        }
        if (hasPendingRefresh) {
            EventBus.getDefault().post(new MsgChangedEvent());
        }
    }

    /**
     * Queues the reload a background event asked for, then marks the page active and forwards the
     * resume to a live child.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (pendingReloadFlag) {
            workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
            workHandler.sendEmptyMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
            pendingReloadFlag = false;
        }
        NotificationHelper.getInstance().removeNotify(1000);
        this.isInBackground = false;
        if (childFragment != null && childFragment.isAlive()) {
            childFragment.onFragmentResume();
        }
        refreshIfPending();
    }

    @Override
    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isInBackground = true;
    }

    /**
     * handlePendingTag runs only when this fragment is the current page. hasPendingRefresh is
     * cleared here because onFragmentPause has already acted on it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MessageNoFollowUserFragLog", "onResume");
        }

        this.isInBackground = false;

        if (getCurrentFragment() instanceof MessageNoFollowUserFragment) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MessageNoFollowUserFragLog", "onResume MessageNoFollowUserFragment");
            }
            handlePendingTag();
        }

        if (childFragment != null && childFragment.isAlive()) {
            childFragment.onResume();
        }
        refreshIfPending();
        if (hasPendingRefresh) {
            hasPendingRefresh = false;
        }
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        applySkinBackground();
    }

    /**
     * The tag argument is consumed and blanked so that recreation does not replay it. uiHandler is
     * created before anything that posts to it, and views exist before showLoadingView. EventBus
     * registration comes after setup, and flushPendingHandler replays any load that finished
     * earlier.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        pendingTag = args.getString("msg_tag", "");

        args.putString("msg_tag", "");

        uiHandler = new UiHandler(MessageNoFollowUserFragment.this);
        initFilterHelper();

        initData();

        initViews(view, savedInstanceState);

        registerMsgListener();

        showLoadingView();

        NotificationHelper.getInstance().removeNotify(1000);

        EventBus.getDefault().register(this);

        flushPendingHandler();

        applySkinBackground();
    }

    /**
     * Returns a new empty list on each call, so pendingMsgPairs stays empty.
     */
    public List<Pair<MsgEntity, Integer>> loadOfflineMsgPairs(long skip) {
        return new ArrayList<>();
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }

    /**
     * A previous timing task is cancelled before a new one is built. loadingBar must already be
     * set by initViews.
     */
    public void showLoadingView() {
        loadingBar.setVisibility(View.VISIBLE);

        if (loadingTask != null) {
            loadingTask.cancel();
        }

        loadingTask = LoadInfoReporter.obtainFallbackSettings().withPage(this).build();
    }

    @Override
    public void updateSkin() {
        onSkinAllChanged();
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Each case touches
     * fragment state or views.
     */
    private static class UiHandler extends SafeHandler {

        static final int UI_ITEM_NOTIFY_MSG = 2;
        static final int UI_DELETE_FINISH_MSG2 = 3;
        static final int UI_SET_MSG = 4;
        static final int UI_SHOW_DATA = 6;
        static final int UI_DELETE_FINISH_MSG = 7;
        static final int STAR_VIP = 8;

        private final WeakReference<MessageNoFollowUserFragment> fragmentRef;

        public UiHandler(MessageNoFollowUserFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageNoFollowUserFragment fragment = fragmentRef.get();
            // Messages for a destroyed or detached fragment are dropped.
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            switch (msg.what) {
                case UI_ITEM_NOTIFY_MSG:
                    if (fragment.msgList == null || fragment.msgList.size() == 0) {
                        return;
                    }
                    int result = ((TaskInfo2) msg.obj).resultCode;
                    // Removes the row chosen in deleteConversation by equals. filteredList is
                    // edited only when resultCode is 0.
                    fragment.msgList.remove(fragment.selectedItem);
                    if (result == 0) {
                        fragment.filteredList.remove(fragment.selectedItem);
                    }
                    fragment.showData();
                    break;

                case UI_DELETE_FINISH_MSG2:
                    if (fragment.childFragment != null) {
                        fragment.showData();
                    } else {
                        // Waits for the child fragment by retrying every 3000 ms until it exists.
                        sendEmptyMessageDelayed(UI_DELETE_FINISH_MSG2, 3000L);
                    }
                    break;

                // Marks everything read: pending pairs and rows get count 0. A leading count such
                // as "[3条]hi" becomes "hi"; a ']' at index 0 is left in place.
                case UI_SET_MSG:
                    if (fragment.pendingMsgPairs != null && fragment.pendingMsgPairs.size() > 0) {
                        for (int i = 0; i < fragment.pendingMsgPairs.size(); i++) {
                            Pair<MsgEntity, Integer> p = new Pair<MsgEntity, Integer>(fragment.pendingMsgPairs.get(i).first, 0);
                            fragment.pendingMsgPairs.set(i, p);
                        }
                    }
                    if (fragment.msgList != null && fragment.msgList.size() > 0) {
                        int length = fragment.msgList.size();
                        for (int i = 0; i < length; i++) {
                            fragment.msgList.get(i).count = 0;

                            String msgString = fragment.msgList.get(i).firstMsg;
                            if (msgString != null && MsgNotifyUtils.isUnreadCountMessage(msgString)) {
                                // 去掉开头的未读条数
                                int startIndex = msgString.indexOf("]");
                                if (startIndex > 0) {
                                    msgString = msgString.substring(startIndex + 1, msgString.length());
                                    fragment.msgList.get(i).firstMsg = msgString;
                                }
                            }
                        }
                        fragment.rebuildFilteredList();
                        fragment.showData();
                    }
                    EventBus.getDefault().post(new MsgLoadParams(false));
                    break;

                case UI_SHOW_DATA:
                    fragment.showData();
                    break;

                case UI_DELETE_FINISH_MSG:
                    if (fragment.msgList == null || fragment.msgList.size() == 0) {
                        return;
                    }
                    fragment.showData();
                    break;

                case STAR_VIP:
                    fragment.onStarVipResult(msg.arg1, (GetUserStarVipStatusProtocol.StarVipStatusResult) msg.obj);
                    break;
            }
        }
    }

    /**
     * Holds the fragment weakly and moves incoming messages onto workHandler instead of processing
     * them on the callback's thread.
     */
    private static class MsgCenterListener extends AbstractMsgCallback {

        private WeakReference<MessageNoFollowUserFragment> fragmentRef;

        public MsgCenterListener(MessageNoFollowUserFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean isSave, int unRead) throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MsgCenterDev", "MessageCenterFragment:" + msgs.length + "|msgs[0]:" + msgs[0].message);
            }
            MessageNoFollowUserFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return 0;
            }
            if (msgs != null && msgs.length > 0) {
                Message message = new Message();
                message.what = WorkHandler.WORK_RECEIVE_NEW_MSG;
                message.obj = msgs;
                // arg1 becomes 1 unless AbstractMsgCallback.hasFlags(2, unRead) holds;
                // receiveNewMsg uses it as each pair's count.
                message.arg1 = !AbstractMsgCallback.hasFlags(2, unRead) ? 1 : 0;
                fragment.workHandler.sendMessage(message);
            }
            return 0;
        }

        @Override
        public void onMultiListReceived(MsgMultiListEntity entity) throws RemoteException {
            super.onMultiListReceived(entity);
            MessageNoFollowUserFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("MsgCenterDev", "onReconnectAllDone entity:" + entity);
            }
            fragment.workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
            fragment.workHandler.sendEmptyMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
            EventBus.getDefault().post(new MsgLoadParams(true));
        }

        @Override
        public void onFlagChanged(boolean isFroce, String tag) throws RemoteException {
            MessageNoFollowUserFragment fragment = fragmentRef.get();
        }
    }

    /**
     * Runs on getWorkLooper(), so database, network and tracing calls here stay off the view
     * thread.
     */
    private static class WorkHandler extends SafeHandler {

        static final int WORK_UPDATE_FRIEND_INFO = 1;
        static final int WORK_DELETE_MSG = 4;
        static final int WORK_SEND_ECHO = 5;
        static final int WORK_GET_MESSAGE_FROM_DB = 6;
        static final int WORK_SEND_SPECIAL_MSG_ECHO = 7;
        //收到新消息
        static final int WORK_RECEIVE_NEW_MSG = 12;
        static final int WORK_VIP_STAR_CHECK = 13;
        static final int WORK_SCHEDULE_COMPARE_AND_TRACE_VISIBLE_ITEMS = 15;
        static final int WORK_UPDATE_FPS_INFO = 16;

        private final WeakReference<MessageNoFollowUserFragment> fragmentRef;

        public WorkHandler(Looper looper, MessageNoFollowUserFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageNoFollowUserFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // After detachment, only messages that MsgHandleChecker.canHandleDetached allows are
            // still handled.
            if (!fragment.isAlive() && !MsgHandleChecker.canHandleDetached(msg)) {
                return;
            }
            switch (msg.what) {
                // Persists a copy of the fetched profiles, then copies each name and avatar into
                // the first msgList row whose uid matches. Exceptions are reported through
                // KGUncaughtHandler and not rethrown.
                case WORK_UPDATE_FRIEND_INFO: {
                    if (fragment.msgList == null || fragment.msgList.size() == 0 || CollectionUtil.isEmpty(fragment.friendList)) {
                        break;
                    }
                    try {
                        FriendDbHelper.saveFriends(new ArrayList<>(fragment.friendList));
                        int friendSize = fragment.friendList.size();
                        int msgSize = fragment.msgList.size();
                        // 用户更新头像或昵称之后，同步到列表数据
                        for (int i = 0; i < friendSize; i++) {
                            FriendEntity friend = fragment.friendList.get(i);
                            for (int j = 0; j < msgSize; j++) {
                                if (friend.getUserId().equals("" + fragment.msgList.get(j).uid)) {
                                    fragment.msgList.get(j).title = friend.getNickName();
                                    fragment.msgList.get(j).url = friend.getHeadUrl();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        KGUncaughtHandler.sendCrashToBugTree(e);
                    }
                    break;
                }
                // The tag is marked read first. "gfm:" tags stop there. Other tags are deleted on
                // the server; success posts MsgLoadParams and saves the entity offline with false,
                // and failure saves it with true.
                case WORK_DELETE_MSG: {
                    MsgCenterEntity item = (MsgCenterEntity) msg.obj;
                    if (item == null) {
                        return;
                    }
                    MsgStore.markRead(item.tag);
                    if (item.tag.startsWith("gfm:")) {
                        return;
                    }
                    MsgDelProtocol.DeleteResult result = MsgDelProtocol.deleteMessage(item.tag, item.msgId);
                    if (result != null && result.status == 1) {
                        EventBus.getDefault().post(new MsgLoadParams(true));
                        OfflineMsgStore.saveMsgEntity(UserSession.getUserId(), item.msgEntity, false);
                    } else {
                        OfflineMsgStore.saveMsgEntity(UserSession.getUserId(), item.msgEntity, true);
                    }
                    break;
                }
                // Grouped "k_", "kcompetition" and "kjudgeinfo" rows are skipped, and "gc_" rows
                // echo three fixed types with id 0. Every echoed row then has its unread count set
                // to 0 by msgId.
                case WORK_SEND_ECHO: {
                    MsgCenterEntity item = (MsgCenterEntity) msg.obj;
                    if (item != null) {
                        String tag = item.tag;
                        if (tag != null && !tag.startsWith("k_") && !item.tag.startsWith("kcompetition")
                                && !item.tag.startsWith("kjudgeinfo")) {
                            if (item.tag.startsWith("gc_")) {
                                MsgStore.hasMsgOfType("gc_review", 0L);
                                MsgStore.hasMsgOfType("gc_star", 0L);
                                MsgStore.hasMsgOfType("gc_reward", 0L);
                            } else {
                                MsgStore.hasMsgOfType(item.tag, item.msgId);
                            }
                            EventBus.getDefault().post(new MsgLoadParams(true));
                            MsgUnreadCountManager.getInstance().putCountsAndSave(false, item.msgId, 0);
                        }
                    }
                    break;
                }
                // Resets unread counts and lastMsgId, then reads pairs with the chat-only
                // condition on new versions and an empty condition otherwise. The first null
                // result waits for the message service and retries once through ReloadRunnable.
                // Later null results become an empty list with fromEmptyCache set. A feedback pair
                // is appended when present, and loadMsgPairs(dblist, false) replaces msgList.
                case WORK_GET_MESSAGE_FROM_DB: {
                    MsgUnreadCountManager.getInstance().resetUnreadCount();

                    fragment.lastMsgId = MsgStore.getLastMsgTime("notification");

                    if (fragment.traceLog != null) {
                        fragment.traceLog.logStep("WORK_GET_MESSAGE_FROM_DB");
                    }

                    List<Pair<MsgEntity, Integer>> dblist;
                    if (MessageConfigHelper.isNewVersion()) {
                        dblist = MsgStore.loadMsgListByCondition(fragment.buildConditionEntity());
                    } else {
                        dblist = MsgStore.loadMsgListByCondition(new ConditionEntity());
                    }
                    TimeTakenLogger.logDebug("dev_message", "MessageNoFollowUserFragment handleMessage:WORK_GET_MESSAGE_FROM_DB getLatestMsgs dblist=" + (dblist != null ? (Object) Integer.valueOf(dblist.size()) : "0"));

                    if (fragment.traceLog != null) {
                        fragment.traceLog.logStep("getLatestMsgs count=" + ListUtil.sizeOf(dblist));
                    }

                    // 数据库未就绪时，等消息服务连接后再重新读取
                    if (dblist == null && !fragment.isFromDbFallback) {
                        fragment.isFromDbFallback = true;
                        ServiceBridge.addKeyedListenerOnce("@2:@manual:MsgManager", new ReloadRunnable(fragment));
                    } else {
                        prepareFilterHelper(fragment);
                        if (dblist == null) {
                            dblist = new ArrayList<>();
                            fragment.fromEmptyCache = true;
                        }

                        Pair<MsgEntity, Integer> feedbackPair = MsgNotifyUtils.getFeedbackEntity(fragment.getActivity());
                        if (feedbackPair != null) {
                            // 有反馈消息
                            fragment.needsSortBackup = true;
                            dblist.add(feedbackPair);
                        }
                        boolean b = fragment.hasNotifyMsg;
                        List<Pair<MsgEntity, Integer>> returnPairList = fragment.createEmptyPairList();
                        if (returnPairList != null && !returnPairList.isEmpty()) {
                            dblist.addAll(returnPairList);
                        }

                        if (fragment.pendingMsgPairs != null && fragment.pendingMsgPairs.size() != 0) {
                            for (Pair<MsgEntity, Integer> pair : fragment.loadOfflineMsgPairs(-1L)) {
                                fragment.checkPairAccepted(true, new Pair<>(pair.first, 1));
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("MsgCenterDev", "Work getmsg addNotificationMsg:" + fragment.pendingMsgPairs.size());
                            }
                        } else {
                            fragment.pendingMsgPairs = fragment.loadOfflineMsgPairs(-1L);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("MsgCenterDev", "Work getmsg:" + fragment.pendingMsgPairs.size());
                            }
                        }
                        // The success action is empty, so the subscription only routes errors to
                        // ErrorReporter; it is kept for release in onDestroyView.
                        final Subscription subscription = Observable.just(fragment.pendingMsgPairs).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<Pair<MsgEntity, Integer>>>() {
                                    @Override
                                    public void call(List<Pair<MsgEntity, Integer>> pairs) {

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ErrorReporter.report();
                                    }
                                });
                        fragment.subscriptions.add(subscription);
                        if (fragment.pendingMsgPairs != null) {
                            fragment.pendingMsgPairs.size();
                        }
                        if (fragment.traceLog != null) {
                            fragment.traceLog.logStep("getMsgDataFromDB before");
                        }
                        fragment.loadMsgPairs(dblist, false);
                        if (fragment.traceLog != null) {
                            fragment.traceLog.logStep("getMsgDataFromDB after");
                        }

                        if (!b && returnPairList.isEmpty()) {
                            fragment.logConversationLoad();
                        }
                    }
                    break;
                }
                // Deletes every grouped message in kgcList on the server and marks each tag read.
                // Each failed delete is saved offline with true.
                case WORK_SEND_SPECIAL_MSG_ECHO: {
                    MsgCenterEntity item = (MsgCenterEntity) msg.obj;
                    if (item == null) {
                        return;
                    }
                    if (item.kgcList != null && item.kgcList.size() > 0) {
                        int size = item.kgcList.size();
                        for (int i = 0; i < size; i++) {
                            String tag = item.kgcList.get(i).tag;
                            MsgDelProtocol.DeleteResult result = MsgDelProtocol.deleteMessage(tag, item.kgcList.get(i).msgid);
                            MsgStore.markRead(tag);
                            if (result != null && result.status == 1) {
                                EventBus.getDefault().post(new MsgLoadParams(true));
                            } else {
                                OfflineMsgStore.saveMsgEntity(UserSession.getUserId(), item.kgcList.get(i), true);
                            }
                        }
                    }
                    break;
                }
                case WORK_RECEIVE_NEW_MSG: {
                    fragment.receiveNewMsg((MsgEntity[]) msg.obj, msg.arg1, true);
                    break;
                }
                // Looks up star-VIP status keyed by each row's uid. Only successful results go
                // back to UiHandler, carrying the request code.
                case WORK_VIP_STAR_CHECK: {
                    final int requestCode = msg.arg1;
                    List<MsgCenterEntity> list = (List<MsgCenterEntity>) msg.obj;
                    new BatchGetUserStarVipTask<MsgCenterEntity>(list) {
                        @Override
                        public long getItemId(MsgCenterEntity item) {
                            return item.uid;
                        }
                    }.fetchStarVip(new BatchGetUserStarVipTask.BatchGetUserStarVipListener() {
                        @Override
                        public void onResult(GetUserStarVipStatusProtocol.StarVipStatusResult result) {
                            if (result.isSuccess()) {
                                Message message = Message.obtain();
                                message.what = UiHandler.STAR_VIP;
                                message.arg1 = requestCode;
                                message.obj = result;
                                fragment.uiHandler.sendMessage(message);
                            }
                        }
                    });
                    break;
                }
                // arg1 and arg2 carry the list view's first and last visible positions taken when
                // the trace was scheduled.
                case WORK_SCHEDULE_COMPARE_AND_TRACE_VISIBLE_ITEMS: {
                    fragment.traceVisibleItems((ArrayList<MsgCenterEntity>) msg.obj, msg.arg1, msg.arg2);
                    break;
                }
                // Saves profiles delivered by the batch manager's callback; anything that is not
                // an ArrayList is ignored.
                case WORK_UPDATE_FPS_INFO: {
                    Object obj = msg.obj;
                    if (obj instanceof ArrayList) {
                        ArrayList<FriendEntity> friendList = (ArrayList<FriendEntity>) obj;
                        if (!CollectionUtil.isEmpty(friendList)) {
                            FriendDbHelper.saveFriends(friendList);
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair("MessageNoFollowUserFragLog", "更新用户信息昵称和头像 入口 size=" + friendList.size());
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Holds the fragment weakly and requeues the first DB load the way onFragmentInit does, but
     * only while isFromDbFallback is set.
     */
    private static class ReloadRunnable implements Runnable {

        private WeakReference<MessageNoFollowUserFragment> fragmentRef;

        ReloadRunnable(MessageNoFollowUserFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            MessageNoFollowUserFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isFromDbFallback) {
                fragment.workHandler.removeMessages(WorkHandler.WORK_GET_MESSAGE_FROM_DB);
                fragment.workHandler.obtainMessage(WorkHandler.WORK_GET_MESSAGE_FROM_DB, 1, 999).sendToTarget();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
    }
}
