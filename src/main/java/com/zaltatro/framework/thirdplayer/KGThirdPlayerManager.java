package com.zaltatro.framework.thirdplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download.manager.FileManagerFacade;
import effect.SoundEffectManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import quaronex.ThirdQuaroNexTracker;
import playerror.PlayErrorCodes.ErrorCode;
import app.playlimit.SongPlayLimitUtils;
import app.climax2.PreCacheConfig;

public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel> implements PlayQueue.OnQueueChangeListener{
    private static final String LOG_TAG = "KGThirdPlayerManager";
    private Context context = AppState.getContext();
    /**
     * ConcurrentHashMap lets callbacks be added or removed while the notify loops iterate, without
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, IThirdPlayerCallback> callbacks = new ConcurrentHashMap<String, IThirdPlayerCallback>();
    private float mSpeed = 1.0F;
    private volatile static KGThirdPlayerManager instance;
    public boolean mSilentMode;
    public int bufferCount;
    private long lastCloudMixId;
    private boolean controlLocked;
    private boolean errorReported;
    private boolean isLongPressActive;
    private boolean completed;
    /**
     * An empty array used only as a monitor object.
     */
    public byte[] lock = new byte[0];
    private ThirdPlayerHandler handler = new ThirdPlayerHandler(this);
    private SoundEffectManager audioSettings;
    private InstructionHandler backgroundWorker;
    private String mSourceType = "2";
    private final List<SongStatus> songStatusList = new ArrayList<SongStatus>();
    private long[] mPositionBuffer = new long[2];
    private long lastPosition;
    private boolean ignoreNext = false;
    private int cacheTime;
    private String currentPath;
    private int cacheIndex = -1;
    private int cachedCount = 1;
    private boolean inSeek = false;
    private StringBuffer logBuffer = null;
    private long lastPlayStartMillis = 0L;
    private long duration;
    private long elapsedTime;
    private long mTempStartMs;
    private long mTempEndMs;
    private long playStartTime;
    private long playEndTime;
    private long lastReportTime;
    private String currentPath2;
    private PlayStream currentStream;
    private PlayStream cacheProgress = new PlayStream();
    private int currentIndex = -2;
    private Map<String, PlayStream> playStreamMap = new ConcurrentHashMap<String, PlayStream>();
    private ArrayList<KGTalleRel> pendingMusicList = null;
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the proxy switch is set and reports the call as supported, the body is skipped.
            // Methods with a result return the proxy's result instead.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 313390878748710L).isSupported) {
                return;
            }
            final String action = intent.getAction();
            final String cmd = intent.getStringExtra("command");
            int keycode = intent.getIntExtra("keycode", 0);
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugFormat(LOG_TAG, "xiankong cmd: %s, KeyCode: %d, owner: %d", cmd
                    , keycode, PlayControlHelper.getState());
            }
            // Commands are honoured only for this action and while PlayControlHelper.getState() is
            // 21.
            if ("com.zaltatro.android.action_headset_control".equals(action)
                    && 21 == PlayControlHelper.getState()) {
                try {
                    // While controlLocked, next and previous are ignored, but play, pause, stop
                    // and toggle still work.
                    if (!controlLocked && "next".equals(cmd)) {
                        playNext();
                    } else if (!controlLocked && "previous".equals(cmd)) {
                        playPrevious();
                    } else if ("play".equals(cmd)) {
                        play();
                    } else if ("pause".equals(cmd)) {
                        pause();
                    } else if ("stop".equals(cmd)) {
                        stop();
                    } else if ("togglepause".equals(cmd)) {
                        togglePlayPause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };

    @Override
    public void onInfo(int code, int ext0, String ext1) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(code, ext0, ext1, this, 314078073526310L).isSupported) {
            return;
        }
        // The superclass sees every info event before this class maps it to song statuses and
        // callbacks.
        super.onInfo(code, ext0, ext1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "onInfo what: " + code + ",extra: " + ext0 + ",data: " + ext1);
        }
        switch (code) {
            case 0:
                onBufferNotEnoughPause();
                // A buffering status is recorded only while the song is prepared and playing.
                // Buffering during preparation is still counted and notified.
                if (isPrepared() && isPlaying()) {
                    addSongStatus(2);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "CALLBACK_BUFFER_START...," +
                            "isPrepared："+isPrepared()+"，isPlaying："+isPlaying()+preparedMedia.getSongDisplayName());
                }
                notifyCallbacks(5);
                break;
            case 1:
                ThirdQuaroNexTracker.getInstance().reportStartSession(preparedMedia, ApmDataEnum.J9,
                        true, null, mSourceType);

                ThirdQuaroNexTracker.getInstance().onBufferingComplete(isPlaying());
                if (isPrepared() && isPlaying()) {
                    addSongStatus(1);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "CALLBACK_BUFFER_END...," +
                            "isPrepared："+isPrepared()+"，isPlaying："+isPlaying());
                }

                notifyCallbacks(6);
                break;
            case 2:
                // Only ext0 values 5, 6 and 8 are forwarded, as callbacks 1, 2 and 3. Other values
                // are dropped.
                if (ext0 == 5) {
                    addSongStatus(1);
                    notifyCallbacks(1);
                } else if (ext0 == 6) {
                    notifyCallbacks(2);
                } else if (ext0 == 8) {
                    notifyCallbacks(3);
                }
                break;
            case 28:
                // Precache events are ignored entirely when precaching is disabled.
                if (isPreCacheDisabled()) break;
                if (ext0 == PlayController.KPLAYER_PRECACHE_INFO_SEGMENT_COMPLETE
                        || ext0 == PlayController.KPLAYER_PRECACHE_INFO_FILE_COMPLETE) {
                    if(cacheProgress != null){
                        if(DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "onInfo  updatePassiveMode(true) fileKey:" + cacheProgress.getFileKey() + " streamptr:" + cacheProgress.getStreamPtr());
                        }
                        // The current stream's download is paused before the next precache starts,
                        // so the two do not run together.
                        FileManagerFacade.setPaused(cacheProgress.getFileKey(), true);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG, "开始预缓存 onInfo  then startCache..." + ext0);
                    }
                    startCache(30L);
                }
                break;
            case 1002:
                ThirdQuaroNexTracker.getInstance().reportInfo(preparedMedia, ApmDataEnum.T8,
                        true, null, code, ext0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInfo(int code, int ext0, byte[] data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(code, ext0, data, this, 314082368493607L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "new onInfo what = " + code + ", extra = " + ext0 + ", data = " + new String(data));
        }
        // Only code 29 carries data that is acted on. Other codes are logged and dropped.
        if (29 == code) {
            handleInfoData(ext0, data);
        }
    }

    /**
     * Construction throws unless AppState.isMasterProcess() is true, so getInstance must only be
     * called in that process.
     */
    private KGThirdPlayerManager() {
        if (!AppState.isMasterProcess()) {
            throw new RuntimeException("KGThirdPlayerManager can only used in SupportProcess!");
        }
        // The player is set up before the headset receiver is registered, so commands arriving
        // right after registration have a player to act on.
        initPlayer(false);
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.action_headset_control");
            BroadcastUtils.registerLocalReceiver(headsetReceiver, intentFilter);
        }
        
        this.audioSettings = new SoundEffectManager(this);
        // Registers this manager as a listener on the inherited effectValue. audioSettings is
        // built from this, so it needs the instance already constructed.
        this.effectValue.addListener(this);
        this.backgroundWorker = new InstructionHandler("KGThirdPlayer$background");

        PreCacheConfig.loadPreCacheConfig();
    }

    private void dispatchInfo(String msgJson){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msgJson, this, 314112433265190L).isSupported) {
            return;
        }
        try {
            // The try wraps the whole loop, so an exception from one callback skips the remaining
            // ones.
            for(IThirdPlayerCallback callback : callbacks.values()){
                callback.notifyExtraInfo(msgJson, null);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * Double-checked locking. The volatile field means other threads never see a partly built
     * instance, and the lock keeps construction to one thread.
     */
    public static KGThirdPlayerManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult f2 = SwordProxy.proxy0Arg(null, 313914864767008L);
            if (f2.isSupported) {
                return (KGThirdPlayerManager) f2.result;
            }
        }
        if (instance == null) {
            synchronized (KGThirdPlayerManager.class) {
                if (instance == null) instance = new KGThirdPlayerManager();
            }
        }
        return instance;
    }
    
    private void notifyCallbacksProgress(long mixId,int process){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mixId, process, this, 314374426274339L).isSupported) {
            return;
        }
        try {
            // Same as dispatchInfo: one failing callback stops delivery to those after it.
            for(IThirdPlayerCallback callback : callbacks.values()){
                callback.notifyBufferUpdate(mixId, process);
            }
        }
        catch (Exception e) {
            DebugLog.reportException(e);
        }
    } 

    /**
     * Looks up a stream already prepared for this song, keyed by getHashValue2(). It returns true
     * when the request was consumed here. That covers both a stream handed to the player and an
     * invalid stream whose message was cleared. It returns false when there is no stream, the map
     * is empty, or the stream pointer is 0, leaving normal loading to the caller.
     */
    private boolean trySeamlessPlay(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult f2 = SwordProxy.proxy1Arg(talleRel, this, 314486095425573L);
            if (f2.isSupported) {
                return (Boolean) f2.result;
            }
        }
        if (talleRel != null
                && kgPlayer != null
                && playStreamMap != null
                && playStreamMap.size() > 0
                && talleRel.getHashValue2() != null) {
            final PlayStream playStream = playStreamMap
                    .get(talleRel.getHashValue2());
            if (DebugLog.anyLogEnabled && playStream != null) {
                DebugLog.logDebugFormat(LOG_TAG, "trySeamLessPlay handleSeamlessPlayInfo "
                                + "playStream:%s, index:%d, map size:%s ",
                        playStream.getStreamPtr(), playStream.getIndex(), playStreamMap.size());
            }

            if (playStream != null) {
                // Status 3, the APM stop and the play BI run once a stream is found, before its
                // validity is checked. The invalid-stream branch below records them too.
                addSongStatus(3);

                ThirdQuaroNexTracker.getInstance().stop(mSourceType);

                sendPlayBi(false);

                if (!TextUtils.isEmpty(playStream.getInvalidStreamMsg())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG,
                                "trySeamLessPlay inValidStreamMsg: "
                                        + playStream.getInvalidStreamMsg());
                    }
                    // An invalid stream still returns true, so the caller does not load the song
                    // another way. Only the cache item named by the message is cleared.
                    AppState.clearCacheItem(playStream.getInvalidStreamMsg());
                    return true;
                } else if (playStream.getStreamPtr() != 0L) {
                    currentStream = playStream;
                    // Resetting pendingStartTime first keeps a stale buffering stamp from the
                    // previous song out of this song's APM timing.
                    ThirdQuaroNexTracker.getInstance().pendingStartTime = 0L;
                    ThirdQuaroNexTracker.getInstance().loadDataSource(talleRel);
                    kgPlayer.setPlayStream(currentStream);
                    return true;
                }
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(LOG_TAG,
                    "trySeamLessPlay handleSeamlessPlayInfo playStream is null...");
        }

        return false;
    }
    
    private void onBufferNotEnoughPause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314275642024996L).isSupported) {
            return;
        }
        // The counter is never reset in this class, so it keeps growing across buffering events.
        bufferCount++;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile(LOG_TAG, "onBufferNotEnoughPause: 缓冲次数 = " + bufferCount);
        }

        // The first buffering event leaves the APM start time alone. From the second onward it is
        // stamped: count 1 gives no stamp, count 2 stamps. elapsedRealtime is monotonic, so
        // wall-clock changes do not skew it.
        if (bufferCount > 1) {
            ThirdQuaroNexTracker.getInstance().pendingStartTime = SystemClock.elapsedRealtime();
        }
    }
    
    /**
     * Returns true when the error was fully dealt with here, whether reported, shown or only sent
     * to APM. Returns false to leave it unhandled by this method.
     */
    private boolean onNetPlayError(int errorType ,int errCode){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult f2 = SwordProxy.proxy2Arg(errorType, errCode, this, 314056598689825L);
            if (f2.isSupported) {
                return (Boolean) f2.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile(LOG_TAG, "onNetPlayError: eof = " + errorType + ", errorCode = " + errCode);
        }
        // A type of 0 with a code of 0 is treated as a download timeout (1026) before the code
        // switch is consulted.
        if(errorType == 0 && errCode == 0){
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_download_timeout));
            errorInfo.setErrorCode(ErrorCode.ErrorCode_1026.getCode());
            handlePlayError(errorInfo);
            return true;
        }
        switch (errCode) {
            case 6:
                if(SystemUtils.isLegacySpecialDevice(context) && !isReadyToPlay()){
                    PlayErrorInfo errorInfo = new PlayErrorInfo();
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_no_exit));
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1015.getCode());

                    handlePlayError(errorInfo);
                    return true;
                }
                return false;
            case 13:
            case 19:
            case 121:
            case 123: {
                // Cloud playback is tried first. The 1017 error is reported only when that attempt
                // does not take over.
                if(tryPlayCloudMusic(false)){
                    return true;
                }
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("无音源歌曲不支持试听");
                errorInfo.setErrorCode(ErrorCode.ErrorCode_1017.getCode());
                reportTraceError(preparedMedia, 19, errCode);
                reportError(errorInfo, errorType, errCode);

                onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
                return true;
            }
            case 107: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("Vemus未音无法播放这首歌");
                errorInfo.setErrorCode(errCode);
                errorInfo.setErrorCode(ErrorCode.ErrorCode_1028.getCode());
                reportTraceError(preparedMedia, 11, -1);
                reportError(errorInfo, errorType, errCode);

                onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
                return true;
            }
            // Codes 118, 20, 115 and 116 go to APM only, with no callback or user message, yet
            // still count as handled.
            case 118:
                ThirdQuaroNexTracker.getInstance().onError(ErrorCode.ErrorCode_1013.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 20:
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile(LOG_TAG, "FileManagerErrorCode.TRACKER_M4A_NOTFOUND:");
                }
                // Code 20 is recorded under two error codes, 1019 and 1024.
                ThirdQuaroNexTracker.getInstance().onError(ErrorCode.ErrorCode_1019.getCode(),
                        errorType, errCode, mSourceType);
                ThirdQuaroNexTracker.getInstance().onError(ErrorCode.ErrorCode_1024.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 39:
            case 180010:
            case 180011: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("会员歌曲播放设备数超过单日限制");
                errorInfo.setErrorCode(ErrorCode.ErrorCode_1307.getCode());
                reportTraceError(preparedMedia, 5, 39);
                reportError(errorInfo, errorType, errCode);

                // Play-limit and payment-change errors are reported and broadcast but do not go
                // through onPlayError, so callbacks get no notifyError.
                SongPlayLimitUtils.sendSongPlayLimitBroadcast(preparedMedia);
                return true;
            }
            case 40:
            case 180012: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("歌曲付费状态有变更需升级新版");
                errorInfo.setErrorCode(ErrorCode.ErrorCode_1308.getCode());
                reportTraceError(preparedMedia, 5, 40);
                reportError(errorInfo, errorType, errCode);

                SongPlayLimitUtils.sendPaymentStatusChangeBroadcast();
                return true;
            }
            case 102:
            case 103:
            case 126:
            case 127:
            case 128:
            case 129: {
                // Only legacy special devices handle these codes here. They are handled when ready
                // to play, or when not ready but stopped. Any other state returns false.
                if(SystemUtils.isLegacySpecialDevice(context)){
                    if(!isReadyToPlay()){
                        if(isStop()){
                            PlayErrorInfo errorInfo = new PlayErrorInfo();
                            errorInfo.setErrorSource("抱歉，Vemus未音无法播放该歌曲");
                            errorInfo.setErrorCode(ErrorCode.ErrorCode_1027.getCode());
                
                            handlePlayError(errorInfo);
                            return true;
                        }else{
                            return false;
                        }
                    }else{
                        PlayErrorInfo errorInfo = new PlayErrorInfo();
                        errorInfo.setErrorSource("抱歉，Vemus未音无法播放该歌曲");
                        errorInfo.setErrorCode(ErrorCode.ErrorCode_1027.getCode());

                        handlePlayError(errorInfo);
                        return true;
                    }
                }
                return false;
            }
            case 115:
                ThirdQuaroNexTracker.getInstance().onError(ErrorCode.ErrorCode_1010.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 116:
                ThirdQuaroNexTracker.getInstance().onError(ErrorCode.ErrorCode_1024.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                // Coupon codes 29, 30 and 31 get specific messages. Codes 25 to 28 share the
                // generic coupon-failure text, and all of them use 1301.
                if (29 == errCode) {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_not_exits));
                } else if (30 == errCode) {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_is_expired));
                } else if (31 == errCode) {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_has_used));
                } else {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_failed));
                }
                errorInfo.setErrorCode(ErrorCode.ErrorCode_1301.getCode());
                handlePlayError(errorInfo);
                return true;
            }
            case 32: {
                // Code 32 is only traced and reported, with no callback, yet returns true.
                reportTraceError(preparedMedia, 13, errCode);
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorCode(ErrorCode.ErrorCode_1064.getCode());
                errorInfo.setErrorSource("灰名单歌曲");
                reportError(errorInfo, errorType, errCode);
                return true;
            }
            default: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_download_timeout));

                if (errCode == 4096) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1051.getCode());
                } else if (errCode == 4097) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1052.getCode());
                } else if (errCode == 106) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1053.getCode());
                } else if (errCode == 119) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1054.getCode());
                } else if (errCode == 109) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1055.getCode());
                } else if (errCode == 110) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1056.getCode());
                } else if (errCode == 13) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1057.getCode());
                } else if (errCode == 14) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1058.getCode());
                } else if (errCode == 15) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1059.getCode());
                } else if (errCode == 16) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1060.getCode());
                } else if (errCode == 105) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1061.getCode());
                } else if (errCode == 22) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1062.getCode());
                } else if (errCode == 23) {
                    errorInfo.setErrorCode(ErrorCode.ErrorCode_1063.getCode());
                } else {
                    // Codes without a mapping are offset by 2000, so errCode 500 becomes 2500.
                    errorInfo.setErrorCode(errCode + 2000);
                }

                reportTraceError(preparedMedia, 13, errCode);
                reportError(errorInfo, errorType, errCode);

                onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
                return true;
            }
        }
    }
    
    private void onPlayError(int code , String msg){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(code, msg, this, 314155382939168L).isSupported) {
            return;
        }
        
        // An empty message ends here, so callbacks are never told about an error without text.
        if(TextUtils.isEmpty(msg)){
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logAuto(LOG_TAG, "onPlayError msg is null errorCode:" + code);
            }
            return ;
        }
        
        // The cache item named by the message is cleared before callbacks are notified.
        AppState.clearCacheItem(msg);
        
        // One RemoteException ends the loop, so callbacks after the failing one are not notified.
        try {
            final long mixId = getCurrentMixId();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(LOG_TAG, "onPlayError callback.onError mixId:" + mixId);
            }
            for(IThirdPlayerCallback callback : callbacks.values()){
                callback.notifyError(mixId, code, msg);
            }
        } catch (RemoteException e) {
            DebugLog.logException(LOG_TAG, e);
        }
    }

    // A song status code together with the time value recorded for it.
    private class SongStatus {
        private int status;
        private long timestamp;

        public SongStatus(int status, long timestamp) {
            this.status = status;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // The leading newline puts each entry of a printed list on its own line.
            return "\n{" + status + ", " + timestamp + "}";
        }
    }

}
