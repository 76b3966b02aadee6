/*
 * Takes batches of message-center entities from the two loader callbacks and hands each batch to a
 * five-thread pool. On that pool, handleMessages runs every entity through a chain of filters,
 * statistics reports and broadcasts, and may end by posting a system notification. Offline-push
 * envelopes are unwrapped first, so their inner tag and type drive the rest of the chain. The tag,
 * and sometimes msgtype, decides which broadcast is sent, whether another push channel already
 * covers the entity, and whether the notification step runs. A scene check on the top fragment,
 * local or across processes, feeds the display-type decision, and one delayed subscription
 * debounces the top-float broadcast.
 */
package app.msgcenter.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.priribex.message2.EchoMessage;
import app.msgcenter3.MsgNotifyUtils;
import app.msgcenter4.MsgPayload;
import app.msgcenter4.MsgRules;
import app.permission.notify.AppOpsChecker;
import app.stats.EasyTraceReporter;
import honor.push.HonorPushManager;
import message.push.PushJumpHandler;
import draranex.MsgTraceReporter;
import msg.popup.BountyMsgPopupManager;
import notify.NotifClickHandler;
import reporting.StatisticsReporter;
import roomInvite.InviteEnterRoomMsgEntity;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.gamecenter.entity.GameDownloadMsgEntity;
import com.zaltatro.android.priribex.kuqunchat.IPriribexChatSlideFragment;
import com.zaltatro.android.msgcenter.fxonlinemsg.FxArtistOnlineMsgHelper;
import com.zaltatro.common.notify.KGNotificationBuilder;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.IBaseExecuteMessage;
import com.zaltatro.common.msgcenter.IMessageCenterFragment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgMultiListEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.utils.ChatMsgLogHelper;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.push.HuaweiPushManager;
import com.zaltatro.common.push.MiPushManager;
import com.zaltatro.common.push.oppo.OPPushManager;
import com.zaltatro.common.push.vivo.VVPushManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

/**
 * 统一处理消息通知
 */
public class PushNotificationManager implements IBaseExecuteMessage {
    /**
     * Every loaded batch runs on this pool rather than on the caller's thread, so up to five
     * batches can be handled at the same time and finish in any order.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Holds the pending two-second timer for the top-float broadcast. A new request with a
     * non-zero source unsubscribes it first, so within two seconds only the latest entity is
     * broadcast.
     */
    private Subscription pendingSubscription;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile PushNotificationManager instance;
    private static String logTag = "PushNotificationManager";

