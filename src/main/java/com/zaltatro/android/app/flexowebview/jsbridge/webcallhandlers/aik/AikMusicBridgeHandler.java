/*
 * Bridges page JavaScript commands to AI cover voice synthesis, lyric cache cleanup, purchase
 * bookkeeping and microphone recording. Each command arrives as a JSON string and is dispatched on
 * its "type" or fields, either to the AiUserSongSynthesisBridge singleton or to the shared
 * WebAudioRecordManager. Results come back in two ways: a status JSON string returned at once, and
 * later pushes made by loading "javascript:" URLs through mWebCallback. Recording follows
 * initRecord, then prepare or start, where RECORD_AUDIO permission is checked before
 * startRecording. Progress is then routed by ver either to time updates or to fragment splitting
 * tracked by nextSplitIndex and fragmentDuration. onDestroy releases the recorder and stops
 * synthesis.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.aik;

import android.text.TextUtils;
import android.util.Pair;
import android.view.WindowManager;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.record.WebAudioRecordManager;
import com.zaltatro.android.app.player.aiusersong.AiUserSongSynthesisBridge;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.common.constant.KGIntent;
import app.broadcast.BroadcastUtils;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import resids.StringRes2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 与AI翻唱相关的JS方法
 *
 */
@WebBridgeSupport
public class AikMusicBridgeHandler extends JsBridgeHandler {
    private static final String TAG = "AikMusicBridgeHandler";

    /**
     * Recorder mode set by initRecord: 0 forwards progress as time updates, 1 cuts fragments and
     * runs detection in checkSplitFileAndDetect. Any value is stored here, but only 0 and 1 are
     * passed to recordManager.
     */
    public int ver = 0;
    /**
     * 录音超过fragmentDuration才开始检测
     */
    public int fragmentDuration = 5;
    /**
     * Zero-based index of the next fragment to cut. It is volatile because checkSplitFileAndDetect
     * advances it on a worker thread while start and clear reset it on the command thread.
     */
    public volatile int nextSplitIndex = 0;
    /**
     * Taken from WebAudioRecordManager.getInstance, so this handler drives that recorder; it is
     * released in onDestroy.
     */
    private final WebAudioRecordManager recordManager;

    public AikMusicBridgeHandler(@IntRange(from = Integer.MIN_VALUE) int handlerId, String hostWebId, IKugouBaseWebCallback iKugouBaseWebCallback, DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(handlerId, hostWebId, iKugouBaseWebCallback, delegateFragment, handlerConfig);
        recordManager = WebAudioRecordManager.getInstance();
    }

