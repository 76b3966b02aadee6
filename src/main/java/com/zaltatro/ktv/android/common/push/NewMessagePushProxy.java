/*
 * Turns pushes from four message-center tags into red-dot flags, broadcasts, EventBus events and a
 * task-finished dialog. registerMessageListeners attaches the one msgListener to every tag, and
 * its onNewMsgs forwards each message to the optional callback and then branches on the tag.
 * runRefresh, or the refreshTask Runnable, rebuilds the same flags from stored unread counts
 * through refreshRedPoints. The static flags hasNewDynamic and hasCompetitionMsg are shared by
 * both paths and saved to preferences under keys built by keyForUser. Most methods first offer
 * their arguments to SwordProxy and return its result when it reports isSupported.
 */
package com.zaltatro.ktv.android.common.push;

import app.dynamic.event.DynamicTopEvent;
import app.dynamic.event.TabTipsEvent;
import app.dynamic.event.TaskFinishEvent;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.AbstractMsgCallback;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgListEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.entity.KGeTabTipsModel;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.zaltatro.ktv.android.common.util.KtvToastDialogUtils;
import com.zaltatro.ktv.android.main.activity.KtvMainUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.audio2.UrlUtils;

import app.util8.CommonPrefsUtil;
import app.util8.H5PageLauncher;

import app.context2.AppState;

import analytics.EventReporter;

import login.LoginGuard;

import app.broadcast.BroadcastUtils;

/**
 * Static-state holder with a lazily created instance; the message handling itself lives in static
 * members, so it works without getInstance having been called.
 */
public class NewMessagePushProxy {
    private static String TAG = "NewKtvMessagePushProxy";
    /**
     * Set from getApplicationContext, so the static field holds the application context and not
     * the Activity that was passed in.
     */
    private static Context appContext;
    private static volatile NewMessagePushProxy instance = null;

    /**
     * True once a followed-feed push or a stored unread notice shows new dynamic content; saved
     * under keyForUser(KtvIntent.DYNAMIC_OPUS) by refreshRedPoints.
     */
    private static boolean hasNewDynamic;
    /**
     * Competition red-dot flag, set by a live type-23 push or by refreshRedPoints, and saved under
     * keyForUser(KtvIntent.DYNAMIC_MATCH).
     */
    private static boolean hasCompetitionMsg;
    /**
     * Optional listener; every use reads it through getCallback and checks for null first.
     */
    private static InterfaceReceiveNewMsgCallback callback;
    /**
     * Monitor held by getInstance so only one instance is ever created.
     */
    private static final Object lock = new Object();
    private volatile boolean started = false;

    /**
     * Wraps runRefresh so the red-dot refresh can be handed to code that schedules Runnables.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            runRefresh();
        }
    };

    /**
     * Receives each non-null pushed message before tag dispatch, and each connection status change
     * passed to onMsgStatusChanged.
     */
    public interface InterfaceReceiveNewMsgCallback {

        void onMessageReceived(MsgEntity entity);

        void onStatusChanged(boolean connected, String result);
    }

