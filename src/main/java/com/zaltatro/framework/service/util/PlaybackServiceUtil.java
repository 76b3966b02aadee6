package com.zaltatro.framework.service.util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import app.playback.log.SongLogger;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.errorreport.ExceptionHandler;
import app.draderex.PersonFmMode;
import app.ipc.ServiceConnector;
import app.json.util.ValreNixLauncher;
import app.misc2.PersonFmQueue;
import app.musicqueue.TrackQueueHolder;
import app.tallerel.TalleRelFactory;
import app.network5.ForbiddenTipsHelper;
import app.playmode.ColdStartChecker;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.common.R;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.kugouplayer.IKGVisualizerListener;
import com.zaltatro.common.player.manager.Initiator;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import remoteconnect.MissingCurrentException;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.Nullable;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.priribex.bean.KGMusicFavWrapper;
import com.zaltatro.android.priribex.foreground.PriribexForegroundUtil;
import com.zaltatro.android.priribex.player.PriribexPlayerCallbackBase;

import com.zaltatro.android.recommend.PersonFmTips;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.location.KGLocationUtil;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.VDEEffect;
import com.zaltatro.common.player.kugouplayer.effect.VipermcsEffect;
import com.zaltatro.common.player.queuelist.QueueStopEvent;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.framework.valrenix.RingtoneFeeTaskV3;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.zaltatro.framework.thirdplayer.ThirdPlaybackServiceUtil;
import com.zaltatro.svplayer.log.PlayerLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import de.greenrobot.event.EventBus;
import app.tallerel.KeyFormatter;
import app.calredex.info.SongKeyEntity;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import android.bluetooth.BluetoothDevice;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicDataWrapper;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.recommend.RecommendPrefs;
import com.zaltatro.android.recommend.songrec.SongRecEntity;
import com.zaltatro.android.recommend.songrec.SongRecManager;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import queueevent.QueueSwitchEvent;
import java.util.Iterator;
import androidx.annotation.IntRange;
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.common.player.kugouplayer.DolbySdk;
import app.mediasession.KGMediaSessionController;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.framework.avatar.protocol.AvatarApmReporter;
import com.zaltatro.framework.lyric.LyricRequestState;
import app.eq.chain.PlaylistEffectCache2;
import app.tallerel.PriribexServiceStub;
import android.annotation.SuppressLint;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.player.manager.IKGLyricChangeListener;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import java.util.HashSet;
import localmusic.LocalMusicPathConfig;
import androidx.annotation.FloatRange;
import app.error2.ProcessingException;
import playevent.PlayQueueOpenedEvent;
import effectfile.EffectFileHelper;
import com.zaltatro.android.app.eq.musicmagic.MagicPlayListHelper;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.priribex.player.PriribexVoicePlayCallbackBase;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.android.app.eq.entity.ViperSinger;
import com.zaltatro.common.player.kugouplayer.effect.ViPERCreativeCoreConfig;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.utils.FavRecUtil;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.mymusic.EasySwipeDoubleClickInsertPlayHelper;
import com.zaltatro.android.mymusic.EasySwipeSonglistHelper;
import com.zaltatro.android.recommend.RecommendUtil;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.player.queuelist.RecentQueueManager;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.valsanix.OnValsaNixListener;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.realtime.ConfigManager2;
import app.eventstats.PlayTraceHelper;
import app.calredex.QueuedMusic;
import app.qa.TraceManager;
import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.common.player.kugouplayer.effect.DraneraEffect;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.framework.service.entity.MusicConInfo;
import app.audio2.QualityTypeCheck;
import app.config6.AudioQualityHelper;
import com.zaltatro.common.utils.ErrorReporter;
import android.os.Bundle;
import com.zaltatro.android.app.floattask.FloatTaskManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.valrenix.oblevel.entity.FeeLormeTecModeConfig;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import app.radio.playback.PlaybackFacade;
import app.stats.EasyTraceReporter;
import java.nio.charset.Charset;
import com.zaltatro.common.player.queuelist.PlayQueue2;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.QueueInfoFactory;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.android.app.eq.audiopolicy.IPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.common.player.kugouplayer.effect.VolumeEffect;
import com.zaltatro.framework.valrenix.ListenAbTest;
import songdata.EmptySongArrays;
import java.nio.BufferUnderflowException;
import java.util.Random;
import android.app.Activity;
import android.os.SystemClock;
import app.download4.DebugLogger;
import app.download4.TempFileCache;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.belrivik.VipEvent;
import com.zaltatro.android.app.player.queuelock.QueueLockManager;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.common.notification.IKGNotification;
import com.lordaren.ixvato.skyladder.SkyLadder;
import exception.report.ExceptionReporter;
import android.os.Looper;
import app.playback2.PlayDayCounter;
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper;
import com.zaltatro.common.utils.ObjectRef;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.PlaylistSongDao;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Static facade over the remote playback service.
 */
public class PlaybackServiceUtil {
    private static QueueInfo queueInfo; //默认初始化为null
    private static volatile QueueInfo mainDiscoveryQueueInfo; //默认初始化为null
    private static float playSpeed;
    private static ServiceConnector<IKugouPlaybackService> playbackConnector = new ServiceConnector<IKugouPlaybackService>("@2:@manual:PlaybackManager") {
        IBinder.DeathRecipient deathRecipient;
        private AtomicInteger noServiceCounter = new AtomicInteger();

        @Override
        public void onServiceUnavailable() {
            // Throttles reconnects: getAndIncrement makes this fire on the 1st, 31st, 61st...
            // call. The logged count is read after the increment, so the first log shows 1.
            if (noServiceCounter.getAndIncrement() % 30 == 0) {
                PlayerLogger.logPlayerEvent("RConnector", "onNoService:" + noServiceCounter.get());
                if (PlayConfigUtil.instance.isSafeAllowed("ReConnect")) {
                    RemoteConnector.requestConnect(false);
                }
            }
        }

        @Override
        public IKugouPlaybackService createInterface(final IBinder binder) {
            // Links at most one death recipient at a time; binderDied clears the field so that the
            // next createInterface links the new binder.
            if ((binder != null) && (deathRecipient == null)) {
                try {
                    deathRecipient = new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            deathRecipient = null;
                            binder.unlinkToDeath(this, 0);
                            PlayerLogger.logSimple("PlaybackServiceUtil", "PlaybackManager died");
                        }
                    };
                    binder.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return (IKugouPlaybackService.Stub.asInterface(binder));
        }
    };
    private static AtomicInteger counter = new AtomicInteger();
    private static String lastDevice = "";
    private static int cachedValue;
    private static int cachedMode = -1;
    private static String cachedKey = "";
    private static long lastPosition = -1;
    public static int maxEnqueueSize = 60;
    private static HashMap<Integer, Boolean> boolCache = new HashMap<>(3);

    public static volatile boolean enabled = false;
    public static volatile boolean isPlayLocked = false;
    private static IKGVisualizerListener visualizerListener = null;

    /**
     *
     * 播放暂停
     */
    public static void pause() {
        // Passes the fixed code 109 as the position.
        pause(109);
    }
    /**
     *
     * 播放暂停
     */
    public static void pause(int position) {
        // In legacy mode only the index hint is set, and nothing goes to the service. Otherwise
        // PlayerJumpHelper may take over the call and skip the service entirely.
        if (isLegacyMode()) {
            setIndexHint(position);
        } else {
            if (PlayerJumpHelper.tryJumpOnPause(position)) {
                PlayerLogger.logSimple("PlaybackServiceUtil", "不暂停自动跳播放页："+position);
                return;
            }
            try {
                getPlaybackService().setQueuePosition(position);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    private static void checkServiceAlive(IKugouPlaybackService mService) {
        if (mService == null) {
            return;
        }
        if (!mService.asBinder().isBinderAlive()) {
            // Uses its own counter, so the dead-binder reconnect is throttled apart from
            // onServiceUnavailable: once every 30 checks.
            if (counter.getAndIncrement() % 30 == 0) {
                PlayerLogger.logPlayerEvent("RConnector", mService + "-Service not alive:" + counter.get());
                if (PlayConfigUtil.instance.isSafeAllowed("NotReConnect")) {
                    RemoteConnector.requestConnect(false);
                }
            }
        }
    }
    public static KGTalleRel getCurrentWrapper() {
        return getCurrentWrapper(false);
    }
    public static int getRemotePlayerState() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlaybackMode2();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // 0 is the fallback when the remote call throws.
        return 0;
    }
    public static String getRemoteStringAt(int index) {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getSongNameAt(index);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }
    public static boolean isAudioFocused() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340212949912099L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isAudioFocused();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		return false;
	}
    public static boolean isRepeatOne() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336699666611745L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return getPlayMode() == 1;
    }

