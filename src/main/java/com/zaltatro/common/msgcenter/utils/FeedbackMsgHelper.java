/*
 * Keeps the anonymous feedback conversation's state in CommonSettingPrefs: unread and badge flags,
 * last message text, highest message id and add time, and a pending feedback id (fid).
 * interceptFeedbackMsg is the entry for incoming messages; it records newer ones and calls
 * saveFidAndNotify, which stores the fid and broadcasts it. resumePendingFid re-sends a stored fid
 * later and resets it to -1. Read and delete requests go through MsgReadProtocol and
 * MsgDelProtocol on an RxJava io thread, with results observed on the main thread.
 * handleFeedbackAck applies server acknowledgements to the local flags.
 */
package com.zaltatro.common.msgcenter.utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.protocol.MsgDelProtocol;
import com.zaltatro.common.msgcenter.protocol.MsgReadProtocol;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** kg匿名反馈内容助手
 */
public class FeedbackMsgHelper {

    public static void syncFeedbackRead() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null,520837799164978L).isSupported){
            return;
        }
        // Returns without any network call when the unread flag is already cleared, so repeated
        // calls are cheap.
        if (!CommonSettingPrefs.getInstance().isFeedbackUnread()) return;
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,521911541004852L);
                    if (proxyResult.isSupported){
                        return (Boolean)proxyResult.result;
                    }
                }
                long currentMaxId = CommonSettingPrefs.getInstance().getFeedbackMaxMsgId();
                // A max id of 0 or less means no feedback message is recorded (clearFeedbackState
                // and ack case 2 reset it to 0), so there is nothing to mark read and the task
                // yields false.
                if (currentMaxId > 0) {
                    return new MsgReadProtocol().markTagRead(CommonEnvManager.getUserId(), "feedback", currentMaxId);
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(result,this,520927993479223L).isSupported){
                            return ;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public static void resumePendingFid() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null,520829209230384L).isSupported){
            return;
        }
        // Values of 0 or below, including the -1 written after delivery, mean nothing is pending.
        int key = CommonSettingPrefs.getInstance().getPendingFeedbackFid();
        if (key > 0) {
            // saveFidAndNotify writes the same fid back as pending, so the reset to -1 must come
            // after it; swapping the two lines would leave the fid pending and resend it on the
            // next resume.
            saveFidAndNotify(key);
            CommonSettingPrefs.getInstance().setPendingFeedbackFid(-1);
        }
    }

    public static void saveFidAndNotify(@IntRange(from = -2147483648L, to = 2147483647L) int value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value,null,520824914262583L).isSupported){
            return;
        }
        // The fid is persisted before broadcasting, so resumePendingFid can deliver it again
        // later. A fid of 0, which optInt yields when the field is absent, is stored but never
        // resumed, because resume needs a value above 0.
        CommonSettingPrefs.getInstance().setPendingFeedbackFid(value);
        Intent intent = new KGIntent("com.zaltatro.feedback:msgreceiver");
        intent.putExtra("EXT_FID", value);
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void clearFeedbackState() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null,520842094132275L).isSupported){
            return;
        }
        // The read sync starts before the prefs are reset, because it checks the unread flag
        // synchronously; called after setFeedbackUnread(false), it would return at once.
        syncFeedbackRead();
        CommonSettingPrefs.getInstance().setFeedbackUnread(false);
        CommonSettingPrefs.getInstance().setFeedbackBadge(false);
        CommonSettingPrefs.getInstance().setFeedbackMsg("");
        CommonSettingPrefs.getInstance().setFeedbackMaxMsgId(0L);
        CommonSettingPrefs.getInstance().setFeedbackMaxAddTime(0L);
        // MsgLoadParams(true) is posted on the default EventBus so that subscribers learn of the
        // reset.
        EventBus.getDefault().post(new MsgLoadParams(true));
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,521924425906743L);
                    if (proxyResult.isSupported){
                        return (Boolean)proxyResult.result;
                    }
                }
                long currentMaxId = CommonSettingPrefs.getInstance().getFeedbackMaxMsgId();
                if (currentMaxId > 0) {
                    MsgDelProtocol.DeleteResult deleteResult = MsgDelProtocol.deleteMessage("feedback", currentMaxId);
                    // Success needs a non-null result with status 1; any other status counts as
                    // failure.
                    return deleteResult != null && deleteResult.status == 1;
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(result,this,521915835972149L).isSupported){
                            return;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 处理kg匿名反馈 public message
     * 拦截tag以"feedback"开头的消息
     */
    public static boolean interceptFeedbackMsg(MsgEntity entity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entity,null,520820619295286L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }
        // Any tag beginning with "feedback" is consumed. The method returns true even for an empty
        // message or a JSON parse failure, so callers stop processing it either way.
        if (entity != null && entity.tag != null && entity.tag.startsWith("feedback")) {
            final String msg = entity.message;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("MsgManager", "do interceptFeedbackMsg");
            }
            if (!TextUtils.isEmpty(msg)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("MsgManager", "interceptFeedbackMsg: " + msg);
                }
                try {
                    long maxId = CommonSettingPrefs.getInstance().getFeedbackMaxMsgId();
                    long maxAddTime = CommonSettingPrefs.getInstance().getFeedbackMaxAddTime();
                    // Deduplication: a message is applied only if its id differs from the stored
                    // max id and its add time is not older than the stored one. E.g. stored (id
                    // 40, time 1000) accepts id 41 at time 1000, but rejects id 39 at time 990 and
                    // a repeat of id 40.
                    if (entity.msgid != maxId && entity.addtime >= maxAddTime) {
                        // The text is written on a worker thread, while the fid, max id and add
                        // time below are written on the calling thread.
                        ThreadUtils2.runOnWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonSettingPrefs.getInstance().setFeedbackMsg(msg);
                            }
                        });
                        // new JSONObject throws on malformed text; the catch then skips
                        // saveFidAndNotify and the max id and time update, but the text write
                        // above is already queued.
                        JSONObject msgObj = new JSONObject(msg);
                        int fid = msgObj.optInt("fid");
                        saveFidAndNotify(fid);
                        CommonSettingPrefs.getInstance().setFeedbackMaxMsgId(entity.msgid);
                        CommonSettingPrefs.getInstance().setFeedbackMaxAddTime(entity.addtime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when tag is "feedback" and pos is 1 or 2; any other tag, an empty tag or
     * another pos returns false without touching prefs.
     */
    public static boolean handleFeedbackAck(@IntRange(from = -2147483648L, to = 2147483647L) int pos, String tag, @IntRange(from = -2147483648L, to = 2147483647L) long actualMid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(pos,tag,actualMid,null,520833504197681L);
            if (proxyResult.isSupported){
                return (boolean)proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(tag)) return false;
        if ("feedback".equals(tag)) {
            switch (pos) {
                case 1: { //与服务端返回的actualMid一致时清除未读状态
                    long currentMaxId = CommonSettingPrefs.getInstance().getFeedbackMaxMsgId();
                    // Flags are cleared only if the acknowledged id equals the newest recorded
                    // one, so a newer unread message stays flagged. E.g. stored max 42 with
                    // actualMid 41 changes nothing but still returns true.
                    if (currentMaxId == actualMid) {
                        CommonSettingPrefs.getInstance().setFeedbackUnread(false);
                        CommonSettingPrefs.getInstance().setFeedbackBadge(false);
                    }
                    return true;
                }
                // Same local reset as clearFeedbackState, but without the server read and delete
                // calls or the EventBus post.
                case 2: { //清除全部反馈状态
                    CommonSettingPrefs.getInstance().setFeedbackUnread(false);
                    CommonSettingPrefs.getInstance().setFeedbackBadge(false);
                    CommonSettingPrefs.getInstance().setFeedbackMsg("");
                    CommonSettingPrefs.getInstance().setFeedbackMaxMsgId(0);
                    CommonSettingPrefs.getInstance().setFeedbackMaxAddTime(0);
                    return true;
                }
            }
        }
        return false;
    }
}