    /**
     * A single callback shared by all four registered tags, so onNewMsgs tells messages apart by
     * msg.tag and not by which registration delivered them.
     */
    private static AbstractMsgCallback msgListener = new AbstractMsgCallback() {
        @Override
        public int onNewMsgs(MsgEntity[] msgs, boolean isUtf8, int type) throws RemoteException {
            // When the switch is set and the proxy reports isSupported, the proxy's result
            // replaces the whole batch handling below.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(msgs, isUtf8, type,
                        this, 219073397059102L);
                if (swordProxyResult.isSupported)
                    return  (int)swordProxyResult.result;
            }
            // Null entries are skipped; every other message reaches the callback first, whatever
            // its tag or type.
            for (MsgEntity msg : msgs) {
                if (msg == null)
                    continue;
                if (getCallback() != null) {
                    getCallback().onMessageReceived(msg);
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(getLogTag(),"dev interfaceReceiveNewMsgCallback==null:" + (getCallback() == null) +  " msg:" + msg.message);
                }

                // A competition push counts only when its JSON "type" is 23; any other type, or a
                // body that fails to parse, leaves the flag unchanged, and a parse error is
                // reported without stopping the loop.
                if (TextUtils.equals(msg.tag, "kcompetition")) {//kcompetition
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(getLogTag(),"onNewMsgs:" + msgs.length + "|msgs:" + msg.message);
                    }

                    String inRoomStr = msg.message;
                    try {
                        JSONObject inJson = new JSONObject(inRoomStr);
                        int newType = inJson.optInt("type");
                        if (newType == 23) {
                            setHasCompetitionMsg(true);
                            // Saving the flag under the per-user key keeps it past a restart;
                            // refreshRedPoints later reads and rewrites the same key.
                            CommonPrefsUtil.putBoolean(NewMessagePushProxy.keyForUser(KtvIntent.DYNAMIC_MATCH), true);
                            notifyMatchResult(true);
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                } else if (TextUtils.equals(msg.tag, "ktveventnotify")) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(getLogTag(), "onNewMsgs:" + msgs.length + "|msgs:" + msg.message);
                    }
                    // Only msgtype -6 feeds the dynamic red dot; other types on this tag go only
                    // to the callback and the log.
                    if (msg.msgtype == -6) {
                        long feedId = extractFeedId(msg);
                        long cacheFeedId = CommonPrefsUtil.getLong("keyFollowDynamicNewestFeedId" + GlobalUser.getUserId(), 0);
                        // A cached newest feed id at or above the pushed one means the feed was
                        // already refreshed, e.g. cache 500 and push 480 shows no dot; a missing
                        // id gives 0, fails the > 0 test and shows the dot.
                        if (cacheFeedId > 0 && feedId > 0 && cacheFeedId >= feedId) {//已经刷新过动态了不需要显未小红点
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logDebugPair(getLogTag(), "DynamicRedPoint 在线消息,已经刷新过动态了不需要显未小红点 cacheFeedId:" + cacheFeedId + " feedId:" + feedId);
                            }
                            MsgStore.hasMsgOfType("ktveventnotify", msg.msgid);
                            // This returns from onNewMsgs, so any messages after this one in the
                            // same batch are not dispatched.
                            return 0;
                        }
                        setHasNewDynamic(true);
                        broadcastNewDynamic(true);
                    }

                } else if (TextUtils.equals(msg.tag, "kjudgeinfo")) {
                    notifyJudgeResult(true);
                } else if(TextUtils.equals(msg.tag, "rl_new_opus")) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(getLogTag(), "rl_new_opus onNewMsgs:" + msgs.length + "|msgs:" + msg.message);
                    }

                    final int msgtype = msg.msgtype;

                    // msgtype 711 posts a TabTipsEvent built from the body, 712 posts
                    // DynamicTopEvent, and 716 shows the task-finished dialog; any other msgtype
                    // on this tag is only logged.
                    if(msgtype == 711){
                        KGeTabTipsModel.InfoBean infoBean = extractTipsInfo(msg);

                        // extractTipsInfo returns null only for a null message, and nulls were
                        // skipped above, so a body that fails to parse still posts an event with
                        // empty or zero fields.
                        if(infoBean != null){
                            MsgStore.hasMsgOfType("rl_new_opus", 0);
                            EventBus.getDefault().post(new TabTipsEvent(infoBean));
                        }
                    } else if(msgtype == 712){
                        EventBus.getDefault().post(new DynamicTopEvent());
                    } else if(msgtype == 716) {
                        //任务完成
                        if (isOnSpecialPage()) {
                            // Outside the pages accepted by isOnSpecialPage the task-finished
                            // message is dropped here, after having reached the callback.
                            NewMessagePushProxy.handleTaskFinished(msg);
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public void onMsgStatusChanged(boolean success, String msg) throws RemoteException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(success, msg,
                        this, 219077692026399L);
                if (swordProxyResult.isSupported)
                    return ;
            }
            // Status changes are only passed on; no flag or broadcast depends on them.
            if (getCallback() != null) {
                getCallback().onStatusChanged(success, msg);
            }
        }
    };


    /**
     * Copies avatar, tip, createTime and playerId from the JSON body; missing keys keep
     * optString/optLong defaults ("" and 0), and a parse failure is reported and returns the bean
     * with those defaults.
     */
    private static KGeTabTipsModel.InfoBean extractTipsInfo(MsgEntity msg){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(msg,
                    null, 219232310851611L);
            if (swordProxyResult.isSupported)
                return (KGeTabTipsModel.InfoBean) swordProxyResult.result;
        }
        if(msg == null){
            return null;
        }
        KGeTabTipsModel.InfoBean infoBean = new KGeTabTipsModel.InfoBean();
        try {
            JSONObject json = new JSONObject(msg.message);
            infoBean.avatar = json.optString("avatar");
            infoBean.tip = json.optString("tip");
            infoBean.createTime = json.optLong("createTime");
            infoBean.playerId = json.optLong("playerId");
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG,"tip:" + infoBean.tip);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return infoBean;

    }


    /**
     * Reads "feedId" from the JSON body; a null message, a missing key or a parse failure all give
     * 0, which the callers' > 0 checks treat as unknown.
     */
    private static long extractFeedId(MsgEntity msg) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(msg,
                    null, 219228015884314L);
            if (swordProxyResult.isSupported)
                return (Long)swordProxyResult.result;
        }
        if (msg == null) {
            return 0;
        }
        long feedId = 0;
        try {
            JSONObject json = new JSONObject(msg.message);
            feedId = json.optLong("feedId");
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "feedId:" + feedId);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return feedId;

    }

    /**
     * Appends the user id, or the literal "unLogin" when there is no valid id, so each account
     * keeps its own flags; with base "b" and user 123 the key is "b123".
     */
    public static String keyForUser(String base) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(base,
                    null, 219180771243039L);
            if (swordProxyResult.isSupported)
                return (String)swordProxyResult.result;
        }
        return base + (GlobalUser.hasValidUserId() ? String.valueOf(GlobalUser.getUserId()) : "unLogin");
    }

    /**
     * Rebuilds the three red dots from stored unread counts and does nothing without a valid user
     * id. Order matters only in that each block writes its flag to preferences before broadcasting
     * it.
     */
    private static void refreshRedPoints() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 219163591373851L);
            if (swordProxyResult.isSupported)
                return ;
        }
        if (GlobalUser.hasValidUserId()) {

            //kcompetition
            int unReadCount = MsgStore.getUnreadCountOf("kcompetition");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG,"unReadCount:" + unReadCount);
            }
            // Only the first entry of the loaded page is checked for type 23; with unread messages
            // but a first entry of another type, the flag keeps its earlier value, while zero
            // unread clears it.
            if (unReadCount > 0) {
                MsgListEntity entity = MsgStore.loadMsgPage("kcompetition",-1,unReadCount);
                if (entity != null) {
                    List<MsgEntity> list = entity.d;
                    if (list != null && list.size() > 0) {
                        try {
                            String inRoomStr = list.get(0).message;
                            JSONObject inJson = new JSONObject(inRoomStr);
                            int newType = inJson.optInt("type");
                            if (newType == 23) {
                                hasCompetitionMsg = true;
                            }
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                        }
                    }
                }
            } else {
                hasCompetitionMsg = false;
            }
            CommonPrefsUtil.putBoolean(NewMessagePushProxy.keyForUser(KtvIntent.DYNAMIC_MATCH), hasCompetitionMsg);
            if (hasCompetitionMsg) {
                broadcastNewMatchResult(true);
            }

            //ktveventnotify
            int eventNotifyUnReadCount = MsgStore.getUnreadCountOf("ktveventnotify");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG,"ktveventnotify unReadCount:" + eventNotifyUnReadCount);
            }
            if (eventNotifyUnReadCount > 0) {
                try {

                    // If loading or parsing throws, the count stays above zero, so the dynamic dot
                    // is still shown.
                    MsgListEntity msgList = MsgStore.loadMsgPageEx("ktveventnotify", -1, 1, false);
                    long feedId = 0;
                    long cacheFeedId = 0;
                    if (msgList != null) {
                        List<MsgEntity> e = msgList.d;
                        if (e != null && e.size() > 0) {
                            MsgEntity msgTmp = e.get(0);
                            if (msgTmp != null) {
                                feedId = extractFeedId(msgTmp);
                                cacheFeedId = CommonPrefsUtil.getLong("keyFollowDynamicNewestFeedId" + GlobalUser.getUserId(), 0);
                            }
                        }
                    }

                    // Same rule as the live path: when the cached newest feed id is at least the
                    // stored message's feed id, the unread count is zeroed so no dot is set.
                    if (cacheFeedId > 0 && feedId > 0 && cacheFeedId >= feedId) {//已经刷新过动态了不需要显未小红点
                        MsgStore.hasMsgOfType("ktveventnotify", 0);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair(TAG, "DynamicRedPoint 离线消息，已经刷新过动态了不需要显未小红点 cacheFeedId:" + cacheFeedId + " feedId:" + feedId);
                        }
                        eventNotifyUnReadCount = 0;
                    }

                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }

            // This only ever sets the flag; it is never cleared here, so an earlier true value is
            // saved and broadcast again.
            if (eventNotifyUnReadCount > 0) {
                hasNewDynamic = true;
            }
            CommonPrefsUtil.putBoolean(NewMessagePushProxy.keyForUser(KtvIntent.DYNAMIC_OPUS), hasNewDynamic);
            if (hasNewDynamic) {
                broadcastNewDynamic(true);
            }

            //kjudgeinfo
            int judgeInfoUnReadCount = MsgStore.getUnreadCountOf("kjudgeinfo");
            if (judgeInfoUnReadCount > 0) {
                broadcastNewJudgeResult(true);
            }
        }

    }

    /**
     * All three broadcast helpers send the same action and differ only in the MSG_TYPE string, so
     * receivers must read MSG_TYPE to know which dot changed.
     */
    private static void broadcastNewJudgeResult(boolean isNew) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isNew,
                    null, 219176476275742L);
            if (swordProxyResult.isSupported)
                return ;
        }
        Intent intent = new KGIntent("com.zaltatro.ktv.action.new.message");
        intent.putExtra(KtvIntent.MSG_TYPE, "isNewJudgeResult");
        intent.putExtra(KtvIntent.MSG_RESULT, isNew);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ktvMessagePush","发送广播 isNewJudgeResult:" + isNew);
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    private static void broadcastNewMatchResult(boolean isNew) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isNew,
                    null, 219167886341148L);
            if (swordProxyResult.isSupported)
                return ;
        }
        Intent intent = new KGIntent("com.zaltatro.ktv.action.new.message");
        intent.putExtra(KtvIntent.MSG_TYPE, "isNewMatchResult");
        intent.putExtra(KtvIntent.MSG_RESULT, isNew);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ktvMessagePush","发送广播 isNewMatchResult:" + isNew);
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void broadcastNewDynamic(boolean isNew) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isNew,
                    null, 219172181308445L);
            if (swordProxyResult.isSupported)
                return ;
        }
        Intent intent = new KGIntent("com.zaltatro.ktv.action.new.message");
        intent.putExtra(KtvIntent.MSG_TYPE, "isNewDynamic");
        intent.putExtra(KtvIntent.MSG_RESULT, isNew);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ktvMessagePush","发送广播 isNewDynamic:" + isNew);
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    static boolean isOnSpecialPage() {
        return checkSpecialPage();
    }


    /**
     * Accepts the web page and chat fragments by exact class name, any KtvBaseFragment, or a
     * fragment for which KtvMainUtil.isFunMainShowing is true; a renamed or moved fragment class
     * would no longer match the name checks.
     */
    private static boolean checkSpecialPage() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 219240900786205L);
            if (swordProxyResult.isSupported)
                return (boolean) swordProxyResult.result;
        }
        final AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
        try {

            // 判断是否为 H5 页面（KGFelxoWebFragment）
            if (fragment != null && "com.zaltatro.android.app.flexowebview.KGFelxoWebFragment".equals(fragment.getClass().getName())) {
                return true;
            }

            // 判断是否为聊天页面（ChatFragment）
            if (fragment != null && "com.zaltatro.android.app.msgchat.ChatFragment".equals(fragment.getClass().getName())) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 判断是否为K歌页面或基础Fragment
        if (fragment instanceof KtvBaseFragment) {
            return true;
        }

        if (KtvMainUtil.isFunMainShowing(fragment)) {
            return true;
        }

        return false;
    }

    static void handleTaskFinished(MsgEntity msgEntity) {
        NewMessagePushProxy.showTaskFinishToast(msgEntity);
    }

    /**
     * Creation happens inside the static lock, so concurrent first calls still produce one
     * instance; later contexts are ignored once it exists.
     */
    public static NewMessagePushProxy getInstance(Context context){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(context,
                    null, 219150706471960L);
            if (swordProxyResult.isSupported)
                return (NewMessagePushProxy) swordProxyResult.result;
        }
        synchronized (lock){
            if (instance == null) {
                instance = new NewMessagePushProxy(context.getApplicationContext());
                appContext = context.getApplicationContext();
            }
        }
        return instance;
    }

    private NewMessagePushProxy(Context context) {
        appContext = context;
    }

    static void setHasNewDynamic(boolean b) {
        NewMessagePushProxy.hasNewDynamic = b;
    }

    static void setHasCompetitionMsg(boolean b) {
        NewMessagePushProxy.hasCompetitionMsg = b;
    }

    static void runRefresh() {
        refreshRedPoints();
    }

    static void notifyJudgeResult(boolean b) {
        broadcastNewJudgeResult(b);
    }

    static void notifyMatchResult(boolean b) {
        broadcastNewMatchResult(b);
    }

    static String getLogTag() {
        return TAG;
    }

    static NewMessagePushProxy.InterfaceReceiveNewMsgCallback getCallback() {
        return callback;
    }


    /**
     * Parses the task payload, at once posts an unclicked TaskFinishEvent, then builds and shows
     * the dialog from a Runnable passed to ThreadUtils2.runOnIoThread. Missing keys give "" or 0.
     */
    private static void showTaskFinishToast(MsgEntity msg){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(msg,
                    null, 219236605818908L);
            if (swordProxyResult.isSupported)
                return ;
        }
        if(msg == null){
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.message);
            final String btnText = json.optString("btnText");
            final String content = json.optString("content");
            final String awardPic = json.optString("awardPic");
            final long awardNum = json.optLong("awardNum");
            final String jumpUrl = json.optString("jumpUrl");
            final String jumpHalfUrl = json.optString("jumpHalfUrl");
            final int showTime = json.optInt("showTime");
            final String taskId = json.optString("taskId");

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG,"showTaskFinishToast:" + content);
            }
            // Posted before the dialog exists, so listeners hear of the finished task even when no
            // fragment is showing and the dialog is skipped.
            EventBus.getDefault().post(new TaskFinishEvent(false,taskId,""));

            ThreadUtils2.runOnIoThread(new Runnable() {

                @Override
                public void run() {
                    KtvToastDialogUtils util = KtvToastDialogUtils.INSTANCE;
                    // The listener is set on the shared KtvToastDialogUtils.INSTANCE, so a later
                    // task dialog replaces the listener of an earlier one. Its parameters shadow
                    // the outer jumpUrl, jumpHalfUrl and taskId of the same names.
                    util.setBtnClickListener(new KtvToastDialogUtils.BtnClickListener() {
                        @Override
                        public void onButtonClick(@Nullable String jumpUrl, @Nullable String jumpHalfUrl, @Nullable String taskId) {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(jumpUrl, jumpHalfUrl, taskId, this, 219081986994200L);
                                if (swordProxyResult.isSupported)
                                    return;
                            }
                            EventReporter.onEvent(AppState.getContext(), "ktv_flower_task_finished_click", taskId);
                            final AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();
                            // The top fragment is read again at click time; with none, the click
                            // is reported but nothing opens and no completion event is posted.
                            if (fragment == null) return;

                            LoginGuard.checkAndRun(fragment.getActivity(), "NewMessagePushProxy.showTaskFinishToast", () -> {
                                if (SwordSwitches.switches3 != null) {
                                    SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(jumpUrl, jumpHalfUrl, fragment, taskId, null, 219086281961497L);
                                    if (swordProxyResult.isSupported)
                                        return;
                                }
                                // In the loop live room no page is opened; the half-screen URL
                                // gains locateAward=1 and fromSource=6 and goes out only in the
                                // TaskFinishEvent, for whoever handles it to show.
                                if (fragment.getClass().getName().contains("com.zaltatro.ktv.android.oblerex.looplive.activity.LoopLiveRoomContainerFragment")) {
                                    String newUrl = UrlUtils.appendQueryParam(
                                            UrlUtils.appendQueryParam(jumpHalfUrl, "locateAward", "1"),
                                            "fromSource", "6"
                                    );
                                    EventBus.getDefault().post(new TaskFinishEvent(true, taskId, newUrl));
                                    return;
                                }

                                // 处理带 isKgWebview=1 的链接
                                String processedUrl = UrlUtils.appendQueryParam(
                                        UrlUtils.appendQueryParam(
                                                UrlUtils.appendQueryParam(jumpUrl, "isKgWebview", "1"),
                                                "locateAward", "1"
                                        ),
                                        "fromSource", "6"
                                );

                                // 只有不是 KGFelxoWebFragment 时才打开H5
                                if (!"com.zaltatro.android.app.flexowebview.KGFelxoWebFragment".equals(fragment.getClass().getName())) {
                                    // The full-screen URL, with isKgWebview=1, locateAward=1 and
                                    // fromSource=6 appended, is opened only when the web fragment
                                    // is not already on top, but the event below is posted either
                                    // way.
                                    H5PageLauncher.openWebPageNoHistory(processedUrl, false);
                                }

                                // 发布任务完成事件
                                EventBus.getDefault().post(new TaskFinishEvent(true, taskId, processedUrl));
                            });
                        }
                    });
                    
                    // No top fragment means no dialog and no show report; showTime is in seconds,
                    // e.g. 5 gives an auto-dismiss delay of 5000 ms.
                    if(TopFragmentProvider.getCurrentFragment() != null){
                        util.showAutoDismiss(util.createDialog(TopFragmentProvider.getCurrentFragment().getActivity(), content, awardPic, 
                            awardNum, btnText, showTime, jumpUrl, jumpHalfUrl, taskId), showTime * 1000L);
                        EventReporter.onEvent(AppState.getContext(), "ktv_flower_task_finished_show", taskId);
                    }
                }
            });
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public void warmUp() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 219189361178137L);
            if (swordProxyResult.isSupported)
                return;
        }
    }

    /**
     * The same listener object is saved for all four tags that onNewMsgs branches on.
     */
    public static void registerMessageListeners() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 219223720917017L);
            if (swordProxyResult.isSupported)
                return  ;
        }
        MsgStore.saveEntity("kcompetition",msgListener );
        MsgStore.saveEntity("ktveventnotify",msgListener );
        MsgStore.saveEntity("kjudgeinfo",msgListener );
        MsgStore.saveEntity("rl_new_opus",msgListener );
    }

    public static void unregisterMessageListeners() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 219206541047325L);
            if (swordProxyResult.isSupported)
                return ;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(getLogTag(),"unregisterInternal");
        }
        registerMessageListeners();

    }
}