    private PushNotificationManager() {
    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static PushNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    instance = new PushNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 离线消息格式转化
     */
    private static void parseOfflineMessage(final MsgEntity entity) {
        // Unwraps an offline envelope in place, and a null entity is ignored. For example, message
        // {"tag":"chat:5","msgid":"42","message":"{\"msgtype\":2}"} leaves tag chat:5, msgid 42,
        // message {"msgtype":2}, msgtype 2, mode 0, groupId 0 and pushtype -1.
        if (entity != null) {
            try {

                JSONObject json = new JSONObject(entity.message);
                entity.tag = json.optString("tag");
                entity.msgid = Long.parseLong(json.getString("msgid"));
                String message = json.optString("message");
                // The inner text is parsed before entity.message is overwritten. If it is not
                // valid JSON, the entity keeps its envelope text, but tag and msgid have already
                // been replaced.
                JSONObject messageJson = new JSONObject(message);
                entity.message = message;
                entity.msgtype = messageJson.optInt("msgtype");
                entity.mode = messageJson.optInt("mode");
                entity.groupId = messageJson.optInt("groupid", 0);
                entity.pushtype = messageJson.optInt("pushtype", -1);
                entity.isPushMsg = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleSyscmdDelete(MsgEntity entity) {
        // Only optype 1 or 2 removes anything, and the JSON must also carry a tag and a non-empty
        // msgid. A missing optype or tag throws and is caught below. The notification removed is
        // found through entity.delTag; the JSON tag only has to be non-empty.
        try {
            JSONObject json = new JSONObject(entity.message);
            int optype = json.getInt("optype");
            if (optype == 1 || optype == 2) {
                String messageTag = json.getString("tag");
                String msgid = json.optString("msgid");
                if (TextUtils.isEmpty(msgid)) {
                    return;
                }
                //移除某个类型的大通知
                if (!TextUtils.isEmpty(messageTag)) {
                    String delTag = entity.delTag;
                    if (delTag != null && !TextUtils.isEmpty(delTag)) {
                        DebugLog.e("wjb ", " local tag " + delTag);
                        // getTagChannelId is the same mapping used to pick the channel when
                        // posting, so the removal looks in the channel this tag is posted under.
                        NotificationHelper.getInstance().removeNotifyTagged(MsgNotifyUtils.getTagChannelId(delTag), delTag);
                    } else {
                        DebugLog.e("wjb ", " local tag null");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注释: flags 是否包含flag
     */
    public static boolean hasFlag(int flags, int flag) {
        // Tests for any shared bit. For example, flags 6 with flag 2 gives true, and flags 6 with
        // flag 1 gives false.
        return (flags & flag) != 0;
    }

    private void reportPushReceived(MsgEntity entity, String localTag) {
        // Only these three tags produce a report. The "special" case needs an exact tag match and
        // a message that parses as a system entity, and it records that entity's jumptype and the
        // msgid.
        if ("special".equals(localTag)) {
            MsgSystemEntity systemEntity = MsgNotifyUtils.parseSystemEntity(entity.message);
            if (systemEntity != null) {
                StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.SPECIAL_PUSH_RECEIVED, "收到push消息（歌单、h5）").setFs(String.valueOf(systemEntity.jumptype)).setIvar4(String.valueOf(entity.msgid)));
            }
        } else if (TextUtils.equals("fxfollow", localTag)) {
            StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.FX_FOLLOW_LIVE_RECEIVED, "收到艺人开播消息").setIvar4(String.valueOf(entity.msgid)));
        } else if (TextUtils.equals("kulivenewfollow", localTag)) {
            StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.KULIVE_FOLLOW_LIVE_RECEIVED, "收到未音live开播消息").setIvar4(String.valueOf(entity.msgid)));
        }
    }

    private void reportFunctionStat(MsgEntity msgEntity, boolean receive) {
        // Called with receive false when an entity arrives and with true just before a
        // notification is built. The true case reports nothing when system notifications are
        // switched off for the app.
        if (receive && !SystemUtils.isNotificationEnabled(AppState.getContext())) {
            return;
        }
        if ("special".startsWith(msgEntity.tag)) {
            MsgSystemEntity systemEntity = MsgNotifyUtils.parseSystemEntity(msgEntity.message);
            if (systemEntity == null) {
                return;
            }
            EasyTraceEvent easyTraceKey = null;
            // Only jumptypes 3, 5, 6, 20 and 21 map to an event. Any other value leaves the key
            // null, and nothing is traced.
            switch (systemEntity.jumptype) {
                case 3:
                    easyTraceKey = receive ? FunctionPart1.SPECIAL_JUMP_3_NOTIFIED : FunctionPart1.SPECIAL_JUMP_3_ARRIVED;
                    break;
                case 5:
                    easyTraceKey = receive ? FunctionPart1.SPECIAL_JUMP_5_NOTIFIED : FunctionPart1.SPECIAL_JUMP_5_ARRIVED;
                    break;
                case 6:
                    easyTraceKey = receive ? FunctionPart1.SPECIAL_JUMP_6_NOTIFIED : FunctionPart1.SPECIAL_JUMP_6_ARRIVED;
                    break;
                case 21:
                    easyTraceKey = receive ? FunctionPart1.SPECIAL_JUMP_21_NOTIFIED : FunctionPart1.SPECIAL_JUMP_21_ARRIVED;
                    break;
                case 20:
                    easyTraceKey = receive ? FunctionPart1.SPECIAL_JUMP_20_NOTIFIED : FunctionPart1.SPECIAL_JUMP_20_ARRIVED;
                    break;
            }
            if (easyTraceKey != null) {
                BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), easyTraceKey));
            }
        }
    }

