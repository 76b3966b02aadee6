/*
 * Shows the message center list: message rows are loaded from MsgStore, turned into
 * MsgCenterEntity rows and handed to a child MessageListFragment for display. Two handlers split
 * the work. WorkHandler runs on a work looper and does database loads, deletions, read marking and
 * user lookups. UiHandler runs on the main thread and redraws through showChatList. New messages
 * from the MsgCallback, EventBus events and local broadcasts are all turned into message codes on
 * these handlers, so most changes end as a load (work code 6) followed by a redraw (UI code 3).
 * Both threads share messageList, pendingItems and chatItem. onFragmentInit must create
 * messageList and workHandler before onViewCreated wires the receivers and callbacks that post to
 * it. onDestroyView clears both queues and unregisters everything.
 */
package com.zaltatro.android.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.widget.MsgActionWindow;
import com.zaltatro.android.userCenter.invite.ContactFriendNotificationDAO;
import com.zaltatro.android.userCenter.invite.ContactNotificationManager;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.module.deletate.ModuleTitleDelegate;
import com.zaltatro.common.msgcenter.IMessageCenterFragment;
import com.zaltatro.common.msgcenter.MsgFilter;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.msgcenter.prefs.MsgRedDotPrefs;
import com.zaltatro.common.msgcenter.protocol.GroupSurfaceProtocol;
import com.zaltatro.common.msgcenter.protocol.MsgDelProtocol;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.msgcenter.utils.PriribexInfoHelper;
import com.zaltatro.common.msgcenter.utils.MergeTagsConfig;
import com.zaltatro.common.msgcenter.utils.MsgLoadParams;
import com.zaltatro.common.msgcenter.utils.MsgUnreadCountManager;
import com.zaltatro.common.msgcenter.utils.MsgUnreadUtil;
import com.zaltatro.common.msgcenter.utils.OfflineMsgStore;
import com.zaltatro.common.msgcenter.utils.TextHolder;
import com.zaltatro.common.msgcenter.utils.TimeTakenLogger;
import com.zaltatro.common.msgcenter.utils.TopTagManager;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.userCenter.BatchGetUserStarVipTask;
import com.zaltatro.common.userCenter.GetUserMeetTask;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoRelationDao;
import com.zaltatro.common.userCenter.protocol.GetUserMeetStatusProtocol;
import com.zaltatro.common.userCenter.protocol.GetUserStarVipStatusProtocol;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.KGTransImageButton;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.ipc.iservice.msgcenter.MsgManagerUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

import app.broadcast.BroadcastUtils;
import app.contact.GuestItem;
import app.contact.GuestListLoader;
import app.user.CommonEnvManager;
import app.friends.FriendDbHelper;
import handlerutil.ForceHandleChecker;
import analytics.EventReporter;
import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;
import app.logging.Logger2;
import app.model4.PriorityLevels;
import msgevent.RefreshRequestEvent;
import app.model4.TaskInfo2;
import app.model4.ThemeChangeEvent;
import app.msgcenter4.MsgButton;
import app.msgcenter4.MsgCenterEntity;
import app.msgcenter3.MsgNotifyUtils;
import app.plugin2.PriribexModManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.account3.SubscriptionUtils;
import scheme.SchemeDispatcher;
import app.stats.EasyTraceReporter;

/**
 * Page metadata for the framework. The menu callbacks this class implements are empty, so picking
 * a title menu item only dismisses the action window.
 */
