/*
 * Exposes music playback and voice-command control to other apps through a bound binder whose
 * synchronous calls run playback, favourite and screen-opening actions and whose asynchronous
 * calls verify the caller or parse a voice query and play the result. Every call returns or
 * delivers a Bundle whose "code" key is 0 on success and a nonzero number on failure, and most
 * outcomes are also passed to report(). Broadcasts and a player callback registered once the
 * playback service is up update the playState field and push named events to every listener in
 * eventListeners. Parsed voice results go through the scheduler, wait for MediaActivity and the
 * play queue, and are then executed and sent back through the stored callback.
 */
package com.zaltatro.android.third.api;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.priribex.PriribexParamKeys;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.voicehelper.KGSemanticParse;
import com.zaltatro.android.voicehelper.VoiceRecognizeListenerAdapter;
import com.zaltatro.android.voicehelper.VoiceRecognizeResult;
import com.zaltatro.android.voicehelper.api.KGSemanticApi;
import com.zaltatro.android.voicehelper.api.model.Result;
import com.zaltatro.android.voicehelper.model.ThirdAuth;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import app.logging.Logger2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import apm.ApmRecord;

import app.voiceassist.VoiceAssistantChecker;

import voice.action.PlayMusicUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.privacy2.PrivacyHelper;
import app.radio.playback.PlaybackFacade;
import stats2.ShareDataReporter;
import music.source.MusicSourceChecker;
import app.json.JsonValidator;
import reflect.AccessibilityCompatUtils;

public class KGMusicApiService extends Service {
    private final String tag = "KGMusicApiService";

    /**
     * Package names that already passed the remote thirdAuth check in verifyPackage; a later
     * "verify" from one of them is answered with success without another network request.
     * Copy-on-write because the auth result is added on an io thread while binder threads read it.
     */
    private List<String> verifiedPackages = new CopyOnWriteArrayList<>();
    /**
     * Instruction id shared by the semantic-result path: onFinalResult sends it,
     * waitMediaActivityAndExecute re-sends it while retrying, and a new kgSemanticSlots request
     * removes any pending one.
     */
    private final int semanticInstruction = 11;

    /**
     * Callback of the most recent semantic request, stored by onFinalResult so the scheduler
     * thread can deliver the play result; a newer request replaces it.
     */
    private IKGMusicApiCallback callback;
    /**
     * Number of 200 ms retries spent waiting for MediaActivity; reset to 0 in onFinalResult before
     * each new result is scheduled.
     */
    private int tryCount;
    public static volatile boolean ready;
    /**
     * Set from the "client" and "appid" params of the last "verify" call; reportStatistics falls
     * back to them when a call's own params lack either value.
     */
    private String client;
    private String appId;
    /**
     * Created in onCreate; report() writes the result code and message into it before each report,
     * and its onReport reads them back.
     */
    private ApmReporter reporter;

