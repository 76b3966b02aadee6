package com.zaltatro.framework.thirdplayer;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.IntRange;
import app.context2.AppState;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.PlayController;
import com.zaltatro.common.player.manager.MediaFadeInAndOut;
import com.zaltatro.common.player.manager.PlayMode;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlayErrorInfo;
import com.zaltatro.framework.service.ipc.iservice.caltabex.CaltaBexClient;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download.manager.FileManagerFacade;
import effect.SoundEffectManager;
import app.effect4.KGCoreEffectController;
import app.lorrerel.LorreRelPartDao;
import player.PlayerFlags;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import quaronex.ThirdQuaroNexTracker;
import app.climax2.PreCacheConfig;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

/**
 * Queue-based player manager for KGTalleRel items that also listens for queue changes. It
 * keeps named remote callbacks, notifies them of playback events, and manages pre-caching of
 * nearby songs.
 */
public class KGThirdPlayerManager extends QueuePlayerManager<KGTalleRel> implements PlayQueue.OnQueueChangeListener {
  private static volatile KGThirdPlayerManager instance = null;
  private PlayStream cacheProgress = new PlayStream();
  private ConcurrentHashMap<String, IThirdPlayerCallback> callbacks = new ConcurrentHashMap<>();
  /**
   * A public empty array used as a monitor. openSongList holds it while it replaces the queue, so
   * other code can lock on it to see the queue and the current song change together.
   */
  public byte[] lock = new byte[0];

  private String mSourceType = "2";


  private SoundEffectManager audioSettings;
  private InstructionHandler backgroundWorker;
  private String currentPath;
  private int bizInfoType;
  private long currentMixId;
  private long lastCloudMixId;
  private long feeCheckedMixId;
  private long[] mPositionBuffer = new long[2];
  /**
   * openSongList resets cacheIndex to -1, cachedCount to 1 and currentIndex to -1. A cacheIndex of
   * -1 means no pre-cache position has been handed out yet.
   */
  private int cacheIndex = -1;
  private int cachedCount = 1;
  private int currentIndex = -2;
  private Map<String, PlayStream> playStreamMap = new ConcurrentHashMap<>();

  private void playWithReport(KGTalleRel song, long position, long duration, long bufPosition, int seekPoints) {
    // Every method starts with this hook. When the switch table is set and the proxy reports the
    // call as supported, the proxied result replaces the whole body below.
    if (SwordSwitches.switches4 != null && SwordProxy.proxy5Arg(song, Long.valueOf(position), Long.valueOf(duration), Long.valueOf(bufPosition), Integer.valueOf(seekPoints), this, 314211217514533L).isSupported) {
      return;
    }
    if (song == null || !EasyTraceReporter.isEnabled()) {
      return;
    }

    String code = getStreamKey(song, seekPoints);
    // Buffer-end is reported only for the main stream (seekPoints 0). The extra code is attached
    // only while PlayerFlags.effectApplied is 1.
    if (seekPoints == 0) {
      if (PlayerFlags.effectApplied == 1) {
        ThirdQuaroNexTracker.getInstance().reportBufferEnd(preparedMedia, true, ApmDataEnum.THIRD_PLAYER_PLAY, true, "400001",
                mSourceType);
      } else {
        ThirdQuaroNexTracker.getInstance().reportBufferEnd(preparedMedia, true, ApmDataEnum.THIRD_PLAYER_PLAY, true, "", mSourceType);
      }
    }

    reportPlayback(song, code, position, duration, bufPosition, -1, seekPoints);
  }


