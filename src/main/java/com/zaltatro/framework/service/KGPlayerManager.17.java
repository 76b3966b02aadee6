package com.zaltatro.framework.service;

import app.adplay.AdPlayBiUtils;
import app.aivoice.clip.AiVoiceManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import app.server.header.BufferStateInfo;
import app.server.header.QuaroNex;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.app.player.climax.selectsong.utils.AudioClimaxSelectSongUtils;
import com.zaltatro.android.app.player.marquee.protocol.PlayBehaviorModel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.netmusic.report.RecBIReporter;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.datacollect.DataCollectManager;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.module.dlna.tools.IDLNATools;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PersonalRecommendUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.TextCheckUtils;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.valrenix.FeeCouponUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.mymusic.RecentPlayManager;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.mymusic.intelligentfilter.util.IntelligentFilterSortCache;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.SongQualityKeeper;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.zaltatro.framework.service.util.SeamlessSwitcher;
import com.zaltatro.framework.setting.operator.MusicPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.PlaybackTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import config.ConfigManager;
import app.degrade.PlayConfigUtil;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import app.endplay.EndPlayRecord;
import app.endplay.EndPlayRecorder;
import app.braleren.ObleVelUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import app.belrivik.LocalBelriVikUtils;
import app.playback2.OriginMusicUtils;
import app.playback2.PlaybackTraceReporter;
import app.audio.precache.NetPlayCacheManager;
import app.radio.playback.PlaybackFacade;
import app.stats.EasyTraceReporter;
import app.stats4.TraceEvent;
import tuple.Triplet;
import app.user.CommonEnvManager;
import usertask.UserTaskReporter;
import app.lormetec.LorreRelVoiceTipUtils;