    private void showTopFloatNotification(final int source, MsgEntity readMessage) {
        if (DebugLog.debugEnabled) {
            DebugLog.e("TAG_SECURITY_ASSISTANT", "source:" + source);
        }
        // handleMessages passes its pushType value here. Source 0 broadcasts the entity at once;
        // every other value goes through the debounced timer below.
        if (source == 0) {
            final MsgEntity msgEntity = readMessage;
            Intent intent = new KGIntent("com.zaltatro.android.ads.notification_bar");
            intent.putExtra("entity", msgEntity);
            intent.putExtra("source", source);
            BroadcastUtils.sendBroadcast(intent);
        } else {
            // Cancels the timer that is still pending, so its entity is never broadcast.
            if (pendingSubscription != null && !pendingSubscription.isUnsubscribed()) {
                pendingSubscription.unsubscribe();
            }
            // 延迟2秒后再发送广播
            pendingSubscription = Observable.timer(2L, TimeUnit.SECONDS)
                    .subscribe(tick -> sendNotificationBarBroadcast(readMessage, source, tick),
                            throwable -> logError(throwable));
        }
    }

    private static void sendNotificationBarBroadcast(MsgEntity entity, int source, Long tick) {
        Intent intent = new KGIntent("com.zaltatro.android.ads.notification_bar");
        intent.putExtra("entity", entity);
        intent.putExtra("source", source);
        BroadcastUtils.sendBroadcast(intent);
    }

    private static void logError(Throwable throwable) {
        DebugLog.logException(throwable);
    }

    private void handleFxArtistMsg(MsgEntity msgEntity) {

        FxArtistOnlineMsgHelper.getInstance().handleMessage(msgEntity, AppState.getContext());

    }

