/*
 * Runs a singleton secondary audio player that plays one source at a time through a DualPlayer
 * driven by its own HandlerThread. Callers pick a source with one of the setDataSource entry
 * points, and each of them ends in prepareFileSource, setLocalDataSource or setDataSourceWithRtmp;
 * these clear prepared and record in sourceSet whether a source was accepted. The internal
 * listener drives the rest: onPrepared sets prepared and calls startPlay, while onCompletion and
 * onError clear the path fields, set a final state, notify the external listener and reset.
 * acquirePlayerOwner adds the play-control member, and pause, stop, completion and error remove
 * it. Most methods first check SwordSwitches.switches4 and SwordProxy, and skip their body or
 * return the proxy's result when the proxy reports the call as supported.
 */
package app.tallerel;

import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.dorlavik.ProgramDorlaVikDelegate;
import app.climax.ClimaxSelectSongManager2;
import app.download6.FileHolderType;
import app.download6.StreamUrlInfo;
import app.user.CommonEnvManager;
import app.download.manager.FileManagerFacade;
import app.freemode.RewardAdVoiceUtils;
import app.record.UseTimeManager;

import audio.TeFsTable.TeFsEntry;

import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.kgplayer.DualPlayer;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.manager.IPlayStateListener;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.FileHolderFactory;
import com.zaltatro.framework.service.util.KGFileFilter;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

/**
 * Fills the inherited kgPlayer in initPlayer and registers or unregisters the inherited
 * mControlMember with PlayControlHelper as playback starts and ends.
 */
public class SecondPlayerManager extends BasePlayerManager {