/**
 * Queue player for KGTalleRel. Each public method first offers the call to SwordProxy; when
 * that reports isSupported, the proxy result replaces the method body.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction,
        PlaybackCommonVariable
{
  public static KGPlayerManager instance;
  /**
   * Only the value 1 changes the buffer APM label.
   */
  public static volatile int apmMode = 6;
  private static boolean sIsInitialized;
  private volatile long currentPositionMs;
  private String currentUrl;
  private volatile long lastReloadId;
  private volatile String mLocalPath;
  private boolean needResumePlay;
  private boolean hasCloudSync;
  private String audioFormat;
  private long currentMixId;
  private String lastUrl;
  public int mSeekCount;
  private int nextCacheCount;
  private int errorCode;
  private KGPlayerManagerCallBack playerCallBack;
  private ICrossPlatformPlayerManager crossPlatformPlayer;
  private IIotPlayerManager iotPlayerManager;
  private long cacheStartTime;
  private String cachedTrackInfo;
  protected boolean fadeEnabled;
  private long lastMixId;
  private boolean bufferCacheEnabled = false;
  private boolean isDlanPlayStand = false;
  private boolean autoPlay = true;
  public int bufferSizeSeconds = 20;
  public long lastPlayedId = -1L;
  private String lastPlaySource = "";
  private int historyCounter = 0;
  private ReloadTimer reloadTimer = new ReloadTimer();
  private StateWatcher stateWatcher = new StateWatcher();
  public final int stateIdle;
  public final int maxQueueSize;
  public final int bufferSizeLimit;
  public final int bufferSizeMax;
  private final AtomicLong positionCounter;
  private Object lock;
  private boolean fromCache;
  private long savedPosition;
  private int qualityBarPosition;
  private int magicBarPosition;
  private boolean isAutoNextWhenNoNetwork;
  private volatile int evbeVikMode;
  private boolean isAutoResetPositionWhenPlay;
  private Context context;
  public InstructionScheduler workScheduler;
  private final BackgroundWorkScheduler backgroundScheduler;
  private DlnaPlayerManager localPlayer;
  
  public void releasePlayerState()
  {
    if (SwordSwitches.switches4 == null ? true : !SwordProxy.proxy0Arg(this, 345530119503905L).isSupported) {
      this.localPlayer.searchForIcon();
    }
  }
  
  public void setFadeInAndOutEnabled(boolean flag)
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy1Arg(flag, this, 345822177284133L).isSupported)) {
      // Fade settings are ignored while a voice tip is playing.
      if (LorreRelVoiceTipUtils.isVoicePlaying())
      {
        return;
      }
      // Timing is measured only when debug logging is on.
      if (DebugLog.anyLogEnabled) {
        PriribexUtilsCommon.startTiming("PrepareMonitor_setKGPlayerFadeInAndOut");
      }
      setPlayerFadeInAndOut(flag);
      if (DebugLog.anyLogEnabled) {
        PriribexUtilsCommon.stopTiming("PrepareMonitor_setKGPlayerFadeInAndOut");
      }
    }
  }
  
  public void setUserSelQuality(long mixId, String hash, int level, boolean needCheck, boolean autoStart)
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy5Arg(mixId, hash, level, needCheck, autoStart, this, 343859377200676L).isSupported)) {
      // The switch is skipped when the request names a song other than the one playing, or the
      // level already matches. Only a positive mixId is checked, and only while the config switch
      // allows it.
      if ((mixId > 0L) && ((getCurPlayMixId() != mixId) || (getCurrentQuality() == level)) && (PlayConfigUtil.instance.isSafeAllowed("checkUserSelQuality")))
      {
        PlayerLogger.logSimple("KGPlayerManager", mixId + "-无需切音质 return setUserSelQuality: " + level + ",curPlayQuality:" + getCurrentQuality() + ",hash:" + hash + ",curMixId:" + getCurPlayMixId());
      }
      else
      {
        setUserSelectedQuality(true);
        this.savedPosition = getCurrentPosition();
        this.nextCacheCount = 0;
        AiVoiceManager.getInstance().setEnabled(false);
        PreDecodePlayUtil.resetPreloadData();
        PlayerLogger.logSimple("KGPlayerManager", "setUserSelQuality: " + level + ",hash:" + hash + ",isNeedCheck:" + needCheck + ",savePos:" + this.savedPosition + ",mMagicPos： " + this.magicBarPosition + ",autoStart=" + autoStart);
        // A saved position of 0 leaves the earlier bar position in place.
        if (this.savedPosition > 0L) {
          this.qualityBarPosition = ((int)this.savedPosition);
        }
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null)
        {
          this.cachedTrackInfo = wrapper.getQueueKeyId();
          // The play callback is cleared before the reload so callbacks from the old quality
          // source are not delivered.
          wrapper.setPlayCallback(null);
          wrapper.setNeedCheckQualityValue(needCheck);
          wrapper.setUserSelQuality(hash, AudioQuality.fromLevel(level));
          
          PlayerLogger.logSimple("KGPlayerManager", "setUserSelQuality isPrepared:" + this.mIsDataSourcePrepared + ",selQuality:" + wrapper.getUserSelQualityLevel());
          if ((wrapper.getClimaxInfo() != null) && (!wrapper.getClimaxInfo().isHandled()))
          {
            wrapper.getClimaxInfo().setHandled(true);
          }
        }
        notifyStatusChanged(9);
        if (autoStart)
        {
          // When the seamless preload does not take over, playback is stopped and restarted the
          // usual way.
          if (!SeamlessSwitcher.preLoadUserSelQuality(wrapper, level, this.qualityBarPosition))
          {
            stop();
            playAt(17);
          }
        }
        else
        {
          KGTalleRel media = getCurrentMedia();
          if (media != null)
          {
            stop();
            loadDataSource(media, false);
          }
        }
        saveQueueInfoNow();
        // Runs even when there is no current media, with a null wrapper.
        SongQualityKeeper.getInstance().onUserSelQuality(wrapper, level);
      }
    }
  }
  
  public void reportPlayStatistics(KGTalleRel wrapper, @Nullable LoadRequest request, long startMs, long endMs, long duration, boolean isAutoNext, BufferStateInfo bufferStateInfo)
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy7Arg(wrapper, request, startMs, endMs, duration, isAutoNext, bufferStateInfo, this, 343962456417316L).isSupported)) {
      if (wrapper != null)
      {
        String key = buildCacheKey(wrapper);
        int downloadType;
        if (!this.bufferCacheEnabled)
        {
          List<FileHolder> fileHolderList = FileManagerFacade.getHolders(wrapper.getFile().getFileId());
          // Status bits of all holders are OR-ed together. Any download or local bit gives type 4,
          // otherwise type 1. No holders gives 1.
          int allowedMask = FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType() | FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
          int statusSum = 0;
          if ((fileHolderList != null) && (fileHolderList.size() > 0)) {
            for (FileHolder f : fileHolderList) {
              statusSum |= f.getStatus();
            }
          }
          downloadType = (statusSum & allowedMask) > 0 ? 4 : 1;
        }
        else
        {
          KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(wrapper.getFile().getFilePath());
          // With buffer caching on, state 1 gives type 2 and anything else, including no record,
          // gives 3.
          downloadType = (downloadInfo != null) && (downloadInfo.getDownloadState() == 1) ? 2 : 3;
        }
        // Buffer APM is sent only before initialization and under the config switch. apmMode
        // defaults to 6, so the label is "400002" unless the mode is 1.
        if ((!sIsInitialized) && (PlayConfigUtil.instance.isSafeAllowed("optBufCntAPM1")))
        {
          bufferStateInfo.setLabel(apmMode == 1 ? "400001" : "400002");
          QuaroNex.getInstance().reportBufferCountApm(wrapper, ApmDataEnum.PLAY_BUFFER_COUNT, bufferStateInfo);
          QuaroNex.getInstance().reportVisualizerApm(wrapper, ApmDataEnum.PLAY_VISUALIZER, bufferStateInfo);
        }
        // Play status is traced only when no play error is recorded for this key.
        if (!PlaybackTask.hasPlayError(key))
        {
          traceSongPlayStatus(wrapper, request, key, startMs, endMs, duration, downloadType, -1, isAutoNext);
        }
        else if (!isTracePlayAsync())
        {
          clearSongStatusList();
        }
        PlaybackTask task = new PlaybackTask(this.context, key);
        if ((task.getTraceData() != null) && (wrapper.getTrackerInfo() != null) && (TextCheckUtils.isGuessSongSource(wrapper.getTrackerInfo().getSourceTag())))
        {
          String folder = task.getTraceData().getFolder();
          // The guess-song suffix is appended, or used alone when the folder is null.
          task.getTraceData().setFolder(folder != null ? folder + "/酷狗猜歌王" : "/酷狗猜歌王");
        }
        if ((task.getTraceData() != null) && (("听首页/导航栏/推荐/单曲推荐卡片/song_module_6/更多人的VIP专属推荐".equals(task.getTraceData().getFolder())) || ("听首页/导航栏/推荐/单曲推荐卡片/song_module_6/更多人的VIP专属推荐/已订阅"
          .equals(task.getTraceData().getFolder())) || ("听首页/导航栏/推荐/金刚区/每日歌曲推荐/更多人的每日歌曲推荐"
          .equals(task.getTraceData().getFolder())) || ("听首页/导航栏/推荐/金刚区/每日歌曲推荐/更多人的每日歌曲推荐/已订阅"
          .equals(task.getTraceData().getFolder()))) && (wrapper.getMusic() != null) && (wrapper.getMusic().getExtraInfo() != null))
        {
          String nowKid2 = wrapper.getMusic().getExtraInfo().kid;
          if (!TextUtils.isEmpty(nowKid2)) {
            task.setKid(nowKid2);
          }
        }
        if ((task.getTraceData() != null) && ("/收藏/好友喜欢"
          .equals(task.getTraceData().getFolder()))) {
          task.setFo("/收藏/好友喜欢");
        } else if ((task.getTraceData() != null) && ("/收藏/好友喜欢/只看与我相关"
          .equals(task.getTraceData().getFolder()))) {
          task.setFo("/收藏/好友喜欢/只看与我相关");
        }
        // Requires at least 1000 ms of play time, because 999 ms divides to 0.
        if ((task.getTraceData() != null) && (task.getTraceData().getPlayTotalTime() / 1000L > 0L))
        {
          if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGPlayerManager", "getPlayTotalTime=" + task.getTraceData().getPlayTotalTime() / 1000L);
          }
          String singerName = "";
          // The limit of 2 keeps any further " - " in the second part, so "A - B - C" gives "B -
          // C".
          if ((!TextUtils.isEmpty(task.getTraceData().getDisplayName())) && (task.getTraceData().getDisplayName().split(" - ", 2) != null) && (task.getTraceData().getDisplayName().split(" - ", 2).length == 2)) {
            singerName = task.getTraceData().getDisplayName().split(" - ", 2)[1];
          }
          PlayBehaviorModel.lastPlayBehavior = new Triplet<>(wrapper.getMixId(), task.getTraceData().getPlayTotalTime(), singerName);
          // Recommendation events run off this thread. setLocal(false) happens there, or right
          // away in the else branch, so both paths clear it.
          TaskExecutor.getInstance().execute(new Runnable()
          {
            @Override
            public void run()
            {
              task.getTraceData().setLocalOnly(wrapper.isLocalOnly());
              wrapper.setLocal(false);
              String source = task.getTraceData().getFolder();
              PersonalRecommendUtil.addEvent(source, 1, wrapper, new TraceEvent.PlaybackEvent(task.getTraceData()));
              KGPlayerManager.notifySongChange(KGPlayerManager.this, source, wrapper);
              KGSong song = new KGSong(source);
              song.setHashValue(wrapper.getHashValue());
              new ArrayList<>(1).add(song);
            }
          });
        }
        else
        {
          wrapper.setLocal(false);
        }
        // The default reporter is used only when the config flag is off and the source is empty or
        // starts with the local music or download manager prefix.
        if ((!ConfigManager.getInstance().getBoolean(CommonConfigKeys.rtReportPlayAct))&&((TextUtils.isEmpty(wrapper.getSource()))|| (wrapper.getSource().startsWith("/本地音乐/")) || (wrapper.getSource().startsWith("/下载管理/")))) {
          EasyTraceReporter.reportDefault(task);
        } else {
          EasyTraceReporter.report(task);
        }
        UserTaskReporter.reportListenSong(task.getTraceData(), wrapper);
        IntelligentFilterSortCache.onStartPlaySong(task.getTraceData(), wrapper);
        if (task.getTraceData() != null) {
          DataCollectManager.getInstance().reportPlayEnd(wrapper, task.getTraceData());
        }
        AudioClimaxSelectSongUtils.reportClimaxStat(wrapper);
        
        AdPlayBiUtils.reportPlayBi(task.getTraceData(), wrapper);
        RecBIReporter.reportLibraryAdExpose(wrapper.getSource());
        if (wrapper.getExtraInfo() != null) {
          RecBIReporter.reportHomeFeedCard(wrapper.getExtraInfo().cardInfo);
        }
        RecBIReporter.reportSonglistAdExpose(wrapper.getSource());
        if ((IDLNATools.isConnected()) && (!task.getTraceData().isDlnaPlay())) {
          BackgroundServiceUtil.reportTask(new FunctionTraceTask(getServiceContext(), FunctionPart1.dlnaPlay));
        }
        RecentPlayManager.addFromPlaybackRecord(task.getTraceData());
        if (((wrapper.isNotInMusicLib()) && (wrapper.hasAikExtraId())) || (wrapper.isAIKInLib())) {
          OriginMusicUtils.reportAiKRecord(wrapper, task.getTraceData());
        }
        PlaybackTraceReporter.reportPlaybackTrace(this.context, wrapper, task.getTraceData(), getQueue());
        // An end-play record is saved only when playback reached the end and a hash exists.
        if ((task.getTraceData() != null) && (task.getTraceData().isPlayEnd()) && (wrapper.getHashValue() != null)) {
          EndPlayRecorder.instance.saveRecord(new EndPlayRecord(0, wrapper.getMixId(), wrapper.getHashValue(), CommonEnvManager.getUserId(), System.currentTimeMillis()));
        }
      }
    }
  }
  
  /**
   * Immutable holder for a load. It may be absent, since reportPlayStatistics takes it as
   * nullable.
   */
  private static class LoadRequest
  {
    public final List<SongStatus> items;
    public final long mixId;
    public final int code;
    public final boolean autoPlay;
    public final int playMode;
    
    public LoadRequest(List<SongStatus> items, long mixId, int code, boolean autoPlay, int playMode)
    {
      this.items = items;
      this.mixId = mixId;
      this.code = code;
      this.autoPlay = autoPlay;
      this.playMode = playMode;
    }
  }
  
  public boolean releaseAndReset(String audioFormat, String cid)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy2Arg(audioFormat, cid, this, 345560184275488L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // The base player is reset before leaving DLNA or pausing IoT so neither keeps the old source.
    // localPlayer and iotPlayerManager must be non-null here.
    if (this.localPlayer.isSwitchedToDlna())
    {
      super.reset();
      this.localPlayer.switchToLocalPlayer();
    }
    if (this.iotPlayerManager.isUsing())
    {
      super.reset();
      this.iotPlayerManager.pauseIot();
    }
    if (this.crossPlatformPlayer != null) {
      this.crossPlatformPlayer.playWithSource(audioFormat, cid);
    }
    // Without a proxy result this always returns false.
    return false;
  }
  
  public boolean isPlayInvalid(KGTalleRel next)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(next, this, 343554434518053L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugFormat("KGPlayerManager", "checkPlayInValid songName:%s, mRePlayStartTime：%s , mLoadDataSourceStartTime: %s, isInValidPlay: %s ", next
        .getSongDisplayName(), this.currentPositionMs, this.lastReloadId, this.currentPositionMs < this.lastReloadId);
    }
    KGTalleRel curMedia = getCurrentMedia();
    if ((DebugLog.anyLogEnabled) && (curMedia != null))
    {
      DebugLog.logDebugPair("KGPlayerManager", "checkPlayInValid getCurrentMedia: " + getCurrentMedia().getSongDisplayName());
    }
    // currentPositionMs is compared against a wall-clock time here, so it acts as a timestamp. The
    // play counts as invalid only when it was set (above 0), is earlier than the last load time,
    // and the current song differs from the requested one.
    if ((this.currentPositionMs > 0L) && (this.currentPositionMs < this.lastReloadId) && (curMedia != null) && (curMedia.getMixId() != next.getMixId()))
    {
      if (PlayConfigUtil.instance.isSafeAllowed("fixInValidPlay"))
      {
        // Zeroing it makes the invalid-play check fire at most once per timestamp. This path
        // returns true without moving lastReloadId forward.
        this.currentPositionMs = 0L;
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PLAY_EXCEPTION).setSvar1("inValidPlay").setFo(next
          
          .getSource()).setIvar1(next.getHashValue()).setIvar2(next.getFileKey()).setIvar3(next.getSongDisplayName()));
        PlayerLogger.logDebug("KGPlayerManager", "loadDataSourceV2 checkPlayInValid return song: " + next.getSongDisplayName());
        return true;
      }
      // Every path that returns false records now as the last load time for the next check.
      this.lastReloadId = System.currentTimeMillis();
      return false;
    }
    this.lastReloadId = System.currentTimeMillis();
    return false;
  }
  
  public void addToQueue(KGTalleRel[] songs, boolean cleared)
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy2Arg(songs, cleared, this, 343326801248288L).isSupported)) {
      if ((songs != null) && (songs.length > 0))
      {
        // While a playback is pending, the songs are dropped and only a tip is shown.
        if (hasPendingPlayback())
        {
          showMessage(getResString(R.string.show_tips_on_loading_mode));
        }
        else
        {
          PlayQueueUtils.appendSongs(getQueue(), songs);
          // The queue-changed action is sent only when cleared is true. The queue is saved in
          // either case.
          if (cleared) {
            onPlayerAction("com.zaltatro.android.music.queuechanged");
          }
          saveQueueInfoNow();
        }
      }
    }
  }
  
  public HashOffset getCurrentHashOffset()
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy0Arg(this, 344275989034533L);
      if (result.isSupported) {
        return (HashOffset) result.result;
      }
    }
    // Null when nothing is current.
    KGTalleRel wrapper = getCurrentMedia();
    if (wrapper != null) {
      return wrapper.getHashOffset();
    }
    return null;
  }
  
  public boolean needCache(KGTalleRel next)
  {
    if (SwordSwitches.switches4 != null)
    {
      SwordProxyResult result = SwordProxy.proxy1Arg(next, this, 344739845509665L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    boolean needed = false;
    if (next != null)
    {
      // Memory-only files and files already held by the new pre-cache never need another cache.
      if ((next.getFile() != null) && (next.isMemoryOnly()))
      {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logDebugPair("KGPlayerManager", "startCache needCache isMemoryOnly return..." + next.getFileKey());
        }
        return false;
      }
      if ((PlayerCacheUtil.isNewCacheOpen()) && (NetPlayCacheManager.getInstance(this.context).isListenFile(next.getFileMixId())))
      {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logDebugPair("KGPlayerManager", "startCache needCache false isPreCacheSong return..." + next.getSongDisplayName());
        }
        return false;
      }
      String localPath = next.getFileLocalPath();
      boolean isExit = FileUtil.isFileExist(localPath);
      // An empty file hash is repaired before the type checks below run.
      if (TextUtils.isEmpty(next.getFile().getFileHash())) {
        FixMusicManager.fixWrapperHash(next);
      }
      // When a forced download mask is set, download is refused and the file exists and can be
      // read, a cache is needed before the song type is even checked.
      if ((next.getForceDownloadMask() >= 0) && (!LocalBelriVikUtils.isDownloadAllowed(FilterUtil.isArchiveFile(localPath))) && 
        (isExit) && (FileUtil.isFileReadable(localPath))) {
        return true;
      }
      if (next.getSongType() == 1)
      {
        KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(next.getFileKey());
        // A missing download record, or state 1, needs a cache only when the local file is absent.
        if (downloadInfo == null) {
          return !isExit;
        }
        if (downloadInfo.getDownloadState() == 1) {
          return !isExit;
        }
        if (downloadInfo.getFileSize() > 0L)
        {
          // This decides by download progress as a whole percent; only under 25 needs a cache.
          // With downloadSize 300 and fileSize 1000 it is 30, so the result is false. With 200 of
          // 1000 it is 20, so the result is true.
          return (int)(downloadInfo.getDownloadSize() * 100L / downloadInfo.getFileSize()) < 25 ? true : needed;
        }
        // An unknown size of 0 always needs a cache. A negative size falls through to false.
        if (downloadInfo.getFileSize() == 0L) {
          return true;
        }
      }
      else if (!isExit)
      {
        KGMusic music = LocalMusicDao.getMusicByFileId(next.getFileMixId());
        if (music == null) {
          return false;
        }
        // The song is missing on disk but has a network hash in the local database, so it is
        // announced as converted to a network song and cached.
        if (music.getHashType() > 0)
        {
          sendBroadcast(new Intent("com.zaltatro.android.local_to_netsong_success"));
          return true;
        }
      }
    }
    return false;
  }
  
  public void refreshFeeCoupon()
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy0Arg(this, 344284578969127L).isSupported)) {
      FeeCouponUtils.clearCouponsInList(getQueueSongList());
    }
  }
  
  public void setResumePosition(int seekPos)
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy1Arg(seekPos, this, 344383363218470L).isSupported)) {
      this.mSeekCount = seekPos;
      
      // The position is persisted before branching, so it is kept even in radio mode.
      MusicPrefs.getInstance().setSeekPos(seekPos);
      if (PlaybackFacade.isRadioActive())
      {
        BroadcastUtils.sendBroadcast(new Intent("android.kugou.fm.playdata.complete.init"));
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.metachanged"));
        // Radio mode does not seek, so the in-memory count goes back to 0 after the refresh
        // broadcasts.
        this.mSeekCount = 0;
      }
      else
      {
        KGTalleRel wrapper = getCurrentMedia();
        if (wrapper != null)
        {
          notifyStatusChanged(38);
          
          playWithPosition(wrapper, false, this.mSeekCount);
        }
        else
        {
          // No current media is reported as an error. The callback below still fires.
          ERM.getInstance().report(11600063, 103);
        }
        notifyCallback(2);
      }
    }
  }
  
  public void setPlayerCallBack(KGPlayerManagerCallBack callBack)
  {
    if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy1Arg(callBack, this, 343008973663270L).isSupported)) {
      this.playerCallBack = callBack;
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("RConnector", "isNeedResumePlay setKGPlayerManagerCallBack:" + callBack);
      }
      if (this.workScheduler != null)
      {
        // Any pending instruction 22 is removed first, so repeated calls leave a single one, due
        // 500 ms after the last call.
        this.workScheduler.removeInstructions(22);
        WorkScheduler scheduler = this.workScheduler;
        scheduler.sendInstructionDelayed(scheduler.obtainInstruction(22, Integer.valueOf(0)), 500L);
      }
    }
  }
  
  public void startListenPartPlay(String type, String playerSource)
  {
    if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy2Arg(type, playerSource, this, 344293168904225L).isSupported)) {
      return;
    }
    
    // Local playback never enters listen-part mode.
    if (PlaybackServiceUtil.isPlayingLocal()) {
      return;
    }
    
    LorreRelPartUtils.ResumePlay resumePlay = new LorreRelPartUtils.ResumePlay()
    {
      @Override
      public void onPlayReady(KGTalleRel media)
      {
        // The media may have changed before this callback arrives, so it acts only while that
        // media is still current and is shared, free-listen, reward or special free.
        if ((SwordSwitches.switches4 == null ? true : !SwordProxy.proxy1Arg(media, this, 335174953198630L).isSupported) &&
          (media == KGPlayerManager.this.getCurrentMedia()) && ((KGPlayerManager.this.isCurrentSongShared()) || (ObleVelUtils.isObleVelOrReward(media)) || (ObleVelUtils.isSpecialFreeSong(media))))
        {
          // Position and playing state are read before the status change so the replay resumes
          // where it was.
          int currentPosition = KGPlayerManager.this.getCurrentPosition();
          boolean isPlaying = KGPlayerManager.this.isPlaying();
          if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("LorreRelPartUtilsLog", "support isPlayListenPartMode pos:" + currentPosition + "，isPlaying:" + KGPlayerManager.this.isPlaying());
          }
          KGPlayerManager.this.notifyStatusChanged(150);
          // The switching flag is raised only for the duration of the replay.
          KGPlayerManager.setListenPartSwitching(KGPlayerManager.this, true);
          KGPlayerManager.this.playWithPosition(media, isPlaying, currentPosition);
          KGPlayerManager.setListenPartSwitching(KGPlayerManager.this, false);
        }
      }
      
      @Override
      public void onQueueChanged()
      {
        if ((SwordSwitches.switches4 == null) || (!SwordProxy.proxy0Arg(this, 335179248165927L).isSupported)) {
          KGPlayerManager.this.onPlayerAction("com.zaltatro.android.music.queuechanged");
        }
      }
    };
    LorreRelPartUtils.handlePlayerAction(type, playerSource, getCurrentMedia(), isCurrentSongShared(), getQueueSongList(), resumePlay);
  }
}