  private void updateCacheProgress(KGFile file) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(file, this, 314185447710247L).isSupported) {
      return;
    }
    // Only runs when cacheProgress tracks a positive file id and that id matches the given file.
    if (file != null && cacheProgress != null && cacheProgress.getFileId() > 0L && cacheProgress.getFileId() == file.getFileId()) {
      KGFileDownloadInfo info = FileManagerFacade.getFileDownloadInfo(file.getFileId());
      long cachedSize = (info != null) ? info.getDownloadSize() : 0L;
      if (cachedSize > 0L) {
        // Percent is computed in long before the cast, e.g. 3,000,000 of 12,000,000 bytes gives
        // 25. A zero file size yields 0 instead of dividing by zero. A cached size of 0 leaves the
        // previous percent untouched.
        cacheProgress.setBufferPercent((file.getFileSize() == 0L) ? 0 :
                (int) (cachedSize * 100L / file.getFileSize()));
      }
    }
  }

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
      // The error code packs both values, e.g. whatError 6 and extra -1 give 5999.
      reportPlayback(music, code, position, position, getDuration(), whatError * 1000 + extra, 0);
    }
  }

  /**
   * 通知callback上报callback
   */


  private void notifyCallbacks(int callbackMsg) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callbackMsg, this, 314121023200288L).isSupported) {
      return;
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("KGThirdPlayerManager", preparedMedia.getTrackName() + "---notifyCallback: " + callbackMsg);
    }

    // Prunes callbacks before notifying. It drops null entries, callbacks that report they are not
    // playing, and callbacks whose process died (DeadObjectException). Any other exception stops
    // the pruning early, but notification below still runs.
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

    // Message codes map as follows: 5 prepared, 6 paused, 7 resumed, 1 completed, 3 stopped, 2
    // seek complete, 4 progress. Others are ignored. A RemoteException from one callback skips the
    // remaining callbacks for that message.
    try {
      long mixId = getCurrentMixId();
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

          // Stop reports currentMixId when it is positive, and falls back to getCurrentMixId()
          // otherwise.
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
    if (preparedMedia != null) {
      playWithReport((KGTalleRel) preparedMedia, position, duration, bufPosition, 0);
    }
  }


  /**
   * Returns true when the prepared song was reloaded from its cloud copy or handled as a song with
   * no source. Returns false when nothing is prepared, shouldReport is already set, or neither
   * case applies.
   */
  boolean tryPlayCloudMusic(boolean needCheckFeePkg) {
    SwordProxyResult swordProxyResult;
    if (SwordSwitches.switches4 != null && (swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(needCheckFeePkg), this, 314322886665767L)).isSupported) {
      return ((Boolean) swordProxyResult.result).booleanValue();
    }
    KGTalleRel wrapper;
    if ((wrapper = preparedMedia) != null)
      if (!wrapper.shouldReport) {
        boolean isCloud;
        if (wrapper.isKgFileMode()) {
          isCloud = CaltaBexClient.removeCloudFile(wrapper.getFile());
        } else {
          isCloud = CaltaBexClient.upToCloud(wrapper.getMusic(), true);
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
          // Order matters. The wrapper state is reset and its stream entry dropped from
          // playStreamMap, the exit flag is cleared, and lastCloudMixId is recorded before
          // loadSong starts the retry.
          resetWrapperState(wrapper, true);
          if (playStreamMap != null) {
            playStreamMap.remove(wrapper.getHashValue2());
          }
          setExitPlayer(false);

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
   * The error code is handled first, then traced as whatError 6 / extra -1, then reported.
   */
  public void onPlayError(PlayErrorInfo errorInfo) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(errorInfo, this, 314060893657122L).isSupported) {
      return;
    }
    onPlayErrorCode(errorInfo.getErrorCode(), errorInfo.getErrorSource());
    reportTraceError((KGTalleRel) this.preparedMedia, 6, -1);
    reportError(errorInfo, -100, -100);
  }

  /**
   * Runs at most once per mix id, guarded by feeCheckedMixId. A song that already has a hash
   * offset returns false without recording its id. Flag 4 is the unicom branch, 3 means an offset
   * was found and 5 means none was found. Only 3 and 4 reload the song.
   */
  public boolean tryResetFeeCheck() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult result;
      if ((result = SwordProxy.proxy0Arg(this, 314378721241636L)).isSupported)
        return ((Boolean) result.result).booleanValue();
    }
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

    // A null or unknown key is a no-op.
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

  public KGTalleRel getNextCacheSong() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314451735686693L)).isSupported) {
        return (KGTalleRel) swordProxyResult.result;
      }
    }
    // Returns null when the queue holds at most one song or the cap from maxCachedCountTabRoam is
    // reached. This method never changes cachedCount.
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
    // Skips the current index. For example, with cacheIndex -1 and the current index 0, the
    // increment gives 0, which equals the current index, so 1 is used.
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
    // Null entries and the prepared song are skipped by recursion. Each call advances cacheIndex,
    // so the depth is bounded by the queue size.
    if (song == null || song.isSameSong((KGTalleRel) preparedMedia)) {
      return getNextCacheSong();
    }
    return song;
  }

  public void updateSeamlessStreamByIndex(@IntRange(from = 0L) int currentIndex) {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(currentIndex, this, 314468915556385L).isSupported) {
      return;
    }
    List<KGTalleRel> queue = playQueue.getQueue();
    if (CollectionUtils.isEmpty(queue)) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair("KGThirdPlayerManager", "updatePrepareSeemLessStateByIndex queue is empty");
      }
      return;
    }
    // The window spans maxCachedCountLongPress on each side, clamped to the queue. For example,
    // with 3, index 1 and a 10-song queue, the window is 0..4.
    int startPos = currentIndex - PreCacheConfig.maxCachedCountLongPress;
    int endPos = currentIndex + PreCacheConfig.maxCachedCountLongPress;
    startPos = Math.max(startPos, 0);
    endPos = Math.min(endPos, queue.size() - 1);
    if (DebugLog.anyLogEnabled) {
      DebugLog.logInfoWithStack("KGThirdPlayerManager", "updateSeemLessStreamByIndex makeSeamlessPlayStream startPos:" + startPos + ", endPos:" + endPos + ", pos:" + currentIndex);
    }
    if (endPos >= startPos) {
      // Any pending instruction 3 is dropped first, so rapid calls within 300 ms only process the
      // latest window.
      backgroundWorker.removeInstructions(3);
      WorkScheduler handler = backgroundWorker;
      handler.sendInstructionDelayed(WorkInstruction.obtain(handler, 3, new Object[]{startPos, endPos}), 300L);
    }
  }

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
    // The near window uses half the limit on each side, with integer division. For example, a
    // limit of 4 and current index 5 give 3..7, clamped to the queue.
    int startPos = getCurrentIndex() - PreCacheConfig.maxCachedCountLongPress / 2;
    int endPos = getCurrentIndex() + PreCacheConfig.maxCachedCountLongPress / 2;
    startPos = Math.max(startPos, 0);
    endPos = Math.min(endPos, getQueueList().size() - 1);
    int i;
    for (i = startPos; i <= endPos; i++) {
      KGTalleRel wrapper = (KGTalleRel) getQueueList().get(i);
      // A song qualifies when its charge status is 0 and it has no segment info or its segment is
      // not cached. The near window is searched first, then the whole queue.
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
    // Nothing is left to cache. Setting cachedCount to the queue size makes later calls return
    // early once that size reaches maxCachedCountLongPress.
    cachedCount = getQueueSize();
    return null;
  }

  public int getNetPlayState() {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy0Arg(this, 314434555817505L)).isSupported)
        return ((Integer) swordProxyResult.result).intValue();
    }
    return this.bizInfoType;
  }
  public int[] getEffectData(int effectId, byte[] data) {
    if (SwordSwitches.switches4 != null) {
      SwordProxyResult swordProxyResult;
      if ((swordProxyResult = SwordProxy.proxy2Arg(effectId, data, this, 314520455164453L)).isSupported) {
        return (int[]) swordProxyResult.result;
      }
    }
    // The effect calls below act only while the core player is active. Otherwise getters return
    // null and setters do nothing.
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
    // Queue mode 3 maps to random and 2 to repeat single. Mode 1 and any other value map to repeat
    // all.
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

    // The pre-cache counters are reset before taking the lock, so a new list never continues the
    // old list's cache position.
    cacheIndex = -1;
    cachedCount = 1;
    this.currentIndex = -1;

    MediaFadeInAndOut mMediaFadeInAndOut = this.mMediaFadeInAndOut;
    if (mMediaFadeInAndOut != null) {
      mMediaFadeInAndOut.reset();
    }

    synchronized (this.lock) {
      addMediaList(Arrays.asList(songList), clear);
      playQueue.setCurrentIndex(pos);
      currentPath = url;

      // bizInfoType 1 plays in mode 2 (repeat single) and seeks by the current song's mix id.
      // Every other type uses mode 1.
      if (bizInfoType == 1) {
        setPlayMode(2);
        if (playQueue.getCurrent() !=null){
          setSeekPosition(playQueue.getCurrent().getMixId());
        }
      } else {
        setPlayMode(1);
      }
      // Cleared before loading, so streams prepared for the previous list are not reused.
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

  public void pauseAndExit() {
    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 313957814440482L).isSupported) {
      return;
    }
    // No-op unless bizInfoType is positive.
    if (bizInfoType <= 0) {
      return;
    }

    // The flag is set before pause() because it records whether playback was running: 5 if
    // playing, 7 if not.
    if (this.isPlaying()) {
      PlayerFlags.effectApplied = 5;
    } else {
      PlayerFlags.effectApplied = 7;
    }
    ThirdQuaroNexTracker.getInstance().pendingStartTime = 0L;
    pause();

    if (bizInfoType > 0) {
      ThirdQuaroNexTracker.getInstance().stop(mSourceType);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logErrorPair("KGThirdPlayerManager", "NetPlayManager do pauseExit2...");
      }

      // The task name is built from the current index, matching the per-index naming of seamless
      // download tasks.
      FileManagerFacade.deleteDownloadTask("SeamlessPlayQueue-" + getCurrentIndex());
    }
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
    byte[] arg1 = PlayController.intArrayToByteArray(new int[]{3000});
    byte[] result = PlayController.Param.fromBytes(setParam(arg1, null)).v;
    // Stays null, not an empty array, when the reply carries no bytes.
    PlayController.StreamVolume[] volumes = null;
    if (result != null && result.length > 0) {
      List<PlayController.StreamVolume> volumeList = new ArrayList<PlayController.StreamVolume>();
      // Values are read in the device's native byte order.
      ByteBuffer buf = ByteBuffer.wrap(result).order(ByteOrder.nativeOrder());
      // each entry is two ints: stream index and volume
      int l = result.length / 8;
      // Trailing bytes that do not fill a whole entry are ignored. For example, a 20-byte reply
      // gives 2 entries and leaves 4 bytes unread.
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
}