    /**
     * Dispatches on "type" to the synthesis singleton. init and progress return the bridge's own
     * JSON. The other known types return status 1 after the call. An empty or unknown type, or
     * text that is not JSON, returns status 0.
     */
    @WebCallCmd(cmdCode = 1578)
    public String aikSynthesis(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString("type", "");
            if (TextUtils.isEmpty(type)) {
                return getStatus("0");
            }

            if ("init".equals(type)) {
                // 初始化
                return AiUserSongSynthesisBridge.INSTANCE.init(mWebCallback).toString();

            } else if ("preload".equals(type)) {
                // 音色预加载
                String voiceId = jsonObject.optString("voiceId");
                // A missing voiceHash becomes "" and a missing gender becomes 0; numeric ids below
                // default to 0 in the same way.
                String voiceHash = jsonObject.optString("voiceHash", "");
                int gender = jsonObject.optInt("gender", 0);

                // mWebCallback is handed over so the bridge can report preload results to the page
                // later.
                AiUserSongSynthesisBridge.INSTANCE.preload(voiceId, gender, voiceHash, mWebCallback);

            } else if ("preloadSong".equals(type)) {
                // 歌曲预加载
                int songId = jsonObject.optInt("songId", 0);
                int evleLioId = jsonObject.optInt("evleLioId", 0);
                AiUserSongSynthesisBridge.INSTANCE.preloadSong(songId, evleLioId);

            } else if ("synthesis".equals(type)) {
                // 开始合成
                String voiceId = jsonObject.optString("voiceId");
                String voiceHash = jsonObject.optString("voiceHash", "");
                int gender = jsonObject.optInt("gender", 0);
                int songId = jsonObject.optInt("songId", 0);
                int evleLioId = jsonObject.optInt("evleLioId", 0);
                // Example: {"type":"synthesis","voiceId":"v1","songId":7} starts synthesis with
                // gender 0, hash "" and evleLioId 0, and returns status 1.
                AiUserSongSynthesisBridge.INSTANCE.startSynthesis(voiceId, gender, voiceHash, songId, evleLioId, mWebCallback);

            } else if ("cancel".equals(type)) {
                // 取消合成
                AiUserSongSynthesisBridge.INSTANCE.release();

            } else if ("pause".equals(type)) {
                // 暂停合成
                AiUserSongSynthesisBridge.INSTANCE.pause();

            } else if ("progress".equals(type)) {
                // 获取合成进度
                return AiUserSongSynthesisBridge.INSTANCE.getProgressJson().toString();

            } else if ("release".equals(type)) {
                // 释放资源
                AiUserSongSynthesisBridge.INSTANCE.stop();

            } else {
                // An unrecognized type returns before any bridge call is made.
                return getStatus("0");
            }
            // Reached only by preload, preloadSong, synthesis, cancel, pause and release, which
            // have no return value of their own.
            return getStatus("1");
        } catch (JSONException e) {
            // Only JSON parse errors are caught here; the error is logged and status 0 is
            // returned.
            DebugLog.logThrowable(e);
            return getStatus("0");
        }
    }

    /**
     * web-js调用：AI翻唱动态草稿，仅校验参数是否为JSON
     *
     * @param data 草稿列表数据
     * @return 执行状态
     */
    @WebCallCmd(cmdCode = 1571)
    public String aikDynamicDraft(String data) {
        try {
            // Parses only to validate; the object is discarded. Any exception gives status 0.
            new JSONObject(data);


        } catch (Exception e) {
            return getStatus("0");
        }

        return getStatus("1");
    }

    /**
     * web-js调用：输入弹窗
     *
     * @param data 输入弹窗
     */
    @WebCallCmd(cmdCode = 1573)
    public String aikInputDialog(String data) {
        try {
            new JSONObject(data);

        } catch (Exception e) {
            // A parse failure is only logged, so this command reports status 1 for any input.
            DebugLog.logThrowable(e);
        }
        return getStatus("1");
    }

    /**
     * Web-js调用：显示刷新条，直接返回失败
     */
    @WebCallCmd(cmdCode = 1585)
    public String showRefreshBar(String data) {
        // data is ignored, and the result is always status 0.
        return getStatus("0");
    }

    /**
     * Web-js调用：插入AI翻唱歌曲，仅校验参数是否为JSON
     */
    @WebCallCmd(cmdCode = 1566)
    public String insertAikMusic(String data) {
        try {
            // Same check as aikDynamicDraft: JSON that parses gives 1, anything else gives 0.
            new JSONObject(data);

        } catch (Exception e) {
            return getStatus("0");
        }
        return getStatus("1");
    }

    /**
     * 跳转到AI翻唱动态页面，直接返回成功
     */
    @WebCallCmd(cmdCode = 1565)
    public String toAikDynamicPage(String data) {

        // data is ignored, and the result is always status 1.
        return getStatus("1");
    }

    /**
     * 购买成功后调用
     * {"mixsongid":"","voice_id":""}
     */
    @WebCallCmd(cmdCode = 1476)
    public String aiVoiceOpusBuySuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optLong gives 0 for a missing field and converts numeric strings, so
            // {"mixsongid":"123","voice_id":"45"} stores Pair(123, 45).
            long mixsongid = json.optLong("mixsongid");
            long voice_id = json.optLong("voice_id");
            PlayerCachePool.setDurationRange(new Pair<>(mixsongid, voice_id));
            // Returns literal status JSON instead of getStatus; any exception while parsing or
            // storing gives status 0.
            return "{\"status\":1}";
        } catch (Exception e) {
            return "{\"status\":0}";
        }
    }

    /**
     * Clears the cached lyric for one AI track. extid takes priority over mixsongid. The database
     * row and its file are deleted, then a lyric-change broadcast is sent if the current track
     * matches. Status 0 is returned when neither id is given or the JSON is malformed.
     */
    @WebCallCmd(cmdCode = 1575)
    public String clearLyric(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String extid = json.optString("extid");
            String mixsongid = json.optString("mixsongid");
            if (StringUtils2.isNotEmpty(extid)) {
                // The lookup key is the extid with a fixed prefix, so extid "88" becomes
                // "yszzr_88".
                String extraId = "yszzr_" + extid;
                // 清除下本地歌词缓存
                LyricListBean lyricInfo = LyricListDao.getBySpecialId(extraId);
                if (lyricInfo != null) {
                    // The row is removed by its file name before the file itself, so the cache
                    // entry disappears even when the file is already gone.
                    LyricListDao.deleteByFileName(lyricInfo.getFileName());
                    File file = new File(lyricInfo.getFileName());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // 如果当前歌词extraid是ai歌曲，而且正在播放
                KGTalleRel curPlayMusic = PlaybackServiceUtil.getCurrentTalleRel(false);
                // The broadcast is sent only when the playing track's extra id equals the same
                // prefixed key.
                if (curPlayMusic != null && curPlayMusic.getExtraId() != null && curPlayMusic.getExtraId().equals(extraId)) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.auto_change_lyr"));
                }

            } else if (StringUtils2.isNotEmpty(mixsongid)){
                // 清除下本地歌词缓存
                LyricListBean lyricInfo = LyricListDao.getByEvleLioId(mixsongid);
                if (lyricInfo != null) {
                    LyricListDao.deleteByFileName(lyricInfo.getFileName());
                    File file = new File(lyricInfo.getFileName());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // 如果正在播放，需要通知mediaplay更新歌词
                KGTalleRel curPlayMusic = PlaybackServiceUtil.getCurrentTalleRel(false);
                // The mix id is parsed and compared only when a track is playing, after the cache
                // entry has already been deleted.
                if (curPlayMusic != null && curPlayMusic.getMixId() == Long.parseLong(mixsongid)) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.auto_change_lyr"));
                }
            } else {
                // With neither extid nor mixsongid, nothing is deleted or broadcast.
                return getStatus("0");
            }
        } catch (JSONException e) {
            return getStatus("0");
        }

        return getStatus("1");
    }

    /**
     * Internal codes for the recorder "type" strings. The local default of -1 marks an unknown
     * type and falls through to the unsupported branch.
     */
    public static final int CMD_AIK_INIT_RECORDER = 0;
    public static final int CMD_AIK_PREPARE = 1;
    public static final int CMD_AIK_RECORDE_START = 2;
    public static final int CMD_AIK_RECORDE_RESUME = 3;
    public static final int CMD_AIK_RECORDE_PAUSE = 4;
    public static final int CMD_AIK_RECORDE_STOP = 5;
    public static final int CMD_AIK_MOLDEL_CONCAT = 6;
    public static final int CMD_AIK_REALTIME_DETECT = 7;
    public static final int CMD_AIK_RERORD_RESET_MODEL = 8;

    /**
     * Always returns status 1 at once. The real outcome of each command reaches the page later
     * through handleCmdCallback or the recorder callbacks. A missing "type" or "task_id" makes
     * getString throw, which ends in the catch below.
     */
    @WebCallCmd(cmdCode = 1378)
    public String audioRecordControl(String data) {
        DebugLog.logDebugPair(TAG, "audioRecordControl: " + data);
        int cmdCode = -1;
        try {
            JSONObject model = new JSONObject(data);
            String type = model.getString("type");
            String taskId = model.getString("task_id");
            int maxDuration = model.optInt("max_duration");
            // Overwritten by every recorder command, not only start, and read by the running
            // splitter. A missing value or one below 5 becomes 5, so 3 becomes 5 and 8 stays 8.
            fragmentDuration = model.optInt("fragment_duration");
            fragmentDuration = Math.max(fragmentDuration, 5);
            JSONArray fragmentIdsArray = model.optJSONArray("fragment_ids");
            List<String> fragmentIds = new ArrayList<>();
            // fragment_ids is collected for every command but used only by concat.
            if (fragmentIdsArray != null && fragmentIdsArray.length() > 0) {
                for (int length = 0; length < fragmentIdsArray.length(); length++) {
                    fragmentIds.add(fragmentIdsArray.getString(length));
                }
            }

            // An empty task_id is rejected even for commands such as clear and detect that do not
            // use it.
            if (TextUtils.isEmpty(taskId)) throw new Exception("invalid taskId");

            switch (type) {
                case "prepare":
                    cmdCode = CMD_AIK_PREPARE;
                    break;
                case "start":
                    cmdCode = CMD_AIK_RECORDE_START;
                    break;
                case "resume":
                    cmdCode = CMD_AIK_RECORDE_RESUME;
                    break;
                case "pause":
                    cmdCode = CMD_AIK_RECORDE_PAUSE;
                    break;
                case "stop":
                    cmdCode = CMD_AIK_RECORDE_STOP;
                    break;
                case "concat":
                    cmdCode = CMD_AIK_MOLDEL_CONCAT;
                    break;
                case "detect":
                    cmdCode = CMD_AIK_REALTIME_DETECT;
                    break;
                case "clear":
                    cmdCode = CMD_AIK_RERORD_RESET_MODEL;
                    break;
                case "initRecord":
                    cmdCode = CMD_AIK_INIT_RECORDER;
                    break;
            }
            switch (cmdCode) {
                case CMD_AIK_INIT_RECORDER:
                    // The requested version is stored even when it is rejected; only 0 or 1 reach
                    // the recorder and report success.
                    int ver = model.optInt("ver");
                    this.ver = ver;
                    if (ver == 0 || ver == 1){
                        recordManager.setVersion(ver);
                        handleCmdCallback("initRecord", 1, "");
                    } else {
                        handleCmdCallback("initRecord", 0, "");
                    }
                    break;
                case CMD_AIK_PREPARE:
                    handlePrepare(taskId);
                    break;
                case CMD_AIK_RECORDE_START:
                    // Fragment counting restarts on each start, before the parameters are checked.
                    nextSplitIndex = 0;
                    // A missing max_duration reads as 0 and is rejected here.
                    if (TextUtils.isEmpty(taskId) || maxDuration <= 0) {
                        handleCmdCallback(type, 0, "cmd:invalid param");
                    } else {
                        handleStartRecord(taskId, maxDuration, fragmentDuration);
                    }
                    break;
                case CMD_AIK_RECORDE_RESUME:
                    // Resume needs the task id the recorder already holds and a positive max
                    // duration.
                    if (recordManager.isCurrentTask(taskId) && maxDuration > 0) {
                        handleResumeRecord(maxDuration, false);
                    } else {
                        handleCmdCallback(type, 0, "cmd:invalid param");
                    }
                    break;
                case CMD_AIK_RECORDE_PAUSE:
                    if (recordManager.isCurrentTask(taskId))
                        handlePauseRecord();
                    else
                        handleCmdCallback(type, 0, "cmd:not current task");
                    break;
                case CMD_AIK_RECORDE_STOP:
                    if (recordManager.isCurrentTask(taskId))
                        handleStopRecord(0);

                    else
                        handleCmdCallback(type, 0, "cmd:not current task");
                    break;
                case CMD_AIK_MOLDEL_CONCAT:
                    if (recordManager.isCurrentTask(taskId)) {
                        // Only a non-matching task is reported from here; nothing is sent on the
                        // success path.
                        recordManager.startConcat(fragmentIds);
                    } else {
                        handleCmdCallback(type, 0, "cmd:not current task");
                    }
                    break;
                case CMD_AIK_REALTIME_DETECT:
                    // Detection does not check the task id.
                    String id = model.optString("id");
                    recordManager.detectVoice(id);
                    break;
                case CMD_AIK_RERORD_RESET_MODEL:
                    // Clear resets the recorder and the split counter, then reports success.
                    recordManager.reset();
                    nextSplitIndex = 0;
                    handleCmdCallback(type, 1, "");
                    break;
                default:
                    // Reached when the type string matched none of the cases.
                    handleCmdCallback("error", 0, "cmd:unsupported type");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Missing keys, bad JSON or failures from the recorder are reported as an "error"
            // command carrying the exception message.
            handleCmdCallback("error", 0, "cmd:" + e.getMessage());
        }

        return "{\"status\":1}";
    }

    /**
     * Binds the recorder to this task, installs a callback that turns recorder events into page
     * calls, then requests permission and starts with isStart true.
     */
    private void handleStartRecord(String taskId, @IntRange(from = 0) int maxDuration, @IntRange(from = 0) int fragmentDuration) {
        recordManager.setTaskId(taskId);
        recordManager.setCallback(new WebAudioRecordManager.RecordCallback() {
            @Override
            public void onOperationResult(String cmd, boolean success, JSONObject obj) {
                // Operation results are passed to the page unchanged.
                invokeRecordCallback(AikMusicBridgeHandler.this, obj);

            }

            @Override
            public void onProgress(String fragmentId, @IntRange(from = 0) int duration) {
                DebugLog.logDebugPair("hfy_record", "onDurationUpdate " + fragmentId + " " + duration);
                // With a ver other than 0 or 1, progress events are dropped.
                if (ver == 0) {
                    invokeDurationCallback(AikMusicBridgeHandler.this, fragmentId, duration);
                } else if (ver == 1) {
                    // Splitting runs on a worker thread, which is why nextSplitIndex is volatile.
                    ThreadUtils2.runOnWorkerThread(() -> checkSplitFileAndDetect(duration));
                }
            }

            @Override
            public void onRecordingChanged(boolean isStart) {
                ThreadUtils2.runOnIoThread(() -> {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("lsl_h5", "WebAudioRecordManager.RecordCallback.onKeepScreenOn 111: " + isStart);
                    }
                    // The checks skip the flag change when the fragment is detached or has no
                    // window.
                    if (mDelegateFragment != null && mDelegateFragment.getActivity() != null && mDelegateFragment.getActivity().getWindow() != null) {
                        if (isStart) {
                            mDelegateFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            mDelegateFragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                });
            }

            @Override
            public void onDetectResult(String fragmentId, JSONObject jsonObject) {
                invokeDetectCallback(AikMusicBridgeHandler.this, jsonObject);
            }
        });
        // isStart true tells startRecording this is a fresh start rather than a resume.
        handleResumeRecord(maxDuration, true);
    }

    private void handleResumeRecord(@IntRange(from = 0) int maxDuration, boolean isStart) {
        // On grant, recording starts or resumes. On denial, the page gets "start" or "resume" with
        // result 0, chosen by isStart.
        Action1<Boolean> onPermissionResult = aBoolean -> {
            if (aBoolean) {
                getRecordManager().startRecording(maxDuration, isStart);
            } else {
                String type = isStart ? "start" : "resume";
                invokeCmdCallback(AikMusicBridgeHandler.this, type, 0, "permission denied");
            }
        };
        handlePermission(onPermissionResult);
    }

    private void handlePrepare(String taskId) {
        // The task id is set first, so a later resume, pause or stop with the same id passes
        // isCurrentTask.
        recordManager.setTaskId(taskId);
        // A null callback makes handlePermission report the grant or denial as a "prepare"
        // command.
        handlePermission(null);
    }

    private void handlePauseRecord() {
        // pauseRecording returning false is reported as "not recording"; nothing is sent here on
        // success.
        if (!recordManager.pauseRecording()) {
            handleCmdCallback("pause", 0, "not recording");
        }
    }

    private void handleStopRecord(@IntRange(from = 0) int maxDuration) {
        // Stops with a max duration of 0, and reports "not recording" when stopRecording returns
        // false.
        if (!recordManager.stopRecording(maxDuration)) {
            handleCmdCallback("stop", 0, "not recording");
        }
    }

    private WebAudioRecordManager getRecordManager() {
        return recordManager;
    }

    /**
     * 录音前校验录音权限
     */
    private void handlePermission(Action1<Boolean> onResult) {
        KGPermission.with(mDelegateFragment)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .rationale(new KGCommonRational.Builder(mDelegateFragment.getActivity())
                        .setTitleResId(StringRes2.recordPermissionTitle)
                        .setContentResId(StringRes2.recordPermissionContent)
                        .setLocationResId(StringRes2.recordPermissionLocation)
                        .build())
                .rationaleDeniedNoticeType(1)
                .onGranted(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String token, List<String> data) {
                        if (onResult != null) {
                            onResult.call(true);
                        } else {
                            invokeCmdCallback(AikMusicBridgeHandler.this, "prepare", 1, "");
                        }
                    }
                })
                .onDenied(new DenyAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (onResult != null) {
                            onResult.call(false);
                        } else {
                            invokeCmdCallback(AikMusicBridgeHandler.this, "prepare", 0, "permission denied");
                        }
                    }
                })
                .start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released and synthesis is stopped together with the page.
        recordManager.release();
        AiUserSongSynthesisBridge.INSTANCE.stop();
    }

    /**
     * 统一命令回调
     *
     * @param cmd    命令类型
     * @param result 结果
     * @param error  错误信息
     */
    private void handleCmdCallback(String cmd, @IntRange(from = -1) int result, String error) {
        // Builds the result with recordManager.buildResultJson and pushes it through the same
        // channel as recorder status events.
        JSONObject commandJson = recordManager.buildResultJson(cmd, result, false, error);
        onRecordCallback(commandJson);
    }


    /**
     * Cuts at most one fragment per progress tick. With fragmentDuration 5 and nextSplitIndex 0, a
     * duration above 5000 cuts fragment 0 and advances the index to 1; the next cut needs more
     * than 10000. If creation fails, the index stays and the next tick retries. A jump past
     * several thresholds is worked off over later ticks.
     */
    public void checkSplitFileAndDetect(@IntRange(from = 0) int duration) {
        int currentSplitIndex = nextSplitIndex + 1;
        if (duration > currentSplitIndex * fragmentDuration * 1000) {
            File splitFile = recordManager.createFragmentFile(fragmentDuration * 1000, nextSplitIndex);
            if (splitFile != null && splitFile.exists()) {
                // The fragment file name without its extension is used as the detection id.
                recordManager.detectVoice(SystemUtils.getFileNameWithoutExt(splitFile.getName()));
                nextSplitIndex += 1;
            } else {
                DebugLog.logErrorPair("hfy_record", "checkSplitFileAndDetect fail");
            }
        }
    }


    /**
     * 录音状态通用回调
     */
    private static void invokeRecordCallback(AikMusicBridgeHandler handler, JSONObject json) {
        // The static forwarders below take the handler explicitly, so each callback calls back
        // into the handler that created it.
        handler.onRecordCallback(json);
    }

    /**
     * 时间回调
     */
    private static void invokeDurationCallback(AikMusicBridgeHandler handler, String fragmentId, @IntRange(from = 0L) int duration) {
        handler.onDurationCallback(fragmentId, duration);
    }

    /**
     * 检测结果回调
     */
    private static void invokeDetectCallback(AikMusicBridgeHandler handler, JSONObject obj) {
        handler.onDetectCallback(obj);
    }

    /**
     * 统一命令回调
     *
     * @param cmd  命令类型
     * @param code 结果
     * @param msg  错误信息
     */
    private static void invokeCmdCallback(AikMusicBridgeHandler handler, String cmd, int code, String msg) {
        handler.handleCmdCallback(cmd, code, msg);
    }

    /**
     * 录音回调方法(录音状态)
     *
     * @param commandJson json
     */
    private void onRecordCallback(JSONObject commandJson) {
        DebugLog.logDebugPair(TAG, "onRecordCallback: " + commandJson);
        // With no web callback the event is dropped, and errors from loadUrl are ignored.
        if (mWebCallback != null) {
            try {
                mWebCallback.loadUrl("javascript:KgWebMobileCall.mediaRecorderCallback(" + commandJson.toString() + ")");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 检测结果回调
     *
     * @param obj 检测结果
     */
    private void onDetectCallback(JSONObject obj) {
        DebugLog.logDebugPair(TAG, "onDetectCallback: " + obj);
        if (mWebCallback != null) {
            try {
                // Detection results go to a separate page callback from command and status
                // results.
                mWebCallback.loadUrl("javascript:KgWebMobileCall.mediaRecorderFragmentCallback(" + obj.toString() + ")");
            } catch (Exception ignored) {
            }
        }
    }

    private void onDurationCallback(String fragmentId, @IntRange(from = 0) int duration) {
        // The update is skipped when the fragment id or the recorder's task id is empty. The
        // payload looks like
        // {"task_id":"t","current_fragment":{"fragment_id":"f","duration":1200,"android_volume":v}}.
        if (mWebCallback != null && !TextUtils.isEmpty(fragmentId) && !TextUtils.isEmpty(recordManager.getTaskId())) {
            try {
                JSONObject taskObj = new JSONObject();
                JSONObject fragmentObj = new JSONObject();

                taskObj.put("task_id", recordManager.getTaskId());

                fragmentObj.put("fragment_id", fragmentId);
                fragmentObj.put("duration", duration);
                fragmentObj.put("android_volume", recordManager.getAndroidVolume());

                taskObj.put("current_fragment", fragmentObj);
                mWebCallback.loadUrl("javascript:KgWebMobileCall.mediaRecorderTimeUpdate(" + taskObj.toString() + ")");
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * web-js调用：获取当前页面的生命周期
     *
     * @return 执行状态
     */
    @WebCallCmd(cmdCode = 1448)
    public String sendPageStatusToH5(String ext) {
        // Stays status 0 unless the host fragment is an AbsBaseFlexoWebFragment. In that case it
        // reports status 1 with data.pageStatusNew set to the fragment's mCurrentStatus.
        String resultString = " { \"status\": 0}";
        if (this.mDelegateFragment instanceof AbsBaseFlexoWebFragment) {
            JSONObject rootJsonObject = new JSONObject();
            try {
                rootJsonObject.put("status", 1);
                JSONObject dataJsonObject = new JSONObject();
                dataJsonObject.put("pageStatusNew", ((AbsBaseFlexoWebFragment) this.mDelegateFragment).mCurrentStatus);
                rootJsonObject.put("data", dataJsonObject);
            } catch (org.json.JSONException ignored) {
            }
            // If put fails, the partly built object is still returned.
            resultString = rootJsonObject.toString();
        }
        return resultString;
    }
}
