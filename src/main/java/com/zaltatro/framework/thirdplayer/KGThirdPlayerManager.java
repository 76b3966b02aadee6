/*
 * Drives a queue-based audio player for callers outside the main playback service, and refuses to
 * be built outside the master process. Loading runs in stages: loadDataSource posts instruction 2
 * to a background worker, which calls playSong; playSong vets the song, works out the real start
 * and end of the play range on a TaskExecutor thread, and hands the song to playMedia, which
 * resolves a file stream or a URL and prepares the player. Player events come back through onInfo,
 * onError, onPrepared, onSeekComplete and onCompletion and are forwarded to the registered
 * IThirdPlayerCallback clients and to ThirdQuaroNexTracker. When seamless play is on, neighbouring
 * queue items are preloaded as PlayStreams kept in playStreamMap. A timeline of play, pause and
 * stop marks in songStatusList is turned into played and paused totals by reportPlayback.
 */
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
import audio.TeFsTable.TeFsEntry;
import app.playlimit.SongPlayLimitUtils;
import app.climax2.PreCacheConfig;
import androidx.annotation.IntRange;
import app.download6.StreamUrlInfo;
import app.stats.EasyTraceReporter;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import java.util.Iterator;
import audio.TeFsTable;
import app.playback2.AudiobookListenRecorder;
import app.climax.ClimaxSelectSongManager2;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.jaltavo.entity.AudioSegmentInfo;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import app.downloadhistory.ThirdPlayerLBookRecord;
import app.viper.MagicNoteStartCache;
import app.climax2.ClimaxLyricAutoDownloadManager;
import app.eventstats.PlayerCoreDataModel;
import toast.ToastHelper;
import app.user.CommonEnvManager;
import android.os.Bundle;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;
import app.tallerel.KeyFormatter;
import java.util.Collection;
import app.degrade.PlayConfigUtil;
import app.braleren.ObleVelUtils;
import app.network5.ForbiddenTipsHelper;
import player.PlayerFlags;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import android.os.DeadObjectException;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.manager.MediaFadeInAndOut;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import app.effect4.KGCoreEffectController;
import app.lorrerel.LorreRelPartDao;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import app.playback2.SelreTraUtils;
import android.os.BaseBundle;
import android.util.Log;
import com.zaltatro.android.app.eq.entity.TrackType;
import com.zaltatro.android.app.eq.multitrack.SpeakerFactory;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import app.downloadhistory.ThirdPlayerLBookStateMgr;
import app.eq.tracks.SpeakerLocationUtils;
import app.audio2.MultiTrackUtils;
import app.download6.FileHolderType;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import app.climax2.PreCacheManager;
import app.account2.UserSession;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.BufferUnderflowException;