   /**
    * Created lazily by getInstance; release sets it back to null, so the next getInstance builds a
    * new manager with a new thread and player.
    */
   private static volatile SecondPlayerManager instance;
   /**
    * Holders are shared by every call: speech for URL sources, the one below for files, music and
    * Priribex wrappers, and listen for other wrappers.
    */
   private static FileHolder speechHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_SPEECH.getType(), "");
   private static FileHolder gaojianHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN.getType(), "酷群");
   private static FileHolder listenHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), "试听");
   /**
    * Path last given to setDataSourceWithPath, including http and rtmp URLs; stop, completion and
    * error set it to null, and askStop compares it against reward-ad and trial-audio sources.
    */
   private String dataPath;
   /**
    * The single external listener; callbacks are forwarded only while it is non-null, and a
    * RemoteException it throws is reported rather than passed on.
    */
   private IPlayStateListener playStateListener;
   /**
    * Written only through setPlayState; the values this class sets are 4 on prepared, 5 on start,
    * 6 on pause, 7 on error and 8 on stop or completion.
    */
   private int playState;
   /**
    * Its looper runs the DualPlayer; release quits that looper.
    */
   private HandlerThread handlerThread;
   /**
    * Set only by setLocalDataSource, and only for a non-empty path; askStop checks it for the
    * voice cache directory.
    */
   private String localPath;
   /**
    * One PlayStream reused for every stream source; prepareFileSource overwrites its pointer and
    * local flag before each base setDataSource call.
    */
   private PlayStream streamSource;
   private final String logTag = "KGSecondPlayerManager";
   /**
    * True only from onPrepared until the next source is set or stopPlay runs; startPlay uses it to
    * choose between start and prepareAsync.
    */
   private boolean prepared;
   /**
    * Set true when a source was handed to the base player and false when prepareFileSource gives
    * up; consumeSourceSet reads and clears it.
    */
   private boolean sourceSet;
   /**
    * Derived from the path's extension by updateAmrFlag and read through isAmr.
    */
   private boolean amrFlag;
   /**
    * Set by startPlay when playback really starts; isPlayingState needs both this flag and state
    * 5.
    */
   private boolean started;
   /**
    * Registered on the player by initPlayer, so it must exist before initPlayer runs.
    */
   private PlayStateListenerAdapter internalListener;

   /**
    * The method already holds the class lock, so the inner synchronized block re-enters that same
    * lock; the proxy result, when supported, replaces the singleton.
    */
   public static synchronized SecondPlayerManager getInstance() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(null, 348184409332259L);
         if(result.isSupported) {
            return (SecondPlayerManager)result.result;
         }
      }

      if(instance == null) {
         synchronized(SecondPlayerManager.class) {
            if(instance == null) {
               instance = new SecondPlayerManager();
            }
         }
      }

      return instance;
   }

   /**
    * The listener is built first because initPlayer registers it; building it afterwards would
    * register null.
    */
   private SecondPlayerManager() {
      this.prepared = false;
      this.sourceSet = false;
      this.amrFlag = false;
      this.started = false;
      // Each callback returns early when the proxy reports support; otherwise it updates this
      // manager's state and forwards the event to playStateListener.
      this.internalListener = new PlayStateListenerAdapter() {
         // Path and flag fields are cleared before the listener is told, so the listener already
         // sees no current source; if the listener throws RemoteException, reset and the play-time
         // reports after it are skipped and the exception is only reported.
         @Override
         public void onCompletion() throws RemoteException {
            if(SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326314435534887L).isSupported) {
               return;
            }

            if(DebugLog.anyLogEnabled) {
               DebugLog.logInfoAndFile("KGSecondPlayerManager", "onCompletion");
            }

            PlayerLogger.logSimple("KGSecondPlayerManager", "onCompletion");
            SecondPlayerManager.this.dataPath = null;
            SecondPlayerManager.this.localPath = null;
            SecondPlayerManager.this.amrFlag = false;
            SecondPlayerManager.this.started = false;
            PlayControlHelper.removeMember(SecondPlayerManager.this.mControlMember);

            try {
               SecondPlayerManager.this.setPlayState(8);
               if(SecondPlayerManager.this.playStateListener != null) {
                  SecondPlayerManager.this.playStateListener.onCompletion();
               }

               SecondPlayerManager.this.reset();
               // Paired with setVipSwitch86(true) in onPrepared; the lock-screen time is reported
               // only when VIP music is on, as in the record start.
               CommonEnvManager.setVipSwitch86(false);
               UseTimeManager.getInstance().reportBackgroundPlayTime();
               if(CommonEnvManager.isVipMusicOn()) {
                  UseTimeManager.getInstance().reportLockScreenPlayTime();
               }
            } catch (RemoteException e) {
               DebugLog.reportException(e);
            }
         }

         // Unlike onCompletion, the listener is reached through notifyListenerError, which catches
         // RemoteException itself, so reset and the background-time report always run; lock-screen
         // time is not reported on this path.
         @Override
         public void onError(int what, int extra) throws RemoteException {
            if(SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(what, extra, this, 326310140567590L).isSupported) {
               super.onError(what, extra);
               PlayerLogger.logSimple("KGSecondPlayerManager", "onError: what = " + what + ", extra = " + extra);
               PlayControlHelper.removeMember(SecondPlayerManager.this.mControlMember);
               if(DebugLog.anyLogEnabled) {
                  DebugLog.logErrorPair("KGSecondPlayerManager", "onError: what = " + what + ", extra = " + extra);
               }

               SecondPlayerManager.this.dataPath = null;
               SecondPlayerManager.this.localPath = null;
               SecondPlayerManager.this.amrFlag = false;
               SecondPlayerManager.this.started = false;
               SecondPlayerManager.this.setPlayState(7);
               SecondPlayerManager.this.notifyListenerError(what, extra);
               SecondPlayerManager.this.reset();
               CommonEnvManager.setVipSwitch86(false);
               UseTimeManager.getInstance().reportBackgroundPlayTime();
            }
         }

         // Calls the base handler first, then forwards; play state is not changed here because
         // startPlay already set it.
         @Override
         public void onPlay() throws RemoteException {
            if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 326318730502688L).isSupported) {
               super.onPlay();

               try {
                  if(SecondPlayerManager.this.playStateListener != null) {
                     SecondPlayerManager.this.playStateListener.onPlay();
                  }
               } catch (RemoteException e) {
                  DebugLog.reportException(e);
               }

            }
         }

         // A plain forward; the paused state is set by pauseSecondPlayer, not by this callback.
         @Override
         public void onPause() throws RemoteException {
            if(SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326335910371876L).isSupported) {
               return;
            }

            try {
               if(SecondPlayerManager.this.playStateListener != null) {
                  SecondPlayerManager.this.playStateListener.onPause();
               }
            } catch (RemoteException e) {
               DebugLog.reportException(e);
            }
         }

         // Buffering start and end are forwarded unchanged, with no state change.
         @Override
         public void onBufferingStart() throws RemoteException {
            if(SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326327320437282L).isSupported) {
               return;
            }

            try {
               if(SecondPlayerManager.this.playStateListener != null) {
                  SecondPlayerManager.this.playStateListener.onBufferingStart();
               }
            } catch (RemoteException e) {
               DebugLog.reportException(e);
            }
         }

         @Override
         public void onBufferingEnd() throws RemoteException {
            if(SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326331615404579L).isSupported) {
               return;
            }

            try {
               if(SecondPlayerManager.this.playStateListener != null) {
                  SecondPlayerManager.this.playStateListener.onBufferingEnd();
               }
            } catch (RemoteException e) {
               DebugLog.reportException(e);
            }
         }

         // Forwards what, extra and message unchanged to the external listener.
         @Override
         public void onExtraEvent(int what, int extra, String message) throws RemoteException {
            if(SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(what, extra, message, this, 326323025469985L).isSupported) {
               return;
            }

            try {
               if(SecondPlayerManager.this.playStateListener != null) {
                  SecondPlayerManager.this.playStateListener.onExtraEvent(what, extra, message);
               }
            } catch (RemoteException e) {
               DebugLog.reportException(e);
            }
         }

         // prepared must be true before startPlay runs, because startPlay would otherwise call
         // prepareAsync again instead of starting; starting playback here is why one startPlay
         // call from a caller is enough.
         @Override
         public void onPrepared() throws RemoteException {
            if(SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 326305845600293L).isSupported) {
               return;
            }

            super.onPrepared();
            if(DebugLog.anyLogEnabled) {
               DebugLog.logInfoAndFile("KGSecondPlayerManager", "onPrepared");
            }

            PlayerLogger.logSimple("KGSecondPlayerManager", "onPrepared");

            try {
               SecondPlayerManager.this.prepared = true;
               SecondPlayerManager.this.setPlayState(4);
               if(SecondPlayerManager.this.playStateListener != null) {
                  SecondPlayerManager.this.playStateListener.onPrepared();
               }

               SecondPlayerManager.this.startPlay();
               CommonEnvManager.setVipSwitch86(true);
               if(DebugLog.getReportLogEnabled()) {
                  DebugLog.logDebug("UseTimeManager start2");
               }

               UseTimeManager.getInstance().startBackgroundRecord();
               if(CommonEnvManager.isVipMusicOn()) {
                  UseTimeManager.getInstance().startLockScreenRecord();
               }
            } catch (RemoteException e) {
               DebugLog.reportException(e);
            }
         }
      };
      // Points the speech holder's task at the speech cache directory before any URL source, which
      // uses speechHolder, can be set.
      FileManagerFacade.setTaskField(speechHolder.getStatus(), GlobalEnv.SPEECH_CACHE_DIR);
      this.initPlayer(false);
      // Created after initPlayer; it is not used until prepareFileSource takes the stream branch.
      this.streamSource = new PlayStream();
   }

   /**
    * Package-private static helpers that read or write the private fields of a given manager for
    * other classes in the package; none of them goes through SwordProxy.
    */
   static void dispatchError(SecondPlayerManager manager, int what, int extra) {
      manager.notifyListenerError(what, extra);
   }

   static IPlayStateListener getListener(SecondPlayerManager manager) {
      return manager.playStateListener;
   }

   static void setAmrFlag(SecondPlayerManager manager, boolean amrFlag) {
      manager.amrFlag = amrFlag;
   }

   static void setDataPath(SecondPlayerManager manager, String dataPath) {
      manager.dataPath = dataPath;
   }

   static void setLocalPath(SecondPlayerManager manager, String localPath) {
      manager.localPath = localPath;
   }

   static void setPrepared(SecondPlayerManager manager, boolean prepared) {
      manager.prepared = prepared;
   }

   static void setStarted(SecondPlayerManager manager, boolean started) {
      manager.started = started;
   }

   /**
    * Status 0 means the listen part may play and returns true; any other status reports an error
    * code through the inherited onError, passes that code's tip to AppState.clearCacheItem and
    * returns false. Example: status 2 matches none of 1, 3, 4 or 5, so it falls to the last branch
    * and reports ErrorCode_1030.
    */
   private boolean checkCanPlayClimax(KGTalleRel wrapper) {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 348223064038436L);
         if(result.isSupported) {
            return (Boolean)result.result;
         }
      }

      LorreRelPartUtils.CheckResult2 checkResult = LorreRelPartUtils.checkListenPart(wrapper, false);
      if(DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair("KGSecondPlayerManager", "checkCanPlayClimax result.status:" + checkResult.status + wrapper.getSongDisplayName());
      }

      int status = checkResult.status;
      if(status != 0) {
         if(status == 1) {
            TeFsEntry errorCode = TeFsEntry.ErrorCode_1029;
            this.onError(errorCode.getCode(), 0);
            AppState.clearCacheItem(errorCode.getErrorTip());
         } else if(status == 4) {
            TeFsEntry errorCode = TeFsEntry.ErrorCode_1033;
            this.onError(errorCode.getCode(), 0);
            AppState.clearCacheItem(errorCode.getErrorTip());
         } else if(status == 3) {
            TeFsEntry errorCode = TeFsEntry.ErrorCode_1032;
            this.onError(errorCode.getCode(), 0);
            AppState.clearCacheItem(errorCode.getErrorTip());
         } else if(status == 5) {
            TeFsEntry errorCode = TeFsEntry.ErrorCode_1034;
            this.onError(errorCode.getCode(), 0);
            AppState.clearCacheItem(errorCode.getErrorTip());
         } else {
            TeFsEntry errorCode = TeFsEntry.ErrorCode_1030;
            this.onError(errorCode.getCode(), 0);
            AppState.clearCacheItem(errorCode.getErrorTip());
         }

         return false;
      }

      return true;
   }

   /**
    * Does nothing without a listener; a RemoteException from the listener is logged and not
    * rethrown, so callers can go on with cleanup.
    */
   private void notifyListenerError(int what, int extra) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(what, extra, this, 348334733189670L).isSupported) {
         if(this.playStateListener != null) {
            try {
               this.playStateListener.onError(what, extra);
               return;
            } catch (RemoteException e) {
               DebugLog.logThrowable(e);
            }
         }

      }
   }

   /**
    * The core of every stream or file source. It picks an AudioTypeInfo from the quality type,
    * asks LocalStreamFactory for a stream, retries once after a second when the stream is not
    * available, then chooses a local file path or the shared PlayStream. A RemoteException from
    * the base player is only reported, and in that case sourceSet is not set true.
    */
   private void prepareFileSource(KGFile file, FileHolder holder, long startMs, long endMs) {
      if(SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(file, holder, startMs, endMs, this, 348218769071139L).isSupported) {
         return;
      }

      try {
         AudioTypeInfo typeInfo;
         if(file.getQualityType() == AudioQuality.QUALITY_HIRES_PART.getType()) {
            typeInfo = new AudioTypeInfo();
            typeInfo.setPlayFormat(1);
         } else {
            typeInfo = null;
         }

         // This check can replace the info built for hi-res above; qualities other than these two
         // leave typeInfo null, and the base setDataSource is then called without it.
         if(file.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE_PART.getType()) {
            typeInfo = new AudioTypeInfo();
            boolean viperEnable = typeInfo.setViperNaturalSoundEnable(true);
            if(DebugLog.anyLogEnabled) {
               DebugLog.logInfoWithStack("KGSecondPlayerManager", "viperEnable " + viperEnable);
            }
         }

         StreamUrlInfo streamInfo = LocalStreamFactory.makeFileStream(file, holder);
         long streamPtr = streamInfo.getFileSize();
         String sourcePath = streamInfo.getUrl();
         // The wait blocks the calling thread for one second, and an interrupt is reported and
         // then ignored, so the retry always happens.
         if(!streamInfo.isAvailable()) {
            // Not ready yet: wait once and query the source again
            try {
               Thread.sleep(1000L);
            } catch (InterruptedException e) {
               DebugLog.reportException(e);
            }

            streamInfo = LocalStreamFactory.makeFileStream(file, holder);
            streamPtr = streamInfo.getFileSize();
            sourcePath = streamInfo.getUrl();
            if(DebugLog.anyLogEnabled) {
               DebugLog.logDebugPair("KGSecondPlayerManager", "dataSourcePath1: " + sourcePath);
            }

            // Only checked after the retry: the source fails only when the size value is 0 and the
            // URL is null. If either is present, or the first query was available, the code goes
            // on.
            if(streamPtr == 0L && sourcePath == null) {
               if(DebugLog.anyLogEnabled) {
                  DebugLog.logInfoAndFile("KGSecondPlayerManager", "dataSourceStreamPtr == 0, dataSource = null");
               }

               PlayErrorInfo errorInfo = new PlayErrorInfo();
               errorInfo.setErrorSource(AppState.getContext().getString(R.string.info_play_failure_net_music_get_failed_and_retry));
               errorInfo.setErrorCode(PlayErrorInfo.errorCodeLevel2);
               AppState.removeCacheItem(errorInfo.getErrorSource());
               // sourceSet false tells a later consumeSourceSet that this attempt set nothing; the
               // listener is not notified here.
               this.sourceSet = false;
               return;
            }
         }

         if(DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGSecondPlayerManager", "dataSourcePath2: " + sourcePath);
         }

         // Example: size value 0 with an existing file "/x/a.mp3" plays that file directly; a
         // non-zero value, or a path that is empty or missing, takes the stream branch even when
         // that value is 0.
         if(streamPtr == 0L && !TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
            if(DebugLog.anyLogEnabled) {
               DebugLog.logErrorPair("KGSecondPlayerManager", "playStreamOrPath local dataSourceStreamPtr = " + streamPtr + ", dataSourcePath = " + sourcePath);
            }

            this.setLocalDataSource(sourcePath, startMs, endMs, typeInfo);
         } else {
            if(DebugLog.anyLogEnabled) {
               DebugLog.logDebugPair("KGSecondPlayerManager", "playStreamOrPath network dataSourceStreamPtr = " + streamPtr + ", dataSourcePath = " + sourcePath);
            }

            // The target path is preferred over the file path when deciding whether the source is
            // AMR.
            this.updateAmrFlag(file.getTargetPath() != null ? file.getTargetPath() : file.getFilePath());
            this.prepared = false;
            this.streamSource.setStreamPtr(streamPtr);
            this.streamSource.setLocalStream(streamInfo.isCached());
            if(typeInfo != null) {
               super.setDataSource(this.streamSource, startMs, endMs, typeInfo);
            } else {
               super.setDataSource(this.streamSource, startMs, endMs);
            }

            this.sourceSet = true;
         }
      } catch (RemoteException e) {
         DebugLog.reportException(e);
      }
   }

   /**
    * Affects only a DualPlayer, where it toggles setCanUseSeekByte; wrapper sources with a hash
    * offset call it with false.
    */
   private void setEffectEnabled(boolean enabled) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(enabled, this, 348235948940327L).isSupported) {
         if((this.kgPlayer) instanceof DualPlayer) {
            ((DualPlayer)this.kgPlayer).setCanUseSeekByte(enabled);
         }
      }
   }

   /**
    * updateAmrFlag runs and prepared is cleared even for an empty path, which only logs. localPath
    * is stored before the base call, so it stays set if that call throws; any exception is logged,
    * and sourceSet then keeps its old value.
    */
   private synchronized void setLocalDataSource(String path, @IntRange(from = -2147483648L) long startMs, @IntRange(from = -2147483648L) long endMs, AudioTypeInfo typeInfo) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy4Arg(path, startMs, endMs, typeInfo, this, 348266013711910L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "localPath = " + path + ", startMs:" + startMs);
         this.updateAmrFlag(path);
         this.prepared = false;
         if(!TextUtils.isEmpty(path)) {
            try {
               this.localPath = path;
               if(typeInfo != null) {
                  super.setDataSource(path, startMs, endMs, typeInfo);
               } else {
                  super.setDataSource(path, startMs, endMs);
               }

               this.sourceSet = true;
            } catch (Exception e) {
               if(DebugLog.anyLogEnabled) {
                  DebugLog.logInfoAndFile("KGSecondPlayerManager", "localpath Exception = " + e.getMessage());
               }
            }
         } else if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGSecondPlayerManager", "本地数据源有问题，localpath = null");
         }
      }

   }

   /**
    * Matching is case-sensitive: "a.amr" and "a.amr.kgtmp" give true, while "a.AMR" or null give
    * false.
    */
   private void updateAmrFlag(String path) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(path, this, 348270308679207L).isSupported) {
         if(path != null && (path.endsWith(".amr") || path.endsWith(".amr.kgtmp"))) {
            this.amrFlag = true;
         } else {
            this.amrFlag = false;
         }
      }
   }

   /**
    * Returns true whenever its body runs; the member it adds is removed again by pause, stop,
    * completion and error.
    */
   @Override
   public boolean acquirePlayerOwner() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348214474103842L);
         if(result.isSupported) {
            return (Boolean)result.result;
         }
      }

      PlayControlHelper.addMember(this.mControlMember);
      return true;
   }

   /**
    * With the Priribex feature on, the volume is lowered to 0.15 instead of pausing. When Priribex is
    * running without the feature, the request is ignored.
    */
   @Override
   public void askPauseVolume() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348326143255076L).isSupported) {
         if(PlaybackServiceUtil.isPriribexFeatureEnabled()) {
            this.setVolume(0.15F);
         } else if(!PlaybackServiceUtil.isPriribexRunning()) {
            super.askPauseVolume();
         }

      }
   }

   /**
    * Resumes only when PlaybackServiceUtil.isServiceFlagOn() is true; otherwise nothing happens,
    * and a volume lowered by askPauseVolume stays lowered.
    */
   @Override
   public void askResumeVolume() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348330438222373L).isSupported) {
         if(PlaybackServiceUtil.isServiceFlagOn()) {
            super.askResumeVolume();
         }

      }
   }

   /**
    * With a non-zero play-control state, a running Priribex gets its pair set with state 7, and
    * playback stops only if the reward-ad check allows dataPath. With state 0, playback stops only
    * for a voice-cache file, a free-mode voice or the trial-audio URL.
    */
   @Override
   public void askStop() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348192999266853L).isSupported) {
         if(PlayControlHelper.getState() != 0) {
            if(PlaybackServiceUtil.isPriribexRunning()) {
               PlaybackServiceUtil.setPriribexPair(PlaybackServiceUtil.getPriribexValue(), 7);
            }

            if(this.isPlaying() && RewardAdVoiceUtils.getInstance().askStopCheck(this.dataPath)) {
               this.stopPlay();
            }
         } else if(this.isPlaying()) {
            // && binds tighter than ||, so the voice-cache test needs a non-null localPath, and
            // each of the other two tests stands on its own.
            if(this.localPath != null && this.localPath.contains(GlobalEnv.VOICE_CACHE_DIR)
                  || RewardAdVoiceUtils.getInstance().checkStopFreeModeVoice(this.dataPath)
                  || ProgramDorlaVikDelegate.getTrialAudioUrl().equals(this.dataPath)) {
               this.stopPlay();
            }
         }
      }
   }

   @Override
   public int getBufferedDuration() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348291783516196L);
         if(result.isSupported) {
            return (Integer)result.result;
         }
      }

      return super.getBufferedDuration();
   }

   /**
    * Null after stop, completion or error, and for sources not set through setDataSourceWithPath.
    */
   public String getDataPath() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348274603647008L);
         if(result.isSupported) {
            return (String)result.result;
         }
      }

      return this.dataPath;
   }

   /**
    * Duration and position come straight from the base player's getDuration and
    * getCurrentPosition.
    */
   public int getPlayDuration() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348287488548899L);
         if(result.isSupported) {
            return (Integer)result.result;
         }
      }

      return super.getDuration();
   }

   public int getPlayPosition() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348283193581602L);
         if(result.isSupported) {
            return (Integer)result.result;
         }
      }

      return super.getCurrentPosition();
   }

   /**
    * Returns the last value given to setPlayState; the player itself is not queried.
    */
   @Override
   public int getPlayStatus() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348296078483493L);
         if(result.isSupported) {
            return (Integer)result.result;
         }
      }

      return this.playState;
   }

   /**
    * needInitEffect is only logged, and the base is always initialized with false. If the library
    * fails to load or DualPlayer.create returns null, kgPlayer stays unset and internalListener is
    * not registered; each successful run starts a new HandlerThread.
    */
   @Override
   public void initPlayer(boolean needInitEffect) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(needInitEffect, this, 348188704299556L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "initPlayer() isNeedInitEffect = " + needInitEffect);
         if(LibraryManager.loadLibrary()) {
            this.handlerThread = new HandlerThread("KGSecondPlayerManager");
            this.handlerThread.start();
            this.kgPlayer = DualPlayer.create(AppState.getContext(), this.handlerThread.getLooper());
            if(this.kgPlayer != null) {
               super.initPlayer(false);
               this.addPlayStateListener(this.internalListener);
               ((DualPlayer)this.kgPlayer).setFadeIn(false);
               this.kgPlayer.setVolume(1.0F);
            }
         }

      }
   }

   public boolean isAmr() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348278898614305L);
         if(result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.amrFlag;
   }

   /**
    * Example: after pauseSecondPlayer the state is 6 while started is still true, so this returns
    * false.
    */
   public boolean isPlayingState() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348317553320482L);
         if(result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.playState == 5 && this.started;
   }

   @Override
   public boolean isPrepared() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348304668418087L);
         if(result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.prepared;
   }

   // Returns whether a data source was set since the last call, and clears the flag
   public boolean consumeSourceSet() {
      if(SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 348300373450790L);
         if(result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // A second call right after this returns false unless another source was accepted in
      // between.
      boolean sourceSet = this.sourceSet;
      this.sourceSet = false;
      return sourceSet;
   }

   /**
    * prepared and started are left as they are, so a later startPlay resumes with the base start
    * instead of preparing again.
    */
   public void pauseSecondPlayer() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348201589201447L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "pausePlay");
         super.pause(147);
         this.setPlayState(6);
         PlayControlHelper.removeMember(this.mControlMember);
      }
   }

   /**
    * Quits the player thread's looper before releasing the base player, then drops the singleton
    * so getInstance builds a fresh one.
    */
   @Override
   public void release() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348197294234150L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "release");
         if(this.handlerThread != null && this.handlerThread.getLooper() != null) {
            this.handlerThread.getLooper().quit();
         }

         super.release();
         instance = null;
      }
   }

   @Override
   public void seekTo(int position) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(position, this, 348240243908128L).isSupported) {
         super.seekTo(position);
      }
   }

   /**
    * Accepts a non-null file that has a path, or whose quality is hi-res, super or Viper
    * master-tape part, or that carries the fallback video sound mark. It always uses gaojianHolder
    * with no range (0, 0) and does not set dataPath; a rejected or null file is only logged.
    */
   public void setDataSourceWithFile(KGFile file) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(file, this, 348227359005733L).isSupported) {
         if(file != null) {
            PlayerLogger.logSimple("KGSecondPlayerManager", "setDataSource kgFile.getFilepath() = " + file.getFilePath());
         }

         if(file != null && (!TextUtils.isEmpty(file.getFilePath()) || file.getQualityType() == AudioQuality.QUALITY_HIRES_PART.getType() || file.getQualityType() == AudioQuality.QUALITY_SUPER_PART.getType() || file.getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE_PART.getType()) || file != null && file.hasFallbackVideoBgSoundMark()) {
            this.prepareFileSource(file, gaojianHolder, 0L, 0L);
         } else if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGSecondPlayerManager", "数据源有问题，kgFile.getFilepath() = " + (file != null ? file.getFilePath() : null));
         }

      }
   }

   /**
    * forceMakeKGFile runs before the hash is read, and only a non-empty hash leads to a source.
    * The resulting file is marked as from recommend, and any exception is reported, not thrown.
    */
   public void setDataSourceWithMusic(KGMusic music) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(music, this, 348248833842722L).isSupported) {
         KGTalleRel wrapper = TalleRelFactory.wrapMusic(music, Initiator.fromId(1024L).withArg("KGSecondlyPlayerManager"));
         wrapper.forceMakeKGFile(false);
         PlayerLogger.logSimple("KGSecondPlayerManager", "setDataSource hash = " + wrapper.getHashValue2());
         if(!TextUtils.isEmpty(wrapper.getHashValue2())) {
            try {
               wrapper.getKgFile().setFromRecommend(true);
               this.prepareFileSource(wrapper.getKgFile(), gaojianHolder, 0L, 0L);
            } catch (Exception e) {
               DebugLog.reportException(e);
            }
         } else if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGSecondPlayerManager", "数据源有问题，hash = " + wrapper.getHashValue2());
         }
      }
   }

   public void setDataSourceWithPath(String path) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(path, this, 348253128810019L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "setKGSecondPlayerDataSourceWithPath path = " + path);
         if(!TextUtils.isEmpty(path)) {
            this.dataPath = path;

            try {
               if(path.startsWith("http://") || path.startsWith("https://")) {
                  this.setDataSourceWithUrl(path);
               } else if(path.startsWith("rtmp://")) {
                  this.setDataSourceWithRtmp(path, 0, 0);
               } else {
                  this.setLocalDataSource(path, 0L, 0L, null);
               }
            } catch (Exception e) {
               DebugLog.reportException(e);
            }
         } else if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGSecondPlayerManager", "数据源有问题，url = null");
         }
      }

   }

   /**
    * Marks the info with audio type 6 and the given cache sizes; sourceSet is set only after the
    * base setDataSource returns, so a RemoteException leaves it unchanged. localPath and amrFlag
    * are not touched here.
    */
   public synchronized void setDataSourceWithRtmp(String rtmpUrl, int firstCacheSize, int totalCacheSize) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(rtmpUrl, firstCacheSize, totalCacheSize, this, 348261718744613L).isSupported) {
         if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGSecondPlayerManager", "setDataSourceWithRTMP rtmpUrl = " + rtmpUrl);
         }

         this.prepared = false;
         AudioTypeInfo typeInfo = new AudioTypeInfo();
         typeInfo.firstCacheSize = firstCacheSize;
         typeInfo.totalCacheSize = totalCacheSize;
         typeInfo.audioType = 6;
         this.setDataSource(rtmpUrl, typeInfo);
         this.sourceSet = true;
      }
   }

   /**
    * Builds a throw-away KGFile for the URL: class id 11, standard quality, extension "amr", and a
    * user key of the URL, "_" and the quality type. It is played through speechHolder with no
    * range.
    */
   private synchronized void setDataSourceWithUrl(String url) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(url, this, 348257423777316L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "setDataSourceWithUrl url = " + url);
         KGFile file = new KGFile();
         file.setClassId(11);
         AudioQuality quality = AudioQuality.QUALITY_STANDARD;
         file.setQualityType(quality.getType());
         file.setUserDownloadUrl(url);
         file.setFileUserKey(url + "_" + quality.getType());
         file.setMusicName("");
         file.setExtname("amr");
         this.prepareFileSource(file, speechHolder, 0L, 0L);
      }
   }

   /**
    * With a hash offset, the range is the offset's start and end, and a current position inside it
    * (inclusive) moves the start there; example: offset 30000 to 60000 with position 45000 gives
    * 45000 to 60000, while position 70000 keeps 30000. Without an offset, a positive position
    * starts there with end 0; otherwise both are 0. An empty hash sets nothing and reports no
    * error.
    */
   public void setDataSourceWithWrapper(KGTalleRel wrapper, boolean fromPriribex) throws RemoteException {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(wrapper, fromPriribex, this, 348244538875425L).isSupported) {
         wrapper.forceMakeKGFile(false);
         PlayerLogger.logSimple("KGSecondPlayerManager", "setKGSecondPlayerDataSourceWithKGTalleRel hash = " + wrapper.getHashValue2());
         HashOffset offset = wrapper.getHashOffset();
         long endMs;
         long startMs;
         if(offset != null) {
            startMs = offset.getStartMs();
            endMs = offset.getEndMs();
            if(wrapper.getCurPosition() >= startMs && wrapper.getCurPosition() <= endMs) {
               startMs = wrapper.getCurPosition();
            }

            this.setEffectEnabled(false);
         } else if(wrapper.getCurPosition() > 0) {
            endMs = 0L;
            startMs = wrapper.getCurPosition();
         } else {
            startMs = 0L;
            endMs = 0L;
         }

         if(!TextUtils.isEmpty(wrapper.getHashValue2())) {
            FileHolder holder;
            if(fromPriribex) {
               holder = gaojianHolder;
            } else {
               holder = listenHolder;
            }

            this.prepareFileSource(wrapper.getKgFile(), holder, startMs, endMs);
         }
      }
   }

   /**
    * Only stores and logs the value; listeners are not notified from here.
    */
   public void setPlayState(int state) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(state, this, 348313258353185L).isSupported) {
         this.playState = state;
         if(DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGSecondPlayerManager", "setCurrentState = " + this.playState);
         }

      }
   }

   /**
    * Replaces any earlier listener; passing null stops forwarding of callbacks.
    */
   public void setPlayStateListener(IPlayStateListener listener) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(listener, this, 348321848287779L).isSupported) {
         this.playStateListener = listener;
      }
   }

   @Override
   public void setVolume(float volume) {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(volume, this, 348308963385888L).isSupported) {
         super.setVolume(volume);
      }
   }

   /**
    * When not yet prepared this only requests async preparation; onPrepared then calls this method
    * again with prepared true, and that call starts playback.
    */
   public void startPlay() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348210179136545L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "startPlay");
         if(this.prepared) {
            this.started = true;
            this.setPlayState(5);
            super.start();
         } else {
            super.prepareAsync();
         }

      }
   }

   /**
    * prepared is cleared after the base stop, so the next startPlay prepares again; sourceSet is
    * not cleared here.
    */
   public void stopPlay() {
      if(SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 348205884169248L).isSupported) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "stopPlay");
         this.dataPath = null;
         this.localPath = null;
         this.amrFlag = false;
         this.started = false;
         this.setPlayState(8);
         super.stop();
         this.prepared = false;
         PlayControlHelper.removeMember(this.mControlMember);
      }
   }

   /**
    * checkCanPlayClimax reports its own errors, and a missing climax info reports errorCodeLevel4.
    * On success the wrapper's KGFile is replaced by a listen-part file, which needs a non-empty
    * file alias. It plays through the shared FileHolderFactory.listenHolder, whose initiator is
    * overwritten with the wrapper's, using the climax sample start and end time, or 0 and 0 when
    * there is no climax info.
    */
   public void setClimaxDataSource(KGTalleRel wrapper) {
      if(SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 348231653973030L).isSupported) {
         return;
      }

      if(DebugLog.anyLogEnabled && wrapper != null && wrapper.getKgFile() != null) {
         PlayerLogger.logSimple("KGSecondPlayerManager", "setDataSource filepath() = " + wrapper.getKgFile().getFilePath() + ", fileHash:" + wrapper.getKgFile().getNormalizedHash());
      }

      if(!this.checkCanPlayClimax(wrapper)) {
         if(DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGSecondPlayerManager", "checkCanPlayClimax false: " + wrapper.getSongDisplayName());
         }
         return;
      }

      AudioClimaxExtraInfo climaxInfo = ClimaxSelectSongManager2.getInstance().getClimaxExtraInfo(wrapper);
      if(climaxInfo == null) {
         this.notifyListenerError(PlayErrorInfo.errorCodeLevel4, 0);
         return;
      }

      wrapper.setKgFile(KGFileFilter.buildListenPartFile(wrapper.getHashValue2(), wrapper.getMusic(), climaxInfo));
      if(wrapper.getKgFile() != null && !TextUtils.isEmpty(wrapper.getFileAlias())) {
         FileHolder holder = FileHolderFactory.listenHolder;
         holder.setInitiator(wrapper.getInitiator());
         long endMs;
         long startMs;
         if(wrapper.getClimaxInfo() != null) {
            startMs = wrapper.getClimaxInfo().getSampleStart();
            endMs = wrapper.getClimaxInfo().getEndTime();
            if(DebugLog.anyLogEnabled) {
               DebugLog.logDebugPair("KGSecondPlayerManager", "setDataSourceForLongPressClimax startMs:" + startMs + ",endMs:" + endMs);
            }
         } else {
            startMs = 0L;
            endMs = 0L;
         }

         this.prepareFileSource(wrapper.getKgFile(), holder, startMs, endMs);
      } else if(DebugLog.anyLogEnabled) {
         DebugLog.logErrorPair("KGSecondPlayerManager", "数据源有问题，setDataSourceWithKGFile kgFile:" + wrapper);
         this.notifyListenerError(PlayErrorInfo.errorCodeLevel12, 0);
      }
   }
}