    /**
     * Plays directly with fixed type 1 and subType 1, without the batching path.
     */
    private static void playSongsDirect(Context context, KGSong[] songs, int startPos, long playlistid,
                                        Initiator initiator, ValreNixInterface kugouFees, boolean enHires){
        enqueueSongsWithFeesAndFlag(context, songs, startPos, 1, 1, playlistid, false, initiator, kugouFees, enHires);
    }
    public static void setRemoteMode(final int viewCollect) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setStartOffset(viewCollect);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Lists longer than getMaxEnqueueSize() go over in chunks, because one oversized call can
     * fail. Example with max 60 and 130 items: chunk 0..59 replaces the queue, then 60..119 and
     * 120..129 are appended. With exactly 120 items the last call carries a full 60.
     */
    public static void setWrapperQueue(KGTalleRel[] queue,boolean hasDeletedCurrent) {
        if (queue == null) {
            return;
        }

        // 等待刷新播放列表的时候，拦截设置音乐列表请求
        if (PlaybackBatchHelper.INSTANCE.hasPendingBatch()) {
            ToastUtil.show(AppState.getContext(),
                    AppState.getContext().getString(R.string.show_tips_on_loading_mode));
            return;
        }

        if (isServiceAvailable()) {
            try {
                if (queue.length <= getMaxEnqueueSize()) {
                    getPlaybackService().setPlaylist(queue, hasDeletedCurrent);
                } else {
                    int maxSize = getMaxEnqueueSize();
                    int current = 0;
                    KGTalleRel[] tempQueue = new KGTalleRel[maxSize];
                    current = queue.length;
                    int segment = 0;
                    // The loop runs only while more than one full chunk is left, so the remainder
                    // after it is always between 1 and maxSize.
                    while (((float) current) / maxSize > 1) {
                        System.arraycopy(queue, queue.length - current, tempQueue, 0, maxSize);
                        current -= maxSize;

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("setQueue", "left="+current);
                        }

                        // Only the first chunk passes true, so only that call replaces the remote
                        // list; later chunks append to it.
                        getPlaybackService().playTracksNow(tempQueue, segment == 0, false);

                        segment++;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue", "left2="+current);
                    }
                    if (current >= 0) {
                        KGTalleRel[] tempQueue2 = new KGTalleRel[current];
                        System.arraycopy(queue, queue.length - current, tempQueue2, 0, current);

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("musicQueue", "left3=0");
                        }

                        // Only this final chunk passes true as the last flag, marking the end of
                        // the batched transfer.
                        getPlaybackService().playTracksNow(tempQueue2, false, true);
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
                ERM.getInstance().report(11165255, 2,
                        queue.length + "-setQueue:" + getMaxEnqueueSize() + "," + e.getLocalizedMessage());
                DebugLog.logException("musicQueue setQueue", e);
                // 播放队列过大已经导致setQueue失败，减小最大播放队列
                reduceMaxEnqueueSize();
            }
        }
    }
    /**
     * Returns false on both branches. When not roaming it only sends forbidden broadcast 1007.
     */
    public static boolean playSongWithFees(KGSong kgSong, ValreNixInterface kgInfo, boolean p) {
        if (ForbiddenTipsHelper.isRoaming()) {
            ValreNixLauncher.startRingtoneFees(kgSong, kgInfo, p);
            return false;
        } else {
            ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
        }
        return false;
    }
    /**
     * Always returns true, so every isServiceAvailable guard in this class passes. An absent or
     * failing service shows up only in the catch blocks, which fall back to the default return.
     */
    public static boolean isServiceAvailable() {
        return true;
    }
    public static KGTalleRel getCurrentWrapper(boolean forceLocal) {
        // forceLocal reads the wrapper from the in-process controller with no IPC; otherwise a
        // failed remote call yields null.
        if (forceLocal) {
            return PlaybackController.getInstance().getTalleRel();
        }
        try {
            return getPlaybackService().getNextMusic();
        } catch (MissingCurrentException | RemoteException e) {
            DebugLog.logException("PlaybackServiceUtil", e);
            ExceptionHandler.getInstance().handleException(e);
        }
        return null;
    }
    public static int getAudioSessionId() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getAudioSessionId3();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return 0;
    }
    public static String getTrackNameAt(int index) {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getTrackNameAt(index);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }
    public static boolean isPriribexRoom() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isPriribexRoom();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }

    private static void playAllByBatch(Context context, KGTalleRel[] wrapperPassedFromUI, int indexUI, int type, int subType, long playListId,
                                       boolean forceSwitcher, boolean fictitiousPlay, ValreNixInterface kugouFees, boolean enHires, boolean currentSongIsYl, ListenTraceModel listenTraceModel) {
        try {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logDebug("PlaybackServiceUtil", "playAllByBatch start");
            }
            TrackQueueHolder feqGot = createFeeHelper(context, wrapperPassedFromUI, indexUI, false);
            if (feqGot == null || feqGot.tracks == null){
                return;
            }
            ColdStartChecker.check(feqGot.tracks);
            int nativePos = feqGot.startIndex;
            String encryptKey = RecentQueueListManager.wrappersHash(feqGot.tracks);
            int length1 = feqGot.tracks.length;
            String batchId = UUID.randomUUID().toString();
            // The first batch is a window of about getFirstSizeLimit() songs around the start
            // song. Example with limit 100 (half 50) and 500 tracks: start 10 gives 0..100, start
            // 200 gives 150..250, start 480 gives 399..499.
            int firstSizeLimitTidy = PlayConfigUtil.instance.getFirstSizeLimit() / 2;
            int startPos;
            int endPos;
            if(nativePos < firstSizeLimitTidy){
                startPos = 0;
                endPos = Math.min(firstSizeLimitTidy * 2, length1-1);
            }else if(nativePos >= length1 - firstSizeLimitTidy){
                endPos = length1-1;
                startPos = Math.max(0, endPos - firstSizeLimitTidy * 2);
            }else{
                startPos = Math.max(0, nativePos - firstSizeLimitTidy);
                endPos = Math.min(nativePos + firstSizeLimitTidy, length1-1);
            }
            // This is the start song's index inside the window, which is what the batch param
            // takes along with startPos in the full list.
            int nativeBasePos = nativePos - startPos;
            if (nativeBasePos < 0){
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logAuto("PlaybackServiceUtil",
                            "playAllByBatch pos<0,pos:" + nativePos + ", start:" + startPos);
                }
                nativeBasePos = 0;
            }
            if (endPos >= length1){
                PlayTraceReporter.INSTANCE.reportQueueException(true,"makeKGFileWhenNoExist",
                        "end >= allSize,end:" + endPos + ", allSize:" + length1);
            }
            // endPos is inclusive, hence the +1.
            KGTalleRel[] wrappers = Arrays.copyOfRange(feqGot.tracks, startPos, endPos+1);
            PlayBatchSongsParam ps = new PlayBatchSongsParam(batchId, wrappers, startPos, nativeBasePos, false, length1, encryptKey);
            PlayBatchStartParam sParam = new PlayBatchStartParam(ps, context, type, subType, playListId, forceSwitcher, fictitiousPlay, kugouFees, enHires, currentSongIsYl, listenTraceModel);
            // When startBatchPlay returns true, the method stops here and the background task for
            // the full list isn't started.
            if (startBatchPlay(sParam)){
                return;
            }
            // The full track array, batch id and key go to the background task, which can then tie
            // its work to the first batch sent above.
            BackgroundExecutor.getInstance().execute(new PlaybackBatchSongsTask(length1, feqGot.tracks, batchId, encryptKey));
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e, "playAllByBatchFail");
            PlayerLogger.logError("PlaybackServiceUtil", "playAllByBatch e:", e);
        }
    }

    /**
     *
     *
     * 根据音乐类型播放音乐（包括频道、推荐等等）
     */
    public static void playSongsByType(Context context, KGSong[] songWrapperPassedFromUI, int indexUI, int type, int subType,
                                       Initiator initiator, ValreNixInterface kugouFees, boolean enHires) {
        // Locks on PersonFmQueue.class, so the shared state writes and the batch start can't
        // interleave with playWrappersByType.
        synchronized(PersonFmQueue.class){
            // Types 1 and 8 reset the queue state before the new fetch settings are written.
            if(1 == type
                    || 8 == type){
                PersonFmQueue.state.reset();
            }
            PersonFmQueue.StateHolder g5 = PersonFmQueue.state;
            g5.setFetchCount(type);
            g5.setFetchLimit(subType);
            g5.setCacheJson(RoamHelper.getRoamConfig());
            g5.setCacheArray(RoamHelper.getRoamLikeSongs());
            ListenTraceModel listenTraceModel = new ListenTraceModel();
            if (enHires) {
                listenTraceModel.setClimaxSelectSongInfo(new AudioClimaxSelectSongInfo(14));
            }
            // The caller's type and subType go only into the shared state. The batch call always
            // receives type 1, subType 2, playlist 0 and true for its hires flag, whatever enHires
            // is.
            playAllByBatch2(context, TalleRelFactory.wrapSongs(songWrapperPassedFromUI, initiator), indexUI, 1, 2, 0L, false, false, kugouFees,
                    true, true, listenTraceModel);
        }
    }

    public static void setRemoteTag(String tag) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setQueueInfo(final QueueInfo pQueueInfo) {
        // The static queueInfo is kept only for speed-listen queues and is null otherwise.
        // mainDiscoveryQueueInfo is likewise set or cleared on every call.
        queueInfo = pQueueInfo != null && pQueueInfo.isSpeedListen() ? pQueueInfo : null;
        if(pQueueInfo != null && pQueueInfo.isMainDiscovery()){
            setMainDiscoveryQueueInfo(pQueueInfo, "setQueueInfo");
        }else{
            setMainDiscoveryQueueInfo(null, "setQueueInfo");
        }
        if (isServiceAvailable()) {
            // Read before restoreQueue, so the leave broadcast reflects whether person FM was
            // playing before the queue was replaced.
            final boolean isPersonFm = PersonFmMode.INSTANCE.isPlayingNewPersonFm();
            try {
                getPlaybackService().restoreQueue(pQueueInfo);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
            if (isPersonFm) {
                BroadcastUtils.sendIpcBroadcast(new Intent("com.zaltatro.android.personfm_leave"), true);
            }
            // Logged even if restoreQueue threw, because the exception is handled above.
            SongLogger.INSTANCE.logQueueChange(pQueueInfo);
        }
    }

    public static boolean playSongWithFile(KGSong song, KGFile kgFile, ValreNixInterface kgInfo) {
        return playSongFile(song, kgFile, kgInfo, false);
    }
    public static void setAutoPlay(final boolean isAutoPlay) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setMixEnabled(isAutoPlay);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static KGSong getCurrentSong() {
        if (isServiceAvailable()) {
            try {
                return TalleRelFactory.toSong(getPlaybackService().getNextMusic());
            } catch (MissingCurrentException|RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }
    public static boolean isSoundEffectOn() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isSoundEffectOn();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }
    public static String getSourceName() {
        if (isServiceAvailable()){
            try {
                return getPlaybackService().getCurrentSongUrl();
            } catch (MissingCurrentException|RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // The fallback label is returned whenever the remote call fails.
        return "未知来源";
    }
    public static boolean isInitialized() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isInitialized();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }
    /**
     * 播放指定序列
     *
     * @param pos
     *            序列
     */
    private static void playByIndex(int pos) {
        jumpToIndex(pos);
    }

    public static void playWrappersByType(Context context, KGTalleRel[] wrapperPassedFromUI, int indexUI, int type, int subType,
                                          Initiator initiator, ValreNixInterface kugouFees, ListenTraceModel listenTraceModel, boolean enHires){
        synchronized(PersonFmQueue.class){
            if(1 == type
                    || 8 == type){
                PersonFmQueue.state.reset();
            }
            PersonFmQueue.StateHolder g5 = PersonFmQueue.state;
            g5.setFetchCount(type);
            g5.setFetchLimit(subType);
            g5.setCacheJson(RoamHelper.getRoamConfig());
            playAllByBatch2(context, wrapperPassedFromUI, indexUI, 1, 2, 0L, false, false, kugouFees,
                    enHires, true, listenTraceModel);
        }
    }

    public static void addToRemoteQueue(final KGTalleRel[] kgMusicWrappers) {
        // The append is queued until the connector registered under this key reports, and it runs
        // once. An exception there is only printed.
        ServiceBridge.addKeyedListenerOnce("@2:@manual:PlaybackManager", new Runnable() {
            @Override
            public void run() {
                try {
                    PlaybackServiceUtil.getPlaybackService().appendSongs(kgMusicWrappers);
                } catch (MissingCurrentException | RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ---- merged from PlaybackServiceUtil.2.java ----
	private static int sourceType;
	private static String lastPlayPath = "";

	public static void setPlayMode(int mode) {
		// Every public method first offers the call to SwordProxy when switches4 is set; if the
		// proxy reports it as supported, its result is returned (or the method returns) and the
		// body below never runs.
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(mode, null, 339817812914727L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setPlayMode(mode);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static boolean playSongFile(KGSong song, KGFile musicFile, ValreNixInterface feesInterface, boolean isOnline) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy4Arg(song, musicFile, feesInterface, isOnline, null, 339375431277088L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Both branches return false. When isRoaming() is false, a 1007 broadcast is sent and no
		// fee flow starts, so the return value does not tell callers whether playback started.
		if (!ForbiddenTipsHelper.isRoaming()) {
			ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
			return false;
		} else {
			ValreNixLauncher.startRingtoneFeesV2(song, musicFile, feesInterface, isOnline);
			return false;
		}
	}

	public static void checkViperDevice(String deviceName)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(deviceName, null, 338486373033505L).isSupported))
			return;
        // With sound effects closed, the switch is forced off regardless of quality or device.
        if (!isSoundEffectOn()) {
            PlayerLogger.d("player_viper_quality", "checkVdeEnable soundEffectOpen closed");
            if (applyDefaultParams()) {
                setEffectSwitch(false);
            }
        } else {
            // With effects on, only the VIPER quality is handled; other qualities leave the switch
            // and ratio as they are.
            if (getPlaybackQuality() != AudioQuality.QUALITY_VIPER.getType()) {
                return;
            }
            PlayerLogger.logDebug("player_viper_quality", "checkVdeEnable deviceName=" + deviceName);
            // No device name turns the effect off but keeps the current ratio and config.
            if (TextUtils.isEmpty(deviceName)) {
                if (applyDefaultParams()) {
                    setEffectSwitch(false);
                }
                return;
            }
            VDEEffect.ViPERDeviceEnhanceConfig config = VDEEffect.getConfig(deviceName);
            if (config != null) {
                setVipermcsSpeaker(false);
                // The effect switch is turned off before the ratio and device config are written
                // and turned back on only after both, so the new config is applied while the
                // switch is off.
                setEffectSwitch(false);
                setEffectRatio(config.fVMCSRatio);
                setViperDeviceConfig(config);
                setEffectSwitch(true);
            } else {
                // Unknown device: the effect is turned off, the ratio falls back to the default,
                // and the speaker mode is enabled only when no headset is connected.
                if (applyDefaultParams()) {
                    setEffectSwitch(false);
                }
                setEffectRatio(getDefaultEffectRatio());
                setVipermcsSpeaker(!SystemUtils.isHeadsetConnected(AppState.getContext()));
            }
        }
	}

	/**
	 * 获取当前正在播放的音乐对象
	 */
	public static KGTalleRel getPlayingWrapper() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337520005377568L);
			if (result.isSupported)
				return (KGTalleRel) result.result;
		}
		KGTalleRel kgTalleRel = null;
		// Null when the service is unavailable or the remote call fails.
		if (isServiceAvailable())
			try
			{
				kgTalleRel = getPlaybackService().getPlayingWrapper();
			} catch (RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			} catch (MissingCurrentException e) {
				ExceptionHandler.getInstance().handle(e);
			}
		return kgTalleRel;
	}

	public static KGMusicFavWrapper getPriribexFavWrapper() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340118460630053L);
			if (result.isSupported)
				return (KGMusicFavWrapper) result.result;
		}
        return PriribexForegroundUtil.getFavWrapper();
	}

	public static RenroVoEntity getRenroVoEntity() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336188565495842L);
			if (result.isSupported)
				return (RenroVoEntity) result.result;
		}
		RenroVoEntity renroVoEntity = null;
		// Failures of the remote call are handled here and yield null.
		try
		{
			renroVoEntity = getPlaybackService().getRenroVoEntity();
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		}
		return renroVoEntity;
	}

	/** The service plays a special-radio (RenroVo) queue: it holds that radio's entity, as QueueInfoEntity.isRenroVo reads it. */
	public static boolean isRenroVo() {
		return getRenroVoEntity() != null;
	}

	public static boolean isPriribexRunning() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340444878149665L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Without the proxy this always returns false.
		return false;
	}

	public static void setQueueItem(int position, int type) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(position, type, null, 336514983014950L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setQueueItem(position, type);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
			DebugLog.reportException(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
			DebugLog.reportException(e);
		}
	}

	public static void schedulePlaybackTask(final int index) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(index, null, 336094076213796L).isSupported))
			return;
		// The task runs later on the background executor, so this returns before the index change
		// takes effect.
		BackgroundExecutor.getInstance().execute(new Runnable()
		{
			public void run() {
				playByIndex(index);
			}
		});
	}

	public static void setViperEnabled(boolean enabled)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(enabled, null, 338400473686053L).isSupported))
			return;
		sendRawData(2004052067, null, enabled, null);
	}

	public static void setVolume4(float v)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(v, null, 337953797080613L).isSupported))
			return;
		if(isServiceAvailable()){
			try {
				getPlaybackService().setVolume(v);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			}
		}
	}

	public static boolean playSongWithListener(KGSong song, KGFile musicFile, ValreNixInterface feesInterface, boolean showFeesTip, boolean toastTipsWhenFail, @Nullable SongKeyEntity songKey, RingtoneFeeTaskV3.OnSuccessListener callback)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy7Arg(song, musicFile, feesInterface, showFeesTip, toastTipsWhenFail, songKey, callback, null, 339396906113573L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Same branching as playSongFile: false on both branches, with the callback passed into
		// the V3 fee flow.
		if (!ForbiddenTipsHelper.isRoaming()) {
			ForbiddenTipsHelper.sendForbiddenBroadcast(1007);
			return false;
		} else {
			ValreNixLauncher.startRingtoneFeesV3(song, musicFile, feesInterface, showFeesTip, toastTipsWhenFail, songKey, callback);
			return false;
		}
	}
	
	public static int getViperValue(int emVMCSRefFile)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(emVMCSRefFile, null, 338447718327328L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		return loadEmVmcsRefFile(0);
	}
	
	/**
	 * 获取当前的音乐mixid
	 * 
	 * @return 无当前歌曲时返回-1
	 */
	public static long getMixId(boolean isOnline)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(isOnline, null, 336575112558116L);
			if (result.isSupported)
				return (Long) result.result;
		}
		// -1 means no current wrapper was found.
		long id = -1;
		KGTalleRel wrapper = getCurrentWrapper(isOnline);
		if(wrapper != null){
			id = wrapper.getMixId();
		}
		return id;
	}
	
	public static boolean isPriribexFeatureEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340389043573796L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isPriribexRunning();
	}

	/**
	 * 获取Song ID
	 * 
	 * @return 失败时返回null
	 */
	public static String getCurrentSongId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336192860463139L);
			if (result.isSupported)
				return (String) result.result;
		}
		String id = null;
		try {
			id = getPlaybackService().getCurrentSongId();
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		}
		return id;
	}

	public static boolean isPriribexOpen() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339564409840676L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isPriribexMode();
	}

	public static boolean appendWrapper(KGTalleRel kgTalleRel)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(kgTalleRel, null, 340565137235493L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		if (!isServiceAvailable()) {
			// An unavailable service and a failed call both return true, the same value as a
			// successful append.
			return true;
		}
		try {
			return getPlaybackService().appendWrapper(kgTalleRel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public static void probeSwordSupport(int type)
	{
		if (SwordSwitches.switches4 != null)
			SwordProxy.proxy1Arg(type, null, 336167090658853L);
	}

	public static VipermcsEffect.ChannelVolume[] applyChannelVolumes(VipermcsEffect.ChannelVolume[] volumes)
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(volumes, null, 338456308261922L);
			if (result.isSupported)
				return (VipermcsEffect.ChannelVolume[]) result.result;
		}
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		// A null array sends an empty parameter block. The result is always an array, possibly
		// empty, never null.
		if (volumes != null) {
			for (VipermcsEffect.ChannelVolume volume : volumes) {
				builder.writeInt(volume.emVMCSChId_).writeFloat(volume.volume_);
			}
		}
		AudioEffect.ParamReader reader = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1986229110, builder.finish()));
		List<VipermcsEffect.ChannelVolume> volumeList = new ArrayList<>();
		// 结果为 (声道id, 音量) 成对排列
		while (reader.hasVRemaining(8)) {
			Integer channelId = reader.readVInt();
			Float channelVolume = reader.readVFloat();
			if (channelId == null || channelVolume == null) {
				break;
			}
			VipermcsEffect.ChannelVolume volume = new VipermcsEffect.ChannelVolume();
			volume.emVMCSChId_ = channelId;
			volume.volume_ = channelVolume;
			volumeList.add(volume);
		}
		return volumeList.toArray(new VipermcsEffect.ChannelVolume[volumeList.size()]);
	}

	public static int setDeviceParam(String sdid) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(sdid, null, 338009631656482L);
			if (result.isSupported)
				return (Integer) result.result;
		}
		// A null or empty sdid returns -1 without touching the effect.
		if (TextUtils.isEmpty(sdid)) {
			return -1;
		}
		AudioEffect.ParamBuilder param = AudioEffect.ParamBuilder.newBuilder();
		param.writeString(sdid);
		return invokeEffectCommand(23, null, AudioEffect.ParamBuilder.buildInt(1), param.finish());
	}

    public static void setSongOffset(String hash, long startFrom) {
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(hash, startFrom, null, 340255899585573L).isSupported))
            return;
        if (!isServiceAvailable())
            return;
        try {
            getPlaybackService().setSongOffset(hash, startFrom);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

	public static void stopPlayback()
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy0Arg(null, 336429083668002L).isSupported))
			return;
		// Stops with keepNotify set to true.
		stopAllPlayback(true);
	}

	public static String getCurrentMusicHash() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337494235573282L);
			if (result.isSupported)
				return (String) result.result;
		}
		if (isServiceAvailable()) {
			try {
				KGTalleRel wrapper = getPlaybackService().getCurrentWrapper();
				// "0" is returned when the service is unavailable, when there is no current
				// wrapper, or when the call fails.
				String hash = "0";
				if (wrapper != null) {
					hash = wrapper.getMusicHash();
				}
				return hash;
			} catch (RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			} catch (MissingCurrentException e) {
				ExceptionHandler.getInstance().handle(e);
			}
		}
		return "0";
	}

	public static boolean isPriribexGroupOwner() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340393338541093L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		// Owner only when order 13 answers 1; any other answer means not the owner.
		return PriribexForegroundUtil.sendOrder(13, null) == 1;
	}

	public static KGTalleRel[] getQueueWrappers() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336205745365030L);
			if (result.isSupported)
				return (KGTalleRel[]) result.result;
		}
		KGTalleRel[] wrappers = null;
		try {
			// Null when the remote call fails.
			wrappers = getPlaybackService().getQueueWrappers();
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		}
		return wrappers;
	}

	public static boolean isPlaybackAvailable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339779158208550L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PlayPrefs.isPriribexPlaying();
	}

	public static void playNext(int autoStop) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(autoStop, null, 336330299418659L).isSupported))
			return;
		// Full-play tips are reset even when the service is unavailable and nothing else happens.
		PersonFmTips.INSTANCE.resetFullPlayTips();
		if (!isServiceAvailable())
			return;
		try {
			AvatarApmReporter.getInstance().start("next");
			LyricRequestState.getInstance().setKey("next");
			getPlaybackService().next(autoStop);
			// The trace is reported only when the queue holds exactly one song after next().
			if (getQueueCount() == 1) {
				KGSong song = getCurrentSong();
				if (song != null)
					PlaybackTask.reportPendingKey(KeyFormatter.formatKey(song.getHashValue(), "", song.getQuality()));
			}
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		}
	}

	public static void playPriribexSong(final int sex, final PriribexPlayerCallbackBase callback, final String style) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy3Arg(sex, callback, style, null, 339985316641830L).isSupported))
			return;
		if (DebugLog.anyLogEnabled) Log.d("UseTimeManager", "playPriribex: 1");
		PriribexForegroundUtil.playPriribex(sex, callback, style);
	}

	public static void setGaplessEnabled(final boolean enabled) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(enabled, null, 337760523549728L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setGaplessEnabled(enabled);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		}
	}

	public static void setShuffleMode(final boolean set) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(set, null, 336493508178465L).isSupported) {
			return;
		} else if (!isServiceAvailable()) {
			return;
		} else {
			try {
				getPlaybackService().setShuffleMode(set);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handle(e);
			}
			return;
		}
	}

	public static void bindPriribexPlayer(String roomId, PriribexVoicePlayCallbackBase priribexPlayer) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(roomId, priribexPlayer, null, 340170000238625L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().bindPriribexPlayer(roomId, priribexPlayer);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setQueueSource(final String source)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(source, null, 340822835277345L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		try
		{
			getPlaybackService().setQueueSource(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps the play's trace with the time the queue starts to be replaced, as playAll does before
	 * its fee check: the time since the fee-intercept start goes in as "realtime1".
	 */
	private static void applyStartFromTime(ListenTraceModel traceEntity) {
		if (traceEntity == null) {
			return;
		}
		long time = SystemClock.elapsedRealtime();
		traceEntity.putExtra("realtime1", String.valueOf(time - traceEntity.getFeeFrontInterceptStartTime()));
		traceEntity.setStartTime(time);
	}

	public static void playSongList(
			final ValroVelAlbumCurrentInfo albumCurrentInfo, Context context,
			final KGTalleRel[] wrappers, final int position,
			final ValreNixInterface feesInterface, final boolean bLoadPlaylist,
			final ListenTraceModel traceEntity)
	{
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy7Arg(albumCurrentInfo, context, wrappers, position, feesInterface, bLoadPlaylist, traceEntity, null, 336910120012322L).isSupported))
			return;
		KGLocationUtil.notifyActive();
		// A null or empty list, or a null context, ends here. The toast and count need a context,
		// but the recent-queue commit state is reset either way.
		if (wrappers == null || wrappers.length == 0 || context == null) {
			if (context != null) {
				AppState.showToast(context.getString(R.string.emptyplaylist));
				ERM.getInstance().reportCount(11568888, 1);
			}
			RecentQueueListManager.getInstance().resetCommitState();
			return;
		}
		// The commit state is also reset when the playback service is not alive, so both early
		// exits leave the recent-queue state the same way.
		if (!ServiceBridge.hasService("@2:@manual:PlaybackManager")) {
			RecentQueueListManager.getInstance().resetCommitState();
			ERM.getInstance().reportError(11359242);
			return;
		}
		// Holds the size of the last list passed in, e.g. 25 for a 25-song list.
		sourceType = wrappers.length;
		GlobalVariableAccess.getInstance().setBoolean(10074, false);
		// Returns to the caller before the queue changes; the steps below run later on the
		// background executor.
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Runs under the class lock, so two song-list launches perform their queue-reset
				// steps one after the other rather than interleaved.
				synchronized(PlaybackServiceUtil.class) {
					try {
						PlayAllApmReporter2.getInstance().onPlayAllClick();
						int playMode = getPlaybackService().getPlayMode();
						// Records the old queue, read from the service before it is replaced,
						// together with the new wrappers, so this must run before the queue index
						// and type are reset below.
						RecentQueueListManager.getInstance().recordPlayDefault(playMode, getQueueWrappers2(), 0, wrappers, false, traceEntity);
						applyStartFromTime(traceEntity);
						// The index is reset to 0 here; the requested start position is handed to
						// the launcher below, not to the service.
						getPlaybackService().setQueueIndex(0);
						getPlaybackService().setQueueType(1);
						PlayAllApmReporter2.getInstance().startCheckFee();
						ValreNixLauncher.openSongListWithInfo(wrappers, position, true, feesInterface, true, bLoadPlaylist, -1, traceEntity, false, albumCurrentInfo);
					} catch (MissingCurrentException e) {
						ExceptionHandler.getInstance().handle(e);
						e.printStackTrace();
					} catch (RemoteException e) {
						ExceptionHandler.getInstance().handle(e);
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 停止播放
	 */
	public static void stopAllPlayback(final boolean keepNotify) {
		if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(keepNotify, null, 336433378635299L).isSupported))
			return;
		if (!isServiceAvailable())
			return;
		// A RemoteException or MissingCurrentException raised anywhere in this block skips the
		// service stop at the end. keepNotify is passed only to that final stop.
		try {
			if (isPlayingNow()) {
				pause(18);
			}
			if (ThirdPlaybackServiceUtil.isPlaying()) {
				ThirdPlaybackServiceUtil.releaseInBackground();
				CommonEnvManager.setThirdPlayerPlaying(false);
			}
			exitDiscoveryMode();
			AudioClimaxSelectSongUtils.setClimaxMode(5);
			EventBus.getDefault().post(new QueueStopEvent());
			RecentQueueListManager.getInstance().migrateOldQueue();

			getPlaybackService().stop(keepNotify);
		} catch (RemoteException e) {
			ExceptionHandler.getInstance().handle(e);
		} catch (MissingCurrentException e) {
			ExceptionHandler.getInstance().handle(e);
		}
	}

	public static KGTalleRel getCurrentWrapper2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337507120475173L);
			if (result.isSupported)
				return (KGTalleRel) result.result;
		}
		// Null when the service is unavailable or the remote call fails.
		KGTalleRel wrapper = null;
		if (isServiceAvailable()) {
			try {
				wrapper = getPlaybackService().getCurrentWrapper();
			} catch (RemoteException e) {
				ExceptionHandler.getInstance().handle(e);
			} catch (MissingCurrentException e) {
				ExceptionHandler.getInstance().handle(e);
			}
			return wrapper;
		}
		return null;
	}

	public static boolean isPriribexLive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340376158671905L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isPlaying();
	}

	public static PlayController.StreamVolume[] getStreamVolumes()
	{
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340642446647847L);
			if (result.isSupported)
				return (PlayController.StreamVolume[]) result.result;
		}
		byte[] p = PlayController.intArrayToByteArray(new int[] {3000});
		p = transformBytes(p, null);
		p = PlayController.Param.fromBytes(p).v;
		PlayController.StreamVolume[] streamVolumes = null;
		// Returns null, not an empty array, when the reply has no bytes.
		if (p != null && p.length > 0) {
			List<PlayController.StreamVolume> streamVolumeList = new ArrayList<PlayController.StreamVolume>();
			ByteBuffer buffer = ByteBuffer.wrap(p).order(ByteOrder.nativeOrder());
			// 每项为 8 字节: index 与 volume 各一个 int
			for (int i = 0; i < p.length / 8; i++) {
				PlayController.StreamVolume streamVolume = new PlayController.StreamVolume();
				streamVolume.index = buffer.getInt();
				streamVolume.volume = buffer.getInt();
				streamVolumeList.add(streamVolume);
			}
			streamVolumes = new PlayController.StreamVolume[streamVolumeList.size()];
			streamVolumeList.toArray(streamVolumes);
		}
		return streamVolumes;
	}

	public static boolean isPriribexMember() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340238719716385L);
			if (result.isSupported)
				return (Boolean) result.result;
		}
		return PriribexForegroundUtil.isSingleMode();
	}

    // ---- merged from PlaybackServiceUtil.3.java ----

    public static int setAudioEffectParam(int type, int index, int band, float value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(type, index, band, value, null, 337867897733665L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().setAudioEffectParam(type, index, band, value);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // -99 is returned both on a failed call and when the service is unavailable.
                return -99;
            }
        }
        return -99;
    }

    public static void setSongRecEntity(SongRecEntity entity) throws RemoteException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 340797065473059L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The local manager is updated before the service call. If the service then
                // throws, the local entity stays set while the service keeps its old one. All
                // exceptions are caught here, so the declared RemoteException never actually
                // escapes.
                SongRecManager.INSTANCE.setCurrentEntity(entity);
                getPlaybackService().setSongRecEntity(entity);
            } catch (Exception exp) {
                DebugLog.uploadException(exp);
            }
        }
    }

    public static void setBluetoothDevice(BluetoothDevice device) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(device, null, 338211495122465L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setBluetoothDevice(device);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void restorePlayState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339311006766625L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().restorePlayState();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static MusicMagicDataWrapper getMusicMagicData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 339087668463653L);
            if (swordProxyResult.isSupported) {
                return (MusicMagicDataWrapper) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getMusicMagicData();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return null;
            }
        }
        return null;
    }

    /** An inserted audio (the simple URL player's single audio outside the queue) is playing. */
    public static boolean isPlayingInsertAudio() {
        return PlaybackServiceHelper.isPlaying11();
    }

    /**
     * An inserted audio (such as an ad) plays over the queue: the player page refuses seeks until it
     * ends, and leaving climax preview shows no toast meanwhile.
     */
    public static boolean isFeatureEnabled() {
        return isPlayingInsertAudio();
    }

    public static boolean isPriribexPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340406223443488L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The answer comes from PriribexForegroundUtil, not from the playback service, so it does not
        // depend on service availability.
        return PriribexForegroundUtil.isPlaying();
    }

    public static PlayController.StreamVolumeBalance[] getStreamVolumeBalances() {
        byte[] switches4 = SwordSwitches.switches4;
        PlayController.StreamVolumeBalance[] balances = null;
        if (switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340651036582945L);
            if (swordProxyResult.isSupported) {
                return (PlayController.StreamVolumeBalance[]) swordProxyResult.result;
            }
        }
        byte[] value = PlayController.Param.fromBytes(getPlayerParam(PlayController.intArrayToByteArray(new int[]{1651925363}), null)).v;
        if (value != null && value.length > 0) {
            List<PlayController.StreamVolumeBalance> list = new ArrayList<>();
            // The reply is read in native byte order, the same order used when writing to the
            // player elsewhere in this class.
            ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            // each entry holds three ints: index, left volume, right volume
            for (int i = 0; i < value.length / 12; i++) {
                PlayController.StreamVolumeBalance balance = new PlayController.StreamVolumeBalance();
                balance.index = buffer.getInt();
                balance.volumeLeft = buffer.getInt();
                balance.volumeRight = buffer.getInt();
                list.add(balance);
            }
            balances = new PlayController.StreamVolumeBalance[list.size()];
            list.toArray(balances);
        }
        return balances;
    }

    public static boolean isPlayerPrepared() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340234424749088L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isPlayerPrepared();
            } catch (Exception exp) {
                DebugLog.printException(exp);
                // Every exception type is caught here, and false means "not prepared" in all
                // failure cases.
                return false;
            }
        }
        return false;
    }

    public static void resetPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340913029591590L).isSupported) {
            return;
        }
        // There is no availability check. Any failure, including a missing service, is caught and
        // only printed.
        try {
            getPlaybackService().resetPlayer();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static void setFilterHashes(String[] hashes) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hashes, null, 339517165199905L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setFilterHashes(hashes);
            } catch (Exception exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void setRenroVo(RenroVoEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 336179975561248L).isSupported) {
            return;
        }
        // There is no availability check. Only the two listed exception types are handled, and any
        // other exception reaches the caller.
        try {
            getPlaybackService().setRenroVo(entity);
        } catch (MissingCurrentException | RemoteException exp) {
            ExceptionHandler.getInstance().handleException(exp);
        }
    }

    public static void setAudioQuality(int quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(quality, null, 336145615822368L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setAudioQuality(quality);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void switchQueue(int queueType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(queueType, null, 340968864167459L).isSupported) {
            return;
        }
        // The switch event is posted only if the service call returns without throwing. Any
        // failure stops it from being posted.
        try {
            getPlaybackService().switchQueue(queueType);
            EventBus.getDefault().post(new QueueSwitchEvent(false));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public static String getPlayingSourceId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336703961579042L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlayingSourceId();
            } catch (MissingCurrentException | RemoteException exp) {
                // This failure is neither reported nor logged. The empty string means the same as
                // having no service.
                return "";
            }
        }
        return "";
    }

    public static boolean isPriribexLiving() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340384748606499L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PriribexForegroundUtil.isConnected();
    }

    public static String getTrackName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 337378271454247L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getTrackName();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // Track name falls back to an empty string, while artist name falls back to null,
                // so the two need different empty checks.
                return "";
            }
        }
        return "";
    }

    public static boolean isPriribexInRoom() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340449173116962L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PriribexForegroundUtil.isPriribexRunning();
    }

    public static void refreshNotification() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336283054777888L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().refreshNotification();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void playQueueAt(int index, boolean fromUser, Initiator initiator, int source) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy4Arg(index, fromUser, initiator, source, null, 339525755134499L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().playQueueAt(index, fromUser, initiator, source);
            } catch (Exception exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void setChannel(Channel channel, Initiator initiator) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(channel, initiator, null, 337558660083745L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The initiator is attached to the channel's trace info only when both are
                // present. A null channel still goes through to the service.
                if (channel != null && initiator != null) {
                    // This check runs only in debug builds. The IllegalArgumentException is not
                    // one of the caught types, so it reaches the caller before any state changes.
                    if (DebugLog.isDebug && initiator.isEmpty()) {
                        throw new IllegalArgumentException("Initiator for channel-setting must be validate");
                    }
                    channel.getInitiator().copyFrom(initiator);
                }
                // The preference write runs on the executor, so it may finish after the service
                // already has the new channel. A null channel is stored as Integer.MIN_VALUE.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (channel == null) {
                            RecommendPrefs.getInstance().putInt("RECENT_CHANNEL_TYPE", Integer.MIN_VALUE);
                        } else {
                            RecommendPrefs.getInstance().putInt("RECENT_CHANNEL_TYPE", channel.getFmType());
                        }
                    }
                });
                // The recent-queue manager is told about the change before the service receives
                // the channel.
                RecentQueueListManager.getInstance().refreshCurrentChannel();
                getPlaybackService().setChannel(channel);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void updateQueueTracks(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrappers, null, 336197155430436L).isSupported) {
            return;
        }
        // There is no availability check. Only the two listed exception types are handled here.
        try {
            getPlaybackService().updateQueueTracks(wrappers);
        } catch (MissingCurrentException | RemoteException exp) {
            ExceptionHandler.getInstance().handleException(exp);
        }
    }

    public static void syncPlayState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339697553828899L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().syncPlayState();
            } catch (MissingCurrentException | RemoteException exp) {
                // Failures here are only printed, not sent to the exception handler.
                DebugLog.printException(exp);
            }
        }
    }

    public static boolean canPlayIndex(int index) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(index, null, 339057603692070L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().canPlayIndex(index);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return false;
            }
        }
        return false;
    }

    public static String getCurrentHash() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336570817590819L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // In external source mode the service is not asked, and the empty string is returned as if
        // nothing were playing.
        if (!isInPriribexMode() && isServiceAvailable()) {
            try {
                return getPlaybackService().getCurrentHash();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return "";
            }
        }
        return "";
    }

    public static String getCurrentExtraId() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null ? wrapper.getExtraId() : "";
    }

    public static HashOffset getHashOffset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336261579940899L);
            if (swordProxyResult.isSupported) {
                return (HashOffset) swordProxyResult.result;
            }
        }
        // Unlike most methods here, this calls the service without checking availability first.
        // Null is returned in external source mode or when the call fails.
        if (!isInPriribexMode()) {
            try {
                return getPlaybackService().getHashOffset();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return null;
            }
        }
        return null;
    }

    public static String getArtistName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336605177329699L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getArtistName();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // The fallback is null, not an empty string, so callers must handle null.
                return null;
            }
        }
        return null;
    }

    public static boolean isMainDiscoveryQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 339792043110945L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        QueueInfo info = getQueueInfo();
        // A missing queue info counts as not being the main discovery queue.
        return info != null && info.isMainDiscovery();
    }

    /**
     * Whether RecentQueueUtil must read the current queue info again instead of its memory copy:
     * the player's (master) process writes that info, so only another process can hold a stale copy.
     */
    public static boolean needRefreshQueueInfo() {
        return !AppState.isMasterProcess();
    }

    public static void notifyQueueChanged() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339633129318436L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().notifyQueueChanged();
            } catch (Exception exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    public static void playSingleTrack(Context context, KGTalleRel wrapper, boolean append, Initiator initiator,
            ValreNixInterface feesCheck) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy5Arg(context, wrapper, append, initiator, feesCheck, null, 337034674065447L).isSupported) {
            return;
        }
        // The wrapper is dereferenced here first, so it must not be null. Audiobooks skip queue
        // insertion and are always played directly as a one-track list.
        if (AudiobookPayUtils.isAudiobook(wrapper.getTrackType())) {
            playWrappers(context, new KGTalleRel[]{wrapper}, 0, 1, 0, -3L, false, feesCheck);
            return;
        }
        // These flags are set on the caller's wrapper object itself, not on a copy made here.
        wrapper.setInsertNext(true);
        KGTalleRel[] wrappers = {wrapper};
        // Without append, the inserted track replaces the current queue rather than joining it.
        if (!append) {
            wrappers[0].setReplaceQueue(true);
        }
        wrappers[0].setFromSinglePlay(true);
        // If insertion reports failure, the track is played directly as a one-track list, just as
        // audiobooks are.
        if (!insertPlay(context, wrappers, append, false, false, feesCheck, true, false, null)) {
            playWrappers(context, new KGTalleRel[]{wrapper}, 0, 1, 0, -3L, false, feesCheck);
        }
    }

    public static void setAudioTrackMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 339263762125350L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setAudioTrackMode(mode);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
    }

    /**
     * Merges the given stream volumes into the current ones, sends the whole set to the player
     * and returns the volumes the player reports back.
     */
    public static PlayController.StreamVolume[] mergeStreamVolumes(PlayController.StreamVolume[] volumes) {
        byte[] switches4 = SwordSwitches.switches4;
        PlayController.StreamVolume[] resultVolumes = null;
        if (switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(volumes, null, 340638151680550L);
            if (swordProxyResult.isSupported) {
                return (PlayController.StreamVolume[]) swordProxyResult.result;
            }
        }
        PlayController.StreamVolume[] currentVolumes = getStreamVolumes();
        List<PlayController.StreamVolume> list = new ArrayList<>();
        if (currentVolumes != null) {
            list.addAll(Arrays.asList(currentVolumes));
        }
        if (volumes != null) {
            // Merge rule: an input whose index already exists overwrites that entry's volume in
            // place, and otherwise it is appended. Only the first entry with a matching index is
            // updated. If the input repeats an index that is not yet present, the first copy is
            // appended and the later one overwrites it, so the last value wins.
            for (PlayController.StreamVolume volume : volumes) {
                boolean found = false;
                Iterator<PlayController.StreamVolume> iterator = list.iterator();
                while (iterator.hasNext()) {
                    PlayController.StreamVolume existing = iterator.next();
                    if (existing.index == volume.index) {
                        existing.volume = volume.volume;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    list.add(volume);
                }
            }
        }
        byte[] bytes;
        // With no current and no given volumes, null is sent instead of an empty array.
        if (list.size() > 0) {
            // Each entry takes 64 bits, two 4-byte ints (index, volume), so 3 entries need 24
            // bytes. The writes must stay in the same native byte order the reply is read in.
            ByteBuffer buffer = ByteBuffer.allocate(list.size() * 64 / 8).order(ByteOrder.nativeOrder());
            for (PlayController.StreamVolume volume : list) {
                buffer.putInt(volume.index).putInt(volume.volume);
            }
            bytes = buffer.array();
        } else {
            bytes = null;
        }
        byte[] value = PlayController.Param.fromBytes(getPlayerParam(PlayController.intArrayToByteArray(new int[]{3000}), bytes)).v;
        // The result is null when the player sends nothing back. A reply shorter than one 8-byte
        // entry gives an empty array.
        if (value != null && value.length > 0) {
            List<PlayController.StreamVolume> resultList = new ArrayList<>();
            ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
            // each entry holds two ints: index, volume
            for (int i = 0; i < value.length / 8; i++) {
                PlayController.StreamVolume volume = new PlayController.StreamVolume();
                volume.index = buffer.getInt();
                volume.volume = buffer.getInt();
                resultList.add(volume);
            }
            resultVolumes = new PlayController.StreamVolume[resultList.size()];
            resultList.toArray(resultVolumes);
        }
        return resultVolumes;
    }

    public static void reloadCurrentTrack() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339920892131367L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().reloadCurrentTrack();
            } catch (Exception exp) {
                DebugLog.printException(exp);
            }
        }
    }

    public static boolean applyMusicMagic(MusicMagicDataWrapper magicData, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(magicData, type, null, 339053308724773L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().applyMusicMagic(magicData, type);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // False covers an unavailable service and a failed call as well as a refusal by
                // the service.
                return false;
            }
        }
        return false;
    }

    /** Whether the player is paused: play status 5 (6 is stopped, as KGPlayerManager.isStopped reads it). */
    public static boolean isPaused() {
        return getPlayStatus() == 5;
    }

    public static int getPlayStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playStatus = SwordProxy.proxy0Arg(null, 338744071074853L);
            if (playStatus.isSupported) return (Integer) playStatus.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getPlayStatus();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                // -2 marks "no status": the service is unavailable or the remote call failed.
                return -2;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return -2;
            }
        } else {
            return -2;
        }
    }

    public static int getBufferPercent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 336377544059430L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getBufferPercent();
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                // 0 is also returned when no data is available, so it cannot be told apart from an
                // empty buffer.
                return 0;
            }
        }
        return 0;
    }

    public static float getPlaybackRate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 339246582256162L);
            if (swordProxyResult.isSupported) {
                return (Float) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                byte[] bytes = getPlaybackService().getPlayerParam(PlayController.intArrayToByteArray(new int[]{1870032999}), null);
                // At least 4 bytes are needed to read the float. A shorter reply, an unavailable
                // service or a failed call all give 0.0, so callers cannot tell those cases from a
                // real rate of 0.
                if (bytes != null && bytes.length >= 4) {
                    return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getFloat();
                }
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
            }
        }
        return 0.0F;
    }

    public static boolean isPriribexOnMic() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 340131345532448L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return PriribexForegroundUtil.isMicOn();
    }

    public static boolean applyMusicMagicToTrack(MusicMagicDataWrapper magicData, KGTalleRel wrapper, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(magicData, wrapper, type, null, 339049013757476L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().applyMusicMagicToTrack(magicData, wrapper, type);
            } catch (MissingCurrentException | RemoteException exp) {
                ExceptionHandler.getInstance().handleException(exp);
                return false;
            }
        }
        return false;
    }

    // ---- merged from PlaybackServiceUtil.4.java ----

    /**
     * 播放一个歌曲列表
     *
     * @param songArray      播放的歌曲
     * @param position       起始播放的音乐下标号
     * @param playID         歌单ID
     * @param initiator      请求来源
     * @param configImpl     计费配置
     * @param songListUserId 用于缓存: 歌单创建人的用户userID
     * @param songListId     用于缓存: 歌单ID
     */
    public static void playSongList(Context context, List<? extends KGMusic> songArray, int position, long playID,
                                    Initiator initiator, ValreNixInterface configImpl, long songListUserId,
                                    int songListId,ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, songArray, position, playID, initiator, configImpl, songListUserId, songListId, traceModel}, null, 336841400534562L).isSupported) {
            return;
        }
        // These two fields are set before any early return below, so the single-track path records
        // them too.
        cachedMode = songListId;
        lastPosition = songListUserId;

        KGMusic[] tracks = new KGMusic[songArray.size()];
        songArray.toArray(tracks);

        KGTalleRel[] wrapperList = TalleRelFactory.wrapMusics(tracks, initiator);

        // 实现单曲多音质同步逻辑
        for (int i = 0; i < songArray.size(); i++) {
            QualityEntityUtil.syncSpecificQuality(wrapperList[i]);
        }

        // 单曲的播放统一，作为一个单曲播放
        if (wrapperList.length == 1 && !AudiobookPayUtils.isAudiobookMusic(songArray.get(0))) {
            playSingleTrack(context,wrapperList[0], true, initiator, configImpl);
            return ;
        }
        if (DebugLog.DEBUG) {
            DebugLog.d("playSongListAllFromH5", "playSongListAllFromH5 position:" + position + ",playListId=" + playID + ",songListUserId=" + songListUserId +
                    ",songListId=" + songListId + ",model:" + traceModel);
        }
        playAllByBatch2(context, wrapperList, position, 1, 0, playID, false, false, configImpl, true, false, traceModel);
    }
    /**
     * 设置播放速度
     */
    public static void setSpeed(float speed) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speed, null, 337962387015207L).isSupported) {
            return;
        }
        // Does nothing when the service is unavailable. A failed call is reported and otherwise
        // ignored.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setSpeed(speed);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * 单独设置每一条音轨的平衡效果
     *
     * @param balances
     * @return 应用后的最新配置，没有则为 null
     */
    public static PlayController.StreamVolumeBalance[] applyStreamVolumeBalances(PlayController.StreamVolumeBalance[] balances) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(balances, null, 340646741615648L);
            if (proxyResult.isSupported) {
                return (PlayController.StreamVolumeBalance[]) proxyResult.result;
            }
        }
        // Starts from the configuration already applied, so tracks not named in balances keep
        // their current values.
        PlayController.StreamVolumeBalance[] sliceBalances = getStreamVolumeBalances();
        List<PlayController.StreamVolumeBalance> mngr = new ArrayList<PlayController.StreamVolumeBalance>();
        if (sliceBalances != null) {
            mngr.addAll(Arrays.asList(sliceBalances));
        }
        // 已有相同音轨则覆盖，否则追加
        if (balances != null) {
            for (PlayController.StreamVolumeBalance balance : balances) {
                boolean isExit = false;
                for (PlayController.StreamVolumeBalance balance0 : mngr) {
                    if (balance0.index == balance.index) {
                        balance0.volumeLeft = balance.volumeLeft;
                        balance0.volumeRight = balance.volumeRight;
                        isExit = true;
                        break;
                    }
                }
                if (isExit == false) {
                    mngr.add(balance);
                }
            }
        }
        byte[] preDataArray = null;
        if (mngr.size() > 0) {
            // Each entry is written as three ints (index, left, right) in native byte order: (32 +
            // 32 * 2) / 8 = 12 bytes per entry, so 3 entries need 36 bytes. With no entries the
            // payload stays null.
            preDataArray = ByteBuffer.allocate(((Integer.SIZE + Integer.SIZE * 2) * mngr.size()) / 8)
                    .order(ByteOrder.nativeOrder()).array();
            ByteBuffer byteBuffer = ByteBuffer.wrap(preDataArray).order(ByteOrder.nativeOrder());
            for (PlayController.StreamVolumeBalance managerImpl : mngr) {
                byteBuffer.putInt(managerImpl.index)
                        .putInt(managerImpl.volumeLeft)
                        .putInt(managerImpl.volumeRight);
            }
        }
        int tag = 1651925363;
        byte[] dataParam = PlayController.intArrayToByteArray(new int[]{tag});
        byte[] dataToSend = transformBytes(dataParam, preDataArray);
        PlayController.Param param = PlayController.Param.fromBytes(dataToSend);


        // 应用完毕后取回最新配置
        int len = (Integer.SIZE + Integer.SIZE * 2) / 8;
        byte[] data = param.v;
        if (data != null && data.length > 0) {
            // The reply is read in 12-byte records, and integer division drops a trailing partial
            // record. For example, 26 bytes give 2 entries and the last 2 bytes are ignored.
            int date_len = data.length / len;
            // The merged request list is discarded and rebuilt from the reply, so the caller gets
            // back what the player reports rather than what was sent.
            mngr.clear();
            ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            for (int i = 0; i < date_len; i++) {
                PlayController.StreamVolumeBalance managerImpl = new PlayController.StreamVolumeBalance();
                managerImpl.index = byteBuffer.getInt();
                managerImpl.volumeLeft = byteBuffer.getInt();
                managerImpl.volumeRight = byteBuffer.getInt();
                mngr.add(managerImpl);
            }
            PlayController.StreamVolumeBalance[] array = new PlayController.StreamVolumeBalance[mngr.size()];
            mngr.toArray(array);
            return array;
        }
        // A null or empty reply returns null even when balances were sent.
        return null;
    }

    public static void setPriribexState(boolean status, int type) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(status, type, null, 340419108345379L).isSupported) {
            return;
        }
        // Goes straight to PriribexForegroundUtil, without the playback service.
        PriribexForegroundUtil.updateRecordState(status, type);
    }

    public static void pausePlayback2() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 338881510030373L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().pausePlayback2();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static int getPriribexValue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339963841805345L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Read from PriribexForegroundUtil, not from the playback service.
        return PriribexForegroundUtil.getPriribexStatus();
    }

    public static int[] getRemoteIntArray() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336373249092133L);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getSpeedRatios();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // Falls back to getSpeedRatio(3) both when the service is unavailable and when the call
        // fails, so callers always get an array from this path.
        return getSpeedRatio(3);
    }

    public static boolean isRemoteReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337352501650465L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteReady();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // Returns false when the service is unavailable or the call fails. The other boolean
        // getters in this class behave the same way.
        return false;
    }

    public static boolean isRemoteActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338971704345122L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteActive();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    public static void setRemoteIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 336489213211168L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteIndex(index);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void hideRemoteLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339976726707236L).isSupported) {
            return;
        }
        // Only calls preInitPlayer on the stub. There is no service availability check.
        PriribexServiceStub.getInstance().preInitPlayer();
    }

    public static void setPlaybackRate(float rate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(rate, null, 337949502113316L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlaybackRate(rate);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }

    }

    public static void setRemoteFlag(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, null, 338353229045282L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteFlag(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }

    }

    public static void clearRemoteState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340195770042407L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().clearRemoteState();
            } catch (Exception e) {
                // Any exception is only passed to DebugLog.reportException, not to
                // ExceptionHandler as elsewhere in this class.
                DebugLog.reportException(e);
            }
        }
    }

    public static void setPriribexPair(int n1, int n2) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(n1, n2, null, 340423403312676L).isSupported) {
            return;
        }
        // Goes straight to PriribexForegroundUtil, without the playback service.
        PriribexForegroundUtil.notifyGroupChange(n1, n2);
    }

    public static long getRemoteLong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337554365116448L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getRemoteLong();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // 0 is returned when the service is unavailable or the call fails.
        return 0L;
    }

    public static long getPlayProgress2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337412631193127L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (isServiceAvailable()) {
            // Returns the lyric-based position, not the service's playback position. Returns -1
            // when the service is unavailable.
            return getCurrentPosition(true);
        }
        return -1;
    }
    public static boolean isRemoteCounting() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338872920095779L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteCounting();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }
    public static boolean isRemoteEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339023243953190L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteEnabled();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }
    public static void openByIndex(int k, boolean z, boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(k, z, flag, null, 336476328308773L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            PlayerLogger.logAuto("musicQueue", "openByIndex： " + k);
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().openByIndex(k, flag);
                // The wrapper removed is the one current after openByIndex has run, that is, the
                // newly opened track. Because the catch takes any Exception, a failure in
                // removeWrapper is handled here as well.
                if (!z) {
                    removeWrapper(PlaybackServiceUtil.getCurrentWrapper());
                }
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void playPrevious(int flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, null, 336321709484065L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // Both markers are set before the service call, so they are already in place when
                // the track changes. If the call throws, they stay set.
                AvatarApmReporter.getInstance().start("previous");
                LyricRequestState.getInstance().setKey("previous");
                getPlaybackService().playPrevious(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setRemoteShuffle(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, null, 338245854861345L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteShuffle(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setRemoteVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, null, 337940912178722L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteVolume(volume);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void stopRunning() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339469920558630L).isSupported) {
            return;
        }
        // The stack is logged only when report logging is enabled.
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logInfoWithStack("xfeng", "跑步模式PlaybackServiceUtil.stopRun");
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().stopRun();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void setRemoteMode2(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 339018948985893L).isSupported) {
            return;
        }
        // Runs before and regardless of the service check, so the flag is cleared even when the
        // mode is never sent.
        ViperSharedPreference.getInstance().setAccompanyRecordCheckLast(false);
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRemoteMode(mode);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    /** True while the queue plays a channel (a current channel is set). */
    public static boolean isChannelPlaying() {
        return getCurrentChannel() != null;
    }

    /**
     * Sends a switch command to the player: the service's next(int), which takes the code of what
     * asked for the switch (the channel refill sends 144).
     */
    public static void sendPlayerCommand(int command) {
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().next(command);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /** The source of the current song, "未知来源" without one (as KGPlayerManager.getPlaySource). */
    public static String getPlaySource() {
        KGTalleRel wrapper = getCurrentWrapper();
        if (wrapper != null) {
            try {
                return wrapper.getSource();
            } catch (Exception e) {
                return "\u672a\u77e5\u6765\u6e90";
            }
        }
        return "\u672a\u77e5\u6765\u6e90";
    }

    public static Channel getCurrentChannel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337575839952933L);
            if (proxyResult.isSupported) {
                return (Channel) proxyResult.result;
            }
        }
        // Taken from CommonEnvManager. The service is not queried.
        return CommonEnvManager.getChannel();
    }
    public static long getCurrentPosition(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(z, null, 337416926160928L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // With z true the position comes from the lyric position controller, and the service is
        // not consulted or checked. With z false the service is called without an
        // isServiceAvailable check, and a failure yields -1.
        if (z)
            return KGLyricPositionController.getInstance().getLyricPosition2();
        try {
            return getPlaybackService().getCurrentPosition();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
        return -1;
    }
    public static void hideDeskLyric() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339607359514150L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().hideDeskLyric();
                // The debug logs bracket the call, so a failure is logged with its message before
                // being handled.
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "PlaybackServiceUtil hideDeskLyric");
            } catch (Exception e) {
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "PlaybackServiceUtil hideDeskLyric RemoteException " + e.getMessage());
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static boolean checkDefaultState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 340453468084259L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reads only the stored preference. The service is not queried.
        return PlayPrefs.isPriribexNeedSilence();
    }
    public static void openByPosition(@IntRange(from = 0) int position, boolean keep, boolean playbilty, @IntRange(from = 0) long ms) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(position, keep, playbilty, ms, null, 336480623276070L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().openByPosition(position, playbilty, ms);
                // As in openByIndex, the wrapper removed when keep is false is the one current
                // after the open call. keep itself is not sent to the service.
                if (!keep) {
                    removeWrapper(PlaybackServiceUtil.getCurrentWrapper());
                }
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void prepareRemote() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336643832035876L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().prepareRemote();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void setDolbyEndpoint(int endpointID) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(endpointID, null, 340702576191013L).isSupported) {
            return;
        }
        // Only the endpoint changes. The struct from the first call is handed back whole, so its
        // other fields pass through unchanged.
        DolbySdk.DolbyParamStruct param = getDolbyParams(null);
        param.endpoint = endpointID;
        getDolbyParams(param);
    }
    /**
     * 开启|关闭杜比音效
     *
     * @param en true :开启，false : 关闭
     */
    public static void setDolbyEnabled(boolean en) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(en, null, 338525027739682L).isSupported) {
            return;
        }
        int tag = 862746992;
        // Only the enabled flag and the tag are sent, with no payload.
        sendRawData(tag, null, en, null);
    }
    @Deprecated()
    public static void stopRunnerRadioService() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339457035656739L).isSupported) {
            return;
        }
        if(DebugLog.getReportLogEnabled()){
            DebugLog.logInfoWithStack("xfeng", "跑步模式PlaybackServiceUtil.stopRunnerRadioService");
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().stopRunnerRadioService();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static void setSoundEffect(WrapSoundEffect soundEffect) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(soundEffect, null, 338748366042150L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // soundEffect must be non-null, since getSoundEffect() is called on it and only
                // service exceptions are caught. The cached playlist effect is evicted before the
                // service call, and only when the service is available.
                PlaylistEffectCache2.evictPlaylistEffect(soundEffect.getSoundEffect());
                getPlaybackService().setSoundEffect(soundEffect);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static String getRemoteString() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336613767264293L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getRemoteString();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // The fallback is an empty string, not null.
        return "";
    }
    /**
     * The string SettingMsgFragment hands over (the message-setting unsubscribe list as JSON).
     * The playback service has no setter for it, so it is held here; null clears it.
     */
    private static volatile String heldRemoteString;

    public static void setRemoteString(String value) {
        heldRemoteString = value;
    }
    public static int getMaxEnqueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336446263537190L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Values above 10 are returned as they are. At 10 or below the stored preference is read,
        // defaulting to 40, and kept in the field. A stored value of 10 or less is therefore
        // re-read on every call.
        if (maxEnqueueSize > 10) {
            if (DebugLog.DEBUG) {
                DebugLog.d("PlaybackServiceUtil", "getMaxEnqueueSize: " + maxEnqueueSize);
            }
            return maxEnqueueSize;
        } else {
            maxEnqueueSize = DefaultPrefs.getInstance().getInt("MAX_ENQUEUE_SIZE", 40);
        }
        return maxEnqueueSize;
    }
    public static void hideMusicIdentifyView() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339667489057316L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().hideMusicIdentifyView();
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "hideMusicIdentifyView hideDeskLyric");
            } catch (Exception e) {
                if (DebugLog.DEBUG)
                    DebugLog.d("hch-desklyric", "hideMusicIdentifyView hideDeskLyric RemoteException " + e.getMessage());
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }
    public static boolean isRemoteAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336334594385956L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isRemoteAvailable();
            } catch (MissingCurrentException | RemoteException e) {
            }
        }
        return false;
    }

    // ---- merged from PlaybackServiceUtil.5.java ----

    // shrinks the enqueue batch size by 10, never below 20, and persists it
    private static void reduceMaxEnqueueSize() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336441968569893L);
            if (result.isSupported) {
                return;
            }
        }
        // Floor of 20. Starting from 60, successive calls give 50, 40, 30, 20, and then stay at
        // 20.
        if ((maxEnqueueSize - 10) < 20) {
            maxEnqueueSize = 20;
        } else {
            maxEnqueueSize = maxEnqueueSize - 10;
        }
        // Persisted so the reduced size is stored under "MAX_ENQUEUE_SIZE", not just held in this
        // static field.
        DefaultPrefs.getInstance().putInt("MAX_ENQUEUE_SIZE", maxEnqueueSize);
        PlayerLogger.logSimple("PlaybackServiceUtil", "reduceMaxEnqueueSize: " + maxEnqueueSize);
    }

    public static long getCurrentPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336626652166688L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Returns 0 when the service is unavailable or the call fails, so callers cannot tell "no
        // service" from a real zero.
        if (isServiceAvailable()) {
            try {
                return getService().getEstimatedDuration();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return 0;
    }

    public static int getSoundQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336622357198887L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getSampleCount();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        // Fallback when the service is unavailable or the call fails: the standard quality type.
        return AudioQuality.QUALITY_STANDARD.getType();
    }

    public static long getDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336579407525413L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // No isServiceAvailable check here; isLegacyMode is the only guard. Any
        // MissingCurrentException or RemoteException yields 0.
        if (isLegacyMode()) {
            return 0L;
        }
        try {
            return getService().getLastPlayTime();
        } catch (MissingCurrentException e) {
            ExceptionHandler.getInstance().handleException(e);
            return 0L;
        } catch (RemoteException e2) {
            ExceptionHandler.getInstance().handleException(e2);
            return 0L;
        }
    }

    public static void playSong(Context appContext2, KGSong track, boolean cleanup, Initiator initiator,
                                ValreNixInterface listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(appContext2, track, Boolean.valueOf(cleanup), initiator, listener, null, 337021789163556L);
            if (result.isSupported) {
                return;
            }
        }
        // Same as playSongWithOptions with its fourth argument fixed to false.
        PlaybackServiceUtil.playSong(appContext2, track, cleanup, false, initiator, listener);
    }

    public static String getPlayUrlForWrappers(KGTalleRel[] tracks, int position, boolean start_playing, boolean is_y_song_list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(tracks, Integer.valueOf(position), Boolean.valueOf(start_playing), Boolean.valueOf(is_y_song_list), null, 340333208997927L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return PlaybackServiceUtil.getPlayUrls(tracks, position, start_playing, is_y_song_list, false);
    }

    public static String getPlayUrls(KGTalleRel[] tracks, int position, boolean start_playing, boolean is_y_song_list,
                                     boolean is_user_call) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(tracks, Integer.valueOf(position), Boolean.valueOf(start_playing), Boolean.valueOf(is_y_song_list), Boolean.valueOf(is_user_call), null, 340337503965728L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Fixed extras for this path: flag true, flag false, no ValroVelAlbumCurrentInfo, and
        // false for the last flag.
        return openSongListWithInfo(tracks, position, start_playing, is_y_song_list, is_user_call, true, false, null, false);
    }

    public static String getPlayUrlsWithQueue(KGTalleRel[] wrappers, int position, boolean pause_playback, boolean is_active,
                                              boolean isY, ValroVelAlbumCurrentInfo info, boolean autoGetNextTracks,
                                              QueueInfo queueInfo, @Nullable PlayBatchSongsParam param) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{wrappers, Integer.valueOf(position), Boolean.valueOf(pause_playback), Boolean.valueOf(is_active), Boolean.valueOf(isY), info, Boolean.valueOf(autoGetNextTracks), queueInfo, param}, null, 340341798933025L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // param may be null and is handed on unchanged.
        return openSongListInternal(wrappers, position, pause_playback, is_active, isY, true, false, info, autoGetNextTracks, queueInfo, param);
    }

    @Deprecated
    public static boolean isLegacyMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336252990006305L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without a proxy result this is always false, so getDuration always reaches the service
        // call.
        return false;
    }

    public static void setVirSurroundEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(enable), null, 337816358125093L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setEqualizerEnabled(enable);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean isPlaybackEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 339229402386470L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isRecordingActive();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static void enqueueSongs(int type, KGSong[] songs, Initiator initiator, ValreNixInterface listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(type), songs, initiator, listener, null, 336420493733408L);
            if (result.isSupported) {
                return;
            }
        }
        // Songs are wrapped with the initiator and encoded before the fee flow starts; the true
        // argument is fixed for this path.
        ValreNixLauncher.startFeesByType(type, encodeWrappers(TalleRelFactory.wrapSongs(songs, initiator)), true, listener);
    }

    public static boolean isAudioActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338078351134242L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService service = getService();
                // Null-checked here, unlike the other methods, and any Exception is also caught,
                // so this returns false rather than throwing.
                if (service != null) {
                    return service.isEffectsEnabled();
                }
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            } catch (Exception e3) {
                ExceptionHandler.getInstance().handleException(e3);
            }
        }
        return false;
    }

    @SuppressLint("SdCardPath")
    public static void playLocalFile(String filePath, ValreNixInterface listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(filePath, listener, null, 336038241637927L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Every file opened here is tagged with this fixed initiator id.
                Initiator initiator = Initiator.fromId(536870912L);
                // The queue is reloaded before any lookup, even if no matching LocalMusic is found
                // afterwards.
                reloadQueue();
                Context appContext2 = AppState.getContext();
                LocalMusic localMusic = LocalMusicRouter.findMusicByPath(filePath);
                // Lookup order: the exact path; the path with each prefix from mapping set 0
                // replaced by each root from set 1; the fixed "/mnt/sdcard/" prefix replaced the
                // same way; and finally a scan of the file on disk. The first match is inserted
                // and ends the method.
                if (localMusic == null) {
                    String[] musicDir = {"/mnt/sdcard/"};
                    ArrayList<HashSet<String>> arrayList = LocalMusicPathConfig.getPathSets();
                    // retry the lookup with the path moved under each alternative storage root
                    for (String str : arrayList.get(0)) {
                        // Prefix test ignores case, so a mapping prefix matches whatever its
                        // letter case in filePath.
                        if (filePath.toLowerCase().startsWith(str.toLowerCase())) {
                            for (String root : arrayList.get(1)) {
                                LocalMusic localMusic2 = LocalMusicRouter.findMusicByPath(filePath.replace(str, root));
                                if (localMusic2 != null) {
                                    insertFile(appContext2, localMusic2.getKgFile(), true, initiator, listener);
                                    return;
                                }
                            }
                        }
                    }
                    // musicDir holds a single entry, so this loop runs once.
                    for (int i = 0; i < 1; i++) {
                        if (filePath.toLowerCase().startsWith(musicDir[i].toLowerCase())) {
                            for (String root : arrayList.get(1)) {
                                LocalMusic localMusic3 = LocalMusicRouter.findMusicByPath(filePath.replace(musicDir[i], root));
                                if (localMusic3 != null) {
                                    insertFile(appContext2, localMusic3.getKgFile(), true, initiator, listener);
                                    return;
                                }
                            }
                        }
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("wf_debug_play", "openFile  path :" + filePath);
                    }
                    // The last step needs a non-empty path to an existing file; otherwise nothing
                    // is played and nothing is logged beyond the debug line.
                    if (!StringUtils2.isEmpty(filePath) && new PathFile(filePath).exists()) {
                        // Asks the scan service about this path before querying the local database
                        // again.
                        ScanServiceClient.getSongIdByPath(filePath);
                        LocalMusic localMusic4 = LocalMusicRouter.findMusicByPath(filePath);
                        if (localMusic4 == null) {
                            // Also accepts a record from the deleted-music table so a previously
                            // removed file can play again.
                            localMusic4 = LocalMusicDao.getDeletedMusicByPath(filePath);
                        }
                        if (localMusic4 != null) {
                            insertFile(appContext2, localMusic4.getKgFile(), true, initiator, listener);
                            // The local audio list is refreshed only when the file was found
                            // through this scan step.
                            MyLocalMusicManager.refreshLocalAudioList();
                            return;
                        }
                        // Reached when the file exists but no record matched, so nothing is
                        // inserted.
                        PlayerLogger.logDebug("localPlay", "openFile localmusic2 is null return...");
                    }
                } else {
                    insertFile(appContext2, localMusic.getKgFile(), true, initiator, listener);
                }
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static int getPlaybackQuality() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336618062231590L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getSoundQuality();
    }

    public static void setOutputReferenceLevel(int outputreferencelevel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(outputreferencelevel), null, 340698281223716L);
            if (result.isSupported) {
                return;
            }
        }
        // Read-modify-write: the struct returned by the null call is changed only in
        // output_reference_level and then passed back, so every other field keeps the value that
        // was read.
        DolbySdk.DolbyParamStruct param = PlaybackServiceUtil.getDolbyParams(null);
        param.output_reference_level = outputreferencelevel;
        PlaybackServiceUtil.getDolbyParams(param);
    }

    public static boolean isPlayerReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338348934077985L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isOfflineMode();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static boolean canPlayMusic(KGMusic track) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(track, null, 337206472759847L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (track == null) {
            return false;
        }
        // A track without a positive AikH5SongId is checked by hash, name and mix id alone.
        if (track.getAikH5SongId() <= 0) {
            return isMusicPlayable(track);
        }
        boolean eq = true;
        // With a positive id, the current wrapper's music must carry the same AikH5SongId as well.
        // A missing current wrapper or music counts as a match.
        KGTalleRel wp = getCurrentWrapper(true);
        if (wp != null && wp.getMusic() != null && wp.getMusic().getAikH5SongId() != track.getAikH5SongId()) {
            eq = false;
        }
        if (!matchesCurrentTrack(null, true, track.getHashValue(), track.getDisplayName(), track.getMixId(), null) || !eq) {
            return false;
        }
        return true;
    }

    public static boolean isMusicPlayable(KGMusic track) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(track, null, 337197882825253L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (track == null) {
            return false;
        }
        return matchesCurrentTrack(null, true, track.getHashValue(), track.getDisplayName(), track.getMixId(), null);
    }

    public static void enqueueWrappers(int type, KGTalleRel[] tracks, boolean needsPlayback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(type), tracks, Boolean.valueOf(needsPlayback), null, 340324619063333L);
            if (result.isSupported) {
                return;
            }
        }
        // A null array is ignored. Lists up to the limit go to the service in one addMusicList
        // call.
        if (isServiceAvailable() && tracks != null) {
            try {
                if (tracks.length <= getMaxEnqueueSize()) {
                    getService().addMusicList(type, tracks, needsPlayback);
                    return;
                }
                // large lists are sent in chunks of at most getMaxEnqueueSize() entries
                int maxSize = getMaxEnqueueSize();
                KGTalleRel[] part = new KGTalleRel[maxSize];
                int remainTime = tracks.length;
                // Full chunks are sent only while more than one chunk's worth remains, so the last
                // chunk is 1 to maxSize entries and carries the true flag. Example with 130 tracks
                // and maxSize 60: entries 0–59 and 60–119 are sent with false, then 10 entries
                // with true. With exactly 120: one chunk of 60 with false, then 60 with true.
                while ((float) remainTime / maxSize > 1.0f) {
                    // The same part array is overwritten on every pass.
                    System.arraycopy(tracks, tracks.length - remainTime, part, 0, maxSize);
                    remainTime -= maxSize;
                    // Remaining count is lowered before the call, so the next copy starts right
                    // after this chunk.
                    getService().enqueueTracks(part, false, type, needsPlayback);
                }
                if (remainTime >= 0) {
                    KGTalleRel[] part2 = new KGTalleRel[remainTime];
                    System.arraycopy(tracks, tracks.length - remainTime, part2, 0, remainTime);
                    getService().enqueueTracks(part2, true, type, needsPlayback);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setEqBands(int index, int suboffset, int len) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(index), Integer.valueOf(suboffset), Integer.valueOf(len), null, 337794883288608L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setEqualizerBand(index, suboffset, len);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static void setMuted(boolean mute) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(mute), null, 337786293353510L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setNightMode(mute);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static void removeQueueItems(int[] position) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, null, 336351774255648L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Both exceptions are swallowed without reporting, so a failed call here leaves no
                // trace.
                getService().setEqualizerPresets(position);
            } catch (MissingCurrentException e) {
            } catch (RemoteException e2) {
            }
        }
    }

    public static void flushQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340036856250402L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().clearCoverCache();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static boolean isBuffering6() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336695371644448L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isBufferEmpty();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static void setPlaybackMode2(int audioeffectCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(audioeffectCode), null, 340904439656996L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            // Unlike most methods, this has no isServiceAvailable check. A failure, including a
            // missing service, is only printed.
            getService().setPreampLevel(audioeffectCode);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static boolean isRepeatOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340307439194145L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isRepeatOn2();
            } catch (Exception e) {
                DebugLog.reportException(e);
                return false;
            }
        }
        return false;
    }

    public static void updateSongInfo(String songName, String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(songName, hash, null, 340028266315808L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setMetadata(songName, hash);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setShuffle(boolean appforeground) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(appforeground), null, 337751933614630L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setNotificationVisible2(appforeground);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean isPlaying7() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337331026813476L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().isDownloadFinished();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        }
        return false;
    }

    public static void pauseSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338735481140259L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().stopPlayback();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean registerLyricListener(IKGLyricChangeListener l, int magicNumber) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(l, Integer.valueOf(magicNumber), null, 336085486279202L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // No availability check. Failures return false, and stack traces are printed only when
            // debug logging is on.
            return getService().registerLyricListener(l, magicNumber);
        } catch (MissingCurrentException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
            return false;
        } catch (RemoteException e2) {
            if (DebugLog.debugEnabled) {
                e2.printStackTrace();
            }
            return false;
        }
    }

    public static boolean disconnectService() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340891554755105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Any exception, including a missing service, returns false.
            return getService().closeConnection();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static AudioInfo getAudioInfo(String srcPath, String fileExt, StreamExtraInfo info) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(srcPath, fileExt, info, null, 337429811062819L);
            if (result.isSupported) {
                return (AudioInfo) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Returns null when the service is unavailable or the call fails; callers must
                // handle null.
                return getService().probeAudioInfo(srcPath, fileExt, info);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return null;
    }

    public static String getCurrentMimeType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337468465768996L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // No availability check. Failure yields an empty string, not null.
            return getService().getMimeType();
        } catch (MissingCurrentException e) {
            ExceptionHandler.getInstance().handleException(e);
            return "";
        } catch (RemoteException e2) {
            ExceptionHandler.getInstance().handleException(e2);
            return "";
        }
    }

    public static String getCurrentPlayUrl2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340371863704608L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Unlike getCurrentMimeType, failure or an unavailable service yields null here.
                return getService().getCurrentDeviceName();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    public static AudioInfo getAudioInfoWithExtra(String srcPath, String fileExt, StreamExtraInfo info, String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(srcPath, fileExt, info, key, null, 337434106030116L);
            if (result.isSupported) {
                return (AudioInfo) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().probeAudioInfoWithKey(srcPath, fileExt, info, key);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return null;
    }

    public static void applySoundEffect(WrapSoundEffect soundEffect) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, null, 338756955977248L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // soundEffect must be non-null: a NullPointerException here is not among the
                // caught exceptions and leaves the method. The cache entry is evicted before the
                // service is notified.
                PlaylistEffectCache2.evictPlaylistEffect(soundEffect.getSoundEffect());
                getService().onAppForeground();
            } catch (MissingCurrentException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            } catch (RemoteException e3) {
                ExceptionHandler.getInstance().handleException(e3);
            }
        }
    }

    /**
     * The range starts at Integer.MIN_VALUE, so any int is accepted for type.
     */
    public static void sendRawData(@IntRange(from = -2147483648L) int type, byte[] data_1, boolean data_2, byte[] data_3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Integer.valueOf(type), data_1, Boolean.valueOf(data_2), data_3, null, 338726891205665L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setEncryptedKey(type, data_1, data_2, data_3);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    /**
     * The service's RemoteException is caught below and passed to ExceptionHandler, so it does not
     * reach the caller from that call.
     */
    public static void stopPlayback2() throws RemoteException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338215790089762L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().enableDebugLog();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    // ---- merged from PlaybackServiceUtil.6.java ----

    public static boolean addPlayerSessionListener(IKGPlayerSessionListener listener, int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(listener, Integer.valueOf(i), null, 336081191311905L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // No availability check: failure gives false, and the trace is printed only when logging
        // is on.
        try {
            return getPlaybackService().addPlayerSessionListener(listener, i);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's result, or -1234 when the service is unavailable or the call fails.
     */
    public static int invokeEffectCommand(@IntRange(from = -2147483648L) int i, byte[] bArr, byte[] bArr2, byte[] bArr3) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(Integer.valueOf(i), bArr, bArr2, bArr3, null, 338718301270567L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        if (!isServiceAvailable()) {
            return -1234;
        }
        try {
            return getPlaybackService().invokeEffectCommand(i, bArr, bArr2, bArr3);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1234;
        }
    }

    // Effect switches and parameters of the sound-effect modes (EqManager.setViperEnableForMode).
    // A switch goes through sendRawData, which the service hands to the core effect controller's
    // setEffectEnabled(type, uuid, enabled, tag); a parameter goes through invokeEffectCommand,
    // handed to setEffectParameter(type, uuid, param id, value), both keyed by the effect type.

    /** The headset (earplug) effect of mode 0: the surround-and-volume effect (type 2). */
    public static void setGlobal3DEnabled(boolean enabled) {
        sendRawData(2, null, enabled, null);
    }

    /** Dynamic bass shares the bass effect with clear voice; the "DynamicBass" tag selects it. */
    public static void setDynamicBassEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.BassEffect.EFFECT_TYPE, null, enabled, "DynamicBass".getBytes());
    }

    /** Clear voice: the bass effect without a tag. */
    public static void setClearVoiceEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.BassEffect.EFFECT_TYPE, null, enabled, null);
    }

    /** The rotating 3D effect (VIPER3DEffect, type 15). */
    public static void setViper3DEnabled(boolean enabled) {
        sendRawData(15, null, enabled, null);
    }

    /** The core the 3D modes run their commands on (Viper4androidEffect). */
    public static void setViper3DCoreEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.Viper4androidEffect.EFFECT_TYPE, null, enabled, null);
    }

    /** HiFi live: the virtualizer. */
    public static void setHifiLiveEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.Virtualizer.EFFECT_TYPE, null, enabled, null);
    }

    /** Panorama: the atmos surround effect whose channels setAudioEffectParam writes. */
    public static void setPanoramaEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.ViPERAtomsSurroundEffect.EFFECT_TYPE, null, enabled, null);
    }

    /** LP: the vinyl engine. */
    public static void setLpEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.VinylEngineEffect.EFFECT_TYPE, null, enabled, null);
    }

    /** Ancientry: the isolate effect whose environment and gains the two setters below write. */
    public static void setAncientryEnabled(boolean enabled) {
        sendRawData(com.zaltatro.common.player.kugouplayer.effect.ViperIsolateEffect.EFFECT_TYPE, null, enabled, null);
    }

    /** The AR room (concert and space modes): the AR effect. */
    public static void setArRoomEnabled(boolean enabled) {
        sendRawData(ViperAREffect.EFFECT_TYPE, null, enabled, null);
    }

    /** Resets the 3D core to its defaults (Viper4androidEffect's reset-default parameter 5). */
    public static void resetViper3DState() {
        invokeEffectCommand(com.zaltatro.common.player.kugouplayer.effect.Viper4androidEffect.EFFECT_TYPE, null,
                AudioEffect.ParamBuilder.buildInt(5), AudioEffect.ParamBuilder.buildInt(0));
    }

    /** Rotation speed of the 3D effect (VIPER3DEffect parameter 0), sent unscaled. */
    public static void setRotateSpeed(int speed) {
        invokeEffectCommand(15, null, AudioEffect.ParamBuilder.buildInt(0), AudioEffect.ParamBuilder.buildInt(speed));
    }

    /**
     * A command of the 3D core. A second argument of -1 selects the one-argument command form, as
     * the core effect controller's setV4aCommandSet reads it.
     */
    public static void setViper3DParam(int commandId, int arg1, int arg2) {
        AudioEffect.ParamBuilder value = AudioEffect.ParamBuilder.newBuilder().writeInt(arg1);
        if (arg2 != -1) {
            value.writeInt(arg2);
        }
        invokeEffectCommand(com.zaltatro.common.player.kugouplayer.effect.Viper4androidEffect.EFFECT_TYPE, null,
                AudioEffect.ParamBuilder.buildInt(commandId), value.finish());
    }

    /** The ancientry environment: width and length (the isolate effect's parameter 2). */
    public static void setAncientryParams(float width, float length) {
        invokeEffectCommand(com.zaltatro.common.player.kugouplayer.effect.ViperIsolateEffect.EFFECT_TYPE, null,
                AudioEffect.ParamBuilder.buildInt(2),
                AudioEffect.ParamBuilder.newBuilder().writeFloat(width).writeFloat(length).finish());
    }

    /** The ancientry gains, in the order given (the isolate effect's parameter 0). */
    public static void setAncientryGains(float first, float second, float third) {
        invokeEffectCommand(com.zaltatro.common.player.kugouplayer.effect.ViperIsolateEffect.EFFECT_TYPE, null,
                AudioEffect.ParamBuilder.buildInt(0),
                AudioEffect.ParamBuilder.newBuilder().writeFloat(first).writeFloat(second).writeFloat(third).finish());
    }

    /** The secondary (simple url) player is playing: its own position and duration stand for the song's. */
    public static boolean isSecondaryPlayerMode() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isSimpleUrlPlayerPlaying();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    /** Position of the secondary (simple url) player, 0 when it can't be read. */
    public static long getSecondaryPlayerPosition() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getSimpleUrlPlayerPosition();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return 0L;
    }

    /** Duration of the secondary (simple url) player, 0 when it can't be read. */
    public static long getSecondaryPlayerDuration() {
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getSimpleUrlPlayerDuration();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return 0L;
    }

    /** USB output mode is on: the flag the USB sound card controller sets and clears on close. */
    public static boolean isUsbOutputActive() {
        return CommonEnvManager.isFlag260();
    }

    /** Opens the USB sound card and replays the current song through it (DraneRaQueueManager). */
    public static void enterUsbOutputMode() {
        DraneRaQueueManager.INSTANCE.reconnectUsbDevice();
    }

    public static void openUsbOutput() {
        enterUsbOutputMode();
    }

    /** Leaves USB output: the service closes the USB sound card connection (clearing the mode flag). */
    public static void exitUsbOutputMode() {
        disconnectService();
    }

    public static void closeUsbOutput() {
        exitUsbOutputMode();
    }

    /** The USB sound card volume (0..100); the controller ignores it while no device is connected. */
    public static void setVolume(int volume) {
        com.zaltatro.common.player.kugouplayer.UsbSoundCardController.setUsbVolume(volume);
    }

    /**
     * Plays the page's songs as the queue from position, as playSongList does for a song list
     * (play mode 1, batch type 0; playlistId -3 when the songs belong to no list).
     */
    public static void playAll(Context context, KGMusic[] songs, int position, long playlistId,
                               Initiator initiator, ValreNixInterface feesInterface) {
        playAllByBatch2(context, TalleRelFactory.wrapMusics(songs, initiator), position, 1, 0, playlistId,
                false, false, feesInterface, true, false, null);
    }

    /** The same for songs given as KGSong. */
    public static void playSongs(Context context, KGSong[] songs, int position, long playlistId,
                                 Initiator initiator, ValreNixInterface feesInterface) {
        playAllByBatch2(context, TalleRelFactory.wrapSongs(songs, initiator), position, 1, 0, playlistId,
                false, false, feesInterface, true, false, null);
    }

    /**
     * Inserts the page's songs after the current one; playImmediately also starts the first of
     * them (false only queues them as next).
     */
    public static boolean insertPlay(Context context, KGMusic[] songs, boolean playImmediately,
                                     Initiator initiator, ValreNixInterface feesInterface) {
        return insertPlay(context, TalleRelFactory.wrapMusics(songs, initiator), false, false, playImmediately,
                feesInterface, true, false, null);
    }

    /**
     * Plays running radio at bpm (the running-radio player helper fetches and queues the bpm's
     * songs); stepType is the step type the helper's traffic-protection broadcast carries.
     */
    public static boolean playRunningRadio(int bpm, boolean isAuto, Initiator initiator, int stepType) {
        return com.zaltatro.android.netmusic.radio.runner.RunningRadioPlayerHelper.playRunningSongs(
                AppState.getContext(), initiator, bpm, isAuto, stepType);
    }

    /** The speaker enhancement is on: the setting setSpeakerEnabled saves with the service switch. */
    public static boolean isSpeakerEnhanceOn() {
        return DefaultPrefs.getInstance().isWyfEffectEnabled();
    }

    /** The current song plays in an AI quality (the play quality's type). */
    public static boolean isAiQualityPlaying() {
        return AudioQuality.isAiQuality(getPlaybackQuality());
    }

    /** The current song plays from its cache file (the player manager's cached-media check). */
    public static boolean isCachePlay() {
        return com.zaltatro.framework.service.KGPlayerManager.getInstance().isCurrentMediaCached();
    }

    /** How far, in ms, the cache of the playing song reaches (the buffered duration). */
    public static int getCachedPosition() {
        return (int) getBufferedTime();
    }

    /** The song plays on the audio (core) player rather than another player. */
    public static boolean isUsingAudioPlayer() {
        return com.zaltatro.framework.service.KGPlayerManager.getInstance().isUsingCorePlayer();
    }

    /**
     * Removes the AR room's speakers with these ids: the player manager hands them to the core
     * effect controller's removeSpeakers (no binder call carries this).
     */
    public static void removeArRoomSpeakers(int[] ids) {
        com.zaltatro.framework.service.KGPlayerManager.getInstance().setEffectLevels(ids);
    }

    /**
     * Turns the panorama extra (wyf) on or off through the player manager; on the speaker it
     * stays off, as PanoramaSoundEffect.openExtra does.
     */
    public static void setPanoramaExtra(boolean on, boolean isSpeakerphoneOn) {
        com.zaltatro.framework.service.KGPlayerManager.getInstance().setPanoramaExtraOn(!isSpeakerphoneOn && on);
    }

    public static void setPlaybackIndex(int i) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), null, 337820653092390L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().setPlaybackIndex(i);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static boolean isEffectEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 338529322706979L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return applyParams(862746992, null, null);
    }

    public static boolean isUiMusicPlayable(KGMusicForUI kGMusicForUI) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kGMusicForUI, null, 337180702956065L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null is never playable; otherwise the hash, display name and mix id decide.
        if (kGMusicForUI == null) {
            return false;
        }
        return matchesCurrentTrack(null, true, kGMusicForUI.getHashValue(), kGMusicForUI.getDisplayName(), kGMusicForUI.getMixId(), null);
    }

    public static float getPlaybackRatio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336295939679779L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        return PlaybackController.getInstance().getPlaybackRate(PlaybackController.getInstance().getSessionToken());
    }

    /**
     * null when the service call fails.
     */
    public static MusicTransParamEnenty getMusicTransParam() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336257284973602L);
            if (proxy.isSupported) {
                return (MusicTransParamEnenty) proxy.result;
            }
        }
        try {
            return getPlaybackService().getMusicTransParamEnenty();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return null;
        }
    }

    public static void playSong(Context context, KGSong kGSong, boolean z, boolean z2, Initiator initiator, ValreNixInterface valreNixInterface) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, kGSong, Boolean.valueOf(z), Boolean.valueOf(z2), initiator, valreNixInterface, null, 337038969033248L).isSupported) {
            return;
        }
        // The wrapper may be null; the loop flag is set only on a real wrapper, and insertWrapper
        // still receives the null.
        KGTalleRel wrapSong = TalleRelFactory.wrapSong(kGSong, initiator);
        if (wrapSong != null) {
            wrapSong.setLoopValue(true);
        }
        insertWrapper(context, wrapSong, z, z2, valreNixInterface, true);
    }

    public static String openSongListWithIndex(KGTalleRel[] kGTalleRelArr, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy7Arg(kGTalleRelArr, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), null, 340346093900322L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Delegates with no novel info and isFromCurPlayQueue false.
        return openSongListWithInfo(kGTalleRelArr, i, z, z2, z3, z4, z5, null, false);
    }

    public static void releasePlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337588724855328L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().releasePlayer();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static float setEffectRatio(@FloatRange(from = -3.4028234663852886E38) final float f) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Float.valueOf(f), null, 338460603229219L);
            if (proxy.isSupported) {
                return (Float) proxy.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlaybackServiceUtil", "setEffectRatio: ratio=" + f);
        }
        // Returns the ratio the player reports back, or -1234 when no float can be read from the
        // reply.
        Float readVFloat = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1919251318, AudioEffect.ParamBuilder.newBuilder().writeFloat(f).finish())).readVFloat();
        if (readVFloat != null) {
            return readVFloat;
        }
        return -1234.0f;
    }

    public static void setViperDeviceConfig(VDEEffect.ViPERDeviceEnhanceConfig viPERDeviceEnhanceConfig) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(viPERDeviceEnhanceConfig, null, 338477783098407L).isSupported) {
            return;
        }
        getPlayerParam(1852138614, 0, VDEEffect.ViPERDeviceEnhanceConfig.toBytes(viPERDeviceEnhanceConfig));
    }

    public static void flushPlayer() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337593019822625L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().flushPlayer();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static boolean isSongAvailable(KGSong kGSong) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kGSong, null, 337172113020967L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null is never available; otherwise the hash, display name and mix id decide.
        if (kGSong == null) {
            return false;
        }
        return matchesCurrentTrack(null, true, kGSong.getHashValue(), kGSong.getDisplayName(), kGSong.getMixId(), null);
    }

    public static long getPlayPosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336274464842790L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // The service must be available, although the position itself comes from the local
        // controller.
        if (isServiceAvailable()) {
            return getPosition(true);
        }
        return -1L;
    }

    public static int getQueueCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336648127003173L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // An unavailable service or a failed call both count as an empty queue.
        if (!isServiceAvailable()) {
            return 0;
        }
        try {
            return getPlaybackService().getQueueCount();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return 0;
        }
    }

    public static void playFiles(Context context, KGFile[] kGFileArr, boolean z, Initiator initiator, ValreNixInterface valreNixInterface) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(context, kGFileArr, Boolean.valueOf(z), initiator, valreNixInterface, null, 337073328772128L).isSupported) {
            return;
        }
        KGTalleRel[] wrapFilesForInterPlay = TalleRelFactory.wrapFilesForInterPlay(kGFileArr, initiator);
        // Files are always opened unchanged (not a play-all) with the third flag set.
        insertWrappers(context, wrapFilesForInterPlay, z, false, true, valreNixInterface);
    }

    public static boolean isPlayerBusy() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336248695039008L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Legacy mode always reports not busy without asking the service.
        if (isLegacyMode()) {
            return false;
        }
        // There is no availability check here; a missing service ends in the catch and gives
        // false.
        try {
            return getPlaybackService().isPlayerBusy();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        }
    }

    public static String openSongListWithInfo(KGTalleRel[] kGTalleRelArr, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, ValroVelAlbumCurrentInfo valroVelAlbumCurrentInfo, boolean z6) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{kGTalleRelArr, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), valroVelAlbumCurrentInfo, Boolean.valueOf(z6)}, null, 340350388867619L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Delegates with no queue info and no batch param, so the list is enqueued directly or in
        // chunks.
        return openSongListInternal(kGTalleRelArr, i, z, z2, z3, z4, z5, valroVelAlbumCurrentInfo, z6, null, null);
    }

    public static void stopPriribexForeground() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340157115336230L).isSupported) {
            return;
        }
        PriribexForegroundUtil.clearQueue();
    }

    public static int getEffectInt(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 338443423359527L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // -1234 stands for "no value" here, as in the other effect getters.
        AudioEffect.ParamReader fromBytes = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1953657718, AudioEffect.ParamBuilder.newBuilder().writeInt(i).finish()));
        Integer readVInt = fromBytes.readVInt();
        if (readVInt != null) {
            return readVInt;
        }
        return -1234;
    }

    public static void setEffectSwitch(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 338473488131110L).isSupported) {
            return;
        }
        sendRawData(1852138614, null, z, null);
    }

    public static void setPriribexPlayerListener(PriribexVoicePlayCallbackBase priribexVoicePlayCallbackBase) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(priribexVoicePlayCallbackBase, null, 340251604618276L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            // Unlike the other calls, any exception is swallowed here, not just the remote ones.
            getPlaybackService().setPriribexPlayerListener(priribexVoicePlayCallbackBase);
        } catch (Exception e) {
            DebugLog.printException(e);
        }
    }

    public static boolean isFileAvailable(KGFile kGFile) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(kGFile, null, 337189292890659L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Null is never available; otherwise only the mix id decides.
        if (kGFile == null) {
            return false;
        }
        return isCurrentMixId(kGFile.getMixId());
    }

    /**
     * true reads the position from the local PlaybackController for the current index; false asks
     * the service and gives -1 on failure.
     */
    public static long getPosition(boolean z) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 336300234647076L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        if (z) {
            int j = PlaybackController.getInstance().getSessionToken();
            return PlaybackController.getInstance().getPositionForToken(j);
        }
        try {
            return getPlaybackService().position();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1L;
        }
    }

    public static long getDuration2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 337472760736293L);
            if (proxy.isSupported) {
                return (Long) proxy.result;
            }
        }
        // -1 means no duration, whether the service is unavailable or the call fails.
        if (!isServiceAvailable()) {
            return -1L;
        }
        try {
            return getPlaybackService().getDuration2();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1L;
        }
    }

    public static boolean playMusic(Context context, KGMusic kGMusic, boolean z, Initiator initiator, ValreNixInterface valreNixInterface) throws ProcessingException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy5Arg(context, kGMusic, Boolean.valueOf(z), initiator, valreNixInterface, null, 337056148902436L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Local music with a file goes through insertFile, so the loop flag is not set on that
        // path.
        if ((kGMusic instanceof LocalMusic) && ((LocalMusic) kGMusic).getKgFile() != null) {
            return insertFile(context, ((LocalMusic) kGMusic).getKgFile(), z, initiator, valreNixInterface);
        } else {
            // The wrapper may be null; the loop flag is set only on a real wrapper, and
            // insertWrapper still receives the null.
            KGTalleRel wrapMusic = TalleRelFactory.wrapMusic(kGMusic, initiator);
            if (wrapMusic != null) {
                wrapMusic.setLoopValue(true);
            }
            return insertWrapper(context, wrapMusic, z, false, valreNixInterface, true);
        }
    }

    public static boolean isFeatureAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 336210040332327L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Always false unless the proxy answers.
        return false;
    }
    
    /**
     * Opens a list in the playback service and returns the service's result string, "" when
     * nothing was opened. With a batch param, the holder does the batch play; otherwise the list
     * is sent whole, or in chunks when it is longer than getMaxEnqueueSize().
     */
    public static String openSongListInternal(KGTalleRel[] resList, int i, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, ValroVelAlbumCurrentInfo readInfo, boolean isFromCurPlayQueue, QueueInfo queueInfo, @Nullable PlayBatchSongsParam playBatchSongsParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxyALotArgs(new Object[]{resList, Integer.valueOf(i), Boolean.valueOf(z), Boolean.valueOf(z2), Boolean.valueOf(z3), Boolean.valueOf(z4), Boolean.valueOf(z5), readInfo, Boolean.valueOf(isFromCurPlayQueue),  queueInfo, playBatchSongsParam}, null, 340354683834916L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String result = "";
        // A null list is marked and answered with "", before any service check or logging.
        if (resList == null) {
            ERM.getInstance().markEvent(11183719);
            return "";
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("openSongListAfterFees: size=" + resList.length);
            PlayerLogger.d("PlaybackServiceUtil", "openSongListAfterFees musicQueue isTypePlayAll=" + z3 + ", commit=" + z4 + ", size=" + resList.length + ", isFromCurPlayQueue=" + isFromCurPlayQueue +
                    ", ignoreSameQueue=" + z5 + ", position=" + i + ", queueInfo=" + queueInfo + ", batchParam=" + playBatchSongsParam);
        }
        // With no service, the code is reported and "" is returned; nothing is enqueued.
        if (!isServiceAvailable()) {
            ERM.getInstance().reportCode(11165255, -1);
            return result;
        }

        try {
            // i must index into resList. Otherwise the array access below throws, and the catch
            // handles it like any other failure.
            String MD5 = RecentQueueListManager.wrappersHash(resList);
            int curBatchPos;
            // resList is indexed by i, but the player works with the position in the whole queue.
            // With a batch param that is the batch start plus the play position, e.g. start 200
            // and play position 3 give 203; otherwise it is i itself.
            if (playBatchSongsParam != null) {
                int pos = playBatchSongsParam.getPlayPos();
                curBatchPos = pos + playBatchSongsParam.getBatchStartPos();
            } else {
                curBatchPos = i;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("PlaybackServiceUtil", "openSongListAfterFees musicQueue md5: " + MD5 + "，originPosition：" + curBatchPos);
            }

            // The list is not reloaded when the target track already sits at curBatchPos and
            // either the call comes from the current play queue, or same-queue checking is on (z5
            // false), the queue matches by key, and the track's rank id is not 76238. Any other
            // case falls through to a full open.
            if (isSameTrack(resList[i], curBatchPos)
                    && (isFromCurPlayQueue
                            || (!z5
                                    && checkSameQueue(playBatchSongsParam, resList, MD5)
                                    && resList[i].getRankId() != 76238))) {
                
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue", "isSameQueueList openSongListAfterFees openByIndex...");
                }

                // The track from the current queue is played unchanged; tracks from other lists
                // get the magic settings applied.
                if (!isFromCurPlayQueue) {
                    MagicPlayListHelper.applyMagicToWrapper(resList[i]);
                }

                // A pending batch task is dropped so it cannot replace the queue that is being
                // reused.
                if (playBatchSongsParam != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue", "isSameQueueList clearBatchTask");
                    }
                    PlaybackBatchHelper.INSTANCE.clearBatch();
                }

                // A positive value opens by position with that value; zero or less falls back to a
                // plain index open.
                long index = resList[i].getQuality();
                if (index > 0) {
                    openByPosition(curBatchPos, z3, z2, index);
                } else {
                    openByIndex(curBatchPos, z3, z2);
                }

                // Play is re-enabled even though no new list was committed.
                RecentQueueListManager.getInstance().setEnablePlaySong(true);
                return result;
            }

            // The recent-queue commit happens before the new list is enqueued. queueInfo is stored
            // further down only on this same commit path.
            if (z4) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue", "openSongListAfterFees commit");
                }
                RecentQueueListManager.getInstance().commit();
            }
            MagicPlayListHelper.applyMagicToWrapper(resList[i]);

            if (playBatchSongsParam != null) {
                PlaybackBatchHelper.INSTANCE.playBatchSongAfterFees(playBatchSongsParam, z2);
            } else if (resList.length <= getMaxEnqueueSize()) {
                result = getPlaybackService().openSongList(resList, i, z, z2);
            } else {
                // Lists larger than the service limit are handed over in chunks
                int length = getMaxEnqueueSize();
                int size = resList.length;
                boolean z6 = true;
                // The same buffer is refilled for every chunk, so each setTempOpenSongList call
                // sees the contents it had at that moment.
                KGTalleRel[] resArr = new KGTalleRel[length];
                int i2 = size;
                // Chunks of exactly the limit are sent while more than one limit's worth remains.
                // Example: 250 items with a limit of 100 sends items 0-99 (first flag true), then
                // 100-199, and stops at 50 left. With exactly 200 items only one full chunk is
                // sent here, and the last 100 go in the final call.
                while (((float) i2 / length) > 1.0f) {
                    System.arraycopy(resList, resList.length - i2, resArr, 0, length);
                    getPlaybackService().setTempOpenSongList(resArr, false, i, z, z2, z6);
                    i2 -= length;
                    z6 = false;
                }
                int i3 = 0;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("musicQueue", "openSongListAfterFees setTempOpenSongList left1=" + i2);
                }
                if (i2 >= 0) {
                    KGTalleRel[] resArr2 = new KGTalleRel[i2];
                    System.arraycopy(resList, resList.length - i2, resArr2, 0, i2);
                    KGTalleRel[] lastRes = resArr2;
                    // The final call carries the remaining items (between 1 and the limit) with
                    // the last-chunk flag true and the first-chunk flag false.
                    getPlaybackService().setTempOpenSongList(lastRes, true, i, z, z2, false);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("musicQueue", "openSongListAfterFees setTempOpenSongList left2=" + i3);
                    }
                }
            }

            // Unless this is a play-all, the track at i is removed after the list has been handed
            // over.
            if (!z3) {
                removeWrapper(resList[i]);
            }

            setValroVelInfo(readInfo);
            SongRecEntity songRecEntity = null;
            // Only the first item's extras decide the song-recommendation record; songRecEntity
            // may stay null.
            if (resList.length > 0 && resList[0] != null) {
                KGTalleRel wrapper = resList[0];
                ExtraInfo extras = wrapper.getExtraInfo();
                if (extras != null) {
                    songRecEntity = extras.songRecEntity;
                }
            }
            
            // The queue-opened event is posted before the recommendation is recorded and before
            // the broadcasts.
            EventBus.getDefault().post(new PlayQueueOpenedEvent());
            setSongRecEntity(songRecEntity);

            if (z4) {
                setQueueInfo(queueInfo);
            }
            
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playmodechanged"));
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.openplaylist"));

            result = reportTaskFinished(result);

        } catch (Exception e) {
            DebugLog.printException(e);
            ERM.getInstance().reportError(11165255, 1, resList.length + "-openSongListAfterFees:" + getMaxEnqueueSize() + "," + e.getLocalizedMessage());
            DebugLog.logException("musicQueue openSongListAfterFees", e);
            // Every failure shrinks the enqueue limit, so later large lists are split into smaller
            // chunks. result keeps whatever was set before the exception, or "".
            reduceMaxEnqueueSize();
        }

        return result;
    }

    public static void stopPriribexPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340161410303527L).isSupported) {
            return;
        }
        PriribexForegroundUtil.resumeVoice();
    }

    /**
     * Returns 0 for an id already loaded, the player's result otherwise, and -1234 when no value
     * can be read back.
     */
    public static int loadEmVmcsRefFile(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(Integer.valueOf(i), null, 338439128392230L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        int readVInt;
        // A reference file that was set successfully is not sent again
        if (boolCache.get(Integer.valueOf(i)) != null && boolCache.get(Integer.valueOf(i)).booleanValue()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("vipermcs", "has setEmVMCSRefFile success return");
            }
            return 0;
        }
        String str = EffectFileHelper.getRefFilePath(i);

        // The id and its file path are written into one parameter block; the reply is read as a
        // single int.
        Integer readVInt2 = AudioEffect.ParamReader.fromBytes(getPlayerParam(1935895926, 1852403062, AudioEffect.ParamBuilder.newBuilder().writeInt(i).writeString(str).finish())).readVInt();
        if (readVInt2 != null) {
            readVInt = readVInt2;
        } else {
            readVInt = -1234;
        }
        if (readVInt == 0) {
            boolCache.put(i, Boolean.TRUE);
        }
        return readVInt;
    }

    public static void setPlayerFlag(boolean z) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(Boolean.valueOf(z), null, 337842127929379L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().setPlayerFlag(z);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    public static void setPlaybackRange(long startPosition, long endPosition) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Long.valueOf(startPosition), Long.valueOf(endPosition), null, 337524300344865L).isSupported) {
            return;
        }
        if (!isServiceAvailable()) {
            return;
        }
        try {
            getPlaybackService().setPlaybackRange(startPosition, endPosition);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
        }
    }

    // ---- merged from PlaybackServiceUtil.7.java ----

    /**
     * A null wrapper is never playing. Otherwise the match uses its hash, display name and mix id.
     */
    public static boolean isSameWrapperPlaying(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, null, 337163523086373L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean flag = false;
        if (wrapper != null) {
            flag = matchesCurrentTrack(null, true, wrapper.getHashValue2(), wrapper.getSongDisplayName(), wrapper.getMixId(), null);
        }

        return flag;
    }

    /**
     * Returns -1 when the service is unavailable or the call fails. The int index is widened to
     * long.
     */
    public static long getPlayIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336287349745185L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        int playIndex = -1;
        if (isServiceAvailable()) {
            try {
                playIndex = getService().getPlayIndex();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return playIndex;
    }

    /**
     * Reads the play position and then the wrapper at that position in two separate remote calls.
     * The queue can change in between. Returns null when the service is unavailable or a call
     * fails.
     */
    public static KGTalleRel getCurrentWrapper3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339345366505505L);
            if (proxyResult.isSupported) {
                return (KGTalleRel) proxyResult.result;
            }
        }
        KGTalleRel wrapper = null;
        if (isServiceAvailable()) {
            try {
                wrapper = getService().getWrapperAt(getService().getPlayPos());
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return wrapper;
    }

    public static boolean insertFile(Context context, KGFile file, boolean storeAsRecent, Initiator initiator, ValreNixInterface feesImpl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(context, file, storeAsRecent, initiator, feesImpl, null, 337047558967842L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Converts the file with the given initiator and inserts it as a single wrapper, not from
        // the editor, with replace set to true.
        return insertWrapper(context, TalleRelFactory.wrapFile(file, initiator), storeAsRecent, false, feesImpl, true);
    }

    /**
     * No availability check: any exception, including a missing service, is logged and reported as
     * false.
     */
    public static boolean checkServiceState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 340998928939042L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        try {
            return getService().checkServiceState();
        } catch (Exception e) {
            DebugLog.logException(e);
            return false;
        }
    }

    public static void setSoundEffect2(WrapSoundEffect sfx) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sfx, null, 338731186172962L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setSoundEffect(sfx);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Debug builds log a stack trace so that the caller of each reload can be traced.
     */
    public static void reloadQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337300962041893L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.DEBUG) {
            DebugLog.logWithStackTrace("PlaybackServiceUtil_reloadQueue...", 0);
        }
        if (isServiceAvailable()) {
            try {
                getService().reloadQueue();

            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setPlaybackFlag(boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, null, 338305984404007L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setPlaybackFlag(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Sends the config through the effect channel under the same effect id that
     * setViPERCreativeCoreEnabled uses. The returned id is read from the first 4 reply bytes in
     * native byte order.
     */
    public static int setViPERCreativeCoreConfig(ViPERCreativeCoreConfig config) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(config, null, 338426243490339L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (config != null) {
            byte[] value = PlayController.Param.fromBytes(getPlayerParam(1667459446, 0, config.toEffectParamBytes())).v;
            // Returns -1 for a null config or a reply shorter than 4 bytes. Callers cannot tell
            // these cases apart from a service-side -1.
            if (value != null && value.length >= 4) {
                return ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getInt();
            }
        }
        return -1;
    }

    /**
     * Forwards the metadata only while the service is available. Failures are reported, not
     * thrown.
     */
    public static void updateTrackMeta(long mixId, String filename, String binSrc) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(mixId, filename, binSrc, null,339315301733922L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().updateTrackMeta(mixId, filename, binSrc);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * File play mode: the current play is the multitrack (split-track) file, whose played key
     * GaltaRaManager stores in DefaultPrefs as the lowercase hash followed by the file id.
     */
    private static boolean isFilePlayMode() {
        return getPlaybackQuality() == AudioQuality.QUALITY_MULTITRACK.getType();
    }

    /**
     * Returns true if the current file's audio id equals mixId. In file play mode it also returns
     * true if the last played key equals the lowercase hash followed by mixId. For example, hash
     * "ab12" and mixId 99 give the key "ab1299".
     */
    /** The song is the one now in the player (same mix id, as isCurrentMixId); null is never current. */
    public static boolean isCurrentSong(KGMusic song) {
        return song != null && isCurrentMixId(song.getMixId());
    }

    private static boolean isCurrentMixId(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, null, 337146343217185L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // getCurrentTalleRel is called twice, so the track can change between the null
                // check and getFile. A NullPointerException from that gap is caught below and the
                // method ends with false.
                if (getService().getCurrentTalleRel() != null) {
                    KGFile file = getService().getCurrentTalleRel().getKgFile();
                    // A wrapper without a file can never match, even in file play mode.
                    if (file == null) {
                        return false;
                    }
                    if (file.getAudioId() == mixId) {
                        return true;
                    }
                    if (isFilePlayMode()) {
                        String lastKey = DefaultPrefs.getInstance().getViperGaltaraFileId();
                        if (StringUtils2.isNotEmpty(lastKey) && lastKey.equals(file.getMusicHashLowerCase() + mixId)) {
                            return true;
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (MissingCurrentException | RemoteException e) {
                DebugLog.reportException(e);
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    /**
     * null means the service is unavailable or the call failed, not only "no effect set".
     */
    public static WrapSoundEffect getSoundEffect() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338782725781030L);
            if (proxyResult.isSupported) {
                return (WrapSoundEffect) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getSoundEffect();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * null on unavailability or failure, so callers must not assume a list.
     */
    public static List<ViperSinger> getViperSingers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 338868625128482L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getViperSingers();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Mutates the caller's wrapper: holder[0] is the same object, not a copy. Every inserted
     * wrapper is marked for the origin queue.
     */
    public static boolean insertWrapper(Context context, KGTalleRel remoteWrapper, boolean storeAsRecent, boolean fromEditor, ValreNixInterface feesImpl, boolean replace) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(context, remoteWrapper, storeAsRecent, fromEditor, feesImpl, replace, null, 337069033804327L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (remoteWrapper != null) {
            KGTalleRel[] holder = new KGTalleRel[]{remoteWrapper};
            // Wrappers not stored as recent are flagged to auto-play as local.
            if (storeAsRecent == false) {
                holder[0].setAutoPlayAndLocal(true);
            }
            holder[0].setInsertToOriginQueue(true);
            return insertPlayDefault(context, holder, storeAsRecent, fromEditor, false, feesImpl, replace);
        } else {
            AppState.clearCacheItem("\u4e0d\u80fd\u63d2\u5165\u7a7a\u5217\u8868");
            return false;
        }
    }

    /**
     * Uses the locally cached state, so the result can lag behind the service.
     */
    public static boolean isPlayingNow() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336240105103910L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isPlayingOrQueued(true);
    }

    /**
     * The only effect is the proxy call, made only when the switch is set. Its result is
     * discarded, and the method has no other path.
     */
    public static void setIndexHint(int indexHint) {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy1Arg(indexHint, null, 336162795691556L);
        }
    }

    public static void setFadeEnabled(boolean fade) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fade, null, 337258012368419L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The fade setting is applied only while the queue is empty and the service is available.
        // Otherwise the call is silently ignored.
        if (isQueueEmpty() && isServiceAvailable()) {
            try {
                getService().setFadeEnabled(fade);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setServiceOption(boolean option) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(option, null, 338258739763236L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setServiceOption(option);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * If ViPERCreativeCoreConfig.fromFile yields null, the result is -1, because
     * setViPERCreativeCoreConfig returns -1 for a null config.
     */
    public static int setViPERCreativeCoreConfigFile(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filePath, null, 338430538457636L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int configId = setViPERCreativeCoreConfig(ViPERCreativeCoreConfig.fromFile(filePath));
        if (DebugLog.DEBUG) {
            DebugLog.debug("player_viper",
                    "setViPERCreativeCoreConfigFile: filePath=" + filePath + " configId=" + configId);
        }
        PlayerLogger.d("player_viper", "setViPERCreativeCoreConfigFile: filePath=" + filePath + " configId=" + configId);
        return configId;
    }

    /**
     * Catches every exception, not just remote ones, and only reports it. The queue is left as the
     * service had it.
     */
    public static void replaceQueue(KGTalleRel[] wrapperCache) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapperCache, null, 340019676380710L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().replaceQueue(wrapperCache);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static boolean isCurrentTrack(KGTalleRel curWrapper, boolean obtainCurWrapper, String hash, String displayName, long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(curWrapper, obtainCurWrapper, hash, displayName, mixId, null, 337154933151779L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return matchesCurrentTrack(curWrapper, obtainCurWrapper, hash, displayName, mixId, null);
    }

    /**
     * -1 means no duration could be obtained.
     */
    public static long getTrackDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336278759810087L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getDuration();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return -1L;
    }

    /**
     * Same null contract as getSoundEffect.
     */
    public static WrapSoundEffect getSoundEffectByFlag(boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(flag, null, 338988884214310L);
            if (proxyResult.isSupported) {
                return (WrapSoundEffect) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getSoundEffectByFlag(flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    public static boolean insertMusics(Context context, KGMusic[] musics, boolean storeAsRecent, Initiator initiator, ValreNixInterface feesImpl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(context, musics, storeAsRecent, initiator, feesImpl, null, 337077623739425L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Converts the musics with the initiator and inserts them with insertFlag set.
        // insertWrappers always passes replace as true.
        return insertWrappers(context, TalleRelFactory.wrapMusics(musics, initiator), storeAsRecent, false, true, feesImpl);
    }

    /**
     * External play mode takes priority over both other sources. useLocalState reads the cached
     * queue state without a remote call.
     */
    public static boolean isPlayingOrQueued(boolean useLocalState) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(useLocalState, null, 336244400071207L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isInPriribexMode()) {
            return isPriribexPlaying();
        }
        if (useLocalState) {
            int state = PlaybackController.getInstance().getSessionToken();
            return PlaybackController.getInstance().isLocalSession(state);
        }
        // The remote path does not check isServiceAvailable first. A missing-current or remote
        // failure is reported and treated as not playing.
        try {
            return getService().isPlaying();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        }
    }

    /**
     * Every exception is caught and reported. A failed stop leaves playback unchanged.
     */
    public static void stopPlayback3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339916597164070L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().stopPlayback();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Synchronized so that two concurrent resets cannot interleave their steps. Local play state
     * is reset before the remote queue is touched. If any remote call throws, the remaining steps
     * are skipped.
     */
    public static synchronized void resetQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336545047786533L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                resetPlayState();
                AudioClimaxSelectSongUtils.setClimaxMode(5);
                // The pending queue is cleared before the live queue.
                getService().setPendingQueue(null);
                getService().clearQueue();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * -99 marks "service unavailable or call failed". Any other value is whatever the service
     * returned.
     */
    public static int setPlaybackRate2(float rate) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(rate, null, 337859307798567L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int playbackRate = -99;
        if (isServiceAvailable()) {
            try {
                playbackRate = getService().setPlaybackRate(rate);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return playbackRate;
    }

    /**
     * Toggles the effect whose config setViPERCreativeCoreConfig sends, using the same id.
     */
    public static void setViPERCreativeCoreEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, null, 338421948523042L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        sendRawData(1667459446, null, enabled, null);
    }

    /**
     * Unlike most setters here, this catches all exceptions.
     */
    public static void setServiceSwitch(boolean on) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(on, null, 339671784024613L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setServiceSwitch(on);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Decides whether the given identity is the track now loaded. Mix ids win: when both sides
     * have a positive mix id, only those ids are compared. When exactly one side has a positive
     * id, the answer is false without looking at the hash.
     */
    public static boolean matchesCurrentTrack(KGTalleRel curWrapper, boolean obtainCurWrapper, String hash, String displayName, long mixId, StringBuilder stringBuilder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(curWrapper, obtainCurWrapper, hash, displayName, mixId, stringBuilder, null, 337159228119076L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            // The current wrapper is fetched only when the caller asked for it and passed none. A
            // non-null curWrapper is always used as given.
            KGTalleRel wrapper = obtainCurWrapper && curWrapper == null ? PlaybackServiceUtil.getCurrentWrapper(true) : curWrapper;
            if (wrapper != null) {
                String curDisplayName = null;
                String curHash = null;
                long curMixId = 0L;
                boolean isConstructedFromFile = wrapper.isKgFileMode();
                KGFile file;
                KGMusic music;
                // In file mode only the file's mix id and lowercase hash are read, so
                // curDisplayName stays null. The display-name check below is then skipped.
                if (isConstructedFromFile) {
                    file = wrapper.getKgFile();
                    if (file != null) {
                        curMixId = file.getMixId();
                        curHash = file.getMusicHashLowerCase();

                    }
                } else {
                    music = wrapper.getMusic();
                    if (music != null) {
                        curMixId = music.getMixId();
                        curHash = music.getHashValue();
                        curDisplayName = music.getDisplayName();
                    }
                }
                // stringBuilder is an optional trace sink. When non-null, it receives both sides
                // of every compared field before any decision is made.
                if (stringBuilder != null) {
                    stringBuilder.append("mixId :");
                    stringBuilder.append(mixId);
                    stringBuilder.append("  curMixId:");
                    stringBuilder.append(curMixId);
                    stringBuilder.append("\n");

                    stringBuilder.append("hash :");
                    stringBuilder.append(hash);
                    stringBuilder.append("  curHash:");
                    stringBuilder.append(curHash);
                    stringBuilder.append("\n");

                    stringBuilder.append("displayName:");
                    stringBuilder.append(displayName);
                    stringBuilder.append("  curDisplayName:");
                    stringBuilder.append(curDisplayName);
                    stringBuilder.append("\n");

                    stringBuilder.append("isConstructFromKGFile :");
                    stringBuilder.append(isConstructedFromFile);
                    stringBuilder.append("\n");
                }
                if (mixId > 0L && curMixId > 0L) {
                    if (mixId == curMixId) {
                        if (stringBuilder != null) {
                            stringBuilder.append("return true  -->001");
                            stringBuilder.append("\n");
                        }
                        if (DebugLog.DEBUG) {
                            DebugLog.logInfoAndFile("devtag_listItemClick",
                                    "isEqual: true, mixId: " + mixId + ", curMixId: " + curMixId);
                        }
                        return true;
                    }
                    return false;
                }
                // Hash fallback: it applies only when neither side has a positive mix id and both
                // hashes are non-empty. Hashes are compared case-sensitively.
                if (mixId <= 0L && curMixId <= 0L && !TextUtils.isEmpty(curHash) && !TextUtils.isEmpty(hash)) {
                    boolean isSmae = curHash.equals(hash);
                    // Display names narrow the match only for music-mode wrappers and only when
                    // both names are non-empty. They are compared ignoring case, so "Song" and
                    // "song" still match.
                    if (!isConstructedFromFile && !TextUtils.isEmpty(curDisplayName) && !TextUtils.isEmpty(displayName)) {
                        isSmae = isSmae && curDisplayName.equalsIgnoreCase(displayName);
                    }

                    if (stringBuilder != null) {
                        stringBuilder.append("return true  -->002");
                        stringBuilder.append("\n");
                    }
                    if (DebugLog.DEBUG) {
                        DebugLog.logInfoAndFile("devtag_listItemClick",
                                "isEqual: " + isSmae + ", curHash: " + curHash + ", hash: " + hash + ", curDisplayName: " + curDisplayName
                                        + ", displayName: " + displayName);
                    }
                    if (isSmae) {
                        return true;
                    }
                }
            }

        }
        return false;

    }

    /**
     * Returns an empty string both when the service is unavailable and after a reported failure.
     */
    public static String getPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 337292372107299L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getService().getPath();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return "";
            }
        }
        return "";
    }

    public static boolean insertWrappers(Context context, KGTalleRel[] wrappers, boolean storeAsRecent, boolean fromEditor, boolean insertFlag,
            ValreNixInterface feesImpl) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(context, wrappers, storeAsRecent, fromEditor, insertFlag, feesImpl, null, 337094803608613L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Replace is fixed to true here. Use insertWrapper to insert a single wrapper with replace
        // false.
        return insertPlayDefault(context, wrappers, storeAsRecent, fromEditor, insertFlag, feesImpl, true);
    }

    /**
     * Asks the effect channel for a 4-byte status. Only a value of exactly 1 counts as hifi. A
     * null buffer or any read failure leaves the result false.
     */
    public static boolean isPlayingHifiAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 340676806386727L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        ByteBuffer buffer = toByteBuffer(getPlayerParam(PlayController.intArrayToByteArray(new int[]{1718642023}), null), 4);
        boolean hifi = false;
        if (buffer != null) {
            try {
                if (buffer.getInt() == 1) {
                    hifi = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DebugLog.debug("PlaybackServiceUtil", "isPlayingHifiAudio " + hifi);
        return hifi;
    }

    /**
     * Stops playback through PriribexForegroundUtil directly, without checking this service's
     * availability.
     */
    public static void pausePriribexForeground() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 339993906576928L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.DEBUG) Log.d("UseTimeManager", "pausePriribex() 2");
        PriribexForegroundUtil.stopPlayback();
    }

    /**
     * Skips the availability check and swallows every exception. The call is best-effort and never
     * throws.
     */
    public static void clearQueueQuietly() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 336549342753830L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            getService().clearQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAutoPlay2(boolean autoPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(autoPlay, null, 337833537994785L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setAutoPlay(autoPlay);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void setPlayOption(boolean option) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(option, null, 337936617211425L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().setPlayOption(option);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Does nothing when the service is unavailable. Failures are reported, not thrown.
     */
    public static void playKGFile(KGFile file, boolean flag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(file, flag, null, 339323891668516L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getService().playKGFile(file, flag);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    // ---- merged from PlaybackServiceUtil.8.java ----
    private static String lastSongKey = "";
    private static int currentIndex = -1;

    public static boolean isSameTrackForIds(String hash, String ip, long albumId) {
        // The proxy is consulted only while SwordSwitches.switches4 is non-null. A supported
        // result replaces the whole body, so nothing below runs in that case.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(hash, ip, albumId, null, 337150638184482L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // No wrapper is passed here, so the match rests on hash, ip and albumId alone.
        return matchesCurrentTrack(null, true, hash, ip, albumId, null);
    }

    public static IKugouPlaybackService getPlaybackService() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336016766801442L);
            if (result.isSupported) {
                return (IKugouPlaybackService) result.result;
            }
        }
        // checkServiceAlive runs before the service is handed out. Callers can therefore get a
        // MissingCurrentException, which the wrappers below catch.
        IKugouPlaybackService service = playbackConnector.getService();
        checkServiceAlive(service);
        return service;
    }

    public static IKugouPlaybackService getService() throws MissingCurrentException {
        return getPlaybackService();
    }

    /** The player's answer to a raw param key (getPlayerParam on the service); null when it fails. */
    public static byte[] getPlayerParam(byte[] key, byte[] value) {
        try {
            return getPlaybackService().getPlayerParam(key, value);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return null;
    }

    /** The player's answer as a buffer in the order intArrayToByteArray writes; null when shorter than minLength. */
    private static ByteBuffer toByteBuffer(byte[] bytes, int minLength) {
        if (bytes == null || bytes.length < minLength) {
            return null;
        }
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
    }

    public static boolean isQualityAvailable(AudioQuality quality) {
        return !isQualityUnavailable(quality);
    }

    public static boolean isAccompanySingOpen() {
        try {
            return getPlaybackService().isAccompanySingOpen();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    public static void setAccompanySingMode(int mode) {
        try {
            getPlaybackService().setAccompanySingMode(mode);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static boolean isAiVoiceChangeOpen() {
        try {
            return getPlaybackService().isAiVoiceChangeOpen();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    public static void setAiVoiceChangeMode(int mode) {
        try {
            getPlaybackService().setAiVoiceChangeMode(mode);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static boolean isPrepared() {
        try {
            return getPlaybackService().isPlayerPrepared();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    public static boolean isBuffering() {
        try {
            return getPlaybackService().isBuffering();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    public static boolean isPlayingLocal() {
        try {
            return getPlaybackService().isPlayingLocal();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    public static String getCurrentTrackName() {
        try {
            return getPlaybackService().getTrackName();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return null;
    }

    public static KGTalleRel[] getQueue() {
        try {
            return getPlaybackService().getQueueWrappers();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return null;
    }

    public static void pausePlayback() {
        try {
            getPlaybackService().pausePlayback();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void resumePlayback() {
        stopPlayback4();
    }

    public static void setCurrentIndex(int index) {
        try {
            getPlaybackService().setCurrentIndex(index);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void setPlaySource(int source) {
        try {
            getPlaybackService().setPlaySource(source);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static String getCurrentMusicUrl() {
        return getCurrentPlayUrl();
    }

    public static String getCurrentHashValue() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null ? wrapper.getHashValue() : null;
    }

    public static String getCurrentDisplayName() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null ? wrapper.getDisplayName() : null;
    }

    public static KGTalleRel getCurKGTalleRel() {
        return getCurrentWrapper();
    }

    public static KGTalleRel getCurKGTalleRel(boolean forceLocal) {
        return getCurrentWrapper(forceLocal);
    }

    public static KGTalleRel getCurTalleRel() {
        return getCurrentWrapper();
    }

    public static KGTalleRel getCurPlayMusic() {
        return getCurrentWrapper();
    }

    /** True when the playback service is bound (as isManualMode, which answers it). */
    public static boolean isServiceConnected() {
        return isManualMode();
    }

    public static boolean isServiceBound() {
        return isManualMode();
    }

    public static String getCurrentFilePath() {
        return getCurrentSourcePath();
    }

    /**
     * Pushes a mix's info JSON (mix_id, cover_url, song_name, user_name, user_avatar) to the player,
     * which applies it to the queue entries of that mix (KGPlayerManager.updateSceneEntries).
     */
    public static void setPlaybackInfo(String json) {
        try {
            getPlaybackService().updateSceneEntries(json);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /** Whether the player is in its loading mode (the service's isLoadingMode); false when the service can't be asked. */
    public static boolean isLoadingMode() {
        try {
            return getPlaybackService().isLoadingMode();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    /** Playback runs on the app's cross-platform player (the service's isCrossPlatformPlaying); false when the service can't be asked. */
    public static boolean isWeiyinPlay() {
        try {
            return getPlaybackService().isCrossPlatformPlaying();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    /** Playback runs in run mode (the run-mode play state RunModeManager holds). */
    public static boolean isRunMode() {
        return app.runmode.RunModeManager.getInstance().isRunning();
    }

    /** The service's player is in party (synced multi-device) mode; false when the service can't be asked. */
    public static boolean isPartyMode() {
        try {
            return getPlaybackService().isPartyMode();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    /** Playback runs on an IoT device player (the service's isIotActive); false when the service can't be asked. */
    public static boolean isIotPlayer() {
        try {
            return getPlaybackService().isIotActive();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    public static boolean isPlaying() {
        try {
            return getPlaybackService().isPlaying();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return false;
    }

    /** Resumes the current song (the callers' "resumePlay"). */
    public static void stopPlayback4() {
        try {
            getPlaybackService().resume();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void play() {
        stopPlayback4();
    }

    /** Plays with the given source code, as pause(int) pauses with one. */
    public static void play(int source) {
        try {
            getPlaybackService().play(source);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void switchPauseMode(int mode) {
        try {
            getPlaybackService().switchPauseMode(mode);
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static void saveQueueState() {
        try {
            getPlaybackService().saveQueueState();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    public static int getQueueIndex() {
        try {
            return getPlaybackService().getCurrentIndex();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return -1;
    }

    public static int getPlayType() {
        try {
            return getPlaybackService().getPlayType();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return 0;
    }

    public static float getVolumeLevel() {
        try {
            return getPlaybackService().getVolume();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return 1.0f;
    }

    public static String getCurrentPlayUrl() {
        try {
            return getPlaybackService().getCurrentSongUrl();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handle(e);
        }
        return null;
    }

    /** The song's total time in ms. */
    public static long getPlayPosition2() {
        return getDuration();
    }

    public static KGTalleRel getCurrentTalleRel() {
        return getCurrentWrapper();
    }

    public static KGTalleRel getCurrentTalleRel(boolean forceLocal) {
        return getCurrentWrapper(forceLocal);
    }

    public static long getCurrentMixId() {
        return getCurrentMixId(false);
    }

    /**
     * The duration the server returned for the current song (0 when nothing is current).
     */
    public static long getCurrentNetDuration() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null ? wrapper.getNetReturnDuration() : 0;
    }

    public static long getCurrentMixId(boolean forceLocal) {
        KGTalleRel wrapper = getCurrentWrapper(forceLocal);
        return wrapper != null ? wrapper.getMixId() : 0;
    }

    /**
     * The audio id of the current song (0 when nothing is current), as getCurrentMixId gives its mix id.
     */
    public static long getCurrentAudioId() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null ? wrapper.getAudioId() : 0;
    }

    public static String getCurrentSongKey() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null ? wrapper.getSongKey() : "";
    }

    public static QueueInfo buildQueueInfo(int queueType, ListenTraceModel model) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(queueType, model, null, 336935889816608L);
            if (result.isSupported) {
                return (QueueInfo) result.result;
            }
        }
        // The queue info is filled from the shared PersonFmQueue state at call time. Its fetch
        // count, limit, cache text and cache JSON become the feed id, scene module id, rec sign
        // and roam song.
        QueueInfo info = QueueInfo.createQueueInfo(queueType);
        PersonFmQueue.StateHolder holder = PersonFmQueue.state;
        info.setFeedID(holder.getFetchCount());
        info.setSceneModuleId(holder.getFetchLimit());
        info.setAssetRecSign(holder.getCacheText());
        // The roam song is only set when cache JSON exists, so it keeps QueueInfo's default
        // otherwise.
        if (holder.getCacheJson() != null) {
            info.setCurRoamSong(holder.getCacheJson().toString());
        }
        // The freshly built info is returned unless a trace model exists and reports a fee front
        // intercept. In that case it is thrown away and getQueueInfo() is returned instead.
        if (model == null || !model.isFeeFrontIntercepted()) {
            return info;
        }
        return getQueueInfo();
    }

    public static boolean insertPlayDefault(Context context, KGTalleRel[] songs, boolean isFromPlayerQueue, boolean toStart, boolean playImmediately, ValreNixInterface feesCb, boolean willPlay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy7Arg(context, songs, isFromPlayerQueue, toStart, playImmediately, feesCb, willPlay, null, 337099098575910L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // willPlay is passed on in the reportTrace slot. The origin-hash check is always
        // requested, and no trace model is supplied.
        return insertPlay(context, songs, isFromPlayerQueue, toStart, playImmediately, feesCb, willPlay, true, null);
    }

    public static boolean isPlaybackFlagOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336158500724259L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Without a supporting proxy this is always false.
        return false;
    }

    public static void releasePriribexForeground() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340427698279973L);
            if (result.isSupported) {
                return;
            }
        }
        PriribexForegroundUtil.release();
    }

    public static void unregisterPlayerCallback(PlayStateListenerAdapter callback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(callback, null, 339860762588705L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Any exception here is reported rather than just the remote and missing-service
                // ones. An unregister during teardown therefore never propagates.
                getPlaybackService().unregisterPlayStateListener2(callback);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setSongHash(String songHash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songHash, null, 337704688973859L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setSongHash(songHash);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void setLoopEnabled(boolean isEnabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isEnabled, null, 338902984867362L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setLoopEnabled(isEnabled);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void requestLyrics(String requestId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(requestId, null, 339319596701219L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().requestLyrics(requestId);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void setShuffleEnabled(boolean isShuffle) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isShuffle, null, 338752661009447L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setShuffleEnabled(isShuffle);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static int getPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338739776107556L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getPlayMode2();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
                // -2 means "unknown". It is returned both when the service is unavailable and when
                // the call fails.
                return -2;
            }
        }
        return -2;
    }

    /**
     * Switches the service's play mode 1 (the follow-listen audiobook mode of
     * WelbeRexComUtils.applyPlayModeToWrappers) on or off: 1 goes back to the normal mode 0, and 0
     * goes to 1. Any other mode, or an unknown one (-2), is left as it is.
     */
    public static void togglePlayMode() {
        int mode = getPlayMode();
        if (mode == 1) {
            setPlayMode(0);
        } else if (mode == 0) {
            setPlayMode(1);
        }
    }

    /**
     * The service's repeat (playback) mode, as setPlaybackMode3 sets it.
     */
    public static void setRepeatMode(int mode) {
        setPlaybackMode3(mode);
    }

    public static PlayMode getRepeatPlayMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337210767727648L);
            if (result.isSupported) {
                return (PlayMode) result.result;
            }
        }
        // REPEAT_ALL is the fallback for any status other than 2 or 3, and also when the service
        // call fails.
        PlayMode mode = PlayMode.REPEAT_ALL;
        try {
            // Unlike its neighbours this skips isServiceAvailable(). A missing service surfaces as
            // MissingCurrentException and ends up as REPEAT_ALL.
            switch (getPlaybackService().getStatus()) {
                case 2:
                    mode = PlayMode.REPEAT_SINGLE;
                    break;
                case 3:
                    mode = PlayMode.RANDOM;
                    break;
            }
        } catch (MissingCurrentException | RemoteException e1) {
            ExceptionHandler.getInstance().handleException(e1);
        }
        return mode;
    }

    /**
     * Returns false only for a null or empty array, or when canInsertSongs refuses. True means the
     * request was accepted; the actual queueing runs later on TaskExecutor and is silently skipped
     * if the service is not available. It can still bail out there without telling the caller.
     */
    public static boolean insertPlay(Context context, KGTalleRel[] songs, boolean isFromPlayerQueue, boolean toStart, boolean playImmediately, ValreNixInterface feesCb, boolean reportTrace, boolean needTryUseOriginSongHash, ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{
                    context, songs, isFromPlayerQueue, toStart, playImmediately,
                    feesCb, reportTrace, needTryUseOriginSongHash, traceModel
            }, null, 337107688511008L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logWithCaller("insertPlay");
        }

        final KGTalleRel[] wrappers = songs;
        final boolean fromPlayerQueue = isFromPlayerQueue;
        final boolean post = playImmediately;
        final ValreNixInterface target = feesCb;
        final boolean reportTrace2 = reportTrace;
        final boolean checkDuplicate = needTryUseOriginSongHash;
        final ListenTraceModel extraInfo = traceModel;
        final Context ctx = context;

        if (wrappers != null && wrappers.length >= 1) {
            // A NullPointerException from the click trace is swallowed so tracing can never block
            // playback.
            try {
                TraceManager.getInstance().report(null, "点击歌曲播放");
            } catch (NullPointerException e) {
                // ignore
            }

            // Gate on duplicates, insert position and batch size before any event or trace is
            // emitted. A refusal must leave no side effects.
            boolean canInsert = canInsertSongs(checkDuplicate, toStart, wrappers.length);
            if (!canInsert) {
                return false;
            }

            ListenAbTest listenAbTest = ListenAbTest.INSTANCE;
            // The fee tip is posted for the song chosen by selectSongAt(wrappers, -3). It is
            // posted before the insert actually happens.
            if (listenAbTest.needsFeeCheck() && MusicPkgFeeUtilsV3.shouldShowFeeTip(listenAbTest.selectSongAt(wrappers, -3))) {
                EventBus.getDefault().post(new QueuedMusic(1, listenAbTest.selectSongAt(wrappers, -3)));
            }

            // The insert trace is skipped for inserts coming from the player queue itself, and
            // whenever reportTrace is false.
            if (reportTrace2) {
                if (!fromPlayerQueue) {
                    if (wrappers.length > 0) {
                        StringBuilder svar2 = new StringBuilder();
                        KGTalleRel wrapper = wrappers[0];
                        if (wrapper != null) {
                            long albumId = wrapper.getAlbumId();
                            // ivar1 is built from the first wrapper only, as
                            // "<globalCollectionId>:<albumId>".
                            String svar1 = wrapper.getGlobalCollectionId() + ":" + albumId;
                            // Mix ids of all non-null wrappers are joined with ":", e.g. ids 11,
                            // null, 22 give "11:22".
                            for (KGTalleRel item : wrappers) {
                                if (item != null) {
                                    if (svar2.length() > 0) {
                                        svar2.append(":");
                                    }
                                    svar2.append(item.getMixId());
                                }
                            }

                            // The bubble label applies only to a single song whose source is the
                            // red-heart recommendation on the play bar, and only while that
                            // strategy is enabled.
                            String listLabel = FavRecUtil.INSTANCE.isStrategyEnabled() && wrappers.length == 1
                                    && TextUtils.equals(
                                            "/播放bar/红心推荐歌曲",
                                            wrappers[0].getSource())
                                    ? "播放bar_上方汽泡" : "歌曲列表";
                            String batchLabel = EasySwipeSonglistHelper.INSTANCE.isEnabled()
                                    ? "滑动批量插播" : "批量插播";
                            // A single song is always reported as a single insert. Batches are
                            // labelled swipe or normal depending on the swipe helper.
                            String actionLabel = wrappers.length == 1 ? "单曲插播" : batchLabel;
                            FunctionTraceTask traceTask = new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.INSERT_PLAY)
                                    .setIvar1(svar1)
                                    .setCustom("scid_albumid", String.valueOf(svar2))
                                    .setSvar1(listLabel)
                                    .setSvar2(actionLabel)
                                    .setSource(wrapper.getSource());
                            BackgroundServiceUtil.reportTask(traceTask);
                        }
                    }
                }
            }

            // Recommendation bookkeeping and the empty-URL report run even when the service is
            // unavailable.
            RecommendUtil.onPlay(wrappers);
            PlayerUtils.reportEmptyUrl(wrappers, "insertPlay");

            if (isServiceAvailable()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        KGTalleRel[] insertWrappers = wrappers;
                        // Position -1 with the free alternative allowed. A null holder means
                        // nothing is playable and the insert is dropped.
                        TrackQueueHolder trackQueueHolder = PlaybackServiceUtil.buildTrackQueue(ctx, insertWrappers, -1, true);
                        if (trackQueueHolder == null) {
                            return;
                        }

                        KGTalleRel[] processedWrappers = trackQueueHolder.tracks;
                        for (KGTalleRel wrapper2 : processedWrappers) {
                            // Every processed wrapper is marked for insertion into the origin
                            // queue and has its state reset before fees are checked.
                            wrapper2.setInsertToOriginQueue(true);
                            resetWrapperState(wrapper2);
                        }

                        // Audio books are refused while the main discovery queue is active. This
                        // is checked on the processed list, after fee processing.
                        if (isMainDiscoveryQueue() && PersonFmMode.INSTANCE.containsAudioBook(processedWrappers)) {
                            ToastUtil.show(AppState.getContext(), "当前模式下不支持播放该内容");
                            return;
                        }

                        WelbeRexController welbeRexController = WelbeRexController.getInstance();
                        // While follow-listen is playing, only wrappers it reports as new are
                        // inserted. If none remain, nothing is inserted at all.
                        if (welbeRexController.isPlaying()) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PlaybackServiceUtil","跟听插播歌曲前：" + processedWrappers.length);
                            }

                            List<KGTalleRel> filtered = WelbeRexComUtils.filterNewWrappers(processedWrappers);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("PlaybackServiceUtil","跟听插播歌曲后：" + (filtered != null ? filtered.size() : 0));
                            }

                            if (filtered == null || filtered.size() <= 0) {
                                return;
                            }

                            // When follow-listen does not support them, a batch made up only of
                            // audio books is refused with a tip. Mixed batches still go through.
                            if (!WelbeRexComUtils.isSupported()) {
                                KGTalleRel[] resultArray = filtered.toArray(new KGTalleRel[0]);
                                if (WelbeRexComUtils.areAllAudiobooks(resultArray)) {
                                    ToastUtil.show(AppState.getContext(), AppState.getContext().getString(R.string.kg_follow_listen_not_support_play_tips1));
                                    return;
                                }
                            }

                            KGTalleRel[] finalArray = filtered.toArray(new KGTalleRel[0]);
                            ValreNixLauncher.startListenFees(getEncodedWrappers(finalArray), fromPlayerQueue, post, target, extraInfo);
                            // Return here so the unfiltered list below is not launched as well.
                            return;
                        }

                        ValreNixLauncher.startListenFees(getEncodedWrappers(processedWrappers), fromPlayerQueue, post, target, extraInfo);
                    }
                });
            }
            return true;
        }
        return false;
    }

    public static boolean checkFileExists(String path) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 339139208072225L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().checkFileExists(path);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return false;
    }

    public static void fastForward() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336141320854567L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().fastForward();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    public static void resetEffects() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340771295668773L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().resetEffects();
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
    }

    public static void setSleepTimer2(int minutes) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(minutes, null, 339676078991910L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setSleepTimer2(minutes);
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
            }
        }
    }

    static String getEncodedWrappers(KGTalleRel[] wrappers) {
        return encodeWrappers(wrappers);
    }

    public static boolean isQualityUsable(AudioQuality quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 340500712725030L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // VIPER_HIFI counts as usable without asking isQualityAvailable.
        if (quality == AudioQuality.QUALITY_VIPER_HIFI) {
            return true;
        }
        return isQualityAvailable(quality);
    }

    private static float getDefaultEffectRatio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338374703881767L);
            if (result.isSupported) {
                return (float) result.result;
            }
        }
        float speed = playSpeed;
        // 0.0f doubles as "not loaded yet", so the config value is read lazily once. If the config
        // itself yields 0, it is re-read on every call.
        if (speed != 0.0f) {
            return speed;
        }
        // Falls back to 0.15 when the key is absent.
        speed = ConfigManager2.getInstance().getFloat(
                KGConfigKeysBase.qualityViperAtomsEffectratio, 0.15f);
        playSpeed = speed;
        return speed;
    }

    public static int getPlaybackStatus() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337464170801699L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getStatus();
            } catch (MissingCurrentException | RemoteException e1) {
                ExceptionHandler.getInstance().handleException(e1);
                // -1 means "unknown", both when the service is unavailable and when the call
                // fails.
                return -1;
            }
        }
        return -1;
    }

    public static void insertWrappersInChunks(KGTalleRel[] wrappers, boolean playImmediately, ListenTraceModel traceModel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrappers, playImmediately, traceModel, null, 340328914030630L);
            if (result.isSupported) {
                return;
            }
        }
        // A null array is ignored. An empty array still reaches insertAtFront and the steps after
        // it.
        if (!isServiceAvailable() || wrappers == null) {
            return;
        }
        try {
            // Lists within the limit go in one insertAtFront call. Longer lists are appended
            // through queueSongs instead.
            if (wrappers.length <= getMaxEnqueueSize()) {
                getPlaybackService().insertAtFront(wrappers, playImmediately);
            } else {
                // Larger lists go to the service in chunks no bigger than its enqueue limit
                int chunkSize = getMaxEnqueueSize();
                KGTalleRel[] chunk = new KGTalleRel[chunkSize];
                int remaining = wrappers.length;
                // The loop stops once at most one chunk remains, so the last call always carries
                // 1..chunkSize songs. With 250 songs and a limit of 100: the loop sends 0..99 and
                // 100..199, and the tail sends 200..249. With exactly 200 it sends one chunk of
                // 100 and a tail of 100.
                while (remaining / (float) chunkSize > 1.0f) {
                    // The same chunk array is refilled on every pass, each time with exactly
                    // chunkSize entries.
                    System.arraycopy(wrappers, (wrappers.length - remaining), chunk, 0, chunkSize);
                    remaining -= chunkSize;
                    getPlaybackService().queueSongs(chunk, false, playImmediately);
                }
                if (remaining >= 0) {
                    KGTalleRel[] tail = new KGTalleRel[remaining];
                    System.arraycopy(wrappers, (wrappers.length - remaining), tail, 0, remaining);
                    // Only this final call passes true as the second flag, so it is set once per
                    // list and on its last batch.
                    getPlaybackService().queueSongs(tail, true, playImmediately);
                }
            }
            // Called with the full input array, not per chunk.
            enqueueWrappers(wrappers);

            // The player page opens only for an immediate play whose first song has an initiator
            // that allows the jump, and only when the double-click insert helper does not allow
            // the insert.
            if (playImmediately && wrappers.length > 0 && wrappers[0].getInitiator() != null
                    && PlayerJumpHelper.canOpenPlayerFragment(traceModel, wrappers[0].getInitiator().id)
                    && !EasySwipeDoubleClickInsertPlayHelper.INSTANCE
                            .isInsertAllowed(playImmediately, wrappers[0])) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("autoJumpPlayerPage", 
                            "insertPlay jump currentPageId=" + TopFragmentProvider.getCurrentFragment().getPageKey().getPageId() + ",pageCode=" + wrappers[0].getInitiator().id);
                }
                PlayerJumpHelper.openPlayerFragment(String.valueOf(wrappers[0].getInitiator().id), 0);
            }

            // The user-play trace uses only the first song, and only for immediate play.
            if (playImmediately && wrappers.length > 0) {
                KGTalleRel firstWrapper = wrappers[0];
                if (firstWrapper != null) {
                    PlayTraceHelper.traceUserPlaySong(
                            firstWrapper, firstWrapper.getMixId(),
                            wrappers[0].getTrackName(), wrappers[0].isRecovered(),
                            wrappers[0].getSource(), wrappers[0].getInitiator(),
                            wrappers[0].getExtraInfo(), 0);
                }
            }
            RecentQueueManager.updateCurrentQueueInBackground();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static void clearQueue() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340616676844065L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().clearQueue2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent comparisons are serialised here. 0 is returned when
     * the service is unavailable or the call fails, which a caller cannot tell apart from a real 0
     * result.
     */
    public static synchronized int compareSongPositions(long hashCode1, long hashCode2) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashCode1, hashCode2, null, 336557932688928L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().compareSongPositions(hashCode1, hashCode2);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void registerRecordListener(OnValsaNixListener listener) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, null, 339714733698087L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().registerRecordListener(listener);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Sets the recorder's listener (null clears it), as BootSoundRecordDelegate and the web record page use. */
    public static void setRecordListener(OnValsaNixListener listener) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setRecordListener(listener);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Drops the record listener registered with registerRecordListener. */
    public static void removeRecordListener() {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().removeRecordListener();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Records the voice alone into recordPath, stopping after maxDurationMs. */
    public static void startRecord(String recordPath, long maxDurationMs) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().startRecord(recordPath, maxDurationMs);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Plays the accompaniment file and records the voice with it into recordPath, stopping after maxDurationMs. */
    public static void startRecordWithAccompany(String accompanyPath, String recordPath, long maxDurationMs) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().startRecordWithAccompany(accompanyPath, recordPath, maxDurationMs);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Stops the recording started with startRecord/startRecordWithAccompany. */
    public static void stopRecord() {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().stopRecord();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Sets the play-state listener the service holds for the page (null clears it). */
    public static void setPlayStateListener(PlayStateListenerAdapter listener) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlayStateListener(listener);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Drops the play-state listener registered with registerCallback by the page. */
    public static void removePlayStateListener() {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().removePlayStateListener();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** Stops the player's preloading of the next source. */
    public static void stopPreload() {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().stopPreload();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void setLyricVisible(boolean isVisible) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isVisible, null, 338494962968099L);
            if (result.isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setLyricVisible2(isVisible);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static boolean applyDefaultParams() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338469193163813L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Fixed first argument with no further parameters.
        return applyParams(1852138614, null, null);
    }

    static TrackQueueHolder buildTrackQueue(Context ctx, KGTalleRel[] wrappers, int position, boolean allowFreeAlternative) {
        // allowFreeAlternative is passed straight through. A null result is handled by the caller
        // as "nothing to play".
        return createFeeHelper(ctx, wrappers, position, allowFreeAlternative);
    }

    // ---- merged from PlaybackServiceUtil.9.java ----

    public static boolean isQualityUnavailable(AudioQuality quality) {
        // When the switch table is set and the proxy reports the call as supported, its result
        // replaces the whole body. Here it is unboxed to boolean, so a null result would throw.
        // Every method below opens with the same guard. Void methods use only isSupported and
        // ignore the result.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 340496417757733L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // HIFI_HIGH and HIFI_SUPER depend only on the HIFI_SWITCH config, where 1 (the default)
        // means available. VIPER follows ViperEffectUtils. DOLBY is always reported unavailable.
        // VIPER_HIFI, VIPER_CLEAR and VIPER_MASTERTAPE are unavailable unless their support check
        // passes. Every other quality is available.
        if (quality != AudioQuality.QUALITY_HIFI_HIGH && quality != AudioQuality.QUALITY_HIFI_SUPER) {
            if (quality == AudioQuality.QUALITY_VIPER) {
                return !ViperEffectUtils.isViperSupported();
            }
            if (quality != AudioQuality.QUALITY_DOLBY
                    && (quality != AudioQuality.QUALITY_VIPER_HIFI || QualityTypeCheck.isSupported())) {
                if (quality != AudioQuality.QUALITY_VIPER_CLEAR || !AudioQualityHelper.isUnsupportedQuality(AudioQuality.QUALITY_VIPER_CLEAR.getType())) {
                    if (quality != AudioQuality.QUALITY_VIPER_MASTERTAPE
                            || !AudioQualityHelper.isUnsupportedQuality(AudioQuality.QUALITY_VIPER_MASTERTAPE.getType())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.hifiDownloadAndDisplay, 1) != 1;
    }

    public static String getServiceInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337288077140002L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getServiceInfo();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return "";
            }
        }
        return "";
    }

    public static boolean isServiceIdle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340758410766882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isIdle();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
                // An absent service and a failing call both count as idle.
                return true;
            }
        }
        return true;
    }

    public static void setServiceMode(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 336137025887270L).isSupported) {
            return;
        }
        // In legacy mode the requested mode is dropped and the index hint is reset to 0 instead.
        if (isLegacyMode()) {
            setIndexHint(0);
        } else {
            try {
                getPlaybackService().setMode(mode);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Whether a queue change should re-apply the sound effect (SoundEffectManager applies it to
     * the current track): only while the queue holds songs, as an emptied queue has no track.
     */
    public static boolean shouldApplyOnQueueChange() {
        return !isQueueEmpty();
    }

    public static boolean isQueueEmpty() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337399746291236L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            int size;
            try {
                size = getPlaybackService().getQueueSize();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return true;
            }
            // A negative size also counts as empty, and so does a failed call.
            return size <= 0;
        }
        return true;
    }

    public static void jumpToStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336089781246499L).isSupported) {
            return;
        }
        // Follows the same legacy and service routing as any other index.
        jumpToIndex(0);
    }

    public static int addPaths(String[] paths) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paths, null, 336540752819236L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Returns 0 both when the service is unavailable and when the call fails.
                return getPlaybackService().addPaths(paths);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void addMusic(KGMusic music) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(music, null, 339882237425190L).isSupported) {
            return;
        }
        // Every exception is caught and only logged, so the caller cannot tell whether the add
        // happened.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().addMusic(music);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public static void setViperEnabled2(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 338370408914470L).isSupported) {
            return;
        }
        // Sends the same raw command as the last step of setViperMcsEnabled, but skips its load
        // checks and setup.
        sendRawData(1935895926, null, enable, null);
    }

    public static int getPlayerParamInt() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338434833424933L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads param type 2 of this command. Only the first 4 bytes are decoded; a null or
        // shorter array gives -1.
        byte[] bytes = PlayController.Param.fromBytes(getPlayerParam(1667459446, 2, null)).v;
        if (bytes != null && bytes.length >= 4) {
            // Decoded in the device's native byte order, so the producer must write it the same
            // way. On a little-endian device, bytes 01 00 00 00 read as 1.
            return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getInt();
        }
        return -1;
    }

    static boolean isPlaybackActive() {
        return switchToRecentQueue();
    }

    public static void sendServiceIntent(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, null, 336033946670630L).isSupported) {
            return;
        }
        // No availability check here, so a missing service is caught as MissingCurrentException.
        // The trace is printed only when debug logging is on; otherwise the failure is silent.
        try {
            getPlaybackService().handleIntent(intent);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static long getLocalPlayTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336265874908196L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (isServiceAvailable()) {
            // The service is checked first, but the value comes from QueueHolder, not from the
            // service.
            return getPlayTime(true);
        }
        return -1L;
    }

    public static int getServiceIndex() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336394723929122L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Passes false, so legacy mode yields -1 here.
        return getCurrentIndex(false);
    }

    public static boolean isOptionEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336171385626150L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Without the proxy this is always false.
        return false;
    }

    public static boolean isServiceFlagOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 339839287751716L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Absence and failure both read as the flag being off.
                return getPlaybackService().isFlagOn();
            } catch (Exception e) {
                DebugLog.logException(e);
                return false;
            }
        }
        return false;
    }

    public static void jumpToIndex(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 336098371181093L).isSupported) {
            return;
        }
        // Legacy mode jumps locally and never calls PlayerJumpHelper. In service mode the helper
        // runs only if the service call did not throw.
        if (isLegacyMode()) {
            setIndexHint(index);
        } else {
            try {
                getPlaybackService().jumpToIndex(index);
                PlayerJumpHelper.tryJumpOnPlay(index);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static int removeIds(long[] ids) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ids, null, 336536457851939L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Returns 0 when the service is unavailable or the call fails, just as when
                // nothing was removed.
                return getPlaybackService().removeIds(ids);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void addFile(KGFile file) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(file, null, 339877942457893L).isSupported) {
            return;
        }
        // Every exception is only logged, so a failed add goes unnoticed by the caller.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().addFile(file);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    public static boolean setViperMcsEnabled(boolean enable, int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(enable, quality, null, 338378998849568L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Enabling needs the ref file load to return 0 and a non-negative effect value. Otherwise
        // this returns false before anything is sent. The ratio and speaker mode are set only
        // after both checks pass.
        if (enable) {
            int loadResult = loadEmVmcsRefFile(quality);
            int effectValue = getEffectInt(quality);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugFormat("vipermcs",
                    "setVipermcsEnable result: %s , %s", loadResult, effectValue);
            }
            if (loadResult != 0 || effectValue < 0) {
                return false;
            }
            setEffectRatio(getDefaultEffectRatio());
            // Speaker mode is on exactly when no headset is connected.
            setVipermcsSpeaker(!SystemUtils.isHeadsetConnected(AppState.getContext()));
        } else {
            getViperValue(quality);
        }
        // The same raw command as setViperEnabled2 is sent for both enable and disable, after the
        // enable-only setup above.
        sendRawData(1935895926, null, enable, null);
        return true;
    }

    public static int[] updateSpeakerObjects(ViperAREffect.SpeakerObject[] objects) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(objects, null, 338945934540836L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                // Serialization runs inside the try, but only the two listed exceptions are
                // caught. Anything else thrown while serializing propagates to the caller.
                return getPlaybackService().updateSpeakerObjects(ViperAREffect.speakerObjectsSerialize(objects));
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    public static void setPlayerCallback(PlayStateListenerAdapter callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 339856467621408L).isSupported) {
            return;
        }
        // Every exception is only logged, so the callback may silently not be registered.
        if (isServiceAvailable()) {
            try {
                getPlaybackService().registerCallback(callback);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /** Drops a callback that setPlayerCallback registered; failures are only logged, as there. */
    public static void removePlayerCallback(PlayStateListenerAdapter callback) {
        if (isServiceAvailable()) {
            try {
                getPlaybackService().unregisterCallback(callback);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * The lower bound is Integer.MIN_VALUE, so the annotation admits every int.
     */
    public static boolean applyParams(@IntRange(from = -2147483648L) int command, byte[] key, byte[] value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(command, key, value, null, 338722596238368L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().applyParams(command, key, value);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static long getPlayTime(boolean useQueueHolder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(useQueueHolder, null, 336270169875493L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // true reads the play time for QueueHolder's current index without touching the service.
        // false asks the service and gives -1 on failure.
        if (useQueueHolder) {
            int index = PlaybackController.getInstance().getSessionToken();
            return PlaybackController.getInstance().getDuration(index);
        }
        try {
            return getPlaybackService().getPlayTime();
        } catch (MissingCurrentException | RemoteException e) {
            ExceptionHandler.getInstance().handleException(e);
            return -1L;
        }
    }

    public static int getCurrentIndex(boolean forceLocal) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(forceLocal, null, 336399018896419L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // In legacy mode this returns -1 unless forceLocal is set. forceLocal only bypasses the
        // legacy check; the service is always asked with false.
        if ((!isLegacyMode() || forceLocal) && isServiceAvailable()) {
            try {
                return getPlaybackService().getCurrentIndex(false);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return -1;
            }
        }
        return -1;
    }

    public static boolean isServiceRunning() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 340981749069350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // No availability check; any exception, including a missing service, gives false.
        try {
            return getPlaybackService().isRunning();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isPreparing() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 339809222980133L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any exception gives false, the same value as "not preparing".
        try {
            return getPlaybackService().isPreparing();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return false;
        }
    }

    public static void playMusicList(Context context, KGMusic[] musicList, int startIndex,
                                     long seekPos, Initiator caller, ValreNixInterface feesCallback) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy6Arg(context, musicList, startIndex, seekPos, caller, feesCallback, null,
                336794155893287L).isSupported) {
            return;
        }
        // The musics are wrapped with the caller before playback. The fixed arguments 1, 0 and
        // false always go to playWrappers.
        playWrappers(context, TalleRelFactory.wrapMusics(musicList, caller), startIndex, 1, 0, seekPos, false,
            feesCallback);
    }

    /**
     * The class lock serializes concurrent callers of this method only. defaultVal goes only to
     * the service; when it is unavailable or fails, 0 is returned instead.
     */
    public static synchronized int getStateValue(int key, int defaultVal) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, defaultVal, null, 337262307335716L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getStateValue(key, defaultVal);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0;
            }
        }
        return 0;
    }

    public static void addToPlaylist(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 339886532392487L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // Passes false where addWrapperFirst passes true. Failures only print a trace.
                getPlaybackService().addWrapper(wrapper, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void applyVirSurround(boolean enabled, boolean forced,
                                        int start, int count,
                                        String[] paths, long[] ids,
                                        boolean[] selected, String[] names) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(
                new Object[]{enabled, forced, start, count, paths, ids, selected, names},
                null, 338035401460768L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The arrays are forwarded as given; no length check is done here.
                getPlaybackService().setPlayerOptions(enabled, forced, start, count, paths, ids, selected, names);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void removeIndexes(int[] indexes) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(indexes, null, 338950229508133L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().removeIndexes(indexes);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    /**
     * Removes the queue entries from index start to index end, both included, through
     * removeIndexes (PlayQueueManager: at position 4, removeRange(0, 3) drops the songs before
     * the current one). An end before the start removes nothing.
     */
    public static void removeRange(int start, int end) {
        if (end < start) {
            return;
        }
        int[] indexes = new int[end - start + 1];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = start + i;
        }
        removeIndexes(indexes);
    }

    public static boolean updateMusicConInfos(MusicConInfo[] infos) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(infos, null, 336669601840162L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().updateMusicConInfos(infos);
            } catch (MissingCurrentException | RemoteException e) {
                // This is the only method here that also sends the failure to ErrorReporter before
                // the usual handler.
                KGUncaughtHandler.sendCrashToBugTree(e);
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static void setCommandFlag(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 340917324558887L).isSupported) {
            return;
        }
        // Key and value are each a single int. The boolean is encoded as 1 or 0.
        transformBytes(PlayController.intArrayToByteArray(new int[]{1650812276}),
            PlayController.intArrayToByteArray(new int[]{enable ? 1 : 0}));
    }

    public static byte[] getPlayerParam(@IntRange(from = -2147483648L) int command,
                                        @IntRange(from = -2147483648L) int paramType, byte[] key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(command, paramType, key, null, 338709711335973L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Unlike getDraneraTiming, no flags are sent here. The param type is wrapped by buildInt.
        return transactBytes(command,
            null,
            AudioEffect.ParamBuilder.buildInt(paramType),
            key);
    }

    public static long getSyncOffset() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 336304529614373L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            // Absolute difference, so either side may be ahead. Holder 12000 and service 11500
            // give 500. Any exception, including a missing service, returns 0 as well.
            return Math.abs(PlaybackController.getInstance().getCurrentPosition() - getPlaybackService().position());
        } catch (Exception e) {
            DebugLog.logException(e);
            return 0L;
        }
    }

    public static boolean isViperHifi(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 340487827823139L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null wrapper is false. The file quality is compared with VIPER_HIFI's type code.
        return wrapper != null && wrapper.getFileQuality() == AudioQuality.QUALITY_VIPER_HIFI.getType();
    }

    public static boolean isAutoPlayEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 337975271917602L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isAutoPlayEnabled();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static void playMusicListWithFlag(Context context, KGMusic[] musicList,
                                             int startIndex, long seekPos,
                                             Initiator caller, ValreNixInterface feesCallback,
                                             boolean skipAutoStart) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy7Arg(context, musicList, startIndex, seekPos, caller, feesCallback, skipAutoStart,
                null, 336802745828385L).isSupported) {
            return;
        }
        // Same wrapping and fixed arguments as playMusicList, plus skipAutoStart.
        playWrappersSilently(context, TalleRelFactory.wrapMusics(musicList, caller), startIndex, 1, 0, seekPos,
            false, feesCallback, skipAutoStart);
    }

    public static void clearPlaylist() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337382566422048L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().clearPlaylist();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void addWrapperFirst(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 340603791941670L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().addWrapper(wrapper, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setAutoNextEnabled(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 338022516558373L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setAutoNextEnabled(enable);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void updateSpeakerLocations(ViperAREffect.SpeakerLocation[] locations) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(locations, null, 338941639573539L).isSupported) {
            return;
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().updateSpeakerLocations(ViperAREffect.speakerLocationsSerialize(locations));
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static DraneraEffect.DraneraTiming getDraneraTiming() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 338675351597093L);
            if (result.isSupported) {
                return (DraneraEffect.DraneraTiming) result.result;
            }
        }
        // fromBytes receives null whenever transactBytes fails or the service is unavailable.
        return DraneraEffect.DraneraTiming.fromBytes(
            transactBytes(1635020137, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
                AudioEffect.ParamBuilder.buildInt(2), null));
    }

    /** The main player's playing flag and the state code it was last set with (KGPlayerManager sets false/5 as the service is destroyed). */
    private static volatile boolean playingState;
    private static volatile int playingStateCode;

    /** Puts the local playing flag and state code back to their start values (not playing, code 0); resetQueue runs it before clearing the queues. */
    private static void resetPlayState() {
        playingState = false;
        playingStateCode = 0;
    }

    public static void setPlayingState(boolean playing, int stateCode) {
        playingState = playing;
        playingStateCode = stateCode;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlaybackServiceUtil", "setPlayingState playing=" + playing + ", code=" + stateCode);
        }
    }

    public static void setRmsEnable(PlayController.RMSEnableStruct state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(state, null, 340921619526688L).isSupported) {
            return;
        }
        // The key is one int, and the state struct supplies the value bytes.
        transformBytes(PlayController.intArrayToByteArray(new int[]{1852990836}),
            PlayController.RMSEnableStruct.toBytes(state));
    }

    public static byte[] transactBytes(@IntRange(from = -2147483648L) int command, byte[] flags, byte[] param,
                                       byte[] key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(command, flags, param, key, null, 338714006303270L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Returns null when the service is unavailable or the call fails. getPlayerParam and
        // getDraneraTiming pass this null straight on.
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().transactBytes(command, flags, param, key);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    // ---- merged from PlaybackServiceUtil.10.java ----

  /**
   * Marked volatile so a write from one thread is visible to readers on other threads without
   * locking.
   */
  private static volatile QueueInfo latestQueueInfo;

  /**
   * Transaction code shared by all dranera calls; the operation itself is picked by the opcode int
   * sent as the parameter.
   */
  private static final int TRANS_CODE_DRANERA = 0x61746D69;
  /**
   * Opcode for setting a feature; the feature bytes travel as the extra payload.
   */
  private static final int DRANERA_SET_FEATURE = 5;
  private static final int DRANERA_CLEAR_ALL = 7;

  public static int getRandomIndex(int range) {
    // When the switch holder is set and the proxy says it supports this call, the proxy's result
    // replaces the body. Each method passes its own distinct long constant.
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(range, null, 339353956440099L);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // The condition reported is a negative range, even though the message talks about an empty
    // list.
    ErrorReporter.error("播放列表不能为空！", range < 0);
    boolean isRandom = (PlaybackServiceUtil.getPlayMode() == PlayMode.RANDOM.getId());
    // Random mode yields an index in [0, range); for range 5 that is 0 to 4. Any other mode always
    // yields 0.
    return (isRandom) ? (int) (Math.random() * range) : 0;
  }

  /**
   * 是否网络音频正在播放中
   *
   * @return true:在播放，false：未播放
   */
  public static boolean isOnlinePlaybackActive() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 339804928012836L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // In the foreground process with the preparing option on, the answer comes from the local
    // controller instead of the service.
    if (PlayConfigUtil.instance.isSafeAllowed("optPreparing") && AppState.isForeProcess()) {
      return PlaybackController.getInstance().isRadioMode();
    }
    return isPreparing();
  }

  /**
   * 当前是否正在播放
   *
   * @return true:在播放，false：未播放
   */
  public static boolean isPlaybackActive2() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 339478510493728L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Checked against the main thread first. Any failure of the service call, including runtime
    // exceptions, reads as not playing.
    DebugLog.checkMainThread();
    if (isServiceAvailable()) {
      try {
        return getService().isPlaying();
      } catch (Exception e) {
        ExceptionHandler.getInstance().handleException(e);
        return false;
      }
    }
    return false;
  }

  private static void enqueueSongsWithFees(Context context, KGSong[] songs,
      int numSongs, int play, int startIndex, long startPos,
      boolean queueInfo, Initiator initiator, ValreNixInterface fees) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, songs, numSongs, play,
        startIndex, startPos, queueInfo, initiator, fees}, null, 336776976024099L).isSupported) {
      return;
    }
    KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(songs, initiator);
    // Arguments pass on by position. numSongs, play, startIndex, startPos and queueInfo fill
    // playWrappers' index, count, mode, position and flag slots in that order.
    playWrappers(context, wrappers, numSongs, play, startIndex, startPos, queueInfo, fees);
  }

  public static void pausePlayback3() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340779885603367L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        // Failures are only logged, not reported, unlike most calls here.
        getService().pausePlayback();
      } catch (Exception e) {
        DebugLog.logThrowable(e);
      }
    }
  }

  /**
   * 按指定文件路径播放
   *
   * @param path 歌曲的缓存路径
   */
  public static void playPath(String path) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, null, 339899417294882L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().playPath(path);
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }
  }

  /**
   * @param mode 播放模式
   * @see IKugouPlaybackService#setPlaybackMode(int)
   */
  public static void setPlaybackMode3(int mode) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 337459875834402L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setPlaybackMode(mode);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static List<ViperAREffect.SpeakElement> getSpeakElements() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 338954524475430L);
      if (result.isSupported) {
        return (List) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        byte[] bytes = getService().getSpeakBytes();
        return ViperAREffect.bytesToSpeakElementList(bytes);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return null;
  }

  public static void clearDraneraFeature() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 338692531466785L).isSupported) {
      return;
    }
    // Clear-all takes no payload, so the extra is null. It only affects the active player.
    byte[] param = AudioEffect.ParamBuilder.buildInt(DRANERA_CLEAR_ALL);
    transactBytes(TRANS_CODE_DRANERA, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES, param, null);
  }

  /**
   * 将歌曲添加到播放队列 尾部
   *
   * @param songs           要添加到播放队列的数组
   * @param initiator       发起者
   * @param welbeRexFees
   */
  public static void enqueueSongs(KGSong[] songs, Initiator initiator, ValreNixInterface welbeRexFees) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy3Arg(songs, initiator, welbeRexFees, null, 336403313863716L).isSupported) {
      return;
    }
    // Songs are not enqueued directly. They are wrapped, cached behind a string token and handed
    // to the fees launcher, which takes the list by that token.
    KGTalleRel[] setToPlayWrappers = TalleRelFactory.wrapSongs(songs, initiator);
    String mcwens = encodeWrappers(setToPlayWrappers);
    ValreNixLauncher.startFeesByIdForList(mcwens, true, welbeRexFees);
  }

  public static String getCurrentSongId2() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 336587997460007L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // In legacy mode or with no service this returns an empty string rather than null; a caught
    // service failure does the same.
    if (!isLegacyMode() && isServiceAvailable()) {
      try {
        return getService().getCurrentSongId();
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return "";
  }

  private static TrackQueueHolder createFeeHelper(Context context,
      KGTalleRel[] wrappers, int startIndex, boolean welbeRex) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy4Arg(context, wrappers, startIndex, welbeRex, null,
          336944479751202L);
      if (result.isSupported) {
        return (TrackQueueHolder) result.result;
      }
    }
    TrackQueueHolder feeHelper = new TrackQueueHolder(wrappers, startIndex);
    return feeHelper;
  }

  /**
   * 是否正在缓冲；前台进程且开启缓冲优化时由播放控制器判断
   */
  public static boolean isFmMode() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 337597314789922L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // In the foreground process with the buffering option on, the local controller's looping state
    // is returned instead of asking the service.
    if (PlayConfigUtil.instance.isOptBuffering() && AppState.isForeProcess()) {
      return PlaybackController.getInstance().isLooping();
    }
    return isServiceBuffering();
  }

  /**
   * 当前歌曲是否准备好
   *
   * @return true:已准备好，false：未准备好
   */
  public static boolean isSongReady() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 339474215525927L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        // Any exception reads as not ready.
        return getService().isAudioReady();
      } catch (Exception e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return false;
  }

  private static void enqueueSongsWithFeesAndFlag(Context context, KGSong[] songs,
      int numSongs, int play, int startIndex, long startPos,
      boolean queueInfo, Initiator initiator, ValreNixInterface fees, boolean forceFoward) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, songs, numSongs, play,
        startIndex, startPos, queueInfo, initiator, fees, forceFoward}, null, 336781270991396L).isSupported) {
      return;
    }
    KGTalleRel[] wrappers = TalleRelFactory.wrapSongs(songs, initiator);
    // Same positional pass-through as enqueueSongsWithFees, with forceFoward filling the trailing
    // flag of playWrappersSilently.
    playWrappersSilently(context, wrappers, numSongs, play, startIndex, startPos, queueInfo, fees, forceFoward);
  }

  /**
   * seek pos
   *
   * @param pos 时间点(ms)
   */
  /** Plays the current song again from its start. */
  public static void replayCurrent() {
    seekTo(0L);
    play();
  }

  public static void seekTo(long pos) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pos, null, 339225107419173L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().seekTo(pos);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static void updateSongInfo(String hash, int segs, int time) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy3Arg(hash, segs, time, null, 339903712262179L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        // Every exception is caught and reported, so callers get no signal that the update failed.
        getService().updateSong(hash, segs, time);
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }
  }

  /**
   * setPlayerVolume
   *
   * @param volume (1.0f = 0dB).(0.5f = -6dB).(0.25f = -12dB).(0.0f = mute)
   */
  public static void setPlayerVolume(float volume) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, null, 339242287288865L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setVolume(volume);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  public static void setArRoomListener(float width, float center, float reverbMix, int mode) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy4Arg(width, center, reverbMix, mode, null, 338911574801956L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setEffect(width, center, reverbMix, mode);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  /**
   * 设置automix特征值，立即生效
   *
   * @param data json格式数据
   */
  public static void setDraneraFeature(byte[] data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, null, 338658171727905L).isSupported) {
      return;
    }
    // Null or empty input does nothing. Otherwise the bytes are decoded as UTF-8 JSON.
    if (data == null || data.length <= 0) {
      return;
    }
    DraneraEffect.Feature feature = DraneraEffect.Feature.fromJsonString(new String(data, Charset.forName("UTF-8")));

    // convert struct to bytes
    DraneraEffect.FeatureBytes featureBytes = DraneraEffect.Feature.toBytes(feature);
    // A nonzero error code from the conversion is logged and nothing is sent to the player.
    if (featureBytes.errCode_ != 0) {
      PlayerLogger.logSimple("PlaybackServiceUtil", "draneraSetFeatureCur: errCode => " + featureBytes.errCode_
            + ", errDesc => " + featureBytes.errDesc_);
      return;
    }

    if (featureBytes.bytes_ == null) {
      return;
    }

    // build param
    AudioEffect.ParamBuilder pb = AudioEffect.ParamBuilder.newBuilder();
    // The payload is the feature length as an int followed by the feature bytes, so the receiver
    // knows how much to read.
    pb.writeInt(featureBytes.bytes_.length).writeByteArray(featureBytes.bytes_);

    // The opcode goes as the parameter and the payload as the extra, aimed at the active player,
    // so it takes effect immediately.
    transactBytes(TRANS_CODE_DRANERA, AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
          AudioEffect.ParamBuilder.buildInt(DRANERA_SET_FEATURE), pb.finish());
  }

  public static void appendWrappersWithFees(KGTalleRel[] wrappers, boolean notifFees) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy2Arg(wrappers, notifFees, null, 340320324096036L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      // A null array is ignored, but only once the service is known to be available.
      if (wrappers == null) return;
      try {
        // Up to the enqueue limit the whole array goes in one call; larger arrays are split so no
        // single call carries more than that limit.
        if (wrappers.length <= getMaxEnqueueSize()) {
          getService().enqueueWrappers(wrappers, notifFees);
        } else {
          //数据过大时分批入队
          int unEnqueued = wrappers.length;
          final int OPERATIONS_PER_INS = getMaxEnqueueSize();
          // One buffer of the full batch size is refilled on every pass of the loop, not allocated
          // per batch.
          KGTalleRel[] trancWrappers = new KGTalleRel[OPERATIONS_PER_INS];
          // Batches are cut while more than one full batch is left, so the final batch holds
          // between 1 and the limit. With a limit of 100 and 250 wrappers: 0..99 and 100..199 go
          // in the loop, then 200..249 go as the last batch.
          while ((float) unEnqueued / OPERATIONS_PER_INS > 1.0f) {
            System.arraycopy(wrappers, (wrappers.length - unEnqueued), trancWrappers, 0, OPERATIONS_PER_INS);
            unEnqueued -= OPERATIONS_PER_INS;
            getService().enqueueWrappersAt(trancWrappers, false, notifFees);
          }

          if (unEnqueued >= 0) {
            KGTalleRel[] lastWrappers = new KGTalleRel[unEnqueued];
            System.arraycopy(wrappers, (wrappers.length - unEnqueued), lastWrappers, 0, unEnqueued);
            // Only the closing batch passes true as the second argument; every batch inside the
            // loop passes false.
            getService().enqueueWrappersAt(lastWrappers, true, notifFees);
          }
        }
      } catch (Exception e) {
        DebugLog.reportException(e);
        // The report carries the total wrapper count, not how many batches went in before the
        // failure.
        ERM.getInstance().report(11165255, 3, wrappers.length + "-enqueueAfterFees:" + e.getLocalizedMessage());
      }
    }
  }


  public static Bundle getSongBundle(@IntRange(from = 0) int layerIndex) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(layerIndex, null, 336115551050785L);
      if (result.isSupported) {
        return (Bundle) result.result;
      }
    }
    try {
      // There is no availability check here. A missing service surfaces as MissingCurrentException
      // and yields null; other runtime exceptions propagate to the caller.
      return getService().getSongBundle(layerIndex);
    } catch (MissingCurrentException | RemoteException e) {
      if (DebugLog.isDebug) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static PlayController.PlayingAudioFormat getPlayingAudioFormat() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 340685396321825L);
      if (result.isSupported) {
        return (PlayController.PlayingAudioFormat) result.result;
      }
    }
    // This default format is returned unchanged when the transform gives nothing or too short a
    // value, so the method never returns null from its own path.
    PlayController.PlayingAudioFormat format = new PlayController.PlayingAudioFormat();

    int data[] = {1868983408};
    byte[] paramBytes = PlayController.intArrayToByteArray(data);
    byte[] valueBytes = PlayController.intArrayToByteArray(new int[]{0});

    byte[] bytes = transformBytes(paramBytes, valueBytes);
    if (bytes == null) {
      return format;
    }

    byte[] value = PlayController.Param.fromBytes(bytes).v;
    if (value == null || value.length < 12) {
      return format;
    }

    // The reply is read as three 4-byte ints in native byte order: sample rate, channels, then PCM
    // format. That is why fewer than 12 bytes is rejected below.
    ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
    format.sampleRate = buffer.getInt();
    format.channels = buffer.getInt();
    format.pcmFormat = buffer.getInt();

    return format;
  }

  /**
   * Get buffering state.
   *
   * @return boolean, player buffering state
   */
  public static boolean isServiceBuffering() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 337601609757219L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        return getService().isBuffering();
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return false;
  }

  public static boolean isCurrentFile(KGFile file) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(file, null, 337502825507876L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (file == null) {
      return false;
    }

    KGFile currentFile = getCurrentFile();
    if (currentFile == null) {
      return false;
    }
    // Files count as the same only by file id. A null argument or no current file gives false.
    return (currentFile.getFileId() == file.getFileId());
  }

  /**
   * 将歌曲添加到播放队列指定位置
   *
   * @param songs     要添加到播放队列的数组
   * @param numSongs  添加到播放队列的歌曲数量
   * @param startPos  正在播放的下标位置
   * @param initiator 发起者
   */
  public static void enqueueSongsAt(Context context, KGSong[] songs, int numSongs,
      long startPos, Initiator initiator, ValreNixInterface fees) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, songs, numSongs, startPos, initiator, fees,
        null, 336746911252516L).isSupported) {
      return;
    }
    // The constants fill the play and startIndex parameters of enqueueSongsWithFees, and false
    // fills its queueInfo flag.
    enqueueSongsWithFees(context, songs, numSongs, 1, 0,
          startPos, false, initiator, fees);
  }

  public static void resetWrapperState(KGTalleRel wrapper) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 337111983478305L).isSupported) {
      return;
    }
    if (wrapper == null) {
      return;
    }
    // Only the rec type is reset, to 0. A null wrapper is ignored.
    wrapper.setRecTypeValue(0);
  }

  public static void registerCallback(PlayStateListenerAdapter callback) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 339873647490596L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        // Every exception is swallowed after reporting, so a failed registration looks the same as
        // a successful one to the caller.
        getService().registerCallback(callback);
      } catch (Exception e) {
        DebugLog.reportException(e);
      }
    }
  }

  /**
   * @param index 播放位置
   * @see IKugouPlaybackService#setPlaybackIndex(int)
   */
  public static void setPlaybackIndex2(int index) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 337451285899808L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setPlaybackIndex(index);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  /** The volume balance ratio: both channels at the ratio (1.0 = no balance left over). */
  public static void setVolumeRatio(float ratio) {
    setStereoBalance(ratio, ratio);
  }

  /** Whether playback has started: the player has a song prepared. */
  public static boolean isPlaybackStarted() {
    return isPrepared();
  }

  public static void setStereoBalance(float left, float right) {
    if (SwordSwitches.switches4 != null
        && SwordProxy.proxy2Arg(left, right, null, 338344639110688L).isSupported) {
      return;
    }
    if (isServiceAvailable()) {
      try {
        getService().setStereoBalance(left, right);
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
  }

  /**
   * 设置automix特征值，待下首歌曲时生效
   *
   * @param data json格式数据
   */
  public static void setDraneraFeatureStandBy(byte[] data) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, null, 338662466695202L).isSupported) {
      return;
    }
    if (data == null || data.length <= 0) {
      return;
    }

    DraneraEffect.Feature feature = DraneraEffect.Feature.fromJsonString(new String(data, Charset.forName("UTF-8")));

    // convert struct to bytes
    DraneraEffect.FeatureBytes featureBytes = DraneraEffect.Feature.toBytes(feature);
    if (featureBytes.errCode_ != 0) {
      PlayerLogger.logSimple("PlaybackServiceUtil", "draneraSetFeatureCurStandBy: errCode => " + featureBytes.errCode_
            + ", errDesc => " + featureBytes.errDesc_);
      return;
    }

    if (featureBytes.bytes_ == null) {
      return;
    }

    // build param
    AudioEffect.ParamBuilder pb = AudioEffect.ParamBuilder.newBuilder();
    pb.writeInt(featureBytes.bytes_.length).writeByteArray(featureBytes.bytes_);

    // Identical to setDraneraFeature except that it targets the standby player.
    transactBytes(TRANS_CODE_DRANERA, AudioEffect.FLAG_STANDBY_PLAYER_BYTES,
          AudioEffect.ParamBuilder.buildInt(DRANERA_SET_FEATURE), pb.finish());
  }

  private static String encodeWrappers(KGTalleRel[] wrappers) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(wrappers, null, 339439855787047L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return ValreNixLauncher.cacheWrappers(wrappers);
  }

  /**
   * 获取付费语音广告模式配置
   *
   * @return 付费语音广告模式配置
   */
  public static FeeLormeTecModeConfig getFeeLormeTecConfig() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 336111256083488L);
      if (result.isSupported) {
        return (FeeLormeTecModeConfig) result.result;
      }
    }
    try {
      // Like getSongBundle, this relies on getService throwing rather than on isServiceAvailable,
      // and returns null on either caught exception.
      return getService().getFeeLormeTecModeConfig();
    } catch (MissingCurrentException | RemoteException e) {
      if (DebugLog.isDebug) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static String getCurrentSongName() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy0Arg(null, 337322436878882L);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Same rule as getCurrentSongId2: legacy mode, no service or a caught failure give an empty
    // string.
    if (!isLegacyMode() && isServiceAvailable()) {
      try {
        return getService().getCurrentSongName();
      } catch (MissingCurrentException | RemoteException e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return "";
  }

  /**
   * 插入操作前判断是否可插入mInsertNum首（有可能插入多首歌曲）歌曲
   *
   * @param mInsertNum     插入数量
   */
  public static boolean canInsertSongs(boolean showTip, boolean notCheckRepeat, int mInsertNum) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy3Arg(showTip, notCheckRepeat, mInsertNum, null, 337103393543207L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Checks run in a fixed order and the first that fails decides the tip shown. showTip only
    // controls the toast; the result is the same either way.
    if (PlaybackFacade.isRadioActive()) {
      if (showTip) {
        AppState.clearCacheItem("收音机播放中，暂不支持插入歌曲");
      }
      return false;
    }
    if (isFeatureAvailable()) {
      if (showTip) {
        AppState.clearCacheItem("频道播放中，暂不支持插入歌曲");
      }
      return false;
    }
    // notCheckRepeat lets callers skip the repeat-one check. The other blocking states are still
    // checked.
    if (!notCheckRepeat && isRepeatOne()) {
      if (showTip) {
        AppState.clearCacheItem("频道播放中，暂不支持插入歌曲");
      }
      return false;
    }
    if (isPlaybackAvailable()) {
      if (showTip) {
        AppState.clearCacheItem("播放中，暂不支持插入歌曲");
      }
      return false;
    }

    // The follow-listen check shows its own tip when showTip is set, so no tip is posted here.
    if (WelbeRexComUtils.blockAction(showTip)) {
      return false;
    }

    if (FloatTaskManager.getInstance().isCustomMode()) {
      if (showTip) {
        AppState.clearCacheItem(AppState.getContext().getString(R.string.common_not_accept_insert_music_when_miniapp_playing));
      }
      return false;
    }

    if (isSpeedListenActive()) {
      if (showTip) {
        AppState.clearCacheItem("速听中，暂不支持插入歌曲");
      }
      return false;
    }

    // 播放队列大小限制
    int maxQueueItem = PlayConfigUtil.instance.getMaxBigQueueCount();
    if (maxQueueItem > 0 && (getQueueIndex2() + mInsertNum) > maxQueueItem) {
      if (showTip) {
        AppState.clearCacheItem("播放队列过大，暂不支持插入歌曲");
      }
      // The oversize case is also traced, with the queue size and the requested count, whether
      // or not a tip is shown.
      EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(),
            EasyTraceKeys2.QUEUE_OVERSIZE).setSvar1("isCanInsert1").setSvar2(getQueueIndex2() + "")
            .setAbsSvar3(mInsertNum + ""));
      return false;
    }

    return true;
  }

  /**
   * 增量添加歌曲
   */
  public static Boolean tryAddToQueue(String queueMd5, int lastIndex) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result = SwordProxy.proxy2Arg(queueMd5, lastIndex, null, 336463443406882L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (isServiceAvailable()) {
      try {
        // Boxed result. An unavailable service or any exception gives false, never null, from this
        // path.
        return getService().tryAddToQueue(queueMd5, lastIndex);
      } catch (Exception e) {
        ExceptionHandler.getInstance().handleException(e);
      }
    }
    return false;
  }

  public static void enqueueSongsFlagged(Context context, KGSong[] songs, int numSongs,
      long startPos, Initiator initiator, ValreNixInterface fees, boolean pass) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, songs, numSongs, startPos, initiator, fees,
        pass, null, 336768386089505L).isSupported) {
      return;
    }
    // Same fixed 1, 0 and false as enqueueSongsAt. pass is forwarded as the silent flag.
    enqueueSongsWithFeesAndFlag(context, songs, numSongs, 1, 0,
          startPos, false, initiator, fees, pass);
  }

    // ---- merged from PlaybackServiceUtil.11.java ----

	public static void setPlaybackMode4(int playerMode_project) {
		// Every method here first asks SwordProxy when switches4 is set; if the proxy reports
		// isSupported, its result is returned and the body is skipped.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(playerMode_project, null, 336055421507619L).isSupported)
			return;
		try {
			// getPlaybackService() is called here without an isServiceAvailable check; any
			// exception is reported, not thrown.
			getPlaybackService().setPlayerMode(playerMode_project);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setPlaybackSpeed(float speed) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speed, null, 339950956902950L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setPlaySpeed(speed);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setEqualizerPreset(int effect) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(effect, null, 339250877223459L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setEqualizerPreset(effect);
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setEqualizerBands(float band1, float band2, float band3) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(band1, band2, band3, null, 338336049175590L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().setEqualizerBands(band1, band2, band3);
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setDraneraFeature2(byte[] config) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(config, null, 338666761662499L).isSupported)
			return;
		// A null or empty config is ignored with nothing sent; a config that fails conversion is
		// logged and dropped.
		if (config != null && config.length > 0) {
			String jsonSetting = new String(config, Charset.forName("UTF-8"));
			DraneraEffect.Feature aFeature = DraneraEffect.Feature.fromJsonString(jsonSetting);
			DraneraEffect.FeatureBytes aBytes = DraneraEffect.Feature.toBytes(aFeature);
			if (aBytes.errCode_ != 0) {
				String message = "draneraSetFeatureNext: errCode => " + aBytes.errCode_ + ", errDesc => " + aBytes.errDesc_;
				PlayerLogger.logSimple("PlaybackServiceUtil", message);
				return;
			}

			byte[] parameters = aBytes.bytes_;
			if (parameters != null) {
				AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
				// The payload is the byte count followed by the bytes, so a 20-byte feature goes
				// out as an int 20 and then 20 bytes.
				builder.writeInt(parameters.length).writeByteArray(parameters);
				// The selector int 6 with FLAG_ACTIVE_PLAYER_BYTES routes this feature to the
				// active player.
				transactBytes(1635020137,
						AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
						AudioEffect.ParamBuilder.buildInt(6),
						builder.finish());
			}
		}
	}

	public static void exitDiscoveryMode() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337550070148647L).isSupported)
			return;
		// Leaving discovery mode means setting the main discovery queue info to null.
		setMainDiscoveryQueueInfo(null, "exitMainDiscovery");
	}

	public static AudioInfo getAudioInfoByPath(String filePath) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(filePath, null, 337421221128225L);
			if (retValue.isSupported)
				return (AudioInfo) retValue.result;
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getAudioInfoByPath(filePath);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return null;
	}

	public static String getCurrentSongInfo() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 336562227656225L);
			if (retValue.isSupported)
				return (String) retValue.result;
		}
		// In legacy mode, or without the service, this returns an empty string, never null.
		if (!isLegacyMode() && isServiceAvailable())
			try {
				return getPlaybackService().getCurrentSongInfo();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return "";
	}

	public static boolean isPlaying2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 337764818517025L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isPlayingState();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return false;
	}

	private static boolean switchToRecentQueue() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 336948774718499L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		QueueInfoEntity currentQueueInfo = RecentQueueUtil.getCurQueueInfo();
		QueueInfoFactory queueInfoFactory = new QueueInfoFactory();
		RecentQueueListManager.RecordEntity recordEntity = RecentQueueListManager.getInstance().getPendingRecord();
		// This returns false when there is no current queue, no pending record, no wrappers, or a
		// null first wrapper.
		if (currentQueueInfo == null || recordEntity == null)
			return false;
		KGTalleRel[] musicWrappers = recordEntity.wrappers1;
		if (musicWrappers == null || musicWrappers.length == 0)
			return false;
		KGTalleRel talleRel = musicWrappers[0];
		if (talleRel == null)
			return false;
		PlayQueue2 PlayQueue2 = new PlayQueue2();
		PlayQueue2.queueInfo = currentQueueInfo;
		PlayQueue2.index = currentQueueInfo.musicLinkSource;
		QueueInfoEntity queueEntity = null;
		// A record with queueType 1 is rebuilt as a channel queue, and its first wrapper's link
		// source is set to 1023 before that.
		if (recordEntity.queueType == 1) {
			Channel channel = getCurrentChannel();
			talleRel.setLinkSourceValue(1023);
			queueEntity = queueInfoFactory.createChannelQueueInfo(talleRel, channel, null);
		} else {
			queueEntity = queueInfoFactory.createQueueInfoForMode(talleRel,
					QueueInfoFactory.defaultMode);
		}
		RenroVoEntity specailRadioEntity = recordEntity.listenTraceSpecial;
		if (specailRadioEntity != null)
			queueEntity.renroVoEntity = specailRadioEntity;
		ValroVelAlbumCurrentInfo novelAlbumInfo = recordEntity.novelAlbumInfo;
		if (novelAlbumInfo != null)
			queueEntity.novelAlbumInfo = novelAlbumInfo;
		// The rebuilt queue starts from the first wrapper's mix id.
		if (queueEntity != null)
			queueEntity.firstMixId = talleRel.getMixId();
		PlayQueue2 queueInfo = new PlayQueue2();
		queueInfo.queueInfo = queueEntity;
		queueInfo.index = queueEntity.musicLinkSource;
		// The current queue and the rebuilt one are compared, each indexed by its musicLinkSource.
		return RecentQueueListManager.isSameQueuePage(PlayQueue2, queueInfo, false);
	}

	public static void playFiles(Context context, KGFile[] files, int index, long pos,
								 Initiator initiator, ValreNixInterface feesInterface) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, files, index, pos, initiator, feesInterface,
				null, 336785565958693L).isSupported)
			return;
		// Files are played with source 1, type 0 and autoPlay false, starting at pos within the
		// track at index.
		playWrappers(context, TalleRelFactory.wrapFiles(files, initiator), index, 1, 0, pos, false, feesInterface);
	}

	public static void stopPlayback5() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339706143763493L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			getPlaybackService().stopPlayback();
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setPlaybackRange(int start, int range) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(start, range, null, 339955251870247L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			// start and range are passed on unchecked.
			getPlaybackService().setPlaybackRange(start, range);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void setVipermcsEnabled(boolean enable) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 338387588784162L).isSupported)
			return;
		// The enable flag travels as the raw data with no parameter bytes.
		sendRawData(1970040694, null, enable, null);
	}

	public static boolean isDraneraReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 338516437805088L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		// The result comes only from applyParams; nothing is sent first to prepare dranera.
		return applyParams(1702062454, null, null);
	}

	public static boolean setDraneraMixingConfig(String config) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(config, null, 338701121401379L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		DraneraEffect.MixingConfigSet mixingConfigSet = DraneraEffect.MixingConfigSet.fromJsonString(config);
		DraneraEffect.MixingConfigSetBytes mixingBytes = DraneraEffect.MixingConfigSet.toBytes(mixingConfigSet);
		// This logs on every parse failure, and on success too whenever any logging is enabled.
		if (mixingBytes.errCode_ != 0 || DebugLog.anyLogEnabled) {
			String message = "draneraSetMixingConfig parse dranera mixing config result => " + mixingBytes.errCode_ + ", errDesc => " + mixingBytes.errDesc_;
			PlayerLogger.logSimple("DraneraEffect", message);
		}
		boolean result = false;
		// A config that failed to convert is never sent, and the method returns false.
		if (mixingBytes.errCode_ == 0) {
			byte[] parameters = mixingBytes.bytes_;
			byte[] val = transactBytes(
					1635020137,
					AudioEffect.FLAG_ACTIVE_PLAYER_BYTES,
					AudioEffect.ParamBuilder.buildInt(9),
					parameters);
			AudioEffect.ParamReader reader = AudioEffect.ParamReader.fromBytes(val);
			int errCode = reader.readVIntOrZero();
			String errDesc = reader.readVStringOrEmpty();
			if (errCode != 0 || !reader.ok() || DebugLog.anyLogEnabled) {
				String message = "draneraSetMixingConfig set dranera mixing config result => " + errCode + ", errDesc => " + errDesc;
				PlayerLogger.logSimple("DraneraEffect", message);
			}
			// Success needs both a zero error code and a reader that parsed the whole reply;
			// errCode alone is not enough, since a reply that could not be read still yields a
			// code.
			result = (errCode == 0 && reader.ok());
		}
		return result;
	}

	public static void clearQueueInfo() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337545775181350L).isSupported)
			return;
		// This drops only the cached queue info held here; the service's queue is untouched.
		queueInfo = null;
	}

	public static AudioInfo getAudioInfoByNames(String songName, String authorName) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy2Arg(songName, authorName, null, 337425516095522L);
			if (retValue.isSupported)
				return (AudioInfo) retValue.result;
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getAudioInfoByNames(songName, authorName);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return null;
	}

	public static String getCurrentSongName2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 336566522623522L);
			if (retValue.isSupported)
				return (String) retValue.result;
		}
		// In legacy mode this returns an empty string without asking the service.
		if (!isLegacyMode() && isServiceAvailable())
			try {
				return getPlaybackService().getCurrentSongName();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		return "";
	}

	public static boolean isDeviceMuted() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340715461093408L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isDeviceMuted();
			} catch (Exception e) {
				e.printStackTrace();
			}
		// An unavailable or failing service reads as muted, not as unmuted.
		return true;
	}

	private static void playWrappers(Context context, KGTalleRel[] wrappers, int index, int source, int type, long position,
									 boolean autoPlay, ValreNixInterface feesInterface) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{
				context, wrappers, index, source, type, position, autoPlay, feesInterface
		}, null, 336875760273442L).isSupported)
			return;
		// The last flag is always true on this path.
		playBatch(context, wrappers, index, source, type, position, autoPlay, false, feesInterface, true);
	}

	public static void flushPlaybackCache() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337438400997413L).isSupported)
			return;
		if (isServiceAvailable())
			try {
				getPlaybackService().flushPlaybackCache();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
	}

	public static void setNotificationEnabled(boolean show) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(show, null, 339774863241253L).isSupported)
			return;
		if (isServiceAvailable()) {
			try {
				getPlaybackService().setNotificationEnabled(show);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
		// This flag is set even when the service is unavailable or the call throws.
		PlayPrefs.setPriribexPlaying(show);
	}

	public static void setSpeakerEnabled(boolean enable) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, null, 337743343680036L).isSupported)
			return;
		// The choice is always saved to preferences on this path.
		setSpeakerAndPersist(enable, true);
	}

	public static boolean isStandbyDraneraReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 338366113947173L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		// Same check as isDraneraReady, but for the standby player's code.
		return applyParams(1935895926, null, null);
	}

	public static boolean setStandbyMixingConfig(String config) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(config, null, 338705416368676L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		DraneraEffect.MixingConfigSet mixingConfigSet = DraneraEffect.MixingConfigSet.fromJsonString(config);
		DraneraEffect.MixingConfigSetBytes mixingBytes = DraneraEffect.MixingConfigSet.toBytes(mixingConfigSet);
		if (mixingBytes.errCode_ != 0 || DebugLog.anyLogEnabled) {
			String message = "draneraSetMixingConfigStandBy parse dranera mixing config result => " + mixingBytes.errCode_ + ", errDesc => " + mixingBytes.errDesc_;
			PlayerLogger.logSimple("DraneraEffect", message);
		}
		boolean bool1 = false;
		if (mixingBytes.errCode_ == 0) {
			byte[] parameters = mixingBytes.bytes_;
			// Same exchange as setDraneraMixingConfig, but aimed at the standby player by
			// FLAG_STANDBY_PLAYER_BYTES.
			byte[] val = transactBytes(1635020137,
					AudioEffect.FLAG_STANDBY_PLAYER_BYTES,
					AudioEffect.ParamBuilder.buildInt(9),
					parameters);
			AudioEffect.ParamReader paramReader = AudioEffect.ParamReader.fromBytes(val);
			int errCode = paramReader.readVIntOrZero();
			String errDesc = paramReader.readVStringOrEmpty();
			if (errCode != 0 || !paramReader.ok() || DebugLog.anyLogEnabled) {
				String str4 = "draneraSetMixingConfigStandBy set dranera mixing config result => " + errCode + ", errDesc => " + errDesc;
				PlayerLogger.logSimple("DraneraEffect", str4);
			}
			// Same rule as the active player: true only when the reply code is 0 and the reader
			// parsed cleanly.
			bool1 = (errCode == 0 && paramReader.ok()) ? true : false;
		}
		return bool1;
	}

	public static void resetPlayback2() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337446990932007L).isSupported)
			return;
		if (isServiceAvailable())
			try {
				getPlaybackService().resetPlayback();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
	}

	public static int getCurrentIndex() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 338297394469413L);
			if (retValue.isSupported)
				return ((Integer) retValue.result).intValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getCurrentIndex();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		// The fallback 0 cannot be told apart from a real first index.
		return 0;
	}

	public static int getTrackIndexByPath(String fullPath) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy1Arg(fullPath, null, 339143503039522L);
			if (retValue.isSupported)
				return ((Integer) retValue.result).intValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().getTrackIndexByPath(fullPath);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		// -1 means no index was found, including when the service is unavailable or the call
		// fails.
		return -1;
	}

	public static boolean isPlayingLocal2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult retValue = SwordProxy.proxy0Arg(null, 340861489983522L);
			if (retValue.isSupported)
				return ((Boolean) retValue.result).booleanValue();
		}
		if (isServiceAvailable())
			try {
				return getPlaybackService().isPlayingLocal();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return false;
	}

	private static void playWrappersSilently(Context context, KGTalleRel[] wrappers, int index, int source, int type, long position,
											 boolean autoPlay, ValreNixInterface feesInterface, boolean playOnlyLocalMusic) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{
				context, wrappers, index, source, type, position, autoPlay, feesInterface, playOnlyLocalMusic
		}, null, 336880055240739L).isSupported)
			return;
		// This differs from playWrappers by going through playAllByBatchInternal and passing
		// playOnlyLocalMusic on.
		playAllByBatchInternal(context, wrappers, index, source, type, position, autoPlay, false, feesInterface, true, playOnlyLocalMusic);
	}

	public static void releaseAudioSession() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 337485645638688L).isSupported)
			return;
		if (isServiceAvailable())
			try {
				getPlaybackService().releaseAudioSession();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
	}

	public static void showPriribexNotification(int abilityType) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(abilityType, null, 340084100891173L).isSupported)
			return;
		PriribexForegroundUtil.setStatus(abilityType);
	}

	public static void setSpeakerAndPersist(boolean enabled, boolean saveToPrefs) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(enabled, saveToPrefs, null, 337739048712739L).isSupported)
			return;
		if (!isServiceAvailable())
			return;
		try {
			// The preference is written before the service call, so it stays saved even if that
			// call throws; it is not written when the service is unavailable.
			if (saveToPrefs)
				DefaultPrefs.getInstance().setWyfEffectEnabled(enabled);
			getPlaybackService().setSpeakerEnabled(enabled);
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
	}

	public static void setVipermcsSpeaker(boolean speaker) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(speaker, null, 338464898196516L).isSupported)
			return;
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("PlaybackServiceUtil", "vipermcsSetUseSpeaker: speaker=" + speaker);
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		// The speaker flag goes out as an int, 1 for true and 0 for false.
		builder.writeInt(speaker ? 1 : 0);
		getPlayerParam(1935895926, 1937077110,
				builder.finish());
		// This array is edited in place below and then passed back to convertChannelVolumes.
		VipermcsEffect.ChannelVolume[] volumes = applyChannelVolumes(new VipermcsEffect.ChannelVolume[0]);
		// Speaker output mutes every channel; otherwise each channel gets its default level
		for (VipermcsEffect.ChannelVolume volume : volumes) {
			// Channel ids 4 get 10.0, ids 8, 16 and 32 get 4.0, and every other id gets 6.0.
			if (!speaker) {
				if (volume.emVMCSChId_ == 4) {
					volume.volume_ = 10.0F;
				} else if (volume.emVMCSChId_ == 8) {
					volume.volume_ = 4.0F;
				} else if (volume.emVMCSChId_ != 16
						&& volume.emVMCSChId_ != 32) {
					volume.volume_ = 6.0F;
				} else {
					volume.volume_ = 4.0F;
				}
			} else {
				volume.volume_ = 0.0F;
			}
		}
		applyChannelVolumes(volumes);
	}

	public static void setDraneraTiming(DraneraEffect.DraneraTiming timing) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(timing, null, 338688236499488L).isSupported)
			return;
		// A null result from toVBytes sends nothing; the timing always goes to the standby player
		// with selector 3.
		byte[] paramBytes = DraneraEffect.DraneraTiming.toVBytes(timing);
		if (paramBytes != null) {
			transactBytes(1635020137,
					AudioEffect.FLAG_STANDBY_PLAYER_BYTES,
					AudioEffect.ParamBuilder.buildInt(3),
					paramBytes);
		}
	}

	public static void playFromPosition(long position) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(position, null, 340045446184996L).isSupported)
			return;
		// Both flags are true, and playback starts at position.
		setPlayFlags(true, true, position);
	}

    // ---- merged from PlaybackServiceUtil.12.java ----

	/**
	 * 获取指定范围内的歌曲
	 */
	public static synchronized KGTalleRel[] getSongsInRange(
			int start, int count) {
		// Each method first offers its arguments and its own constant to the sword proxy; when the
		// proxy reports the call as supported, its result replaces the whole body below.
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(start, count, null, 336502098113059L);
			if (result.isSupported) {
				return (KGTalleRel[]) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getSongsInRange(start, count);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		// Returns the shared empty array instead of null when the service is unavailable or the
		// call throws.
		return EmptySongArrays.EMPTY;
	}

	/**
	 * 异步 策略查询
	 */
	public static void queryPolicy(long hash,
			long albumId,
			String exValue,
			String outLinkMd5,
			IPolicyCallback nas) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy5Arg(hash, albumId, exValue, outLinkMd5, nas, null, 338885804997670L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().queryPolicy(hash, albumId, exValue, outLinkMd5, nas);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/** The song's quality is a Hi-Res one (AudioQuality.isHiRes). */
	public static boolean isHiResSong(KGTalleRel wrapper) {
		return wrapper != null && AudioQuality.isHiRes(wrapper.getSongQuality());
	}

	/** The song's quality is the surround one (AudioQuality.isSurround). */
	public static boolean isSurroundSong(KGTalleRel wrapper) {
		return wrapper != null && AudioQuality.isSurround(wrapper.getSongQuality());
	}

	public static boolean checkPlayCondition() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 339598769579556L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().checkPlayCondition();
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleException(e);
				// Any failure, and a missing service, count as "may play", so callers are never
				// blocked by this check.
				return true;
			}
		}

		return true;
	}

	/**
	 * 酷群前台命令 16 的结果是否为 1
	 */
	public static boolean isFeatureEnabled2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 340401928475687L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}
		// True only when foreground order 16 returns exactly 1.
		return PriribexForegroundUtil.sendOrder(16, null) == 1;
	}

	/**
	 * 批量播放。
	 */
	private static void playBatch(Context context, KGTalleRel[] songs,
			int pos, int mode, int playType, long seconds, boolean autoPlay, boolean isFinalPos,
			ValreNixInterface callback,
			boolean isSouche) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{context, songs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche}, null, 336888645175333L).isSupported) {
				return;
			}
		}

		// Batch play always passes isMatch as false.
		playAllByBatchInternal(context, songs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, false);
	}

	/**
	 * 重置播放器。
	 */
	public static void resetPlayer3() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 337807768190499L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().resetPlayer();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 调整音量。
	 */
	public static int adjustVolume(float volume) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(volume, null, 337846422896676L);
			if (result.isSupported) {
				return (int) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().adjustVolume(volume);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		// -99 marks that no volume result came from the service.
		return -99;
	}

	/**
	 * 设置播放速率。
	 */
	public static void setPlaybackRate3(float rate) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(rate, null, 337958092047910L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setPlaybackRate(rate);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	public static VolumeEffect.ChannelVolume[] applyChannelVolumes(int channels, VolumeEffect.ChannelVolume[] channelVolumes) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(channels, channelVolumes, null, 338391883751459L);
			if (result.isSupported) {
				return (VolumeEffect.ChannelVolume[]) result.result;
			}
		}

		VolumeEffect.ChannelVolume[] arrResult = new VolumeEffect.ChannelVolume[0];

		// Range: 1 ~ 64
		if (channels > 0 && channels <= 64) {
			AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();

			builder.writeInt(channels);
			// Volumes and limiter flags are written only when the array has exactly one entry per
			// channel, all volumes first and then all flags. Otherwise only the count is sent, so
			// the call reads the current values instead of setting them.
			if (channelVolumes != null && channelVolumes.length == channels) {
				for (int i = 0; i < channels; i++)
					builder.writeFloat(channelVolumes[i].volume_);
				for (int i = 0; i < channels; i++)
					builder.writeInt(channelVolumes[i].flagUseLimiter_ ? 1 : 0);
			}

			byte[] invokeBuffer = builder.finish();
			byte[] resultBuffer = getPlayerParam(1970040694, 0, invokeBuffer);

			AudioEffect.ParamReader reader = AudioEffect.ParamReader.fromBytes(resultBuffer);
			Integer param_Count = reader.readVInt();

			// The reply must echo the requested channel count and still hold 8 bytes per channel,
			// one 4-byte float volume and one 4-byte int limiter flag; for 2 channels that is 2 *
			// 64 / 8 = 16 bytes. Any mismatch returns the empty array.
			if (param_Count == null || param_Count != channels || !reader.hasVRemaining(channels * 64 / 8))
				return arrResult;

			arrResult = new VolumeEffect.ChannelVolume[channels];
			// Entries are created before the reads because the reply holds all volumes first and
			// then all flags, so filling goes in two passes in that order.
			for (int i = 0; i < channels; i++)
				arrResult[i] = new VolumeEffect.ChannelVolume();
			for (int i = 0; i < channels; i++)
				arrResult[i].volume_ = reader.readVFloat();
			for (int i = 0; i < channels; i++)
				arrResult[i].flagUseLimiter_ = reader.readVInt() != 0;
		}

		return arrResult;
	}

	/**
	 * 解析带两个长度头的 bytebuffer，并跳过其中的附加数据
	 */
	public static ByteBuffer parseBuffer(byte[] buffer, int sendExtraDataSize) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(buffer, sendExtraDataSize, null, 340706871158310L);
			if (result.isSupported) {
				return (ByteBuffer) result.result;
			}
		}

		ByteBuffer err;

		if (buffer != null) {
			// Both headers are read in the device's native byte order, not big-endian.
			err = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder());

			try {
				int buffLen = err.getInt();
				int size = err.getInt();

				// The buffer must be exactly two 4-byte headers plus both sections, e.g. buffLen 4
				// and size 10 need a length of 4 + 10 + 8 = 22. Since both are checked
				// non-negative, an overflowing sum wraps to at most 6, which can never match a
				// buffer that already yielded two ints.
				if (buffLen >= 0 && size >= 0 && buffer.length == buffLen + size + 8) {
					// A payload smaller than the caller's expected extra data size yields null
					// rather than a short buffer.
					if (size < sendExtraDataSize)
						err = null;
					else if (buffLen > 0) {
						// Reading buffLen bytes only advances the position past the leading
						// section; the returned buffer starts at the payload of size bytes.
						byte[] extraData = new byte[buffLen];
						err.get(extraData);
					}

					return err;
				}
				err = null;
			} catch (BufferUnderflowException e) {
				e.printStackTrace();
				err = null;
			}

		} else {
			err = null;
		}

		return err;
	}

	/**
	 * 设置播放状态。
	 */
	public static void setPlayFlags(boolean playing, boolean executedAction, long delay) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(playing, executedAction, delay, null, 340049741152293L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setPlayFlags(playing, executedAction, delay);
			} catch (Exception e) {
				// Failures here are only reported through DebugLog, not through the shared
				// exception handler.
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 获取当前播放歌曲的信息。
	 */
	public static String getCurrentPlayInfo() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336600882362402L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getCurrentPlayInfo();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 同步获得策略
	 */
	public static PolicyEntity getPolicyEntity(long hash, long albumId, String exValue, String outLinkMd5) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy4Arg(hash, albumId, exValue, outLinkMd5, null, 338890099964967L);
			if (result.isSupported) {
				return (PolicyEntity) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getPolicyEntity(hash, albumId, exValue, outLinkMd5);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 是否拥有下一首。
	 */
	public static boolean hasNextSong() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336678191774756L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().hasNextSong();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 当前歌曲是否可播放。
	 */
	public static boolean isPlayable() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 338207200155168L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isPlayable();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 分批设置播放列表。
	 */
	private static void playAllByBatchInternal(Context context, KGTalleRel[] allSongs,
			int pos, int mode, int playType, long seconds, boolean autoPlay, boolean isFinalPos,
			ValreNixInterface callback,
			boolean isSouche, boolean isMatch) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch}, null, 336892940142630L).isSupported) {
				return;
			}
		}

		// No trace model is passed, so the fee tip is never skipped from this path.
		playAllByBatch2(context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, null);
	}

	/**
	 * 更新歌曲信息。
	 */
	public static void updateSongInfo(String isShow, String isLocal, boolean isStopState) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(isShow, isLocal, isStopState, null, 339826402849825L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().updateSongInfo(isShow, isLocal, isStopState);
			} catch (Exception e) {
				// Failures here are only reported through DebugLog, not through the shared
				// exception handler.
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 设置音效开启状态。
	 */
	public static void setSoundEffectEnabled2(boolean enabled) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(enabled, null, 338645286825510L).isSupported) {
				return;
			}
		}

		// The flag is sent as raw data with no key or value object.
		sendRawData(1818387571, null, enabled, null);
	}

	public static void setPitch(float pitch) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(pitch, null, 337966681983008L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setPitch(pitch);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 音频播放服务是否忙碌。
	 */
	public static boolean isServiceBusy() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336214335300128L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// The service is not checked first. If either of the two caught exceptions is thrown, the
		// service is reported busy.
		try {
			return getPlaybackService().isServiceBusy();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
			return true;
		}
	}

	/**
	 * 获取播放魔音所需信息。
	 */
	public static MusicMagicDataWrapper getMusicMagicData(
			KGTalleRel songInfo) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(songInfo, null, 339083373496356L);
			if (result.isSupported) {
				return (MusicMagicDataWrapper) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getMusicMagicData(songInfo);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 得到当前播放来源的路径。
	 */
	public static String getCurrentSourcePath() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 337313846944288L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		// In legacy mode the service is not asked and the path is always the empty string.
		if (!isLegacyMode() && isServiceAvailable()) {
			try {
				return getPlaybackService().getCurrentSourcePath();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return "";
	}

	/**
	 * 获取到当前正在播放的歌曲。
	 */
	public static KGTalleRel getCurrentSong2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 339349661472802L);
			if (result.isSupported) {
				return (KGTalleRel) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				// The position and the song lookup are two separate remote calls.
				return getPlaybackService().getWrapperAt(getPlaybackService().getCurrentIndex());
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return null;
	}

	/**
	 * 第一首歌曲的来源是否为 1067
	 *
	 * @param allSongs allSongs
	 * @return boolean
	 */
	private static boolean hasFreeFirstSong(KGTalleRel[] allSongs) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(allSongs, null, 336923004914213L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// Safe on null or empty input and on a null first entry, which all give false.
		return allSongs != null && allSongs.length > 0 && allSongs[0] != null && allSongs[0].getLinkSource() == 1067;
	}

	public static boolean isAutoPlayEnabled2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 338808495585316L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isAutoPlayEnabled();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	public static void playAllByBatch2(Context context, KGTalleRel[] allSongs,
			int pos, int mode, int playType, long seconds, boolean autoPlay, boolean isFinalPos,
			ValreNixInterface callback,
			boolean isSouche, boolean isMatch, ListenTraceModel traceModel) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxyALotArgs(new Object[]{context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, traceModel}, null, 336927299881510L).isSupported) {
				return;
			}
		}

		if (DebugLog.anyLogEnabled && allSongs != null) {
			PlayerLogger.logSimple(
					"PlaybackServiceUtil", "playAllByBatch isPlayAll:" + isMatch + ", pos: " + pos + ", allSize: " + allSongs.length);
		}

		PlayConfigUtil instance = PlayConfigUtil.instance;
		// The batched path is used only when the config enables it and the list is longer than its
		// song size limit; shorter lists, or a null list, take playAll below.
		if (instance.isPlayQueueBatch() && allSongs != null && allSongs.length > instance.getSongSizeLimit()) {
			// In random mode a full-list play with no chosen start (pos 0 or less) starts at a
			// random index in 0 to getFirstSizeLimit() - 1, so it is not always the first song.
			if (pos <= 0 && getPlayMode() == PlayMode.RANDOM.getId() && isMatch && instance.isSafeAllowed("optRandomPos")) {
				pos = new Random().nextInt(instance.getFirstSizeLimit());
				if (DebugLog.getNetworkLogEnabled()) {
					PlayerLogger.logPlayerEvent(
							"PlaybackServiceUtil", "playAll modify random pos0: " + pos);
				}
			} else if (pos < 0) {
				if (getPlayMode() == PlayMode.RANDOM.getId() && instance.isSafeAllowed("optRandomPos")) {
					pos = new Random().nextInt(instance.getFirstSizeLimit());
					if (DebugLog.getNetworkLogEnabled()) {
						PlayerLogger.logPlayerEvent(
								"PlaybackServiceUtil", "playAll modify random pos1: " + pos);
					}
				} else {
					if (DebugLog.getNetworkLogEnabled()) {
						PlayerLogger.logPlayerEvent(
								"PlaybackServiceUtil", "playAll modify pos2: " + pos);
					}
					pos = 0;
				}
			}

			// The fee tip event is posted before playback starts, and only when the trace model is
			// absent or does not ask to skip it.
			if (traceModel == null || !traceModel.isIgnoreFee()) {
				ListenAbTest abTest = ListenAbTest.INSTANCE;
				// selectSongAt is evaluated twice, once for the check and once for the event.
				if (abTest.needsFeeCheck() && MusicPkgFeeUtilsV3.shouldShowFeeTip(abTest.selectSongAt(allSongs, pos))) {
					EventBus.getDefault().post(new QueuedMusic(1, abTest.selectSongAt(allSongs, pos)));
				}
			}

			playWrappers(context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, traceModel);
		} else {
			hasFreeFirstSong(allSongs);
			if (traceModel == null || !traceModel.isIgnoreFee()) {
				ListenAbTest abTest = ListenAbTest.INSTANCE;
				if (abTest.needsFeeCheck() && MusicPkgFeeUtilsV3.shouldShowFeeTip(abTest.selectSongAt(allSongs, pos))) {
					EventBus.getDefault().post(new QueuedMusic(1, abTest.selectSongAt(allSongs, pos)));
				}
			}
			playAll(context, allSongs, pos, mode, playType, seconds, autoPlay, isFinalPos, callback, isSouche, isMatch, traceModel, null);
		}
	}

	public static void clearPriribexState() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 340431993247270L).isSupported) {
				return;
			}
		}

		PriribexForegroundUtil.skipTrack();
	}

	public static void setMainDiscoveryQueueInfo(QueueInfo queueInfo, String str) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(queueInfo, str, null, 337528595312162L).isSupported) {
				return;
			}
		}

		// The field is volatile so other threads read the latest queue info without locking.
		mainDiscoveryQueueInfo = queueInfo;
		DebugLog.logErrorPair("NPlayerController", "setMainDiscoveryQueueInfo mainDiscoveryQueueInfo=" + queueInfo + " source=" + str);
	}

	public static void setVolume2(float leftVol) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(leftVol, null, 337945207146019L).isSupported) {
				return;
			}
		}

		if (isServiceAvailable()) {
			try {
				getPlaybackService().setVolume(leftVol);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 当前播放队列中的指定歌曲是否可播放。
	 */
	public static boolean isTrackAvailable(int position) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position, null, 338503552902693L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isTrackAvailable(position);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 移除数组中的空歌曲
	 */
	private static KGTalleRel[] removeNullWrappers(KGTalleRel[] songs) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(songs, null, 336459148439585L);
			if (result.isSupported) {
				return (KGTalleRel[]) result.result;
			}
		}

		// Order of the non-null entries is kept; null input gives an empty array, never null.
		List<KGTalleRel> wrpps = new ArrayList<>();
		if (songs != null) {
			for (KGTalleRel wrpp : songs) {
				if (wrpp != null) {
					wrpps.add(wrpp);
				}
			}
		}
		return wrpps.toArray(new KGTalleRel[wrpps.size()]);
	}

	/**
	 * 获取当前歌曲的进度。
	 */
	public static long getPlayedTime(long dur) {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(dur, null, 336553637721127L);
			if (result.isSupported) {
				return (long) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getPlayedTime(dur);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return 0;
	}

	/**
	 * 得到全部的KGTalleRel
	 */
	public static KGTalleRel[] getPlaylist() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 336472033341476L);
			if (result.isSupported) {
				return (KGTalleRel[]) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				// Unlike getSongsInRange, this returns null rather than an empty array when the
				// service is unavailable or the call fails.
				return getPlaybackService().getPlaylist(false);
			} catch (Exception e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return null;
	}

	public static boolean isPlayerReady2() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 338237264926247L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isPlayerReady();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 当前队列是否处于 speedListen 状态
	 */
	public static boolean isSpeedListenActive() {
		if (com.tencent.qqmusic.sword.SwordSwitches.switches4 != null) {
			com.tencent.qqmusic.sword.SwordProxyResult result = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(null, 339787748143648L);
			if (result.isSupported) {
				return (boolean) result.result;
			}
		}

		// getQueueInfo() is called twice, once for the null check and once for the flag.
		return getQueueInfo() != null && getQueueInfo().isSpeedListen();
	}

    // ---- merged from PlaybackServiceUtil.13.java ----

    private static HashMap<Integer, Boolean> flagMap = new HashMap<>(3);


    public static void playAll(final Context context, final KGTalleRel[] wrappers, final int playIndex, final int enqueueIndex, final int playCmdTag, final long playlistId,
                               final boolean force, final boolean saveQueue, final ValreNixInterface feesInterface, final boolean preLoadFeeDialog, final boolean isPlayAll, ListenTraceModel listenTraceModel,
                               @Nullable final PlayBatchSongsParam enqueueBatchParam) {
        // When the proxy switch is set and the proxy reports the call as supported, the proxy
        // handles it and nothing below runs. Every method here follows the same pattern, and the
        // ones that return a value hand back the proxy's result instead.
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, wrappers, Integer.valueOf(playIndex), Integer.valueOf(enqueueIndex), Integer.valueOf(playCmdTag), Long.valueOf(playlistId), force, saveQueue, feesInterface, preLoadFeeDialog, isPlayAll, listenTraceModel, enqueueBatchParam}, null, 336931594848807L).isSupported) {
            return;
        }
        try {
            // A NullPointerException from tracing is swallowed so that it can never stop playback.
            TraceManager.getInstance().report((com.zaltatro.common.base.AbsFrameworkFragment) null, "点击歌曲播放");
        } catch (NullPointerException e) {
        }
        ListenTraceModel listenTraceModel2 = listenTraceModel;
        if (DebugLog.anyLogEnabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWithCaller("PlaybackServiceUtil_playAll： " + playIndex);
            }
            DebugLog.logDebugPair("PlaybackServiceUtil", "playAll musicQueue getCurrentFragment：" + String.valueOf(TopFragmentProvider.getCurrentFragment()) + "musicType：" + playCmdTag + ", pos: " + playIndex + ", isPlayAll:" + isPlayAll + ", listenTraceModel：" + listenTraceModel2);
            PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_1");
        }
        KGLocationUtil.notifyActive();
        // A null or empty array plays nothing. The toast and count report need a context, but the
        // commit state is reset either way.
        if (wrappers == null || wrappers.length == 0) {
            if (context != null) {
                AppState.showToast(context.getString(R.string.emptyplaylist));
                ERM.getInstance().reportCount(11568888, 1);
            }
            RecentQueueListManager.getInstance().resetCommitState();
            return;
        }
        if (context != null) {
            if (enqueueBatchParam != null) {
                // The batch's total song count wins when it is positive. Otherwise the array
                // length is used, so a batch reporting 0 with 25 wrappers gives 25.
                int i = enqueueBatchParam.getAllSongSize();
                sourceType = i;
                if (i <= 0) {
                    sourceType = wrappers.length;
                }
            } else {
                sourceType = wrappers.length;
                // With no batch parameter, any batch left over from an earlier call is cleared.
                PlaybackBatchHelper.INSTANCE.clearBatch();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlaybackServiceUtil", "playAll musicQueue mInputSongListSize: " + sourceType);
            }
            // If the playback service is not registered, the commit state is reset and the event
            // reported before returning, so no task is queued.
            if (!ServiceBridge.hasService("@2:@manual:PlaybackManager")) {
                RecentQueueListManager.getInstance().resetCommitState();
                ERM.getInstance().reportEvent(11359242);
                return;
            } else if (QueueLockManager.INSTANCE.isEnabled()) {
                final QueueLockManager queueLockManager = QueueLockManager.INSTANCE;
                queueLockManager.playFromQueue(context, wrappers, playIndex, isPlayAll, feesInterface);
                return;
            } else if (WelbeRexComUtils.blockAction(true)) {
                return;
            } else {
                // When follow-listen is active but not supported, and every wrapper is an
                // audiobook, only a tip is shown and nothing is played.
                if (!WelbeRexComUtils.isSupported() && WelbeRexComUtils.isWelbeRexActive() && WelbeRexComUtils.areAllAudiobooks(wrappers)) {
                    ToastUtil.showToast(AppState.getContext(), AppState.getContext().getString(R.string.kg_follow_listen_not_support_play_tips1));
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLogger.reset("ValbeNiaWebActivityLog");
                    DebugLogger.reset("PlaybackServiceSongLog");
                }
                TempFileCache.start("ValbeNiaWebActivityReport");
                // A null trace model is replaced here, so the background task always gets a
                // non-null model to stamp.
                if (listenTraceModel2 == null) {
                    listenTraceModel2 = new ListenTraceModel();
                }
                listenTraceModel2.setFeeFrontInterceptStartTime(SystemClock.elapsedRealtime());
                listenTraceModel2.markRecordTime();
                listenTraceModel2.setShouldSendApm(true);
                FeeFrontInterceptApmUtils.recordClickPlay(false);
                if (!hasFreeFirstSong(wrappers)) {
                    exitDiscoveryMode();
                }
                RecommendUtil.onPlay(wrappers);
                PlayerUtils.reportEmptyUrl(wrappers, "playAll");
                // The saveQueue flag is published globally on the calling thread before the
                // background task runs.
                GlobalVariableAccess.getInstance().setBoolean(10074, saveQueue);
                if (DebugLog.anyLogEnabled) {
                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_1");
                }
                Activity activity = feesInterface != null ? feesInterface.getActivity() : null;
                // The fee dialog is preloaded only when playIndex is below the array length and
                // the fees activity is an AbsFrameworkActivity.
                if (playIndex < wrappers.length && (activity instanceof AbsFrameworkActivity)) {
                    VipEvent.preloadFeeDialog((AbsFrameworkActivity) activity, wrappers, playIndex, listenTraceModel2.getQueueIndex());
                    if (DebugLog.anyLogEnabled) {
                        DebugLogger.append("ValbeNiaWebActivityLog", "preloadFeeDialog");
                    }
                }
                // The task keeps this effectively final copy of the trace model.
                final ListenTraceModel finalListenTraceModel = listenTraceModel2;
                // Builds the queue and switches the play mode off the calling thread, then opens the song list.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Locking on the class makes concurrent playAll tasks run one at a time,
                        // so two quick taps cannot interleave building the queue, switching the
                        // mode and opening the song list.
                        synchronized (PlaybackServiceUtil.class) {
                            try {
                                if (DebugLog.anyLogEnabled) {
                                    PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_2");
                                    PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_3");
                                }
                                // Tag 1 switches off accompany-sing and AI voice change first. The
                                // tip is shown only when the service is not already in mode 1.
                                if (playCmdTag == 1) {
                                    if (PlaybackServiceUtil.isAccompanySingOpen()) {
                                        PlaybackServiceUtil.setAccompanySingMode(2);
                                        if (PlaybackServiceUtil.getPlaybackService().getPlayMode() != 1) {
                                            ToastUtil.showTip(AppState.getContext(), "已关闭伴唱");
                                        }
                                    }
                                    if (PlaybackServiceUtil.isAiVoiceChangeOpen()) {
                                        PlaybackServiceUtil.setAiVoiceChangeMode(2);
                                        if (PlaybackServiceUtil.getPlaybackService().getPlayMode() != 1) {
                                            ToastUtil.showTip(AppState.getContext(), "已关闭AI换音");
                                        }
                                    }
                                }
                                int playTag = playCmdTag;
                                final TrackQueueHolder queueHolder = PlaybackServiceUtil.buildTrackQueue(context, wrappers, playIndex, false);
                                // A null queue ends the task without opening anything.
                                if (queueHolder == null) {
                                    return;
                                }
                                KGTalleRel[] queueSongs = queueHolder.tracks;
                                int innerIndex = queueHolder.startIndex;
                                ColdStartChecker.check(queueSongs);
                                long reportStartTime = SystemUtils.getServerTime();
                                // The previous mode is read before setPlayMode below, so the
                                // checks for entering or leaving modes 1 and 2 and the
                                // changed-mode broadcast compare against the old value.
                                int playCmdTagPreSet = PlaybackServiceUtil.getPlaybackService().getPlayMode();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logErrorPair("PlayQueue", "start record...");
                                }
                                QueueInfo queueInfo = PlaybackServiceUtil.buildQueueInfo(playTag, finalListenTraceModel);
                                queueInfo.setTrackerInfoBackfillModuleId(finalListenTraceModel.getSourceType());
                                // The recent-queue record is started only for non-batch plays.
                                if (enqueueBatchParam == null) {
                                    RecentQueueListManager.getInstance().initRecordEntity(playCmdTagPreSet, PlaybackServiceUtil.getQueueWrappers2(), playTag, queueSongs, saveQueue, finalListenTraceModel, queueInfo);
                                }
                                // Entering mode 1 or 2 from any other mode pauses playback and
                                // prepares the special mode first. Leaving 1 or 2 for another mode
                                // resets it. Mode 1 is only ever replaced by mode 2 or itself, and
                                // the other way round.
                                if (playTag == 1 || playTag == 2) {
                                    if (!(playCmdTagPreSet == 1 || playCmdTagPreSet == 2)) {
                                        PlaybackServiceUtil.pausePlayback5();
                                        PlaybackServiceUtil.getPlaybackService().prepareSpecialPlayMode();
                                        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playmodechanged"));
                                    }
                                    BroadcastUtils.sendBroadcast(new KGIntent("action_speed_reset"));
                                } else if (playCmdTagPreSet == 1 || playCmdTagPreSet == 2) {
                                    PlaybackServiceUtil.getPlaybackService().resetPlayMode();
                                }
                                boolean isAudiobookCmd = false;
                                // The start index is bounds- and null-checked before the audiobook
                                // test. That test picks which APM reporter traces this play.
                                if (innerIndex >= 0 && innerIndex < queueSongs.length && queueSongs[innerIndex] != null && AudiobookPayUtils.isAudiobook(queueSongs[innerIndex])) {
                                    isAudiobookCmd = true;
                                }
                                if (isAudiobookCmd) {
                                    PlayAllApmReporter2.getInstance().onPlayAllClick();
                                } else {
                                    PlayAllApmReporter.getInstance().onPlayAllClick();
                                }
                                String curHash = SystemUtils.getQueueHashAlt(java.util.Arrays.copyOf(queueSongs, Math.min(queueSongs.length, 20)));
                                DefaultPrefs.getInstance().setCurKgSongListHash(curHash);
                                // Playlist ids 0 and -2 leave the stored current playlist
                                // unchanged.
                                if (playlistId != 0 && playlistId != -2) {
                                    SettingPrefs.getInstance().setCurrentPlayList(playlistId);
                                }
                                // The broadcast goes out only when the mode actually changes. A
                                // switch into 1 or 2 from another mode already sent it above, so
                                // in that case it is sent twice.
                                if (playCmdTagPreSet != playTag) {
                                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playmodechanged"));
                                }
                                PlaybackServiceUtil.getPlaybackService().setPlayMode(playTag);
                                if (DebugLog.anyLogEnabled) {
                                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_3");
                                }
                                if (DebugLog.anyLogEnabled) {
                                    if (DebugLog.anyLogEnabled) {
                                        PriribexUtilsCommon.startTiming("PlaybackServiceUtil_playAll_openSongList");
                                    }
                                    DebugLog.info("PlaybackServiceUtil", "openSongList start:" + queueSongs.length + ",force:" + force + ",isPlayAll:" + isPlayAll + ",playIndex:" + innerIndex);
                                }
                                long time = SystemClock.elapsedRealtime();
                                // This is the time in ms from the fee-intercept start stamped on
                                // the UI thread to now. A start at 1000 and a now of 1350 give
                                // "350". The same string is reused in the timeout report.
                                String costTime = String.valueOf(time - finalListenTraceModel.getFeeFrontInterceptStartTime());
                                finalListenTraceModel.putExtra("realtime1", costTime);
                                finalListenTraceModel.setStartTime(time);
                                if (isAudiobookCmd) {
                                    PlayAllApmReporter2.getInstance().startCheckFee();
                                } else {
                                    PlayAllApmReporter.getInstance().startCheckFee();
                                }
                                try {
                                    // The reload block is set before openSongList. If anything in
                                    // this task throws MissingCurrentException or RemoteException,
                                    // the outer catch clears it again, even when the failure
                                    // happened before this point.
                                    PlaybackServiceUtil.getPlaybackService().setReloadQueueBlocked(true);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("PlaybackServiceUtil.rlq", "setReloadQueueBlocked(true)");
                                    }
                                } catch (MissingCurrentException | RemoteException e2) {
                                    ExceptionHandler.getInstance().handleException(e2);
                                }
                                ValreNixLauncher.openSongList(queueSongs, innerIndex, force, feesInterface, preLoadFeeDialog, isPlayAll, -1, finalListenTraceModel, saveQueue, null, null, queueInfo, enqueueBatchParam);
                                // The enqueue index is applied only after openSongList has been
                                // called.
                                PlaybackServiceUtil.getPlaybackService().setEnqueueIndex(enqueueIndex);
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.info("PlaybackServiceUtil", "openSongList end playIndex:" + innerIndex);
                                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_openSongList");
                                }
                                // The timeout threshold is the configured value (default 0) plus
                                // 4000 ms. With a configured 1000, a run longer than 5000 ms of
                                // server time since reportStartTime is logged and reported.
                                if (SystemUtils.getServerTime() - reportStartTime > ConfigManager2.getInstance().getInt(CommonConfigKeys.playContinueWhenIntercept, 0) + 4000) {
                                    StringBuilder songInfo = new StringBuilder();
                                    if (!(queueSongs == null || queueSongs.length <= 0 || queueSongs[0] == null)) {
                                        songInfo.append(queueSongs[0].getSource());
                                        if (queueSongs[0].getInitiator() != null) {
                                            songInfo.append(",pageCode:" + queueSongs[0].getInitiator().id);
                                        }
                                    }
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("playAll Timeout:");
                                    sb.append(SystemUtils.getServerTime() - reportStartTime);
                                    sb.append("-");
                                    sb.append(TopFragmentProvider.getCurrentFragment());
                                    sb.append(",");
                                    sb.append(songInfo);
                                    DebugLog.warn("PlaybackServiceUtil", sb.toString());
                                    ERM.getInstance().reportWithMessage(11178737, 0, costTime + "," + (SystemUtils.getServerTime() - reportStartTime) + ";" + songInfo + ";" + TopFragmentProvider.getCurrentFragment());
                                }
                                if (DebugLog.anyLogEnabled) {
                                    PriribexUtilsCommon.stopTiming("PlaybackServiceUtil_playAll_2");
                                }
                            } catch (MissingCurrentException | RemoteException e4) {
                                try {
                                    PlaybackServiceUtil.getPlaybackService().setReloadQueueBlocked(false);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("PlaybackServiceUtil.rlq", "setReloadQueueBlocked(false)");
                                    }
                                } catch (MissingCurrentException | RemoteException e5) {
                                    ExceptionHandler.getInstance().handleException(e5);
                                }
                                ExceptionHandler.getInstance().handleException(e4);
                                DebugLog.logThrowable(e4);
                                DebugLog.error("PlaybackServiceUtil", "playAll Exception: ", e4);
                            }
                        }
                    }
                });
            }
        } else {
            // A null context plays nothing and only resets the commit state, so sourceType keeps
            // its previous value.
            RecentQueueListManager.getInstance().resetCommitState();
        }
    }

    /**
     * The refresh runs on the task executor. If the service is unavailable, nothing is queued.
     */
    public static void refreshService() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 336149910789665L).isSupported) {
            if (isServiceAvailable()) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PlaybackServiceUtil.getPlaybackService().refresh();
                        } catch (MissingCurrentException | RemoteException e) {
                            ExceptionHandler.getInstance().handleException(e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Any exception from the service is reported and swallowed.
     */
    public static void setPlaybackFlag(boolean needShow, int type) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(needShow), Integer.valueOf(type), (Object) null, 340054036119590L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().setPlaybackFlag(needShow, type);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    public static void showDeskLyric() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 339603064546853L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().showDeskLyric();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showDeskLyric");
                    }
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showDeskLyric RemoteException " + e.getMessage());
                    }
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    /**
     * Does nothing when the service is unavailable, and remote failures are only handled.
     */
    public static void pausePlayback4() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 337481350670887L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().pausePlayback();
                } catch (MissingCurrentException | RemoteException e) {
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    /**
     * Returns null when the service is unavailable or the call throws anything.
     */
    public static ValroVelAlbumCurrentInfo getValroVelAlbumCurrentInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 336961659620390L);
            if (proxyResult.isSupported) {
                return (ValroVelAlbumCurrentInfo) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getValroVelAlbumCurrentInfo();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no current wrapper, the service is unavailable, or the remote
     * call fails.
     */
    public static KGFile getCurrentFile() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 337498530540579L);
            if (proxyResult.isSupported) {
                return (KGFile) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                KGTalleRel talleRel = getPlaybackService().getCurrentTalleRel();
                if (talleRel != null) {
                    return talleRel.getKgFile();
                }
                return null;
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        return null;
    }

    /**
     * The lookup order is the proxy, then the local queue info, then the discovery queue info,
     * then the global cache (only when the config allows it), then the service, and finally null.
     */
    public static QueueInfo getQueueInfo() {
        QueueInfo sRecCacheInfo;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 337541480214053L);
            if (proxyResult.isSupported) {
                return (QueueInfo) proxyResult.result;
            }
        }
        if (queueInfo != null) {
            return queueInfo;
        }
        if (mainDiscoveryQueueInfo != null) {
            return mainDiscoveryQueueInfo;
        }
        if (PlayConfigUtil.instance.isSafeAllowed("getQueueInfo")) {
            try {
                sRecCacheInfo = (QueueInfo) GlobalVariableAccess.getInstance().getParcelable(257);
            } catch (Exception e) {
                DebugLog.reportException(e);
                sRecCacheInfo = null;
            }
            if (sRecCacheInfo != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesPxy", "return from cache: " + sRecCacheInfo);
                }
                return sRecCacheInfo;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().getQueueInfo();
            } catch (MissingCurrentException | RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
        return null;
    }

    /**
     * Returns false both when the service is unavailable and when the remote call fails.
     */
    public static boolean isServiceReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 337756228581927L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().isServiceReady();
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            }
        }
        return false;
    }

    public static boolean isSpectrumSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 340870079918116L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean z = !isPlaybackReady();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGVisualizerManager", "isSupportSpectrum  " + z);
        }
        return z;
    }

    /**
     * A thin wrapper that calls playSongList with fixed flags and only varies the songs, start
     * index, playlist, fees and trace model.
     */
    public static void playQueue(final Context context, final KGTalleRel[] wrappers, final int startIndex, final long playlistId, ValreNixInterface feesInterface, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy6Arg(context, wrappers, Integer.valueOf(startIndex), Long.valueOf(playlistId), feesInterface, listenTraceModel, (Object) null, 336734026350625L).isSupported) {
            playAllByBatch2(context, wrappers, startIndex, 1, 0, playlistId, false, false, feesInterface, true, false, listenTraceModel);
        }
    }

    public static void updatePlayInfo(int height, boolean flag, int playmode, Initiator mInitiator, int hotWordType) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy5Arg(Integer.valueOf(height), Boolean.valueOf(flag), Integer.valueOf(playmode), mInitiator, Integer.valueOf(hotWordType), (Object) null, 339530050101796L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().updatePlayInfo(height, flag, playmode, mInitiator, hotWordType);
                } catch (Exception e) {
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    /**
     * Unlike playAll, this sets the mode directly without sending a mode-changed broadcast.
     */
    public static void setPlayMode3(int playMode) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(Integer.valueOf(playMode), (Object) null, 336652421970470L).isSupported) {
                return;
            }
        }
        if (isServiceAvailable()) {
            try {
                getPlaybackService().setPlayMode(playMode);
            } catch (MissingCurrentException | RemoteException e) {
                ExceptionHandler.getInstance().handleException(e);
            }
        }
    }

    public static void showMusicIdentifyView() {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object) null, 339663194090019L).isSupported) {
            if (isServiceAvailable()) {
                try {
                    getPlaybackService().showMusicIdentifyView();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showMusicIdentifyView");
                    }
                } catch (Exception e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("hch-desklyric", "PlaybackServiceUtil showMusicIdentifyView RemoteException " + e.getMessage());
                    }
                    ExceptionHandler.getInstance().handleException(e);
                }
            }
        }
    }

    // ---- merged from PlaybackServiceUtil.14.java ----

	private static int defaultQuality;

	public static void setEffectCount(int count) {
		// Every method starts this way. When the switch object exists and the proxy call reports
		// isSupported, the proxy's outcome replaces the rest of the method, including the argument
		// checks.
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, null, 338409063620647L).isSupported) {
			return;
		}
		// Only counts from 1 to 64 reach the player. Anything else is dropped silently.
		if (count <= 0 || count > 64) {
			return;
		}
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		builder.writeInt(count);
		// The same parameter id as in setEqualizerBands is used. The selector 1 here and 0 there
		// picks which value is set.
		getPlayerParam(2004052067, 1, builder.finish());
	}

	public static PlayController.StreamMetaData[] getStreamMetaData() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340659626517539L);
			if (result.isSupported) {
				return (PlayController.StreamMetaData[]) result.result;
			}
		}
		byte[] reply = getPlayerParam(PlayController.intArrayToByteArray(new int[] { 1684889959 }), null);
		byte[] bArray = PlayController.Param.fromBytes(reply).v;
		if (bArray == null || bArray.length <= 0) {
			return null;
		}
		List<PlayController.StreamMetaData> retList = new ArrayList<PlayController.StreamMetaData>();
		// The reply is read as native-order ints: a count of global entries, each a key length
		// plus key bytes and a data length plus data bytes, then a count of streams, each with a
		// stream int, an entry count and entries laid out the same way.
		ByteBuffer buffer = ByteBuffer.wrap(bArray).order(ByteOrder.nativeOrder());
		try {
			// A reply shorter than 4 bytes yields an empty array, not null. Null is returned only
			// when the reply itself is null or empty.
			if (buffer.remaining() >= 4) {
				int sz1 = buffer.getInt();
				for (int i = 0; i < sz1; i++) {
					PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
					// Global entries are marked with -1 for both index and mediaType. Per-stream
					// entries instead get the stream's loop position and the int read just before
					// their count.
					metaData.index = -1;
					metaData.mediaType = -1;
					int keySize = buffer.getInt();
					// A length of zero or less leaves the field null and consumes no bytes. The
					// next int is then read as the data length.
					if (keySize > 0) {
						metaData.key = new byte[keySize];
						buffer.get(metaData.key);
					}
					int dataSize = buffer.getInt();
					if (dataSize > 0) {
						metaData.metaData = new byte[dataSize];
						buffer.get(metaData.metaData);
					}
					retList.add(metaData);
				}
				int sz2 = buffer.getInt();
				for (int i = 0; i < sz2; i++) {
					final int streamIdx = buffer.getInt();
					final int subSize = buffer.getInt();
					for (int j = 0; j < subSize; j++) {
						PlayController.StreamMetaData metaData = new PlayController.StreamMetaData();
						metaData.index = i;
						metaData.mediaType = streamIdx;
						int keySize = buffer.getInt();
						if (keySize > 0) {
							metaData.key = new byte[keySize];
							buffer.get(metaData.key);
						}
						int dataSize = buffer.getInt();
						if (dataSize > 0) {
							metaData.metaData = new byte[dataSize];
							buffer.get(metaData.metaData);
						}
						retList.add(metaData);
					}
				}
			}
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
		}
		PlayController.StreamMetaData[] metaArray = new PlayController.StreamMetaData[retList.size()];
		retList.toArray(metaArray);
		return metaArray;
	}

	public static int getCachedValue() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336025356736036L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return defaultQuality;
	}

	/**
	 * 当前播放列表的歌曲数量
	 */
	public static int getQueueSize() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339843582719013L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getQueueSize();
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}

		// 0 is returned both for an empty queue and for an unavailable service or failed call.
		return 0;
	}

	/**
	 * 播放服务是否准备就绪
	 */
	public static boolean isServiceActive() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 338301689436710L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isServiceActive();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return false;
	}

	/**
	 * 播放器是否准备就绪
	 */
	public static boolean isPlaybackReady() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340865784950819L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			// There is no availability check here. Any exception, including a missing service,
			// ends in false.
			return getPlaybackService().isPlaybackReady();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 播放
	 * 
	 * @param dolbyAtmos
	 *            是否播放杜比全景声
	 * @param allowHwPlugin
	 *            是否可以使用硬件库
	 */
	public static void playWrappersWithFees(Context context, KGTalleRel[] wrappers, int index, long positon,
			ValreNixInterface fees, boolean dolbyAtmos, boolean allowHwPlugin) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, wrappers, index, positon, fees,
				dolbyAtmos, allowHwPlugin, null, 336772681056802L).isSupported) {
			return;
		}
		// allowHwPlugin is passed before dolbyAtmos, the reverse of this method's own parameter
		// order.
		playAllByBatchInternal(context, wrappers, index, 1, 0, positon, false, false, fees, allowHwPlugin, dolbyAtmos);
	}

	public static void pausePlayback5() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 340539367431207L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().pausePlayback();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static DolbySdk.DolbyParamStruct getDolbyParams(DolbySdk.DolbyParamStruct defaultParams) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(defaultParams, null, 340689691289122L);
			if (result.isSupported) {
				return (DolbySdk.DolbyParamStruct) result.result;
			}
		}
		DolbySdk.DolbyParamStruct retParams = new DolbySdk.DolbyParamStruct();
		// With non-null defaults, the six fields go out as ints in the order they are read back
		// below. A null argument sends no payload.
		byte[] reply = getPlayerParam(PlayController.intArrayToByteArray(new int[] { 1886286692 }),
				defaultParams != null
						? PlayController.intArrayToByteArray(new int[] { defaultParams.endpoint,
								defaultParams.virtualizer_onoff, defaultParams.dialog_enhancement_gain,
								defaultParams.output_reference_level, defaultParams.presentation_id,
								defaultParams.main_asso_pref })
						: null);
		byte[] bArray = PlayController.Param.fromBytes(reply).v;
		// 24 bytes is six 4-byte ints. The reads must stay in the same order as the request
		// payload at 218. A shorter or null reply leaves retParams exactly as newly constructed.
		if (bArray != null && bArray.length >= 24) {
			ByteBuffer buffer = ByteBuffer.wrap(bArray).order(ByteOrder.nativeOrder());
			retParams.endpoint = buffer.getInt();
			retParams.virtualizer_onoff = buffer.getInt();
			retParams.dialog_enhancement_gain = buffer.getInt();
			retParams.output_reference_level = buffer.getInt();
			retParams.presentation_id = buffer.getInt();
			retParams.main_asso_pref = buffer.getInt();
		}
		return retParams;
	}


	/**
	 * Asks the media session for an update of the given type (KGMediaSessionController.postUpdate:
	 * 2 refreshes the playback state, 5 clears the avatar and pushes the metadata again).
	 */
	public static void notifyMediaSessionUpdate(int type) {
		KGMediaSessionController.getInstance().postUpdate(type);
	}

	public static boolean isEqualizerEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336231515169316L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}

		try {
			// Only these two exception types are handled. Anything else thrown here reaches the
			// caller.
			return getPlaybackService().isEqualizerEnabled();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}

		return false;
	}

	/**
	 * 设置均衡器的波段
	 */
	public static void setEqualizerBands(int bandLevelRange, int[] bandsFreq) {
		if (SwordSwitches.switches4 != null
				&& SwordProxy.proxy2Arg(bandLevelRange, bandsFreq, null, 338404768653350L).isSupported) {
			return;
		}
		// The array length must equal the band count, for example 10 bands need exactly 10
		// frequencies. The count must be 1 to 64, and a null array is ignored.
		if (bandLevelRange <= 0 || bandLevelRange > 64 || bandsFreq == null
				|| bandsFreq.length != bandLevelRange) {
			return;
		}
		AudioEffect.ParamBuilder builder = AudioEffect.ParamBuilder.newBuilder();
		builder.writeInt(bandLevelRange);
		builder.writeIntArray(bandsFreq);
		getPlayerParam(2004052067, 0, builder.finish());
	}

	/**
	 * 当前歌曲的歌手名称
	 */
	public static String getCurrentArtistName() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337361091585059L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getArtistName();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		// Returns an empty string, never null, when the name cannot be fetched.
		return "";
	}

	/**
	 * 当前是否播放酷群模式
	 */
	public static boolean isInPriribexMode() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340397633508390L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			// Only a reply of 1 means the mode is on. Any other reply, or an exception, gives
			// false.
			return PriribexForegroundUtil.sendOrder(4, null) == 1;
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return false;
	}

	/**
	 * 当前播放音频在播放列表中位置
	 */
	public static int getCurrentIndex2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337356796617762L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		try {
			// Returns -1 on failure.
			return getPlaybackService().getCurrentIndex();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
		return -1;
	}

	public static boolean isDolbyEnabled() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 338275919632928L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Without a proxy result this always reports false.
		return false;
	}

	/**
	 * 当前的播放音频是否可跳至指定的位置
	 */
	public static boolean isSeekable() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 339302416831527L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isSeekable();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return false;
	}

	/**
	 * 播放
	 */
	public static void playWrappersWithFlag(Context context, KGTalleRel[] wrappers, int index, long positon,
			boolean isShuffle, ValreNixInterface fees) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy6Arg(context, wrappers, index, positon, isShuffle, fees,
				null, 336729731383328L).isSupported) {
			return;
		}
		playWrappers(context, wrappers, index, 1, 0, positon, isShuffle, fees);
	}

	/**
	 * 设置随机顺序播放
	 */
	public static void setShuffle2(boolean isShuffle) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isShuffle, null, 337631674528802L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().setShuffle(isShuffle);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	public static int setSpeed2(float speed) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(speed, null, 337855012831270L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().setSpeed(speed);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		// -99 is returned when the service is unavailable or the call throws. Otherwise the
		// service's own return value is passed through.
		return -99;
	}

	public synchronized static boolean isSpeedPitchSupported(AudioQuality quality) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 340955979265568L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Slots 286 and 287 cache the answer per quality. -1 means it has not been worked out yet.
		// Otherwise the device-performance lookup is stored as 1 or 0, so a value of 3 is stored
		// as 1. The method is synchronized on the class, so a check and its store cannot
		// interleave with another caller.
		if (quality == AudioQuality.QUALITY_VIPER_CLEAR) {
			int value = GlobalVariableAccess.getInstance().getInt(286, -1);
			PlayerLogger.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch KEY_VIPER_CLEAR_SUPPORT_SPEED_AND_PITCH is " + value);
			if (value == -1) {
				Integer supportValue = SkyLadder.INSTANCE.getIntValueFromDevicePerformance("music_play", "viper_clear_support_speed_and_pitch");
				PlayerLogger.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch viper_clear_support_speed_and_pitch is " + supportValue);
				// When the lookup returns null, nothing is stored. The slot stays -1, the lookup
				// runs again on the next call, and this call returns false.
				if (supportValue != null) {
					value = supportValue > 0 ? 1 : 0;
					GlobalVariableAccess.getInstance().setInt(286, value);
				}
			}
			PlayerLogger.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch QUALITY_VIPER_CLEAR is " + value);
			return value == 1;
		} else if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE) {
			int value = GlobalVariableAccess.getInstance().getInt(287, -1);
			PlayerLogger.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch KEY_VIPER_MASTERTAPE_SUPPORT_SPEED_AND_PITCH is " + value);
			if (value == -1) {
				Integer supportValue = SkyLadder.INSTANCE.getIntValueFromDevicePerformance("music_play", "viper_mastertape_support_speed_and_pitch");
				PlayerLogger.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch viper_mastertape_support_speed_and_pitch is " + supportValue);
				if (supportValue != null) {
					value = supportValue > 0 ? 1 : 0;
					GlobalVariableAccess.getInstance().setInt(287, value);
				}
			}
			PlayerLogger.logSimple("PlaybackServiceUtil", "songQualitySupportSpeedAndPitch QUALITY_VIPER_MASTERTAPE is " + value);
			return value == 1;
		} else {
			// Only the two Viper qualities can report support. Every other quality, including
			// null, gives false.
			return false;
		}
	}


	public static boolean isPlayingOnline() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340882964820007L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			return getPlaybackService().isPlayingOnline();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 当前音频播放了多少毫秒数
	 */
	public static long getPlayPosition3() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337266602303013L);
			if (result.isSupported) {
				return (Long) result.result;
			}
		}
		// Legacy mode and an unavailable service both report -1, the same value as a failed call.
		if (isLegacyMode() || !isServiceAvailable()) {
			return -1;
		}
		try {
			return getPlaybackService().getPlayPosition();
		} catch (MissingCurrentException | RemoteException e) {
			ExceptionHandler.getInstance().handleException(e);
		}
		return -1;
	}

	/**
	 * 获取指定位置的wrapper
	 */
	public static KGTalleRel getWrapperAt(int index) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(index, null, 340367568736807L);
			if (result.isSupported) {
				return (KGTalleRel) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getWrapperAt(index);
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
		// Null is returned both for an unavailable service and for a failed call.
		return null;
	}

	/**
	 * The number of songs in the queue (its callers read 0 as an empty queue).
	 */
	public static int getQueueIndex2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337348206683168L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getQueueSize();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		// On failure this returns 0, the same as an empty queue.
		return 0;
	}

	/**
	 * 播放服务是否处于等待状态
	 */
	public static boolean isBuffering2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 338241559894048L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isBuffering();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
		return false;
	}

	/**
	 * 播放准备中
	 */
	public static boolean isPreparing2() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 337640264463396L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isPreparing();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return false;
	}

	/**
	 * 播放音乐，将其加入播放列表，播放播放列表中指定的音频
	 */
	public static void playMusicArray(boolean shared, Context context, KGMusic[] musics, int index,
			long positon, Initiator initiator, ValreNixInterface fees) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(shared, context, musics, index, positon, initiator,
				fees, null, 336798450861088L).isSupported) {
			return;
		}
		// The music array is wrapped with the given initiator before being queued. The first entry
		// played is chosen by index, and playback starts at positon.
		playBatch(context, TalleRelFactory.wrapMusics(musics, initiator), index, 1, 0, positon, false, false, fees, shared);
	}

	/**
	 * 播放指定歌单索引的音频是否喜欢
	 */
	public static boolean isTrackLiked(int index) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(index, null, 337296667074596L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().isTrackLiked(index);
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);;
			}
		}

		return false;
	}

	/**
	 * 从播放列表中删除目标wrapper
	 */
	public static void removeWrapper(KGTalleRel wrapper) {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, null, 340474942921248L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().removeWrapper(wrapper);
			} catch (MissingCurrentException | RemoteException e) {
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * 清除播放列表
	 */
	public static void clearQueue2() {
		if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 336360364190242L).isSupported) {
			return;
		}
		if (isServiceAvailable()) {
			try {
				getPlaybackService().clearQueue();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}
	}

	/**
	 * 指定位置的wrapper是否与目标wrapper是相同的
	 */
	public static boolean isSameTrack(KGTalleRel wrapper, int position) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, position, null, 340363273769510L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		KGTalleRel temp = getWrapperAt(position);
		// Two tracks are the same only if both exist, their mix ids match and their hash offsets
		// match. Both offsets null counts as a match. Otherwise equals is tried in both directions
		// and either one accepting is enough.
		if (wrapper == null || temp == null || temp.getMixId() != wrapper.getMixId()) {
			return false;
		}
		HashOffset offset1 = wrapper.getHashOffset();
		HashOffset offset2 = temp.getHashOffset();
		return (offset1 == offset2)
				|| (offset1 != null && offset1.equals(offset2))
				|| (offset2 != null && offset2.equals(offset1));
	}

	public static int getSessionId() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 336691076676647L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getAudioSessionId();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionHandler.getInstance().handleException(e);
			}
		}

		return 0;
	}

	public static IKGNotification getNotification() {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 340556547300899L);
			if (result.isSupported) {
				return (IKGNotification) result.result;
			}
		}
		if (isServiceAvailable()) {
			try {
				return getPlaybackService().getNotification();
			} catch (MissingCurrentException | RemoteException e) {
				ExceptionReporter.getInstance().reportException(e);
			}
		}
		return null;
	}

    // ---- merged from PlaybackServiceUtil.15.java ----

    private static float DEFAULT_PLAY_SPEED;


    public static void updateSongInfo(String lyricPath, long audioid) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(lyricPath, audioid, null, 339684668927008L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.updateSongInfo(lyricPath, audioid);
            } catch (MissingCurrentException e) {
                DebugLog.reportException(e);
            } catch (RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }

    public static void updateSongMeta(String hash, String albumAudioId, long audioId) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(hash, albumAudioId, audioId, null, 339693258861602L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.updateSongMeta(hash, albumAudioId, audioId);
            } catch (MissingCurrentException e) {
                DebugLog.reportException(e);
            } catch (RemoteException e) {
                DebugLog.reportException(e);
            }
        }
    }


    /**
     * Returns null when the service is unavailable or the remote call fails, so callers must
     * handle null as well as the transformed bytes.
     */
    public static byte[] transformBytes(byte[] key, byte[] encData) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult fixValueProxy = SwordProxy.proxy2Arg(key, encData, null, 340711166125607L);
            if (fixValueProxy.isSupported) return (byte[]) fixValueProxy.result;
        }
        if (isServiceAvailable()) {
            try {
                return getPlaybackService().transformBytes(key, encData);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return null;
            }
        }
        return null;
    }

    /**
     * 检查 KGTalleRel 是否为 Hi-Fi 音质（高解析或超解析）
     *
     * @param wrapper 要检查的音乐包装器
     * @return 如果是 Hi-Fi 音质返回 true，否则返回 false
     */
    public static boolean isHifiWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult z = SwordProxy.proxy1Arg(wrapper, null, 340483532855842L);
            if (z.isSupported) return (Boolean) z.result;
        }
        // The wrapper must be non-null. Only the high and super Hi-Fi qualities count; every other
        // quality returns false.
        int quality = wrapper.getFileQuality();
        return quality == AudioQuality.QUALITY_HIFI_HIGH.getType()
                || quality == AudioQuality.QUALITY_HIFI_SUPER.getType();
    }

    public static boolean isPlaying3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult isPlaying3 = SwordProxy.proxy0Arg(null, 339255172190756L);
            if (isPlaying3.isSupported) return (Boolean) isPlaying3.result;
        }
        if (isServiceAvailable()) {
            // Uses the session path, so the answer comes from PlaybackController for its current
            // session token rather than from the service.
            boolean isin = isPlayableState(true);
            return isin;
        }
        return false;
    }


    /**
     * 指定歌曲列表和开始位置来播放，在主线程调用时切到后台执行
     */
    public static void playWrappers(final Context context, final KGTalleRel[] wrappers, final int index, final int sessId,
                                    final int requestListen,
                                    final long position, final boolean append, final boolean updateBuffer
            , final ValreNixInterface valreNix, boolean isFromCloud, boolean isOnly, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxyALotArgs(new Object[]{context, wrappers, index, sessId,
                requestListen, position, append, updateBuffer, valreNix, isFromCloud, isOnly, listenTraceModel},
                null, 336940184783905L).isSupported)
            return;
        Runnable runnable = new Runnable() {

            public void run() {
                playAllByBatch(context, wrappers, index, sessId, requestListen, position, append, updateBuffer, valreNix, isFromCloud, isOnly, listenTraceModel);
            }
        };
        // On the main thread the batch play runs on TaskExecutor, so this returns before playback
        // has started. On any other thread it runs synchronously on the caller's thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.getInstance().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void setCurrentIndex2(int index) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(index, null, 339895122327585L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.setCurrentIndex(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void enqueueWrappers(KGTalleRel[] mWrappers) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mWrappers, null, 340470647953447L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                // Queues no longer than the per-call limit go across in a single enqueue.
                if (mWrappers.length <= getMaxEnqueueSize()) {
                    getPlaybackService().enqueue(mWrappers);
                    return;
                }
                // 超过单次上限时分批入队
                int perSize = getMaxEnqueueSize();
                KGTalleRel[] ws = new KGTalleRel[perSize];
                int last = mWrappers.length;
                // Sends full chunks while more than one chunk's worth remains. For example, 250
                // wrappers with perSize 100 send 0..99 and 100..199, leaving 50 for the tail.
                // Exactly 200 sends one chunk and leaves 100 for the tail.
                while (((float) last) / perSize > 1.0f) {
                    // The same ws buffer is refilled for each chunk, always taking the next unsent
                    // slice from the front.
                    System.arraycopy(mWrappers, mWrappers.length - last, ws, 0, perSize);
                    last -= perSize;
                    getPlaybackService().enqueue(ws);
                }
                // Sends the remainder; after the loop it is between 1 and perSize wrappers.
                if (last >= 0) {
                    KGTalleRel[] ws2 = new KGTalleRel[last];
                    System.arraycopy(mWrappers, mWrappers.length - last, ws2, 0, last);
                    getPlaybackService().enqueue(ws2);
                }
            } catch (MissingCurrentException e) {
                DebugLog.reportException(e);
            } catch (RemoteException e2) {
                DebugLog.reportException(e2);
            }
        }
    }

    public static void queueMusics(KGMusic[] musics, Initiator initiator) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(musics, initiator, null, 336416198765607L).isSupported) return;
        // Unlike queueSongs, this path passes true as the extra flag to the fees launcher.
        ValreNixLauncher.startFeesByIdWithFlag(encodeWrappers(TalleRelFactory.wrapMusics(musics, initiator)), true);
    }

    public static void queueSongs(KGSong[] songs, Initiator initiator) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(songs, initiator, null, 336411903798310L).isSupported) return;
        ValreNixLauncher.startFeesById(encodeWrappers(TalleRelFactory.wrapSongs(songs, initiator)));
    }

    public static long getBufferedTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult bufferedTime = SwordProxy.proxy0Arg(null, 337339616748070L);
            if (bufferedTime.isSupported) return (Long) bufferedTime.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getBufferedDuration();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return 0L;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return 0L;
            }
        }
        return 0L;
    }

    public static int getPlayState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playState = SwordProxy.proxy0Arg(null, 339865057556002L);
            if (playState.isSupported) return (Integer) playState.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getPlayState();
            } catch (Exception e) {
                DebugLog.reportException(e);
                // Any exception yields 0, the same value as when the service is unavailable.
                return 0;
            }
        }
        return 0;
    }

    public static boolean isStopped() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult isStopped = SwordProxy.proxy0Arg(null, 337614494659110L);
            if (isStopped.isSupported) return (Boolean) isStopped.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.isStopped();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                // Failures report the player as stopped.
                return true;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return true;
            }
        }
        return true;
    }

    public static boolean isPlayableState(boolean usePlaySession) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playableState = SwordProxy.proxy1Arg(usePlaySession, null, 339259467158053L);
            if (playableState.isSupported) return (Boolean) playableState.result;
        }
        // With usePlaySession the service is never queried, so this branch needs no service
        // availability check.
        if (usePlaySession) {
            int sessionToken = PlaybackController.getInstance().getSessionToken();
            return PlaybackController.getInstance().isStalled(sessionToken);
        }
        // This path does not check isServiceAvailable first.
        try {
            IKugouPlaybackService mService = getPlaybackService();
            return mService.isPlayable();
        } catch (MissingCurrentException e) {
            ExceptionHandler.getInstance().handleException(e);
            return false;
        } catch (RemoteException e2) {
            ExceptionHandler.getInstance().handleException(e2);
            return false;
        }
    }


    /**
     * Returns false whether or not the batch start succeeded; only a proxy result can return true.
     * Failures are sent to the crash channel under "playBatchStartFail" and logged, never thrown.
     */
    public static boolean startBatchPlay(PlayBatchStartParam batchStartParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult startBatchPlay = SwordProxy.proxy1Arg(batchStartParam, null, 336914414979619L);
            if (startBatchPlay.isSupported) return (Boolean) startBatchPlay.result;
        }
        try {
            PlaybackBatchHelper.INSTANCE.playBatchStart(batchStartParam);
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e, "playBatchStartFail");
            PlayerLogger.logPlayerEvent("PlaybackServiceUtil", "playBatchStart Exception:" + e.getLocalizedMessage());
        }
        return false;
    }

    public static void setValroVelInfo(ValroVelAlbumCurrentInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, null, 336957364653093L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.setValroVelInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getCurrentIndex3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult currentIndex3 = SwordProxy.proxy0Arg(null, 339933777033762L);
            if (currentIndex3.isSupported) return (Integer) currentIndex3.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getCurrentIndex();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns {numerator, denominator} of the playback rate for a SongPlaySpeed code; for example,
     * 5 gives {3, 2}, which is 1.5x. Unknown codes fall back to {1, 1}.
     */
    private static int[] getSpeedRatio(@SongPlaySpeed int speed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ratio = SwordProxy.proxy1Arg(speed, null, 336390428961825L);
            if (ratio.isSupported) return (int[]) ratio.result;
        }
        switch (speed) {
            case 1:
                return new int[]{1, 2};
            case 2:
                return new int[]{3, 4};
            case 3:
                return new int[]{1, 1};
            case 4:
                return new int[]{5, 4};
            case 5:
                return new int[]{3, 2};
            // Code 6 is 2x and code 7 is 1.75x, matching the SongPlaySpeed constants, so the codes
            // are not in speed order.
            case 6:
                return new int[]{2, 1};
            case 7:
                return new int[]{7, 4};
            case 8:
                return new int[]{9, 4};
            case 9:
                return new int[]{5, 2};
            case 10:
                return new int[]{11, 4};
            case 11:
                return new int[]{3, 1};
            default:
                return new int[]{1, 1};
        }
    }

    public static boolean isManualMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult manualMode = SwordProxy.proxy0Arg(null, 336673896807459L);
            if (manualMode.isSupported) return (Boolean) manualMode.result;
        }
        // True when ServiceBridge has the manual PlaybackManager registered; the playback service
        // itself is not consulted.
        return ServiceBridge.hasService("@2:@manual:PlaybackManager");
    }

    public static boolean isBuffering3() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult isBuffering3 = SwordProxy.proxy0Arg(null, 337644559430693L);
            if (isBuffering3.isSupported) return (Boolean) isBuffering3.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.isBuffering();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        } else {
            return false;
        }
    }

    public static void playBatchWithParam(PlayBatchSongsParam param) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(param, null, 336918709946916L).isSupported) return;
        PlaybackBatchHelper.INSTANCE.playBatchTransfer(param);
    }


    public static int setPlaySpeed(float speed) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playSpeed = SwordProxy.proxy1Arg(speed, null, 337863602766368L);
            if (playSpeed.isSupported) return (Integer) playSpeed.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.setPlaySpeed(speed);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                // -99 marks a failed speed change: the service is unavailable or the remote call
                // failed.
                return -99;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return -99;
            }
        } else {
            return -99;
        }
    }


    /**
     * 设置播放模式并通知
     */
    public static void setPlayModeNotify(int mode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mode, null, 337215062694945L).isSupported) return;
        // Always asks the service to notify listeners of the change.
        PlaybackServiceUtil.setPlayMode(mode, true);
    }

    public static void clearPlayback() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 339912302196773L).isSupported) return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                mService.clearPlayback();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }


    /**
     * Decides whether the requested queue matches the one the service already holds. Any exception
     * counts as "not the same".
     */
    private static boolean checkSameQueue(PlayBatchSongsParam param, KGTalleRel[] mWrappers, String mKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult sameQueue = SwordProxy.proxy3Arg(param, mWrappers, mKey, null, 340358978802213L);
            if (sameQueue.isSupported) return (Boolean) sameQueue.result;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("PlaybackServiceUtil", "checkSameQueue, batch: " + param);
        }
        try {
            if (param != null) {
                // Absolute index of the selected song across pages; for example, page start 200
                // with offset 5 gives 205.
                int selectedIndex = param.getBatchStartPos() + param.getPlayPos();
                return getPlaybackService().isSameQueue(param.getBatchUUID(), param.getAllSongSize(), param.getAllSongMd5(), selectedIndex);
            }
            // Without param, mWrappers must be non-null. tryAddToQueue is only called when the
            // service queue length equals mWrappers.length, because of short-circuit evaluation.
            if (getQueueIndex2() != mWrappers.length || !tryAddToQueue(mKey, mWrappers.length).booleanValue()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            DebugLog.logErrorPair("PlaybackServiceUtil", "checkSameQueue error: " + e);
            return false;
        }
    }


    public static KGTalleRel[] getAllQueueWrappers() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 337580134920230L);
            if (proxy0Arg.isSupported) return (KGTalleRel[]) proxy0Arg.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getAllQueueWrappers();
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            }
        }
        return null;
    }

    public static int getSongCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult value = SwordProxy.proxy0Arg(null, 339925187099168L);
            if (value.isSupported) return (Integer) value.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getSongCount();
            } catch (Exception e) {
                DebugLog.reportException(e);
                return 0;
            }
        }
        return 0;
    }

    public static String queryString(int key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult value = SwordProxy.proxy1Arg(key, null, 339126323169830L);
            if (value.isSupported) return (String) value.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.queryString(key);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return null;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return null;
            }
        }
        return null;
    }

    public static int getQueuePosition() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult queuePosition = SwordProxy.proxy0Arg(null, 337227947596836L);
            if (queuePosition.isSupported) return (Integer) queuePosition.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.getQueuePosition();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return -1;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Synchronized on the class, so concurrent callers read the queue one at a time. Never returns
     * null: failures yield the shared empty array.
     */
    public static synchronized KGTalleRel[] getQueueWrappers2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 336454853472288L);
            if (proxy0Arg.isSupported) return (KGTalleRel[]) proxy0Arg.result;
        }
        if (isServiceAvailable()) {
            try {
                int MAX_LOCALMUSIC = getQueueIndex2();
                int perSize = getMaxEnqueueSize();
                // Queues no longer than perSize are read in one getPlaylist call below.
                if (MAX_LOCALMUSIC > perSize) {
                    KGTalleRel[] ws = new KGTalleRel[MAX_LOCALMUSIC];
                    int fetchSize = 0;
                    while (true) {
                        int next = fetchSize + perSize;
                        // Stops before the page that would reach the end; that last partial or
                        // exact page is read after the loop. For example, 250 songs with perSize
                        // 100 read 0..99 and 100..199 here, then 200..249 below.
                        if (next >= MAX_LOCALMUSIC) {
                            break;
                        }
                        KGTalleRel[] wrapperList = getPlaybackService().getQueueRange(fetchSize, perSize, false);
                        if (wrapperList.length > 0) {
                            for (int j = 0; j < perSize; j++) {
                                ws[fetchSize + j] = wrapperList[j];
                            }
                            fetchSize = next;
                            continue;
                        }
                        // 拉取过程中队列长度变化则重新拉取
                        if (MAX_LOCALMUSIC != getPlaybackService().getQueueSize()) {
                            return getQueueWrappers2();
                        }
                    }
                    int rest = MAX_LOCALMUSIC - fetchSize;
                    KGTalleRel[] wrapperList2 = getPlaybackService().getQueueRange(fetchSize, rest, false);
                    if (wrapperList2.length > 0) {
                        for (int j2 = 0; j2 < rest; j2++) {
                            ws[fetchSize + j2] = wrapperList2[j2];
                        }
                    }
                    // Drops slots that stayed null, for example when the final page came back
                    // empty.
                    return removeNullWrappers(ws);
                }
                return removeNullWrappers(getPlaylist());
            } catch (Exception e) {
                // The report includes the queue count read at the time of failure.
                reduceMaxEnqueueSize();
                ERM.getInstance().report(11165255, 4, getQueueIndex2() + "-getQueueWrapper:" + e.getLocalizedMessage());
                ExceptionHandler.getInstance().handleException(e);
            }
        }
        // Reached when the service is unavailable or a read failed.
        return EmptySongArrays.EMPTY_MUSIC_WRAPPERS;
    }

    public static boolean hasPlayingSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playingSong = SwordProxy.proxy0Arg(null, 338967409377825L);
            if (playingSong.isSupported) return (Boolean) playingSong.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.hasPlayingSong();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isRepeatOn2() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult repeatOn2 = SwordProxy.proxy0Arg(null, 337635969496099L);
            if (repeatOn2.isSupported) return (Boolean) repeatOn2.result;
        }
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                return mService.isRepeatOn();
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
                return false;
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
                return false;
            }
        } else {
            return false;
        }
    }

    public static void playSongsFromIndex(Context context, KGSong[] songs, int position, int tracknumber, long listId, Initiator type, ValreNixInterface valreNix) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy7Arg(context, songs, position, tracknumber, listId, type,
                valreNix, null, 336996019359270L).isSupported)
            return;
        if (isServiceAvailable()) {
            try {
                IKugouPlaybackService mService = getPlaybackService();
                // The track number is set before playing, and playSongsDirect still runs if
                // setting it failed. Nothing happens when the service is unavailable.
                mService.setPlayTrackNumber(tracknumber);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
            playSongsDirect(context, songs, position, listId, type, valreNix, true);
        }
    }


    /**
     * 设置自动混音开关
     *
     * @param mDraneRaEnable
     */
     public static void setDraneraEnable(boolean mDraneRaEnable) {
         if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mDraneRaEnable, null, 338653876760608L).isSupported) return;
         // Sent as raw data with no object payload; only the boolean carries the setting.
         sendRawData(1635020137, null, mDraneRaEnable, null);
         PlayerLogger.logSimple("PlaybackServiceUtil", "setDraneraEnable: " + mDraneRaEnable);
     }


    public static void setPlayMode(int mode, boolean notify) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(mode, notify, null, 337219357662242L).isSupported)
            return;
        // Mode 3 is refused with a toast while personal FM, scene music, roaming or discovery is
        // playing. Every other mode goes through.
        if (((PersonFmMode.INSTANCE.isPlayingNewPersonFm() || SceneMusicHelper.isPlayingSceneMusic() || RoamHelper.isPlayRoaming() || PersonFmMode.INSTANCE.isPlayingDiscovery()) && mode == 3)) {
            ToastUtil.showToast("当前模式不支持随机播放");
            return;
        }
        if (isServiceAvailable()) {
            try {
                // The mode change is reported before the remote call, so the report is sent even
                // if the call fails.
                PlayerUtils.reportPlayMode("PlaybackServiceUtil.setPlayMode:" + mode);
                getPlaybackService().setPlayMode(mode, notify);
            } catch (MissingCurrentException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (RemoteException e2) {
                ExceptionHandler.getInstance().handleException(e2);
            }
        }
    }

    public static boolean playSongsWithInitiator(Initiator initiator, KGSong[] songs, Bundle bundle, boolean append, ValreNixInterface bufferTask) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult playSongs = SwordProxy.proxy5Arg(initiator, songs, bundle, append, bufferTask, null, 339358251407396L);
            if (playSongs.isSupported) return (Boolean) playSongs.result;
        }
        // Counts the request before any collect-info update or fee launch.
        PlayDayCounter.updatePlayCountDaily();
        enabled = true;
        if (TalleRelFactory.needsListIdAndTimeCheck(initiator)) {
            if (ObjectRef.isOpen()) {
                // With DownloadOptUtil open, the collect-info update runs on a worker thread and
                // may finish after the fee launch below. enabled is cleared for the duration of
                // the update.
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackServiceUtil.enabled = false;
                        PlaylistSongDao.updateSongCollectInfo(songs, CommonEnvManager.getUserId());
                        PlaybackServiceUtil.enabled = true;
                    }
                });
            } else {
                // Otherwise the update runs synchronously on the caller's thread before the fee
                // launch.
                PlaylistSongDao.updateSongCollectInfo(songs, CommonEnvManager.getUserId());
            }
        }

        return ValreNixLauncher.startFeesForSongs(initiator, songs, bundle, append, bufferTask);
    }

    /**
     * SOURCE retention only, so nothing checks the value at runtime and any int reaches
     * getSpeedRatio.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SongPlaySpeed {
        int PLAYSPEED_0_50 = 1;
        int PLAYSPEED_0_75 = 2;
        int PLAYSPEED_1_00 = 3;
        int PLAYSPEED_1_25 = 4;
        int PLAYSPEED_1_50 = 5;
        /**
         * 1.75x has code 7 and 2.00x has code 6; do not assume code order follows speed order.
         */
        int PLAYSPEED_1_75 = 7;
        int PLAYSPEED_2_00 = 6;
        int PLAYSPEED_2_25 = 8;
        int PLAYSPEED_2_50 = 9;
        int PLAYSPEED_2_75 = 10;
        int PLAYSPEED_3_00 = 11;
    }

    public interface Defs {}

    /** State of the play queue for traces: the text of its QueueInfo ("null" without one). */
    public static String getQueueState() {
        return String.valueOf(getQueueInfo());
    }

    /** The channel play history PlayQueueManager keeps (newest first, at most 50); null until set. */
    private static KGTalleRel[] historyWrappers;

    public static KGTalleRel[] getHistoryWrappers() {
        return historyWrappers;
    }

    public static void setHistoryWrappers(KGTalleRel[] wrappers) {
        historyWrappers = wrappers;
    }

    /**
     * The queue plays the running radio: its channel is the one RunningRadioPlayerHelper builds
     * (fm id -1, fm sort 10).
     */
    public static boolean isRunningRadio() {
        Channel channel = getCurrentChannel();
        return channel != null && channel.getFmId() == -1 && channel.getFmSort() == 10;
    }

    /** Id of the song being played: its mix id (0 or less without one). */
    public static long getPlayingId() {
        return getCurrentMixId();
    }

    /** A radio channel is playing now: the player plays and the queue has a current channel. */
    public static boolean isPlayingRadio() {
        return isPlaying() && getCurrentChannel() != null;
    }

    /** The queue plays a channel (a current channel is set), as isChannelPlaying. */
    public static boolean isPlayingChannel() {
        return isChannelPlaying();
    }

    /** Hands the radio channel to the service (no initiator: the channel keeps its own). */
    public static void setRadioChannelInfo(Channel channel) {
        setChannel(channel, null);
    }

    /** Silent mode: the device is muted (the service's isDeviceMuted). */
    public static boolean isSilentMode() {
        return isDeviceMuted();
    }

    /** Config id of the ViPER Creative Core ('vicc') effect: its player param, -1 when unknown. */
    public static int getVccConfigId() {
        return getPlayerParamInt();
    }

    /** Spatial audio on/off: the channel-order swap SpatialAudioManager makes for spatial songs. */
    public static void setSpatialAudioOn(boolean on) {
        SpatialAudioManager.getInstance().swapChannelOrder(on);
    }

    /** The quality can't take a speed/pitch change (the inverse of isSpeedPitchSupported). */
    public static boolean isSpeedLimitedQuality(AudioQuality quality) {
        return !isSpeedPitchSupported(quality);
    }

    /** Turns viper mcs on/off for a quality (setViperMcsEnabled); true when it was applied. */
    public static boolean shouldApplyEffect(boolean enable, int quality) {
        return setViperMcsEnabled(enable, quality);
    }

    /** Applies the viper device config of the connected device (checkViperDevice). */
    public static void applyEffect(String deviceName) {
        checkViperDevice(deviceName);
    }

    /** The viper mcs effect ('vmcs', the one setViperEnabled2 switches) is on in the player. */
    public static boolean isViperOn() {
        return applyParams(1935895926, null, null);
    }

    /** Surround effect type of the player's effect controller (SurroundEffect). */
    private static final int SURROUND_EFFECT_TYPE = 7;

    /** The surround effect is on in the player. */
    public static boolean isSurroundOn() {
        return applyParams(SURROUND_EFFECT_TYPE, null, null);
    }

    /** Switches the player's surround effect on or off. */
    public static void setSurroundOn(boolean on) {
        sendRawData(SURROUND_EFFECT_TYPE, null, on, null);
    }

    /** The group-room (priribex) player, the one beside the main player, is playing. */
    public static boolean isOtherPlayerPlaying() {
        return PriribexServiceStub.getInstance().isPlaying();
    }

    /** The group-room (priribex) player is loading a song. */
    public static boolean isOtherPlayerPending() {
        return PriribexServiceStub.getInstance().isLoading();
    }

    /** Stops the group-room (priribex) player. */
    public static void stopOtherPlayer() {
        PriribexServiceStub.getInstance().stopPlayback();
    }

    /** Loudness calculation on/off: the player's flag next to the RMS config (setCommandFlag). */
    public static void setLoudnessCalcEnabled(boolean enabled) {
        setCommandFlag(enabled);
    }

    /** Playback goes out to an external (DLNA) renderer. */
    public static boolean isExternalPlaying() {
        return com.zaltatro.common.module.dlna.tools.IDLNATools.isConnected();
    }

    /** Playback runs on the app's cross-platform player (isWeiyinPlay). */
    public static boolean isRemotePlaying() {
        return isWeiyinPlay();
    }

    /** Playback runs on a shared IoT device player (isIotPlayer). */
    public static boolean isSharedPlaying() {
        return isIotPlayer();
    }

    /** Playback runs on a cross-platform or IoT device player, for which the player lowers the quality. */
    public static boolean isHiResUnsupportedDevice() {
        return isRemotePlaying() || isSharedPlaying();
    }

    /** Player mode the host last set (the mode PriribexServiceStub.setPlayerMode stores). */
    public static int getPlayerMode() {
        return com.zaltatro.android.priribex.player.PriribexPlayerBase.getStatus();
    }

    // Volume-ducking state of the main player, read by its askPauseVolume/askResumeVolume.
    private static volatile boolean volumeDuckEnabled = true;
    private static volatile boolean deepDuckScene;
    private static volatile boolean fullMuteRequired;
    private static volatile boolean localDuckBypassed;
    private static volatile boolean softDuckScene;
    private static volatile boolean overlayTipPlaying;
    private static volatile boolean resumeVolumeAllowed;

    /** Ducking is on: a focus loss lowers the volume and a gain restores it. */
    public static boolean isVolumeDuckEnabled() {
        return volumeDuckEnabled;
    }

    public static void setVolumeDuckEnabled(boolean enabled) {
        volumeDuckEnabled = enabled;
    }

    /** A voice tip plays over the song (VoiceTipPlayerManager). */
    public static boolean isVoiceOverlayPlaying() {
        return app.lormetec.VoiceTipPlayerManager.getInstance().isVoicePlaying();
    }

    public static boolean isDeepDuckScene() {
        return deepDuckScene;
    }

    public static void setDeepDuckScene(boolean deep, boolean fullMute) {
        deepDuckScene = deep;
        fullMuteRequired = fullMute;
    }

    public static boolean isFullMuteRequired() {
        return fullMuteRequired;
    }

    public static boolean isLocalDuckBypassed() {
        return localDuckBypassed;
    }

    public static void setLocalDuckBypassed(boolean bypassed) {
        localDuckBypassed = bypassed;
    }

    public static boolean isSoftDuckScene() {
        return softDuckScene;
    }

    public static void setSoftDuckScene(boolean soft) {
        softDuckScene = soft;
    }

    public static boolean isOverlayTipPlaying() {
        return overlayTipPlaying;
    }

    public static void setOverlayTipPlaying(boolean playing, boolean resumeAllowed) {
        overlayTipPlaying = playing;
        resumeVolumeAllowed = resumeAllowed;
    }

    public static boolean isResumeVolumeAllowed() {
        return resumeVolumeAllowed;
    }

    /** The queue plays channel music (a current channel is set). */
    public static boolean isPlayChannelMusic() {
        return isChannelPlaying();
    }

    /** Leaves multitrack play: the multitrack switch goes off and, if asked, the song reloads. */
    public static void exitMultiTrack(boolean reload, int reason) {
        PlayerLogger.logSimple("PlaybackServiceUtil", "exitMultiTrack reload=" + reload + ", reason=" + reason);
        app.galtara.GaltaRaManager.getInstance().setGaltaRaOpen(false);
        if (reload) {
            reloadCurrentTrack();
        }
    }

    private static volatile int lastSeekRejectReason;

    /** A seek was refused by the player (reason 2: before the listen-part/climax start). */
    public static void onSeekRejected(int reason) {
        lastSeekRejectReason = reason;
        PlayerLogger.logSimple("PlaybackServiceUtil", "seek rejected, reason " + reason);
    }

    public static int getLastSeekRejectReason() {
        return lastSeekRejectReason;
    }

    private static volatile boolean runnerPrevAllowed;

    /** Previous song is allowed in running mode (off: the running radio shows its tip instead). */
    public static boolean isRunnerPrevAllowed() {
        return runnerPrevAllowed;
    }

    public static void setRunnerPrevAllowed(boolean allowed) {
        runnerPrevAllowed = allowed;
    }

    /**
     * Whether the current song plays in a special play mode (false when nothing is current).
     */
    public static boolean isSpecialPlayMode() {
        KGTalleRel wrapper = getCurrentWrapper();
        return wrapper != null && wrapper.isSpecialPlayMode();
    }

    /**
     * The current song's mix id as text.
     */
    public static String getCurPlayMixIdText() {
        return String.valueOf(getCurrentMixId());
    }

    /** Sets the play lock that NavigationUtils checks before opening the player from a link. */
    public static void setLockPlay(boolean locked) {
        isPlayLocked = locked;
    }

    /** Only a segment of the current song is played: the service reports a hash offset for it. */
    public static boolean isPlayingSegment() {
        return getHashOffset() != null;
    }

    /**
     * Logs the end of an openSongListAfterFees call and hands back the service's result string
     * unchanged ("" when the list went in chunks or as a batch).
     */
    private static String reportTaskFinished(String result) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("musicQueue", "openSongListAfterFees finished result=" + result);
        }
        return result;
    }

    /**
     * The rotating 3D effect is switched off again after its core was set up when the play config
     * lists the "DisableViper3D" flag (the same degrade switch as SoundEffectHelper's
     * "Disable3DPlus").
     */
    public static boolean shouldDisableViper3D() {
        return !PlayConfigUtil.instance.isSafeAllowed("DisableViper3D");
    }

    /**
     * The player shows an album-style cover (one of the album avatar types PlayerCachePool accepts)
     * rather than a singer photo.
     */
    public static boolean isAlbumAvatarMode() {
        return com.zaltatro.android.app.player.data.PlayerCachePool.isValidAvatarType(
                com.zaltatro.android.app.player.data.PlayerCachePool.getEffectiveAvatarType());
    }

    /**
     * Tells the desktop lyric (the service's widget operation and the lyric settings page) the new
     * lock state, with the same broadcast the media session's unlock command sends.
     */
    public static void setDesktopLyricLocked(boolean locked) {
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.minilyric.islock").putExtra("is_lock_extra", locked));
    }
}