    /**
     * Answers whether a named screen is in front. create picks an implementation that asks the top
     * fragment directly or one that asks across processes through sand 1013.
     */
    public abstract static class SceneChecker {
        static class LocalSceneChecker extends SceneChecker implements ISand {
            @Override
            public boolean isSceneActive(String scene) {
                try {
                    // With no top fragment, every scene counts as inactive.
                    Fragment topFragment = TopFragmentProvider.getCurrentFragment();
                    if (topFragment == null) {
                        return false;
                    }
                    // "PriribexChat" needs only the fragment type. "MsgCenter" also needs the
                    // fragment to be resumed, and any other scene name gives false.
                    if ("PriribexChat".equals(scene)) {
                        return topFragment instanceof IPriribexChatSlideFragment;
                    } else if ("MsgCenter".equals(scene) && topFragment instanceof IMessageCenterFragment && topFragment.isResumed()) {
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure while inspecting the fragment is swallowed and reported as
                    // inactive.
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onCommand(int command, Bundle data) {
                // Command 1 reads the scene from "in0" and writes the answer to "out0" in the same
                // bundle. This is the bundle the remote checker reads back. Other commands are
                // ignored.
                switch (command) {
                    case 1:
                        String scene = data.getString("in0");
                        data.putBoolean("out0", isSceneActive(scene));
                        break;
                }
            }
        }

        static class RemoteSceneChecker extends SceneChecker {
            @Override
            public boolean isSceneActive(String scene) {
                //通过跨进程访问判断Fragment是否处于加载
                Bundle bundle = new Bundle();
                // Sends command 1 to sand 1013 and reads "out0" from the same bundle. If nothing
                // was written, getBoolean returns false, so the scene counts as inactive.
                bundle.putString("in0", scene);
                SandsDispatcher.sendCommandQuietly(1013, 1, bundle);
                return bundle.getBoolean("out0");
            }
        }

        public static SceneChecker create() {
            // Returns a new checker on every call, so handleMessages builds two per entity, one
            // for each scene.
            if (SandsDispatcher.isSandEnabled(1013)) {
                return new LocalSceneChecker();
            } else {
                return new RemoteSceneChecker();
            }
        }

        public abstract boolean isSceneActive(String scene);

        public ISand asSand() {
            // The cast is valid only on a LocalSceneChecker, since only that class implements
            // ISand.
            return (ISand) this;
        }

    }

    private void handleMessages(MsgEntity[] msgEntities, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int source, boolean onNewMsgs, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int pushType) {
        // A null or empty batch is ignored. The order of checks below matters, because each
        // continue skips every later step for that entity.
        if (msgEntities == null || msgEntities.length <= 0) {
            return;
        }

        for (int i = 0; i < msgEntities.length; i++) {
            boolean showTopFloatNotification = false;
            String tag = msgEntities[i].tag;
            // Entities without a tag are skipped before any trace is reported.
            if (TextUtils.isEmpty(tag)) {
                continue;
            }

            if (tag.equals("__offline_push__")) {
                parseOfflineMessage(msgEntities[i]);
                // The tag is read again because unwrapping replaces it with the inner tag, and
                // that tag drives every check below.
                tag = msgEntities[i].tag;
            }
            long currentTime = System.currentTimeMillis();
            // Arrival is traced with code 1 and one timestamp per entity. Each filtered exit below
            // traces code 3 with its own reason number (16, 17, 18, 21 or 1), so each drop point
            // can be told apart.
            MsgTraceReporter.report(msgEntities[i], 1, currentTime);
            if (TextUtils.equals("general", tag) && msgEntities[i].msgtype == 4) {

                MsgTraceReporter.reportWithReason(msgEntities[i], 3, currentTime, 16);
                continue;
            } else if (TextUtils.equals("user_assets", tag)) {
                // 用户资产变更
                continue;
            } else if (TextUtils.equals("syscmd", tag) && 91 == msgEntities[i].msgtype) {
                if (DebugLog.debugEnabled) {
                    DebugLog.e(logTag, "syscmd del");
                }
                handleSyscmdDelete(msgEntities[i]);
                return;//删除，之后其他的都不需要做了
            } else if ("notification".equals(tag)) {
                // When the payload cannot be parsed, the entity goes on without the arrival
                // report.
                MsgPayload msgPayload = MsgNotifyUtils.parseNotifyParams(msgEntities[i].message);
                if (msgPayload != null) {
                    if (MsgRules.isSpecialTypeCode(msgPayload.kind)) {
                        MsgTraceReporter.reportWithReason(msgEntities[i], 3, currentTime, 17);
                        continue;
                    }
                    StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.GENERAL_NOTIFICATION_ARRIVED).setFt("通用型消息到达量").setSty(msgPayload.kind + "").setIvar4(String.valueOf(msgEntities[i].msgid)));
                }
            }

            //收到消息上报
            reportPushReceived(msgEntities[i], tag);
            if (TextUtils.equals("fxfollow", tag)) {
                StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.FX_FOLLOW_LIVE_RECEIVED, "收到艺人开播消息").setIvar4(String.valueOf(msgEntities[i].msgid)));
            } else if (TextUtils.equals("kulivenewfollow", tag)) {
                StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.KULIVE_FOLLOW_LIVE_RECEIVED, "收到未音live开播消息").setIvar4(String.valueOf(msgEntities[i].msgid)));
            } else if (TextUtils.equals("gfm_notify", tag)) {
                MsgNotifyUtils.fillGroupId(msgEntities[i]);
                StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.GFM_NOTIFY_RECEIVED).setIvarr2(String.valueOf(msgEntities[i].groupId)));
            } else if (TextUtils.equals("fxvideo", tag)) {
                StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.FX_VIDEO_RECEIVED, "短视频消息").setIvar4(String.valueOf(msgEntities[i].msgid)));
            }
            reportFunctionStat(msgEntities[i], false);
            // Only this one exact tag value takes the top-float path. The entity still goes
            // through every later step.
            if ("mchat:1270119904".equals(tag)) {
                showTopFloatNotification(pushType, msgEntities[i]);
            }
            // The chat-notification switch defaults to true when the config has no value for it.
            boolean openSwitch = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.CHAT_MSG_NOTIFICATIO, true);
            boolean showNotifiBar = false;
            if (tag.startsWith("chat:")) {
                if (openSwitch) {
                    // For example, pushType 0 with onNewMsgs true shows the bar. A batch from
                    // onMultiListLoaded passes onNewMsgs false, so its chat tags never do.
                    if (pushType == 1 || pushType == 2 || !onNewMsgs) {
                        showNotifiBar = false;
                    } else {
                        showNotifiBar = true;
                        if (DebugLog.debugEnabled) {
                            ChatMsgLogHelper.logInfo("收到消息，尝试发广播展示", "source=" + pushType + "  onNewMsgs=" + onNewMsgs + "\n" + msgEntities[i]);
                        }

                    }
                } else {
                    if (DebugLog.debugEnabled) {
                        ChatMsgLogHelper.logDebug("配置开关已关闭", "listen.switchparam.chat_msg_notification");
                    }
                }
            }
            tag.startsWith("fxchat:");

            if (showNotifiBar || TextUtils.equals("notifikation_bar", tag)) {
                MsgEntity entity = msgEntities[i];
                Intent intent = new KGIntent("com.zaltatro.android.ads.notification_bar");
                intent.putExtra("entity", entity);
                BroadcastUtils.sendBroadcast(intent);
                // This flag only changes the label in the trace reported when the notification is
                // shown ("顶部浮窗" instead of "通知栏").
                showTopFloatNotification = true;
            }
            if (TextUtils.equals("iot_cast", tag)) {
                //播放iot投屏音频
                MsgEntity entity = msgEntities[i];
                Intent intent = new KGIntent("com.zaltatro.android.iot.play");
                intent.putExtra("entity", entity);
                BroadcastUtils.sendBroadcast(intent);
            }
            if (TextUtils.equals("freemode_update", tag)) {
                MsgEntity entity = msgEntities[i];
                Intent intent = new KGIntent("com.zaltatro.android.ads.freemode_update");
                intent.putExtra("entity", entity);
                BroadcastUtils.sendBroadcast(intent);
            }

            if (TextUtils.equals("mstc_task_done", tag)) {
                MsgEntity entity = msgEntities[i];
                Intent intent = new KGIntent("com.zaltatro.android.ads.mstc_done_update");
                intent.putExtra("entity", entity);
                BroadcastUtils.sendBroadcast(intent);
            }


            if (TextUtils.equals("freemode_open_pc", tag)) {
                MsgEntity entity = msgEntities[i];
                Intent intent = new KGIntent("com.zaltatro.android.freemode.from_pc");
                intent.putExtra("entity", entity);
                BroadcastUtils.sendBroadcast(intent);
            }

            // "gentingsys" is dropped only while the app is in the foreground. In the background
            // it goes on and gets the invite title built further down.
            if (TextUtils.equals(tag, "minigame_over")
                    || (TextUtils.equals(tag, "gentingsys") && KGSystemUtil.isAppOnForeground())) {
                continue;
            } else if (TextUtils.equals(tag, "gamecenter")) {
                //游戏下载通知 上报
                GameDownloadMsgEntity msgEntity = new GameDownloadMsgEntity(msgEntities[i].message);
                msgEntity.setMsgId(msgEntities[i].msgid);
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.GAME_PUSH_RECEIVED).setSvar1(msgEntity.getSource()).setIvar1(msgEntity.getGameTag()).setIvar2("" + msgEntity.getMsgId()).setIvar3(String.valueOf(msgEntity.isAutoDownload() ? 1 : 0)));
                // An auto-download over Wi-Fi starts the download and stops handling the entity.
                // Without Wi-Fi, and for entities without auto-download, processing goes on, so a
                // notification can still be posted.
                if (msgEntity.isAutoDownload()) {

                    if (NetworkUtils.isWifiConnected(AppState.getContext())) {
                        //wifi 状态,允许下载
                        Intent intent = new KGIntent("com.zaltatro.android.game.start_auto_download");
                        intent.putExtra("entity", msgEntities[i]);
                        BroadcastUtils.sendBroadcast(intent);
                        continue;
                    } else {
                        Intent intent = new KGIntent("com.zaltatro.android.game.wait_auto_download");
                        intent.putExtra("entity", msgEntities[i]);
                        BroadcastUtils.sendBroadcast(intent);
                    }

                } else {
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys.GAME_PUSH_NOT_AUTO_DOWNLOAD).setSvar1(msgEntity.getSource()).setIvar1(msgEntity.getGameTag()).setIvar2("" + msgEntity.getMsgId()).setIvar3(String.valueOf(msgEntity.isAutoDownload() ? 1 : 0)));
                }


            }


            // This check comes after the broadcasts, so stale entities still reach their receivers
            // but never the notification bar.
            if (msgEntities[i].oldMsg) {
                //过时消息,不显示通知栏
                MsgTraceReporter.reportWithReason(msgEntities[i], 3, currentTime, 21);
                continue;
            }

            // 厂商推送可处理的消息不再自己弹通知
            if ((((tag.equals("comments") || tag.equals("tome")) && msgEntities[i].isStarMsg())
                    || tag.startsWith("special") || tag.startsWith("mchat:"))
                    && (HuaweiPushManager.canSendViaHuawei(msgEntities[i]) || OPPushManager.canHandle(msgEntities[i]) || VVPushManager.canPushMessage(msgEntities[i]) || MiPushManager.canPush(msgEntities[i]) || HonorPushManager.isRepeat(msgEntities[i]))) {
                // The filter covers only star comments/tome, special* and mchat:* tags, and only
                // when at least one of the five push managers reports that it can carry the entity
                // or has already carried it.
                MsgTraceReporter.reportWithReason(msgEntities[i], 3, currentTime, 18);
                if (tag.startsWith("chat:")) {
                    boolean hwEnable = HuaweiPushManager.isPushAvailable();
                    boolean opEnable = OPPushManager.isEnabled();
                    boolean vvEnable = VVPushManager.isRegistered();
                    boolean miEnable = OPPushManager.isEnabled();
                    boolean honorEnable = HonorPushManager.isEnabled();
                    ChatMsgLogHelper.logDebug("私聊消息被过滤,无法弹出通知栏", "hwEnable=" + hwEnable + "  opEnable=" + opEnable + "  vvEnable=" + vvEnable + "  MiPushManager=" + miEnable + "  HonorEnable=" + honorEnable);
                }
                continue;
            }

            // The switch is read for each entity. Only value 1 hands msgtype 302 to the artist
            // helper, and that helper then handles the entity.
            int switchValue = ConfigManager2.getInstance().getInt(KGConfigKeys.HANDLE_FX_ARTIST_LIVE_MSG);
            if (msgEntities[i].msgtype == 302 && switchValue == 1) {
                handleFxArtistMsg(msgEntities[i]);
                continue;
            }
            if (msgEntities[i].msgtype == 1 && "advertisement".equals(msgEntities[i].tag)) {
                continue;
            }

            // Both scene answers feed shouldIgnoreMessage and getPushDisplayType below.
            boolean isKQChatVisible = SceneChecker.create().isSceneActive("PriribexChat");
            boolean isMsgCenterVisible = SceneChecker.create().isSceneActive("MsgCenter");
            // A message not to be ignored leads to a notification. An ignored one only handles a
            // "kassi" jump.
            if (!MsgNotifyUtils.shouldIgnoreMessage(msgEntities[i], isKQChatVisible)) {
                String title = MsgNotifyUtils.getNotifyTitle(msgEntities[i]);
                String message = MsgNotifyUtils.getNotifyContent(msgEntities[i]);
                // localTag keys the image load and the notification itself, while newTag is the
                // channel id mapped from the raw tag.
                String localTag = MsgNotifyUtils.resolveTagName(tag, msgEntities[i]);
                int newTag = MsgNotifyUtils.getTagChannelId(tag);
                int showType = MsgNotifyUtils.getPushDisplayType(msgEntities[i], source, isMsgCenterVisible, isKQChatVisible);

                reportFunctionStat(msgEntities[i], true);
                // A negative display type drops the entity silently, after the "notified"
                // statistic above has already been reported.
                if (showType <= -1) {
                    continue;
                }
                if (tag.startsWith("gfm:")) {
                    EchoMessage echoMessage = MsgNotifyUtils.parseEchoMessage(msgEntities[i].message);
                    if (echoMessage != null && !TextUtils.isEmpty(echoMessage.getNickname())) {
                        // For group mentions, the content becomes the sender's nickname plus a
                        // fixed text, but only when the echo message parses and has a nickname.
                        message = echoMessage.getNickname() + "在群聊中@了你";
                    }

                } else if (TextUtils.equals(tag, "gentingsys")) {

                    InviteEnterRoomMsgEntity msgEntity = InviteEnterRoomMsgEntity.parse(msgEntities[i].message);
                    if (msgEntity != null) {
                        title = msgEntity.invitorName;
                        if (!TextUtils.isEmpty(title)) {
                            // Long names are cut to eight characters. For example, "ABCDEFGHIJ"
                            // becomes "ABCDEFGH...".
                            if (title.length() > 8) {
                                title = title.substring(0, 8) + "...";
                            }
                        }
                        // Gender 0 picks "她", 1 picks "他" and any other value picks "ta", giving
                        // for example "ABCDEFGH... 邀请你跟他一起听歌".
                        title += " 邀请你跟" + (msgEntity.invitorGender == 0 ? "她" : (msgEntity.invitorGender == 1 ? "他" : "ta")) + "一起听歌";
                    }
                    // The content is fixed for this tag even when the invite fails to parse.
                    message = "来未音边听边聊吧~";
                }

                // Only display types 1, 3, 5 and 7 are traced here. The trace does not gate the
                // posting below, which runs either way.
                if (showType == 1 || showType == 3 || showType == 5 || showType == 7) {
                    if (AppOpsChecker.isNotificationAllowed(AppState.getContext())) {
                        //通知是可以看到的
                        currentTime = System.currentTimeMillis();
                        String showWhere = showTopFloatNotification ? "顶部浮窗" : "通知栏";
                        MsgTraceReporter.reportWithOrigin(msgEntities[i], 2, currentTime,
                                showWhere);
                    } else {
                        //用户关闭通知,消息被过滤
                        currentTime = System.currentTimeMillis();
                        MsgTraceReporter.reportWithReason(msgEntities[i], 3, currentTime,
                                1);
                    }
                }
                // The notification is posted unless young mode is available and blocks
                // notifications.
                if (!YoungModeManager.isYoungModeAvailable() || !YoungModeManager.isNotificationBlocked()) {
                    if (!NotificationHelper.getInstance().shouldShow(msgEntities[i])) {
                        // return, not continue, so one refused notification ends the handling of
                        // every later entity in this batch.
                        return;
                    }
                    NotificationHelper servicneInstance = NotificationHelper.getInstance();
                    Bitmap bigPicture = servicneInstance.loadPushImage(localTag, msgEntities[i]);

                    // The tag type is "msg" only when Build.MANUFACTURER matches one maker's name,
                    // ignoring case, and null otherwise.
                    String tagType = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? "msg" : null;
                    servicneInstance.showNotificationFull(KGNotificationBuilder.class, NotifClickHandler.class, localTag, newTag, title, message
                            , message, showType, msgEntities[i], bigPicture, tagType);

                }
                if (DebugLog.debugEnabled) {
                    DebugLog.e(logTag, "getActiveNotifications():");
                }
            } else {
                if (DebugLog.debugEnabled) {
                    DebugLog.e(logTag, "收到不显示通知的消息 --- msgEntities[i]:" + msgEntities[i]);
                }
                try {
                    if (DebugLog.debugEnabled) {
                        DebugLog.e(logTag, "收到不显示通知的消息 --- tag:" + tag);
                    }
                    // On the ignored path, only a "kassi" tag acts, by handing its message to the
                    // jump handler. Failures there are swallowed.
                    if ("kassi".equals(tag)) {
                        PushJumpHandler.handleJumpMessage(msgEntities[i].message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMultiListLoaded(final MsgMultiListEntity msgMultiListEntity) {
        // A null entity, or a missing or empty list, ends the call with no work queued.
        if(msgMultiListEntity==null){
            return;
        }
        if(msgMultiListEntity.msgLists==null||msgMultiListEntity.msgLists.size()<=0){
            return;
        }

        int size = msgMultiListEntity.msgLists.size();
        final MsgEntity[] entities = new MsgEntity[size];
        for (int i = 0; i < size; i++) {
            // The first entity of each list stands for that list. For "kphone" lists it is
            // replaced by the first result of keepFirstEntity, when that result is non-empty.
            MsgEntity ent = msgMultiListEntity.msgLists.get(i)[0];
            entities[i] = ent;
            if (msgMultiListEntity.msgLists.get(i)[0].tag.equals("kphone")) {
                MsgEntity[] msgItems = MsgNotifyUtils.keepFirstEntity(
                        msgMultiListEntity.msgLists.get(i));
                if (msgItems != null && msgItems.length > 0) {
                    entities[i] = msgItems[0];
                }
            }
        }
        // The popup and the handling run one after the other on a pool thread. Source 1, onNewMsgs
        // false and pushType 0 mean chat tags get no bar broadcast, and the top-float path
        // broadcasts at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BountyMsgPopupManager.showAnyPopup(entities);
                handleMessages(entities, 1, false, 0);
            }
        });
    }

    @Override
    public void onMessagesLoaded(final MsgEntity[] msgEntities, boolean isNoMore, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int handleVal, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int source) {
        if (msgEntities == null || msgEntities.length <= 0) {
            return;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.e(logTag, "*******onNewMsgs --- msgs[0]:" + msgEntities[0].toString()
                    + "*******");
            DebugLog.e(logTag, "*******onNewMsgs --- isNoMore:" + isNoMore + "|handleVal:"
                    + handleVal + "*******");
        }
        // Always true on this path, which is what lets chat tags reach the notification-bar
        // broadcast.
        final boolean onNewMsgs = true;
        // hasFlag(2, handleVal) tests bit 2 of handleVal. For example, handleVal 3 gives 0 and
        // handleVal 1 gives 1.
        boolean isPush = !hasFlag(2, handleVal);
        final int pushType = isPush ? 1 : 0;
        executor.execute(new Runnable() {
             @Override
             public void run() {
                 // The derived value goes in as the second argument of handleMessages, and the
                 // caller's source goes in as the last.
                 handleMessages(msgEntities, pushType, onNewMsgs, source);
             }
         }

        );
    }
}
