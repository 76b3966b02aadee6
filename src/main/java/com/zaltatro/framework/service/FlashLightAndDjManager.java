/*
 * Drives music-synchronised flashing of either the camera torch or a remote Bluetooth light, and
 * installs one-key DJ drum sample packs into the player's audio effect. A singleton coordinates
 * everything through a FlashHandler that runs every message on one HandlerThread. Public setters
 * change a few flags and post messages, and playback listeners and broadcast receivers post seek,
 * reset and lyric messages. The handler then reads or downloads beat files, lyric timing or sample
 * packs and schedules delayed on/off messages. Beat flashing takes its times either from a
 * downloaded beat list (effect disabled) or from flash data handed to onFlashLightData, while
 * voice flashing uses per-word lyric times. Fields such as lastFlashPts, djBeats, the lyric arrays
 * and hsv are shared between handler messages and cleared by resetFlashState.
 */
package com.zaltatro.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zaltatro.android.app.eq.EqEffectTraceEvents;
import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.FlashLightHelper;
import com.zaltatro.android.app.eq.SoundEffectConfig;
import com.zaltatro.android.app.eq.ViperConfigKeys;
import com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.protocol.AudioClimaxInfo;
import com.zaltatro.android.app.eq.protocol.DJService;
import com.zaltatro.android.app.eq.protocol.EffectQuery;
import com.zaltatro.android.app.eq.protocol.ZipDownloadHelper;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;
import com.zaltatro.common.apm.auto.net.ResponseHandlerForApm;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UnZip;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.ipc.util.SeamlessConfig;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import netapm.NetApmData;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.eq.chain.FileDownloader2;
import app.logging.Logger2;
import app.audio2.QualityTypeCheck;
import app.audio2.UrlUtils;
import app.alarm.store.AdConfig;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.stats.EasyTraceReporter;

import java.io.File;
import java.io.FileFilter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton created lazily by InstanceHolder on the first getInstance call; its private
 * constructor is the only place that starts the handler thread, adds the player listener and
 * registers the play-state receiver.
 */
public class FlashLightAndDjManager {
    //节拍缓存目录数上限
    public static int maxCacheFiles = 200;
    private static final String TAG = "FlashLightAndDjManager";

    /**
     * Camera torch controller, created in MSG_FLASHLIGHT_SWITCH only when the light opens while
     * Bluetooth is off, and released and nulled when the light closes or Bluetooth turns on, so
     * every use checks it for null first.
     */
    private FlashLightHelper lightHelper;
    /**
     * Background thread whose looper drives djHandler; every message is processed serially on it,
     * so downloads and file reads in handleMessage never block the callers of the public setters.
     */
    private HandlerThread handlerThread;
    private FlashHandler djHandler;
    /**
     * Receives Bluetooth light commands (switch, mode, level); while it is null every Bluetooth
     * output branch is skipped.
     */
    private IFlashLightListener flashListener;
    /**
     * Written on the caller's thread by setDjOpen and read on the handler thread; unlike the light
     * flags it is not volatile.
     */
    private boolean djOpen;
    /**
     * Volatile because setLightOpen writes it from any thread, including the handler thread itself
     * through cameraCallback and the Bluetooth and remote-light messages, and listener callbacks
     * read it.
     */
    private volatile boolean lightOpen;
    /**
     * Changed only by MSG_BLUETOOTHLIGHT_SWITCH; while true, flashes go to flashListener instead
     * of the torch.
     */
    private volatile boolean bluetoothOn;
    /**
     * Tracks whether flashListener.onFlashSwitch(true) has been sent; several handler cases set
     * it, and MSG_REMOTELIGHT_ONOFF clearing it also closes an open light.
     */
    private volatile boolean remoteLightOn;
    /**
     * Color last applied by MSG_BLUETOOTHLIGHT_COLOR; it is the fixed color when colorCycle is off
     * and the starting hue when it is on.
     */
    private volatile int bluetoothColor;
    /**
     * When true the remote light's hue rotates; reloaded from DefaultPrefs when Bluetooth turns on
     * and persisted by MSG_COLOR_CYCLE.
     */
    private boolean colorCycle;
    /**
     * Degrees added to the hue per computeLightColor call: 10 while the light flashes to music, 1
     * while the 50 ms MSG_COLOR_CHANGE loop runs, which gives a full turn in 360 × 50 ms = 18 s.
     */
    private int hueStep;
    /**
     * Cached play state, refreshed by the play-state broadcast and cleared by onPause and onError;
     * both check messages schedule flashes only while it is true.
     */
    private volatile boolean playing;
    /**
     * Song-time anchor in ms: the last beat already scheduled in beat modes, or the begin time of
     * the last handled lyric row in voice mode. 0 means no anchor, and the next scan then starts
     * from the playback position; cancelPendingFlash zeroes it so a seek rescans.
     */
    private long lastFlashPts;
    /**
     * Used only to log how long each flash lasted in debug builds.
     */
    private long lastFlashTime;
    /**
     * Beat times as second strings from the dj_file "dbeats" array; converted to ms each time
     * MSG_FLASHLIGHT_CHECK runs.
     */
    private List<String> djBeats;
    /**
     * Hash whose lyric timing is loaded; lets MSG_SETLIGHT_RESETLYRICVOICE ignore repeated
     * requests for the same song until resetFlashState clears it.
     */
    private String currentHash;
    private int lyricOffset;//整个歌词时间需要加的补偿值
    /**
     * Row start times in ms after clipLyricHead has dropped leading credit rows; index-aligned
     * with rowDelayTimes, wordBeginTimes and wordDelayTimes.
     */
    private long[] rowBeginTimes;
    private long[] rowDelayTimes;
    private long[][] wordBeginTimes;//每行的每个字在该行开始的时间
    private long[][] wordDelayTimes;//每行的每个字延迟的时间
    /**
     * A Style constant, 0 (NO) until setDjStyle stores a real one.
     */
    private int djStyle = 0;
    /**
     * A FlashStyle constant choosing between beat and voice flashing.
     */
    private int flashStyle = 0;
    /**
     * Scratch HSV buffer used by updateColorCycle, computeLightColor and MSG_BLUETOOTHLIGHT_COLOR;
     * its hue slot carries the cycling position from one call to the next, and all three run on
     * the handler thread.
     */
    private float[] hsv = new float[3];