/**
 * Singleton reached through getInstance; the constructor also makes it the play queue's change
 * listener. Its fields are read and written from the caller's thread, from the background
 * InstructionHandler, and from TaskExecutor tasks started by playSong and stopAndReleaseStreams,
 * so a change to one field can affect code running on another thread.
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel> implements PlayQueue.OnQueueChangeListener{
    private static final String LOG_TAG = "KGThirdPlayerManager";
    /**
     * Captured once at construction from AppState. It is used for resource strings, network and
     * storage checks, and trace tasks.
     */
    private Context context = AppState.getContext();
    /**
     * Client callbacks keyed by the caller's key. setCallback replaces the entry for an existing
     * key, and unregisterCallback removes it. notifyCallbacks also drops entries whose callback is
     * null, reports isPlaying() false, or throws DeadObjectException, so a client stays registered
     * only while it reports itself as playing.
     */
    private ConcurrentHashMap<String, IThirdPlayerCallback> callbacks = new ConcurrentHashMap<String, IThirdPlayerCallback>();
    /**
     * Returned by getSpeed and put back to 1.0 by resetPlayer.
     */
    private float mSpeed = 1.0F;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private volatile static KGThirdPlayerManager instance;
    /**
     * Set to true when playback of a song begins, in play, playSong and the seamless "prepared"
     * event. sendPlayBi reports a play record only while this is true, and can clear it after
     * reporting.
     */
    public boolean mSilentMode;
    /**
     * Counts buffer-start events reported by onInfo code 0. From the second event on,
     * onBufferNotEnoughPause stamps the tracker's pendingStartTime. The count is also written into
     * each playback record.
     */
    public int bufferCount;
    /**
     * Mix id of the song that playback is allowed to start for. openSongList, playByIndex (both
     * through setSeekPosition) and tryPlayCloudMusic set it, and isClimaxInvalid blocks any other
     * mix id while it is positive.
     */
    private long lastCloudMixId;
    /**
     * Written by setSongRoamMode. While true, headset next and previous commands are ignored,
     * setUserSelPlayType is allowed to act, and isSeamless returns true.
     */
    private boolean controlLocked;
    private boolean errorReported;
    /**
     * Picks the storage-type branch in reportPlayback; stop() clears it.
     */
    private boolean isLongPressActive;
    /**
     * Set by onCompletion so that the next sendPlayBi reports the song as played to its full
     * duration; sendPlayBi clears it after reporting.
     */
    private boolean completed;
    /**
     * Monitor held by openSongList while it replaces the queue and loads the current song.
     */
    public byte[] lock = new byte[0];
    /**
     * onError hands paid-quality and cloud-sync failures to this handler's onAuthorizeFail instead
     * of reporting them.
     */
    private ThirdPlayerHandler handler = new ThirdPlayerHandler(this);
    /**
     * Built on this manager in the constructor; getBufferCount, isEffectEnabled and
     * isStreamSupported all delegate to it.
     */
    private SoundEffectManager audioSettings;
    /**
     * Worker thread for deferred instructions. Instruction 1 runs startCache(0) and instruction 2
     * runs playSong. Posting with the same code after removeInstructions keeps only the latest
     * pending request.
     */
    private InstructionHandler backgroundWorker;
    /**
     * Source-type tag passed to every ThirdQuaroNexTracker call and to the PlaybackTask created in
     * reportPlayback.
     */
    private String mSourceType = "2";
    /**
     * Timeline of (status, elapsedRealtime) marks written by addSongStatus. Every access
     * synchronizes on the list itself, because marks are added from player callbacks while
     * reportPlayback copies the list and may clear it.
     */
    private final List<SongStatus> songStatusList = new ArrayList<SongStatus>();
    /**
     * Two-slot {start, end} range written by setTimeRange. getPlayTimes returns this same array,
     * so callers see later writes to it.
     */
    private long[] mPositionBuffer = new long[2];
    /**
     * Read by setUserSelPlayType as the length added to the start to get the segment end, and
     * logged there.
     */
    private long lastPosition;
    /**
     * Exit flag. setExitPlayer, setForeground(false) and setSongRoamMode(false) set it. While
     * true, canStartSeamless refuses, replaySeamlessOnError does nothing, and isClimaxInvalid can
     * block playback.
     */
    private boolean ignoreNext = false;
    /**
     * Start position in ms for setUserSelPlayType, taken from the climax sample start when the
     * prepared media has climax info.
     */
    private long cacheTime;
    /**
     * URL given to openSongList. It prefixes the play log built in playSong and becomes the file
     * path of each playback record.
     */
    private String currentPath;
    /**
     * Last queue index handed out by getNextCacheSong. A value of -1 means the scan has not
     * started; openSongList and setExitPlayer(true) reset it to -1.
     */
    private int cacheIndex = -1;
    /**
     * Number of songs counted as pre-cached, starting at 1. startCache increments it, and the
     * PreCacheConfig limits stop further caching once it reaches them.
     */
    private int cachedCount = 1;
    /**
     * Set by startCache when it hands a song to PreCacheManager. While set, startCache does
     * nothing until resetQueueFlag clears it.
     */
    private boolean inSeek = false;
    /**
     * Play log of the latest load. playSong's task sets it when the load ends, and onPrepared
     * appends the t4, t5 and t6 timings to it.
     */
    private StringBuffer logBuffer = null;
    /**
     * Wall-clock time at which playSong started. The t0 to t6 timings in the play log are measured
     * from it.
     */
    private long lastPlayStartMillis = 0L;
    /**
     * Holds the playback position read by setUserSelPlayType, which later uses it as the restart
     * position or as the point the new end is compared against.
     */
    private long duration;
    private long elapsedTime;
    /**
     * One-shot range override in ms, set by loadDataSourceWithRange. adjustRealPlayRange uses and
     * then zeroes both values, so the override applies to a single load only.
     */
    private long mTempStartMs;
    private long mTempEndMs;
    private long playStartTime;
    private long playEndTime;
    private long lastReportTime;
    /**
     * Compared with the prepared media's hash in onError for code 27, to decide between reporting
     * the error and replaying the current item seamlessly.
     */
    private String currentPath2;
    /**
     * The preloaded stream that trySeamlessPlay switched the player to. Seamless error events
     * compare their stream pointer against it to tell a failure of the current song from a failure
     * of a preloaded one.
     */
    private PlayStream currentStream;
    /**
     * Pre-cache download record. When onInfo reports that a segment or file has finished
     * pre-caching, its file key is paused, and updateCacheProgress writes the buffer percent into
     * it.
     */
    private PlayStream cacheProgress = new PlayStream();
    /**
     * Queue index last chosen through openSongList (-1) or playByIndex; -2 until either runs.
     */
    private int currentIndex = -2;
    /**
     * Seamless preload streams keyed by song hash. An entry can also be a placeholder that has no
     * stream pointer but carries an invalid-stream message, which trySeamlessPlay turns into a
     * cleared cache item instead of playback.
     */
    private Map<String, PlayStream> playStreamMap = new ConcurrentHashMap<String, PlayStream>();
    private ArrayList<KGTalleRel> pendingMusicList = null;
    /**
     * Local receiver for headset-control broadcasts. The constructor registers it and release()
     * unregisters it.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported,
            // the proxy takes the call and the body is skipped. The same guard opens many methods
            // below, and the ones that return a value then return the proxy's result.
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
            // Commands are acted on only while PlayControlHelper reports state 21, the value
            // getPlayerOwner returns for this manager, so headset input is ignored while another
            // player owns playback.
            if ("com.zaltatro.android.action_headset_control".equals(action)
                    && 21 == PlayControlHelper.getState()) {
                try {
                    // Next and previous are skipped while controlLocked is set; play, pause, stop
                    // and toggle are carried out in every state.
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
                    // An exception from a player call is printed and swallowed, so a failing
                    // command cannot break the broadcast receiver.
                    e.printStackTrace();
                }
            }
        }

    };

    /**
     * Player info events. The base class sees each event first. Code 0 (buffer start) and code 1
     * (buffer end) close and reopen the play interval; code 2 forwards player states; code 28
     * drives pre-caching; code 1002 is only passed to the tracker.
     */
    @Override
    public void onInfo(int code, int ext0, String ext1) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(code, ext0, ext1, this, 314078073526310L).isSupported) {
            return;
        }
        super.onInfo(code, ext0, ext1);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(LOG_TAG, "onInfo what: " + code + ",extra: " + ext0 + ",data: " + ext1);
        }
        switch (code) {
            case 0:
                // Counts the buffering and, from the second buffering on, restarts the tracker's
                // pending start time.
                onBufferNotEnoughPause();
                if (isPrepared() && isPlaying()) {
                    // A PAUSE mark closes the current play interval, so time spent buffering is
                    // not counted as played; the PLAY mark added at buffer end reopens it.
                    addSongStatus(2);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(LOG_TAG, "CALLBACK_BUFFER_START...," +
                            "isPrepared："+isPrepared()+"，isPlaying："+isPlaying()+preparedMedia.getSongDisplayName());
                }
                // Message 5 reaches clients as notifyPrepared; the buffer-end branch below sends
                // message 6, which reaches them as notifyPaused.
                notifyCallbacks(5);
                break;
            case 1:
                // Closes the tracker's start session before buffering-complete is reported,
                // passing whether the player is now playing.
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
                // Player state codes: 5 adds a PLAY mark and sends message 1 (notifyCompleted); 6
                // sends message 2 (notifySeekComplete); 8 sends message 3 (notifyStopped). Other
                // state codes are ignored.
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
                // Pre-cache events are dropped unless PreCacheConfig.preCacheOpen turned
                // pre-caching on.
                if (isPreCacheDisabled()) break;
                if (ext0 == PlayController.KPLAYER_PRECACHE_INFO_SEGMENT_COMPLETE
                        || ext0 == PlayController.KPLAYER_PRECACHE_INFO_FILE_COMPLETE) {
                    if(cacheProgress != null){
                        if(DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair(LOG_TAG, "onInfo  updatePassiveMode(true) fileKey:" + cacheProgress.getFileKey() + " streamptr:" + cacheProgress.getStreamPtr());
                        }
                        // The finished pre-cache download is paused before the next song is
                        // chosen, so no more than one pre-cache download keeps running.
                        FileManagerFacade.setPaused(cacheProgress.getFileKey(), true);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(LOG_TAG, "开始预缓存 onInfo  then startCache..." + ext0);
                    }
                    // Uses the delayed path of startCache: instruction 1 is posted to the worker
                    // after 30 ms rather than choosing a song on the player's callback thread.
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
        // Only code 29 carries a payload that clients are interested in; every other byte-array
        // info code is ignored.
        if (29 == code) {
            handleInfoData(ext0, data);
        }
    }

    private KGThirdPlayerManager() {
        // Building the singleton anywhere but the master process throws, so the first getInstance
        // call must happen there.
        if (!AppState.isMasterProcess()) {
            throw new RuntimeException("KGThirdPlayerManager can only used in SupportProcess!");
        }
        // The argument is not used by the initPlayer override, which always initialises with true
        // and falls back to KGPlayerDefault when no player exists.
        initPlayer(false);
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.action_headset_control");
            // Registered with the local broadcast utility, so only broadcasts sent through the
            // same local channel reach headsetReceiver.
            BroadcastUtils.registerLocalReceiver(headsetReceiver, intentFilter);
        }
        
        this.audioSettings = new SoundEffectManager(this);
        this.playQueue.setQueueChangeListener(this);
        this.backgroundWorker = new InstructionHandler("KGThirdPlayer$background");

        // Pre-cache settings are loaded once, here. isPreCacheDisabled, trimSeamlessPreloadStreams
        // and the cache-window methods read them later.
        PreCacheConfig.loadPreCacheConfig();
    }

    /** The player's info payload (code 29) goes to the clients as extra info, its extra value alongside. */
    private void handleInfoData(int extra, byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        String msg = new String(data);
        // An exception from any callback ends the loop, so callbacks iterated after the failing
        // one do not get this payload.
        try {
            for (IThirdPlayerCallback callback : callbacks.values()) {
                callback.notifyExtraInfo(msg, String.valueOf(extra));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Sends an action string, such as the meta-changed or queue-changed action, to every client as
     * extra info with a null extra value. A failing callback ends the loop the same way as in
     * handleInfoData.
     */
    private void dispatchInfo(String msgJson){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msgJson, this, 314112433265190L).isSupported) {
            return;
        }
        try {
            for(IThirdPlayerCallback callback : callbacks.values()){
                callback.notifyExtraInfo(msgJson, null);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * Lazily builds the singleton with double-checked locking on the class object; the proxy guard
     * can supply the instance instead.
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
    
    /**
     * Sends the mix id and a value to each client's notifyBufferUpdate. askStop passes the play
     * status as that value.
     */
    private void notifyCallbacksProgress(long mixId,int process){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mixId, process, this, 314374426274339L).isSupported) {
            return;
        }
        try {
            for(IThirdPlayerCallback callback : callbacks.values()){
                callback.notifyBufferUpdate(mixId, process);
            }
        }
        catch (Exception e) {
            DebugLog.reportException(e);
        }
    } 

    /**
     * Switches playback to a preloaded stream, looked up by the song's hash, without reloading. A
     * hit first closes the previous song: it adds a STOP mark, stops the tracker and sends its
     * play report. It returns true for a placeholder carrying an invalid-stream message (the cache
     * item is cleared and nothing plays) or for a real stream (the player switches to it). It
     * returns false when there is no entry, and also when an entry has neither a message nor a
     * stream pointer, in which case the closing steps have already run.
     */
    private boolean trySeamlessPlay(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult f2 = SwordProxy.proxy1Arg(talleRel, this, 314486095425573L);
            if (f2.isSupported) {
                return (Boolean) f2.result;
            }
        }
        // A non-null player, a non-empty map and a non-null hash are all needed; a miss on any of
        // them falls through to a false result so the caller can do a full load.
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
                addSongStatus(3);

                ThirdQuaroNexTracker.getInstance().stop(mSourceType);

                sendPlayBi(false);

                if (!TextUtils.isEmpty(playStream.getInvalidStreamMsg())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair(LOG_TAG,
                                "trySeamLessPlay inValidStreamMsg: "
                                        + playStream.getInvalidStreamMsg());
                    }
                    // A placeholder is consumed as "handled": its message is cleared from the app
                    // cache and true is returned, so playSong does not reload the song.
                    AppState.clearCacheItem(playStream.getInvalidStreamMsg());
                    return true;
                } else if (playStream.getStreamPtr() != 0L) {
                    currentStream = playStream;
                    // Resets the tracker's start time and loads the song into it before the
                    // switch, so start timing is measured from the switch.
                    ThirdQuaroNexTracker.getInstance().pendingStartTime = 0L;
                    ThirdQuaroNexTracker.getInstance().loadDataSource(talleRel);
                    kgPlayer.seamlessPlayNextStream(currentStream);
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
    
    /**
     * Counts each buffering pause. The first one only adds to bufferCount; from the second on
     * (bufferCount > 1) the tracker's pendingStartTime is set to now.
     */
    private void onBufferNotEnoughPause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314275642024996L).isSupported) {
            return;
        }
        bufferCount++;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile(LOG_TAG, "onBufferNotEnoughPause: 缓冲次数 = " + bufferCount);
        }

        if (bufferCount > 1) {
            ThirdQuaroNexTracker.getInstance().pendingStartTime = SystemClock.elapsedRealtime();
        }
    }
    
    /**
     * Maps a network-play failure to a user message, an error report, a broadcast or a cloud-drive
     * retry. It returns true when the failure is fully handled and false when the caller should go
     * on. onError falls back to a generic data-source error on false, and the two play paths call
     * it with errorType -1000 and errCode 4096 or 4097.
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
        // A zero type with a zero code is treated as a download timeout before the switch runs.
        if(errorType == 0 && errCode == 0){
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_download_timeout));
            errorInfo.setErrorCode(TeFsEntry.ErrorCode_1026.getCode());
            handlePlayError(errorInfo);
            return true;
        }
        switch (errCode) {
            case 6:
                // Code 6 is handled only on a legacy special device while the player is not yet
                // ready; in every other case the caller decides.
                if(SystemUtils.isLegacySpecialDevice(context) && !isReadyToPlay()){
                    PlayErrorInfo errorInfo = new PlayErrorInfo();
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_no_exit));
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1015.getCode());

                    handlePlayError(errorInfo);
                    return true;
                }
                return false;
            case 13:
            case 19:
            case 121:
            case 123: {
                // These codes first try the song from the user's cloud drive; only if that retry
                // is not started are the error reported and the clients told.
                if(tryPlayCloudMusic(false)){
                    return true;
                }
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("无音源歌曲不支持试听");
                errorInfo.setErrorCode(TeFsEntry.ErrorCode_1017.getCode());
                reportTraceError(preparedMedia, 19, errCode);
                reportError(errorInfo, errorType, errCode);

                onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
                return true;
            }
            case 107: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("Vemus未音无法播放这首歌");
                errorInfo.setErrorCode(errCode);
                errorInfo.setErrorCode(TeFsEntry.ErrorCode_1028.getCode());
                reportTraceError(preparedMedia, 11, -1);
                reportError(errorInfo, errorType, errCode);

                onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
                return true;
            }
            case 118:
                // Code 118 only goes to the tracker as ErrorCode_1013; the clients get no error
                // message.
                ThirdQuaroNexTracker.getInstance().onError(TeFsEntry.ErrorCode_1013.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 20:
                if (DebugLog.anyLogEnabled) {
                    // Code 20 is logged and reported to the tracker twice, as ErrorCode_1019 and
                    // as ErrorCode_1024; the clients get no error message.
                    DebugLog.logInfoAndFile(LOG_TAG, "FileManagerErrorCode.TRACKER_M4A_NOTFOUND:");
                }
                ThirdQuaroNexTracker.getInstance().onError(TeFsEntry.ErrorCode_1019.getCode(),
                        errorType, errCode, mSourceType);
                ThirdQuaroNexTracker.getInstance().onError(TeFsEntry.ErrorCode_1024.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 39:
            case 180010:
            case 180011: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("会员歌曲播放设备数超过单日限制");
                errorInfo.setErrorCode(TeFsEntry.ErrorCode_1307.getCode());
                // Play-limit codes are reported with trace error 5*1000+39 = 5039, and then the
                // play-limit broadcast is sent instead of an error callback.
                reportTraceError(preparedMedia, 5, 39);
                reportError(errorInfo, errorType, errCode);

                SongPlayLimitUtils.sendSongPlayLimitBroadcast(preparedMedia);
                return true;
            }
            case 40:
            case 180012: {
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource("歌曲付费状态有变更需升级新版");
                errorInfo.setErrorCode(TeFsEntry.ErrorCode_1308.getCode());
                reportTraceError(preparedMedia, 5, 40);
                reportError(errorInfo, errorType, errCode);

                // Codes 40 and 180012 are reported with trace error 5040 and end in the
                // payment-status-change broadcast instead of an error callback.
                SongPlayLimitUtils.sendPaymentStatusChangeBroadcast();
                return true;
            }
            case 102:
            case 103:
            case 126:
            case 127:
            case 128:
            case 129: {
                // Only legacy special devices handle these codes here. Not ready and stopped:
                // error. Not ready and not stopped: false. Ready: error. Any other device: false.
                if(SystemUtils.isLegacySpecialDevice(context)){
                    if(!isReadyToPlay()){
                        if(isStop()){
                            PlayErrorInfo errorInfo = new PlayErrorInfo();
                            errorInfo.setErrorSource("抱歉，Vemus未音无法播放该歌曲");
                            errorInfo.setErrorCode(TeFsEntry.ErrorCode_1027.getCode());
                
                            handlePlayError(errorInfo);
                            return true;
                        }else{
                            return false;
                        }
                    }else{
                        PlayErrorInfo errorInfo = new PlayErrorInfo();
                        errorInfo.setErrorSource("抱歉，Vemus未音无法播放该歌曲");
                        errorInfo.setErrorCode(TeFsEntry.ErrorCode_1027.getCode());

                        handlePlayError(errorInfo);
                        return true;
                    }
                }
                return false;
            }
            case 115:
                // Codes 115 and 116 only go to the tracker, as ErrorCode_1010 and ErrorCode_1024;
                // the clients get no error message.
                ThirdQuaroNexTracker.getInstance().onError(TeFsEntry.ErrorCode_1010.getCode(),
                        errorType, errCode, mSourceType);
                return true;
            case 116:
                ThirdQuaroNexTracker.getInstance().onError(TeFsEntry.ErrorCode_1024.getCode(),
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
                // Coupon failures share ErrorCode_1301. Codes 29, 30 and 31 each have their own
                // message, and 25 to 28 share a generic coupon message.
                if (29 == errCode) {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_not_exits));
                } else if (30 == errCode) {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_is_expired));
                } else if (31 == errCode) {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_has_used));
                } else {
                    errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_use_coupon_failed));
                }
                errorInfo.setErrorCode(TeFsEntry.ErrorCode_1301.getCode());
                handlePlayError(errorInfo);
                return true;
            }
            case 32: {
                // Code 32 is traced and reported as ErrorCode_1064, but the clients get no error
                // message.
                reportTraceError(preparedMedia, 13, errCode);
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorCode(TeFsEntry.ErrorCode_1064.getCode());
                errorInfo.setErrorSource("灰名单歌曲");
                reportError(errorInfo, errorType, errCode);
                return true;
            }
            default: {
                // Every unlisted code reports a download timeout. Known codes map to their own
                // TeFs codes: for example 4097, the code used when neither a URL nor a stream
                // could be built, becomes ErrorCode_1052. Any other code is offset by 2000, so 50
                // becomes 2050.
                PlayErrorInfo errorInfo = new PlayErrorInfo();
                errorInfo.setErrorSource(context.getString(R.string.info_play_failure_net_music_download_timeout));

                if (errCode == 4096) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1051.getCode());
                } else if (errCode == 4097) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1052.getCode());
                } else if (errCode == 106) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1053.getCode());
                } else if (errCode == 119) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1054.getCode());
                } else if (errCode == 109) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1055.getCode());
                } else if (errCode == 110) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1056.getCode());
                } else if (errCode == 13) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1057.getCode());
                } else if (errCode == 14) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1058.getCode());
                } else if (errCode == 15) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1059.getCode());
                } else if (errCode == 16) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1060.getCode());
                } else if (errCode == 105) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1061.getCode());
                } else if (errCode == 22) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1062.getCode());
                } else if (errCode == 23) {
                    errorInfo.setErrorCode(TeFsEntry.ErrorCode_1063.getCode());
                } else {
                    errorInfo.setErrorCode(errCode + 2000);
                }

                reportTraceError(preparedMedia, 13, errCode);
                reportError(errorInfo, errorType, errCode);

                onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
                return true;
            }
        }
    }
    
    /**
     * Sends an error to every client, together with the current mix id. An empty message is only
     * logged and reaches no client. Otherwise the message is first cleared from the app cache, and
     * a RemoteException ends the loop.
     */
    private void onPlayError(int code , String msg){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(code, msg, this, 314155382939168L).isSupported) {
            return;
        }
        
        if(TextUtils.isEmpty(msg)){
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logAuto(LOG_TAG, "onPlayError msg is null errorCode:" + code);
            }
            return ;
        }
        
        AppState.clearCacheItem(msg);
        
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
        /**
         * Status code as passed to addSongStatus; calculateTime treats 1 as the start of a play
         * interval and 2 or 3 as its end.
         */
        private int status;
        /**
         * SystemClock.elapsedRealtime() at the moment the mark was added, so intervals are not
         * affected by changes to the wall clock.
         */
        private long timestamp;

        public SongStatus(int status, long timestamp) {
			super();
			this.status = status;
			this.timestamp = timestamp;
		}

        /**
         * Static accessors through which calculateTime reads the status and the timestamp of a
         * mark.
         */
        static int getStatus(SongStatus songStatus) {
            return songStatus.status;
        }

        static long getTimestamp(SongStatus status) {
			return status.timestamp;
		}

        @Override
        public String toString() {
            return "\n{" + status + ", " + timestamp + "}";
        }
    
        private long time;

        static long getTime(SongStatus songStatus) {
            return songStatus.time;
        }
}


    // ---- merged from KGThirdPlayerManager.2.java ----
    private String replayHash;
    /**
     * Mix id last handled by tryResetFeeCheck, so the fallback runs once per song.
     */
    private long feeCheckedMixId;

    /**
     * Stream built for the media now being prepared. In seamless mode it is also stored in
     * playStreamMap, so that a later move to this song can reuse it.
     */
    private PlayStream preparedStream = new PlayStream();
    private int playStateCode = -2;
    /**
     * Play range in ms produced by adjustRealPlayRange. The end is 0 whenever it would not come
     * after the start.
     */
    private long realEndMs;
    /**
     * Segment length chosen by resolveSegmentDurationMs for the current play type.
     */
    private long limitDurationMs;
    /**
     * Play type. Value 1 turns on seamless play and climax gating; 1 and 4 allow pre-caching; 5, 6
     * and 7 are the whole-play types. setPlayState, setUserSelPlayType, the static setters and
     * setExitPlayer(true) (which sets it to 0) change it.
     */
    private int bizInfoType = 1;
    private long realStartMs;

    /**
     * Works out the real play range. A positive override from loadDataSourceWithRange wins over
     * the argument. An end that does not come after the start becomes 0; for example start 5000
     * with end 3000 gives realEndMs 0. Both overrides are then zeroed, so the override applies
     * once. playSong calls this before playMedia does, so by the time playMedia calls it the
     * override is used up and the range already worked out is kept.
     */
    private void adjustRealPlayRange(@IntRange(from = Long.MIN_VALUE) long j, @IntRange(from = Long.MIN_VALUE) long j2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(j, j2, this, 314146793004070L).isSupported) {
            return;
        }
        if (this.mTempStartMs > 0) {
            this.realStartMs = this.mTempStartMs;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "mRealEndMs = mTempStartMs " + this.mTempStartMs);
            }
        } else {
            this.realStartMs = j;
        }
        if (this.mTempEndMs > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", " mRealEndMs = mTempEndMs " + this.mTempEndMs);
            }
            this.realEndMs = this.mTempEndMs;
        } else {
            this.realEndMs = j2;
        }
        if (this.realEndMs <= this.realStartMs) {
            this.realEndMs = 0;
        }
        this.mTempEndMs = 0;
        this.mTempStartMs = 0;
    }

    /**
     * Fetches a play URL synchronously through UrlRequestor. It returns null for a null wrapper, a
     * missing response or a failed request.
     */
    private String requestPlayUrl(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(wrapper, this, 314194037645345L);
            if (_swordResult.isSupported) {
                return (String) _swordResult.result;
            }
        }
        if (wrapper == null) {
            return null;
        }
        UrlRequestor requestor = new UrlRequestor(wrapper, false, false);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "getPlayUrl UrlRequestor:" + requestor);
        }
        CommNetSongUrlInfo urlInfo = requestor.request();
        if (urlInfo == null) {
            return null;
        }
        // For example, a request error code of 5 reaches clients as 10005.
        if (urlInfo.isFailed()) {
            // request errors are reported with an offset of 10000
            onPlayError(urlInfo.getErrorCode() + 10000, urlInfo.getErrorMsg());
            return null;
        }
        return urlInfo.getUrl();
    }

    /**
     * Core-player load. It builds a file stream for the song, retrying once after 1 s, and
     * prepares the player from a URL, from a stream pointer, or reports that neither exists. It
     * blocks its thread for the retry, which is why playSong calls it from a TaskExecutor thread.
     * In seamless mode the stream it builds is also stored in playStreamMap for later reuse.
     */
    private void playNetMusicByCorePlayer(KGTalleRel wrapper, boolean z, long j, long j2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, Boolean.valueOf(z), Long.valueOf(j), Long.valueOf(j2), this, 314176857775653L).isSupported) {
            return;
        }
        KGFile file = wrapper.getKgFile();
        if (file == null) {
            return;
        }
        FileHolder createHolder = FileHolderFactory.createHolder("ThirdPlayer");
        createHolder.setInitiator(wrapper.getInitiator());
        // Seamless play downloads in passive mode under a queue tag with the index, such as
        // "SeamlessPlayQueue-3"; stopAllDownload and the seamless remove event later use the same
        // tag.
        if (isPlaySeamless()) {
            file.setPassiveMode(true);
            file.setPassiveCdn(false);
            file.setQueueType("SeamlessPlayQueue-" + getCurrentIndex());
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "使用主动模式播放");
            }
            file.setPassiveMode(false);
            file.setPassiveCdn(false);
        }

        StreamUrlInfo streamUrlInfo = LocalStreamFactory.makeFileStream(file, createHolder);
        // Waits one second and tries once more, because the first attempt to build a stream can
        // fail.
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            try {
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer Thread.sleep(1000)....");
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                DebugLog.reportException(e);
            }
            streamUrlInfo = LocalStreamFactory.makeFileStream(file, createHolder);
        }
        if (streamUrlInfo == null || !streamUrlInfo.isAvailable()) {
            // With no stream info at all, only an ErrorCode_1003 report is made and no client is
            // told. With info that is not usable, cloud music gets one cloud-drive retry, and
            // otherwise the clients get error 8.
            if (streamUrlInfo == null) {
                PlayErrorInfo playErrorInfo = new PlayErrorInfo();
                playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_net_music_get_failed_and_retry));
                playErrorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1003.getCode());
                reportError(playErrorInfo, -100, -100);
            } else {
                if (this.preparedMedia != null) {
                    if (MyFavUtils.isCloudMusic(((KGTalleRel) this.preparedMedia).getMusic())) {
                        this.preparedMedia.setPlayCaltaBex(false);
                        if (tryPlayCloudMusic(false)) {
                            PlayerLogger.logDebug("KGThirdPlayerManager", "非曲库的解析失败直接尝试走云盘一次 result.isValid path: " + streamUrlInfo.getUrl());
                            return;
                        }
                    }
                }
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer result.isValid path: " + streamUrlInfo.getUrl());
                onPlayError(8, getResourceString(R.string.info_play_failure_net_music_download_timeout));
            }
            return;
        }

        // A cached stream plays in every case; otherwise checkCanPlay must pass, and when it fails
        // it has already told the user, so this method just ends.
        if (streamUrlInfo.isCached() || checkCanPlay(z, false, false)) {

            AudioTypeInfo audioTypeInfo;
            // The a cappella quality is opened as audio type 15. Every other quality is opened as
            // type 1 at the cached local play speed, with segment caching on and seamless play on
            // when the seamless mode is active.
            if (file.getQualityType() == AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType()) {
                audioTypeInfo = new AudioTypeInfo();
                audioTypeInfo.audioType = 15;
            } else {
                audioTypeInfo = new AudioTypeInfo(1, getLocalPlaySpeedCache());
                audioTypeInfo.enableSegmentCacheMode = true;
                if (isPlaySeamless()) {
                    audioTypeInfo.enableSeamlessPlay = true;
                }
            }
            if (streamUrlInfo.hasUrl()) {
                String filePath = file.getFilePath();
                // The URL path needs the song's file to exist on disk; if it does not, error 9 is
                // sent and nothing is prepared.
                if (TextUtils.isEmpty(filePath) || !FileUtil.exists(filePath)) {
                    onPlayError(9, getResourceString(R.string.info_play_failure_noexist));
                    return;
                }
                ThirdQuaroNexTracker.getInstance().onStateChange(1);
                setState2(1);
                setDataSource(streamUrlInfo.getUrl(), j, j2, audioTypeInfo);
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer-PathValid, path: " + streamUrlInfo.getUrl());
                setAutoPlay(z);
                prepareAsync();

                // Seamless mode also stores the URL-based stream in playStreamMap, so later
                // switches to this song can reuse it.
                if (isPlaySeamless()) {
                    PlayStream playStream = new PlayStream();
                    this.preparedStream = playStream;
                    playStream.setStreamPtr(streamUrlInfo.getStreamPtr());
                    this.preparedStream.setFileKey(file.getFileKey());
                    this.preparedStream.setFileId(file.getFileId());
                    this.preparedStream.setStartMs(j);
                    this.preparedStream.setEndMs(j2);
                    this.preparedStream.setIndex(getCurrentIndex());
                    playStreamMap.put(wrapper.getHashValue2(), this.preparedStream);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("KGThirdPlayerManager", "makeSeamlessStream1 mPlayStreamMap.put index:%d, songName:%s, playStreamStr:%s ", Integer.valueOf(getCurrentIndex()), wrapper.getSongDisplayName(), this.preparedStream.getStreamPtr());
                    }
                }
            } else if (streamUrlInfo.hasStream()) {
                int state;
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer-StreamValid, isLocalStream: " + streamUrlInfo.isCached());
                PlayStream playStream2 = new PlayStream();
                this.preparedStream = playStream2;
                playStream2.setStreamPtr(streamUrlInfo.getStreamPtr());
                this.preparedStream.setFileKey(file.getFileKey());
                this.preparedStream.setFileId(file.getFileId());
                this.preparedStream.setLocalStream(streamUrlInfo.isCached());

                if (isPlaySeamless()) {
                    this.preparedStream.setStartMs(j);
                    this.preparedStream.setEndMs(j2);
                    this.preparedStream.setIndex(getCurrentIndex());
                    playStreamMap.put(wrapper.getHashValue2(), this.preparedStream);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("KGThirdPlayerManager", "makeSeamlessStream2 mPlayStreamMap.put index:%d, songName:%s, playStreamStr:%s ", Integer.valueOf(getCurrentIndex()), wrapper.getSongDisplayName(), this.preparedStream.getStreamPtr());
                    }
                }
                if (this.preparedMedia != null && ((KGTalleRel) this.preparedMedia).getSegmentInfo() != null) {
                    audioTypeInfo.hasCachedSegment = this.preparedMedia.getSegmentInfo().isCached();
                }
                // Player state 3 for a stream still downloading, 1 for a cached one; the same
                // value goes to setState2 and to the tracker.
                if (!streamUrlInfo.isCached()) {
                    state = 3;
                } else {
                    state = 1;
                }
                setState2(state);
                setDataSource(this.preparedStream, j, j2, audioTypeInfo);
                setAutoPlay(z);
                prepareAsync();

                ThirdQuaroNexTracker.getInstance().onStateChange(state);

                // Only a stream still downloading gets its progress read from the download
                // manager.
                if (!streamUrlInfo.isCached()) {
                    updateCacheProgress(file);
                }
            } else {
                // required free space in MB, at least 10
                long requiredMb = wrapper.getFileSize() / 1024 / 1024;
                // Example: a 5,242,880-byte file needs 5 MB free, and any file of 1 MB or less
                // needs 10 MB.
                if (requiredMb <= 1) {
                    requiredMb = 10;
                }
                if (SystemUtils.getAvailableStorageMb() < requiredMb) {
                    onPlayError(7, getResourceString(R.string.no_enough_space));
                    return;
                }
                PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByCorePlayer-MakeNetStreamPtrInvalid");
                // With space available but neither a URL nor a stream, the failure goes through
                // onNetPlayError as code 4097, which reports ErrorCode_1052.
                onNetPlayError(-1000, 4097);
            }
        }
    }

    /**
     * Maps a play type to a segment length and stores it in limitDurationMs: 4 gives 30 s, 5 gives
     * 60 s, 6 gives 90 s, and any other type gives 0.
     */
    private long resolveSegmentDurationMs(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(i, this, 314443145752099L);
            if (_swordResult.isSupported) {
                return (Long) _swordResult.result;
            }
        }
        if (i == 4) {
            this.limitDurationMs = 30000L;
        } else if (i == 5) {
            this.limitDurationMs = 60000L;
        } else if (i == 6) {
            this.limitDurationMs = 90000L;
        } else {
            this.limitDurationMs = 0L;
        }
        return this.limitDurationMs;
    }

    /**
     * Media-player load. It fetches a URL synchronously and prepares it only if the song is still
     * the prepared media, since the user may have switched songs while the request was running.
     */
    private void playNetMusicByMediaPlayer(KGTalleRel wrapper, boolean z, long j, long j2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, Boolean.valueOf(z), Long.valueOf(j), Long.valueOf(j2), this, 314181152742950L).isSupported) {
            return;
        }
        PlayerLogger.logDebug("KGThirdPlayerManager", "playNetMusicByMediaPlayer...");
        String requestPlayUrl = requestPlayUrl(wrapper);
        if (!TextUtils.isEmpty(requestPlayUrl)) {
            if (wrapper == this.preparedMedia) {
                setDataSource(requestPlayUrl, j, j2);
                setAutoPlay(z);
                prepareAsync();
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "当前歌曲已经发生变化");
            }
        } else {
            // An empty URL sends two errors: error 5 with a fixed message, then code 4096 through
            // onNetPlayError, which reports ErrorCode_1051.
            onPlayError(5, "请求到的url为空");
            onNetPlayError(-1000, 4096);
        }
    }

    /**
     * Builds preload streams for the queue indexes from i up to but not including i2, skipping the
     * playing index. The range must satisfy 0 <= i <= i2 < queue size; if it does not, nothing is
     * built, but trimSeamlessPreloadStreams still runs.
     */
    private void prepareSeamlessPlay(@IntRange(from = 0) int i, @IntRange(from = 0) int i2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 314473210523682L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGThirdPlayerManager", "prepareSeamlessPlay startPos:%d, endPos:%d", Integer.valueOf(i), Integer.valueOf(i2));
        }
        if (i <= i2 && i >= 0 && i2 < getQueueSize() && !CollectionUtils.isEmpty(getQueueList())) {
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("KGThirdPlayerManagermakeSeamlessPlayStream");
            }
            while (i < i2) {
                if (i == getCurrentIndex()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGThirdPlayerManager", "prepareSeamlessPlay isCurrentIndex continue-" + getCurrentIndex());
                    }
                } else {
                    KGTalleRel item = this.playQueue.getItem(i);
                    if (item != null) {
                        makeSeamlessPlayStream(i, item);
                    }
                }
                i++;
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("KGThirdPlayerManagermakeSeamlessPlayStream");
            }
        }
        trimSeamlessPreloadStreams();
    }

    /**
     * Maps a seamless error code to the message placed on a failed preloaded stream: 18, 21 and
     * 120 get the listen-buy message; 19 gets the no-source message; 121 and 123 get
     * download-forbidden; any other code gets the download-timeout message.
     */
    private String getErrorMessage(@IntRange(from = 0) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 314125318167585L);
            if (_swordResult.isSupported) {
                return (String) _swordResult.result;
            }
        }
        if (i != 18) {
            if (i == 19) {
                return "无音源歌曲不支持试听";
            }
            if (i != 21) {
                if (i == 123) {
                    return getResourceString(R.string.info_play_failure_net_music_download_forbidden);
                }
                if (i == 120) {
                    return getResourceString(R.string.fees_dialog_message_listen_buy);
                }
                if (i != 121) {
                    return getResourceString(R.string.info_play_failure_net_music_download_timeout);
                }
                return getResourceString(R.string.info_play_failure_net_music_download_forbidden);
            }
        }
        return getResourceString(R.string.fees_dialog_message_listen_buy);
    }

    /**
     * Parses a seamless payload made of comma-separated key=value pairs into {value of the first
     * pair, value of the third pair}. The keys are ignored. For example "a=12345,b=7,c=21" gives
     * {12345, 21}, and a payload with no comma such as "a=99" gives {99, 0}. A parse failure is
     * reported, and the values parsed so far are returned.
     */
    private long[] parseSeamlessErrorInfo(byte[] bArr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _swordResult = SwordProxy.proxy1Arg(bArr, this, 314498980327968L);
            if (_swordResult.isSupported) {
                return (long[]) _swordResult.result;
            }
        }
        long[] jArr = {0, 0};
        if (bArr == null) {
            return jArr;
        }
        try {
            String[] split = new String(bArr).split(",");
            if (split.length > 1) {
                String[] split2 = split[0].split("=");
                if (split2.length == 2) {
                    String trim = split2[0].trim();
                    String trim2 = split2[1].trim();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGThirdPlayerManager", "#parseSeamlessErrorInfo1  key: " + trim + ", value: " + trim2);
                    }
                    jArr[0] = Long.parseLong(trim2);
                }
                if (split.length > 2) {
                    String[] split3 = split[2].split("=");
                    if (split3.length == 2) {
                        jArr[1] = Long.parseLong(split3[1].trim());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("KGThirdPlayerManager", "#parseSeamlessErrorInfo2  result[1]: " + jArr[1]);
                        }
                    }
                }
            } else {
                String[] split4 = new String(bArr).split("=");
                if (split4.length == 2) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGThirdPlayerManager", "#parseSeamlessErrorInfo  parts2[1]: " + split4[1]);
                    }
                    jArr[0] = Long.parseLong(split4[1]);
                }
            }
            return jArr;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return jArr;
    }

    /**
     * Recovers from a seamless-stream error by stopping, pausing, dropping every preload stream
     * and reloading the current index. It remembers the hash so that the next "prepared" event can
     * report the recovery. It does nothing while the exit flag is set or no media is current.
     */
    private void replaySeamlessOnError() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314481800458276L).isSupported) {
            return;
        }
        if (!this.ignoreNext && getCurrentMedia() != null) {
            stop();
            pause();
            this.playStreamMap.clear();
            PlayerLogger.logDebug("KGThirdPlayerManager", "rePlaySeamLessWhenError: " + getCurrentMediaKey() + "hash: " + getCurrentHash());
            this.replayHash = getCurrentHash();
            playByIndex(getCurrentIndex());
        }
    }

    /**
     * Seamless player events: 1 is the switch to the next stream, 2 is prepared, 3 is a stream
     * error, 4 is completion, 5 is removal of a preload stream. Event 1 sends the meta-changed
     * action, which playSong skips in seamless mode.
     */
    private void handleSeamlessPlayInfo(@IntRange(from = 0) int i, byte[] bArr) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), bArr, this, 314086663461408L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled && bArr != null) {
            DebugLog.logDebugFormat("KGThirdPlayerManager", "makeSeamlessStream handleSeamlessPlayInfo extra:%s, data:%s", Integer.valueOf(i), new String(bArr));
        }
        if (i == 1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "handleSeamlessPlayInfo switch  start  isPlaying:" + isPlaying());
            }

            // If the switch arrived while paused, start() resumes playback; if the player is
            // already playing, only the tracker's start and buffer timing are updated.
            if (!isPlaying()) {
                start();
            } else {
                ThirdQuaroNexTracker.getInstance().onStart();
                ThirdQuaroNexTracker.getInstance().pendingBufferStartTime = SystemClock.elapsedRealtime();
            }
            dispatchInfo("com.zaltatro.android.music.metachanged");
        } else if (i == 2) {
            // A non-empty replayHash means this "prepared" event follows a replaySeamlessOnError,
            // so a recovery trace is reported and the hash is cleared.
            if (!TextUtils.isEmpty(this.replayHash)) {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_PLAYER_EVENT).setSvar1("Third27OK").setIvar1("" + getNetPlayState()).setIvar2(this.replayHash).setIvar3(getCurrentMediaKey()).setIvar4(getCurrentHash()));
            }
            this.replayHash = null;
            this.mIsDataSourcePrepared = true;
            ThirdQuaroNexTracker.getInstance().onPrepare();
            if (!isSilentMode()) {
                setSilentMode(true);
            }
            ThirdQuaroNexTracker.getInstance().onPlay();
            addSongStatus(1);
            notifyCallbacks(1);
        } else if (i == 4) {
            onCompletion();
        } else {
            String str = null;
            if (i == 3) {
                if (bArr != null) {
                    str = new String(bArr);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("KGThirdPlayerManager", "makeSeamlessStream handleSeamlessPlayInfo error extra:" + i + ", data: " + str);
                }
                long[] parseSeamlessErrorInfo = parseSeamlessErrorInfo(bArr);
                boolean z = false;
                // An error whose stream pointer parses to 0 cannot be matched to a stream and is
                // ignored.
                if (parseSeamlessErrorInfo[0] == 0) {
                    return;
                }
                PlayStream playStream = this.currentStream;
                // An error on a preloaded stream only marks that stream invalid with a message
                // from its error code, so trySeamlessPlay skips it later. An error on the current
                // stream is reported and sent to the clients as error 10.
                if (playStream == null || parseSeamlessErrorInfo[0] != playStream.getStreamPtr()) {
                    for (PlayStream playStream2 : this.playStreamMap.values()) {
                        if (playStream2 != null && parseSeamlessErrorInfo[0] == playStream2.getStreamPtr()) {
                            if (bArr != null) {
                                PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "handleSeamlessPlayInfo not current data: " + new String(bArr) + ", fileId: " + playStream2.getFileId());
                            }
                            playStream2.setInvalidStreamMsg(getErrorMessage((int) parseSeamlessErrorInfo[1]));
                            break;
                        }
                    }
                } else {
                    if (bArr != null) {
                        PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "handleSeamlessPlayInfo current data: " + new String(bArr) + ", fileId: " + this.preparedStream.getFileId());
                    }
                    reportTraceError(this.preparedMedia, 21, i);
                    PlayErrorInfo playErrorInfo = new PlayErrorInfo();
                    playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_mediaplayer_error));
                    playErrorInfo.setErrorCode(29);
                    reportError(playErrorInfo, 29, i);
                    this.currentStream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_net_music_download_timeout));
                    onPlayError(10, this.currentStream.getInvalidStreamMsg());
                    z = true;
                }
                EasyTraceReporter.reportDeferred(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_PLAYER_EVENT).setSvar1("ThirdError").setIvar2(z ? getCurrentMediaKey() : "").setIvar3("" + parseSeamlessErrorInfo[1]).setIvar4(str));
            } else if (i == 5) {
                if (bArr != null) {
                    DebugLog.logErrorPair("KGThirdPlayerManager", "handleSeamlessPlayInfo removeSeamlessPreloadStream: " + new String(bArr));
                }
                long[] parseSeamlessErrorInfo2 = parseSeamlessErrorInfo(bArr);
                Iterator<PlayStream> it = this.playStreamMap.values().iterator();
                while (it.hasNext()) {
                    PlayStream playStream3 = it.next();
                    if (playStream3 != null && parseSeamlessErrorInfo2[0] == playStream3.getStreamPtr()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "handleSeamlessPlayInfo removeSeamlessPreloadStream index: " + playStream3.getIndex() + ", getStreamPtr: " + playStream3.getStreamPtr());
                        }
                        // The matching stream's download is handed to FileManagerFacade.copyFile
                        // under its queue tag before it leaves the map. The method returns after
                        // the first match.
                        FileManagerFacade.copyFile(playStream3.getFileKey(), "SeamlessPlayQueue-" + playStream3.getIndex());
                        it.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Static accessors through which the task in playSong and the InstructionHandler read and set
     * this manager's fields.
     */
    static long getRealEndMs(KGThirdPlayerManager manager) {
        return manager.realEndMs;
    }

    static long getRealStartMs(KGThirdPlayerManager manager) {
        return manager.realStartMs;
    }

    static int getPlayStateCode(KGThirdPlayerManager manager) {
        return manager.playStateCode;
    }

    static long getLastPlayStartMillis(KGThirdPlayerManager manager) {
        return manager.lastPlayStartMillis;
    }

    static long getLimitDurationMs(KGThirdPlayerManager manager) {
        return manager.limitDurationMs;
    }

    static void setBizInfoType(KGThirdPlayerManager manager, int type) {
        manager.bizInfoType = type;
    }

    static void setLongPressActive(KGThirdPlayerManager manager, boolean active) {
        manager.isLongPressActive = active;
    }

    static void setLogBuffer(KGThirdPlayerManager manager, StringBuffer buffer) {
        manager.logBuffer = buffer;
    }

    static boolean canListenPart(KGThirdPlayerManager manager, KGTalleRel wrapper) {
        return manager.checkCanListenPart(wrapper);
    }

    /** The play biz type (mPlayBizType in the play log), as setBizInfoType sets it. */
    static int getSessionId(KGThirdPlayerManager manager) {
        return manager.bizInfoType;
    }

    static boolean isControlLocked(KGThirdPlayerManager manager) {
        return manager.controlLocked;
    }

    /** The play type (bizInfoType, as setUserSelPlayType stores it). */
    static int getPlayMode(KGThirdPlayerManager manager) {
        return manager.bizInfoType;
    }

    static void setPlayType(KGThirdPlayerManager manager, int type) {
        manager.bizInfoType = type;
    }

    /** Set when loadDataSource hands a song to playMedia; logged as "sp" in the play log. */
    private boolean seamlessPending;

    static void setSeamlessPending(KGThirdPlayerManager manager, boolean pending) {
        manager.seamlessPending = pending;
    }

    static boolean getSeamlessStatus(KGThirdPlayerManager manager) {
        return manager.seamlessPending;
    }

    /** Pre-cache is off unless the pre-cache switch config turned it on (PreCacheConfig.preCacheOpen). */
    private boolean isPreCacheDisabled() {
        return !PreCacheConfig.preCacheOpen;
    }

    // ---- merged from KGThirdPlayerManager.3.java ----

    private long currentMixId;

    /**
     * Plays one song; InstructionHandler instruction 2 calls it. In seamless mode it first tries
     * to switch to a preloaded stream. Otherwise it resets the player, marks the song as playing,
     * and hands the vetting, the range calculation and playMedia to a TaskExecutor thread,
     * appending timings to a play log.
     */
    private void playSong(final KGTalleRel wrapper, final boolean autoPlay,
                          final long startMs, final long endMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, Boolean.valueOf(autoPlay), Long.valueOf(startMs), Long.valueOf(endMs), this, 314142498036773L).isSupported) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        // Stops here when isClimaxInvalid blocks the song's mix id.
        if (isClimaxInvalid(wrapper.getMixId())) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.startTiming("KGThirdPlayerManager_playTime");
            DebugLog.logDebugPair("KGThirdPlayerManager", "ThirdPlay start...");
        }
        if (this.preparedMedia != null) {
            // Stored before setPlayingMedia replaces the prepared media, so "stopped" reports can
            // still name the previous song.
            this.currentMixId = preparedMedia.getMixId();
        }
        if (isPlaySeamless()) {
            if (trySeamlessPlay(wrapper)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGThirdPlayerManager", "tryPlaySeemLess success: " + wrapper.getSongDisplayName());
                }
                // A seamless switch only updates the playing media and starts the lyric download;
                // the player keeps its stream and nothing is reloaded.
                super.setPlayingMedia(wrapper, autoPlay, startMs);
                ClimaxLyricAutoDownloadManager.getInstance().autoDownload(wrapper);
                return;
            }
            // A failed switch resets the player only when no preload streams exist; otherwise the
            // player is left running so the streams stay registered.
            if (playStreamMap.size() < 1) {
                stop();
                reset();
            }
        } else {
            stop();
            reset();
        }
        super.setPlayingMedia(wrapper, autoPlay, startMs);
        if (this.preparedMedia != null) {
            if (!this.isSilentMode()) {
                setSilentMode(true);
            }
        }

        lastPlayStartMillis = System.currentTimeMillis();
        logBuffer = null;
        // The play log is built only when PlayerCoreDataModel has an instance. It starts with
        // currentPath, or "KGThirdPlayer" when there is none, followed by "-".
        final StringBuffer playLog = PlayerCoreDataModel.getInstance() != null ? new StringBuffer(currentPath != null ? currentPath : "KGThirdPlayer") : null;
        if (playLog != null) {
            playLog.append("-");
        }
        // Encodes the segment's roll flags as decimal digits: pre-roll adds 1, post-roll 10,
        // mid-roll 100. For example pre-roll plus mid-roll gives 101, and no segment info gives
        // -1.
        int preRoll = preparedMedia != null && preparedMedia.getSegmentInfo() != null ?
                (preparedMedia.getSegmentInfo().isPreRoll() ? 1 : 0) +
                        (preparedMedia.getSegmentInfo().isPostRoll() ? 1 : 0) * 10 +
                        (preparedMedia.getSegmentInfo().isMidRoll() ? 1 : 0) * 100
                : -1;
        if (playLog != null) {
            playLog.append("cs:" + preRoll + "#");
        }
        // The data source is resolved and played off the calling thread
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.startTiming("KGThirdPlayerManager_loadDataSource");
                    }
                    long startTime = System.currentTimeMillis();
                    if (playLog != null) {
                        // t0 is the delay between playSong starting and this task actually
                        // running.
                        playLog.append("t0:" + (startTime - getLastPlayStartMillis(KGThirdPlayerManager.this)) + "#");
                    }
                    wrapper.setListenPartPlayFlag(false);

                    resetPlayerFadeInAndOut();

                    long musicStartMs = startMs;
                    long musicEndMs = 0;
                    String climaxInfoText = "";

                    // A user without the music package cannot play a basic-fee song, which makes
                    // it a no-privilege song.
                    boolean isLongPressMode = ClimaxSelectSongManager2.getInstance().isLongPressMode();
                    boolean isNoPrivilege = MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam()) && !UserSession.hasMusicPackage();

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugFormat("KGThirdPlayerManager", "isLongPressMode:%s, isNoPrivilege:%s, isPlayCaltaBex:%s, isTryPlayCaltaBex:%s",
                                isLongPressMode, isNoPrivilege, wrapper.isCaltaBex(), wrapper.shouldReport);
                    }
                    // Songs not coming from the cloud drive, under play type 1 or 4 or without
                    // privilege, are vetted: unpublished songs, no-source songs and paid songs end
                    // with a toast. A song that fails the listen-part check tries the cloud drive
                    // once before its toast.
                    if (!wrapper.isCaltaBex() &&
                            (getSessionId(KGThirdPlayerManager.this) == 1 || getSessionId(KGThirdPlayerManager.this) == 4 || isNoPrivilege)) {
                        long checkStart = System.currentTimeMillis();
                        if (wrapper.getMusic() != null && wrapper.getMusic().isPrePublish()) {
                            PlayerLogger.logSimple("KGThirdPlayerManager", wrapper.getSongDisplayName() + "-预发布歌曲");
                            ToastHelper.showToast("未发布歌曲不支持试听");
                            return;
                        }

                        if (wrapper.getMusic() != null && wrapper.getMusic().getRecommendType() >= 0) {
                            PlayerLogger.logSimple("KGThirdPlayerManager", wrapper.getSongDisplayName() + "-无音源歌曲,recType: " + wrapper.getMusic().getRecommendType());
                            ToastHelper.showToast("无音源歌曲不支持试听");
                            return;
                        }
                        if (wrapper.getPlayChargeStatus() > 0) {
                            PlayerLogger.logSimple("KGThirdPlayerManager", wrapper.getSongDisplayName() + "-chargeStatus付费歌曲不能试听");
                            ToastHelper.showToast("付费歌曲不支持试听");
                            return;
                        }
                        if (!canListenPart(KGThirdPlayerManager.this, wrapper)) {
                            if (tryPlayCloudMusic(false)) {
                                return;
                            } else {
                                PlayerLogger.logAuto("KGThirdPlayerManager", "付费歌曲不支持试听，尝试播放云盘歌曲失败：" + wrapper.getSongDisplayName());
                                ToastHelper.showToast("付费歌曲不支持试听");
                                return;
                            }
                        }

                        if (playLog != null) {
                            playLog.append("t1:" + (System.currentTimeMillis() - checkStart) + "#");
                        }
                    }

                    // Play types 5, 6 and 7 are the whole-play types.
                    boolean isPlayTotal = getSessionId(KGThirdPlayerManager.this) == 7 ||
                            getSessionId(KGThirdPlayerManager.this) == 5 ||
                            getSessionId(KGThirdPlayerManager.this) == 6;

                    if (isLongPressMode) {
                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.startTiming("KGThirdPlayerManager_getLongPressAudioClimax");
                        }
                        final long t1 = System.currentTimeMillis();
                        final AudioClimaxExtraInfo audioClimaxExtraInfo = wrapper.getClimaxInfo() == null ?
                                ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(wrapper) :
                                wrapper.getClimaxInfo();

                        if (audioClimaxExtraInfo != null) {
                            wrapper.cancelUserSelQuality();
                            // Long-press mode plays at most 30 s of the climax. For example a
                            // sample start of 60,000 with an end time of 120,000 plays 60,000 to
                            // 90,000, and an end time of 75,000 ends at 75,000.
                            musicStartMs = audioClimaxExtraInfo.getSampleStart();
                            musicEndMs = Math.min(audioClimaxExtraInfo.getEndTime(), audioClimaxExtraInfo.getSampleStart() + 30 * 1000);
                            climaxInfoText = audioClimaxExtraInfo.toString();
                        }

                        if (playLog != null) {
                            playLog.append("t2:" + (System.currentTimeMillis() - t1) + "#");
                        }

                        if (DebugLog.anyLogEnabled) {
                            PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_getLongPressAudioClimax");
                        }
                    } else if (getSessionId(KGThirdPlayerManager.this) == 8
                            && wrapper.isUserSelQualityFlag()
                            && wrapper.getUserSelQuality() != null
                            && AudioQuality.isValidType(wrapper.getUserSelQuality().getType())) {
                        // Type 8 with a valid user-selected quality starts at the cached note
                        // start for that quality.
                        musicStartMs = MagicNoteStartCache.getInstance().getNoteStartTime(wrapper, wrapper.getUserSelQuality().getType(), 3);
                    }

                    // An audiobook resumes from its last recorded position when one exists, and
                    // its starting position is recorded either way.
                    if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                        //听书处理
                        long lastPosition = AudiobookListenRecorder.getStartPosition(wrapper);
                        if (lastPosition > 0)
                            musicStartMs = lastPosition;
                        ThirdPlayerLBookRecord.getInstance().setInitAudioStartMs(wrapper, musicStartMs);
                    }

                    // Locked control with a whole-play type and privilege plays standard quality
                    // for the type's segment length. Type 7 plays 0 to 0, the whole song.
                    // Otherwise the end is capped at getDuration: type 5 at start 200,000 in a
                    // 230,000 ms song gives 260,000, capped to 230,000.
                    if (isControlLocked(KGThirdPlayerManager.this) && isPlayTotal && !isNoPrivilege) {
                        wrapper.setUserSelQuality(wrapper.getHashValue2(), AudioQuality.QUALITY_STANDARD);
                        musicEndMs = musicStartMs + resolveSegmentDurationMs(getSessionId(KGThirdPlayerManager.this));
                        if (getSessionId(KGThirdPlayerManager.this) == 7) {
                            musicStartMs = 0;
                            musicEndMs = 0;
                        } else {
                            if (musicEndMs > getDuration()) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair("KGThirdPlayerManager", "loadDataSource musicEndMs > musicDuration");
                                }
                                musicEndMs = getDuration();
                            }
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "loadDataSource songRoamMode play QUALITY_STANDARD...musicEndMs: " + musicEndMs);
                        }
                    }

                    //长按时，针对长按时间段播放
                    if (isLongPressMode) {
                        AudioSegmentInfo segmentInfo = wrapper.getSegmentInfo();
                        if (segmentInfo == null) {
                            segmentInfo = new AudioSegmentInfo(musicStartMs, musicEndMs);
                            segmentInfo.setMidRoll(true);
                            wrapper.setSegmentInfo(segmentInfo);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("KGThirdPlayerManager", "loadDataSource new AudioSegmentInfo()...");
                            }
                        } else {
                            segmentInfo.setMidRoll(true);
                            segmentInfo.setStartTime(musicStartMs);
                            segmentInfo.setEndTime(musicEndMs);
                        }
                        // Long-press mode lowers the play type by one for this song, for example
                        // type 5 becomes 4.
                        setPlayType(KGThirdPlayerManager.this, getPlayMode(KGThirdPlayerManager.this) - 1);
                    }

                    wrapper.forceMakeKGFile(false);

                    if (TrackerInfo.configInnerFileTrackerInfo(wrapper)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 configInnerFileTrackerInfo: " + wrapper.getSongDisplayName());
                        }
                        // The tracker-info checks adjust the file before the range is fixed: a
                        // free-listen configuration prepares the file for play, and a cleared
                        // configuration resets its quality.
                        wrapper.prepareFileForPlay(true);
                    }

                    if (TrackerInfo.clearInnerFileTrackerInfo(wrapper)) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 clearInnerFileTrackerInfo: " + wrapper.getSongDisplayName());
                        }
                        wrapper.resetFileForQuality(true);
                    }

                    // Byte-based seeking is allowed outside long-press mode, or in it for
                    // privileged whole-play types, but never for a listen-part play.
                    if (kgPlayer instanceof DualPlayer) {
                        ((DualPlayer) kgPlayer).setCanUseSeekByte((!isLongPressMode || (isPlayTotal && !isNoPrivilege)) && !wrapper.isListenPartPlayFlag());
                    }

                    // Uses up any loadDataSourceWithRange override; the range logged and passed to
                    // playMedia is read back through getRealStartMs and getRealEndMs.
                    adjustRealPlayRange(musicStartMs, musicEndMs);

                    PlayerLogger.logSimple("KGThirdPlayerManager", "realLoadDataSource:" + wrapper.getSongDisplayName() +
                            ",quality:" + wrapper.getFileQuality() + ",playRange:" + getRealStartMs(KGThirdPlayerManager.this) + "/" + getRealEndMs(KGThirdPlayerManager.this) +
                            ",isLongPressMode:" + isLongPressMode +
                            ",mPlayBizType:" + getSessionId(KGThirdPlayerManager.this) + ",isPlayCaltaBex:" + wrapper.isCaltaBex() + ",isPlayTotal:" + isPlayTotal +
                            ",mUserSelPlayTime:" + getLimitDurationMs(KGThirdPlayerManager.this) + ",listenPart:" + wrapper.isListenPartPlayFlag() + ",src:" + wrapper.getSource() +
                            ",mixid:" + wrapper.getMixId() + ",chargeStatus:" + wrapper.getPlayChargeStatus() + ",hash:" + wrapper.getHashValue2() +
                            ",fileHash:" + wrapper.getKgFile().getFileHash() + ",climaxExtraInfo: " + climaxInfoText +
                            ",classId:" + wrapper.getKgFile().getClassId() +
                            ",qualityMap:" + (wrapper.getMusic() != null ? wrapper.getMusic().getQualityMap() : "null") +
                            ",hashOffset:" + wrapper.getHashOffset() +
                            ",obleVel:" + wrapper.getListenPartInfo() + ",trackerInfo:" + wrapper.getTrackerInfo() + ",transParam:" + wrapper.getMusicTransParam() +
                            ",vipType:" + CommonEnvManager.getVipTypeLocal());

                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logDebug("KGThirdPlayerManager", "loadDataSource:" + wrapper.getSongDisplayName());
                    }

                    // Marks the song handed to playMedia; the flag is written to the play log as
                    // "sp".
                    setSeamlessPending(KGThirdPlayerManager.this, true);

                    // Outside seamless mode the meta-changed action is sent here; in seamless mode
                    // handleSeamlessPlayInfo sends it when the switch starts.
                    if (!KGThirdPlayerManager.this.isPlaySeamless()) {
                        sendActionBroadcast(KGThirdPlayerManager.this, "com.zaltatro.android.music.metachanged");
                    }

                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.startTiming("KGThirdPlayerManager_playNetMusic");
                    }
                    playMedia(wrapper, autoPlay, getRealStartMs(KGThirdPlayerManager.this), getRealEndMs(KGThirdPlayerManager.this));

                    long cost = System.currentTimeMillis() - startTime;
                    if (playLog != null) {
                        playLog.append("t3:" + cost + "#");
                    }
                    if (playLog != null) {
                        playLog.append("sp:" + getSeamlessStatus(KGThirdPlayerManager.this) + "#");
                    }

                    if (playLog != null) {
                        setPlayBizInfo(getSessionId(KGThirdPlayerManager.this), playLog.toString());
                    }

                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_playNetMusic");
                    }

                    if (DebugLog.anyLogEnabled) {
                        PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_loadDataSource");
                    }

                } catch (Exception e) {
                    // Any exception in the task reaches the clients as error 1 with the
                    // media-player error message.
                    DebugLog.logException("KGThirdPlayerManager", e);

                    showErrorToast(KGThirdPlayerManager.this, 1,
                            getResourceString(R.string.info_play_failure_mediaplayer_error));
                }
                // Stored after the task finishes, whether or not it succeeded, so onPrepared can
                // append the later timings to this song's log.
                setLogBuffer(KGThirdPlayerManager.this, playLog);
            }
        });
        // These run on the calling thread right after the task is queued, not after it finishes.
        ThirdQuaroNexTracker.getInstance().pendingStartTime = 0L;
        ThirdQuaroNexTracker.getInstance().loadDataSource(wrapper);
        ThirdPlayerLBookRecord.getInstance().loadDataSource(wrapper);

    }

    static long segmentDurationOf(KGThirdPlayerManager manager, int type) {
        return manager.resolveSegmentDurationMs(type);
    }

    static void applyRealPlayRange(KGThirdPlayerManager manager, long startMs, long endMs) {
        manager.adjustRealPlayRange(startMs, endMs);
    }

    static void sendActionBroadcast(KGThirdPlayerManager manager, String action) {
        manager.dispatchInfo(action);
    }

    /**
     * Keeps at most maxCachedCountLongPress*4 preload streams registered with a DualPlayer. It
     * drops streams that lie outside the window of maxCachedCountLongPress*2 indexes around the
     * playing index. For example, with the limit at 2, the cap is 8; 11 streams means 3 are
     * removed, and at index 10 those at indexes 6 to 14 are kept. Map order decides which far-away
     * streams are dropped first.
     */
    private void trimSeamlessPreloadStreams() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314494685360167L).isSupported) {
            return;
        }
        KGPlayer kgPlayer = this.kgPlayer;
        if (kgPlayer != null) {
            Map<String, PlayStream> streamMap = this.playStreamMap;
            if (streamMap != null && kgPlayer instanceof DualPlayer) {
                int needRemoveCount = streamMap.size() - PreCacheConfig.maxCachedCountLongPress * 4;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("KGThirdPlayerManager",
                            "removeSeamlessPreloadStream mPlayStreamMap.size:%d, needRemoveCount：%d",
                            this.playStreamMap.size(), needRemoveCount);
                }
                if (needRemoveCount <= 0) {
                    return;
                }
                Iterator<PlayStream> iterator = this.playStreamMap.values().iterator();
                List<PlayStream> removeList = new ArrayList<>();
                int playingIndex = getCurrentIndex();
                while (iterator.hasNext() && removeList.size() < needRemoveCount) {
                    PlayStream playStream = iterator.next();
                    // streams close to the playing index are kept
                    if (playStream.getIndex() >= playingIndex - PreCacheConfig.maxCachedCountLongPress * 2
                            && playStream.getIndex() <= PreCacheConfig.maxCachedCountLongPress * 2 + playingIndex) {
                        continue;
                    }
                    removeList.add(playStream);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGThirdPlayerManager", "do  removeSeamlessPreloadStream..." + removeList.size());
                    for (PlayStream playStream : removeList) {
                        DebugLog.logErrorPair("KGThirdPlayerManager",
                                "removeSeamlessPreloadStream index: " + playStream.getIndex());
                    }
                }
                if (!CollectionUtils.isEmpty(removeList)) {
                    this.kgPlayer.removePreloadStreams(removeList.toArray(new PlayStream[removeList.size()]));
                }
            }
        }
    }

    static void showErrorToast(KGThirdPlayerManager manager, int code, String message) {
        manager.onPlayError(code, message);
    }

    static void requestSeamlessPrepare(KGThirdPlayerManager manager, int startIndex, int endIndex) {
        manager.prepareSeamlessPlay(startIndex, endIndex);
    }

    /**
     * Removes the items from start to end through doRemoveQueueItems, reloading the current song
     * if it is among them.
     */
    private int removeQueueItems(@IntRange(from = 0L) int start, @IntRange(from = 0L) int end) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(start, end, this, 313944929538087L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return doRemoveQueueItems(start, end, true);
    }

    static void startPlaySong(KGThirdPlayerManager manager, KGTalleRel wrapper, boolean autoPlay, long startMs, long endMs) {
        manager.playSong(wrapper, autoPlay, startMs, endMs);
    }

    // Removing the playing item restarts playback from the new current item when replay is set
    private int doRemoveQueueItems(@IntRange(from = 0L) int start, @IntRange(from = 0L) int end, boolean replay) {
        // The whole removal runs under the queue's monitor, so index reads, removals and
        // play-index fixes are not interleaved with other queue changes.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(start, end, replay, this, 313953519473185L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        PlayQueue<KGTalleRel> queue;
        queue = playQueue;
        synchronized (queue) {
            int playIndex = playQueue.getPlayIndex();
            boolean removesCurrent;
            if (start <= playIndex && playIndex <= end) {
                // An inverted range returns 0 only when the play index lies in it; otherwise it
                // falls through and removes nothing.
                if (end < start) {
                    return 0;
                }
                removesCurrent = true;
            } else {
                removesCurrent = false;
            }
            // Indexes are clamped to the queue. For example start -2, end 3 on a 10-item queue
            // removes 0 to 3 and returns 4.
            if (start < 0) {
                start = 0;
            }
            if (end >= getQueueSize()) {
                end = getQueueSize() - 1;
            }
            // Removing from the end down keeps the lower indexes valid while items are taken out.
            for (int index = end; index >= start; index--) {
                playQueue.removeAt(index);
            }
            if (removesCurrent && replay) {
                setSongNewEhc(5);
                if (getQueueSize() == 0) {
                    stop();
                } else if (playQueue.getPlayIndex() >= getQueueSize()) {
                    playQueue.setPlayIndex(0);
                }
                boolean playing = isPlaying();
                stop();
                KGTalleRel currentMedia = getCurrentMedia();
                if (currentMedia != null) {
                    setSongNewEhc(5);
                    loadSong(currentMedia, playing);
                } else {
                    // With no current media after the removal, an exception report is filed
                    // instead of a reload.
                    ERM.getInstance().report(11600063, 117);
                }
            }
            return end - start + 1;
        }
    }

    /**
     * Appends a (status, now) mark for calculateTime. Marks are added only while a media is
     * prepared; 1 is play, 2 is pause, 3 is stop.
     */
    private void addSongStatus(int status) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(status, this, 314228397384225L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "addSongStatusList status=" + status);
        }
        if (this.preparedMedia != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("KGThirdPlayerManager",
                        "add status: " + status + ", statusString = " + (status == 3 ? "Stop" : status == 2 ? "Pause" : "Play")
                        + ", time = " + elapsedRealtime + ", currentPlayData.name = " + this.preparedMedia.getSongDisplayName());
            }
            try {
                synchronized (songStatusList) {
                    songStatusList.add(new SongStatus(status, elapsedRealtime));
                }
            } catch (Exception e) {
                DebugLog.printException(e);
            }
        }
    }

    // ---- merged from KGThirdPlayerManager.4.java ----
	private long lastPreSeamlessPlayTime;

	/**
	 * Collects the batches passed to appendTempOpenSongs until the last batch arrives.
	 */
	private ArrayList<KGTalleRel> playList = null;
	

	// 统计播放区间总时长，单段不超过 timeout
	private Bundle calculateTime(List<SongStatus> songStatusList, long timeout) {
		// Walks the marks, with start at the index where the open interval began and end at the
		// index of the last mark in it. Example: PLAY@0, PLAY@2000, STOP@6000 sums one interval of
		// 6000 ms from index 0 to index 2. Each interval is capped at timeout, and a negative one
		// counts as 0.
		SwordProxyResult result;
		if(SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(songStatusList, timeout, this, 314224102416928L)).isSupported){
			return (Bundle) result.result;
		}
		long currentTime = SystemClock.elapsedRealtime();

		int start = 0, end = -1;
		long firstStatusTime = -1;
		long lastStatusTime = 0;
		long pauseTotalTime = 0;
		long totalPlayTime = 0;
		for (SongStatus songstatus : songStatusList) {
			if (songstatus == null) {
				continue;
			}

			// While no interval is open, a PLAY mark opens one and its time becomes the
			// first-status time; any other mark is skipped by moving start past it.
			if (start > end) {
				if (SongStatus.getStatus(songstatus) == 1) {
					end = start + 1;
					if (firstStatusTime < 0 && songStatusList.get(start) != null)
						firstStatusTime = SongStatus.getTimestamp(songStatusList.get(start));
					continue;
				}
				start++;
				continue;
			}
			// A PAUSE or STOP mark closes the open interval, which runs from the mark at start to
			// the mark at end, and the next interval may begin after end.
			if (SongStatus.getStatus(songstatus) == 2 || SongStatus.getStatus(songstatus) == 3) {

				long timePlayed = SongStatus.getTimestamp(songStatusList.get(end)) - SongStatus.getTimestamp(songStatusList.get(start));
				if (timePlayed < 0)
					timePlayed = 0;
				else if (timePlayed > timeout) {
					timePlayed = timeout;
				}
				totalPlayTime += timePlayed;
				start = end + 1;

				lastStatusTime = SongStatus.getTimestamp(songStatusList.get(end));
				continue;
			}
			// A PLAY mark inside an open interval only moves end forward.
			end++;
		}
		
		// With no PLAY mark, the first-status time falls back to now.
		if (firstStatusTime < 0) {
			firstStatusTime = currentTime;
		}
		if (lastStatusTime >= 0) {
			currentTime = lastStatusTime;
		}

		// Paused time is the span from the first mark to the end time, minus the played time, with
		// 0 as the floor. Example: PLAY@1000, PAUSE@5000 gives 4000 played and 5000-1000-4000 = 0
		// paused.
		pauseTotalTime = currentTime - firstStatusTime - totalPlayTime < 0 ? 0 : currentTime - firstStatusTime - totalPlayTime;		
		if(DebugLog.anyLogEnabled){
			DebugLog.logInfoWithStack("KGThirdPlayerManager", "calculateTime: playStatusTimes: "+ firstStatusTime + ", " + currentTime +", " + pauseTotalTime + ", " + totalPlayTime);
		}
		Bundle timesBundle = new Bundle();
		timesBundle.putLong("start_time", firstStatusTime);
		timesBundle.putLong("end_time", currentTime);
		timesBundle.putLong("pauseTotalTime", pauseTotalTime);
		timesBundle.putLong("totalPlayTime", totalPlayTime);
		
		return timesBundle;
	}
	
	/**
	 * True only for a song whose file exists and whose source string is "ucenter_bgsong";
	 * isClimaxInvalid never blocks such songs.
	 */
	private boolean isUcenterBgSong(KGTalleRel wrapper) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(wrapper, this, 314421670915110L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		if (wrapper != null && wrapper.getKgFile() != null && wrapper.getSource() != null) {
			return "ucenter_bgsong".equals(wrapper.getSource());

		}
		return false;
	}

	/**
	 * Sends the play report for the song now ending, and only while silent mode is on. Passing
	 * true clears silent mode, so the song is reported once. A completed song is reported as
	 * played to its full duration: a 200,000 ms song that ended with position 0 reports 200,000.
	 * The values go through reportPlayPosition to reportPlayback, where the duration also caps
	 * each play interval.
	 */
	private void sendPlayBi(boolean afterSendSetFalse) {
		SwordProxyResult result;
		if(SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(afterSendSetFalse, this, 314202627579939L)).isSupported){
			return;
		}
		if(DebugLog.anyLogEnabled){
			DebugLog.logDebugPair("KGThirdPlayerManager", "sendPlayBi afterSendSetFalse="+afterSendSetFalse+", startSend="+mSilentMode);
		}
		if (isSilentMode()) {
			if (afterSendSetFalse) {
				setSilentMode(false);
			}
			long realPosition = (getCurrentPosition() <= 0 ? 0L : getCurrentPosition());
			long realDuration = getDuration();
			long reportPosition;
			if (completed) {
				reportPosition = realPosition <= 0 ? realDuration : realPosition;
				// Completion is used once: the flag and PlayerFlags.completionFlag are cleared as
				// the full duration is reported.
				PlayerFlags.completionFlag = 0;
				realPosition = realDuration;
			} else {
				reportPosition = realPosition;
			}
			completed = false;
			reportPlayPosition(realPosition, reportPosition, realDuration);
		}
	}

	/**
	 * 检查是否能听的精彩内容  
	 * @param wrapper
	 * @return
	 */
	private boolean checkCanListenPart(KGTalleRel wrapper) {
		// Returns false only when the listen-part check fails for an online song that is not
		// free-listen: no play URL, not local, and not ObleVel. It then routes the failure through
		// onError as its what value. A non-try-mode audiobook, a daily full play or party mode
		// skips the check and sets part-listen type 0.
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(wrapper, this, 314151087971367L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
        if(DebugLog.anyLogEnabled) {
	        DebugLog.logErrorPair("KGThirdPlayerManager", "checkCanListenPart isDailyFullPlay: " + TrackerInfo.isDailyFullPlay(wrapper));
        }

        if((AudiobookPayUtils.isAudiobookWrapper(wrapper)&&!MusicPkgFeeUtilsV3.isFeeTryMode(wrapper.getFeeType())) || TrackerInfo.isDailyFullPlay(wrapper) || isPartyMode()) {
            wrapper.setPartListenType(0);
        } else {
            LorreRelPartUtils.CheckResult2 result2 = LorreRelPartUtils.checkListenPart(wrapper, false);
            ObleVelUtils.updateWrapperFreeType(wrapper);
    	    if(DebugLog.anyLogEnabled){
                DebugLog.logErrorPair("KGThirdPlayerManager", ""+wrapper.getDisplayName()+"---checkCanListenPart result: "+(result2.status == 0));
    	    }
    	    if(result2.status != 0){
    	    	if(TextUtils.isEmpty(wrapper.getPlayUrl()) && !wrapper.isFromLocal()){
					if(DebugLog.anyLogEnabled) {
						DebugLog.logErrorPair("KGThirdPlayerManager", "checkCanListenPart result.status:" + result2.status);
					}
					if(!TrackerInfo.isObleVel(wrapper)){
						// Check status 1 maps to ErrorCode_1029, 4 to ErrorCode_1033, 3 to
						// ErrorCode_1032, 5 to ErrorCode_1034, and any other non-zero status to
						// ErrorCode_1030.
						if (result2.status == 1) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1029.getCode(), 0);
						}else if (result2.status == 4) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1033.getCode(), 0);
						} else if (result2.status == 3) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1032.getCode(), 0);
						} else if (result2.status == 5) {
							onError(TeFsTable.TeFsEntry.ErrorCode_1034.getCode(), 0);
						}else {
							onError(TeFsTable.TeFsEntry.ErrorCode_1030.getCode(), 0);
						}

        	            return false;
					}
				}
	    	}
        }
	    if(DebugLog.anyLogEnabled){
	    	DebugLog.logDebugPair("KGThirdPlayerManager", "checkCanListenPart getTrackerInfo:"+wrapper.getTrackerInfo());
	    }
        return true;
	}
	
	/**
	 * 检查是否可以播放,比如没有网络时，外界进行相应提示
	 * 
	 * @param playCloud
	 * @return
	 */
	private boolean checkCanPlay(boolean playCloud, boolean playLocal, boolean silent) {
		// Runs the checks in order and stops at the first failure: network, region, SD card, free
		// space, offline mode. With silent set nothing is shown. Otherwise the clients get errors
		// 2, 3, 6, 7 or 8; the network failure is also reported as ErrorCode_1005. playLocal skips
		// the SD-card and space checks.
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy3Arg(playCloud, playLocal, silent, this, 314159677906465L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		if (!SystemUtils.isNetworkAvailable(context)) {
			if(!silent) {
				onPlayError(2, getResourceString(R.string.no_network));
				PlayErrorInfo playerrorInfo = new PlayErrorInfo();
				playerrorInfo.setErrorMessage(getResourceString(R.string.comm_no_network));
				playerrorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1005.getCode());
				reportError(playerrorInfo, -100, -100);
			}
			return false;
		}

		// ForbiddenTipsHelper.isRoaming() returning false means the region cannot play, which is
		// error 3.
		if (!ForbiddenTipsHelper.isRoaming()) {
			if (!silent) {
				onPlayError(3, "该地区无法播放");
			}
			return false;
		}
		if (!playLocal && !SystemUtils.hasSdCard()) {
			if(!silent) {
				onPlayError(6, "您已经拨出SD卡, Vemus未音暂时无法使用！");
			}
			return false;
		}


		if (!playLocal && SystemUtils.isStorageFull()) {
			if(!silent) {
				onPlayError(7, getResourceString(R.string.no_enough_space));
			}
			return false;
		}
		if (checkOfflineState(playCloud)){
			if(!silent) {
				onPlayError(8,
						getResourceString(R.string.info_play_failure_net_music_download_timeout));
			}
			return false;
		}
		return true;
	}

	/**
	 * Pre-caching may start only when not exiting, not already in seamless play, with the seamless
	 * preference on and play type 1 or 4. With the preference on, type 1 already makes
	 * isPlaySeamless true, so here type 4 is the case that passes.
	 */
	private boolean canStartSeamless() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 314447440719396L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		if (!ignoreNext && !isPlaySeamless() && PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
			int type = bizInfoType;
			if (type == 1 || type == 4) {
				return true;
			}
		}
		return false;
    }

    /**
     * Stores a range that getPlayTimes later returns.
     */
    private void setTimeRange(long startTime , long endTime) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(startTime, endTime, this, 314395901111328L)).isSupported) {
			return;
		}
		mPositionBuffer[0] = startTime;
    	mPositionBuffer[1] = endTime;
    }

	/**
	 * Returns true to block playback of mixId. It never blocks a user-centre background song, or a
	 * play type above 0 other than 1. It does not block when not exiting and the target mix id is
	 * unset or matches. Examples: type 1, target 42, mixId 43 is blocked; type 1, target 42, mixId
	 * 42 plays.
	 */
	private boolean isClimaxInvalid(long mixId) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(mixId, this, 314417375947813L)).isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		if (isUcenterBgSong(getCurrentMedia())) {
			return false;
		}
		if (bizInfoType > 0 && bizInfoType != 1) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugFormat("KGThirdPlayerManager", "checkPlayClimaxInValid mIsExitPlayer:%s, mNeedPlayMixId:%d, wrapper.getMixId:%d",
					ignoreNext, lastCloudMixId, mixId);
		}
		if (!ignoreNext && (lastCloudMixId <= 0 || lastCloudMixId == mixId)) {
			return false;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("KGThirdPlayerManager", "!!! checkPlayClimaxInValid not play...");
		}
		if (DebugLog.anyLogEnabled && getCurrentMedia() != null) {
			PlayerLogger.logAuto("KGThirdPlayerManager", "checkPlayClimaxInValid true:" + ignoreNext + "-" + lastCloudMixId + "-" + mixId + "--" + getCurrentMedia().getDisplayName());
		}
		return true;
	}

	/**
	 * Returns true when CommonEnvManager's net mode check fails. With playCloud it also broadcasts
	 * the show-offline-dialog action.
	 */
	private boolean checkOfflineState(boolean playCloud) {
		SwordProxyResult result;
		if(SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(playCloud, this, 314189742678048L)).isSupported){
			return ((Boolean) result.result).booleanValue();
		}

		if (!CommonEnvManager.checkNetMode()) {
			if (playCloud) {
				BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.show_offline_dialog"));
			}
			return true;
		}

		return false;
	}

	/**
	 * Holds both this manager's monitor and the list's own monitor, so a clear cannot interleave
	 * with addSongStatus or with reportPlayback's copy.
	 */
	private synchronized void clearStatusTimes() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 314232692351522L)).isSupported) {
			return;
		}
        synchronized (songStatusList) {
		    songStatusList.clear();
        }
	}
	
	/**
	 * Hands every preload stream's download to FileManagerFacade.copyFile under its queue tag and
	 * empties the map. It also clears all file jobs when the "3RReleaseBand" config allows it.
	 * stopAndReleaseStreams runs it off the calling thread.
	 */
	private void stopAllDownload() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 314541930001442L)).isSupported) {
			return;
		}
		Collection<PlayStream> streamMapList = playStreamMap.values();
		for (PlayStream stream : streamMapList) {
			if(DebugLog.anyLogEnabled){
			    DebugLog.logDebugPair("KGThirdPlayerManager", "stopAllDownLoad  index: " +stream.getIndex());
			}
			FileManagerFacade.copyFile(stream.getFileKey(), "SeamlessPlayQueue-" + stream.getIndex());
		}
		playStreamMap.clear();

		if (PlayConfigUtil.instance.isSafeAllowed("3RReleaseBand")) {
			FileManagerFacade.clearAllJobs();
		}
		
	}

	/**
	 * Key of the form formatKey(music hash, "", quality) + "-" + index; reports use index 0 for
	 * the main stream.
	 */
	private String getStreamKey(KGTalleRel wrapper, int index) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy2Arg(wrapper, index, this, 314245577253413L)).isSupported) {
			return (String) result.result;
		}
		return KeyFormatter.formatKey(wrapper.getMusicHash(),"",wrapper.getSongQuality()) + "-" + index;
	}

	/**
	 * Stops at once on the caller's thread. The download clean-up is queued only when preload
	 * streams exist.
	 */
	private void stopAndReleaseStreams() {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy0Arg(this, 313962109407779L)).isSupported) {
			return;
		}

		stop();
		if (playStreamMap == null || playStreamMap.size() < 1) {
			return;
		}
		TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                stopAllDownload();
            }
        });
	}

	/**
	 * Fills the song's file with cloud-drive details before a cloud play. It looks the details up
	 * by file hash for cloud music and by the song's own record otherwise, and falls back to a
	 * query by audio id, mix id and song hash. When details are found the file source becomes
	 * "20". When none are found, a file still marked "20" goes back to "1".
	 */
	private void makeInfoForCloudMusic(KGTalleRel wrapper) {
		SwordProxyResult result;
		if (SwordSwitches.switches4 != null && (result = SwordProxy.proxy1Arg(wrapper, this, 314168267841059L)).isSupported) {
			return;
		}
		CaltaBexInfo cloudInfo;
		if (wrapper.isCloudMusic()) {
			cloudInfo = CaltaBexClient.fetchCloudInfoByHash(wrapper.getKgFile().getHashValue());
		} else {
			cloudInfo = wrapper.getMusic().getCaltaBexInfo();
		}
		if (cloudInfo == null) {
			cloudInfo = CaltaBexClient.fetchCloudInfo(new CaltaBexQueryParamsEntity(wrapper.getAudioId(),
					wrapper.getMixId(), wrapper.getSongHash()));
		}
		if (cloudInfo != null) {
			// 20: 云盘歌曲
			wrapper.getKgFile().setFileSource("20");
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("KGThirdPlayerManager", wrapper.getTrackName()
						+ "-播放云盘歌曲：填充云盘歌曲信息  CaltaBexFileId :"
						+ cloudInfo.getCloudFileId() + "  云盘音质：" + cloudInfo.getQuality());
			}
			wrapper.getKgFile().setExtName(cloudInfo.getExtName());
			wrapper.getKgFile().setFileSize(cloudInfo.getFileSize());
			wrapper.getKgFile().setQuality(cloudInfo.getQuality());
			wrapper.getKgFile().setFileHash(cloudInfo.getFileHash());
			wrapper.getKgFile().setBitrate(cloudInfo.getBitrate());
			wrapper.getKgFile().setDuration(cloudInfo.getDuration());
			// 文件名去掉扩展名
			if (cloudInfo.getFileName().endsWith(cloudInfo.getExtName())) {
				// The extension is dropped from the name: "song.mp3" with extension "mp3" becomes
				// "song".
				String fileName = cloudInfo.getFileName().replace("." + cloudInfo.getExtName(), "");
				wrapper.getKgFile().setFileName(fileName);
			} else {
				wrapper.getKgFile().setFileName(cloudInfo.getFileName());
			}
		} else if ("20".equals(wrapper.getKgFile().getFileSource())) {
			wrapper.getKgFile().setFileSource("1");
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logDebugPair("KGThirdPlayerManager", "makeInfoForCloudMusic  getInnerKGfile: " + wrapper.getKgFile().toString());
		}
	}

	/**
	 * 为槽位的歌曲构造无缝播放流
	 * @param index 槽位
	 * @param wrapper 歌曲实例
	 */
	private void makeSeamlessPlayStream(@IntRange(from = 0) final int index, final KGTalleRel wrapper) {
		// Builds and registers one preload stream for a queue slot. Failures are stored as
		// placeholder streams carrying a message, so that trySeamlessPlay can skip them later
		// without retrying.
		SwordProxyResult proxyResult;
		if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy2Arg(index, wrapper, this, 314477505490979L)).isSupported) {
			return;
		}
		if (wrapper != null && wrapper.getMusicHash() != null) {
			PlayStream streamCliam = playStreamMap.get(wrapper.getMusicHash());
			// An existing entry is kept unless its message is the download-timeout message; such
			// entries are built again.
			if (streamCliam != null && !TextUtils.equals(streamCliam.getInvalidStreamMsg(),getResourceString(R.string.info_play_failure_net_music_download_timeout))) {
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("KGThirdPlayerManager", "makeSeamlessPlayStream already exit return...");
				}
				return;
			}

			PlayStream stream = new PlayStream();
			stream.setIndex(index);
			//免费试听模式
			boolean isOfflineFeeUserTryMode = MusicPkgFeeUtilsV3.isFeeTryMode(wrapper.getFeeType())
					&&!CommonEnvManager.isUnicomSomething();
			// Type 1, or try mode for a non-Unicom user, vets songs that are not downloaded; an
			// unpublished, no-source or paid song gets a placeholder instead of a stream.
			if ((bizInfoType == 1 || isOfflineFeeUserTryMode) && !wrapper.isDownloaded()) {
				if (wrapper.getMusic() != null && wrapper.getMusic().isPrePublish()) {
					if (DebugLog.anyLogEnabled) {
						PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getDisplayName() + "-makeSeamlessPlayStream 未发布歌曲");
					}
					stream.setInvalidStreamMsg("未发布歌曲不支持试听");
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				} else if (wrapper.getMusic() != null && wrapper.getMusic().getRecommendType() >= 0) {
					if (DebugLog.anyLogEnabled) {
						PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getDisplayName() + "-makeSeamlessPlayStream 无音源歌曲,recType: " + wrapper.getMusic().getRecommendType());
					}
					stream.setInvalidStreamMsg("无音源歌曲不支持试听");
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				} else if (wrapper.getChargeStatus()>0) {
					if (DebugLog.anyLogEnabled) {
						PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getDisplayName() + "-makeSeamlessPlayStream chargeStatus付费歌曲不能试听");
					}
					stream.setInvalidStreamMsg("付费歌曲不能试听");
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				}
			}

			AudioClimaxExtraInfo extraInfo =  (wrapper.getClimaxExtraInfo() == null ?
					ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(wrapper) : wrapper.getClimaxExtraInfo());
			long mClimaxStartTime = 0;
			long mClimaxEndTime = 0;
			if (extraInfo != null) {
				wrapper.enableClimax();
				// 最多播放 30 秒
				mClimaxStartTime = extraInfo.getStartTime();
				// Climax range capped at 30 s: start 40,000 with end 100,000 gives 40,000 to
				// 70,000.
				mClimaxEndTime = Math.min(extraInfo.getEndTime(), extraInfo.getStartTime() + 30000L);
			}
			wrapper.setSeamlessPrepared(false);
			if (TrackerInfo.shouldClearTrackerInfo(wrapper)) {
				if(DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 makeSeamlessPlayStream clearInnerFileTrackerInfo: " + wrapper.getDisplayName());
				}
				wrapper.clearInnerFileTrackerInfo(true);
			}
			if (TrackerInfo.isObleVel(wrapper)) {
				if(DebugLog.anyLogEnabled) {
					DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 makeSeamlessPlayStream configInnerFileTrackerInfo: " + wrapper.getDisplayName());
				}
				wrapper.configInnerFileTrackerInfo(true);
			}
			// DSD files get the broken-file message and are not preloaded.
			if (wrapper.getKgFile() != null && SystemUtils.isDsdFile(wrapper.getFilePath(), wrapper.getKgFile().getMimeType())) {
				PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "makeSeamlessPlayStream fail is DSD file: " + wrapper.getTrackName());
				stream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_filebroken_error));
				playStreamMap.put(wrapper.getMusicHash(), stream);
				return;
			}
			if (DebugLog.anyLogEnabled && wrapper.getKgFile() != null) {
				DebugLog.logErrorPair("KGThirdPlayerManager", "makeSeamlessPlayStream getInnerKGFile:\n "
						+ wrapper.getKgFile().toString());
			}

			if (DebugLog.anyLogEnabled) {
				PlayerLogger.logSimple("KGThirdPlayerManager", "makeSeamlessPlayStream" + ":" + wrapper.getDisplayName() + ",fileHash=" + wrapper.getFileHash() + ",songQuality:" + wrapper.getSongQuality());
			}
			FileHolder fileHolder = FileHolderFactory.createHolder("ThirdPlayer");
			fileHolder.setInitiator(wrapper.getInitiator());
			wrapper.getKgFile().setNetPlay(true);
			wrapper.getKgFile().setAllowCache(false);
			// The queue tag ties this download to the slot, so stopAllDownload and the remove
			// event can find it by "SeamlessPlayQueue-" plus the index.
			wrapper.getKgFile().setTag("SeamlessPlayQueue-" + index);

			StreamUrlInfo result = LocalStreamFactory.makeFileStream(wrapper.getKgFile(), fileHolder);
			// 首次构造失败时等待 1 秒后重试一次
			if (result == null || !result.isValid()) {
				// One retry after a second; a second failure stores a timeout placeholder, which a
				// later call will build again.
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					DebugLog.reportException(e);
				}
				result = LocalStreamFactory.makeFileStream(wrapper.getKgFile(), fileHolder);
				if (result == null || !result.isValid()) {
					PlayerLogger.logPlayerEvent("KGThirdPlayerManager", wrapper.getTrackName() + "-makeSeamlessPlayStream result.isNotValid path: " + (result == null ? null : result.getPath()));
					stream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_net_music_download_timeout));
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				}
			}
			if (!result.isLocal()) {
				// A stream that is not local also needs the silent checkCanPlay; if that fails,
				// the stream becomes a timeout placeholder.
				if (!checkCanPlay(false, false, true)) {
					PlayerLogger.logPlayerEvent("KGThirdPlayerManager", index + "-makeSeamlessPlayStream return: " + wrapper.getDisplayName());
					stream.setInvalidStreamMsg(getResourceString(R.string.info_play_failure_net_music_download_timeout));
					playStreamMap.put(wrapper.getMusicHash(), stream);
					return;
				}
			}
			long streamBase = 0;
			if (result.isValid()) {
				streamBase = result.getStreamBase();
				stream.setStreamPtr(streamBase);
				stream.setFileId(wrapper.getFileId());
				stream.setFileKey(wrapper.getFileKey());
				stream.setStartMs(mClimaxStartTime);
				stream.setEndMs(mClimaxEndTime);
				// The stream is registered with the player before the map, with the climax range
				// as its start and end.
				kgPlayer.addPreloadStream(stream);
				playStreamMap.put(wrapper.getMusicHash(), stream);
				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("KGThirdPlayerManager", "makeSeamlessPlayStream mPlayStreamMap.put [" + index + "] streamBase:" + streamBase + ",startMs=" + mClimaxStartTime + ",endMs=" + mClimaxEndTime + ",getFileKey:" + stream.getFileKey());
				}
			}
			return;
		}
		if (DebugLog.anyLogEnabled) {
			DebugLog.logErrorPair("KGThirdPlayerManager", "makeSeamlessPlayStream null return...");
		}
	}

    // ---- merged from KGThirdPlayerManager.5.java ----

  private void playWithReport(KGTalleRel song, long position, long duration, long bufPosition, int seekPoints) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(song, Long.valueOf(position), Long.valueOf(duration), Long.valueOf(bufPosition), Integer.valueOf(seekPoints), this, 314211217514533L).isSupported) {
      return;
    }
    // Sends the play report for a song. Nothing is reported when the song is null or the trace
    // reporter is disabled.
    if (song == null || !EasyTraceReporter.isEnabled()) {
      return;
    }

    // The key built here becomes the record's source.
    String code = getStreamKey(song, seekPoints);
    // Buffer-end is reported only for the main stream (seekPoints 0). The extra code is attached
    // only while PlayerFlags.apmMode is 1.
    if (seekPoints == 0) {
      if (PlayerFlags.apmMode == 1) {
        ThirdQuaroNexTracker.getInstance().reportBufferEnd(preparedMedia, true, ApmDataEnum.THIRD_PLAYER_PLAY, true, "400001",
                mSourceType);
      } else {
        ThirdQuaroNexTracker.getInstance().reportBufferEnd(preparedMedia, true, ApmDataEnum.THIRD_PLAYER_PLAY, true, "", mSourceType);
      }
    }

    // Passed on with end type -1, which lets reportPlayback skip the report when nothing was
    // played.
    reportPlayback(song, code, position, duration, bufPosition, -1, seekPoints);
  }


  private void updateCacheProgress(KGFile file) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(file, this, 314185447710247L).isSupported) {
      return;
    }
    // Updates progress only for the file that cacheProgress tracks, and only once some of it has
    // downloaded.
    if (file != null && cacheProgress != null && cacheProgress.getFileId() > 0L && cacheProgress.getFileId() == file.getFileId()) {
      KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfo(file.getFileId());
      long cachedSize = (info != null) ? info.getDownloadSize() : 0L;
      if (cachedSize > 0L) {
        // Percent downloaded: 3,000,000 of 6,000,000 bytes gives 50, and a file size of 0 gives 0.
        cacheProgress.setBufferPercent((file.getFileSize() == 0L) ? 0 :
                (int) (cachedSize * 100L / file.getFileSize()));
      }
    }
  }

  /**
   * Sends a playback trace whose end type encodes the error as whatError*1000+extra, so (19, 123)
   * becomes 19123. The current position serves as both start and end, and the duration as the
   * current time.
   */
  private void reportTraceError(KGTalleRel music, int whatError, int extra) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(music, Integer.valueOf(whatError), Integer.valueOf(extra), this, 314215512481830L).isSupported) {
      return;
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGThirdPlayerManager", "traceError-" + whatError + ", " + extra + ", song:\n" + ((music == null) ? null : music.toJson()));
    }

    if (music == null) {
      return;
    }

    if (EasyTraceReporter.isAllowed(true)) {
      String code = getStreamKey(music, 0);
      long position = getCurrentPosition();
      reportPlayback(music, code, position, position, getDuration(), whatError * 1000 + extra, 0);
    }
  }

  /**
   * 通知callback上报callback
   */


  void notifyCallbacks(int callbackMsg) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callbackMsg, this, 314121023200288L).isSupported) {
      return;
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGThirdPlayerManager", preparedMedia.getTrackName() + "---notifyCallback: " + callbackMsg);
    }

    // Prunes the map before dispatching: entries that are null, report isPlaying() false or throw
    // DeadObjectException are removed through the iterator. Any other exception stops the pruning,
    // but the dispatch below still runs.
    Iterator<String> iterator = this.callbacks.keySet().iterator();

    try {
      while (iterator.hasNext()) {
        String cName = iterator.next();
        IThirdPlayerCallback callback = this.callbacks.get(cName);
        boolean ca = (callback == null);
        if (!ca) {
          try {
            if (!callback.isPlaying()) {
              iterator.remove();
            }
          } catch (DeadObjectException e) {
            iterator.remove();
          }
        } else {
          iterator.remove();
        }
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
      DebugLog.logException("KGThirdPlayerManager", e);
    }

    try {
      long mixId = getCurrentMixId();
      // Message to callback: 5 notifyPrepared, 6 notifyPaused, 7 notifyResumed, 1 notifyCompleted,
      // 3 notifyStopped, 2 notifySeekComplete, 4 notifyProgress; other values send nothing. A
      // RemoteException ends the dispatch.
      switch (callbackMsg) {
        case 5:
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifyPrepared(mixId);
          }
          break;

        case 6:
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifyPaused(mixId);
          }
          break;
        case 7:
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifyResumed(mixId);
          }
          break;

        case 1:
          if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("KGThirdPlayerManager_playTime");
            DebugLog.logDebugPair("KGThirdPlayerManager", "ThirdPlay start play success!");
          }
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifyCompleted(mixId);
          }
          break;

        case 3:
          if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "CALLBACK_STOP notifyCallback mixId: " + mixId + ",mCurrentMixId: " + currentMixId);
          }

          // "Stopped" names the song that stopped when currentMixId is known, since the current
          // media may already be the next song.
          if (currentMixId > 0L) {
            mixId = currentMixId;
          }
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifyStopped(mixId);
          }
          break;

        case 2:
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifySeekComplete(mixId);
          }
          break;

        case 4:
          for (IThirdPlayerCallback callback : this.callbacks.values()) {
            callback.notifyProgress(mixId);
          }
          break;

        default:
          break;
      }
    } catch (RemoteException e) {
      DebugLog.reportException(e);
      DebugLog.logException("KGThirdPlayerManager", e);
    }
  }

  /**
   * 上报播放时间，时长
   */


  private void reportPlayPosition(long position, long duration, long bufPosition) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(Long.valueOf(position), Long.valueOf(duration), Long.valueOf(bufPosition), this, 314206922547236L).isSupported) {
      return;
    }
    // Reports only while a media is prepared, and always as the main stream (index 0).
    if (preparedMedia != null) {
      playWithReport((KGTalleRel) preparedMedia, position, duration, bufPosition, 0);
    }
  }


  /**
   * Retries the prepared song from the user's cloud drive, once per song. shouldReport is set by
   * resetWrapperState(wrapper, true), which the retry itself calls, so a second attempt returns
   * false. It returns true when a reload was started or the song has no source and its message was
   * cleared.
   */
  boolean tryPlayCloudMusic(boolean needCheckFeePkg) {
    SwordProxyResult swordProxyResult;
    if (SwordSwitches.switches4 != null && (swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(needCheckFeePkg), this, 314322886665767L)).isSupported) {
      return ((Boolean) swordProxyResult.result).booleanValue();
    }
    KGTalleRel wrapper;
    if ((wrapper = preparedMedia) != null)
      if (!wrapper.shouldReport) {
        // Which CaltaBexClient call decides whether the song is in the cloud depends on whether
        // the song is in file mode.
        boolean isCloud;
        if (wrapper.isKgFileMode()) {
          isCloud = CaltaBexClient.removeCloudFile(wrapper.getKgFile());
        } else {
          isCloud = CaltaBexClient.uploadMusicFile(wrapper.getMusic(), true);
        }

        if (DebugLog.anyLogEnabled) {
          DebugLog.logDebugFormat("KGThirdPlayerManager", "tryPlayCloudMusic %s-isCaltaBex:%s, isPlayCaltaBex:%s, isTryPlayCaltaBex:%s", new Object[]{
                  wrapper
                          .getTrackName(),
                  Boolean.valueOf(isCloud), Boolean.valueOf(wrapper.isCaltaBex()),
                  Boolean.valueOf(wrapper.shouldReport)
          });
        }

        if (!wrapper.isCaltaBex() && isCloud) {
          PlayerLogger.logSimple("KGThirdPlayerManager", "tryPlayCloudMusic: " + wrapper.getSongDisplayName());

          if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", wrapper.getTrackName() + "--tryPlayCloudMusic 鉴权失败，尝试播放云盘音乐");
          }
          resetWrapperState(wrapper, true);
          if (playStreamMap != null) {
            playStreamMap.remove(wrapper.getHashValue2());
          }
          setExitPlayer(false);

          // The retried mix id becomes the allowed target, so isClimaxInvalid lets the reload
          // through, and the exit flag is cleared before reloading with auto-play.
          lastCloudMixId = preparedMedia.getMixId();
          loadSong(wrapper, true);

          if (SystemUtils.isGrayChannel()) {
            EasyTraceReporter.reportDefault((new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.THIRD_PLAYER_CLOUD_PLAY))
                    .setSvar1("thirdCloud")
                    .setIvar1("" + wrapper.getMixId())
                    .setIvar3(needCheckFeePkg ? "1" : "0")
                    .setIvar2(wrapper.getSongDisplayName()));
          }

          return true;
        }
        // A song that is not in the cloud and has no source clears its message from the cache and
        // counts as handled.
        if (!isCloud && preparedMedia != null && ((KGTalleRel) this.preparedMedia).getMusic() != null &&
                MyFavUtils.isNoSourceSong(preparedMedia.getMusic())) {
          AppState.clearCacheItem("无音源歌曲不支持试听");
          return true;
        }
        return false;
      }
    return false;
  }

  public int getBufferCount() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314292821894688L)).isSupported)
        return ((Integer) swordProxyResult.result).intValue();
    }
    return this.audioSettings.getCurrentType();
  }

  /**
   * Sends the error to the clients, traces it as 6*1000-1 = 5999, and reports it with what and
   * extra of -100.
   */
  public void onPlayError(PlayErrorInfo errorInfo) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(errorInfo, this, 314060893657122L).isSupported) {
      return;
    }
    onPlayError(errorInfo.getErrorCode(), errorInfo.getErrorSource());
    reportTraceError((KGTalleRel) this.preparedMedia, 6, -1);
    reportError(errorInfo, -100, -100);
  }

  public boolean tryResetFeeCheck() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result;
      if ((result = SwordProxy.proxy0Arg(this, 314378721241636L)).isSupported)
        return ((Boolean) result.result).booleanValue();
    }
    // Runs once per mix id, for a basic-fee song that has no hash offset yet. A Unicom user gets
    // the part flags (flag 4). Others get a stored hash offset (flag 3) or none (flag 5). Every
    // flag is reported, and any flag but 5 reloads the song and returns true.
    KGTalleRel music = (KGTalleRel) preparedMedia;
    if (music != null && feeCheckedMixId != music.getMixId())
      if (MusicPkgFeeUtilsV3.isFeeBasic(music.getMusicTransParam())) {
        if (music.getHashOffset() != null) {
          return false;
        }
        feeCheckedMixId = music.getMixId();
        int flag = 0;
        if (CommonEnvManager.isUnicomUser()) {
          music.setPartFlagValue(true);
          music.setPartFlag(true);
          flag = 4;
        } else {
          HashOffset hashOffset = LorreRelPartDao.queryHashOffset(music);
          if (hashOffset != null) {
            flag = 3;
            music.setHashOffsetValue(hashOffset);
          } else {
            flag = 5;
          }
        }
        LorreRelPartUtils.reportPlayAuthError(music, flag);
        PlayerLogger.logSimple("KGThirdPlayerManager", "tryResetCheckWhenAuthorizeFail crc: " + flag + ",name:" + music.getSongDisplayName());
        if (flag != 5) {
          loadSong(music, true);
          return true;
        }
      }
    return false;
  }

  public void unregisterCallback(String key) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(key, this, 314108138297893L).isSupported) {
      return;
    }

    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGThirdPlayerManager", "unRegisterCallBack:" + key);
    }

    // An unknown or null key is ignored.
    if (key != null && this.callbacks != null && this.callbacks.containsKey(key)) {
      this.callbacks.remove(key);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("KGThirdPlayerManager", "unRegisterCallBack success");
      }
    }
  }

  @Override
  public void setPlayMode(int mode) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, this, 314043713787430L).isSupported) {
      return;
    }
    super.setPlayMode(mode);
  }

  /**
   * Picks the next song to pre-cache for types other than 1, moving cacheIndex forward one step
   * per call. The first call goes to index 0, or to current+1 when 0 is the current index. Null
   * entries and the prepared song are skipped by calling again. It stops with null when the queue
   * has one song or fewer, when cachedCount reaches maxCachedCountTabRoam, or when the end of the
   * queue is passed.
   */
  public KGTalleRel getNextCacheSong() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314451735686693L)).isSupported) {
        return (KGTalleRel) swordProxyResult.result;
      }
    }
    if (getQueueSize() <= 1) {
      return null;
    }
    if (cachedCount >= PreCacheConfig.maxCachedCountTabRoam) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair("KGThirdPlayerManager", "getNextCacheSong return 已经缓存了: " + cachedCount);
      }
      return null;
    }
    cacheIndex++;
    if (cacheIndex < 0 || getCurrentIndex() == cacheIndex) {
      cacheIndex = getCurrentIndex() + 1;
    }
    if (cacheIndex >= getQueueSize()) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("KGThirdPlayerManager", "getNextCacheSong return 全部缓存完成");
      }
      return null;
    }
    KGTalleRel song = (KGTalleRel) playQueue.getQueue().get(cacheIndex);
    if (song == null || song.isSameSong((KGTalleRel) preparedMedia)) {
      return getNextCacheSong();
    }
    return song;
  }

  public void updateSeamlessStreamByIndex(@IntRange(from = 0L) int currentIndex) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(currentIndex, this, 314468915556385L).isSupported) {
      return;
    }
    // Asks for a preload of maxCachedCountLongPress slots on each side of the index, clamped to
    // the queue. For example a limit of 3 at index 1 in 10 items gives 0 to 4. A pending request
    // is replaced and the new one is sent after 300 ms, so rapid index changes collapse into one.
    List<KGTalleRel> queue = playQueue.getQueue();
    if (CollectionUtils.isEmpty(queue)) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair("KGThirdPlayerManager", "updatePrepareSeemLessStateByIndex queue is empty");
      }
      return;
    }
    int startPos = currentIndex - PreCacheConfig.maxCachedCountLongPress;
    int endPos = currentIndex + PreCacheConfig.maxCachedCountLongPress;
    startPos = Math.max(startPos, 0);
    endPos = Math.min(endPos, queue.size() - 1);
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("KGThirdPlayerManager", "updateSeemLessStreamByIndex makeSeamlessPlayStream startPos:" + startPos + ", endPos:" + endPos + ", pos:" + currentIndex);
    }
    if (endPos >= startPos) {
      backgroundWorker.removeInstructions(3);
      WorkScheduler handler = backgroundWorker;
      handler.sendInstructionDelayed(WorkInstruction.obtain(handler, 3, new Object[]{startPos, endPos}), 300L);
    }
  }

  /**
   * Picks the song to pre-cache for type 1: the first free song whose segment is not cached, first
   * within maxCachedCountLongPress/2 slots of the current index, then anywhere in the queue. With
   * a limit of 4 at index 5, slots 3 to 7 are searched first. When none is left, cachedCount is
   * set to the queue size, so later calls stop at the count check.
   */
  public KGTalleRel findNextUncachedSong() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314456030653990L)).isSupported) {
        return (KGTalleRel) swordProxyResult.result;
      }
    }
    if (getQueueSize() <= 1) {
      return null;
    }

    if (cachedCount >= PreCacheConfig.maxCachedCountLongPress) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair("KGThirdPlayerManager", "getNextCacheSong return 已经缓存了: " + cachedCount);
      }
      return null;
    }
    int startPos = getCurrentIndex() - PreCacheConfig.maxCachedCountLongPress / 2;
    int endPos = getCurrentIndex() + PreCacheConfig.maxCachedCountLongPress / 2;
    startPos = Math.max(startPos, 0);
    endPos = Math.min(endPos, getQueueList().size() - 1);
    int i;
    for (i = startPos; i <= endPos; i++) {
      KGTalleRel wrapper = (KGTalleRel) getQueueList().get(i);
      if (wrapper.getPlayChargeStatus() == 0 && (wrapper.getSegmentInfo() == null || !wrapper.getSegmentInfo().isCached())) {
        return wrapper;
      }
    }

    for (i = 0; i < getQueueSize(); i++) {
      KGTalleRel wrapper = (KGTalleRel) getQueueList().get(i);
      if (wrapper.getPlayChargeStatus() == 0 && (wrapper.getSegmentInfo() == null || !wrapper.getSegmentInfo().isCached())) {
        return wrapper;
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGThirdPlayerManager", "getNextCacheSong return 全部缓存完成: " + getQueueSize());
    }
    cachedCount = getQueueSize();
    return null;
  }

  public int getNetPlayState() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314434555817505L)).isSupported)
        return ((Integer) swordProxyResult.result).intValue();
    }
    // Returns the play type, not a network state.
    return this.bizInfoType;
  }
  public int[] getEffectData(int effectId, byte[] data) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy2Arg(effectId, data, this, 314520455164453L)).isSupported) {
        return (int[]) swordProxyResult.result;
      }
    }
    // Only the core player has the effect controller these calls need; on any other player this
    // returns null.
    if (isCorePlayerActive())
      return ((KGCoreEffectController) getEffectController()).viperArBatchAddSpeaker(effectId, data);
    return null;
  }

  public PlayMode getRepeatMode() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 313996469146659L)).isSupported)
        return (PlayMode) swordProxyResult.result;
    }
    // Queue mode 3 is random, 2 is repeat-single, and any other mode is repeat-all.
    if (this.playQueue.getPlayMode() == 3)
      return PlayMode.RANDOM;
    if (this.playQueue.getPlayMode() == 2)
      return PlayMode.REPEAT_SINGLE;
    if (this.playQueue.getPlayMode() == 1) {
      return PlayMode.REPEAT_ALL;
    }
    return PlayMode.REPEAT_ALL;
  }

  public void setEffectData(int effectId, int[] data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(effectId, data, this, 314524750131750L).isSupported) {
      return;
    }
    if (isCorePlayerActive())
      ((KGCoreEffectController) getEffectController()).viperArBatchRemoveSpeaker(effectId, data);
  }

  public void openSongList(KGTalleRel[] songList, int pos, boolean clear, boolean switchPlayer, String url) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(songList, pos, clear, switchPlayer, url, this, 313970699342373L).isSupported) {
      return;
    }

    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGThirdPlayerManager", "openSongList size: " + ((songList == null) ? 0 : songList.length) + ", pos: " + pos + ", replace: " + clear + ", autoStart: " + switchPlayer);
    }

    // Restarts the pre-cache scan and the index tracking before the new list arrives.
    cacheIndex = -1;
    cachedCount = 1;
    this.currentIndex = -1;

    MediaFadeInAndOut mMediaFadeInAndOut = this.mMediaFadeInAndOut;
    if (mMediaFadeInAndOut != null) {
      mMediaFadeInAndOut.reset();
    }

    // The queue is replaced and the current song loaded under lock, so two calls cannot interleave
    // their queue changes.
    synchronized (this.lock) {
      addMediaList(Arrays.asList(songList), clear);
      playQueue.setCurrentIndex(pos);
      currentPath = url;

      // Type 1 plays in mode 2 and sets the current song's mix id as the allowed target for
      // isClimaxInvalid; other types play in mode 1.
      if (bizInfoType == 1) {
        setPlayMode(2);
        if (playQueue.getCurrent() !=null){
          setSeekPosition(playQueue.getCurrent().getMixId());
        }
      } else {
        setPlayMode(1);
      }
      // Preload streams of the old list are dropped before the new current song loads and before
      // the seamless window is requested.
      playStreamMap.clear();
      KGTalleRel currMedia = getCurrentMedia();
      if (currMedia!=null){
        loadSong(currMedia, switchPlayer);
      }
      if (isPlaySeamless()) {
        updateSeamlessStreamByIndex(getCurrentIndex());
      }
    }
  }

  public byte[] getEffectRawData(int effectId) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy1Arg(effectId, this, 314516160197156L)).isSupported) {
        return (byte[]) swordProxyResult.result;
      }
    }
    if (isCorePlayerActive())
      return ((KGCoreEffectController) getEffectController()).viperArGetAllSpeakersStatus(effectId);
    return null;
  }

  public void setEffectParams(int effectId, float top, float bottom, float left, int right) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(effectId, top, bottom, left, right, this, 314511865229859L).isSupported) {
      return;
    }
    if (isCorePlayerActive())
      ((KGCoreEffectController) getEffectController()).initViperArWorld(effectId, top, bottom, left, right);
  }

  public boolean isEffectEnabled(int effect) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy1Arg(effect, this, 314284231959590L)).isSupported) {
        return ((Boolean) swordProxyResult.result).booleanValue();
      }
    }
    return this.audioSettings.selectEffect(effect);
  }

  /**
   * Pauses and leaves. It does nothing while the play type is 0 or less. The sequence is: the
   * tracker's reason (apmMode 5 if it was playing, 7 if not), pause, stopping the tracker,
   * deleting the current slot's download, the final play report, then exit and release of the
   * streams.
   */
  public void pauseAndExit() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313957814440482L).isSupported) {
      return;
    }
    if (bizInfoType <= 0) {
      return;
    }

    if (this.isPlaying()) {
      PlayerFlags.apmMode = 5;
    } else {
      PlayerFlags.apmMode = 7;
    }
    ThirdQuaroNexTracker.getInstance().pendingStartTime = 0L;
    pause();

    if (bizInfoType > 0) {
      ThirdQuaroNexTracker.getInstance().stop(mSourceType);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair("KGThirdPlayerManager", "NetPlayManager do pauseExit2...");
      }

      FileManagerFacade.deleteDownloadTask("SeamlessPlayQueue-" + getCurrentIndex());
    }
    // Sent before setExitPlayer, which sets the play type to 0, and with true so the song is
    // reported only once.
    sendPlayBi(true);
    setExitPlayer(true);
    stopAndReleaseStreams();
  }

  public PlayController.StreamVolume[] getStreamVolumes() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314533340066848L)).isSupported) {
        return (PlayController.StreamVolume[]) swordProxyResult.result;
      }
    }
    // Queries parameter 3000 with no data. The reply is read as native-order int pairs (index,
    // volume), 8 bytes each: 24 bytes gives 3 volumes, and leftover bytes are ignored.
    byte[] arg1 = PlayController.intArrayToByteArray(new int[]{3000});
    byte[] result = PlayController.Param.fromBytes(setParam(arg1, null)).v;
    PlayController.StreamVolume[] volumes = null;
    if (result != null && result.length > 0) {
      List<PlayController.StreamVolume> volumeList = new ArrayList<PlayController.StreamVolume>();
      ByteBuffer buf = ByteBuffer.wrap(result).order(ByteOrder.nativeOrder());
      // each entry is two ints: stream index and volume
      int l = result.length / 8;
      for (int i = 0; i < l; i++) {
        PlayController.StreamVolume vol = new PlayController.StreamVolume();
        vol.index = buf.getInt();
        vol.volume = buf.getInt();
        volumeList.add(vol);
      }
      volumes = new PlayController.StreamVolume[volumeList.size()];
      volumeList.toArray(volumes);
    }
    return volumes;
  }

    // ---- merged from KGThirdPlayerManager.6.java ----
    public int playRetryCount;
    private boolean preloaded;

    /** Whether the wrapper carries extra text (ExtraInfo.value) to hand to its file before playing. */
    private boolean needSetPlayState(KGTalleRel wrapper) {
        return wrapper != null && wrapper.getKgFile() != null && wrapper.getExtraInfo() != null
                && !TextUtils.isEmpty(wrapper.getExtraInfo().value);
    }

    /**
     * Loads a song into the player. Synchronized, so two loads cannot overlap. Songs with extra
     * info first switch to play type 2, which also stops isClimaxInvalid from blocking them. The
     * core player serves only the prepared media; the media player must pass checkCanPlay with
     * playLocal set.
     */
    public synchronized void playMedia(KGTalleRel wrapper, boolean play, long startMs, long endMs) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(wrapper, play, startMs, endMs, this, 314163972873762L).isSupported) {
            return;
        }
        if (needSetPlayState(wrapper)) {
            setPlayState(2);
            wrapper.getKgFile().setExtraInfo(wrapper.getExtraInfo().value);
        }
        if (isClimaxInvalid(wrapper.getMixId())) {
            return;
        }
        // Marks the file unprepared, works out the range again, and resets the retry count before
        // either play path runs.
        wrapper.getKgFile().setPrepared(false);
        adjustRealPlayRange(startMs, endMs);
        playRetryCount = 0;
        SelreTraUtils.recordStartPlay(wrapper);
        ThirdQuaroNexTracker.getInstance().markStep(3);
        if (isUserCorePlayer()) {
            KGFile file = wrapper.getKgFile();
            // only the media that is currently prepared may be started
            if (wrapper != this.preparedMedia || file == null) {
                return;
            }
            // A song marked for a cloud-drive play is reset and filled with cloud details before
            // its stream is built.
            if (wrapper.shouldReport) {
                resetWrapperState(wrapper, true);
                makeInfoForCloudMusic(wrapper);
            }
            playNetMusicByCorePlayer(wrapper, play, startMs, endMs);
        } else {
            if (!checkCanPlay(play, true, false)) {
                return;
            }
            playNetMusicByMediaPlayer(wrapper, play, startMs, endMs);
        }
    }

    public String getResourceString(int resId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(resId), this, 314065188624419L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return context.getResources().getString(resId);
    }

    public void setDataSourceUnsupported(String path, String extra) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy2Arg(path, extra, this, 314172562808356L).isSupported) {
            return;
        }
        // Throws only when debug logging is on; otherwise the call does nothing.
        if (DebugLog.anyLogEnabled)
            throw new RuntimeException("暂不支持setDataUrl方法播放：" + path);
    }

    public float getSpeed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314271347057699L);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
        }
        return mSpeed;
    }

    public void insertPlay(KGTalleRel[] wrappers, boolean playImmediately) {
        // The body runs unless the proxy reports the call as supported. A null or empty array is
        // ignored.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(wrappers, Boolean.valueOf(playImmediately), this, 313983584244768L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "insertPlay-size: " + (wrappers == null ? 0 : wrappers.length) + ", play: " + playImmediately);
            }
            if (wrappers != null && wrappers.length >= 1) {
                // Playing immediately inserts and loads the current song. Otherwise the songs go
                // after the current one, and playback starts at index 0 only when no song was
                // current. Both paths send queue-changed.
                if (playImmediately) {
                    this.playQueue.insertAndPlay(wrappers);
                    loadSong(getCurrentMedia(), true);
                } else {
                    this.playQueue.addAfterCurrent(wrappers);
                    if (this.playQueue.getCurrentIndex() < 0) {
                        this.playQueue.setCurrentIndex(0);
                        loadSong(getCurrentMedia(), true);
                    }
                }
                dispatchInfo("com.zaltatro.android.music.queuechanged");
            }
        }
    }

    public void setCallback(String key, IThirdPlayerCallback callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, callback, this, 314103843330596L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "setCallback:" + key);
        }
        if (key != null && callback != null) {
            ConcurrentHashMap<String, IThirdPlayerCallback> hashMap = this.callbacks;
            if (hashMap != null) {
                hashMap.put(key, callback);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("KGThirdPlayerManager", "setCallback success:" + callback);
                }
            }
        }
    }

    /**
     * Ready once the base player is prepared, or once a seamless "prepared" event has set
     * mIsDataSourcePrepared.
     */
    public boolean isReadyToPlay() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314279936992293L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (isPrepared() || this.mIsDataSourcePrepared) {
            return true;
        }
        return false;
    }

    public void notifyPlayControlMember() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 313923454701602L).isSupported) {
            // Passes this manager's play-control member to PlayControlHelper.
            PlayControlHelper.updateMember(queryPlayControlMember());
        }
    }

    /**
     * Removes the items from index "from" to index "to" and reloads if the playing item is among
     * them. It sends queue-changed and returns the count removed.
     */
    public int moveQueueItem(@IntRange(from = 0) int from, @IntRange(from = 0) int to) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(Integer.valueOf(from), Integer.valueOf(to), this, 313940634570790L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        int result = removeQueueItems(from, to);
        dispatchInfo("com.zaltatro.android.music.queuechanged");
        return result;
    }

    public void resetQueueFlag() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314464620589088L).isSupported) {
            return;
        }
        // Clears the flag set by startCache, so the next startCache can choose another song.
        this.inSeek = false;
    }

    @Override
    public boolean acquirePlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314000764113956L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Pauses the other playback before taking player ownership.
        PlaybackServiceUtil.pausePlayback3();
        return super.acquirePlayerOwner();
    }

    @Override
    public void askStop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313974994309670L).isSupported) {
            return;
        }
        // Stop requests are ignored in seamless mode, so the preloaded streams keep playing.
        if (isPlaySeamless()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "playSeamless  askStop  return...");
            }
        } else {
            super.askStop();
            notifyCallbacksProgress(getCurrentMixId(), getPlayStatus());
        }
    }

    @Override
    public void onQueueChanged(List list) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(list, this, 314297116861985L).isSupported) {
                return;
            }
        }
    }

    public void resetEndMs(long endMs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(endMs), this, 314425965882407L).isSupported) {
            return;
        }
        // Only the core player, used as a DualPlayer, can change the end of a stream already
        // playing.
        if (isUserCorePlayer()) {
            ((DualPlayer) this.kgPlayer).resetEndMs(endMs);
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "resetEndMs: " + endMs);
            }
        }
    }

    public void resetPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313927749668899L).isSupported) {
            return;
        }
        // Stops, sends message 1 (notifyCompleted), empties the queue and resets the speed to 1.0.
        stop();
        notifyCallbacks(1);
        PlayQueue<KGTalleRel> queue = this.getPlayQueue();
        if (queue != null) {
            queue.clear();
        }
        this.mSpeed = 1.0f;
    }

    @Override
    public void playAutoNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314095253396002L).isSupported) {
            return;
        }
        // A one-song queue under play type 9 does not advance on its own.
        if (getQueueSize() == 1 && this.bizInfoType == 9) {
            return;
        }
        super.playAutoNext();
    }

    public void setCurrentQueueIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(index), this, 314370131307042L).isSupported) {
            return;
        }
        this.playQueue.setCurrentIndex(index);
        IMedia iMedia = this.preparedMedia;
        // When the queue holds a different object for the same song, the prepared media is
        // switched to the queue's object, so later identity checks such as wrapper ==
        // preparedMedia succeed.
        if (iMedia != null && iMedia != getCurrentMedia() && this.preparedMedia.isSameSong(getCurrentMedia())) {
            this.preparedMedia = getCurrentMedia();
        }
    }

    public boolean isPlaySeamless() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314490390392870L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Seamless play needs both the playlist seamless preference and play type 1.
        if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled() && this.bizInfoType == 1) {
            return true;
        }
        return false;
    }

    public boolean isPreloaded() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314387311176230L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.preloaded;
    }

    @Override
    public int getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314348656470053L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // -1 until a source is prepared, so callers never read the position of a stale source.
        if (!this.mIsDataSourcePrepared) {
            return -1;
        }
        return super.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314249872220710L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // The player's duration is used when it is positive, the song is not listen-part locked
        // and the player is ready. Otherwise the file's duration is used, and -1 is returned when
        // neither is known.
        if (!isCurrentLocked() && isReadyToPlay()) {
            int duration = super.getDuration();
            if (duration > 0) {
                return duration;
            }
        }
        KGTalleRel wrapper = this.preparedMedia;
        if (wrapper != null && wrapper.getFileDuration() > 0) {
            return (int) wrapper.getFileDuration();
        }
        return -1;
    }

    @Override
    public int getPlayStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 313987879212065L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return super.getPlayStatus();
    }

    @Override
    public int getPlayerOwner() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314198332612642L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Owner id 21, the id the headset receiver compares with PlayControlHelper's state.
        return 21;
    }

    @Override
    public int getCurrentIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314305706796579L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return this.playQueue.getCurrentIndex();
    }

    public boolean isSameMedia(long mixId, String hashOnTechQuality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(Long.valueOf(mixId), hashOnTechQuality, this, 314361541372448L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Matches only under play type 8: same mix id, a user-selected tech quality, and a source
        // name equal to the given hash.
        if (mixId <= 0 || TextUtils.isEmpty(hashOnTechQuality) || getNetPlayState() != 8) {
            return false;
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper == null) {
            return false;
        }
        if (wrapper.getMixId() != mixId || !wrapper.isUserSelQualityFlag() || wrapper.getUserSelQuality() == null || !AudioQuality.isTechQuality(wrapper.getUserSelQuality().getType()) || !hashOnTechQuality.equals(wrapper.getSourceName())) {
            return false;
        }
        return true;
    }

    public void setExitPlayer(boolean isExitPlayer) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(isExitPlayer), this, 314408786013219L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "setIsExitPlayer: " + isExitPlayer);
        }
        // Entering exit resets the play type to 0 and restarts the pre-cache scan; leaving it only
        // clears the flag.
        this.ignoreNext = isExitPlayer;
        if (isExitPlayer) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("RefreshAiMusicStatusEvent", "RefreshAiMusicStatusEvent setIsExitPlayer ");
            }
            this.bizInfoType = 0;
            this.cacheIndex = -1;
            this.cachedCount = 1;
        }
    }

    public boolean isAudioBookPayRequired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314116728232487L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null) {
            return AudiobookPayUtils.isAudiobookType(wrapper.getAudioType());
        }
        return false;
    }

    @Override
    public void initPlayer(boolean init) {
        // Initialises through the base class with true whatever the argument. If no player was
        // created, a KGPlayerDefault is made and the base init runs again.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(init), this, 313919159734305L).isSupported) {
            super.initPlayer(true);
            if (this.kgPlayer == null) {
                this.kgPlayer = new KGPlayerDefault(AppState.getContext());
                super.initPlayer(true);
            }
        }
    }

    public void clearQueue() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 313936339603493L).isSupported) {
            stop();
            PlayQueue<KGTalleRel> queue = this.getPlayQueue();
            if (queue != null) {
                queue.clear();
            }
        }
    }

    public boolean isCurrentLocked() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314254167188007L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Locked while the prepared song is playing only a listened part.
        IMedia iMedia = this.preparedMedia;
        return iMedia != null && ((KGTalleRel) iMedia).isListenPartPlayFlag();
    }

    public void setSeekPosition(long mixId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Long.valueOf(mixId), this, 314413080980516L).isSupported) {
            return;
        }
        // Sets the mix id that isClimaxInvalid allows.
        this.lastCloudMixId = mixId;
    }

    public boolean isSeamless() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314404491045922L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.controlLocked;
    }

    public void setPlayState(int playState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(playState), this, 314430260850208L).isSupported) {
            return;
        }
        // Setting a play type also leaves exit mode.
        this.bizInfoType = playState;
        setExitPlayer(false);
    }

    @Override
    public int getHistorySize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 313992174179362L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        return super.getHistorySize();
    }

    public boolean isStreamSupported(int streamType) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(streamType), this, 314288526926887L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.audioSettings.removeEffect(streamType);
    }

    public boolean isSilentMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314236987318819L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return this.mSilentMode;
    }

    /**
     * Resets the song's cloud-play state: the flag goes onto the song, its music and its file, and
     * the user download URLs, the listen-part flag and the hash offset are cleared. Passing true
     * also sets shouldReport, which stops tryPlayCloudMusic from retrying and makes playMedia fill
     * in cloud details.
     */
    public void resetWrapperState(KGTalleRel wrapper, boolean localOnly) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrapper, Boolean.valueOf(localOnly), this, 314327181633568L).isSupported) {
            return;
        }
        if (wrapper != null) {
            wrapper.setPlayCaltaBex(localOnly);
            wrapper.shouldReport = localOnly;
            if (wrapper.getMusic() != null) {
                wrapper.getMusic().setPlayCaltaBex(localOnly);
            }
            if (wrapper.getKgFile() != null) {
                wrapper.getKgFile().setPlayCaltaBex(localOnly);
                wrapper.getKgFile().setUserDownloadUrl(null);
                wrapper.getKgFile().setUserDownloadUrls(null);
            }
            wrapper.setListenPartPlayFlag(false);
            wrapper.setHashOffsetValue(null);
        }
    }

    /** A net-play error already made into a PlayErrorInfo: handled as onPlayError(errorInfo). */
    void handlePlayError(PlayErrorInfo errorInfo) {
        onPlayError(errorInfo);
    }

    /**
     * 处理播放错误事件
     *
     * @param what  错误类型
     * @param extra 错误详细描述
     */
    void handlePlayError(final int what, final int extra) {
        // Reports a paid-play failure. The message depends on whether the song is basic-fee and
        // whether it is an audiobook; extras 120, 122 and 18 map to ErrorCode_1012 and extra 21 to
        // ErrorCode_1025. The song is marked stopped, and the clients get error 20004.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(what, extra, this, 314331476600865L).isSupported) {
            PlayErrorInfo errorInfo = new PlayErrorInfo();
            IMedia iMedia = this.preparedMedia;
            if (iMedia != null && MusicPkgFeeUtilsV3.isFeeBasic(((KGTalleRel) iMedia).getMusicTransParam())) {
                errorInfo.setErrorSource(isAudioBookPayRequired() ? "会员专属音频不能免费试听，付费后畅享" : "会员专属歌曲不能免费试听，付费后畅享");
            } else {
                errorInfo.setErrorSource(isAudioBookPayRequired() ? "该音频需单独购买后畅享" : "该歌曲需单独购买后畅享");
            }
            if (extra == 120 || extra == 122 || extra == 18) {
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1012.getCode());
            } else if (extra == 21) {
                errorInfo.setErrorCode(TeFsTable.TeFsEntry.ErrorCode_1025.getCode());
            }
            reportTraceError(this.preparedMedia, 19, extra);
            reportError(errorInfo, what, extra);
            this.mIsDataSourcePrepared = false;
            addSongStatus(3);
            onPlayError(20004, errorInfo.getErrorSource());
        }
    }

    public boolean isCorePlayerActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 314503275295265L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Same answer as isUserCorePlayer in the base class.
        return super.isUserCorePlayer();
    }

    public void insertWrappers(KGTalleRel[] wrappers, boolean playImmediately) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(wrappers, Boolean.valueOf(playImmediately), this, 313932044636196L).isSupported) {
            return;
        }
        if (wrappers == null) {
            // A null array is passed on as a null list.
            addMediaList(null, playImmediately);
        } else {
            addMediaList(Arrays.asList(wrappers), playImmediately);
        }
    }

    public void reportError(PlayErrorInfo errorInfo, int what, int extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(errorInfo, Integer.valueOf(what), Integer.valueOf(extra), this, 314052303722528L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "dealWhenError what = " + what + ", extra = " + extra);
        }
        // The error code goes to the tracker three times: as the end of the buffer session, as the
        // error position and as the error itself.
        ThirdQuaroNexTracker.getInstance().reportBufferEnd(this.preparedMedia, ApmDataEnum.J9, false, errorInfo.getErrorCode() + "", this.mSourceType);
        ThirdQuaroNexTracker.getInstance().reportTeFsPosition(this.preparedMedia, true, ApmDataEnum.I9, false, errorInfo.getErrorCode() + "", this.mSourceType);
        ThirdQuaroNexTracker.getInstance().onError(errorInfo.getErrorCode(), what, extra, this.mSourceType);
    }

    public synchronized void setSilentMode(boolean silent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(silent), this, 314241282286116L).isSupported) {
            return;
        }
        this.mSilentMode = silent;
    }

    public PlayController.StreamVolume[] applyStreamVolumes(PlayController.StreamVolume[] vols) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(vols, this, 314537635034145L);
            if (proxy.isSupported) {
                return (PlayController.StreamVolume[]) proxy.result;
            }
        }
        // Merges the requested volumes into the current ones: a matching index gets the new volume
        // and an unknown index is added. The full set is then sent as parameter 3000, and the
        // reply is read back into volumes.
        PlayController.StreamVolume[] allStreamVolumes = getStreamVolumes();
        List<PlayController.StreamVolume> volumes = new ArrayList<>();
        if (allStreamVolumes != null) {
            volumes.addAll(Arrays.asList(allStreamVolumes));
        }
        if (vols != null) {
            PlayController.StreamVolume[] streamVolumeArr = vols;
            int i = 0;
            for (int i2 = vols.length; i < i2; i2 = i2) {
                PlayController.StreamVolume vol = streamVolumeArr[i];
                boolean isFind = false;
                for (PlayController.StreamVolume volume2 : volumes) {
                    if (volume2.index == vol.index) {
                        volume2.volume = vol.volume;
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    volumes.add(vol);
                }
                i++;
            }
        }
        ByteBuffer byteBuffer = null;
        byte[] data = null;
        if (volumes.size() > 0) {
            // each entry is two ints: index and volume
            byteBuffer = ByteBuffer.allocate(((volumes.size() * 2) * 32) / 8).order(ByteOrder.nativeOrder());
            // For example 3 volumes give 3*2*32/8 = 24 bytes, written as native-order int pairs.
            for (PlayController.StreamVolume volume22 : volumes) {
                byteBuffer.putInt(volume22.index).putInt(volume22.volume);
            }
            data = byteBuffer.array();
        }
        byte[] result = PlayController.Param.fromBytes(
                setParam(PlayController.intArrayToByteArray(new int[]{3000}), data)).v;
        PlayController.StreamVolume[] appliedVolumes = null;
        if (result != null && result.length > 0) {
            List<PlayController.StreamVolume> stv = new ArrayList<>();
            byteBuffer = ByteBuffer.wrap(result).order(ByteOrder.nativeOrder());
            for (int i = 0; i < result.length / 8; i++) {
                PlayController.StreamVolume volume = new PlayController.StreamVolume();
                volume.index = byteBuffer.getInt();
                volume.volume = byteBuffer.getInt();
                stv.add(volume);
            }
            appliedVolumes = new PlayController.StreamVolume[stv.size()];
            stv.toArray(appliedVolumes);
        }
        return appliedVolumes;
    }

    // ---- merged from KGThirdPlayerManager.7.java ----

    @Override
    public void onBufferingUpdate(int percent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(percent, this, 314073778559013L).isSupported) {
            return;
        }
        // The buffer percent is passed on with the fixed values 10 and 0.
        if (this.stateDispatcher != null) {
            this.stateDispatcher.notifyBufferProgress(10, 0, percent);
        }
    }

    @Override
    public void onCompletion() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314090958428705L).isSupported) {
            return;
        }
        // The STOP mark and the progress message go first. completed makes the next sendPlayBi
        // report the full duration, and the source is marked unprepared before the base class
        // moves on.
        addSongStatus(3);
        notifyCallbacks(4);
        this.completed = true;
        this.mIsDataSourcePrepared = false;
        super.onCompletion();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "onCompletion...");
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(what, extra, this, 314048008754727L).isSupported) {
            return;
        }
        // The base class sees each error first. Each branch below builds a message and a report; a
        // branch that returns has handled the error some other way. The rest end with error
        // what+20000 to the clients, for example what 2 becomes 20002. Messages left empty reach
        // no client.
        super.onError(what, extra);
        PlayerLogger.logSimple("KGThirdPlayerManager", "onError what: " + what + ",extra: " + extra);
        PlayErrorInfo playErrorInfo = new PlayErrorInfo();
        if (what == 1) {
            reportTraceError(this.preparedMedia, 7, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_local_file_no_exist));
            playErrorInfo.setErrorCode(PlayErrorInfo.errorCodeLevel7);
            reportError(playErrorInfo, what, extra);
        } else if (what == 2) {
            reportTraceError(this.preparedMedia, 8, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_filebroken_error));
            playErrorInfo.setErrorCode(what);
            reportError(playErrorInfo, what, extra);
        } else if (what == 4) {
            // these extras need a paid quality: switch quality instead of failing
            if (extra == 18 || extra == 38 || extra == 21 || extra == 36 || extra == 120) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "需要付费，切换音质播放");
                this.handler.onAuthorizeFail(-1000, extra);
                return;
            }
            // These extras retry from the cloud drive only when the song is in the user's cloud;
            // otherwise they go on to onNetPlayError.
            if (extra == 15 || extra == 119 || extra == 128 || extra == 146) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "非曲库歌曲同步，重试云盘播放");
                KGTalleRel media = this.preparedMedia;
                if (media != null && media.getMusic() != null && MyFavUtils.isInCloud(this.preparedMedia.getMusic())) {
                    this.handler.onAuthorizeFail(-1000, extra);
                    return;
                }
            }
            // Handled network errors end here without the closing 20004 error.
            if (onNetPlayError(-1000, extra)) {
                return;
            }
            reportTraceError(this.preparedMedia, 5, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_datasource_error));
            playErrorInfo.setErrorCode(what);
            reportError(playErrorInfo, what, extra);
        } else if (what != 7) {
            if (what == 27) {
                // Error 27 is always traced. With the "Third27" config off, it just asks to retry.
                // With the config on, the failure is reported if currentPath2 equals the prepared
                // hash; otherwise the current item is replayed seamlessly and nothing more is
                // reported.
                EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.KEY_B9).setSvar1("Third1036").setIvar1("" + what).setIvar2("" + extra).setIvar3("" + getNetPlayState()).setIvar4(getCurrentMediaKey()).setIvar5(getCurrentHash()));
                if (!PlayConfigUtil.INSTANCE.isAllowedByConfig("Third27")) {
                    playErrorInfo.setErrorSource(getResourceString(R.string.info_play_error_retry_again));
                    playErrorInfo.setErrorCode(what);
                } else if (this.preparedMedia != null && TextUtils.equals(this.currentPath2, this.preparedMedia.getHashValue2())) {
                    reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1036.getCode(), extra);
                    playErrorInfo.setErrorSource(getResourceString(R.string.info_play_error_retry_again));
                    playErrorInfo.setErrorCode(what);
                    reportError(playErrorInfo, what, extra);
                } else {
                    replaySeamlessOnError();
                    return;
                }
            } else if (what != 28) {
                if (what != 29) {
                    if (what == 1029) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1029.getCode(), extra);
                        playErrorInfo.setErrorSource("");
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1030) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1030.getCode(), extra);
                        playErrorInfo.setErrorSource("");
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1031) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1031.getCode(), extra);
                        playErrorInfo.setErrorSource("网络异常，请稍后重试");
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1005) {
                        reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1005.getCode(), extra);
                        playErrorInfo.setErrorSource(getResourceString(R.string.comm_no_network));
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what == 1008) {
                        reportTraceError(this.preparedMedia, 14, extra);
                        playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_local_file_no_exist));
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    } else if (what != 24) {
                        if (what != 100) {
                            // Unlisted codes report a download timeout at
                            // PlayErrorInfo.errorCodeLevel3 and also send an immediate trace.
                            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_net_music_download_timeout));
                            playErrorInfo.setErrorCode(PlayErrorInfo.errorCodeLevel3);
                            reportError(playErrorInfo, what, extra);
                            reportTraceError(this.preparedMedia, what, extra);
                            EasyTraceReporter.reportImmediate(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.KEY_B9).setSvar1("Third1202").setIvar1("" + what).setIvar2("" + extra).setIvar3("" + getNetPlayState()).setIvar4(getCurrentMediaKey()).setIvar5(getCurrentHash()));
                        } else {
                            reportTraceError(this.preparedMedia, 0, extra);
                            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_mediaplayer_unknow_error));
                            playErrorInfo.setErrorCode(what);
                            reportError(playErrorInfo, what, extra);
                        }
                    } else {
                        reportTraceError(this.preparedMedia, 20, extra);
                        playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_init_audiotrack_failed));
                        playErrorInfo.setErrorCode(what);
                        reportError(playErrorInfo, what, extra);
                    }
                } else {
                    reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1040.getCode(), extra);
                    playErrorInfo.setErrorSource("网络链接异常，请检查网络后再试试");
                    playErrorInfo.setErrorCode(what);
                    reportError(playErrorInfo, what, extra);
                }
            } else {
                reportTraceError(this.preparedMedia, TeFsTable.TeFsEntry.ErrorCode_1039.getCode(), extra);
                playErrorInfo.setErrorSource("网络链接异常，请检查网络后再试试");
                playErrorInfo.setErrorCode(what);
                reportError(playErrorInfo, what, extra);
            }
        } else {
            reportTraceError(this.preparedMedia, 0, extra);
            playErrorInfo.setErrorSource(getResourceString(R.string.info_play_failure_mediaplayer_unknow_error));
            playErrorInfo.setErrorCode(what);
            reportError(playErrorInfo, what, extra);
        }
        // The source is marked unprepared and a STOP mark closes the play interval before the
        // clients are told.
        this.mIsDataSourcePrepared = false;
        addSongStatus(3);
        onPlayError(what + 20000, playErrorInfo.getErrorSource());
    }

    @Override
    public void onPreNext(boolean needPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(needPlay, this, 314099548363299L).isSupported) {
            return;
        }
        super.onPreNext(needPlay);
        // The tracker learns whether the next song will play.
        ThirdQuaroNexTracker.getInstance().onPlayStop(needPlay);
    }

    @Override
    public void onPrepared() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314069483591716L).isSupported) {
            return;
        }
        StringBuffer stringBuffer = this.logBuffer;
        KGTalleRel media = this.preparedMedia;
        // A song that isClimaxInvalid blocks still records t6 in its play log.
        if (media != null && isClimaxInvalid(media.getMixId()) && stringBuffer != null) {
            stringBuffer.append("t6:" + (System.currentTimeMillis() - this.lastPlayStartMillis) + "#");
            setPlayBizInfo(this.bizInfoType, stringBuffer.toString());
        }
        if (this.preparedMedia.getFileQuality() == AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType()) {
            PlayController.StreamMetaData[] allMetaData = getStreamMetaData();
            PlayController.StreamVolume[] streamVolumes = getStreamVolumes();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("KGThirdPlayerManager", "onPrepared: ai song multitrack allMetaData=" + allMetaData + ", streamVolumes=" + streamVolumes + ", prireTroInfo=" + this.preparedMedia.getSourceName());
            }
            String prireTroInfo = this.preparedMedia.getSourceName();
            // AI multitrack songs in a cappella quality, whose source name is "accompaniment" or
            // "voice", get speaker positions, volumes and speaker objects for each track type,
            // applied to this player.
            if (allMetaData != null && streamVolumes != null && !TextUtils.isEmpty(prireTroInfo) && (prireTroInfo.equals("accompaniment") || prireTroInfo.equals("voice"))) {
                for (TrackType trackType : MultiTrackUtils.buildLocationMap(prireTroInfo, MultiTrackUtils.createTrackItems(streamVolumes, allMetaData)).values()) {
                    float[] speakerPositions = SpeakerFactory.getSpeakerPositions(prireTroInfo, trackType.location);
                    trackType.setVolume(SpeakerFactory.getVolume(prireTroInfo, trackType.location));
                    ViperAREffect.SpeakerObject[] speakerObjects = SpeakerFactory.getSpeakerObjects(prireTroInfo, trackType.location);
                    SpeakerLocationUtils.fillSpeakerObjects(speakerObjects, speakerPositions[0], speakerPositions[1], speakerPositions[2]);
                    trackType.setSpeakers(speakerObjects, SpeakerFactory.getSpeakerCount(prireTroInfo));
                    trackType.applyThirdTracks(this);
                }
            }
        }
        ThirdQuaroNexTracker.getInstance().onPrepare();
        if (stringBuffer != null) {
            stringBuffer.append("t4:" + (System.currentTimeMillis() - this.lastPlayStartMillis) + "#");
        }
        super.onPrepared();
        // Marked prepared after the base class has handled the event, and the mix id is stored for
        // later "stopped" reports.
        this.mIsDataSourcePrepared = true;
        this.currentMixId = getCurrentMixId();
        if (stringBuffer != null) {
            stringBuffer.append("t5:" + (System.currentTimeMillis() - this.lastPlayStartMillis) + "#");
        }
        if (stringBuffer != null) {
            setPlayBizInfo(this.bizInfoType, stringBuffer.toString());
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "onPrepared...");
        }
    }

    @Override
    public void onSeekComplete() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314262757123105L).isSupported) {
            return;
        }
        // A PLAY mark reopens the interval that seekTo closed with a PAUSE mark.
        if (isPrepared() && isPlaying()) {
            addSongStatus(1);
        }
        super.onSeekComplete();
        ThirdQuaroNexTracker.getInstance().onSeekComplete(isPlaying());
        // Message 7 reaches clients as notifyResumed.
        notifyCallbacks(7);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "CALLBACK_SEEK_COMPLETED...,isPrepared：" + isPrepared() + "，isPlaying：" + isPlaying());
        }
    }

    boolean replayCurrent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 314318591698470L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KGTalleRel media = this.preparedMedia;
        if (media != null) {
            // Reloads the prepared song with scene code 42, keeping its auto-play setting; returns
            // false when nothing is prepared.
            setSongNewEhc(42);
            PlayerLogger.logDebug("KGThirdPlayerManager", "ThirdPlayer replayCurrent: " + media.getTrackName() + ",hash:" + media.getKgFile().getHash() + ",isAutoPlay：" + isAutoPlay());
            loadSong(media, isAutoPlay());
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314022238950945L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "ApmDataEnum.APM_MINI_APP_SONG_BUFFERING  pause 400002");
        }
        // Pausing closes the tracker's buffer session with code "400002" and adds a PAUSE mark
        // before the base pause runs with 150.
        ThirdQuaroNexTracker.getInstance().reportStartSession(this.preparedMedia, ApmDataEnum.APM_MINI_APP_SONG_BUFFERING, false, "400002", this.mSourceType);
        ThirdQuaroNexTracker.getInstance().onPause();
        ThirdPlayerLBookRecord.getInstance().onPause(this);
        addSongStatus(2);
        super.pause(150);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "do pause...");
        }
    }

    @Override
    public void play() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314005059081253L).isSupported) {
            return;
        }
        KGTalleRel media = this.preparedMedia;
        // A song blocked by isClimaxInvalid does not resume.
        if (media != null && isClimaxInvalid(media.getMixId())) {
            return;
        }
        super.play();
        // Turning silent mode on makes the next sendPlayBi report this song.
        if (!isSilentMode()) {
            setSilentMode(true);
        }
        ThirdQuaroNexTracker.getInstance().onPlay();
        ThirdQuaroNexTracker.getInstance().playStartTime = SystemClock.elapsedRealtime();
        ThirdPlayerLBookRecord.getInstance().onPlay(this);
        PlayerLogger.logDebug("KGThirdPlayerManager", "do play...");
    }

    /**
     * Builds and sends one playback record. traceType 0 clears the timeline after it is copied, so
     * the next report starts fresh. currentTime caps each play interval in calculateTime. A report
     * with end type -1 and no played time is dropped.
     */
    public synchronized void reportPlayback(KGTalleRel wrapper, String source, long startPosition, long endPosition, long currentTime, int endType, int traceType) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(wrapper, source, startPosition, endPosition, currentTime, endType, traceType, this, 314219807449127L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.startTrace("KGThirdPlayerManager_doTrace");
        }
        int playScene = this.songNewEhc;
        List<SongStatus> statusList;
        synchronized (this.songStatusList) {
            statusList = new ArrayList<>(this.songStatusList);
        }
        if (traceType == 0) {
            clearStatusTimes();
        }
        if (DebugLog.debugEnabled) {
            for (int index = 0; index < statusList.size(); index++) {
                DebugLog.logErrorPair("KGThirdPlayerManager", "doTrace songStatusList status:" + SongStatus.getStatus(statusList.get(index)));
            }
        }
        BaseBundle bundle = calculateTime(statusList, currentTime);
        long startTime = bundle.getLong("start_time");
        long endTime = bundle.getLong("end_time");
        long pauseTotalTime = bundle.getLong("pauseTotalTime");
        long totalPlayTime = bundle.getLong("totalPlayTime");
        if (-1 == endType && totalPlayTime <= 0L) {
            PlayerLogger.logSimple("KGThirdPlayerManager", "doTrace totalPlayTime <= 0  return!");
            return;
        }
        KGMusic music = wrapper.getMusic();
        if (music != null) {
            music.setPlayedTotalTime(totalPlayTime);
        }
        // The record notes whether the system code changed since the previous one.
        boolean queueIndexChanged = prevSysCode != this.sysCode;
        int storageType;
        // Storage type, outside long-press mode: 4 if any holder of the file is a download or
        // local holder, else 1. In long-press mode: 2 if the file's download state is 1, else 3.
        if (!isLongPressActive) {
            List<FileHolder> holders = FileManagerFacade.getHoldersByJob(wrapper.getKgFile().getFileId());
            int localMask = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() | FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
            int holderTypes;
            if (holders != null && holders.size() > 0) {
                holderTypes = 0;
                for (FileHolder holder : holders) {
                    holderTypes |= holder.getType();
                }
            } else {
                holderTypes = 0;
            }
            storageType = (holderTypes & localMask) > 0 ? 4 : 1;
        } else {
            KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfoByPath(wrapper.getKgFile().getFilePath());
            storageType = info != null && info.getDownloadState() == 1 ? 2 : 3;
        }
        PlaybackRecord record = PlaybackTask.createRecord(source, wrapper, getRepeatMode(), startPosition, endPosition, currentTime, endType, storageType,
                startTime, false, endTime, pauseTotalTime, queueIndexChanged, totalPlayTime, false, traceType, getPlayMode(), bufferCount, playScene);
        wrapper.setNeedTrace(false);
        record.setFilePath(currentPath);
        record.setFromThirdPlayer(true);
        EasyTraceReporter.report(new PlaybackTask(context, source, mSourceType));
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager",
                    "doTrace success: " + wrapper.getDisplayName() + "," + Log.getStackTraceString(new RuntimeException()));
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.endTrace("KGThirdPlayerManager_doTrace");
        }
    }

    public void appendTempOpenSongs(KGTalleRel[] tempList, @IntRange(from = 0) int playIndex, boolean needPlay, boolean needAhead, String groupName, boolean isReport, boolean isOver) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(tempList, playIndex, needPlay, needAhead, groupName, isReport, isOver, this, 313966404375076L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("KGThirdPlayerManager", "setTempOpenSongList isOver:" + isOver + ",size: " + tempList.length);
        }
        // A batch flagged isReport starts a new list, discarding earlier batches; a batch flagged
        // isOver opens the whole list and resets it.
        if (this.playList == null || isReport) {
            this.playList = new ArrayList<>();
        }
        try {
            this.playList.addAll(Arrays.asList(tempList));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (isOver) {
            KGTalleRel[] wrapperArray = new KGTalleRel[this.playList.size()];
            // needPlay fills openSongList's clear argument, needAhead its switchPlayer argument,
            // and groupName its URL.
            openSongList(this.playList.toArray(wrapperArray), playIndex, needPlay, needAhead, groupName);
            this.playList = null;
        }
    }

    public void setForeground(boolean foreground) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(foreground, this, 314391606143527L).isSupported) {
            return;
        }
        // Coming to the foreground leaves song-roam mode if it was on and enters audio-roam mode.
        // Going to the background leaves audio-roam mode and sets the exit flag.
        this.errorReported = foreground;
        if (foreground) {
            if (isSeamless()) {
                FeeSupportServerUtils.setObleVelEnabled(false);
                setSongRoamMode(false);
            }
            ThirdPlayerLBookStateMgr.getInstance().enterAudioRoamMode();
            return;
        }
        ThirdPlayerLBookStateMgr.getInstance().exitAudioRoamMode();
        this.ignoreNext = true;
    }

    // ---- merged from KGThirdPlayerManager.8.java ----

    public void setUserSelPlayType(int playType) {
        // Changes the play type during song-roam mode. Moving to a lower type reloads from 0.
        // Moving on from a whole-play type (5, 6, 7) while playing only moves the end. Any other
        // change reloads from the current position to the new end.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playType, this,
                314438850784802L)
                .isSupported)
            return;
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper == null)
            return;
        if (!controlLocked) {
            PlayerLogger.logSimple("KGThirdPlayerManager", "setUserSelPlayType return not in mIsSongRoamMode playType: " + playType);
            return;
        }
        // Both flags are taken from the old play type before it is replaced.
        boolean isDownSelTimeReplay = playType < bizInfoType;
        boolean isTypeVoiceOff = (bizInfoType == 7
                || bizInfoType == 5
                || bizInfoType == 6);
        bizInfoType = playType;
        duration = this.getCurrentPosition();
        resolveSegmentDurationMs(playType);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugFormat("KGThirdPlayerManager", "setUserSelPlayType:%d, mLastPlayPosition:%d, mUserSelPlayTime:%d, mRealStartMs:%d, mRealEndMs:%d, getDuration:%d, songQuality:%d, isDownSelTimeReplay:%s", playType, duration, lastPosition, cacheTime, elapsedTime, getDuration(), preparedMedia.getFileQuality(), isDownSelTimeReplay);
        }
        AudioClimaxExtraInfo extraInfo = preparedMedia.getClimaxInfo();
        if (extraInfo != null) {
            cacheTime = extraInfo.getSampleStart();
        }
        long musicStartMs = cacheTime;
        long songDuration = this.getDuration();
        KGMusic music = getCurrentKGMusic();
        long musicEndMs;
        // A basic-fee song without the music package ends 30 s after the start: start 10,000 ends
        // at 40,000. Other songs end at the start plus lastPosition, and type 7 ends at the song's
        // duration. The end is capped at getDuration.
        if (music != null &&
                MusicPkgFeeUtilsV3.isFeeBasic(music.getMusicTransParamEnenty()) &&
                !UserSession.hasMusicPackage()) {
            musicEndMs = musicStartMs + 30 * 1000;
        } else {
            musicEndMs = musicStartMs + lastPosition;
            if (bizInfoType == 7) {
                musicEndMs = songDuration;
            }
        }
        if (musicEndMs > songDuration) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGThirdPlayerManager", "setUserSelPlayType musicEndMs > musicDuration");
            }
            musicEndMs = songDuration;
        }
        setSongNewEhc(9);
        // When the new end is already behind the position (for example end 40,000 at position
        // 50,000), the range is left as it is; otherwise the new end is applied to the stream.
        // Either way playback resumes.
        if (!isDownSelTimeReplay && isTypeVoiceOff && duration > 0) {
            if (musicEndMs != 0 && musicEndMs <= duration) {
                PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "！！！setUserSelPlayType rePlayCurrent time:" +
                        lastPosition);
            } else {
                resetEndMs(musicEndMs);
                setTimeRange(musicStartMs, musicEndMs);
            }
            if (!this.isPlaying())
                this.play();
            return;
        }
        if (isDownSelTimeReplay) {
            duration = 0;
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGThirdPlayerManager", "setUserSelPlayType isDownSelTimeReplay RePlayTime:" + lastPosition);
            }
            this.loadDataSource(wrapper, true, 0);
        } else {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logPlayerEvent("KGThirdPlayerManager", "setUserSelPlayType  RePlay mLastPlayPosition:" + duration + ", musicEndMs: " + musicEndMs);
            }
            this.loadDataSourceWithRange(wrapper, true, duration, musicEndMs);
        }
    }


    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313979289276967L).isSupported)
            return;
        // The base release runs first, then the receiver is unregistered and every callback
        // dropped.
        super.release();
        BroadcastUtils.unregisterReceiver(headsetReceiver);
        ConcurrentHashMap<String, IThirdPlayerCallback> map = this.callbacks;
        if (map != null)
            map.clear();
    }


    @Override
    public void playNext() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314039418820133L).isSupported)
            return;
        // Sets tracker reason 1 for a user skip before moving on.
        PlayerFlags.apmMode = 1;
        super.playNext();
    }


    public void setSongRoamMode(boolean songRoamMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(songRoamMode, this, 314383016208933L).isSupported)
            return;
        // Song-roam mode enters long-press climax mode, and leaves a preloaded player's foreground
        // state first. Leaving the mode exits climax mode asynchronously and sets the exit flag.
        controlLocked = songRoamMode;
        if (songRoamMode) {
            if (isPreloaded()) {
                ThirdPlayerLBookStateMgr.getInstance().setNeedResumePlayWhenThirdPlayerExit(false);
                setForeground(false);
            }
            AudioClimaxSelectSongUtils.enterLongPressClimaxMode();
        } else {
            AudioClimaxSelectSongUtils.exitLongPressClimaxModeAsync();
            ignoreNext = true;
        }
    }


    /** The class's own name for loading a song (QueuePlayerManager's loadDataSource). */
    private void loadSong(KGTalleRel talleRel, boolean isAutoPlay) {
        loadDataSource(talleRel, isAutoPlay);
    }

    @Override
    public void loadDataSource(KGTalleRel talleRel, boolean isAutoPlay) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(talleRel, isAutoPlay, this,
                314129613134882L)
                .isSupported)
            return;
        // Loads from position 0 with no end override.
        loadDataSource(talleRel, isAutoPlay, 0);
    }


    public void setEffectMode(int type, boolean b) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(type, b, this,
                314507570262562L)
                .isSupported)
            return;
        if (isCorePlayerActive()) {
            KGCoreEffectController controller = (KGCoreEffectController) this.getEffectController();
            controller.setViperTrackArEnabled(type, b);
        }
    }


    @Override
    public void seekTo(int msec) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msec, this, 314258462155808L).isSupported)
            return;
        // A PAUSE mark closes the play interval before the jump; onSeekComplete opens a new one.
        if (isPrepared() && isPlaying())
            addSongStatus(Enum_SongStatus.PAUSE);
        super.seekTo(msec);
    }


    @Override
    public void setPlaySpeed(int speed, int errorControl, boolean changePitch) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(speed, errorControl, changePitch, this,
                314013649015847L)
                .isSupported)
            return;
        super.setPlaySpeed(speed, errorControl, changePitch);
    }

    /**
     * Pre-caches one song. A positive delay only schedules instruction 1 (a later startCache(0))
     * and returns false. With no delay it picks a song, returning false for none or a paid one.
     * Otherwise it sets the segment range, hands the song to PreCacheManager and returns true.
     * inSeek then stays set until resetQueueFlag.
     */
    public boolean startCache(long delay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(delay, this, 314460325621287L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }

        boolean isDoCache = canStartSeamless();
        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","startCache mIsDoCache："+inSeek);
        if (isDoCache && !inSeek) {
            if (delay > 0) {
                backgroundWorker.removeInstructions(1);
                backgroundWorker.sendEmptyInstructionDelayed(1, delay);
                return false;
            } else {
                KGTalleRel mNextCacheSong = null;
                try {
                    if (bizInfoType == 1) {
                        mNextCacheSong = findNextUncachedSong();
                    } else {
                        mNextCacheSong = getNextCacheSong();
                    }
                } catch (Exception e) {
                    DebugLog.logException("KGThirdPlayerManager",e);
                }

                if (null == mNextCacheSong) {
                    if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager", "getNextCacheSong null  return...");
                    return false;
                } else {
                    // A paid song still counts toward cachedCount, so the scan moves past it.
                    if (mNextCacheSong.getPlayChargeStatus() > 0) {  //如果歌曲付费，直接跳过不缓存
                        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","付费歌曲，不进行预缓存");
                        cachedCount++;
                        return false;
                    } else {
                        inSeek = true;
                        long musicStartMs = 0;
                        long musicEndMs = 0;
                        AudioClimaxExtraInfo audioClimaxExtraInfo = null;
                        if(mNextCacheSong.getClimaxInfo() == null){
                            if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","getLongPressAudioClimax...");
                            audioClimaxExtraInfo = ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(mNextCacheSong);
                        } else {
                            audioClimaxExtraInfo = mNextCacheSong.getClimaxInfo();
                        }
                        if (audioClimaxExtraInfo != null) {
                            //对音质重置
                            mNextCacheSong.cancelUserSelQuality();
                            musicStartMs = audioClimaxExtraInfo.getSampleStart();
                            musicEndMs = audioClimaxExtraInfo.getEndTime();
                        }

                        // Whole-play types cache standard quality for their segment length: type 5
                        // with a sample start of 45,000 caches 45,000 to 105,000, and type 7
                        // caches from 0.
                        if (bizInfoType == 7 ||
                                bizInfoType == 5 ||
                                bizInfoType == 6
                        ) {
                            mNextCacheSong.setUserSelQuality(mNextCacheSong.getHashValue2(), AudioQuality.QUALITY_STANDARD);
                            musicEndMs = musicStartMs + resolveSegmentDurationMs(bizInfoType);
                            if (bizInfoType == 7) {
                                musicStartMs = 0;
                            }
                            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGThirdPlayerManager", "startCache songRoamMode set QUALITY_STANDARD...musicStartMs: " + musicStartMs);
                        }

                        AudioSegmentInfo audioSegmentInfo = mNextCacheSong.getSegmentInfo();
                        if (audioSegmentInfo == null) {
                            mNextCacheSong.setSegmentInfo(new AudioSegmentInfo(musicStartMs, musicEndMs));
                            if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager","startCache new AudioSegmentInfo()...");
                        } else {
                            audioSegmentInfo.setStartTime(musicStartMs);
                            audioSegmentInfo.setEndTime(musicEndMs);
                        }

                        mNextCacheSong.forceMakeKGFile(false);
                        if (TrackerInfo.needConfigInnerFile(mNextCacheSong)) {
                            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 startCache configInnerFileTrackerInfo: " + mNextCacheSong.getSongDisplayName());
                            mNextCacheSong.prepareFileForPlay(true);
                        }
                        if (TrackerInfo.needClearInnerFile(mNextCacheSong)) {
                            if(DebugLog.anyLogEnabled) DebugLog.logErrorPair("KGThirdPlayerManager", "免费试听 startCache clearInnerFileTrackerInfo: " + mNextCacheSong.getSongDisplayName());
                            mNextCacheSong.resetFileForQuality(true);
                        }

                        cachedCount++;
                        if(DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("KGThirdPlayerManager", "startCacheMusicInfo:" + mNextCacheSong.getSongDisplayName()
                                + ",musicStartMs=" + musicStartMs + " musicEndMs=" + musicEndMs
                                + " quality=" + mNextCacheSong.getFileQuality()
                                + " hash=" + mNextCacheSong.getHashValue2()
                                + " Charge()=" + mNextCacheSong.getCharge2()
                                + " songType=" + mNextCacheSong.getSongType()
                                + " mCachedSongIndex=" + this.cacheIndex
                                + " mHasCachedSongCount=" + this.cachedCount
                                + " kgFile=\n"+ mNextCacheSong.getKgFile().toString());
                        // The count is raised before the hand-off; the return value only says a
                        // song was handed over.
                        PreCacheManager.getInstance(this.context).cacheMusic(mNextCacheSong);
                        return true;
                    }
                }

            }
        } else {
            return false;
        }
    }


    @Override
    public void setVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 314267052090402L).isSupported)
            return;
        super.setVolume(volume);
        // The value passed in is also stored in mSpeed.
        mSpeed = volume;
    }



    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314017943983648L).isSupported)
            return;
        // The base start runs first, then the tracker's start and buffer timing and the audiobook
        // record.
        super.start();
        ThirdQuaroNexTracker.getInstance().onStart();
        ThirdQuaroNexTracker.getInstance().pendingBufferStartTime = SystemClock.elapsedRealtime();
        ThirdPlayerLBookRecord.getInstance().onStart(this);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "start...");
        }
    }

    @Override
    public void stop() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314030828885539L).isSupported)
            return;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGThirdPlayerManager", "stop...");
        }

        if(DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager", "ApmDataEnum.APM_MINI_APP_SONG_BUFFERING  stop 400001");
        // The STOP mark and the play report come before the base stop, while the position and
        // duration can still be read. Passing false keeps silent mode on.
        addSongStatus(Enum_SongStatus.STOP);
        ThirdQuaroNexTracker.getInstance().reportStartSession(preparedMedia, ApmDataEnum.APM_MINI_APP_SONG_BUFFERING, false, "400001", mSourceType);
        ThirdQuaroNexTracker.getInstance().stop(mSourceType);
        ThirdPlayerLBookRecord.getInstance().onStop(mSourceType, this);
        sendPlayBi(false);
        super.stop();
        mIsDataSourcePrepared = false;
        this.isLongPressActive = false;
    }

    public PlayController.StreamMetaData[] getStreamMetaData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314529045099047L);
            if (proxyResult.isSupported)
                return (PlayController.StreamMetaData[]) proxyResult.result;
        }
        // Requests the stream metadata through parameter 1684889959 and parses the native-order
        // reply. It returns null when there is no data, and an empty array when fewer than 4 bytes
        // came back.
        byte[] data = this.setParam(
                PlayController.intArrayToByteArray(new int[]{1684889959}), null);
        data = PlayController.Param.fromBytes(data).v;
        if (data != null) {
            if (data.length > 0) {
                List<PlayController.StreamMetaData> metaDataList = new ArrayList<>();
                // read from the ByteBuffer
                ByteBuffer buffer = ByteBuffer.wrap(data).order(
                        ByteOrder.nativeOrder());
                // An underflow stops parsing; the entries read so far are still returned.
                try {
                    // tags
                    if (buffer.remaining() >= 4) {
                        // Global tags come first: a count, then for each tag a key length, the
                        // key, a data length and the data. These tags get index -1 and media type
                        // -1.
                        int tagCount = buffer.getInt();
                        for (int i = 0; i < tagCount; i++) {
                            PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
                            metaData.index = -1;
                            metaData.mediaType = -1;
                            // key
                            int keyLength = buffer.getInt();
                            if (keyLength > 0) {
                                metaData.key = new byte[keyLength];
                                buffer.get(metaData.key);
                            }
                            // metadata;
                            int dataLength = buffer.getInt();
                            if (dataLength > 0) {
                                metaData.metaData = new byte[dataLength];
                                buffer.get(metaData.metaData);
                            }
                            metaDataList.add(metaData);
                        }
                        // mediaMetadata
                        int mediaCount = buffer.getInt();
                        for (int i = 0; i < mediaCount; i++) {
                            int mediaType = buffer.getInt();
                            int tagNum = buffer.getInt();
                            for (int j = 0; j < tagNum; j++) {
                                PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
                                metaData.index = i;
                                metaData.mediaType = mediaType;
                                // key
                                int keyLength = buffer.getInt();
                                if (keyLength > 0) {
                                    metaData.key = new byte[keyLength];
                                    buffer.get(metaData.key);
                                }
                                // metadata;
                                int dataLength = buffer.getInt();
                                if (dataLength > 0) {
                                    metaData.metaData = new byte[dataLength];
                                    buffer.get(metaData.metaData);
                                }
                                metaDataList.add(metaData);
                            }
                        }
                    }
                } catch (BufferUnderflowException e) {
                    e.printStackTrace();
                }

                PlayController.StreamMetaData[] metaDatas = new PlayController.StreamMetaData[metaDataList.size()];
                metaDataList.toArray(metaDatas);
                return metaDatas;
            }
        }
        return null;
    }

    public void loadDataSource(KGTalleRel wrapper, boolean playImmediately, long seekPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrapper, playImmediately, seekPosition, this,
                314138203069476L)
                .isSupported)
            return;
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("KGThirdPlayerManager", "loadDataSource realLoadDataSource start...");
        // Replaces any pending load, so only the latest request runs. Under play type 1 the load
        // waits 100 ms, which collapses rapid requests into one; other types post with no delay.
        // The stop position in the request is 0.
        backgroundWorker.removeInstructions(2);
        backgroundWorker.sendInstructionDelayed(
                WorkInstruction.obtain(backgroundWorker, 2,
                        new Object[]{wrapper, playImmediately, seekPosition, 0L}),
                this.bizInfoType == 1 ? 100 : 0);
    }

    public String getCurrentMediaKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314310001763876L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        // Empty string when nothing is prepared.
        return preparedMedia != null
                ? preparedMedia.getSongDisplayName()
                : "";
    }


    public void loadDataSourceWithRange(KGTalleRel wrapper, boolean playImmediately,
                                        long seekPosition, long stopPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(wrapper, playImmediately, seekPosition, stopPosition, this,
                314133908102179L).isSupported)
            return;
        // The range goes into the one-shot override that playSong's call to adjustRealPlayRange
        // uses up.
        mTempStartMs = seekPosition;
        mTempEndMs = stopPosition;
        this.loadDataSource(wrapper, playImmediately, seekPosition);
    }

    public String getCurrentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314365836339745L);
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
        }
        KGTalleRel wrapper = getCurrentMedia();
        return wrapper != null ? wrapper.getHashValue2() : "";
    }

    @Override
    public void playByIndex(@IntRange(from = 0) int pos) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pos, this, 314009354048550L).isSupported)
            return;
        KGTalleRel nextTalleRel = playQueue.getItem(pos);
        // Under play type 1 the target song's mix id becomes the allowed target before the base
        // class starts it, so isClimaxInvalid lets it through.
        if(bizInfoType == 1){
            if (nextTalleRel != null) {
                setSeekPosition(nextTalleRel.getMixId());
            }
        }
        this.currentIndex = pos;
        super.playByIndex(pos);
        // In seamless mode the preload window moves to the new index.
        if (isPlaySeamless()) {
            updateSeamlessStreamByIndex(pos);
        }
    }

    public long getCurrentMixId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314357246404647L);
            if (proxyResult.isSupported)
                return (long) proxyResult.result;
        }
        KGTalleRel wrapper = getCurrentMedia();
        // 0 when no song is current.
        return wrapper != null ? wrapper.getMixId() : 0;
    }

    public void togglePlayPause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314026533918242L).isSupported)
            return;
        if (this.isPlaying())
            pause();
        else
            play();
    }


    @Override
    public void playPrevious() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 314035123852836L).isSupported)
            return;
        PlayerFlags.apmMode = 1;
        super.playPrevious();
    }


    public KGMusic getCurrentKGMusic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314301411829282L);
            if (proxyResult.isSupported)
                return (KGMusic) proxyResult.result;
        }
        return preparedMedia != null ? preparedMedia.getMusic() : null;
    }

    public long[] getPlayTimes() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314400196078625L);
            if (proxyResult.isSupported)
                return (long[]) proxyResult.result;
        }
        // The array itself is returned, not a copy.
        return mPositionBuffer;
    }

    /** 判断当前播放的媒体对应的时间, 如果不一致则返回 -1 */
    public int getCurrentPlayPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 314352951437350L);
            if (proxyResult.isSupported)
                return (int) proxyResult.result;
        }
        if (preparedMedia != getCurrentMedia())
            return -1;
        return getCurrentPosition();
    }

    /**
     * Source-only names for the status codes given to addSongStatus: calculateTime opens an
     * interval on PLAY and closes it on PAUSE or STOP.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enum_SongStatus {
        int PLAY = 1;
        int PAUSE = 2;
        int STOP = 3;
    }


    /**
     * Runs this manager's deferred instructions on a worker thread named at construction.
     */
    public class InstructionHandler extends com.zaltatro.framework.common.utils.stacktrace.InstructionHandler {
        public InstructionHandler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(final WorkInstruction instruction) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 312819648090145L).isSupported)
                return;
            switch (instruction.what) {
                // Instruction 1 is the delayed half of startCache and chooses the song at once.
                case 1: {
                    KGThirdPlayerManager.this.startCache(0);
                    break;
                }
                case 2: {
                    // Instruction 2 unpacks the array posted by loadDataSource, {song, play flag,
                    // seek position, stop position}, and passes it to playSong.
                    Object[] o = (Object[]) instruction.obj;
                    KGTalleRel talleRel = (KGTalleRel) o[0];
                    boolean playImmediately = (boolean) o[1];
                    long seekPosition = (long) o[2];
                    long stopPosition = (long) o[3];
                    KGThirdPlayerManager.startPlaySong(KGThirdPlayerManager.this, talleRel, playImmediately, seekPosition, stopPosition);
                    break;
                }
                case 3: {
                    Object[] o = (Object[]) instruction.obj;
                    int start = (int) o[0];
                    int end = (int) o[1];
                    try {
                        KGThirdPlayerManager.applyRealPlayRange(KGThirdPlayerManager.this, start, end);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    break;
                }
            }
        }
    }
}