    /**
     * Becomes true on the reload_queue_finish broadcast and stays true; until then
     * waitMediaActivityAndExecute delays a voice result by 2 seconds when there is no current
     * song.
     */
    private boolean isReloadQueueFinished = false;
    /**
     * Last play state set by playbackListener and returned by "getCurrentPlayState"; starts at 0,
     * the value onStop also sets.
     */
    private int playState = 0;
    /**
     * Copy-on-write so dispatchEvent can iterate while binder threads add listeners or
     * binder-death callbacks remove them.
     */
    private List<IKGMusicApiEventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Handler-style scheduler named after this class; it serialises semantic results so retries
     * and removals by instruction id apply to one queue.
     */
    private final WorkScheduler scheduler = new WorkScheduler(this.getClass().getSimpleName()) {
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            // Only the semantic instruction is handled; the cast relies on every sender putting a
            // VoiceRecognizeResult in obj.
            if (instruction.what == semanticInstruction) {
               waitMediaActivityAndExecute((VoiceRecognizeResult) instruction.obj, callback);
            }
        }
    };

    /**
     * Each playback callback stores its own state number in playState and sends it as "playState"
     * with API_EVENT_PLAY_STATE_CHANGED, so listeners and getCurrentPlayState see the same value.
     */
    private final PlayStateListenerAdapter playbackListener = new PlayStateListenerAdapter() {
        @Override
        public void onBufferingEnd() throws RemoteException {
            // onBufferingEnd and onPrepared both set 4, so listeners cannot tell those two
            // callbacks apart.
            playState = 4;
            Bundle data = new Bundle();
            data.putInt("playState", 4);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onBufferingStart() throws RemoteException {
            playState = 3;
            Bundle data = new Bundle();
            data.putInt("playState", 3);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onCompletion() throws RemoteException {
            playState = 8;
            Bundle data = new Bundle();
            data.putInt("playState", 8);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            Logger2.error(tag, "onError,what:%d,extra:%d", what, extra);
            playState = 7;
            Bundle data = new Bundle();
            data.putInt("playState", 7);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onPause() throws RemoteException {
            playState = 6;
            Bundle data = new Bundle();
            data.putInt("playState", 6);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onPlay() throws RemoteException {
            playState = 5;
            Bundle data = new Bundle();
            data.putInt("playState", 5);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onPrepared() throws RemoteException {
            playState = 4;
            Bundle data = new Bundle();
            data.putInt("playState", 4);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }

        @Override
        public void onSeekComplete() throws RemoteException {
            // A seek leaves playState unchanged and sends no event.
            super.onSeekComplete();
        }

        @Override
        public void onStop() throws RemoteException {
            playState = 0;
            Bundle data = new Bundle();
            data.putInt("playState", 0);
            dispatchEvent("API_EVENT_PLAY_STATE_CHANGED", data);
        }
    };

    /**
     * Registered in registerReceivers for the actions listed there; actions with no branch below,
     * such as nextsong and the buffering ones, are only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger2.info(tag, "onReceive action:%s", action);
            // Marks the queue as reloaded, then checks on an io thread whether a current wrapper
            // and song exist; only if one is still missing is API_EVENT_PLAY_LIST_ERROR sent, on
            // the main thread.
            if ("com.zaltatro.android.music.reload_queue_finish".equals(action)) {
                isReloadQueueFinished = true;
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return PlaybackServiceUtil.getCurrentWrapper() == null || PlaybackServiceUtil.getCurrentSong() == null;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                dispatchEvent("API_EVENT_PLAY_LIST_ERROR", null);
                            }
                        });
            } else if ("com.zaltatro.android.action.playback_service_initialized".equals(action)) {
                // Re-attaches the player callback when the playback service reports it was
                // initialized again, so state events keep flowing.
                PlaybackServiceUtil.setPlayerCallback(playbackListener);
            } else if ("com.zaltatro.android.music.metachanged".equals(action)) {
                // currentSongBundle builds the JSON of the new song, or code 15 when there is
                // none, and also reports that outcome.
                dispatchEvent("API_EVENT_PLAY_SONG_CHANGED", currentSongBundle());
            } else if ("com.zaltatro.android.music.queuechanged".equals(action)) {
                // queue changes need no event
            } else if ("com.zaltatro.android.action.traffic.protection".equals(action)) {
                // Blocked-no-wifi is only reported to listeners when the device is currently on a
                // mobile network.
                if (SystemUtils.isMobileNetwork(AppState.getContext())) {
                    dispatchEvent("API_EVENT_MUSIC_BLOCKED_NO_WIFI", null);
                }
            } else if ("com.zaltatro.android.action.show_offline_dialog".equals(action)) {
                // The wifi-only event needs both offline mode and an available network.
                if (NetworkUtils.isOfflineMode(KGMusicApiService.this) && SystemUtils.isNetworkAvailable(KGMusicApiService.this)) {
                    dispatchEvent("API_EVENT_MUSIC_BLOCKED_WIFI_ONLY", null);
                }
            }
        }
    };

    /**
     * Binder returned from onBind; its methods run on binder threads for the calling app.
     */
    private IBinder mBinder = new IKGMusicApi.Stub() {
        @Override
        public Bundle executeSync(final String action, Bundle params) throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                StringBuilder s = new StringBuilder();
                s.append("KGMusicApiService::mBinder.execute(): ")
                        .append("action = ").append(action);
                if (params != null) {
                    s.append("\nExtras: {");
                    for (String key : params.keySet()) {
                        s.append("\n  ").append(key).append(": ").append(params.get(key));
                    }
                    s.append("\n}");
                } else {
                    s.append("\nNo extras in the intent");
                }
                DebugLog.e("语音助手", s.toString());
            }
            Logger2.info(tag, "execute, action: %s", action);
            // Null params become an empty Bundle so later getInt and putString calls do not fail.
            if (params == null) {
                params = new Bundle();
            }
            Bundle data = new Bundle();
            // Clearing the identity makes the following playback and database calls run as this
            // app rather than as the caller; the token is restored just before the final return.
            final long identityToken = Binder.clearCallingIdentity();
            // Every call is traced with client, action and appid before any check can reject it.
            reportStatistics(action, params);
            // A missing READ_PHONE_STATE permission is only logged and reported with code 4; the
            // call still goes on.
            if (KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_PHONE_STATE")) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.info(tag, "has perm execute action:%s", action);
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    Logger2.info(tag, "no perm execute action:%s", action);
                }
                report(4, "没有权限", params);
            }

            // With privacy never agreed, every action returns code 6 and nothing is executed.
            if (PrivacyHelper.isNeverAgreed()) {
                data.putInt("code", 6);
                data.putString("error", "Not agreeing to privacy agreement");
                params.putString("action", action);
                report(6, "未同意隐私协议", params);
                return data;
            }

            if ("getCurrentSong".equals(action)) {
                // Triggers a reload if the queue is empty; currentSongBundle then still answers
                // from the current state, usually code 15 right after a reload.
                tryReloadIfEmptyQueue();
                data = currentSongBundle();
            } else if ("getCurrentPlayState".equals(action)) {
                data.putInt("data", playState);
            } else if ("getCurrTime".equals(action)) {
                data.putLong("data", PlaybackServiceUtil.getPlayPosition());
            } else if ("getTotalTime".equals(action)) {
                data.putLong("data", PlaybackServiceUtil.getPlayPosition2());
            } else if ("playMusic".equals(action)) {
                // tryReloadIfEmptyQueue returns true when there is no current song; each playback
                // action then fails with code 15 while the reload started there runs.
                if (tryReloadIfEmptyQueue()) {
                    params.putString("action", action);
                    report(15, "Play Action Fail, Current Song is null", params);
                    data = errorBundle(15, "Current song is null");
                } else {
                    PlaybackServiceUtil.play(19);
                    report(0, "播放成功", params);
                    data = successBundle();
                }
            } else if ("playSongAtIndex".equals(action)) {
                if (tryReloadIfEmptyQueue()) {
                    params.putString("action", action);
                    report(15, "Play Song At Index Fail, Current Song is null", params);
                    data = errorBundle(15, "Current song is null");
                } else {
                    // The caller's index is taken as zero-based and shifted to one-based; negative
                    // values count from the end of the queue.
                    int index = params.getInt("data");
                    index = index + 1;
                    // The value is used as the queue size; with a size of 0 or less no index is
                    // set but success is still returned.
                    int queueSize = PlaybackServiceUtil.getQueueIndex2();
                    if(queueSize>0){
                        // Worked example, size 10: data -1 gives index 0, which becomes 1 (first
                        // song); data -2 gives -1, so 10 + 0 = 10 (last song); data -3 gives 9.
                        if(index==0){
                            index=1;
                        }else if(index<1){
                            index = queueSize + (index+1);
                        }
                        // Indexes past the end are clamped to the last song, for example data 15
                        // gives 16, which becomes 10.
                        if (index > queueSize){
                            index = queueSize;
                        }
                        // Converted back to zero-based, so the last song of 10 is set as 9.
                        PlaybackServiceUtil.setRemoteIndex(index-1);
                    }
                    report(0, "播放成功", params);
                    data = successBundle();
                }
            } else if ("pauseMusic".equals(action)) {
                if (tryReloadIfEmptyQueue()) {
                    params.putString("action", action);
                    report(15, "Pause Action Fail, Current Song is null", params);
                    data = errorBundle(15, "Current song is null");
                } else {
                    PlaybackServiceUtil.pause(10);
                    report(0, "暂停成功", params);
                    data = successBundle();
                }
            } else if ("next".equals(action)) {
                if (tryReloadIfEmptyQueue()) {
                    params.putString("action", action);
                    report(15, "Play Next Action Fail, Current Song is null", params);
                    data = errorBundle(15, "Current song is null");
                } else {
                    PlaybackServiceUtil.playNext(142);
                    report(0, "播放下一曲成功", params);
                    data = successBundle();
                }
            } else if ("previous".equals(action)) {
                if (tryReloadIfEmptyQueue()) {
                    params.putString("action", action);
                    report(15, "Play Previous Action Fail, Current Song is null", params);
                    data = errorBundle(15, "Current song is null");
                } else {
                    PlaybackServiceUtil.playPrevious(143);
                    report(0, "播放上一曲", params);
                    data = successBundle();
                }
            } else if ("addToFavourite".equals(action)) {
                if (tryReloadIfEmptyQueue()) {
                    params.putString("action", action);
                    report(15, "Add to Favourite Fail, Current Song is null", params);
                    data = errorBundle(15, "Current song is null");
                } else {
                    // The favourite path needs a current song, so the empty-queue check runs
                    // first; addOrRemoveFavourite adds the login and database checks.
                    data = addOrRemoveFavourite(true, params);
                }
            } else if ("showPlayer".equals(action)) {
                // Opens the play page inside MediaActivity; NEW_TASK is needed because a Service
                // has no activity task, and CLEAR_TOP drops activities stacked above it.
                Intent playIntent = new KGIntent();
                playIntent.putExtra("from_kumusicapi", true);
                playIntent.putExtra("KEY_FROM_KGMUSICAPISERVICE", true);
                playIntent.setAction("com.zaltatro.android.show_playpage");
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MediaActivity.startUp(KGMusicApiService.this.getApplicationContext(), playIntent);
                report(0, "跳转播放界面成功", params);
                data = successBundle();
            } else if ("showDailyBill".equals(action)) {
                Intent playIntent = new KGIntent();
                playIntent.putExtra("KEY_FROM_KGMUSICAPISERVICE", true);
                playIntent.setAction("com.zaltatro.android.show_dailybill_page");
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MediaActivity.startUp(KGMusicApiService.this.getApplicationContext(), playIntent);
            } else if ("showLocalMusic".equals(action)) {
                Intent playIntent = new KGIntent();
                playIntent.setAction("com.zaltatro.android.show_localmusic_page");
                playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                playIntent.putExtra("KEY_FROM_KGMUSICAPISERVICE", true);
                MediaActivity.startUp(KGMusicApiService.this.getApplicationContext(), playIntent);
                report(0, "跳转本地歌曲界面成功", params);
                data = successBundle();
            } else if ("check_privacy".equals(action)) {
                data = successBundle();
                data.putString("data", "has_agreed");
            } else {
                // The caller's action name is copied into params so the report records which
                // action was unsupported.
                data = errorBundle(3, "Unsupported action");
                params.putString("action", action);
                report(3, "未支持的操作", params);
            }
            Binder.restoreCallingIdentity(identityToken);
            return data;
        }

        // Uses appid and client from the call; if either is empty both are replaced by the values
        // saved by the last verify call.
        private void reportStatistics(String action, Bundle params) {
            String appId = "";
            String client = "";
            if (params != null) {
                appId = params.getString("appid");
                client = params.getString("client");
            }
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(client)) {
                appId = KGMusicApiService.this.appId;
                client = KGMusicApiService.this.client;
            }
			EasyTraceReporter.reportDefault(new FunctionTraceTask(KGMusicApiService.this.getApplicationContext(), FunctionPart1.VOICE_API_CALL)
                    .setSvar1(client)
                    .setSvar2(action)
                    .setAbsSvar3(appId));
        }

        @Override
        public void executeAsync(final String action, final Bundle params, final IKGMusicApiCallback callback) throws RemoteException {
            if (DebugLog.anyLogEnabled) {
                StringBuilder s = new StringBuilder();
                s.append("KGMusicApiService::mBinder.executeAsync():")
                        .append("action = ")
                        .append(action)
                        .append(" callback = " + callback);
                if (params != null) {
                    s.append("\nExtras: {");
                    for (String key : params.keySet()) {
                        s.append("\n  ").append(key).append(": ").append(params.get(key));
                    }
                    s.append("\n}");
                } else {
                    s.append("\nNo extras in the intent");
                }
                DebugLog.e("语音助手", s.toString());
            }
            // Clears the caller identity like executeSync, but the token is handed to
            // verifyPackage, which needs the caller's uid.
            final long identityToken = Binder.clearCallingIdentity();
            Logger2.info(tag, "async execute, action: %s, params: %s", action, params);
            reportStatistics(action, params);
            // The stringified params are kept in global storage where other parts of the app can
            // read them.
            GlobalVariableAccess.getInstance().setString(1001, bundleToString(params));
            // As in executeSync, a missing permission is only logged and reported and does not
            // stop the call.
            if (KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_PHONE_STATE")) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.info(tag, "has perm executeAsync action:%s", action);
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    Logger2.info(tag, "no perm executeAsync action:%s", action);
                }
                report(4, "没有权限", params);
            }
            // Returns code 6 with no error text, before any action runs.
            if (PrivacyHelper.isNeverAgreed()) {
                Logger2.info(tag, "Privacy neverAgreed");
                Bundle data = new Bundle();
                data.putInt("code", 6);
                if (callback != null) {
                    callback.deliverBundle(data);
                }
                return;
            }

            // A null action would throw here, since a switch on a String calls hashCode on it.
            switch (action) {
                case "verify":
                    // verifyPackage answers asynchronously, so break returns to the binder thread
                    // right away.
                    verifyPackage(identityToken, params, callback);
                    break;
                case "kgSemanticSlots":
                    // In offline (wifi-only) mode code 100 has already been delivered, so nothing
                    // else runs.
                    if (rejectWifiOnly(callback, params)) {
                        return;
                    }
                    // 不重试, 清除之前的
                    scheduler.removeInstructions(semanticInstruction);
                    String query = params.getString("query");
                    String semanticslots = params.getString("semanticslots");
                    String appId = params.getString("appid");
                    String ver = params.getString("ver");
                    String timestamp = params.getString("timestamp");
                    String sign = params.getString("sign");
                    String client = params.getString("client");
                    // At least one of query or semanticslots is required, plus appid, ver,
                    // timestamp, sign and client; any missing value gives code 1 "Params missing".
                    if ((TextUtils.isEmpty(query) && TextUtils.isEmpty(semanticslots)) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(ver) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(client)) {
                        Logger2.error(tag, "参数缺失:%s", "query=" + query + ", semanticslots=" + semanticslots
                                + ", appid=" + appId + ", ver=" + ver + ", sign=" + sign + ", client=" + client + ", timestamp=" + timestamp);
                        Bundle data = new Bundle();
                        data.putInt("code", 1);
                        data.putString("error", "Params missing");
                        params.putString("action", action);
                        report(1, "Params missing", params);
                        if (callback != null) {
                            callback.deliverBundle(data);
                        }
                        return;
                    }
                    // Timestamp parsing and URL decoding share one try, so a non-numeric timestamp
                    // or a bad percent escape both end in code 1 with the exception message.
                    long lTimestamp = 0;
                    boolean isQuery = false;
                    try {
                        lTimestamp = Long.parseLong(timestamp);
                        // When both are given, query wins: only it is decoded, and semanticslots
                        // is ignored from here on.
                        if (!TextUtils.isEmpty(query)) {
                            isQuery = true;
                            query = URLDecoder.decode(query, "utf-8");
                        } else {
                            isQuery = false;
                            semanticslots = URLDecoder.decode(semanticslots, "utf-8");
                        }
                        client = URLDecoder.decode(client, "utf-8");
                    } catch (Exception e) {
                        Logger2.exception(tag, e, "参数错误:%s  ", "query=" + query + ", semanticslots=" + semanticslots
                                + ", client=" + client + ", timestamp=" + timestamp);
                        Bundle data = new Bundle();
                        data.putInt("code", 1);
                        data.putString("error", "参数错误:" + e.getMessage());
                        params.putString("action", action);
                        report(1, "Params error" + e.getMessage(), params);
                        if (callback != null) {
                            callback.deliverBundle(data);
                        }
                        return;
                    }
                    if (DebugLog.anyLogEnabled) {
                        Logger2.info(tag, "query: %s", "query=" + query + ", semanticslots=" + semanticslots
                                + ", appid=" + appId + ", ver=" + ver + ", sign=" + sign + ", client=" + client + ", timestamp=" + timestamp);
                    }
                    // Slots must parse as a JSON object before being sent; plain queries skip this
                    // check.
                    if (!isQuery && !JsonValidator.isJsonObject(semanticslots)) {
                        Logger2.error(tag, "semanticslots不是有效的JSON字符串: %s", semanticslots);
                        Bundle data = new Bundle();
                        data.putInt("code", 1);
                        data.putString("error", "semanticslots不是有效的JSON字符串");
                        if (callback != null) {
                            callback.deliverBundle(data);
                        }
                        return;
                    }
                    // Shared by both parse paths: onFinalResult hands a successful result to the
                    // scheduler, and onRecognizeResult delivers the error directly.
                    VoiceRecognizeListenerAdapter listener = new VoiceRecognizeListenerAdapter() {
                        @Override
                        public void onFinalResult(VoiceRecognizeResult recognizeResult) {
                            Logger2.debug(tag, "onRequestSuccess, recognizeResult: %s", recognizeResult);
                            // A result with no action is dropped, so the caller's callback
                            // receives nothing in that case.
                            if (recognizeResult == null || recognizeResult.getAction() == null) {
                                return;
                            }
                            // Each new result gets the full retry budget of
                            // waitMediaActivityAndExecute.
                            tryCount = 0;
                            // Stored in the field because the scheduler's handleInstruction reads
                            // callback from there, not from the instruction.
                            KGMusicApiService.this.callback = callback;
                            WorkInstruction instruction = WorkInstruction.obtain();
                            instruction.what = semanticInstruction;
                            instruction.obj = recognizeResult;
                            scheduler.sendInstruction(instruction);
                        }

                        @Override
                        public void onRecognizeResult(VoiceRecognizeResult recognizeResult) {
                            // An empty error text from the recognizer is replaced by a fixed retry
                            // message.
                            String errorMessage = TextUtils.isEmpty(recognizeResult.getErrorMessage()) ? "网络错误，请重试" : recognizeResult.getErrorMessage();
                            Bundle data = new Bundle();
                            // Error 102005 maps to code 15 and every other error to code 2; the
                            // final putString below leaves errorMessage as the delivered error
                            // text in both cases.
                            if (recognizeResult.getErrorCode() == 102005) {
                                params.putString("action", action);
                                report(15, errorMessage, params);
                                data.putInt("code", 15);
                                data.putString("error", "No corresponding song " + errorMessage);
                            } else {
                                params.putString("action", action);
                                report(2, errorMessage, params);
                                data.putInt("code", 2);
                                data.putString("error", "Network error");
                            }
                            data.putString("error", errorMessage);
                            try {
                                if (callback != null) {
                                    callback.deliverBundle(data);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger2.error(tag, "onRequestFailed errorMsg: %s,recognizeResult:%s", errorMessage, recognizeResult);
                        }
                    };
                    ThirdAuth request = new ThirdAuth();
                    request.setClientid(appId);
                    request.setClientver(ver);
                    request.setClienttime(lTimestamp);
                    request.setSignature(sign);
                    // A text query goes to parseSemantic, while slots go to parseSemanticSlots,
                    // which also takes a Context and a result callback.
                    if (isQuery) {
                        KGSemanticParse.parseSemantic(query, client, request, listener);
                    } else {
                        Context context = KGMusicApiService.this;
                        // Prefers the live MediaActivity as the Context when its weak reference
                        // still holds one, otherwise uses this service.
                        if (MediaActivity.mediaActivityWeakReference != null && MediaActivity.mediaActivityWeakReference.get() != null) {
                            context = MediaActivity.mediaActivityWeakReference.get();
                        }
                        // The Callback reports the outcome of slot parsing; successful plays may
                        // also reach the listener's onFinalResult path.
                        KGSemanticParse.parseSemanticSlots(context, semanticslots, client, request, listener, new KGSemanticParse.Callback() {
                            @Override
                            public void onResult(int code, String msg, int result, VoiceRecognizeResult recognizeResult) {
                                Logger2.info(tag, "onReturn, recognizeResult:%s, code:%d, error:%s, result:%s", recognizeResult, code, msg, result);
                                // Code 0 is turned into the standard response by buildResponse
                                // from the numeric result and recognizer output.
                                if (code == 0) {
                                    Bundle bundle = VoiceResultConverter.buildResponse(result, recognizeResult);
                                    try {
                                        callback.deliverBundle(bundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    // Parser code -1 is sent as 11 and every other failure as 1,
                                    // in both the delivered bundle and the report.
                                    bundle.putInt("code", code == -1 ? 11 : 1);
                                    bundle.putString("error", msg);
                                    try {
                                        if (callback != null) {
                                            callback.deliverBundle(bundle);
                                        }
                                        params.putString("action", action);
                                        report(code == -1 ? 11 : 1, msg, params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    break;
                // Actions other than verify and kgSemanticSlots get code 3 through the callback.
                default:
                    params.putString("action", action);
                    report(3, "Unsupported action", params);
                    if (callback != null) {
                        callback.deliverBundle(errorBundle(3, "Unsupported action"));
                    }
                    break;
            }
        }

        @Override
        public Bundle registerEventListener(List<String> eventNames, final IKGMusicApiEventListener listener) throws RemoteException {
            // A listener whose process already died is ignored, and null is returned either way.
            if (listener.asBinder().isBinderAlive()) {
                eventListeners.add(listener);
                // Removes the listener automatically when its process dies, so dispatchEvent does
                // not keep calling a dead binder.
                listener.asBinder().linkToDeath(() -> removeEventListener(listener), 0);
                // Late registrants asking for the initialized event get it at once when playback
                // is already up, as the one-time dispatch in onCreate may have happened before.
                if (eventNames != null && eventNames.contains("API_EVENT_PLAY_SERVICE_INITIALIZED") && PlaybackServiceUtil.isManualMode()) {
                    try {
                        Logger2.info(tag, "registerEventListener call listener event: API_EVENT_PLAY_SERVICE_INITIALIZED");
                        listener.onEvent("API_EVENT_PLAY_SERVICE_INITIALIZED", null);
                    } catch (Exception e) {
                        Logger2.exception(tag, e, "registerEventListener, call listener exception");
                    }
                }
            }
            return null;
        }

        @Override
        public Bundle unregisterEventListener(List<String> eventNames, IKGMusicApiEventListener listener) throws RemoteException {
            // Removal compares listener objects, so it only succeeds for the same proxy instance
            // that was registered.
            eventListeners.remove(listener);
            return null;
        }

        private void removeEventListener(IKGMusicApiEventListener listener) {
            eventListeners.remove(listener);
        }
    };

    /**
     * Records this service's start with the auto-start tracer as soon as the instance is
     * constructed.
     */
    public KGMusicApiService() {
        AutoStartOriginTracer.getInstance().onServiceStart(getClass().getName());
    }

    /**
     * Adds or removes the current song in the user's liked playlist and returns the result Bundle;
     * the only call in this class passes true.
     */
    private Bundle addOrRemoveFavourite(boolean isAdd, Bundle params) {
        // Without a login nothing is changed and code 12 is returned.
        if (!CommonEnvManager.isLoggedIn()) {
            params.putString("action", "addToFavourite");
            report(12, "Add or Remove Fail ,need login", params);
            return errorBundle(12, "Need login Please login first");
        }

        // The current play URL is used as the hash key for the song lookup; no matching KGMusic
        // row gives a bare code 15 with no error text.
        final String musicHash = PlaybackServiceUtil.getCurrentPlayUrl();
        KGMusic cloudOpenFavSong = KugouSongsDao.findByHashValue(musicHash);
        if (cloudOpenFavSong == null) {
            params.putString("action", "addToFavourite");
            report(15, "Add or Remove Fail ,get Music by MusicHash null", params);
            return codeBundle(15);
        }

        // The song source becomes 8 when playback is available or the PriribexParamKeys flag is
        // on, and 4 otherwise; a valid source from the wrapper overrides it below.
        if (PlaybackServiceUtil.isPlaybackAvailable() || PriribexParamKeys.getInstance().isEnabled()) {
            cloudOpenFavSong.setSongSource(8);
        } else {
            cloudOpenFavSong.setSongSource(4);
        }
        // Looks up the liked playlist by its name; a user id of 0 or a missing playlist falls back
        // to the playlist with id 1.
        Playlist myLike = KGPlayListDao.getPlaylistByName("我喜欢", 2);
        if (CommonEnvManager.getUserId() == 0L || myLike == null) {
            myLike = KGPlayListDao.getPlaylistById(1L);// 获取预设的收藏歌单
        }
        int listid = myLike.getListId();
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null) {
            params.putString("action", "addToFavourite");
            report(15, "Current Song is null", params);
            return errorBundle(15, "Current song is null");
        }
        // Initiator tagged "VoiceHelper" that travels with the add or remove so the change is
        // attributed to voice control.
        Initiator initiatorObj = ShareDataReporter.getInitiator(wrapper, "VoiceHelper");
        if (isAdd) {
            // Counts matches of this mix id and hash in the list; a song already present is not
            // added again and still ends in success.
            final int rst = PlaylistSongDao.countSongInList(listid, wrapper.getMixId(), musicHash);
            if (rst <= 0) {
                // 添加
                cloudOpenFavSong.setSource(wrapper.getSource());
                if (wrapper.isMusicMode()) {
                    cloudOpenFavSong.setSourceHash(wrapper.getMusic().getSourceHash());
                    cloudOpenFavSong.setCharge(wrapper.getMusic().getCharge());
                }
                if (MusicSourceChecker.hasValidSource(wrapper.getMusic())) {
                    cloudOpenFavSong.setSongSource(wrapper.getMusic().getSongSource());
                }
                List<KGMusic> songs = new ArrayList<>();
                songs.add(cloudOpenFavSong);
                ValreNixInterface cb = PlayMusicUtils.getValreNixInterface();
                // With playback available the add goes through playCloudMusic; otherwise
                // CloudFavManager adds the song straight to the playlist.
                if (PlaybackServiceUtil.isPlaybackAvailable()) {
                    PriribexUtilsCommon.playCloudMusic(initiatorObj, myLike, songs, "PlayerFragment", cb);
                } else {
                    CloudFavManager.getInstance().addToPlaylist(
                            initiatorObj, true, songs, myLike, false, true, null,
                            "PlayerFragment", false, cb);
                }
            }
        } else {
            // 删除
            KGPlaylistMusic dst = PlaylistSongDao.getSongInList(myLike.getListId(), wrapper.getMixId(), musicHash);
            // A song not in the list is treated as removed and falls through to success.
            if (dst != null) {
                List<KGPlaylistMusic> arr = new ArrayList<>();
                arr.add(dst);
                // Only a false return from removeFromPlaylist gives code 11; the report labels it
                // with the addToFavourite action.
                if (!CloudFavManager.getInstance().removeFromPlaylist(this, initiatorObj, arr, myLike.getListId(), false)) {
                    params.putString("action", "addToFavourite");
                    report(11, "删除操作执行失败", params);
                    return errorBundle(11, "Delete favorite failed");
                }
            }
        }
        // Add and remove paths that did not return early both end here with code 0.
        report(0, "添加喜欢成功", params);
        return successBundle();
    }

    /**
     * Returns true and delivers code 100 when the app is in offline mode; callers must return at
     * once when it does.
     */
    private boolean rejectWifiOnly(IKGMusicApiCallback callback, Bundle params) {
        if (NetworkUtils.isOfflineMode(KGMusicApiService.this)) {
            Bundle data = errorBundle(100, "Only wifi network");// wifiOnly错误码
            try {
                report(100,"only wifi state ",params);
                if (callback != null) {
                    callback.deliverBundle(data);
                }
            } catch (Exception e) {
                Logger2.exception(tag, e, "wifiOnly callback err");
            }
            return true;
        }
        return false;
    }

    /**
     * Code-only result with no "error" key, used when no message is attached.
     */
    private Bundle codeBundle(int code) {
        Bundle data = new Bundle();
        data.putInt("code", code);
        return data;
    }

    private Bundle errorBundle(int code, String error) {
        Bundle data = new Bundle();
        data.putInt("code", code);
        data.putString("error", error);
        return data;
    }

    /**
     * Returns code 0 with the song as JSON under "data", or code 15, and reports the outcome with
     * a synthetic getCurrentSong action.
     */
    private Bundle currentSongBundle() {
        Bundle data = new Bundle();
        KGSong s = PlaybackServiceUtil.getCurrentSong();
        if (PlaybackServiceUtil.getCurrentWrapper() != null && s != null) {
            data.putInt("code", 0);
            // Html escaping is off so characters such as & and < in song names stay as they are in
            // the JSON.
            data.putString("data", new GsonBuilder().disableHtmlEscaping().create().toJson(VoiceResultConverter.toSongWithAlbum(s)));
            Bundle paramsBundle = new Bundle();
            paramsBundle.putString("action", "getCurrentSong");
            paramsBundle.putString("ver", "0");
            report(0, "Get Current Song " + s.getDisplayName(), paramsBundle);
        } else {
            Bundle paramsBundle = new Bundle();
            paramsBundle.putString("action", "getCurrentSong");
            paramsBundle.putString("ver", "0");
            report(15, "Current Song is null", paramsBundle);
            data.putInt("code", 15);
            data.putString("error", "No corresponding song");
        }
        return data;
    }

    private Bundle successBundle() {
        Bundle data = new Bundle();
        data.putInt("code", 0);
        return data;
    }

    /**
     * Sends the event to each listener in turn; a failing listener is logged and skipped, so later
     * listeners still receive it.
     */
    private void dispatchEvent(String event, Bundle data) {
        Logger2.debug(tag, "onEvent: %s", event);
        for (IKGMusicApiEventListener listener : eventListeners) {
            try {
                listener.onEvent(event, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (DebugLog.anyLogEnabled) {
            StringBuilder s = new StringBuilder();
            s.append("KGMusicApiService::onBind():")
                    .append("intent = [")
                    .append(intent)
                    .append("] ")
                    .append("action = ")
                    .append(intent.getAction());
            Bundle extra = intent.getExtras();
            if (extra != null) {
                s.append("\nExtras: {");
                for (String key : extra.keySet()) {
                    s.append("\n  ").append(key).append(": ").append(extra.get(key));
                }
                s.append("\n}");
            } else {
                s.append("\nNo extras in the intent");
            }
            DebugLog.e("语音助手", s.toString());
        }
        Logger2.info(tag, "action:%s binder:%s", intent.getAction(), mBinder);
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.e("语音助手", "KGMusicApiService::onCreate() called");
        // When playback is not ready, the remote connector policy gets event 0 and a one-time
        // keyed listener registers receivers and sends API_EVENT_PLAY_SERVICE_INITIALIZED once it
        // becomes reachable.
        if (!PlaybackServiceUtil.isManualMode()) {
            Logger2.info(tag, "onCreate:%s, PlaybackService not initialized", this);
            RemoteConnector.getPolicy().onEvent(0);
            ServiceBridge.addKeyedListenerOnce(
                    "@2:@manual:PlaybackManager", new Runnable() {
                @Override
                public void run() {
                    Logger2.info(tag, "runOnceAccessible, isInitialized:%b", PlaybackServiceUtil.isManualMode());
                    registerReceivers();
                    dispatchEvent("API_EVENT_PLAY_SERVICE_INITIALIZED", null);
                }
            });
        } else {
            Logger2.info(tag, "onCreate:%s, PlaybackService has initialized", this);
            registerReceivers();
        }
        // Created after registration; report() writes into this object, so reporting depends on
        // onCreate having run.
        reporter = new ApmReporter();
    }

    /**
     * Registers the broadcast receiver for the playback actions and attaches playbackListener; it
     * runs once from onCreate, directly or through the keyed listener.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.action.playback_service_initialized");
        intentFilter.addAction("com.zaltatro.android.music.nextsong");
        intentFilter.addAction("com.zaltatro.android.music.metachanged");
        intentFilter.addAction("com.zaltatro.android.music.queuechanged");
        intentFilter.addAction("com.zaltatro.android.action.show_offline_dialog");
        intentFilter.addAction("com.zaltatro.android.action.traffic.protection");
        intentFilter.addAction("com.zaltatro.android.music.reload_queue_finish");
        intentFilter.addAction("com.zaltatro.android.play_buffering");
        intentFilter.addAction("com.zaltatro.android.music.startbuffer");
        BroadcastUtils.registerAllReceivers(receiver, intentFilter);

        // Attaching here covers a playback service that was already up; the
        // playback_service_initialized broadcast re-attaches after a restart.
        PlaybackServiceUtil.setPlayerCallback(playbackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.e("语音助手", "KGMusicApiService::onDestroy() called");

        // Undoes registerReceivers so no broadcast or player callback reaches a destroyed service.
        BroadcastUtils.unregisterAllReceivers(receiver);
        PlaybackServiceUtil.removePlayerCallback(playbackListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DebugLog.anyLogEnabled) {
            StringBuilder s = new StringBuilder();
            s.append("KGMusicApiService::onStartCommand():")
                    .append("intent = [")
                    .append(intent)
                    .append("] ")
                    .append("action = ")
                    .append(intent.getAction());
            Bundle extra = intent.getExtras();
            if (extra != null) {
                s.append("\nExtras: {");
                for (String key : extra.keySet()) {
                    s.append("\n  ").append(key).append(": ").append(extra.get(key));
                }
                s.append("\n}");
            } else {
                s.append("\nNo extras in the intent");
            }
            DebugLog.e("语音助手", s.toString());
        }
        Logger2.info(tag, "onStartCommand, scheme:%s", intent.getStringExtra("scheme"));
        // Only logs the intent; start handling and the returned restart mode are the Service
        // defaults.
        return super.onStartCommand(intent, flags, startId);
    }

    private void logSendError(Throwable throwable) {
        Logger2.exception(tag, throwable, "exec sendToPlay error");
    }

    /**
     * Called when the 2 second timer fires; the timer value is ignored and the result is executed
     * at once.
     */
    private void sendToPlayDelayed(VoiceRecognizeResult recognizeResult, IKGMusicApiCallback callback, Context context, Long aLong) {
        sendToPlay2(recognizeResult, callback, context);
    }

    /**
     * Builds a readable string for logs and reports; null stays null.
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // still parcelled: walk the keys so the contents get printed
        if (AccessibilityCompatUtils.wrap(bundle).getField("mParcelledData") != null) {
            Set<String> keySet = bundle.keySet();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            if (keySet != null) {
                for (String k : keySet) {
                    Object v = bundle.get(k);
                    sb.append(k).append("=").append(v).append(",");
                }
            }
            sb.append("]");
            return sb.toString();
        } else {
            // An already-unparcelled Bundle prints its contents through its own toString.
            return bundle.toString();
        }
    }

    /**
     * Sends one outcome both as a trace event (code, params text, message) and as an APM record
     * through reporter.
     */
    private void report(int resultCode, String msg, Bundle params) {
        String keyword = bundleToString(params);
        Logger2.debug(tag, "msg:%s, code:%s, keyword:%s", msg, resultCode, keyword);
		EasyTraceReporter.reportDefault(new FunctionTraceTask(getApplicationContext(), FunctionPart1.VOICE_API_RESULT)
                .setSvar1(String.valueOf(resultCode))
                .setSvar2(keyword)
                .setAbsSvar3(msg));
        // The fields are set just before report() so onReport reads this call's values; concurrent
        // reports share the same object.
        reporter.state4 = resultCode;
        reporter.sourceTag = msg;
        reporter.report("20203", reporter);
    }

    /**
     * Returns false when a current wrapper and song exist; otherwise it starts a queue reload,
     * tells the SDK side by broadcast, and returns true so the caller fails with code 15.
     */
    private boolean tryReloadIfEmptyQueue() {
        if (PlaybackServiceUtil.getCurrentWrapper() != null && PlaybackServiceUtil.getCurrentSong() != null) {
            Logger2.debug(tag, "tryReloadIfEmptyQueue, currentSong:%s", PlaybackServiceUtil.getCurrentSong().getDisplayName());
            return false;
        }
        Logger2.info(tag, "tryReloadIfEmptyQueue, Reload Queue!");
        PlaybackServiceUtil.reloadQueue();
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.combineSdk.reload_play_queue"));
        return true;
    }

    /**
     * Runs the recognized action on the given Context, converts its numeric result with
     * buildResponse and delivers it; an exception from the callback is only printed.
     */
    private void sendToPlay2(VoiceRecognizeResult recognizeResult, IKGMusicApiCallback callback, Context context) {
        DebugLog.e("语音助手", "KGMusicApiService::sendToPlay() called with: recognizeResult = [" + recognizeResult + "], callback = [" + callback + "], action = [" + recognizeResult.getAction() + "]");
        Logger2.info(tag, "sendToPlay onRequestSuccess, isReloadQueueFinished:%b,context:%s,RecognizeResultAction:%s", isReloadQueueFinished,context,recognizeResult.getAction());
        // The action's int return is the result code passed to buildResponse and logged below.
        int action = recognizeResult.getAction().execute(context);
        Bundle data = VoiceResultConverter.buildResponse(action, recognizeResult);
        try {
            if (callback != null) {
                callback.deliverBundle(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(tag, "sendToPlay result:%d, recognizeResult: %s", action, recognizeResult);
    }

    /**
     * APM record whose state4 and sourceTag fields are filled by report() before each report call.
     */
    private class ApmReporter extends ApmRecord {

        private int state4;
        private String sourceTag;

        @Override
        public void onReport(String eventId) {
            if (reporter != null) {
                AutoApmStatsPrimary.getInstance().recordWithDetail(eventId, "fs", sourceTag);
                AutoApmStatsPrimary.getInstance().recordWithDetail(eventId, "state_1", state4 == 0 ? "1" : "0");
            }
        }
    }

    /**
     * Runs on the scheduler thread; waits up to 150 retries of 200 ms (about 30 seconds) for
     * MediaActivity, then runs the result on it or on this service.
     */
    private void waitMediaActivityAndExecute(final VoiceRecognizeResult recognizeResult, final IKGMusicApiCallback callback) {
        // While radio is active, auto play is turned off before the voice result starts playback.
        if (PlaybackFacade.isRadioActive()) {
            CommonEnvManager.setAutoPlayEnabled(false);
        }
        Logger2.debug(tag, "getMediaActivity, mediaActivityWeakReference: " + (MediaActivity.mediaActivityWeakReference != null ? MediaActivity.mediaActivityWeakReference.get() : "null"));
        Context context = MediaActivity.mediaActivityWeakReference != null && MediaActivity.mediaActivityWeakReference.get() != null ? MediaActivity.mediaActivityWeakReference.get() : null;
        // Each retry removes the pending instruction before re-sending, so at most one delayed
        // retry is queued.
        if (context == null && tryCount < 150) {
            tryCount++;
            Logger2.info(tag, "waitMediaActivityAndExecute, mTryCount: %d", tryCount);
            WorkInstruction instruction = WorkInstruction.obtain();
            instruction.what = semanticInstruction;
            instruction.obj = recognizeResult;
            scheduler.removeInstructions(semanticInstruction);
            scheduler.sendInstructionDelayed(instruction, 200L);
            return;
        }

        // After all retries the service itself is used as the Context.
        if (context == null) {
            context = KGMusicApiService.this;
        }

        // Before the first queue reload finishes and with no current song, playback waits a fixed
        // 2 seconds on a timer; otherwise it runs right away.
        if (!isReloadQueueFinished && (PlaybackServiceUtil.getCurrentWrapper() == null || PlaybackServiceUtil.getCurrentSong() == null)) {
            long delay = 2;
            Logger2.info(tag, "wait app up, isReloadQueueFinished:%b", isReloadQueueFinished);
            final Context finalContext = context;
            // The timer runs on the computation scheduler and the play step on the main thread; a
            // timer error is only logged.
            Observable.timer(delay, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> sendToPlayDelayed(recognizeResult, callback, finalContext, aLong), throwable -> logSendError(throwable));
        } else {
            sendToPlay2(recognizeResult, callback, context);
        }
    }

    /**
     * Checks the calling app: a cached success is answered at once, otherwise appid, ver,
     * timestamp and sign go to the thirdAuth API and the result is delivered through the callback.
     */
    private void verifyPackage(long identityToken, Bundle params, IKGMusicApiCallback callback) {
        // Restoring the caller identity lets getCallingUid return the calling app's uid instead of
        // this process's.
        Binder.restoreCallingIdentity(identityToken);
        // getNameForUid gives a package name, or a shared-user name when the uid is shared.
        int uid = Binder.getCallingUid();
        String pkgName = getPackageManager().getNameForUid(uid);
        boolean preDefined = VoiceAssistantChecker.isAssistantPackage(pkgName);
        Logger2.info(tag, "verifyPackage,brand:%s,preDefined:%b,callingId:%d,uid:%d, Package: %s"
                , Build.BRAND
                , preDefined
                , identityToken
                , uid
                , pkgName);
        appId = params.getString("appid");
        client = params.getString("client");
        // A package verified before skips both the wifi-only check and the network request.
        if (verifiedPackages.contains(pkgName)) {
            try {
                Logger2.info(tag, "has verified pkg:%s", pkgName);
                report(0, "verify success", params);
                callback.deliverBundle(successBundle());
            } catch (Exception e) {
                Logger2.exception(tag, e, "callback.onResult err");
                e.printStackTrace();
            }
            return;
        }

        // Clears the identity again before the network and reporting calls that follow.
        Binder.clearCallingIdentity();

        if (rejectWifiOnly(callback, params)) {
            return;
        }

        final String appId = params.getString("appid");
        final String version = params.getString("ver");
        // Here timestamp is read as a long, while kgSemanticSlots reads it as a string and parses
        // it.
        long timestamp = params.getLong("timestamp");
        final String sign = params.getString("sign");
        ThirdAuth request = new ThirdAuth();
        request.setClientid(appId);
        request.setClientver(version);
        request.setClienttime(timestamp);
        request.setSignature(sign);
        // Request and result both run on io threads, so the callback is invoked off the main
        // thread.
        KGSemanticApi.getInstance().thirdAuth(request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Result<Object>>() {
                    @Override
                    public void call(Result<Object> result) {
                        // Success needs both isSuccess and a status of exactly 1.
                        boolean b = result.isSuccess() && result.getStatus() == 1;
                        Logger2.info(tag, "kgThirdAuth:%b , %s", b, result);
                        if (callback != null) {
                            try {
                                if (b) {
                                    report(0, "verify success", params);
                                    callback.deliverBundle(successBundle());
                                    // Only successful auths are cached, so a failed package is
                                    // checked again on its next verify.
                                    verifiedPackages.add(pkgName);
                                } else {
                                    callback.deliverBundle(errorBundle(-1, "Authentication failed"));
                                    report(-1, "Authentication failed", params);
                                }
                            } catch (Exception e) {
                                Logger2.exception(tag, e, "auth callback err");
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.exception(tag, throwable, "kgThirdAuth err, preDefined:%b", preDefined);
                        report(-1, "认证失败:preDefined:" + preDefined + "," + Log.getStackTraceString(throwable), params);
                        try {
                            // When the request itself fails, a package recognised by
                            // VoiceAssistantChecker is still answered with success, while other
                            // packages get code -1.
                            if (preDefined) {
                                report(0, "verify success", params);
                                callback.deliverBundle(successBundle());
                            } else {
                                callback.deliverBundle(errorBundle(-1, "Authentication failed"));
                            }
                        } catch (Exception e) {
                            Logger2.exception(tag, e, "kgThirdAuth err in err");
                            e.printStackTrace();
                        }
                    }
                });
    }
}