@PageInfoAnnotation(id = 191095767)
@AnimationAccelerate(hasPlayingBar = false, titleText = "消息中心")
public class MessageCenterFragmentA extends BaseMsgCenterCommonFragment implements
        IMessageCenterFragment, ISkinViewUpdate, TitleDelegate.OnMenuClickCallback {
    /**
     * Log tags: TAG for general logs, TIME_TAG to group the TimeTakenLogger timing lines of one
     * load.
     */
    private static final String TAG = "MessageCenterFragmentA";
    private static final String TIME_TAG = "cjy_message";
    /**
     * Built in initViewsLayout from the items onMenuCreate puts into titleMenu, and dismissed by
     * menuItemListener after every pick.
     */
    private MsgActionWindow actionWindow;
    private Menu titleMenu;
    private View loadingBar;
    /**
     * Child list that shows the rows. UI code 3 keeps re-queuing itself every 3000 ms while this
     * is still null.
     */
    private MessageListFragment messageListFragment;
    private FrameLayout rootLayout;
    private KGUIRelativeLayout mainContainer;
    private KGTransImageButton moreButton;
    private KGTransImageButton cleanButton;

    /**
     * Created in onViewCreated, so it can be null for work that finishes earlier. loadMsgPairs
     * then sets needRefresh instead of posting.
     */
    private UiHandler uiHandler;
    /**
     * -1 from onCreate until a load stores how many pairs the database returned. showChatList
     * reports that count to APM once.
     */
    private int dbMsgCount;
    /**
     * When true, the title bar is hidden, the container gets rounded corners and no background,
     * and a ThemeChangeEvent queues work code 8, which marks everything as read.
     */
    private boolean isFromXMain;// 是否从我的音乐的消息图标进入
    /**
     * Runs on getWorkLooper(). It is created in onFragmentInit only while isSettingLoaded is
     * false.
     */
    private WorkHandler workHandler;

    /**
     * Created lazily by addMessageListFragment and committed there with state loss allowed.
     */
    private FragmentTransaction pendingTransaction;
    /**
     * True between onFragmentResume and onFragmentPause. Only while it is true do showChatList and
     * receiveMsgs clear the red dot at once.
     */
    private boolean isResumed;

    private int selectedIndex = -1;

    /**
     * User ids whose rows filterDeletedTags drops before the star VIP query. When this is empty,
     * every row passes.
     */
    private ArrayList<Long> blockedUserIds = new ArrayList<>();

    /**
     * Set on a scheduler thread by showChatList: the kg id of the first guest whose contact name
     * equals the friend name in the stored contact notification.
     */
    private long lastUserId = 0L;

    /**
     * lastResumeTime is refreshed on resume only while this is false, and both resume paths clear
     * it again.
     */
    private boolean wasPaused = false;
    private long lastResumeTime;

    /**
     * If set when the page pauses, a RefreshRequestEvent is posted. Both resume paths clear it.
     */
    private boolean hasPendingEvent = false;
    private boolean isRefreshing = false;

    private Subscription pendingSubscription;
    /**
     * Every entry that is still subscribed is unsubscribed by unsubscribeAll from onDestroyView.
     */
    private ArrayList<Subscription> subscriptions = new ArrayList<>();

    private final String fxMsgStarterClass = "com.kugoufanxing.msg.FxMsgStarter";
    private final String ktvMsgHelperClass = "com.zaltatro.ktv.android.message.helper.MsgStartFragmentHelper";

    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    private int scrollOffset = -1;
    private MsgCenterEntity lastClickedItem = null;

    /**
     * Set when the first database load returns null, so that exactly one DbRetryTask is queued. A
     * second null load finds this set and shows an empty list instead of retrying again.
     */
    private boolean dbError = false;
    /**
     * True from onCreate. showChatList clears it on the first redraw. It records the APM load
     * value and time only if that redraw has rows.
     */
    private boolean isFirstLoad = false;
    /**
     * Read from the "key_need_fetch_msg" argument. When true, fetchMsgFromService resets the
     * message service once the bridge reports it is ready.
     */
    private boolean needFetchMsg = false;
    /**
     * Held for a whole loadMsgPairs run, so two loads cannot rebuild messageList and pendingItems
     * at the same time.
     */
    private final Object dataLock = new Object();
    /**
     * When set, the next onFragmentResume queues a database reload and clears the flag.
     */
    private boolean needReload = false;
    /**
     * While true, handleTaskInfoWithPriority does not post UI code 2, so the row stays on screen.
     * Every loadMsgPairs that gets past its row loop resets it to false.
     */
    private boolean isDeleting = false;

    /**
     * Forwards the picked item to onMenuItemSelect, then closes the window, so the window never
     * stays open after a choice.
     */
    private final TitleQuickActionWindow.TitleMenuItemClickListener menuItemListener =
            new TitleQuickActionWindow.TitleMenuItemClickListener() {
                @Override
                public void onMenuItemClick(MenuItem item) {
                    onMenuItemSelect(item);
                    actionWindow.dismiss();
                }
            };

    /**
     * Cancels any earlier LoadInfo2 before building a new one, so only one load report is open.
     * showChatList later closes it as failed or succeeded, once.
     */
    public void showLoadingView() {
        loadingBar.setVisibility(View.VISIBLE);
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        loadingDialog = LoadInfoReporter.obtainFallbackSettings()
                .setFragment(this)
                .build();
    }

    private LoadInfo2 loadingDialog = null;
    /**
     * Guards that single close of loadingDialog. After the first redraw it stays false.
     */
    private boolean isFirstShow = true;//是否第一次展示

    /**
     * Outside the XMain entry, the title bar is shown and its background colour is set to 0. From
     * XMain, the bar is hidden and nothing else changes.
     */
    private void refreshTitleState() {
        if (!isFromXMain) {
            getTitleDelegate().setTitleBarVisible(true);//展示标题栏
            resetUnreadCount();
            return;
        }
        getTitleDelegate().setTitleBarVisible(false);//隐藏标题条
    }

    @Override
    public void updateSkin() {
        onSkinAllChanged();
    }

    /**
     * clickTime and clickedTag are cleared by resetPendingClick only when both are set, that is,
     * when clickTime is positive and clickedTag is non-empty.
     */
    private long clickTime = -1;

    private String clickedTag = "";//点击的消息TAG

    private boolean isLoadingDone = false;

    private boolean isClickPending = false;
    /**
     * The receiver is built and registered in initData and unregistered in onDestroyView, if the
     * manager was obtained.
     */
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver localReceiver;

    /**
     * Registered with MsgStore under "TAG_ALL" in registerMsgCallback and released in
     * onDestroyView.
     */
    private MsgCallback msgCallback;

    private boolean isDestroyed = false;

    /**
     * Tags cleared by work code 22 when the subscription entry is handled. syncChatList empties
     * this list on every load.
     */
    private ArrayList<String> subscribeTags = new ArrayList<>();

    /**
     * Rebuilt as a fresh synchronized list at the start of every loadMsgPairs. After a full load
     * it becomes messageList itself.
     */
    private List<MsgCenterEntity> chatMsgList;
    /**
     * Work code 23 reads the tags to clear for an official account from this list through
     * getSessionTagList. syncChatList empties it on every load.
     */
    private final List<MsgCenterEntity> pendingDeleteList = Collections.synchronizedList(new ArrayList<MsgCenterEntity>());
    private int pendingCount = 0;
    /**
     * refreshPendingDeletes posts this list as one batch and then clears it.
     */
    private final List<MsgCenterEntity> pendingRefreshList = Collections.synchronizedList(new ArrayList<MsgCenterEntity>());
    /**
     * Set when a load ends before uiHandler exists. refreshIfNeeded in onViewCreated then posts
     * the redraw the load could not post.
     */
    private boolean needRefresh = false;
    /**
     * Reset to an empty string at the start of each load that has input.
     */
    private String lastSessionTag;
    /**
     * Tag the child list is added under and found by after a restore.
     */
    private final String chatTag = "kg_message_center_chat";
    private int unreadCount = 0;
    private int pendingShowCount = 0;
    /** The chat items in display order (syncChatList rebuilds them from messageList). */
    private final List<MsgCenterEntity> pendingItems = new ArrayList<MsgCenterEntity>();
    /** Copy of pendingItems as last synced. */
    private ArrayList<MsgCenterEntity> cachedList;
    /** The page is paused: deletions wait in pendingRefreshList until it resumes. */
    private boolean needRefresh2 = false;
    /**
     * Cleared when a "singlesout" entry is handled in handleTaskInfoWithPriority.
     */
    private boolean isRefreshing2 = false;
    private boolean isLoadingMore = false;
    /** Unread removals wait to be posted on resume. */
    private boolean hasPendingUnread = false;
    /** Newest first. */
    private final Comparator<MsgCenterEntity> timeComparator = new Comparator<MsgCenterEntity>() {
        @Override
        public int compare(MsgCenterEntity a, MsgCenterEntity b) {
            // Arguments are swapped so larger times sort first. For example, with a.time 5 and
            // b.time 9, Long.compare(9, 5) is positive, so a sorts after b and 9 comes first.
            return Long.compare(b.time, a.time);
        }
    };

    /**
     * Runs on an EventBus background thread. Every task first re-posts a RefreshRequestEvent. Only
     * tasks with requestCode 0 go on to handleTaskInfo.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TaskInfo2 taskInfo) {
        EventBus.getDefault().post(new RefreshRequestEvent());
        if (taskInfo.requestCode == 0) {
            handleTaskInfo(taskInfo);
        }
    }

    /**
     * Clears the unread count of the row named by the event text. Any tag starting with "k_" maps
     * to the first "k_" row in the list; any other tag needs an exact match. Only the first
     * matching row is touched. A row already at 0 causes neither a post nor a redraw. A non-null
     * holder with empty text reloads everything instead.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TextHolder th) {
        if (th != null && !TextUtils.isEmpty(th.getText())) {
            int size = messageList.size();
            if (th.getText().startsWith("k_")) {
                for (int i = 0; i < size; i++) {
                    if (messageList.get(i).tag.startsWith("k_")) {
                        if (messageList.get(i).count != 0) {
                            // The "k_" row is not set to 0. It takes the store's current unread
                            // total across its three types, so it can stay above 0.
                            messageList.get(i).count = MsgStore.getUnreadCountOfTypes(new String[]{"k_for", "k_review", "k_star"}, true);

                            EventBus.getDefault().post(new MsgLoadParams(true));
                            // Removing before sending collapses repeated requests into one pending
                            // redraw. The same remove-then-send pattern is used for every handler
                            // code in this class.
                            uiHandler.removeMessages(6);
                            uiHandler.sendEmptyMessage(6);
                        }
                        break;
                    }
                }
                return;
            } else {
                for (int i = 0; i < size; i++) {
                    if (th.getText().equals(messageList.get(i).tag)) {
                        if (messageList.get(i).count != 0) {
                            messageList.get(i).count = 0;
                            EventBus.getDefault().post(new MsgLoadParams(true));
                            uiHandler.removeMessages(6);
                            uiHandler.sendEmptyMessage(6);
                        }
                        return;
                    }
                }
            }
        } else if (th != null && TextUtils.isEmpty(th.getText())) {
            // An empty text means no single tag, so the whole list is reloaded from the store.
            reloadMessages();
        }

    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive. Messages that arrive
     * after it is gone or no longer alive are dropped.
     */
    private static class UiHandler extends SafeHandler {

        private final WeakReference<MessageCenterFragmentA> fragmentRef;

        public UiHandler(MessageCenterFragmentA fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageCenterFragmentA fragment = fragmentRef.get();
            if (fragment != null && fragment.isAlive()) {
                switch (msg.what) {
                    // obj is a list only when loadMsgPairs sent one (the XMain case). Otherwise it
                    // is null and showChatList falls back to pendingItems. The delayed retry is an
                    // empty message, so any list passed in is not sent again.
                    case 3: // refresh the list
                        ArrayList<MsgCenterEntity> chatMsgListTemp = null;
                        if (msg.obj != null && msg.obj instanceof ArrayList) {
                            chatMsgListTemp = (ArrayList<MsgCenterEntity>) msg.obj;
                        }
                        if (fragment.messageListFragment != null) {
                            TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA mFragment.mSubFragment->showData");
                            fragment.showChatList(chatMsgListTemp);
                        } else {
                            TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA sendEmptyMessageDelayed->MSG_REFRESH 3000");
                            sendEmptyMessageDelayed(3, 3000);
                        }
                        break;
                    // Code 14 comes from onRefreshFinished, code 10 shares it. Both skip the
                    // redraw while the list is empty.
                    case 10:
                    case 14:
                        List<MsgCenterEntity> mList1 = fragment.messageList;
                        if (mList1 == null || mList1.size() == 0) {
                            return;
                        }
                        fragment.showData();
                        break;
                    case 11:
                        fragment.showData();
                        break;
                    case 6:
                        fragment.showData();
                        break;
                    // Every count is set to 0. When firstMsg is an unread-count message, the text
                    // up to and including the first "]" is cut off: "[3]hi" becomes "hi". A "]" at
                    // index 0 is left alone. MsgLoadParams(false) is posted even when the list is
                    // empty.
                    case 4://设置消息已读
                        List<MsgCenterEntity> mList = fragment.messageList;
                        if (mList != null && mList.size() > 0) {

                            final int MsgCenterNum = fragment.messageList.size();
                            for (int i = 0; i < MsgCenterNum; i++) {

                                fragment.messageList.get(i).count = 0;
                                String message = fragment.messageList.get(i).firstMsg;
                                if (message != null) {
                                    boolean isMessageCountAsFirst = MsgNotifyUtils.isUnreadCountMessage(message);
                                    if (isMessageCountAsFirst) {
                                        int firstPrefixIndex = message.indexOf("]");
                                        if (firstPrefixIndex > 0) {
                                            String msgText = message.substring(firstPrefixIndex + 1, message.length());
                                            fragment.messageList.get(i).firstMsg = msgText;
                                        }
                                    }
                                }
                            }

                            fragment.showData();
                        }
                        EventBus.getDefault().post(new MsgLoadParams(false));
                        break;
                    // Removes chatItem, which handleTaskInfoWithPriority sets just before posting
                    // this code. msg.obj is not read here.
                    case 2://删除对应消息
                        if (fragment.messageList != null && fragment.messageList.size() != 0) {
                            fragment.messageList.remove(fragment.chatItem);
                            fragment.showData();
                        }
                        break;
                    // obj is a JSON string with a "data" field. An empty or null string shows a
                    // toast instead.
                    case 5:
                        String url = (String) msg.obj;
                        if (!TextUtils.isEmpty(url)) {
                            fragment.openSchemeFromJson(url);
                        } else {
                            fragment.showToast("服务器异常");
                        }
                        break;
                    // Same guard as codes 10 and 14: no redraw for an empty list.
                    case 7:
                        List<MsgCenterEntity> mList2 = fragment.messageList;
                        if (mList2 == null || mList2.size() == 0) {
                            return;
                        }
                        fragment.showData();
                        break;
                    // Work code 16 posts this first with a null result, then again with the real
                    // result when the meet query succeeds.
                    case 9:
                        GetUserMeetStatusProtocol.UserMeetStatusResult result = (GetUserMeetStatusProtocol.UserMeetStatusResult) msg.obj;
                        fragment.onUserMeetStatus(msg.arg1, result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Redraws from a private copy of the rows, either the list passed in or, if it is null or
     * empty, a copy of pendingItems. With rows present, the star VIP query (work 13) is sent on
     * every redraw, but the meet-status query (work 16) only until isChatLoaded is set.
     * receiveMsgs clears isChatLoaded when a "chat:" message arrives, so new chats query again.
     */
    private void showChatList(ArrayList<MsgCenterEntity> chatMsgListTemp) {
        loadingBar.setVisibility(View.GONE);
        // The load report is closed only on the first redraw. It is marked failed when the
        // database gave null twice, which sets isEmptyCache.
        if (loadingDialog != null && isFirstShow) {
            if (isEmptyCache) {
                loadingDialog.markFailed();
            } else {
                loadingDialog.markSucceeded();
            }
            isFirstShow = false;
        }
        if (chatMsgListTemp == null || chatMsgListTemp.size() <= 0) {
            chatMsgListTemp = new ArrayList<MsgCenterEntity>(pendingItems);
        } else {
            chatMsgListTemp = new ArrayList<MsgCenterEntity>(chatMsgListTemp);
        }
        TimeTakenLogger.logDebug(TIME_TAG, TAG + " showData chatMsgTempList=" + chatMsgListTemp.size());

        if (chatMsgListTemp.size() == 0) {
            CommonEnvManager.isLoggedIn();
        } else {
            sendShowChat(0, chatMsgListTemp);

            if (!isChatLoaded) {
                sendShowData(0, chatMsgListTemp);
                isChatLoaded = true;
            }
        }
        isInitialShow = false;


        // The APM value and time are recorded once, on the first redraw that has rows. The -2L key
        // matches the start time set in onCreate.
        if (messageList == null || messageList.size() == 0) {
            isFirstLoad = false;
        } else {
            if (isFirstLoad) {
                isFirstLoad = false;
                ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.MSG_CENTER_LOAD, "sf", String.valueOf(dbMsgCount));
                ApmMgrDelegate.getInstance().recordTime(ApmDataEnum.MSG_CENTER_LOAD, -2L);
            }
            if (itemFilter != null) {
                itemFilter.logStep("showData数据开始显示");
                itemFilter.stop();
            }
        }
        // The contact notification and the guest list are read off the main thread, and lastUserId
        // is written from that thread.
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                ContactNotificationManager.ContactNotificationState notification = new ContactNotificationManager.ContactNotificationState();
                ContactFriendNotificationDAO.loadNotification(notification.userId, notification);
                for (GuestItem guestItem : GuestListLoader.queryByUserId(CommonEnvManager.getUserId())) {
                    if (guestItem.getContactName() != null && guestItem.getContactName().equals(notification.friendName)) {
                        lastUserId = guestItem.getKgId();
                        break;
                    }
                }
            }
        });
        // The red dot is cleared at once only while the page is resumed. Otherwise clearRedDot
        // runs on the next onFragmentResume.
        if (isResumed) {
            clearRedDotAndPost();
        }
    }

    private void onUserMeetStatus(@IntRange(from = 0) int arg1, GetUserMeetStatusProtocol.UserMeetStatusResult result) {

    }

    /**
     * Rebuilds pendingItems from messageList in list order and then lets TopTagManager move pinned
     * tags to the front. cachedList keeps a copy. subscribeTags and pendingDeleteList are emptied,
     * so codes 22 and 23 find no tags until something refills them.
     */
    private void syncChatList() {
        pendingItems.clear();
        subscribeTags.clear();
        if (pendingDeleteList != null) {
            pendingDeleteList.clear();
        }
        ArrayList<MsgCenterEntity> listMsgs = new ArrayList<MsgCenterEntity>(0);
        for (int i = 0; i < messageList.size(); i++) {
            MsgCenterEntity item = messageList.get(i);
            pendingItems.add(item);
        }
        TopTagManager.getInstance().sortByTopTags(pendingItems);

        cachedList = new ArrayList<>(pendingItems);
    }

    private void fetchMsgFromService() {
        if (needFetchMsg) {
            ServiceBridge.addKeyedListenerOnce("@2:@manual:MsgManager", new Runnable() {
                @Override
                public void run() {
                    MsgManagerUtil.resetService();
                }
            });
        }
    }

    /**
     * Posts every deletion deferred while paused, then empties the list. Returns true only when
     * something was posted.
     */
    private boolean refreshPendingDeletes() {
        if (pendingRefreshList == null) {
            return false;
        }
        boolean shouldRefresh = postRefreshDelete(pendingRefreshList);
        pendingRefreshList.clear();
        return shouldRefresh;
    }

    /**
     * Posts a copy of the list, so a caller that clears its list afterwards, as
     * refreshPendingDeletes does, does not empty the posted batch. Returns false for an empty or
     * null list, or before uiHandler exists.
     */
    private boolean postRefreshDelete(List<MsgCenterEntity> msgDeleteList) {
        if (ListUtil.isEmpty(msgDeleteList)) {
            return false;
        }
        if (uiHandler != null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("cjy_MessageCenterFragmentA", "checkRefreshData->删除记录数据（页面在后台不刷新，回到前台再补更新）");
            }
            uiHandler.removeMessages(15);
            uiHandler.obtainMessage(15, new ArrayList<>(msgDeleteList)).sendToTarget();
            return true;
        }
        return false;
    }

    /**
     * Posts the redraw a load could not post because uiHandler was still null, then clears the
     * flag so it runs once.
     */
    private void refreshIfNeeded() {
        if (needRefresh) {
            needRefresh = false;
            TimeTakenLogger.logDebug(TIME_TAG, TAG + " checkRefreshIfNeeded->MSG_REFRESH");
            uiHandler.removeMessages(3);
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Like clearRedDotAndPost, but also calls saveRedDotCounts before posting. Called from
     * onFragmentResume.
     */
    private void clearRedDot() {
        MsgRedDotPrefs.getInstance().setMsgTagUnreadCount("singer:780333", 0);
        saveRedDotCounts();

        EventBus.getDefault().post(new MsgLoadParams(true, true));
    }

    /**
     * Starts the APM load timer under key -2L and arms isFirstLoad. dbMsgCount reads -1 until the
     * first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.MSG_CENTER_LOAD, -2L);
        isFirstLoad = true;
        dbMsgCount = -1;
        if (itemFilter != null) {
            itemFilter.start("onCreate");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment manager attaches the view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_message_main_center, container, false);
    }

    /**
     * After a restore, the existing child is looked up by chatTag. Otherwise a new list is built
     * with this fragment's arguments.
     */
    private AbsFrameworkFragment createMessageList(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            messageListFragment = (MessageListFragment) getChildFragmentManager().findFragmentByTag(chatTag);
        } else {
            messageListFragment = new MessageListFragment();
            messageListFragment.setArguments(getArguments());
        }
        return messageListFragment;
    }

    /**
     * A null or empty list does nothing. Otherwise the adapter is refreshed on the main thread and
     * the friends are saved on the work looper (code 24).
     */
    @Override
    public void onFriendInfoLoaded(@Nullable ArrayList<FriendEntity> list) {
        if (!CollectionUtil.isEmpty(list)) {
            if (uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageListFragment != null) {
                            messageListFragment.refreshAdapter();
                        }
                    }
                });
            }
            if (workHandler != null) {
                Message msg = new Message();
                msg.what = 24;
                msg.obj = list;
                workHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Only the XMain entry reacts to a theme change, and it does so by queuing work code 8, which
     * marks everything read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChangeEvent event) {
        if (isFromXMain && event != null) {
            workHandler.removeMessages(8);
            workHandler.sendEmptyMessage(8);
        }
    }

    /**
     * Priority -1 is neither high nor low, so the task follows the normal read-and-delete path.
     */
    private void handleTaskInfo(TaskInfo2 info) {
        handleTaskInfoWithPriority(info, -1);
    }

    /**
     * Finds the first row that matches the task owner: by equal non-empty extraInfo, else any
     * official-number row when the owner is official, else by equal tag. The three tests are tried
     * on each row before the next row, so an official owner matches the first official row even if
     * another row has its exact tag. High priority only removes the row. Every other priority
     * reports the click, removes the row on screen and queues store work by the row's kind.
     */
    private void handleTaskInfoWithPriority(TaskInfo2 info, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int priority) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        int index = -1;
        int len = messageList.size();
        for (int i = 0; i < len; i++) {
            MsgCenterEntity item = messageList.get(i);
            if (!TextUtils.isEmpty(item.extraInfo)
                    && info.owner != null && item.extraInfo.equals(info.owner.extraInfo)) {
                index = i;
                break;
            } else if (info.owner != null && item.isOfficialNumber()
                    && info.owner.isOfficialNumber()) {
                index = i;
                break;
            } else if (!TextUtils.isEmpty(item.tag) && info.owner != null
                    && item.tag.equals(info.owner.tag)) {
                index = i;
                break;
            }
        }
        // The index check also covers the case where no row matched and index is still -1.
        if (index >= 0 && index < messageList.size()) {
            final MsgCenterEntity item = messageList.get(index);
            final String tag = item.tag;
            final long msgid = item.msgId;
            // Set before UI code 2 is posted, because that code removes chatItem rather than
            // reading msg.obj.
            chatItem = item;
            if (priority == PriorityLevels.PRIORITY_HIGH) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("cjy_MessageCenterFragmentA", "deleteTag->来自官方号删除数据");
                }
                // While the page is paused, the removal waits in pendingRefreshList and is posted
                // when the page resumes.
                if (!needRefresh2) {
                    if (uiHandler != null) {
                        final List<MsgCenterEntity> refreshDeleteList = new ArrayList<>(0);
                        refreshDeleteList.add(item);
                        postRefreshDelete(refreshDeleteList);
                    }
                } else if (pendingRefreshList != null) {
                    pendingRefreshList.add(item);
                }
                return;
            }
            EasyTraceReporter.reportDefault(new FunctionTraceTask(getActivity(), EasyTraceEvent.MSG_ITEM_CLICK)
                    .setSvar1(tag).setSvar2(BaseMsgCenterCommonFragment.getReportExtra(item)));
            // While a deletion is in progress, the row is left on screen.
            if (!isDeleting) {
                uiHandler.removeMessages(2);
                uiHandler.obtainMessage(2, info).sendToTarget();
            }

            // A feedback entry only clears the feedback state and queues no store work.
            if ("feedback".equals(tag)) {
                FeedbackMsgHelper.clearFeedbackState();
            } else {
                if ("friend".equals(tag)) {
                    ContactNotificationManager.getInstance().markShown();
                }

                if ("singlesout".equals(tag)) {
                    isRefreshing2 = false;
                }

                // Every store action needs msgid > -1. extraInfo rows go to code 22, official rows
                // to code 23 (not for low priority), and other tagged rows to code 5 plus a
                // delete.
                if (!TextUtils.isEmpty(item.extraInfo) && msgid > -1) {
                    workHandler.removeMessages(22);
                    workHandler.obtainMessage(22, item).sendToTarget();
                } else if (item.isOfficialNumber() && msgid > -1 && priority != PriorityLevels.PRIORITY_LOW) {
                    workHandler.removeMessages(23);
                    workHandler.obtainMessage(23, item).sendToTarget();
                } else if (!TextUtils.isEmpty(tag) && msgid > -1) {
                    workHandler.removeMessages(5);
                    workHandler.obtainMessage(5, item).sendToTarget();
                    // Grouped tags hold several messages in kgcList and are deleted one by one by
                    // code 7. Every other tag goes to code 4.
                    if (tag.startsWith("k_")
                            || tag.startsWith("gc_")
                            || tag.startsWith("kcompetition")
                            || tag.startsWith("kjudgeinfo")) {
                        workHandler.removeMessages(7);
                        workHandler.obtainMessage(7, item)
                                .sendToTarget();
                    } else {
                        workHandler.removeMessages(4);
                        workHandler.obtainMessage(4, item).sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Holds the fragment weakly. A message is dropped when the fragment is gone, or when it is no
     * longer alive and ForceHandleChecker does not require the message to run anyway.
     */
    private static class WorkHandler extends SafeHandler {

        private final WeakReference<MessageCenterFragmentA> fragmentRef;

        public WorkHandler(Looper looper, MessageCenterFragmentA fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final MessageCenterFragmentA fragment = fragmentRef.get();
            if (fragment == null || (!fragment.isAlive() && !ForceHandleChecker.shouldHandle(msg))) {
                return;
            }
            switch (msg.what) {
                // The unread tags are reported before the caches are cleared, because
                // reportReadTags reads the counts that UI code 4 then sets to 0.
                case 8: { // mark everything as read
                    fragment.reportReadTags();
                    MsgStore.hasNewMsg();
                    MsgUnreadCountManager.getInstance().clearAllCache();
                    fragment.uiHandler.removeMessages(4);
                    fragment.uiHandler.sendEmptyMessage(4);
                    break;
                }
                // Each friend updates only the first row whose uid, as a string, equals the
                // friend's user id: friend "42" renames the row with uid 42. The friends are saved
                // to the database first, then a redraw is posted.
                case 1: { // apply friend names and avatars to the list
                    List<MsgCenterEntity> messageList1 = fragment.messageList;
                    if (messageList1 == null || messageList1.size() == 0) {
                        return;
                    }

                    if (CollectionUtil.isEmpty(fragment.friendEntities)) {
                        return;
                    }
                    FriendDbHelper.saveFriends(fragment.friendEntities);
                    final int friendNum = fragment.friendEntities.size();
                    final int MsgCenterNum = fragment.messageList.size();
                    for (int i = 0; i < friendNum; i++) {
                        FriendEntity friend = fragment.friendEntities.get(i);
                        for (int j = 0; j < MsgCenterNum; j++) {
                            if (friend.getUserId().equals("" + fragment.messageList.get(j).uid)) {
                                fragment.messageList.get(j).title = friend.getNickName();
                                fragment.messageList.get(j).url = friend.getAvatar();
                                break;
                            }
                        }
                    }
                    fragment.uiHandler.removeMessages(3);
                    fragment.uiHandler.sendEmptyMessage(3);

                    break;
                }
                // The callback may run on another thread. It rewrites only "gfm:" rows whose
                // groupId equals a returned group's type. A failed request posts no redraw.
                case 9: { // fill group chat names and avatars
                    List<MsgCenterEntity> messageList2 = fragment.messageList;
                    if (messageList2 == null || messageList2.size() == 0) {
                        return;
                    }
                    PriribexInfoHelper.requestGroupInfo(fragment.selectedIds, new PriribexInfoHelper.CompleteDataCallback() {
                        @Override
                        public void onComplete(boolean success, GroupSurfaceProtocol.GroupSurfaceResult result) {
                            if (success) {
                                int size = fragment.messageList.size();
                                for (MsgButton groupInfo : result.groups) {
                                    for (int i = 0; i < size; i++) {
                                        if (fragment.messageList.get(i).tag.startsWith("gfm:")
                                                && groupInfo.type == fragment.messageList.get(i).groupId) {
                                            fragment.messageList.get(i).title = groupInfo.text;
                                            fragment.messageList.get(i).url = groupInfo.url;
                                        }
                                    }
                                }
                                fragment.uiHandler.removeMessages(3);
                                fragment.uiHandler.sendEmptyMessage(3);
                            }
                        }
                    });
                    break;
                }
                // Loads one page of "fans" messages and checks the store for that type with 0L.
                case 11: {
                    MsgStore.loadMsgPage("fans", -1L, 1);
                    MsgStore.hasMsgOfType("fans", 0L);
                    break;
                }
                // lastNotifyMsgId gets the last "notification" message time, and receiveMsgs
                // compares new notification ids against it. Up to 20 pairs are loaded for the tags
                // shown in the center. The first null result sets dbError and waits for the
                // service through DbRetryTask. A later null becomes an empty list with
                // isEmptyCache set.
                case 6: { // 从db加载数据
                    MsgUnreadCountManager.getInstance().reloadCache();
                    fragment.lastNotifyMsgId = MsgStore.getLastMsgTime("notification");

                    if (fragment.itemFilter != null) {
                        fragment.itemFilter.logStep("WORK_GET_MESSAGE_FROM_DB");
                    }
                    List<Pair<MsgEntity, Integer>> dblist = MsgStore.loadMsgSlicePairs(
                            new ArrayList<String>(MsgFilter.getShowInMsgCenterTags()), -1L, 20);
                    TimeTakenLogger.logDebug(TIME_TAG, TAG + " handleMessage:" + "WORK_GET_MESSAGE_FROM_DB" + " getLatestUnSenceMsgs dblist=" + (dblist != null ? dblist.size() : "0"));
                    if (fragment.itemFilter != null) {
                        fragment.itemFilter.logStep("getLatestUnSenceMsgs");
                    }
                    if (dblist == null && !(fragment.dbError)) {
                        fragment.dbError = true;

                        ServiceBridge.addKeyedListenerOnce("@2:@manual:MsgManager", new DbRetryTask(fragment));
                    } else {
                        if (dblist == null) {
                            dblist = new ArrayList<Pair<MsgEntity, Integer>>();
                            fragment.isEmptyCache = true;
                        }

                        if (fragment.itemFilter != null) {
                            fragment.itemFilter.logStep("getMsgDataFromDB before");
                        }
                        TimeTakenLogger.logDebug(TIME_TAG, TAG + " handleMessage:" + "WORK_GET_MESSAGE_FROM_DB" + " dblist=" + dblist.size());
                        fragment.loadMsgFromDb(dblist, false);
                        if (fragment.itemFilter != null) {
                            fragment.itemFilter.logStep("getMsgDataFromDB after");
                        }
                    }
                    break;
                }
                // The tag is marked read first. "gfm:" tags stop there with no server delete. On a
                // delete with status 1, a list reload is posted and the entity is saved offline
                // with false. On any other result, including null, it is saved with true.
                case 4: { // delete all messages of one tag
                    MsgCenterEntity item = (MsgCenterEntity) msg.obj;
                    if (item == null) {
                        return;
                    }
                    boolean ret = MsgStore.markRead(item.tag);
                    TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA WORK_MESSAGE_DEL_TAG for deleteMsgAllTable tag="
                            + item.tag + ",msgid=" + item.msgId + ",ret=" + ret);
                    if (item.tag.startsWith("gfm:")) {
                        return;
                    }
                    MsgDelProtocol.DeleteResult result = MsgDelProtocol.deleteMessage(item.tag, item.msgId);
                    if (result != null && result.status == 1) {
                        EventBus.getDefault().post(new MsgLoadParams(true, 0, MsgLoadParams.defaultLevel));
                        OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), item.msgEntity, false);
                        TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA WORK_MESSAGE_DEL_TAG for MsgDelProtocol 成功 tag="
                                + item.tag + ",msgid=" + item.msgId + ",ret=" + ret);
                        break;
                    }
                    OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), item.msgEntity, true);
                    if (result != null) {
                        TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA WORK_MESSAGE_DEL_TAG for MsgDelProtocol 失败 tag="
                                + item.tag + ",msgid=" + item.msgId + ",ret=" + ret
                                + ",errcode=" + result.errcode + ",error=" + result.error);
                    }
                    break;
                }
                // Each grouped message is deleted on the server and its tag marked read. Each
                // success posts a reload, each failure saves that message offline with true. An
                // empty kgcList does nothing.
                case 7: { // delete the grouped messages of an entry
                    MsgCenterEntity groupItem = (MsgCenterEntity) msg.obj;
                    if (groupItem == null) {
                        return;
                    }
                    List<MsgEntity> msgEntities = groupItem.kgcList;
                    if (msgEntities != null && msgEntities.size() > 0) {

                        final int mSize = groupItem.kgcList.size();
                        for (int i = 0; i < mSize; i++) {
                            String tag = groupItem.kgcList.get(i).tag;
                            MsgDelProtocol.DeleteResult result = MsgDelProtocol.deleteMessage(tag,
                                    groupItem.kgcList.get(i).msgid);
                            MsgStore.markRead(tag);
                            if (result != null && result.status == 1) {
                                EventBus.getDefault().post(new MsgLoadParams(true, 0, MsgLoadParams.defaultLevel));
                            } else {
                                OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), groupItem.kgcList.get(i), true);
                            }
                        }
                    }
                    break;
                }
                // The tags come from pendingDeleteList, and that same list is posted as a deletion
                // refresh. Each tag is cleared with msgid 0. With no tags, an empty target array
                // is still sent, and a reload is always posted at the end.
                case 23: { // clear official account messages
                    Object obj = msg.obj;
                    if (!(obj instanceof MsgCenterEntity)) {
                        break;
                    }
                    MsgCenterEntity officialItem = (MsgCenterEntity) obj;
                    if (officialItem == null) {
                        return;
                    }
                    List<String> tags = new ArrayList<String>();
                    if (officialItem.isOfficialNumber()) {
                        tags.addAll(fragment.getSessionTagList());
                    }

                    fragment.postRefreshDelete(fragment.pendingDeleteList);

                    int len = tags.size();
                    MsgDelProtocol.DeleteTarget[] deleteTargets = new MsgDelProtocol.DeleteTarget[len];
                    for (int i = 0; i < len; ++i) {
                        String tag = tags.get(i);
                        MsgStore.hasMsgOfType(tag, 0L);
                        MsgStore.markRead(tag);
                        deleteTargets[i] = new MsgDelProtocol.DeleteTarget();
                        deleteTargets[i].tag = tag;
                        deleteTargets[i].msgid = 0L;
                    }

                    MsgDelProtocol.DeleteResult result2 = MsgDelProtocol.deleteMessages(deleteTargets);
                    if (result2 != null && result2.status == 1) {
                        OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), officialItem.msgEntity, false);
                    } else {
                        OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), officialItem.msgEntity, true);
                    }
                    EventBus.getDefault().post(new MsgLoadParams(true, 0, MsgLoadParams.defaultLevel));
                    break;
                }
                // "k_", "kcompetition" and "kjudgeinfo" rows are marked by code 7 instead. A "gc_"
                // row clears three fixed gc types. A fans or visitremind row with msgId 0 passes
                // -1L, and any other row passes its own msgId.
                case 5: { // mark an entry as read
                    MsgCenterEntity readItem = (MsgCenterEntity) msg.obj;
                    if (readItem != null && !readItem.tag.startsWith("k_")
                            && !readItem.tag.startsWith("kcompetition")
                            && !readItem.tag.startsWith("kjudgeinfo")) {
                        if (readItem.tag.startsWith("gc_")) {
                            MsgStore.hasMsgOfType("gc_review", 0L);
                            MsgStore.hasMsgOfType("gc_star", 0L);
                            MsgStore.hasMsgOfType("gc_reward", 0L);
                        } else if (readItem.msgId == 0L && ("fans".equals(readItem.tag)
                                || "visitremind".equals(readItem.tag))) {
                            MsgStore.hasMsgOfType(readItem.tag, -1L);
                        } else {
                            MsgStore.hasMsgOfType(readItem.tag, readItem.msgId);
                        }
                        EventBus.getDefault().post(new MsgLoadParams(true, 0, MsgLoadParams.defaultLevel));
                        MsgUnreadCountManager.getInstance().putCountsAndSave(false, readItem.msgId, 0);
                    }

                    // The read event reports the no-follow count when noFollowUserMsg is set,
                    // otherwise count. For example, uid 42 with 3 unread sends "42#3". A count of
                    // 0 reports nothing.
                    if (readItem.needCount >= 0) {
                        int count = readItem.noFollowUserMsg ? readItem.noFollowNoReadCount : readItem.count;
                        if (count > 0) {
                            String id = readItem.uid + "#" + count;
                            EventReporter.onEvent(fragment.getContext(), "ktv_message_read_result", id);
                            DebugLog.logDebugPair(TAG, id);
                        }
                    }
                    break;
                }
                // Only an entry whose extraInfo is "tag_subscribe_show" collects subscribeTags.
                // Any other entry sends an empty target array, saves the entity and posts a
                // reload.
                case 22: { // clear the messages of the subscription entry
                    final MsgCenterEntity item2 = (MsgCenterEntity) msg.obj;
                    if (item2 == null) {
                        return;
                    }
                    String extraInfo2 = item2.extraInfo;
                    List<String> friendTags2 = new ArrayList<>();
                    if ("tag_subscribe_show".equals(extraInfo2)) {
                        friendTags2.addAll(fragment.subscribeTags);
                    }
                    int len3 = friendTags2.size();
                    MsgDelProtocol.DeleteTarget[] deleteFriendTargets2 = new MsgDelProtocol.DeleteTarget[len3];

                    for (int i = 0; i < len3; ++i) {
                        String tag = friendTags2.get(i);
                        MsgStore.hasMsgOfType(tag, 0L);
                        MsgStore.markRead(tag);
                        deleteFriendTargets2[i] = new MsgDelProtocol.DeleteTarget();
                        deleteFriendTargets2[i].tag = tag;
                        deleteFriendTargets2[i].msgid = 0L;
                    }

                    MsgDelProtocol.DeleteResult result4 = MsgDelProtocol.deleteMessages(deleteFriendTargets2);
                    if (result4 != null && result4.status == 1) {
                        OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), item2.msgEntity, false);
                    } else {
                        OfflineMsgStore.saveMsgEntity(CommonEnvManager.getUserId(), item2.msgEntity, true);
                    }
                    EventBus.getDefault().post(new MsgLoadParams(true, 0, MsgLoadParams.defaultLevel));
                    MsgUnreadCountManager.getInstance().putCountsAndSave(false, item2.msgId, 0);
                    break;
                }
                // Only non-empty lists are saved. obj must be an ArrayList, otherwise the message
                // is ignored.
                case 24: { // store updated friend infos
                    Object obj2 = msg.obj;
                    if (!(obj2 instanceof ArrayList)) {
                        break;
                    }
                    ArrayList<FriendEntity> friends = (ArrayList<FriendEntity>) obj2;
                    if (!CollectionUtil.isEmpty(friends)) {
                        FriendDbHelper.saveFriends(friends);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair(TAG, "更新用户信息昵称和头像 入口 size=" + friends.size());
                        }
                    }
                    break;
                }
                // obj must be an Integer, because it is unboxed. A stored time of 0 or less only
                // stores now, so the first run never shows a reminder. A stored time older than
                // the threshold is reset to now, and a local system message is inserted whose text
                // depends on autoOpen being 3.
                case 21: { // chat setting reminder
                    int autoOpen = (Integer) msg.obj;
                    long chatSettingTime = CommonSettingPrefs.getInstance().getChatSettingTime();
                    long currTime = System.currentTimeMillis();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("MSG_QUERY_ALL_SETTING"
                                , "chatSettingTime = " + chatSettingTime
                                        + ", currTime = " + currTime);
                    }

                    if (chatSettingTime > 0) {
                        //大于三个月
                        if (currTime - chatSettingTime > 7776000000L) {
                            DebugLog.logInfoWithStack("MSG_QUERY_ALL_SETTING", "chatSettingTime1");
                            CommonSettingPrefs.getInstance().setChatSettingTime(currTime);
                            String msgText = autoOpen == 3
                                    ? fragment.getResources().getString(R.string.chat_setting_for_subscribe)
                                    : fragment.getResources().getString(R.string.chat_setting_for_none);

                            try {
                                JSONObject msgJson = new JSONObject();
                                msgJson.put("title", "聊天设置提醒");
                                msgJson.put("button", "{\"title\": \"更改聊天设置\"}");
                                msgJson.put("tag", "system");
                                msgJson.put("content", msgText);
                                msgJson.put("jumptype", 47);
                                msgJson.put("msgtype", 1);
                                MsgStore.hasMsg(CommonEnvManager.getUserId(), msgJson.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    CommonSettingPrefs.getInstance().setChatSettingTime(currTime);
                    break;
                }
                // arg1 is 1 when unread counts apply. receiveMsgs uses it as the count of every
                // non-notification pair.
                case 12: { // new messages from the service
                    MsgEntity[] array = (MsgEntity[]) msg.obj;
                    int unRead = msg.arg1;
                    fragment.receiveMsgs(array, unRead, true);
                    break;
                }
                // Forwards the list and both int arguments to reportExposure.
                case 15:
                    fragment.reportExposure((ArrayList) msg.obj, msg.arg1, msg.arg2);
                    break;
                // The null-result UI message 9 goes out before the query, so the UI gets arg1 even
                // when the query fails or the filtered list is empty.
                case 16: { // query the meet status of chat users
                    final int arg1 = msg.arg1;
                    ArrayList<MsgCenterEntity> filteredList = fragment.filterChatUsersList((ArrayList<MsgCenterEntity>) msg.obj);
                    fragment.uiHandler.obtainMessage(9, arg1, 0, null).sendToTarget();
                    if (!CollectionUtil.isEmpty(filteredList)) {
                        new GetUserMeetTask<MsgCenterEntity>(filteredList) {
                            @Override
                            public long getUserId(MsgCenterEntity msgItem) {
                                return msgItem.uid;
                            }
                        }.fetchUserMeet(new GetUserMeetTask.GetUserMeetListener() {
                            @Override
                            public void onResult(GetUserMeetStatusProtocol.UserMeetStatusResult userMeetStatusResult) {
                                if (userMeetStatusResult.isSuccess()) {
                                    Message msg = Message.obtain();
                                    msg.what = 9;
                                    msg.arg1 = arg1;
                                    msg.obj = userMeetStatusResult;
                                    fragment.uiHandler.sendMessage(msg);
                                }
                            }
                        });
                    }
                    break;
                }
                // Only VIP results are forwarded to the UI thread, as code 8 with the position in
                // arg1.
                case 13: { // query the star vip status of chat users
                    final int argPosition = msg.arg1;
                    List<MsgCenterEntity> chatMsgList3 = (List<MsgCenterEntity>) msg.obj;
                    new BatchGetUserStarVipTask<MsgCenterEntity>(chatMsgList3) {
                        @Override
                        public long getItemId(MsgCenterEntity item) {
                            return item.uid;
                        }
                    }.fetchStarVip(new BatchGetUserStarVipTask.BatchGetUserStarVipListener() {
                        @Override
                        public void onResult(GetUserStarVipStatusProtocol.StarVipStatusResult starVipStatusResult) {
                            if (starVipStatusResult.isVip()) {
                                Message msg = Message.obtain();
                                msg.what = 8;
                                msg.arg1 = argPosition;
                                msg.obj = starVipStatusResult;
                                fragment.uiHandler.sendMessage(msg);
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Both callers run on the work looper: code 6 and, through receiveMsgs, code 12. The lock also
     * guards against any other thread calling in.
     */
    private void loadMsgFromDb(List<Pair<MsgEntity, Integer>> msgpairList, boolean isMsgNew) {
        synchronized (dataLock) {
            loadMsgPairs(msgpairList, isMsgNew);
        }
    }

    /**
     * isMsgNew true puts new rows in front of the existing ones, false replaces the whole list.
     * Rows with a null or empty message or a tag that is not allowed are skipped. A null from
     * buildMsgItem ends the method at once, so messageList keeps its old rows and no redraw is
     * queued. After the rows are built, pendingItems is synced, a redraw is posted, and friend and
     * group info filling is queued.
     */
    private void loadMsgPairs(List<Pair<MsgEntity, Integer>> msgpairList, boolean isMsgNew) {
        TimeTakenLogger.logDebug(TIME_TAG, TAG + " doGetMsgDataFromDB msgPairList=" + (msgpairList != null ? msgpairList.size() : "0"));
        // Reset before the null check, so a null input still leaves chatMsgList empty.
        chatMsgList = Collections.synchronizedList(new ArrayList<MsgCenterEntity>());
        if (msgpairList == null) {
            return;
        }
        lastSessionTag = "";

        if (selectedIds != null) {
            selectedIds.clear();
        }

        if (itemFilter != null) {
            itemFilter.markStepStart();
        }
        boolean shouldMoveToTop = false;
        if (itemFilter != null) {
            itemFilter.logElapsed("checkIsInitFollowUserData");
        }
        dbMsgCount = msgpairList.size();
        for (int i = 0; i < msgpairList.size(); i++) {
            MsgEntity msgEntity = msgpairList.get(i).first;
            if (msgEntity == null || TextUtils.isEmpty(msgEntity.message)) {
                continue;
            }
            String tag = msgEntity.tag;
            if (!MsgFilter.isMsgTagLeagal(tag)
                    || !MsgFilter.isShowInMsgCenterLeagal(tag)) {
                continue;
            }
            MsgCenterEntity entity = MsgNotifyUtils.buildMsgItem(msgEntity);
            if (entity == null) {
                return;
            }
            entity.noFollowBadge = 1;

            // For new messages the user sent, the unread count is 0. Every other row takes its
            // count from the pair.
            if (isMsgNew && CommonEnvManager.getUserId() == entity.uid) {
                entity.count = 0;
            } else {
                entity.count = msgpairList.get(i).second;
            }

            MsgUnreadUtil.resetRedDotFlag(entity);

            chatMsgList.add(entity);

            // TopTagManager returns true when it moved the tag to the front. The top tags are then
            // saved once, after the loop.
            if (isMsgNew && TopTagManager.getInstance().moveToTop(entity.tag)) {
                shouldMoveToTop = true;
            }
        }

        isDeleting = false;
        if (isMsgNew) {
            messageList.addAll(0, chatMsgList);
        } else {
            messageList = chatMsgList;

            if (isLoadingMore) {
                Collections.sort(pendingItems, timeComparator);
            }
        }
        if (isMsgNew) {
            if (shouldMoveToTop) {
                TopTagManager.getInstance().saveTopTags();
            }
        }

        syncChatList();

        waitForFragmentFirstStart();

        List<MsgCenterEntity> chatMsgListTemp = null;
        // A list is attached to the redraw only for the XMain entry. Otherwise UI code 3 gets null
        // and reads pendingItems.
        if (isFromXMain && pendingItems != null && pendingItems.size() > 0) {
            chatMsgListTemp = new ArrayList<MsgCenterEntity>();
            chatMsgListTemp.addAll(pendingItems);
        }

        if (uiHandler != null) {
            TimeTakenLogger.logDebug(TIME_TAG, TAG + " doGetMsgDataFromDB chatMsgListTemp=" + (chatMsgListTemp != null ? chatMsgListTemp.size() : "0") + "->MSG_REFRESH");
            uiHandler.removeMessages(3);
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = chatMsgListTemp;
            uiHandler.sendMessage(msg);
        } else {
            needRefresh = true;
        }


        // Friend and group names are filled only after the rows exist, because codes 1 and 9
        // rewrite rows in messageList.
        if (!CollectionUtil.isEmpty(friendEntities)) {
            workHandler.removeMessages(1);
            workHandler.sendEmptyMessage(1);
        }

        if (selectedIds != null && selectedIds.size() > 0) {
            workHandler.removeMessages(9);
            workHandler.sendEmptyMessage(9);
        }
    }

    /**
     * Always returns a new list. Null rows are dropped only when there are blocked ids to check.
     */
    private ArrayList<MsgCenterEntity> filterDeletedTags(ArrayList<MsgCenterEntity> chatMsgListTemp) {
        ArrayList<MsgCenterEntity> lefts = new ArrayList<MsgCenterEntity>();
        if (CollectionUtil.isEmpty(blockedUserIds)) {
            lefts.addAll(chatMsgListTemp);
        } else {

            for (MsgCenterEntity left : chatMsgListTemp) {
                if (left != null && !blockedUserIds.contains(left.uid)) {
                    lefts.add(left);
                }
            }
        }


        return lefts;
    }

    /**
     * Returns the "chat:" rows still to query. Trace: uid 7 with star level 8 is added to the
     * manager's uids and then skipped. Uid 9 with another level is added and later removed by
     * removeAll. Uid 11 with no relation entry is kept, unless the manager already holds it.
     */
    private ArrayList<MsgCenterEntity> filterChatUsersList(ArrayList<MsgCenterEntity> chatMsgListTemp) {
        ArrayList<MsgCenterEntity> msgCenterEntities = new ArrayList<MsgCenterEntity>();
        ArrayList<UserInfo2> userList = UserInfoRelationDao.getUserInfoList(
                CommonEnvManager.getUserId(), 0);
        ArrayList<MsgCenterEntity> needDeleteList = new ArrayList<MsgCenterEntity>();
        for (MsgCenterEntity entity : chatMsgListTemp) {
            if (entity != null && entity.tag.startsWith("chat:")) {
                for (UserInfo2 uerInfo : userList) {
                    if (uerInfo.getUserId() == entity.uid) {
                        if (uerInfo.getStarLevel() == 8) {
                            MsgUnreadCountManager.getInstance().addUid(entity.uid);
                        } else {
                            needDeleteList.add(entity);
                        }
                    }
                }
            }
            if (entity != null && entity.tag.startsWith("chat:")
                    && !MsgUnreadCountManager.getInstance().getUids().contains(entity.uid)) {
                msgCenterEntities.add(entity);
            }
        }
        msgCenterEntities.removeAll(needDeleteList);


        return msgCenterEntities;
    }

    /**
     * Each action maps to work. The two refresh actions reload from the database, and the settings
     * one also posts MsgLoadParams. Logout reloads, login does nothing. Unsubscribe sends its tag
     * set as code 18. A session-tag change updates that tag's unread state and then reloads.
     */
    private void initData() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                    if (intent.getAction().equals("com.zaltatro.android.action.local_broadcasr_action")) {
                        workHandler.removeMessages(6);
                        workHandler.sendEmptyMessage(6);
                    } else if (intent.getAction().equals("com.zaltatro.android.action.setting_refresh_action")) {
                        workHandler.removeMessages(6);
                        workHandler.sendEmptyMessage(6);
                        EventBus.getDefault().post(new MsgLoadParams(true));
                    } else if ("com.zaltatro.android.user_login_success".equals(intent.getAction())) {
                        // nothing to do on login
                    } else if ("com.zaltatro.android.user_logout".equals(intent.getAction())) {
                        reloadMessages();
                    } else if ("com.zaltatro.android.action.unsubscribe_refresh_action".equals(intent.getAction())) {
                        HashSet<String> noReadTagList = (HashSet<String>) intent.getSerializableExtra("tags");
                        workHandler.removeMessages(18);
                        workHandler.obtainMessage(18, noReadTagList).sendToTarget();
                    } else if ("com.zaltatro.android.action.setting_session_tag_refresh_action".equals(intent.getAction())) {
                        String tag = intent.getStringExtra("_tag");
                        int status = intent.getIntExtra("_status", 0);
                        updateUnreadState(tag, status, true);
                        if (workHandler != null) {
                            workHandler.removeMessages(6);
                            workHandler.sendEmptyMessage(6);
                        }
                    }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.local_broadcasr_action");
        intentFilter.addAction("com.zaltatro.android.action.setting_refresh_action");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.action.unsubscribe_refresh_action");
        intentFilter.addAction("com.zaltatro.android.action.setting_session_tag_refresh_action");
        BroadcastUtils.registerLocalReceiver(localReceiver, intentFilter);

    }

    /**
     * Holds the fragment weakly and passes callbacks to the work looper, so the store's callback
     * thread never touches the list.
     */
    private static class MsgCallback extends AbstractMsgCallback {

        private WeakReference<MessageCenterFragmentA> fragmentRef;

        public MsgCallback(MessageCenterFragmentA fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean isImportant, @IntRange(from = Integer.MIN_VALUE) int flags) throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("wuhq", "MessageCenterFragmentA:" + msgs.length + "|msgs[0]:" + msgs[0].message);
            }
            MessageCenterFragmentA fragment = fragmentRef.get();
            if (fragment == null) {
                return 0;
            }

            if (msgs != null && msgs.length > 0) {
                // Unread counts apply unless hasFlags(2, flags) is true. The batch goes to work
                // code 12 with arg1 1 or 0.
                boolean hasUnreadCount = !hasFlags(2, flags);
                Message msg = new Message();
                msg.what = 12;
                msg.obj = msgs;
                msg.arg1 = hasUnreadCount ? 1 : 0;
                fragment.workHandler.sendMessage(msg);
            }
            return 0;
        }

        @Override
        public void onMultiListReceived(MsgMultiListEntity list) throws RemoteException {
            super.onMultiListReceived(list);
            MessageCenterFragmentA fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("wuhq", "onReconnectAllDone entity:" + list);
            }
            fragment.workHandler.removeMessages(6);
            fragment.workHandler.sendEmptyMessage(6);
            EventBus.getDefault().post(new MsgLoadParams(true));
        }

        @Override
        public void onFlagChanged(boolean isOn, String tag) throws RemoteException {
            final MessageCenterFragmentA fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.runOnUITread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * Runs when the message service becomes ready. It reloads only while dbError is still set.
     * Code 6 does not read the 1 and 999 arguments.
     */
    private static class DbRetryTask implements Runnable {
        private WeakReference<MessageCenterFragmentA> fragmentRef;

        DbRetryTask(MessageCenterFragmentA fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            MessageCenterFragmentA fragment = fragmentRef.get();
            if (fragment != null && fragment.dbError) {
                TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA DBRetryTask fragment.mDbError");
                fragment.workHandler.removeMessages(6);
                fragment.workHandler.obtainMessage(6, 1, 999).sendToTarget();
            }
        }
    }

    /**
     * Iterates over a copy. A comma is added before each entry once the builder is non-empty, even
     * for a row without a tag: "a", null, "b" gives "a,,b". Leading tagless rows add nothing, so
     * null, "b" gives "b".
     */
    private String joinChatTags(List<MsgCenterEntity> msgCenterEntityList) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtil.isEmpty(msgCenterEntityList)) {
            List<MsgCenterEntity> entities = new ArrayList<>(msgCenterEntityList);
            for (int i = 0; i < entities.size(); i++) {
                MsgCenterEntity entity = entities.get(i);
                if (sb.length() > 0) {
                    sb.append(",");
                }
                if (entity != null && !StringUtils2.isEmpty(entity.tag)) {
                    sb.append(entity.tag);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Collects the non-empty tags of pendingDeleteList in order. If the list is empty, so is the
     * result.
     */
    private ArrayList<String> getSessionTagList() {
        ArrayList<String> sessionTags = new ArrayList<String>(0);
        if (pendingDeleteList != null) {
            for (MsgCenterEntity entity : pendingDeleteList) {
                if (entity != null && !TextUtils.isEmpty(entity.tag)) {
                    sessionTags.add(entity.tag);
                }
            }
        }

        return sessionTags;
    }

    /**
     * True only when the first row in display order has an unread count above 0.
     */
    private boolean hasUnreadTop(List<MsgCenterEntity> list) {
        if (CollectionUtil.isEmpty(list)) {
            return false;
        }
        List<MsgCenterEntity> temp = new ArrayList<>(list);
        return (temp.size() > 0 && temp.get(0) != null && temp.get(0).count > 0);
    }

    /**
     * The order matters. uiHandler exists before anything can post to it. The child list is added
     * before the callback can deliver rows. refreshIfNeeded runs after setup to post a redraw for
     * any load that finished first. getArguments() is used without a null check.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        isFromXMain = b.getBoolean("IS_FROM_X_MAIN", false);
        needFetchMsg = b.getBoolean("key_need_fetch_msg", false);
        uiHandler = new UiHandler(this);

        // Read from MergeTagsConfig once, when the view is created.
        isTopSession = MergeTagsConfig.getInstance().enabled;

        initData();


        initViewsLayout(view, savedInstanceState);

        registerMsgCallback();


        showLoadingView();
        // 清除消息中心通知栏
        NotificationHelper.getInstance().removeNotify(1000);

        String fromSource = b.getString("msg_from_source", "");
        EasyTraceReporter.report(new FunctionTraceTask(getActivity(), EasyTraceEvent.MSG_CENTER_ENTER).setSvar1(fromSource));
        EventBus.getDefault().register(this);

        refreshIfNeeded();

        fetchMsgFromService();
        Logger2.info(TAG, "message fragment created");

    }

    /**
     * Dispatches the "data" field of the JSON, an empty string when missing. A parse or dispatch
     * failure is reported and not rethrown.
     */
    private void openSchemeFromJson(String answer) {
        try {
            JSONObject json = new JSONObject(answer);
            String data = json.optString("data");
            SchemeDispatcher.dispatch(
                    (AbsFrameworkActivity) this.getActivity(),
                    data, false, 5);
            return;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Replaces any pending load with one immediate load and tells listeners to reload too.
     */
    private void reloadMessages() {
        workHandler.removeMessages(6);
        workHandler.sendEmptyMessage(6);
        EventBus.getDefault().post(new MsgLoadParams(true));
        return;
    }



    /**
     * Filters a batch, then prepends it through loadMsgFromDb. "special", the listed fx/ad/room
     * tags and old messages are skipped. A "syscmd" message drops the whole batch, even rows read
     * before it, and schedules a full reload after 500 ms: [chat:1, syscmd] ends as that reload
     * alone.
     */
    private void receiveMsgs(MsgEntity[] msgs, @IntRange(from = Integer.MIN_VALUE) int flags, boolean isMsgListRefresh) {
        if (msgs != null && DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("wuhq", "receiveNewMsg msgs.size:" + msgs.length + "|unRead:" + flags + "|isNew:" + isMsgListRefresh);
        }
        ArrayList<Pair<MsgEntity, Integer>> msgPairList = new ArrayList<Pair<MsgEntity, Integer>>();
        MsgEntity msgTemp;
        for (MsgEntity msgEntity : msgs) {
            msgTemp = msgEntity;
            if (msgTemp.tag.equals("special")) {
                continue;
            }
            if (TextUtils.equals(msgTemp.tag, "fxfollow")
                    || TextUtils.equals(msgTemp.tag, "fxwaken")
                    || TextUtils.equals(msgTemp.tag, "fxradioroom")
                    || TextUtils.equals(msgTemp.tag, "gfm_notify")
                    || TextUtils.equals(msgTemp.tag, "advertisement")
                    || TextUtils.equals(msgTemp.tag, "fxvideo")
                    || TextUtils.equals(msgTemp.tag, "kliveroom")) {
                continue;
            }
            if (msgTemp.oldMsg) {
                continue;
            }
            if (TextUtils.equals("syscmd", msgTemp.tag)) {
                workHandler.removeMessages(6);
                workHandler.sendEmptyMessageDelayed(6, 500);
                return;
            }

            Pair<MsgEntity, Integer> pair = new Pair<MsgEntity, Integer>(msgEntity, flags);
            if (TextUtils.equals("notification", msgTemp.tag)) {
                if (isMsgListRefresh) {
                    MsgUnreadCountManager.getInstance().putCountsAndSave(false, msgTemp.msgid, 1);
                }
                // A notification newer than lastNotifyMsgId counts as 1 unread, whatever the
                // flags. An older one keeps the flags value.
                if (pair.first.msgid > lastNotifyMsgId) {
                    pair = new Pair<MsgEntity, Integer>(pair.first, 1);
                }
                msgPairList.add(pair);
            } else if (msgTemp.tag.startsWith("chat:")) {
                // A new chat message clears isChatLoaded, so the next redraw queries the meet
                // status again.
                isChatLoaded = false;
                msgPairList.add(pair);
            } else {
                msgPairList.add(pair);
            }
        }
        if (isResumed) {
            clearRedDotAndPost();
        }
        loadMsgFromDb(msgPairList, true);

    }

    /**
     * saveEntity("TAG_ALL", msgCallback) in onDestroyView releases this registration.
     */
    private void registerMsgCallback() {
        msgCallback = new MsgCallback(this);
        MsgStore.updateMsgEntity("TAG_ALL", msgCallback);
    }

    private boolean isInitialShow = true;
    private boolean isEmptyCache = false;

    private boolean isChatLoaded = false;

    /**
     * Posts UI code 14, which redraws only if the list has rows.
     */
    @Override
    protected void onRefreshFinished() {
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "+++++++++++updateSessionTabToUI++++++++++++");
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(14);
            uiHandler.sendEmptyMessage(14);
        }
    }

    private boolean isTopSession = false;

    /**
     * Redraws from pendingItems, because a null list makes showChatList fall back to it.
     */
    private void showData() {
        TimeTakenLogger.logDebug(TIME_TAG, TAG + " showData null");
        showChatList(null);
    }

    private void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    // reports the tags that still have unread messages
    private void reportReadTags() {
        // The last character, the trailing comma, is cut: "a,b," becomes "a,b" and "a," becomes
        // "a". With no unread rows, an empty string is reported.
        StringBuilder sb = new StringBuilder();
        if (pendingItems != null && pendingItems.size() > 0) {
            for (MsgCenterEntity entity : pendingItems) {
                if (entity.count > 0) {
                    sb.append(entity.tag);
                    sb.append(",");
                }
            }
        }

        String tags = sb.toString();
        if (sb.length() > 1) {
            tags = sb.substring(0, sb.length() - 1);
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.MSG_READ_ALL).setSvar1(tags));
    }

    /**
     * Both click fields must be set for the reset to happen. It clears them and isClickPending
     * together.
     */
    private void resetPendingClick() {
        if (clickTime > 0 && !TextUtils.isEmpty(clickedTag)) {
            long currTime = System.currentTimeMillis();
            clickTime = -1;
            clickedTag = "";
            isClickPending = false;
        }

    }

    /**
     * Queues the meet-status query (work 16) for the given rows, without filtering.
     */
    private void sendShowData(@IntRange(from = 0) int arg1, ArrayList<MsgCenterEntity> chatMsgListTemp) {
        Message msg = Message.obtain();
        msg.what = 16;
        msg.arg1 = arg1;
        msg.obj = chatMsgListTemp;
        workHandler.sendMessage(msg);
    }

    /**
     * Blocked users are removed first. If no rows are left, no star VIP query is sent.
     */
    private void sendShowChat(@IntRange(from = 0) int arg1, ArrayList<MsgCenterEntity> chatMsgListTemp) {
        chatMsgListTemp = filterDeletedTags(chatMsgListTemp);
        if (CollectionUtil.isEmpty(chatMsgListTemp)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 13;
        msg.arg1 = arg1;
        msg.obj = chatMsgListTemp;
        workHandler.sendMessage(msg);
    }

    /**
     * The child list is added before the title is set up, and actionWindow gets one ActionItem per
     * menu entry. Since onMenuCreate adds none, the window usually stays empty.
     */
    private void initViewsLayout(View view, Bundle intentBundle) {
        rootLayout = (FrameLayout) findViewById(R.ViewIdResources.root);
        mainContainer = (KGUIRelativeLayout) findViewById(R.ViewIdResources.msg_main_center_container);
        // From XMain, the container gets the mine-page corner radius and no background.
        if (isFromXMain) {
            int radius = getResources().getDimensionPixelOffset(com.zaltatro.common.R.dimen.kg_11_mine_radius);
            mainContainer.setCornerRadius(radius, 4);
            mainContainer.setBackground(null);
        }
        enableTitleDelegate();
        initDelegates();
        addMessageListFragment(intentBundle);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "initViews");
        }
        getTitleDelegate().setTitleTextRes(com.zaltatro.common.R.string.kg_msg_center_str);
        getTitleDelegate().centerTitle();
        final ModuleTitleDelegate delegate = getTitleDelegate();
        delegate.setCustomTextVisible(false);
        getTitleDelegate().setShadowVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setMenuVisible(false);
        // A double tap on the title scrolls the child list to the top. It assumes
        // messageListFragment was already set by addMessageListFragment.
        getTitleDelegate().setOnTopDoubleClickCallback(new ModuleTitleDelegate.OnTopDoubleClickCallback() {
            @Override
            public void onTopDoubleClick(View v) {
                messageListFragment.scrollToTop();
            }
        });
        initTitleButtons();
        int size = (int) getResources().getDimension(
                com.zaltatro.common.R.dimen.kg_x_main_discovery_tab_icon_size);
        getTitleDelegate().setMenuButtonSize(size, size);
        loadingBar = view.findViewById(R.ViewIdResources.loading_bar);
        refreshTitleState();

        titleMenu = SystemUtils.getMenu(getActivity());
        actionWindow = new MsgActionWindow(getActivity(),
                menuItemListener);
        actionWindow.setUseCustomStyle(true);
        actionWindow.setShowArrow(false);
        actionWindow.setItemLayout(com.zaltatro.common.R.layout.msg_action_item);
        onMenuCreate(titleMenu);
        if (titleMenu.size() > 0) {
            int count = titleMenu.size();
            actionWindow.clearActionItems();
            for (int i = 0; i < count; i++) {
                actionWindow.addActionItem(new ActionItem(titleMenu
                        .getItem(i)));
            }
        }
    }

    /**
     * Both title buttons get 11.5 dp, converted to pixels, as left and right padding, and both
     * start hidden.
     */
    private void initTitleButtons() {
        int dp8 = SystemUtils.dipToPx(11.5f);
        cleanButton = (KGTransImageButton) getTitleDelegate().getEditButton();
        cleanButton.setPadding(dp8, cleanButton.getPaddingTop(), dp8, cleanButton.getPaddingBottom());
        getTitleDelegate().setEditImageResource(com.zaltatro.common.R.drawable.ic_1stnavigator_cleanup);
        getTitleDelegate().setEditVisible(false);

        moreButton = (KGTransImageButton) getTitleDelegate().getCustomButton();
        moreButton.setPadding(dp8, moreButton.getPaddingTop(), dp8, moreButton.getPaddingBottom());
        getTitleDelegate().setCustomImageResource(com.zaltatro.common.R.drawable.ic_1stnavigator_more);
        getTitleDelegate().setCustomVisible(false);
    }

    /**
     * commitAllowingStateLoss lets the commit go ahead even after the state has been saved, at the
     * cost of that change being lost on a restore.
     */
    private void addMessageListFragment(Bundle savedInstanceState) {
        if (pendingTransaction == null) {
            pendingTransaction = getChildFragmentManager().beginTransaction();
        }
        int container = R.ViewIdResources.main_layout;
        AbsFrameworkFragment fragment = createMessageList(savedInstanceState);
        // Added under chatTag, the tag createMessageList finds it by after a restore; a list so
        // found is already in the child manager and is not added again.
        if (!fragment.isAdded()) {
            pendingTransaction.add(container, fragment, chatTag);
        }
        pendingTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
    }

    /**
     * Only sets the title bar background colour to 0, which as ARGB is fully transparent.
     */
    private void resetUnreadCount() {
        getTitleDelegate().setTitleBarBackgroundColor(0);
    }

    /**
     * Zeroes the red-dot count of one fixed tag and tells listeners to reload, without saving the
     * counts.
     */
    public void clearRedDotAndPost() {
        MsgRedDotPrefs.getInstance().setMsgTagUnreadCount("singer:780333", 0);
        EventBus.getDefault().post(new MsgLoadParams(true, true));
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    /**
     * Set at the first onFragmentPause. After that, onFragmentInit keeps the existing list and
     * handler instead of creating new ones and queuing a new first load.
     */
    public boolean isSettingLoaded = false;

    @Override
    public void onFragmentInit() {
        super.onFragmentInit();
        if (!isSettingLoaded) {
            // messageList is synchronized because both handlers and the EventBus background thread
            // read and write it.
            messageList = Collections.synchronizedList(new ArrayList<MsgCenterEntity>());
            workHandler = new WorkHandler(getWorkLooper(), this);

            TimeTakenLogger.logDebug(TIME_TAG, "MessageCenterFragmentA onFragmentInit");

            workHandler.removeMessages(6);
            // The first database load is queued as soon as the handler exists, before the view is
            // created.
            workHandler.obtainMessage(6, 1, 999).sendToTarget();
        }
        PriribexModManager.getInstance().reset();
    }

    @Override
    public void onMenuClick(View view) {
    }

    @Override
    public void onMenuCreate(Menu menu) {}

    @Override
    public void onMenuItemSelect(MenuItem item) {}

    @Override
    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(18);
    }

    private long lastNotifyMsgId;

    /**
     * Resuming posts deferred deletions, replays a requested reload, clears the notification, and
     * from then on lets deletions post directly. It then resumes the child, clears the red dot and
     * reports a list-show trace.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onFragmentResume");
        }
        isResumed = true;

        if (!wasPaused) {
            lastResumeTime = System.currentTimeMillis();
        }

        resetPendingClick();

        // hasPendingUnread stays set when deletions were posted. When nothing was pending, the tab
        // refresh runs and the flag is cleared.
        if (hasPendingUnread) {
            if (!refreshPendingDeletes()) {
                onRefreshFinished();
                hasPendingUnread = false;
            }
        }

        if (needReload) {
            workHandler.removeMessages(6);
            workHandler.sendEmptyMessage(6);
            needReload = false;
        }

        // 清除消息中心通知栏
        NotificationHelper.getInstance().removeNotify(1000);

        needRefresh2 = false;

        if (messageListFragment != null && messageListFragment.isAlive()) {
            messageListFragment.onFragmentResume();
        }
        clearRedDot();
        if (wasPaused) {
            wasPaused = false;
        }
        if (hasPendingEvent) {
            hasPendingEvent = false;
        }

        // svar2 is "1" when the top row has unread messages, and svar3 lists the display tags
        // joined by joinChatTags.
        FunctionTraceTask task = new WidgetTraceTask(getContext(), EasyTraceKeys2.MSG_LIST_SHOW);
        task.setSvar1("\u539f\u5217\u8868");
        task.setSvar2(hasUnreadTop(pendingItems) ? "1" : "0");
        task.setAbsSvar3(joinChatTags(pendingItems));
        EasyTraceReporter.report(task);
    }

    /**
     * From here on, high-priority deletions wait in pendingRefreshList, and a later onFragmentInit
     * will not reset the list.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        isResumed = false;
        isSettingLoaded = true;
        needRefresh2 = true;
        if (messageListFragment == null) {
            return;
        }
        if (messageListFragment != null && messageListFragment.isAlive()) {
            messageListFragment.onFragmentPause();
        }
        if (hasPendingEvent) {
            EventBus.getDefault().post(new RefreshRequestEvent());
        }
    }

    /**
     * Also posts deletions deferred while paused, because needRefresh2 is cleared just before.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "onResume");
        }
        needRefresh2 = false;
        if (messageListFragment != null && messageListFragment.isAlive()) {
            messageListFragment.onResume();
        }

        refreshPendingDeletes();

        if (isResumed) {
            resetPendingClick();
        }
        if (!wasPaused) {
            lastResumeTime = System.currentTimeMillis();
        }
        if (wasPaused) {
            wasPaused = false;
        }
        if (hasPendingEvent) {
            hasPendingEvent = false;
        }
    }

    /**
     * Sets needRefresh2 again, so deletions wait until the page resumes.
     */
    @Override
    public void onPause() {
        super.onPause();
        needRefresh2 = true;
    }

    /**
     * Both handler queues are cleared, so queued work and redraws do not run after the view is
     * gone. The receiver, EventBus, subscriptions and message callback are all released here, and
     * the open load report is cancelled.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isDestroyed = false;

        saveRedDotCounts();

        EventBus.getDefault().post(new MsgLoadParams(true));
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (localBroadcastManager != null) {
            BroadcastUtils.unregisterReceiver(localReceiver);
        }
        EventBus.getDefault().unregister(this);
        unsubscribeAll();
        // 解除注册消息
        MsgStore.saveEntity("TAG_ALL", msgCallback);

        if (loadingDialog != null) {
            loadingDialog.cancel();
        }

        if (pendingSubscription != null) {
            SubscriptionUtils.unsubscribeArray(pendingSubscription);
            pendingSubscription = null;
        }
    }
}