    /**
     * Registered in the constructor; on each play-state change it re-reads isPlaying and, when
     * playback runs with the light open, posts a seek message so pending flashes are realigned to
     * the current position.
     */
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"com.zaltatro.android.music.playstatechanged".equals(intent.getAction())) {
                return;
            }
            playing = playerManager.isPlaying();
            if (playing && lightOpen) {
                djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_SEEK);
            }
        }
    };

    /**
     * 控制相机灯异常回调
     */
    private FlashLightHelper.CameraCallback cameraCallback = new FlashLightHelper.CameraCallback() {
        // Shared reaction when the torch cannot be driven: toast, close the light through
        // setLightOpen (which posts MSG_FLASHLIGHT_SWITCH to release the helper) and broadcast a
        // flash refresh intent.
        private void handleCameraBusy() {
            ToastUtil.showToast(AppState.getContext(), "相机被占用，节奏闪光关闭");
            setLightOpen(false);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.dj_flash_refresh"));
        }

        // Selecting a camera is handled exactly like a flashlight failure.
        @Override
        public void onCameraSelected(String cameraId) {
            handleCameraBusy();
        }

        @Override
        public void onFlashlightFailed() {
            handleCameraBusy();
        }

        // A camera change needs no action here.
        @Override
        public void onCameraChanged(String cameraId) {
        }
    };

    /**
     * Registered only while voice flashing is active (registerLyricReceiver on entering VOICE,
     * unregistered on leaving it or closing the light); it turns lyric-load results into a timing
     * reload on the handler or a user toast.
     */
    private BroadcastReceiver lyricReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //人声闪光灯启闪
            if (isLightOpen() && getFlashStyle() == FlashStyle.VOICE) {
                // These three guards match the ones in downloadClimaxAndSet and
                // MSG_SETLIGHT_RESETLYRICVOICE: inserted audio, isCurrentBelriVik and an enabled
                // SoundEffectConfig all suppress voice flashing.
                if (PlaybackServiceUtil.isPlayingInsertAudio()) {
                    return;
                }
                if (PlayerUtils.isCurrentBelriVik()) {
                    return;
                }
                if (SoundEffectConfig.Companion.isEnabled()) {
                    return;
                }
                String action = intent.getAction();
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(TAG, "mLyricReceiver:action " + action);
                }
                // Both a successful lyric load and the not-prepared action reload timing for the
                // carried hash; the handler drops the request when that hash is empty or already
                // loaded.
                if ("com.zaltatro.android.music.lyrloadsuccess".equals(action) || "action_music_not_prepare".equals(action)) {
                    String hash = intent.getStringExtra("hash");
                    djHandler.obtainMessage(FlashHandler.MSG_SETLIGHT_RESETLYRICVOICE, hash).sendToTarget();
                } else if ("com.zaltatro.android.music.lyrloadugc".equals(action) || "com.zaltatro.android.music.lyrloadempty".equals(action)) {
                    ToastUtil.showLongToast(AppState.getContext(), "当前歌曲暂不支持人声闪光");
                } else if ("com.zaltatro.android.music.lyrloadfail".equals(action)) {
                    ToastUtil.showLongToast(AppState.getContext(), "读取人声闪光文件失败，请保持良好网络");
                }
            }
        }
    };

    /**
     * 播放状态监听调用接口
     */
    private IPlayStateListener playStateListener = new PlayStateListenerAdapter() {

        @Override
        public void onBufferingEnd() throws RemoteException {
        }

        @Override
        public void onBufferingStart() throws RemoteException {
        }

        // At track end only the beat list, lyric timing and pending flashes are cleared; nothing
        // in this callback loads data for the next track.
        @Override
        public void onCompletion() throws RemoteException {
            if (lightOpen) {
                djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_RESET);
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "onCompletion: ");
            }
        }

        @Override
        public void onError(int what, int extra) throws RemoteException {
            // Clearing playing first means a check message already queued schedules nothing new.
            playing = false;
            if (lightOpen) {
                djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_ERROR);
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "onError: ");
            }
        }

        @Override
        public void onPause() throws RemoteException {
            playing = false;
            if (lightOpen) {
                // With a remote light on, a level message (arg1 1) is queued ahead of the error
                // message, so it is handled before cancelPendingFlash removes pending
                // MSG_FLASHLIGHT_ON messages.
                if (bluetoothOn && remoteLightOn) {
                    final Message bluetoothOffMsg = djHandler.obtainMessage(FlashHandler.MSG_FLASHLIGHT_ON, 1, 0);
                    djHandler.sendMessage(bluetoothOffMsg);
                }
                djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_ERROR);
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "onPause: ");
            }
        }

        @Override
        public void onPlay() throws RemoteException {
        }

        @Override
        public void onSeekComplete() throws RemoteException {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "onSeekComplete: ");
            }
            // Re-scheduling is needed only while flashing is active and playback runs;
            // MSG_FLASHLIGHT_SEEK drops everything pending and rescans from the new position.
            if (lightOpen && playing) {
                djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_SEEK);
            }
        }
    };

    /**
     * Initialised with the other fields before the constructor body runs, so the constructor can
     * register with it.
     */
    private KGPlayerManager playerManager = KGPlayerManager.getInstance();

    /**
     * djHandler exists only after initHandlerThread returns. maxCacheFiles is static and is
     * replaced here by SeamlessConfig's limit, so the 200 default applies only until the first
     * getInstance call.
     */
    private FlashLightAndDjManager() {
        playerManager.addPlayStateListener(playStateListener);
        initHandlerThread();
        BroadcastUtils.registerLocalReceiver(playStateReceiver, new IntentFilter("com.zaltatro.android.music.playstatechanged"));
        maxCacheFiles = SeamlessConfig.getMaxDJFile();
    }

    /**
     * True only for the Viper HiFi quality when QualityTypeCheck reports HiFi unavailable;
     * MSG_SETLIGHT_LOCALDJ then skips DJ just as for the other listed qualities.
     */
    private static boolean isViperHifiQuality(final int quality) {
        return quality == AudioQuality.QUALITY_VIPER_HIFI.getType() && !QualityTypeCheck.isHifiQualityAvailable();
    }

    /**
     * Extracts the non-empty "time" strings of the "dbeats" array, e.g.
     * {"dbeats":[{"time":"1.25"},{"time":""}]} gives ["1.25"]. Returns null for empty input,
     * malformed JSON or a missing or empty array, but an empty list when no item has a time, so
     * callers test both.
     */
    private List<String> parseBeatTimes(final String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            final JSONArray array = new JSONObject(jsonStr).optJSONArray("dbeats");
            if (array != null && array.length() > 0) {
                final List<String> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        final String time = item.optString("time");
                        if (!TextUtils.isEmpty(time)) {
                            result.add(time);
                        }
                    }
                }
                return result;
            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    /**
     * Installs an extracted sample package into the effect. Returns false without touching
     * anything if the track changed since mixId was captured (downloads can take long) or if the
     * folder lacks project.json or any subdirectory; the first entry listFiles returns is passed
     * as the audio folder.
     */
    private boolean applyDjPackage(final long mixId, final String baseDir, final boolean fromDJOpen) {
        if (mixId != playerManager.getCurrentMixId()) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "getDj: next song before setDj");
            }
            return false;
        }

        final File baseDirFile = new File(baseDir);
        final File resourceFile = new File(baseDirFile, "project.json");
        final File[] children = baseDirFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.exists() && pathname.isDirectory();
            }
        });
        if (resourceFile.exists() && children != null && children.length != 0) {
            // An open beat flash is reset and its pending cloud request dropped, because once the
            // effect is re-enabled below MSG_SETLIGHT_CLOUDDJ returns early and beats no longer
            // come from djBeats.
            if (lightOpen && flashStyle == FlashStyle.BEAT) {//重置闪光灯
                djHandler.removeMessages(FlashHandler.MSG_SETLIGHT_CLOUDDJ);
                djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_RESET);
            }
            applyRtRemixerPack(resourceFile.getAbsolutePath(), children[0].getAbsolutePath());

            //重启音效使新样本包生效
            playerManager.setEffectEnabled(false);
            // Leaves the effect enabled, which MSG_FLASHLIGHT_SEEK and MSG_SETLIGHT_CLOUDDJ treat
            // as the signal not to schedule from the downloaded beat list.
            playerManager.setEffectEnabled(true);
            return true;
        }
        return false;
    }

    //设置音效底层节拍文件
    private void applyMusicFeatureFile(String musicFeatureFilePath) {
        if (TextUtils.isEmpty(musicFeatureFilePath)) {
            return;
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setRtRemixerMusicFeature: musicFeatureFilePath=" + musicFeatureFilePath + ", isExist=" + FileUtil.isFileExist(musicFeatureFilePath));
        }

        final AudioEffect.ParamBuilder data = AudioEffect.ParamBuilder.newBuilder();
        data.writeString(musicFeatureFilePath);
        int command = 1;
        // Sends the feature file path as one string with command 1; applyRtRemixerPack uses the
        // same first argument with command 0 and two strings, so the command int tells the two
        // payloads apart.
        playerManager.processEffectData(23, null, AudioEffect.ParamBuilder.buildInt(command), data.finish());
    }

    //设置音效底层鼓点样本包
    private void applyRtRemixerPack(String configFilePath, String audioFolderPath) {
        if (TextUtils.isEmpty(configFilePath) || TextUtils.isEmpty(audioFolderPath)) {
            return;
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setRtRemixerNewPackInfo: configFilePath=" + configFilePath + ", isExist=" + FileUtil.isFileExist(configFilePath) + ", audioFolderPath=" + audioFolderPath + ", isExist=" + FileUtil.isFileExist(audioFolderPath));
        }

        // The audio folder is always sent with a trailing separator, e.g. ".../pack/drums" becomes
        // ".../pack/drums/".
        if (!audioFolderPath.endsWith(File.separator)) {
            audioFolderPath = audioFolderPath + File.separator;
        }

        final AudioEffect.ParamBuilder data = AudioEffect.ParamBuilder.newBuilder();
        data.writeString(configFilePath).writeString(audioFolderPath);

        int command = 0;
        playerManager.processEffectData(23, null, AudioEffect.ParamBuilder.buildInt(command), data.finish());
    }

    /**
     * 按更新频率刷新样本资源配置，并补下载尚未下载的样本包
     */
    private void checkDJSampleDownloadMore(final int style, final boolean fromDJChange) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // The resource list is re-fetched when the DJ was just switched (fromDJChange) or when
        // updates are enabled (frequency > 0 hours) and the last saved update is older than that;
        // e.g. frequency 24 refreshes once more than 86,400,000 ms have passed. A frequency of 0
        // or less disables the periodic refresh.
        final int frequency = ConfigManager2.getInstance().getInt(ViperConfigKeys.viperDjSampleUpdateFrequency);
        boolean isUpdate = false;

        String resourceJson = null;
        if (fromDJChange || (frequency > 0 && System.currentTimeMillis() - ViperSharedPreference.getInstance().getDjLastUpdateTime() > (long) frequency * DateUtils.HOUR_IN_MILLIS)) {
            resourceJson = DJService.fetchDJResource(getDjStyleResource(style));
            // The new list is saved and the update time bumped only if it names a base_package, so
            // a failed or empty response keeps the old resource.json.
            if (!TextUtils.isEmpty(getDjResourceBasePackage(resourceJson))) {
                ViperSharedPreference.getInstance().setDjLastUpdateTime(System.currentTimeMillis());
                FileUtil.writeBytesToFile(getResourceJsonPath(style), resourceJson.getBytes());
                isUpdate = true;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "checkDJSampleDownloadMore: updateResource=" + isUpdate + ", fromDJChange=" + fromDJChange + ", frequency=" + frequency + ", resourceJson=" + resourceJson);
        }

        // With resourceJson still null, loadDJSampleLocal falls back to the saved resource.json.
        // Only the first package not yet extracted is downloaded per call; each later DJ
        // application schedules another call, so missing packages arrive one at a time.
        DJSampleInfo djSampleInfo = loadDJSampleLocal(style, resourceJson);
        if (djSampleInfo != null && djSampleInfo.nonLocalUrls != null && !djSampleInfo.nonLocalUrls.isEmpty()) {
            downloadDjSample(style, djSampleInfo.nonLocalUrls.get(0));
        }
    }

    /**
     * Returns true only when SystemUtils reports a connection and AdConfig.isAdFreeUser() is true;
     * a connected user who is not ad-free gets a flag-specific toast and false, and no connection
     * gives the no-network toast and false.
     */
    private boolean checkNetworkAvailable(boolean isDownloadDJSampleSync) {
        if (SystemUtils.isNetworkConnected()) {
            if (!AdConfig.isAdFreeUser()) {
                ToastUtil.showToast(AppState.getContext(), isDownloadDJSampleSync ? "读取一键DJ文件失败，请关闭仅Wi-Fi联网功能" : "读取节拍闪光文件失败，请关闭仅Wi-Fi联网功能");
                return false;
            }
            return true;
        }
        ToastUtil.showToast(AppState.getContext(), R.string.no_network);
        return false;
    }

    /**
     * Gets the beat feature file for mixId, preferring the cached copy at
     * climaxDir/<mixId>/dj_file and otherwise querying EffectQuery and downloading it. With
     * fromDJOpen the file goes to the effect through applyMusicFeatureFile; without it the times
     * are parsed into djBeats and a MSG_FLASHLIGHT_CHECK is queued. Returns false on any guard,
     * network or support failure, toasting for the user-facing ones.
     */
    private boolean downloadClimaxAndSet(final String hash, final long mixId, final boolean fromDJOpen) {
        if (PlaybackServiceUtil.isPlayingInsertAudio()) {
            return false;
        }
        if (PlayerUtils.isCurrentBelriVik()) {
            return false;
        }
        if (SoundEffectConfig.Companion.isEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(hash)) {
            return false;
        }
        // Publishes the mix id being downloaded; both callers reset it to 0 once this method
        // returns.
        CommonEnvManager.setDownloadDjMixId(mixId);
        String filePath = EqManager.climaxDir + mixId + File.separator;
        String djFile = filePath + "dj_file";

        //检查是否存在节拍文件，优先使用本地节拍文件
        if (new File(filePath).exists()) {
            // In DJ mode a cached file is applied as is; in beat mode it is used only if it parses
            // into a non-empty list, otherwise control falls through and the file is downloaded
            // again.
            if (fromDJOpen) {
                if (FileUtil.isFileExist(djFile)) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(TAG, "downloadClimaxAndSet: djOpen=true isLocal djFile=" + djFile);
                    }
                    applyMusicFeatureFile(djFile);
                    return true;
                }
            } else {
                boolean isDJFileExist = FileUtil.isFileExist(djFile);
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(TAG, "downloadClimaxAndSet: djOpen=false isLocal isDJFileExist=" + isDJFileExist);
                }

                List<String> fileData = parseBeatTimes(FileUtil.readFileToString(djFile));
                if (fileData != null && !fileData.isEmpty()) {
                    // lastFlashPts is zeroed so the first check scans from the playback position
                    // rather than from an earlier song's anchor.
                    djBeats = fileData;
                    lastFlashPts = 0;//直接采用本地节拍文件
                    djHandler.obtainMessage(FlashHandler.MSG_FLASHLIGHT_CHECK).sendToTarget();
                    return true;
                }
            }
        }

        // Reached only when no usable cached file exists.
        if (!checkNetworkAvailable(fromDJOpen)) {
            return false;
        }

        //节拍文件不存在需要从服务器下载
        trimOldestDjCache();//超过缓存大小，删除旧文件
        // trimOldestDjCache removes at most one cache directory per call.
        String startTimeKey = AutoApmStatsSecondary.getInstance().getStringValue("41059");
        NetApmData apmData = new NetApmData();
        // The query uses the player's current mix id, not the mixId argument.
        ArrayList<AudioClimaxInfo> infos = EffectQuery.getEffectsById(playerManager.getCurrentMixId(), apmData);
        // null means the request failed (APM state 0 with error details, network toast); an empty
        // list below means the track has no beat data (trace event, unsupported toast).
        if (infos == null) {
            NetApmData resultData = ResponseHandlerForApm.toApmData(apmData.getErrorCode(), "");
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "state", String.valueOf(0));
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "te", resultData.getTe());
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "fs", resultData.getFs());
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "position", String.valueOf(resultData.getPosition()));
            AutoApmStatsSecondary.getInstance().recordEvent(startTimeKey);
            ToastUtil.showToast(AppState.getContext(),
                    fromDJOpen ? "读取一键DJ文件失败，请保持良好网络" : "读取节拍闪光文件失败，请保持良好网络");
            return false;
        }
        AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "state", String.valueOf(1));
        AutoApmStatsSecondary.getInstance().recordEvent(startTimeKey);

        if (infos.isEmpty()) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EqEffectTraceEvents.OneKeyDjStat).setIvar1(hash));
            ToastUtil.showToast(AppState.getContext(), fromDJOpen ? "当前歌曲暂不支持一键DJ" : "当前歌曲暂不支持节拍闪光");
            return false;
        }
        // Only the first result's file URL is used.
        String djfileUrl = infos.get(0).getDjFileUrl();
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "downloadClimaxAndSet: djFileUrl=" + djfileUrl);
        }

        if (TextUtils.isEmpty(djfileUrl)) {
            ToastUtil.showToast(AppState.getContext(), fromDJOpen ? "当前歌曲暂不支持一键DJ" : "当前歌曲暂不支持节拍闪光");
            return false;
        }

        // Downloaded straight to the cache path, so a later call for the same mix finds it
        // locally.
        boolean isSuccess = FileDownloader2.downloadWithFallback(djfileUrl, "", djFile);
        Logger2.info("player_dj_mode", "downloadClimaxAndSet isSuccess %s, djFileUrl %s, djFile %s", isSuccess, djfileUrl, djFile);
        if (!isSuccess) {
            ToastUtil.showToast(AppState.getContext(),
                    fromDJOpen ? "读取一键DJ文件失败，请保持良好网络" : "读取节拍闪光文件失败，请保持良好网络");
            return false;
        }

        if (fromDJOpen) {//一键DJ直接设DJ文件
            applyMusicFeatureFile(djFile);
        } else {
            // If the downloaded file does not parse into beats the method still returns true, but
            // no check is queued, so no flashes follow.
            List<String> fileData = parseBeatTimes(FileUtil.readFileToString(djFile));
            if (fileData != null && !fileData.isEmpty()) {
                djBeats = fileData;
                lastFlashPts = 0;
                djHandler.obtainMessage(FlashHandler.MSG_FLASHLIGHT_CHECK).sendToTarget();
            }
        }
        return true;
    }

    /**
     * Downloads one zipped sample package for the style and extracts it into the style folder
     * under the URL's file name without extension, the same name loadDJSampleLocal derives, which
     * is how a later scan recognises it as local. Returns that folder, or null on download or
     * unzip failure; after a failed unzip the zip and partial folder are deleted so the package
     * counts as missing again. Each attempt is one APM event tagged with the drum label.
     */
    private String downloadDjSample(final int style, final String downloadUrl) {
        final String targetDirPath = getDjBaseDir(style);
        final ZipDownloadHelper downloadHelper = new ZipDownloadHelper();
        final String targetPath = downloadHelper.buildTargetPath(downloadUrl, targetDirPath);
        final String startTimeKey = AutoApmStatsSecondary.getInstance().getStringValue("41058");
        final NetApmData apmData = new NetApmData();
        AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "para", EqManager.getDrumLabel(style));
        final boolean isSuccess = downloadHelper.downloadFile(downloadUrl, targetPath, apmData);
        Logger2.info("player_dj_mode", "downloadDJSample: [downloadUrl %s, targetPath %s, succ %s]", downloadUrl, targetPath, isSuccess);
        if (isSuccess) {
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "state", String.valueOf(1));
        } else {
            final NetApmData resultData = ResponseHandlerForApm.toApmData(apmData.getErrorCode(), "");
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "state", String.valueOf(0));
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "te", resultData.getTe());
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "fs", resultData.getFs());
            AutoApmStatsSecondary.getInstance().recordWithDetail(startTimeKey, "position", String.valueOf(resultData.getPosition()));
        }
        AutoApmStatsSecondary.getInstance().recordEvent(startTimeKey);
        if (isSuccess) {
            // Plain string concatenation, so the style directory string must end with a separator.
            final String unzipDir = targetDirPath + UrlUtils.getFileNameWithoutExt(downloadUrl);
            if (new UnZip().unzipFile(targetPath, unzipDir, null, false)) {
                return unzipDir;
            }
            FileUtil.deleteFile(new File(targetPath));
            FileUtil.deleteDirectory(unzipDir);
        }
        return null;
    }

    /**
     * Fetches the base package for a style when nothing is extracted yet. An empty resourceJson
     * triggers a fresh fetch that is then saved with a new update time; a non-empty one came from
     * the saved resource.json and is not rewritten. Returns the extracted folder only if
     * isValidDjDir accepts it, otherwise toasts and returns null.
     */
    private String downloadOnekeyDjPackage(final int style, String resourceJson) {
        boolean isDownloadInIds = true;
        if (!checkNetworkAvailable(true)) return null;

        if (TextUtils.isEmpty(resourceJson)) {
            resourceJson = DJService.fetchDJResource(getDjStyleResource(style));
        } else {
            isDownloadInIds = false;
        }

        final String downloadUrl = getDjResourceBasePackage(resourceJson);
        if (TextUtils.isEmpty(downloadUrl)) return null;

        //刷新资源配置的更新时间，并保存到本地
        if (isDownloadInIds) {
            ViperSharedPreference.getInstance().setDjLastUpdateTime(System.currentTimeMillis());
            FileUtil.writeBytesToFile(getResourceJsonPath(style), resourceJson.getBytes());
        }

        String baseDir = downloadDjSample(style, downloadUrl);
        if (!TextUtils.isEmpty(baseDir) && isValidDjDir(new File(baseDir))) {
            return baseDir;
        }
        ToastUtil.showToast(AppState.getContext(), "读取一键DJ文件失败，请保持良好网络");
        return null;
    }

    /**
     * Applies a sample package for the style: a random extracted package if any exist, otherwise
     * the freshly downloaded base package, whose download result is broadcast either way. After a
     * successful apply any queued download-more message is replaced, so only one catch-up download
     * is pending at a time.
     */
    private boolean downloadAndSetDj(final int style, final long mixId, final boolean fromDJOpen) {
        final DJSampleInfo info = getDjSampleInfo(style);
        if (info != null && info.localFiles != null && info.localFiles.size() >= 1) {
            if (!applyDjPackage(mixId, pickRandomBeat(info.localFiles), fromDJOpen)) {
                return false;
            }
            djHandler.removeMessages(FlashHandler.MSG_UPDATE_DJSAMPLE_DOWNLOADMORE);
            djHandler.obtainMessage(FlashHandler.MSG_UPDATE_DJSAMPLE_DOWNLOADMORE, style, fromDJOpen ? 1 : 0).sendToTarget();
            return true;
        }

        // An empty string tells downloadOnekeyDjPackage to fetch the resource list itself.
        final String resourceJson = (info != null && info.resourceJson != null) ? info.resourceJson : "";
        final String baseDir = downloadOnekeyDjPackage(style, resourceJson);

        final boolean isDownloadFailed = TextUtils.isEmpty(baseDir);
        final Intent intent = new KGIntent("com.zaltatro.android.onekey_dj_base_download_notify");
        intent.putExtra("djStyle", style);
        intent.putExtra("isDownloadSucc", !isDownloadFailed);
        BroadcastUtils.sendBroadcast(intent);

        if (isDownloadFailed) return false;
        if (!applyDjPackage(mixId, baseDir, fromDJOpen)) {
            return false;
        }
        djHandler.removeMessages(FlashHandler.MSG_UPDATE_DJSAMPLE_DOWNLOADMORE);
        // arg2 1 forces a resource refresh in checkDJSampleDownloadMore; it is 0 when the list was
        // fetched just now (empty resourceJson) and otherwise follows fromDJOpen.
        djHandler.obtainMessage(FlashHandler.MSG_UPDATE_DJSAMPLE_DOWNLOADMORE, style, TextUtils.isEmpty(resourceJson) ? 0 : fromDJOpen ? 1 : 0).sendToTarget();
        return true;
    }

    /**
     * Deletes the single least recently modified entry under climaxDir once the entry count
     * reaches maxCacheFiles; e.g. with limit 200 and 200 mix folders, one is removed before the
     * next download. The search starts from the current time, so entries stamped in the future are
     * never picked.
     */
    private void trimOldestDjCache() {
        File djDir = new File(GlobalEnv.resolvePath(EqManager.climaxDir));
        if (!djDir.exists() || !djDir.isDirectory()) return;
        File[] children = djDir.listFiles();
        if (children == null || children.length < maxCacheFiles) return;

        long oldestTime = System.currentTimeMillis();
        int oldestIndex = -1;
        for (int i = 0; i < children.length; i++) {
            long ts = children[i].lastModified();
            if (ts < oldestTime) {
                oldestIndex = i;
                oldestTime = ts;
            }
        }
        if (oldestIndex != -1) {
            FileUtil.deleteDirectory(children[oldestIndex].getAbsolutePath());
        }
    }

    /**
     * Must run before anything posts to djHandler, which is null until then.
     */
    private void initHandlerThread() {
        handlerThread = new HandlerThread("KGPlayerLight");
        handlerThread.start();
        djHandler = new FlashHandler(handlerThread.getLooper());
    }

    //开关切换前的同步点，目前无额外操作
    private synchronized void syncDjState() {
    }

    /**
     * Returns the "base_package" URL, or null for empty input, invalid JSON (logged) or an empty
     * value; a non-null result is what marks a fetched resource list as usable.
     */
    private String getDjResourceBasePackage(String resourceJson) {
        if (TextUtils.isEmpty(resourceJson)) return null;
        try {
            String baseUrl = new JSONObject(resourceJson).optString("base_package");
            if (!TextUtils.isEmpty(baseUrl)) {
                return baseUrl;
            }
        } catch (JSONException e) {
            Logger2.info("player_dj_mode", "getDJBaseUrl error resourceJson=" + resourceJson);
        }
        return null;
    }

    /**
     * Reads only the saved resource.json, never the network.
     */
    private static DJSampleInfo getDjSampleInfo(final int style) {
        return loadDJSampleLocal(style, null);
    }

    /**
     * Splits the packages named in a resource list into extracted local folders and URLs still to
     * download. The list comes from resourceJsonSrc or, when that is empty, from the style's saved
     * resource.json; null is returned when the style directory or the list is missing, unreadable
     * or not JSON. The base_package entry comes first, then random_package entries in order, and a
     * list stays null when no entry falls into it.
     */
    private static DJSampleInfo loadDJSampleLocal(final int style, final String resourceJsonSrc) {
        final String baseDirStr = getDjBaseDir(style);
        final File baseDir = new File(baseDirStr);
        if (!baseDir.exists() || !baseDir.isDirectory()) {
            return null;
        }
        String resourceJsonStr = resourceJsonSrc;
        if (TextUtils.isEmpty(resourceJsonStr)) {
            final File resourceJsonFile = new File(getResourceJsonPath(style));
            if (!resourceJsonFile.exists() || !resourceJsonFile.isFile()) {
                return null;
            }
            try {
                resourceJsonStr = FileUtil.readFileToString(resourceJsonFile.getAbsolutePath());
                if (TextUtils.isEmpty(resourceJsonStr)) {
                    return null;
                }
            } catch (final Exception e) {
                return null;
            }
        }
        List<String> fileBeats = null;
        List<String> fileUrlBeats = null;
        try {
            final JSONObject resourceObj = new JSONObject(resourceJsonStr);
            final String urlBasePackage = resourceObj.optString("base_package");
            // The folder name is the URL's file name without extension, matching where
            // downloadDjSample extracts; an entry with an empty name is skipped entirely.
            String name = UrlUtils.getFileNameWithoutExt(urlBasePackage);
            if (!TextUtils.isEmpty(name)) {
                final File basePackageFile = new File(baseDir, name);
                if (isValidDjDir(basePackageFile)) {
                    fileBeats = new ArrayList<>();
                    fileBeats.add(basePackageFile.getAbsolutePath());
                } else {
                    fileUrlBeats = new ArrayList<>();
                    fileUrlBeats.add(urlBasePackage);
                }
            }
            final JSONArray beatArray = resourceObj.optJSONArray("random_package");
            if (beatArray != null) {
                for (int i = 0; i < beatArray.length(); i++) {
                    final String urlBeatPackage = beatArray.optString(i);
                    name = UrlUtils.getFileNameWithoutExt(urlBeatPackage);
                    if (!TextUtils.isEmpty(name)) {
                        final File beatPackageFile = new File(baseDir, name);
                        if (isValidDjDir(beatPackageFile)) {
                            if (fileBeats == null) fileBeats = new ArrayList<>();
                            fileBeats.add(beatPackageFile.getAbsolutePath());
                        } else {
                            if (fileUrlBeats == null) fileUrlBeats = new ArrayList<>();
                            fileUrlBeats.add(urlBeatPackage);
                        }
                    }
                }
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "getDJSampleLocal: resourceJson=" + resourceJsonStr +
                        ", localFiles=[" + (fileBeats != null ? String.join(",", fileBeats) : "") +
                        "], nonLocalFileUrls=[" + (fileUrlBeats != null ? String.join(",", fileUrlBeats) : "") + "]");
            }
            return new DJSampleInfo(resourceJsonStr, fileBeats, fileUrlBeats);
        } catch (final JSONException e) {
            return null;
        }
    }

    /**
     * Maps a Style to the resource key sent to DJService; NO and unknown values give null.
     */
    public static String getDjStyleResource(final int style) {
        switch (style) {
            case Style.SLOW_ROCK:
                return "dong_house";
            case Style.SOCIAL_ROCK:
                return "bounce";
            case Style.SHAKE_LEG:
                return "vina_house";
            case Style.HOTTEST:
                return "slow_dance";
            default:
                return null;
        }
    }

    public static String getFlashStyleName(int style) {
        return EqManager.getDynamicLabel(style);
    }

    public static String getDjStyleName(int style) {
        return EqManager.getDrumLabel(style);
    }

    public static FlashLightAndDjManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Uniform random index, e.g. with 3 packages and Math.random() at 0.72 the index is (int) 2.16
     * = 2. The list must be non-empty; downloadAndSetDj checks its size before calling.
     */
    private String pickRandomBeat(final List<String> fileBeats) {
        return fileBeats.get((int) (Math.random() * fileBeats.size()));
    }

    /**
     * Appends the file name directly, so it relies on the style directory ending with a separator.
     */
    public static String getResourceJsonPath(final int style) {
        return getDjBaseDir(style) + "resource.json";
    }

    /**
     * Each style has its own download folder; NO and unknown styles give null.
     */
    public static String getDjBaseDir(final int style) {
        switch (style) {
            case Style.SLOW_ROCK:
                return EqManager.dongHouseDir;
            case Style.SOCIAL_ROCK:
                return EqManager.bounceDir;
            case Style.SHAKE_LEG:
                return EqManager.vinahouseDir;
            case Style.HOTTEST:
                return EqManager.slowDanceDir;
            default:
                return null;
        }
    }

    /**
     * A package counts as extracted only if the folder exists and holds both a project.json file
     * and at least one subdirectory; applyDjPackage tests the same before installing.
     */
    private static boolean isValidDjDir(final File baseDir) {
        if (baseDir.exists() && baseDir.isDirectory()) {
            final File resourceFile = new File(baseDir, "project.json");
            if (resourceFile.exists() && resourceFile.isFile()) {
                File[] children = baseDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname != null && pathname.exists() && pathname.isDirectory();
                    }
                });
                return children != null && children.length >= 1;
            }
        }
        return false;
    }

    public boolean isLightOpen() {
        return lightOpen;
    }

    /**
     * Like the other Bluetooth setters this only posts a message; the flag changes later on the
     * handler thread, so isRemoteLightOn called right after may still return the old value.
     */
    public void setRemoteLightOn(boolean enabled) {
        djHandler.obtainMessage(FlashHandler.MSG_REMOTELIGHT_ONOFF, enabled ? 1 : 0, 0).sendToTarget();
    }

    /**
     * The color travels in arg1; the handler ignores a color equal to the current one.
     */
    public void setBluetoothColor(int color) {
        djHandler.obtainMessage(FlashHandler.MSG_BLUETOOTHLIGHT_COLOR, color, 0).sendToTarget();
    }

    public void setColorCycle(boolean enabled) {
        djHandler.obtainMessage(FlashHandler.MSG_COLOR_CYCLE, enabled ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Repeated calls with the same value do nothing. The flag is set on the caller's thread before
     * MSG_DJ_SWITCH is queued, so the handler sees the new value when it runs; a broadcast then
     * announces the change.
     */
    public void setDjOpen(boolean enabled) {
        if (djOpen == enabled) {
            return;
        }
        syncDjState();
        djOpen = enabled;
        djHandler.sendEmptyMessage(FlashHandler.MSG_DJ_SWITCH);
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setDjOpen: djOpen=" + djOpen + ", isLightOpen=" + lightOpen + ", djStyle=" + djStyle + ", lightStyle=" + flashStyle);
        }

        Intent intent = new Intent("com.zaltatro.android.dj_switch_change");
        intent.putExtra("djOpen", enabled);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * NO is ignored so the last real style is kept. Re-choosing the current style while DJ is open
     * does nothing; while DJ is closed the style is only stored and is used when setDjOpen(true)
     * leads to MSG_SETLIGHT_LOCALDJ.
     */
    public void setDjStyle(int style) {
        if (style == Style.NO) {
            return;
        }
        if (djStyle == style && isDjOpen()) {
            return;
        }

        djStyle = style;
        if (djOpen) {
            djHandler.sendEmptyMessage(FlashHandler.MSG_DJ_SWITCH);
            final Intent intent = new Intent("com.zaltatro.android.dj_style_change");
            intent.putExtra("djStyle", djStyle);
            BroadcastUtils.sendBroadcast(intent);
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setDjStyle: djOpen=" + djOpen + ", isLightOpen=" + lightOpen + ", djStyle=" + djStyle + ", lightStyle=" + flashStyle);
        }
    }

    //具体的闪光依赖于监听者提供的闪光灯服务
    public void setFlashLightListener(IFlashLightListener listener) {
        flashListener = listener;
    }

    /**
     * The previous style goes in arg1 and the new one in arg2 so the handler can unregister the
     * lyric receiver when leaving VOICE. With the light closed only the field changes, and
     * MSG_FLASHLIGHT_SWITCH applies it on the next open.
     */
    public void setFlashLightStyle(int style) {
        if (style == FlashStyle.NO) {
            return;
        }
        if (flashStyle == style && isLightOpen()) {
            return;
        }

        int oldStyle = flashStyle;
        flashStyle = style;
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setFlashLightStyle: style=" + style);
        }

        if (lightOpen) {
            djHandler.obtainMessage(FlashHandler.MSG_FLASHLIGHT_STYLE, oldStyle, flashStyle).sendToTarget();
            final Intent intent = new Intent("com.zaltatro.android.flash_style_change");
            intent.putExtra("flashStyle", flashStyle);
            BroadcastUtils.sendBroadcast(intent);
        }
    }

    public void setBluetoothOn(boolean enabled) {
        djHandler.obtainMessage(FlashHandler.MSG_BLUETOOTHLIGHT_SWITCH, enabled ? 1 : 0, 0).sendToTarget();
    }

    /**
     * Callable from any thread, including the handler thread itself (camera failure, Bluetooth or
     * remote light off); the volatile flag is set first, then MSG_FLASHLIGHT_SWITCH creates or
     * releases the torch helper and starts or stops flashing.
     */
    public void setLightOpen(boolean enabled) {
        if (lightOpen == enabled) {
            return;
        }
        syncDjState();
        lightOpen = enabled;
        djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_SWITCH);
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "setLightOpen: djOpen=" + djOpen + ", isLightOpen=" + lightOpen + ", djStyle=" + djStyle + ", lightStyle=" + flashStyle);
        }

        Intent intent = new Intent("com.zaltatro.android.flash_switch_change");
        intent.putExtra("lightOpen", enabled);
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Re-initialises both features for the current track: clears pending flashes, re-applies DJ
     * (arg1 0, so the later download-more does not force a resource refresh) and reloads voice
     * timing at once or beat data after 2000 ms. The handler runs these in order, so the reset
     * always precedes the reloads.
     */
    public void checkDjAndLight() {
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(TAG, "checkDjAndLight ");
        }
        djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_RESET);
        if (djOpen) {
            djHandler.sendEmptyMessage(FlashHandler.MSG_SETLIGHT_LOCALDJ);
        }
        if (lightOpen) {
            if (flashStyle == FlashStyle.VOICE) {
                String hash = playerManager.getPlayingHash();
                djHandler.obtainMessage(FlashHandler.MSG_SETLIGHT_RESETLYRICVOICE, hash).sendToTarget();
            } else {
                djHandler.sendEmptyMessageDelayed(FlashHandler.MSG_SETLIGHT_CLOUDDJ, 2000L);
            }
        }
    }

    /**
     * Drops a pending DJ load, disables the effect and, with the light open, also drops the cloud
     * request and clears beat state.
     */
    public void resetDjEffect() {
        djHandler.sendEmptyMessage(FlashHandler.MSG_JUST_DJ);
    }

    public void resetFlashLight() {
        // Removing the delayed cloud request keeps a pending download from refilling djBeats after
        // the reset.
        djHandler.removeMessages(FlashHandler.MSG_SETLIGHT_CLOUDDJ);
        djHandler.sendEmptyMessage(FlashHandler.MSG_FLASHLIGHT_RESET);
    }

    public int getBluetoothColor() {
        return bluetoothColor;
    }

    public int getDjStyle() {
        return djStyle;
    }

    public int getFlashStyle() {
        return flashStyle;
    }

    /**
     * Builds a "#"-separated summary of the active features: DJ label and style name, then flash
     * label, flash style name and ":1" or ":0" for isLand. The trailing "#" is removed, so with
     * both on the shape is <dj>:<style>#<flash>:<style>:1, and with both off the result is empty.
     */
    public String getStatText(boolean isLand) {
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat(TAG, "getStatText: [isLand %s]", isLand);
        }

        StringBuilder sb = new StringBuilder();
        if (isDjOpen()) {
            sb.append("一键DJ:");
            sb.append(getDjStyleName(getDjStyle()));
            sb.append("#");
        }
        if (isLightOpen()) {
            sb.append("节奏闪光:");
            sb.append(getFlashStyleName(getFlashStyle()));
            sb.append(":");
            if (isLand) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            sb.append("#");
        }

        int deleteSubStrPos = sb.length();
        if (deleteSubStrPos > 0) {
            sb = sb.deleteCharAt(deleteSubStrPos - 1);
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugFormat(TAG, "getStatText: [%s]", sb.toString());
        }
        return sb.toString();
    }

    /**
     * Data arriving while the light is closed is dropped; otherwise it is parsed on the handler in
     * MSG_FLASHLIGHT_COLOR.
     */
    public void onFlashLightData(final byte[] data) {
        if (lightOpen) {
            djHandler.obtainMessage(FlashHandler.MSG_FLASHLIGHT_COLOR, data).sendToTarget();
        }
    }

    public boolean isColorCycle() {
        return colorCycle;
    }

    public boolean isBluetoothOn() {
        return bluetoothOn;
    }

    public boolean isRemoteLightOn() {
        return remoteLightOn;
    }

    public boolean isDjOpen() {
        return djOpen;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on first access to this class, without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final FlashLightAndDjManager instance = new FlashLightAndDjManager();

        static FlashLightAndDjManager get() {
            return instance;
        }
    }

    /**
     * Source-only int constants for DJ styles; NO is ignored by setDjStyle and maps to no resource
     * or folder.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
        int NO = 0;
        int SLOW_ROCK = 1;
        int SOCIAL_ROCK = 2;
        int SHAKE_LEG = 3;
        int HOTTEST = 4;
    }

    /**
     * BEAT schedules flashes from beat times, VOICE from lyric word times; NO is ignored by
     * setFlashLightStyle.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FlashStyle {
        int NO = 0;
        int BEAT = 1;
        int VOICE = 2;
    }

    /**
     * Owns all flash scheduling on the KGPlayerLight thread: each flash is a pair of delayed
     * MSG_FLASHLIGHT_ON messages (arg1 level, 0 for off), and the check messages re-post
     * themselves shortly before the next batch is due. Pending flashes are cancelled only through
     * removeMessages by message code.
     */
    public class FlashHandler extends SafeHandler {

        /**
         * The codes only need to be distinct, since handleMessage switches on them and
         * removeMessages cancels by them.
         */
        private static final int MSG_FLASHLIGHT_SWITCH = 13;
        private static final int MSG_FLASHLIGHT_STYLE = 14;
        private static final int MSG_BLUETOOTHLIGHT_SWITCH = 18;
        private static final int MSG_BLUETOOTHLIGHT_COLOR = 15;
        private static final int MSG_COLOR_CYCLE = 16;
        private static final int MSG_COLOR_CHANGE = 17;
        private static final int MSG_REMOTELIGHT_ONOFF = 19;

        private static final int MSG_DJ_SWITCH = 12;
        private static final int MSG_DJ_RESET = 6;
        private static final int MSG_JUST_DJ = 20;
        private static final int MSG_UPDATE_DJSAMPLE_DOWNLOADMORE = 21;

        private static final int MSG_SETLIGHT_LOCALDJ = 9;
        private static final int MSG_FLASHLIGHT_RESET = 7;
        private static final int MSG_FLASHLIGHT_ON = 1;
        private static final int MSG_FLASHLIGHT_CHECK = 2;
        private static final int MSG_FLASHLIGHT_COLOR = 3;
        private static final int MSG_FLASHLIGHT_ERROR = 4;
        private static final int MSG_FLASHLIGHT_SEEK = 5;
        private static final int MSG_SETLIGHT_CLOUDDJ = 8;
        private static final int MSG_SETLIGHT_RESETLYRICVOICE = 10;
        private static final int MSG_FLASHLIGHT_LYRIC_CHECK = 11;

        /**
         * Matches a whole lyric line (matches() needs the full string) containing one of the
         * listed credit or metadata keywords, such as the Latin words mix, vocal or lyric,
         * followed anywhere later by a colon and at least one more character, e.g. "mix: someone".
         * Matching is case-sensitive. clipLyricHead uses it to find credit rows at the top of the
         * lyrics.
         */
        private Pattern nonLyricPattern = Pattern.compile("[\\S\\s]*(\u548c\u58f0|\u4f34\u5531|\u5408\u97f3|\u548c\u97f3|\u8a5e|\u8bcd|\u66f2|\u7f16|\u6df7(?!\u5531)|\u76d1|\u7b1b|\u7bab|\u7434|album|arragement|artist|background|bass|drum|engineer|flute|guitar|harmony|Instrument|isrc|keyboad|medley|mix|pgm|piano|produc|program|publish|sax|singer|writer|string|synthesize|sythn|title|trumpet|vocal|OP|\u5ba3\u4f20|\u5ba3\u53d1|\u63a8\u5e7f|\u987e\u95ee|\u5c01\u9762|\u526a\u8f91|\u9e23\u8c22|\u51fa\u54c1|\u4f01\u5212|\u8425\u9500|\u53d1\u884c|\u51fa\u54c1|\u5236\u4f5c|\u7edf\u7b79|\u5b57\u5e55|\u7b56\u5212|\u79c0\u5bfc|\u6d77\u62a5|\u6444\u5f71|mv\u5408\u6210|\u5f71\u89c6|\u6bcd\u5e26|\u5f55\u97f3|\u540e\u671f|\u753b\u5e08|\u8c03\u6559|\u97f3\u54cd\u5e08|\u7f8e\u5de5|\u9898\u5b57|\u52a9\u7406|\u4e50\u52a1|\u7ecf\u7406|\u5609\u5bbe|\u6b4c\u624b|\u6f14\u594f|\u827a\u4eba|\u539f\u5531|\u6f14\u5531|\u4e3b\u5531|\u5973\u58f0\u72ec\u5531|\u7ae5\u58f0\u5408\u5531|\u5973\u58f0\u5408\u5531|\u914d\u5531| \u914d\u5668\u5e08|\u5408\u5531\u56e2|\u4e50\u56e2|\u4e50\u961f|\u5408\u58f0|\u6b4c\u66f2\u8bed\u8a00|\u6240\u5c5e\u8bed\u8a00|\u8bed\u8a00\u7c7b\u522b|\u9996\u5e2d|\u5524\u9192\u5e08|\u6b4c\u59ec|\u9886\u821e|\u7f16\u821e|\u4f34\u821e|\u821e\u8e48|\u821e\u56e2|\u539f\u8c03|\u4e2d\u962e|\u5409\u4ed6|\u5409\u5b83|\u9f13|\u8d1d\u53f8|\u8d1d\u65af|\u952e\u76d8|\u5668\u4e50|\u5f26\u7434|\u4e8c\u80e1|\u4e09\u5f26|\u5f26\u4e50|\u53e4\u7b5d|\u7435\u7436|\u7ba1\u4e50|\u6728\u7ba1|\u94dc\u7ba1|\u7ba1\u5b50|\u7ba1\u5f26|\u4f4e\u97f3\u7ba1|\u53cc\u7c27\u7ba1|\u9ed1\u7ba1|\u5355\u7c27\u7ba1|\u514b\u62c9\u7ba1|\u5927\u53f7|\u957f\u53f7|\u5c0f\u53f7|\u5706\u53f7|\u67d4\u97f3\u53f7|\u8428\u514b\u65af|\u6253\u51fb|\u5c0f\u6253|\u65f6\u957f|\u6b4c\u540d|\u4e13\u8f91|\u7fa4\u53f7|\u4f01\u9e45\u53f7|uc\u53f7|\u77ed\u53f7|\u7248\u6743|qq|\u5531\u5427|\u9177\u72d7|\u516c\u4f17\u53f7|\u5730\u5740|\u4e0a\u4f20|\u5171\u4eab|krc|lrc|lyric|http)[\\S\\s]*[:\uff1a][\\S\\s]+");

        public FlashHandler(Looper looper) {
            super(looper);
        }

        /**
         * Chooses how the remote light's hue rotates. With colorCycle, Bluetooth and the remote
         * light all on, the hue restarts from bluetoothColor; while the light flashes to music it
         * advances 10° per flash and the timer loop is stopped, otherwise it advances 1° per 50 ms
         * MSG_COLOR_CHANGE tick. In any other state the loop is stopped.
         */
        private void updateColorCycle() {
            if (colorCycle && bluetoothOn && remoteLightOn) {
                Color.colorToHSV(bluetoothColor, hsv);
                if (lightOpen) {
                    hueStep = 10;//调慢效果
                    removeMessages(MSG_COLOR_CHANGE);
                } else {
                    hueStep = 1;//调快刷新
                    obtainMessage(MSG_COLOR_CHANGE).sendToTarget();
                }
            } else {
                removeMessages(MSG_COLOR_CHANGE);
            }
        }

        /**
         * Clears everything a flash mode loaded: pending flash messages, the beat list, lyric
         * timing and offset, and currentHash, so the next lyric reload for the same song is not
         * treated as a duplicate.
         */
        private void resetFlashState() {
            cancelPendingFlash();
            djBeats = null;
            rowBeginTimes = null;
            rowDelayTimes = null;
            wordBeginTimes = null;
            wordDelayTimes = null;
            lyricOffset = 0;
            currentHash = null;
        }

        /**
         * Removes speaker prefixes from each kept row: its word timing arrays are cut to start
         * after the first token that is a colon, or nulled when the colon is the last token, so
         * words before the colon never flash. E.g. tokens [A, :, hi, there] keep only the times of
         * "hi" and "there". startRow is the number of rows clipLyricHead dropped, and line -
         * startRow maps an original row to the clipped arrays; a negative startRow changes
         * nothing.
         */
        private boolean clipLyricChorus(int startRow, String[][] words) {
            if (startRow < 0) {
                return false;
            }

            for (int line = startRow; line < words.length; line++) {
                String[] wordsLine = words[line];

                int colonIndex = -1;
                for (int index = 0; index < wordsLine.length; index++) {//找第一个冒号的位置
                    if (":".equals(wordsLine[index]) || "：".equals(wordsLine[index])) {
                        colonIndex = index;
                        break;
                    }
                }

                if (colonIndex != -1) {
                    if (colonIndex == wordsLine.length - 1) {//最后一个是冒号
                        wordBeginTimes[line - startRow] = null;
                        wordDelayTimes[line - startRow] = null;
                    } else {
                        long[] beginTimes = wordBeginTimes[line - startRow];
                        long[] delayTimes = wordDelayTimes[line - startRow];
                        // If a row has fewer timings than the colon position needs, the row is
                        // nulled rather than cut.
                        if (beginTimes != null && delayTimes != null && (colonIndex + 1) <= beginTimes.length && (colonIndex + 1) <= delayTimes.length) {
                            //截取冒号后的部分
                            wordBeginTimes[line - startRow] = Arrays.copyOfRange(beginTimes, colonIndex + 1, beginTimes.length);
                            wordDelayTimes[line - startRow] = Arrays.copyOfRange(delayTimes, colonIndex + 1, delayTimes.length);
                        } else {
                            wordBeginTimes[line - startRow] = null;
                            wordDelayTimes[line - startRow] = null;
                        }
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(TAG, "clipLyricChorus: line=" + line + ", colonIndex=" + colonIndex);
                    }
                }
            }
            return true;
        }

        /**
         * Drops leading credit rows. Scanning from the last row backwards, the first row starting
         * within 40000 ms that matches nonLyricPattern ends the header, and all rows up to it are
         * cut. Returns the first kept row index (0 when nothing is cut) or -1 when no row remains
         * or the only remaining row is one of two fixed placeholder texts. E.g. credit rows 0–2
         * with row 2 at 8000 ms give clipRow 2, so the fields start at row 3 and 3 is returned.
         */
        private int clipLyricHead(LyricData lyricData) {
            long[] rowBeginTimes = lyricData.getRowBeginTime();
            long[] rowDelayTimes = lyricData.getRowDelayTime();
            long[][] wordBeginTimes = lyricData.getWordBeginTime();
            long[][] wordDelayTimes = lyricData.getWordDelayTime();
            String[][] words = lyricData.getWords();

            //歌词前置转场动画过滤
            int clipRow = -1;
            for (int line = words.length - 1; line >= 0; line--) {
                //从后往前剪裁，在40000ms前找到第一句非歌词
                if (rowBeginTimes[line] <= 40000L && isNonLyricLine(words[line])) {
                    clipRow = line;
                    break;
                }
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "clipLyricHead: clip head line=" + clipRow);
            }

            //无歌词
            if (clipRow == words.length - 1) {
                return -1;
            }
            //特殊情况处理
            if (clipRow + 1 == words.length - 1) {
                String[] headWords = words[clipRow + 1];
                StringBuilder sb = new StringBuilder();
                if (headWords == null) {
                    return -1;
                }
                for (int i = 0; i < headWords.length; i++) {
                    sb.append(headWords[i]);
                }
                String headContent = sb.toString();
                if ("Vemus未音  其实你也可以玩音乐".equals(headContent) || "纯音乐，请欣赏".equals(headContent)) {
                    return -1;
                }
            }

            // clipRow + 1 is 0 only when no header row matched; the lyric arrays are then stored
            // without copying.
            if (clipRow + 1 != 0) {
                try {
                    // Math.min keeps each copy start within that array's own length.
                    FlashLightAndDjManager.this.rowBeginTimes = Arrays.copyOfRange(rowBeginTimes, Math.min(clipRow + 1, rowBeginTimes.length), rowBeginTimes.length);
                    FlashLightAndDjManager.this.rowDelayTimes = Arrays.copyOfRange(rowDelayTimes, Math.min(clipRow + 1, rowDelayTimes.length), rowDelayTimes.length);
                    FlashLightAndDjManager.this.wordBeginTimes = Arrays.copyOfRange(wordBeginTimes, Math.min(clipRow + 1, wordBeginTimes.length), wordBeginTimes.length);
                    FlashLightAndDjManager.this.wordDelayTimes = Arrays.copyOfRange(wordDelayTimes, Math.min(clipRow + 1, wordDelayTimes.length), wordDelayTimes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            } else {//不剪裁
                FlashLightAndDjManager.this.rowBeginTimes = rowBeginTimes;
                FlashLightAndDjManager.this.rowDelayTimes = rowDelayTimes;
                FlashLightAndDjManager.this.wordBeginTimes = wordBeginTimes;
                FlashLightAndDjManager.this.wordDelayTimes = wordDelayTimes;
            }

            return clipRow + 1;
        }

        /**
         * With cycling on, each call advances the shared hue by hueStep and wraps at 360, e.g. hue
         * 355 plus 10 gives 5, keeping bluetoothColor's saturation and value; without cycling the
         * fixed color is returned.
         */
        private int computeLightColor() {
            if (colorCycle) {
                hsv[0] = (hsv[0] + hueStep) % 360.0F;
                return Color.HSVToColor(hsv);
            } else {
                return bluetoothColor;
            }
        }

        /**
         * 是否是非歌词行
         */
        private boolean isNonLyricLine(String[] singleLine) {
            // The row's word tokens are joined without separators before matching.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < singleLine.length; i++) {
                sb.append(singleLine[i]);
            }
            Matcher matcher = nonLyricPattern.matcher(sb);
            return matcher.matches();
        }

        /**
         * Called when VOICE flashing starts in MSG_FLASHLIGHT_STYLE; the receiver is unregistered
         * on leaving VOICE or closing the light.
         */
        private void registerLyricReceiver() {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.music.lyrloadsuccess");
            filter.addAction("action_music_not_prepare");
            filter.addAction("com.zaltatro.android.music.lyrloadugc");
            filter.addAction("com.zaltatro.android.music.lyrloadempty");
            filter.addAction("com.zaltatro.android.music.lyrloadfail");
            BroadcastUtils.registerLocalReceiver(lyricReceiver, filter);
        }

        /**
         * Removes all queued flash and check messages and zeroes lastFlashPts so the next check
         * rescans from the playback position. Removing MSG_FLASHLIGHT_ON also drops pending off
         * messages, which is why the torch is switched off directly here; a Bluetooth light is
         * sent no level by this method.
         */
        private void cancelPendingFlash() {
            lastFlashPts = 0;
            removeMessages(MSG_FLASHLIGHT_ON);
            removeMessages(MSG_FLASHLIGHT_CHECK);
            removeMessages(MSG_FLASHLIGHT_COLOR);
            removeMessages(MSG_FLASHLIGHT_LYRIC_CHECK);
            if (lightHelper != null) {
                lightHelper.turnOff();
            }
        }

        /**
         * Every case runs on the handler thread, so a blocking download in one case delays all
         * queued flash messages until it finishes.
         */
        @Override
        public void handleMessage(Message msg) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair(TAG, "handleMessage: what=" + msg.what);
            }

            switch (msg.what) {
                // arg1 is the level: positive turns the light on (Bluetooth gets
                // computeLightColor's color), 0 turns it off and negative values do nothing.
                // Bluetooth takes precedence over the torch, which is driven only while lightOpen
                // and a helper exists.
                case MSG_FLASHLIGHT_ON: {
                    int isLightOn = msg.arg1; //0 关, 1 开
                    if (DebugLog.isDebug) {
                        if (isLightOn > 0) {
                            lastFlashTime = System.currentTimeMillis();
                            DebugLog.logDebugPair(TAG, "handleMessage: exe light, curTime=" + System.currentTimeMillis() + ", brightness=" + isLightOn);
                        } else {
                            DebugLog.logDebugPair(TAG, "handleMessage: exe light, curTime=" + System.currentTimeMillis() + ", brightness=" + isLightOn
                                    + ", duration=" + (System.currentTimeMillis() - lastFlashTime));
                        }
                    }
                    if (isLightOn > 0) {
                        if (bluetoothOn && flashListener != null) {
                            try {
                                flashListener.onFlashLevel(computeLightColor());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else if (lightOpen && lightHelper != null) {
                            lightHelper.turnOn();
                        }
                    } else if (isLightOn == 0) {
                        if (bluetoothOn && flashListener != null) {
                            try {
                                flashListener.onFlashLevel(0);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else if (lightOpen && lightHelper != null) {
                            lightHelper.turnOff();
                        }
                    }
                    break;
                }
                // Schedules flashes from djBeats in batches. Beats later than both lastFlashPts
                // and the position are collected in order, up to lookForwardCount; all but the
                // last get an on/off pair lasting 100 ms of song time, and the last only sets when
                // the next check runs. lastFlashPts becomes the second-to-last collected beat, so
                // the last one is collected again next time and flashed then.
                case MSG_FLASHLIGHT_CHECK: {
                    if (playing && flashStyle == FlashStyle.BEAT) {
                        int[] speed = playerManager.getPlaySpeed();
                        // The speed pair is divided to get a rate, e.g. {3, 2} gives 1.5;
                        // song-time gaps are divided by this rate to get wall-clock delays.
                        float playRate = (float) speed[0] / speed[1];
                        int curPosition = playerManager.getCurrentPosition();
                        // The cast applies before the multiplication: rate 1.0 gives (int) 1.5 × 3
                        // = 3 beats, rate 1.5 gives (int) 2.0 × 3 = 6.
                        int lookForwardCount = (int) (playRate + 0.5) * 3;
                        if (lookForwardCount < 0) return;

                        List<Integer> handlePts = new ArrayList<>(lookForwardCount);
                        if (djBeats != null && !djBeats.isEmpty()) {
                            String ptsLog = "";
                            int ptsCountLimit = 0;
                            long prevPts = 0;
                            for (int i = 0; i < djBeats.size(); i++) {
                                String item = djBeats.get(i);
                                int nextPts;
                                try {
                                    // Beat strings are seconds, so "1.25" becomes 1250 ms;
                                    // unparseable entries are skipped.
                                    nextPts = (int) (Float.valueOf(item) * 1000.0F); //time unit ms
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // prevPts starts at 0, so beats at or below 0 ms are skipped, as
                                // is any beat not after the one collected last.
                                if (prevPts >= nextPts) {
                                    continue;
                                }
                                if (lastFlashPts < nextPts && curPosition < nextPts) {
                                    if (++ptsCountLimit > lookForwardCount) break;
                                    handlePts.add(nextPts);
                                    ptsLog = ptsLog + nextPts + ", ";
                                    prevPts = nextPts;
                                }
                            }
                            if (DebugLog.isDebug) {
                                DebugLog.logDebugPair(TAG, "handleMessage: MSG_FLASHLIGHT_CHECK handlePts=" + ptsLog + " curPostion=" + curPosition + ", lastPts=" + lastFlashPts);
                            }
                            int ptsCount = handlePts.size();
                            // Fewer than two upcoming beats leaves nothing to flash and no
                            // follow-up check, so flashing pauses until a seek, play-state change
                            // or new beat list restarts it.
                            if (ptsCount < 2) {
                                return;
                            }

                            // Example at rate 1, position 1000 ms, lastFlashPts 0 and beats 0.5,
                            // 1.25, 1.8, 2.4, 3.0 s: 500 is past, 1250, 1800 and 2400 are
                            // collected and 3000 stops the loop. Flashes go on at 250 and 800 ms
                            // and off at 350 and 900 ms, and lastFlashPts becomes 1800.
                            lastFlashPts = handlePts.get(ptsCount - 2);
                            int duration = 0;
                            for (int i = 0; i < handlePts.size(); i++) {
                                if (i == handlePts.size() - 1) {
                                    int delay = (int) ((handlePts.get(i) - curPosition) / playRate);
                                    // The next check is pulled a third of the way from the last
                                    // off time towards the last beat: 1400 − (1400 − 900) / 3 =
                                    // 1234 ms in the example, so it runs before that beat is due.
                                    delay = delay - (delay - duration) / 3;
                                    sendEmptyMessageDelayed(MSG_FLASHLIGHT_CHECK, delay);
                                    if (DebugLog.isDebug) {
                                        DebugLog.logDebugPair(TAG, "handleMessage: MSG_FLASHLIGHT_CHECK delay=" + delay);
                                    }
                                    break;
                                }
                                int nextPts = handlePts.get(i);
                                int delay = (int) ((nextPts - curPosition) / playRate);
                                sendMessageDelayed(obtainMessage(MSG_FLASHLIGHT_ON, 1, 0), delay);
                                duration = (int) (100.0F / playRate) + delay;
                                sendMessageDelayed(obtainMessage(MSG_FLASHLIGHT_ON, 0, 0), duration);
                                if (DebugLog.isDebug) {
                                    DebugLog.logDebugPair(TAG, "handleMessage: MSG_FLASHLIGHT_CHECK schedule nextPts=" + nextPts + ", curPosition=" + curPosition + ", ondelay=" + delay + ", offdelay=" + duration);
                                }
                            }
                        }
                    }
                    break;
                }
                // Handles data from onFlashLightData during beat flashing. A pending beat-list
                // check and its flashes are removed first, so this source takes over from djBeats.
                // The buffer, in native byte order, holds an int count followed by records of long
                // pts (ms), long duration (ms) and int brightness; the loop starts at 1, so count
                // − 1 records are read.
                case MSG_FLASHLIGHT_COLOR: {
                    if (playing && flashStyle == FlashStyle.BEAT) {
                        byte[] data = (byte[]) msg.obj;
                        if (hasMessages(MSG_FLASHLIGHT_CHECK)) {
                            removeMessages(MSG_FLASHLIGHT_CHECK);
                            removeMessages(MSG_FLASHLIGHT_ON);
                        }
                        if (data == null)
                            break;

                        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
                        try {
                            int count = buffer.getInt();
                            // A count of 0 means no records; a buffer shorter than its count
                            // throws, and the catch below keeps whatever was scheduled before
                            // that.
                            if (count == 0) break;

                            final int curPosition = playerManager.getCurrentPosition();
                            int[] speed = playerManager.getPlaySpeed();
                            float playRate = (float) speed[0] / speed[1];
                            for (int i = 1; i < count; i++) {
                                final long nextPts = buffer.getLong();
                                final long flashDuration = buffer.getLong();
                                final int brightness = buffer.getInt();
                                // Example: pts 5000, position 4800, rate 1, duration 120,
                                // brightness 1 gives on after 200 ms and off after 320 ms.
                                // Brightness 0 sends only an off, and records not after
                                // lastFlashPts or the position are ignored, so resent data does
                                // not flash twice.
                                if (lastFlashPts < nextPts && curPosition < nextPts) {
                                    lastFlashPts = nextPts;
                                    final int delay = (int) ((nextPts - curPosition) / playRate);
                                    int duration = (int) (flashDuration / playRate) + delay;
                                    if (DebugLog.isDebug) {
                                        DebugLog.logDebugPair(TAG, "handleMessage: MSG_DJ_FLASHLIGHT_CHECK schedule lightn on, curTime=" + System.currentTimeMillis() + ", speed=" + playRate + ", lastLightPts=" + lastFlashPts + ", nextPts=" + nextPts + ", curPosition=" + curPosition + ", duation=" + flashDuration + ", nextBrightness=" + brightness + ", delay=" + delay + ", duration=" + duration);
                                    }
                                    Message on = obtainMessage(MSG_FLASHLIGHT_ON, brightness, 0);
                                    sendMessageDelayed(on, delay);
                                    if (brightness > 0) {
                                        Message off = obtainMessage(MSG_FLASHLIGHT_ON, 0, 0);
                                        sendMessageDelayed(off, duration);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                }
                case MSG_FLASHLIGHT_ERROR: {
                    cancelPendingFlash();
                    break;
                }
                // Discards everything scheduled for the old position, then restarts the active
                // mode's check. In BEAT mode the list-based check runs only while the effect is
                // disabled; with it enabled, flashes come through MSG_FLASHLIGHT_COLOR instead.
                case MSG_FLASHLIGHT_SEEK: {
                    cancelPendingFlash();
                    if (flashStyle == FlashStyle.VOICE) {
                        sendEmptyMessage(MSG_FLASHLIGHT_LYRIC_CHECK);
                        break;
                    }
                    if (!playerManager.isEffectEnabled() && flashStyle == FlashStyle.BEAT) {
                        sendEmptyMessage(MSG_FLASHLIGHT_CHECK);
                    }
                    break;
                }
                // Posted when the light closes; besides clearing state it sends one level message
                // (arg1 1) while Bluetooth is on.
                case MSG_DJ_RESET: {
                    resetFlashState();
                    if (bluetoothOn) {
                        final Message bluetoothOffMsg = obtainMessage(MSG_FLASHLIGHT_ON, 1, 0);
                        sendMessage(bluetoothOffMsg);
                    }
                    break;
                }
                case MSG_FLASHLIGHT_RESET: {
                    resetFlashState();
                    break;
                }
                // Loads the beat list for the current track while beat flashing is on. With the
                // effect enabled it returns at once, leaving flashes to MSG_FLASHLIGHT_COLOR. The
                // download mix id is reset after the blocking download, and on success the dj_file
                // path is broadcast.
                case MSG_SETLIGHT_CLOUDDJ: {
                    if (lightOpen && flashStyle == FlashStyle.BEAT) {
                        if (playerManager.isEffectEnabled()) {
                            return;
                        }
                        String trackName = playerManager.getCurrentTrackName();
                        long mixId = playerManager.getCurrentMixId();
                        final boolean isSuccess = downloadClimaxAndSet(trackName, mixId, false);
                        CommonEnvManager.setDownloadDjMixId(0L);
                        if (!isSuccess) {
                            break;
                        }
                        String filePath = EqManager.climaxDir + mixId + File.separator;
                        final String musicFeatureFile = filePath + "dj_file";
                        final Intent intent = new KGIntent("com.zaltatro.android.action.music_audio_climax_ready");
                        intent.putExtra("dj_file", musicFeatureFile);
                        BroadcastUtils.sendBroadcast(intent);
                        // If the track changed during the download, the check queued by
                        // downloadClimaxAndSet is removed so the old track's beats are not
                        // scheduled; djBeats itself stays until the next reset.
                        if (playerManager.getCurrentMixId() == mixId) {
                            break;
                        }
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair(TAG, "getLight: next song before setLight");
                        }
                        removeMessages(MSG_FLASHLIGHT_CHECK);
                    }
                    break;
                }
                // Applies one-key DJ for the current track. The effect is switched off first; for
                // Dolby and the listed Viper qualities it stays off and nothing is downloaded.
                // Otherwise the beat feature file is applied, then a sample pack through
                // downloadAndSetDj, which re-enables the effect; arg1 only decides whether the
                // later download-more forces a resource refresh.
                case MSG_SETLIGHT_LOCALDJ: {
                    if (!djOpen) {
                        return;
                    }
                    boolean fromDJOpen = msg.arg1 == 1;

                    playerManager.setEffectEnabled(false);
                    int playQuality = playerManager.getCurrentQuality();
                    if (playQuality != AudioQuality.QUALITY_DOLBY.getType() && playQuality != AudioQuality.QUALITY_VIPER.getType()
                            && playQuality != AudioQuality.QUALITY_VIPER_CLEAR.getType() && !isViperHifiQuality(playQuality)
                            && playQuality != AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
                        //下载节奏特征文件
                        String trackName = playerManager.getCurrentTrackName();
                        long mixId = playerManager.getCurrentMixId();
                        boolean isSucc = downloadClimaxAndSet(trackName, mixId, true);
                        CommonEnvManager.setDownloadDjMixId(0L);
                        if (!isSucc) {
                            break;
                        }

                        //更新鼓点样本
                        if (!downloadAndSetDj(djStyle, mixId, fromDJOpen)) {
                            break;
                        }

                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.music_audio_climax_ready"));
                    }
                    break;
                }
                // Loads word timing for voice flashing. obj carries the song hash; an empty hash
                // or the one already loaded returns early. The lyric data must be of type 1 with
                // all timing arrays and words present, otherwise the unsupported toast is shown.
                case MSG_SETLIGHT_RESETLYRICVOICE: {
                    if (PlaybackServiceUtil.isPlayingInsertAudio()) {
                        return;
                    }
                    if (PlayerUtils.isCurrentBelriVik()) {
                        return;
                    }
                    if (SoundEffectConfig.Companion.isEnabled()) {
                        return;
                    }

                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(TAG, "handleMessage: MSG_GET_LYRIC_DURATION lyric isLightOpen=" + lightOpen + ", flashStyle=" + flashStyle);
                    }

                    if (lightOpen && flashStyle == FlashStyle.VOICE) {
                        String hash = (String) msg.obj;
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair(TAG, "handleMessage: MSG_GET_LYRIC_DURATION lyric curhash=" + currentHash + ", hash=" + hash);
                        }

                        if (TextUtils.isEmpty(hash)) {
                            return;
                        }
                        if (currentHash != null && currentHash.equals(hash)) {
                            if (DebugLog.isDebug) {
                                DebugLog.logDebugPair(TAG, "handleMessage: MSG_GET_LYRIC_DURATION lyric hash duplication");
                            }
                            return;
                        }
                        resetFlashState();

                        LyricData lyricData = GlobalVariableAccess.getInstance().getLyricData(41);
                        if (lyricData != null && lyricData.getLyricType() == 1
                                && lyricData.getRowBeginTime() != null
                                && lyricData.getRowDelayTime() != null
                                && lyricData.getWordBeginTime() != null
                                && lyricData.getWordDelayTime() != null
                                && lyricData.getWords() != null && lyricData.getWords().length != 0) {
                            currentHash = hash;
                            // lyricOffset is added to every playback position read in
                            // MSG_FLASHLIGHT_LYRIC_CHECK.
                            lyricOffset = (int) LyrAvatarOperatorClient.getAvatarVersion();
                            // clipLyricHead sets the timing fields and returns the first kept row,
                            // which clipLyricChorus needs to map rows; in its early -1 cases the
                            // fields stay null from resetFlashState, so the check below shows the
                            // unsupported toast.
                            clipLyricChorus(clipLyricHead(lyricData), lyricData.getWords());

                            if (wordBeginTimes != null && wordBeginTimes.length != 0) {
                                final KGTalleRel mediaToPlay = playerManager.getCurrentMedia();
                                if (mediaToPlay == null) {
                                    ToastUtil.showToast(AppState.getContext(), R.string.tips_no_song_to_play);
                                    return;
                                }

                                // Flashing starts immediately; the policy query below answers
                                // asynchronously and may switch it off again.
                                obtainMessage(MSG_FLASHLIGHT_LYRIC_CHECK).sendToTarget();
                                PlaybackServiceUtil.queryPolicy(mediaToPlay.getMixId(), mediaToPlay.getAlbumAudioId(), mediaToPlay.getTrackName(), mediaToPlay.getHashValue(),
                                        new IPolicyCallback.PolicyCallbackStub() {
                                            @Override
                                            public void onResult(PolicyEntity policyEntity) throws RemoteException {
                                                KGTalleRel mediaWrapper = playerManager.getCurrentMedia();
                                                if (mediaWrapper == null) {
                                                    return;
                                                }
                                                // The callback may arrive after a track, light or
                                                // style change, so each is re-checked; only then
                                                // does a red-song policy reset the light and show a
                                                // toast.
                                                if (!mediaWrapper.isSameMedia(mediaToPlay)) {
                                                    return;
                                                }
                                                if (!lightOpen) {
                                                    return;
                                                }
                                                if (getFlashStyle() != FlashStyle.VOICE) {
                                                    return;
                                                }
                                                if (policyEntity != null && policyEntity.isRedSong()) {
                                                    resetFlashLight();
                                                    ToastUtil.showToast(AppState.getContext(), bluetoothOn ? "当前歌曲不支持蓝牙闪灯" : "当前歌曲不支持节奏闪光");
                                                }
                                            }
                                        });
                                break;
                            }
                            ToastUtil.showToast(AppState.getContext(), "当前歌曲暂不支持人声闪光");
                            return;
                        }
                        ToastUtil.showToast(AppState.getContext(), "当前歌曲暂不支持人声闪光");
                    }
                    break;
                }
                // Schedules one lyric row at a time, with position being playback position plus
                // lyricOffset. With an anchor (lastFlashPts not 0) the row is the first starting
                // after it. Without one, position ≤ 0 picks row 0, a position in the gap before a
                // row picks that row, and a position inside a row picks it while at or before its
                // second-to-last word's start, otherwise the next row.
                case MSG_FLASHLIGHT_LYRIC_CHECK: {
                    if (playing && flashStyle == FlashStyle.VOICE) {
                        if (rowBeginTimes == null || rowDelayTimes == null || wordBeginTimes == null || wordDelayTimes == null) {
                            if (DebugLog.isDebug) {
                                DebugLog.logDebugPair(TAG, "handleMessage: MSG_FLASHLIGHT_LYRIC_CHECK return 0");
                            }
                            break;
                        }

                        int[] speed = playerManager.getPlaySpeed();
                        float playRate = (float) speed[0] / speed[1];
                        int position = lyricOffset + playerManager.getCurrentPosition();
                        int nextLightPtsIndex = -1;
                        long nextPts = 0;
                        for (int i = 0; i < wordBeginTimes.length; i++) {
                            long rowBeginTime = rowBeginTimes[i];

                            if (lastFlashPts != 0) {
                                if (rowBeginTime > lastFlashPts) {
                                    nextLightPtsIndex = i;
                                    break;
                                }
                            } else {
                                if (position <= 0) {
                                    nextLightPtsIndex = 0;
                                    break;
                                }
                                if (position > nextPts && position < rowBeginTime) {
                                    nextLightPtsIndex = i;
                                    break;
                                }

                                // The previous row's end is kept in nextPts and serves as the
                                // lower bound of the next row's gap test.
                                long postEndTime = rowBeginTime + rowDelayTimes[i];
                                if (position > rowBeginTime && position < postEndTime) {
                                    long[] rowWordBeginTimes = wordBeginTimes[i];
                                    if (rowWordBeginTimes != null && rowWordBeginTimes.length >= 2 && position <= rowBeginTime + rowWordBeginTimes[rowWordBeginTimes.length - 2]) {
                                        nextLightPtsIndex = i;
                                        break;
                                    }
                                    nextLightPtsIndex = i + 1;
                                    break;
                                }

                                nextPts = postEndTime;
                            }
                        }

                        if (nextLightPtsIndex < 0 || nextLightPtsIndex >= wordBeginTimes.length) {
                            if (DebugLog.isDebug) {
                                DebugLog.logDebugPair(TAG, "handleMessage: MSG_FLASHLIGHT_LYRIC_CHECK row=" + nextLightPtsIndex + ", length=" + wordBeginTimes.length + ", position=" + position);
                            }
                            break;
                        }

                        int delay;
                        long rowBeginTime = rowBeginTimes[nextLightPtsIndex];
                        long[] words1 = wordBeginTimes[nextLightPtsIndex];
                        long[] words2 = wordDelayTimes[nextLightPtsIndex];

                        // Moving the anchor to this row makes the next check pick the following
                        // row.
                        lastFlashPts = rowBeginTime;
                        if (words1 == null || words2 == null) {//该行无逐字时间数据，直接等待下一行
                            if (nextLightPtsIndex + 1 >= wordBeginTimes.length) {
                                break;
                            }
                            // A row without word timing gets no flashes; the check is re-posted
                            // about a third of the way to the next row, e.g. 3000 ms away gives
                            // 3000 − 2000 = 1000 ms.
                            delay = (int) ((rowBeginTimes[nextLightPtsIndex + 1] - position) / playRate);
                            delay = delay - delay * 2 / 3;
                            sendEmptyMessageDelayed(MSG_FLASHLIGHT_LYRIC_CHECK, delay);
                            break;
                        }

                        int delayOff = 0;
                        // Every word but the row's last gets an on/off pair, and words already
                        // started are skipped. Word times are offsets from the row start, e.g. a
                        // row at 10000 ms and a word at 400 ms flash at 10400 ms.
                        for (int i = 0; i < words1.length - 1; i++) {
                            nextPts = rowBeginTime + words1[i];

                            if (nextPts > position) {
                                delay = (int) ((nextPts - position) / playRate);
                                sendMessageDelayed(obtainMessage(MSG_FLASHLIGHT_ON, 1, 0), delay);
                                delayOff = (int) (words2[i] * 3L / 4L / playRate) + delay;//亮灯时长为字时长的3/4
                                sendMessageDelayed(obtainMessage(MSG_FLASHLIGHT_ON, 0, 0), delayOff);

                                if (DebugLog.isDebug) {
                                    DebugLog.logDebugPair(TAG, "handleMessage: MSG_FLASHLIGHT_LYRIC_CHECK schedule " + "lyricOffset=" + lyricOffset + ", wordBegin=" + nextPts + ", wordDelay=" + words2[i] + ", curPosition=" + position + ", ondelay=" + delay + ", delayOff=" + delayOff + ", speed=" + playRate);
                                }
                            }
                        }
                        if (nextLightPtsIndex == wordBeginTimes.length - 1) {
                            break;
                        }

                        delay = (int) ((rowBeginTimes[nextLightPtsIndex + 1] - position) / playRate);
                        // The next check lands a third of the way from the last off time towards
                        // the next row: next row 4000 ms away and last off at 2500 ms give 4000 −
                        // 1000 = 3000 ms.
                        sendEmptyMessageDelayed(MSG_FLASHLIGHT_LYRIC_CHECK, delay - (delay - delayOff) * 2 / 3);
                    }
                    break;
                }
                // Opening DJ runs MSG_SETLIGHT_LOCALDJ with arg1 1. Closing disables the effect;
                // if it had been on during beat flashing, the flash style is re-applied so the
                // beat list is fetched, since MSG_SETLIGHT_CLOUDDJ returns early while the effect
                // is enabled.
                case MSG_DJ_SWITCH: {
                    if (djOpen) {
                        sendMessage(obtainMessage(MSG_SETLIGHT_LOCALDJ, 1, 0));
                        break;
                    }
                    boolean effectEnabled = playerManager.isEffectEnabled();
                    if (effectEnabled) {
                        playerManager.setEffectEnabled(false);
                    }
                    if (effectEnabled && lightOpen && flashStyle == FlashStyle.BEAT) {
                        obtainMessage(MSG_FLASHLIGHT_STYLE, flashStyle, flashStyle).sendToTarget();
                    }
                    break;
                }
                // Opening switches a Bluetooth light on through the listener once, or creates the
                // torch helper when Bluetooth is off, then re-applies the current style (old and
                // new equal) to load data. Closing unregisters the lyric receiver for VOICE,
                // releases the torch helper and posts MSG_DJ_RESET; updateColorCycle then picks
                // the hue step for the new state.
                case MSG_FLASHLIGHT_SWITCH: {
                    if (lightOpen) {
                        if (bluetoothOn && flashListener != null && !remoteLightOn) {
                            try {
                                flashListener.onFlashSwitch(true);
                                remoteLightOn = true;
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!bluetoothOn) {
                            lightHelper = new FlashLightHelper(djHandler, cameraCallback);
                        }
                        obtainMessage(MSG_FLASHLIGHT_STYLE, flashStyle, flashStyle).sendToTarget();
                    } else {
                        if (flashStyle == FlashStyle.VOICE) {
                            BroadcastUtils.unregisterReceiver(lyricReceiver);
                        }
                        if (lightHelper != null) {
                            lightHelper.release();
                            lightHelper = null;
                        }
                        sendEmptyMessage(MSG_DJ_RESET);
                    }
                    updateColorCycle();
                    break;
                }
                // arg1 holds the previous style. Messages run in order, so the reset posted here
                // completes before the lyric reload or cloud request posted after it.
                case MSG_FLASHLIGHT_STYLE: {
                    int oldStyle = msg.arg1;
                    if (!lightOpen) {
                        return;
                    }

                    if (bluetoothOn && remoteLightOn) {
                        Message bluetoothOffMsg = obtainMessage(MSG_FLASHLIGHT_ON, 1, 0);
                        sendMessage(bluetoothOffMsg);
                    }

                    sendEmptyMessage(MSG_FLASHLIGHT_RESET);

                    if (flashStyle == FlashStyle.VOICE) {
                        obtainMessage(MSG_SETLIGHT_RESETLYRICVOICE, playerManager.getPlayingHash()).sendToTarget();
                        registerLyricReceiver();
                        break;
                    }
                    if (flashStyle == FlashStyle.BEAT) {
                        if (oldStyle == FlashStyle.VOICE) {
                            BroadcastUtils.unregisterReceiver(lyricReceiver);
                        }
                        sendEmptyMessage(MSG_SETLIGHT_CLOUDDJ);
                    }
                    break;
                }
                // Recomputing hsv restarts color cycling from the new hue; the remote light is
                // switched on if needed before the mode color is sent.
                case MSG_BLUETOOTHLIGHT_COLOR: {
                    int color = msg.arg1;
                    if (bluetoothColor == color) {
                        return;
                    }
                    bluetoothColor = color;
                    Color.colorToHSV(bluetoothColor, hsv);

                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair(TAG, "handleMessage: MSG_BLUETOOTHLIGHT_COLOR color=["
                                + Color.red(bluetoothColor) + ", "
                                + Color.green(bluetoothColor) + ", "
                                + Color.blue(bluetoothColor) + "], hsv=["
                                + hsv[0] + ", "
                                + hsv[1] + ", "
                                + hsv[2] + "]");
                    }

                    if (flashListener != null) {
                        try {
                            if (!remoteLightOn) {
                                flashListener.onFlashSwitch(true);
                                remoteLightOn = true;
                            }
                            flashListener.onFlashMode(bluetoothColor);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Persists the choice, makes sure the remote light is on, then lets
                // updateColorCycle start or stop the timer; turning cycling off pushes the fixed
                // color once through MSG_FLASHLIGHT_ON.
                case MSG_COLOR_CYCLE: {
                    boolean enabled = msg.arg1 == 1;
                    if (colorCycle == enabled) {
                        return;
                    }
                    colorCycle = enabled;
                    DefaultPrefs.getInstance().setViperDjBluetoothColorful(colorCycle);

                    if (!remoteLightOn && flashListener != null) {//打开蓝牙控制
                        try {
                            flashListener.onFlashSwitch(true);
                            remoteLightOn = true;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    updateColorCycle();
                    if (!colorCycle) {//显示单个颜色
                        obtainMessage(MSG_FLASHLIGHT_ON, 1, 0).sendToTarget();
                    }
                    break;
                }
                // Self-perpetuating 50 ms timer: it re-posts itself even while paused, only
                // skipping the level update, and stops only when updateColorCycle or the Bluetooth
                // switch removes it.
                case MSG_COLOR_CHANGE: {
                    if (playing) {
                        obtainMessage(MSG_FLASHLIGHT_ON, 1, 0).sendToTarget();
                    }
                    sendMessageDelayed(obtainMessage(MSG_COLOR_CHANGE), 50L);
                    break;
                }
                // Turning Bluetooth on stops pending torch flashes, releases the torch helper so
                // output goes to the listener, and reloads the saved colorful preference. Turning
                // it off closes an open light with a refresh broadcast or, when the light is
                // already closed, stops the color timer.
                case MSG_BLUETOOTHLIGHT_SWITCH: {
                    bluetoothOn = msg.arg1 == 1;
                    if (bluetoothOn) {
                        removeMessages(MSG_FLASHLIGHT_ON);
                        if (lightHelper != null) {
                            lightHelper.turnOff();
                            lightHelper.release();
                            lightHelper = null;
                        }
                        colorCycle = DefaultPrefs.getInstance().isViperDjBluetoothColorful();
                        break;
                    }
                    if (lightOpen) {
                        setLightOpen(false);
                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.dj_flash_refresh"));
                        break;
                    }
                    if (colorCycle) {//停止颜色刷新
                        removeMessages(MSG_COLOR_CHANGE);
                    }
                    break;
                }
                // Switching the remote light off closes an open light; switching it on pushes the
                // current color at once. updateColorCycle then adjusts the timer either way.
                case MSG_REMOTELIGHT_ONOFF: {
                    remoteLightOn = msg.arg1 == 1;
                    if (!remoteLightOn) {
                        if (lightOpen) {//手电筒未关闭
                            setLightOpen(false);
                            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.dj_flash_refresh"));
                        }
                    } else if (flashListener != null) {
                        try {
                            flashListener.onFlashLevel(computeLightColor());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    updateColorCycle();
                    break;
                }
                case MSG_JUST_DJ: {
                    removeMessages(MSG_SETLIGHT_LOCALDJ);
                    playerManager.setEffectEnabled(false);
                    if (lightOpen) {
                        removeMessages(MSG_SETLIGHT_CLOUDDJ);
                        resetFlashState();
                    }
                    break;
                }
                // arg1 is the style and arg2 1 forces a resource refresh; the fetch and download
                // run blocking on this thread.
                case MSG_UPDATE_DJSAMPLE_DOWNLOADMORE: {
                    checkDJSampleDownloadMore(msg.arg1, msg.arg2 == 1);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Result of loadDJSampleLocal: the resource JSON used, absolute paths of extracted packages
     * and URLs of packages still missing; either list is null when it would be empty.
     */
    private static class DJSampleInfo {
        public String resourceJson;
        public List<String> localFiles;
        public List<String> nonLocalUrls;

        public DJSampleInfo(String resourceJson, List<String> localFiles, List<String> nonLocalUrls) {
            this.resourceJson = resourceJson;
            this.localFiles = localFiles;
            this.nonLocalUrls = nonLocalUrls;
        }
    }
}
