package com.zaltatro.framework.service;

import app.alarm.store.AdConfig;
import app.aivoice.clip.AiChangeVoiceHelper;
import app.aivoice.clip.AiVoiceManager;
import android.content.Intent;
import android.text.TextUtils;
import app.server.header.QuaroNex;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.common.entity.TrackSegment;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kugouplayer.mixlayer.state.MixLayerStateManager;
import com.zaltatro.common.player.manager.QueuePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.RecentPlayDao;
import com.zaltatro.framework.database.ValidLocalRecentPlayDao;
import com.zaltatro.framework.database.recyclebin.MyRecycleBinSongDao;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.PlaybackCommonVariable;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.DlnaPlayerManager;
import com.zaltatro.framework.service.util.PlayPauseApm;
import com.zaltatro.framework.service.util.PlaybackStateHelper;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.SeamlessFadeController;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect4.KGCoreEffectController;
import app.user.CommonEnvManager;
import app.welberex.control.WelbeRexDataManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.playback2.AudiobookListenRecorder;
import app.playback2.PlayDayCounter;
import app.downloadhistory.ThirdPlayerLBookStateMgr;
import aivoice.data.VoiceMixRepository;
import app.lormetec.LorreRelVoiceTipUtils;

/**
 * Queue player over KGTalleRel. Each method that takes arguments or returns a value first
 * offers the call to SwordProxy whenever SwordSwitches.switches4 is set. If the proxy reports it
 * supported, its result is returned and the body below is skipped. State queries and pause go to
 * the first active output, in the order DLNA, cross-platform, IoT, and fall back to the local
 * player.
 */
public class KGPlayerManager extends QueuePlayerManager<KGTalleRel> implements KugouPlaybackAction, PlaybackCommonVariable {
   public static volatile int apmMode = 6;
   /**
    * A static lock shared by every instance, used only by appendConInfos. new Boolean makes a
    * distinct object, so it is not the cached Boolean.FALSE that other code could also lock on.
    */
   private static Boolean conInfoLock = new Boolean(false);
   private boolean autoPlayPending;
   private long lastRecordTime;
   private String pendingSource;
   private String currentPath;
   private boolean isPreloading;
   private QueueInfo queueInfo;
   private ICrossPlatformPlayerManager crossPlatformPlayer;
   private IIotPlayerManager iotPlayerManager;
   private boolean bufferCacheEnabled = false;
   private int qualityType = AudioQuality.QUALITY_NONE.getType();
   private String currentSessionId = "";
   public final int stateIdle;
   public final int statePreparing;
   public final int statePlaying;
   public final int MODE_REPEAT_SINGLE;
   private boolean hasForceMade;
   private final AtomicLong positionCounter;
   private final LinkedHashMap<String, Long> hashSidCache;
   public boolean debugEnabled;
   public boolean autoNext;
   private boolean autoStartFlag;
   private long savedPosition;
   private int qualityBarPosition;
   private String lastChangeReason;
   public boolean mPendingFlag;
   public boolean audioBookFlag;
   private boolean checkedFlag;
   private Boolean cachedFlag;
   private DlnaPlayerManager localPlayer;
   private PlayDurationRecorder audioFocusHelper;

   public boolean playUserVoice(final long mixId, final long voiceId) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(
            mixId, voiceId, this, 344129960144419L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // The position is captured before the stop() below, so the replay can resume from it. Only a
      // positive value is copied to qualityBarPosition, so a position of 0 keeps the previous bar
      // position.
      this.savedPosition = this.getCurrentPosition();
      if (this.savedPosition > 0L) {
         this.qualityBarPosition = (int)this.savedPosition;
      }

      PlayerLogger.logSimple("KGPlayerManager", "setPlayUserVoiceMusic play mixId:" + mixId + ",voiceId:" + voiceId + ",savePos:" + this.savedPosition);
      KGTalleRel currentMedia = this.getCurrentMedia();
      // With no current media, false is returned before any voice state is switched on.
      if (currentMedia == null) {
         return false;
      } else {
         // Only the track whose mixId matches is stopped and replayed. autoPlayPending is set
         // before stop() so it is already true while the stop runs.
         if (currentMedia.getMixId() == mixId) {
            this.autoPlayPending = true;
            this.stop();
         }

         // The voice helper is opened and set to voiceId even when the current track has a
         // different mixId. In that case only the queue tagging below takes effect.
         AiChangeVoiceHelper.getInstance().open();
         AiVoiceManager.getInstance().setEnabled(true);
         AiVoiceManager.getInstance().setMixId(voiceId);
         if (currentMedia.getMixId() == mixId) {
            PlayerLogger.logSimple("KGPlayerManager", "setPlayUserVoiceMusic play mixId:" + mixId);
            currentMedia.setVoiceId(voiceId);
            currentMedia.setPlayCallback(null);
            this.hasForceMade = true;
            this.setPlaySource(9);
            // Replays the same wrapper from savedPosition with play source 9 and its play callback
            // cleared.
            this.playWithPosition(currentMedia, true, this.savedPosition);
         }

         // Queue tagging runs on the thread pool, so true is returned before it finishes. Entries
         // whose mixId belongs to this voice get voiceId and all others are reset to 0. If the
         // lookup finds no mix ids, or the queue is empty, existing tags stay as they are.
         this.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
               List<Long> mixIds = VoiceMixRepository.queryMixIds(voiceId);
               if (!CollectionUtil.isEmpty(mixIds)) {
                  List<KGTalleRel> queue = KGPlayerManager.this.getQueueList();
                  if (!CollectionUtil.isEmpty(queue)) {
                     Iterator<KGTalleRel> iterator = queue.iterator();

                     while (iterator.hasNext()) {
                        KGTalleRel wrapper = iterator.next();
                        if (mixIds.contains(wrapper.getMixId())) {
                           wrapper.setVoiceId(voiceId);
                        } else {
                           wrapper.setVoiceId(0L);
                        }
                     }
                  }
               }
            }
         });
         return true;
      }
   }

   /**
    * For each queued entry, takes the first update with the same play position and copies its
    * force-download mask. Complexity is queue size times update count.
    */
   public void updatePlayedQueue2(KGTalleRel[] wrapper) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(wrapper, this, 343365455954465L).isSupported) {
         boolean updated = false;

         try {
            List<KGTalleRel> queueList = this.getQueueList();
            if (queueList == null) {
               return;
            }

            for (int i = 0; i < queueList.size(); i++) {
               KGTalleRel queueWrapper = queueList.get(i);

               for (int j = 0; j < wrapper.length; j++) {
                  KGTalleRel updateWrapper = wrapper[j];
                  if (queueWrapper.getPlayPosition() == updateWrapper.getPlayPosition()) {
                     if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair(
                           "KGPlayerManager",
                           "updatePlayedQueue(queueWrapper) [" + queueWrapper.getSongDisplayName() + "," + queueWrapper.getMaskOfForceDownload2()
                        );
                        if (DebugLog.anyLogEnabled) {
                           DebugLog.logErrorPair(
                              "KGPlayerManager",
                              "updatePlayedQueue(updateWrapper) [" + updateWrapper.getSongDisplayName() + "," + updateWrapper.getMaskOfForceDownload2()
                           );
                        }
                     }

                     // When both sides are in file mode, the hash is filled in only if the queued
                     // file has none, so an existing hash is never overwritten.
                     if (queueWrapper.isKgFileMode() && updateWrapper.isKgFileMode()) {
                        queueWrapper.getFile().setMaskOfForceDownload(updateWrapper.getFile().getMaskOfForceDownload());
                        if (TextUtils.isEmpty(queueWrapper.getFile().getMusicHashLowerCase())) {
                           queueWrapper.getFile().setMusicHash(updateWrapper.getFile().getMusicHashLowerCase());
                        }

                        updated = true;
                        break;
                     }

                     // A position match with mismatched modes ends the search for this entry
                     // without changing it.
                     if (!queueWrapper.isMusicMode() || !updateWrapper.isMusicMode()) {
                        if (DebugLog.anyLogEnabled) {
                           DebugLog.logInfoAndFile("KGPlayerManager", "updatePlayedQueue() else.");
                        }
                        break;
                     }

                     queueWrapper.getMusic().setMaskOfForceDownload(updateWrapper.getMusic().getMaskOfForceDownload());
                     updated = true;
                     break;
                  }
               }
            }
         } catch (IndexOutOfBoundsException e) {
            // stop walking the queue; what was updated so far still counts
         }

         // The queue-changed action fires only when at least one entry was updated.
         if (updated) {
            this.onPlayerAction("com.zaltatro.android.music.queuechanged");
         }
      }
   }

   public int getIotPosition() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 343743413082145L
         );
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      IIotPlayerManager iotManager = this.iotPlayerManager;
      // Reports 0 when no IoT manager is attached.
      return iotManager == null ? 0 : iotManager.getIotPosition();
   }

   public void playWithMode(int playMode) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(playMode, this, 344688305901093L).isSupported) {
         this.switchPlayType(playMode, true);
      }
   }

   public String getPlayerTag() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 343288146541607L
         );
         if (result.isSupported) {
            return (String)result.result;
         }
      }

      return this.currentSessionId;
   }

   public List<String> getQueueNames(int position, int queuesize) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(
            position, Integer.valueOf(queuesize), this, 343279556607013L
         );
         if (result.isSupported) {
            return (List<String>)result.result;
         }
      }

      // Returns the key ids for the window [position, position + queuesize), clipped to the queue
      // end. For example, position 8 with size 5 on a 10-entry queue yields indices 8 and 9. An
      // empty or null queue gives an empty list.
      ArrayList<String> names = new ArrayList<>(queuesize);
      List<KGTalleRel> queue = this.getQueueList();
      if (CollectionUtil.isEmpty(queue)) {
         return names;
      } else {
         int end = Math.min(queuesize + position, queue.size());

         for (int index = position; index < end; index++) {
            if (index < queue.size()) {
               KGTalleRel wrapper = queue.get(index);
               String keyId = wrapper.getQueueKeyId();
               names.add(keyId);
            }
         }

         return names;
      }
   }

   public boolean isNetPlayReady() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 345427040287265L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.isNetPlay() && this.audioBookFlag;
   }

   public boolean isEffectEnabled2() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344821449889316L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Viper state is read only through the core player's effect controller; any other player
      // reports false. setEffectParams returns -1 and getEffectData returns null in the same case.
      return this.isUsingCorePlayer() ? ((KGCoreEffectController)this.getEffectController()).isViperEnabled() : false;
   }

   public void pauseWithReason(boolean instant, int reason) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy2Arg(
               instant, Integer.valueOf(reason), this, 344009701058087L
            )
            .isSupported) {
         MixLayerStateManager.getInstance().onMusicPause(instant);
         PlayPauseApm.INSTANCE.recordPlayEvent(1);
         // isPlaying is checked before anything is paused, so the log tells a real pause from a
         // pause while already idle.
         if (this.isPlaying()) {
            PlayerLogger.logSimple("KGPlayerManager", "player->pause: " + reason + ", instant: " + instant);
         } else {
            PlayerLogger.logSimple("KGPlayerManager", "pause: " + reason + ", instant: " + instant);
         }

         int pauseCode;
         // Maps reason to pauseCode. 129 becomes 14. 127, 110, 111, 112 and 128 become 5. Any
         // other reason of 105 or more becomes 0, and smaller reasons pass through unchanged.
         if (reason == 129) {
            pauseCode = 14;
         } else if (reason != 127 && reason != 110 && reason != 111 && reason != 112 && reason != 128) {
            if (reason >= 105) {
               pauseCode = 0;
            } else {
               pauseCode = reason;
            }
         } else {
            pauseCode = 5;
         }

         // A positive pauseCode marks isPreloading here and later clears the main-player resume
         // flag.
         if (pauseCode > 0) {
            this.isPreloading = true;
         }

         this.checkLowMemory();
         PlaybackStateHelper.getInstance().onPauseRecord(reason);
         QuaroNex.getInstance()
            .reportBufferApm(
               this.preparedMedia, this.isPlayingVideoOrFalse() ? ApmDataEnum.S : ApmDataEnum.N, false, "400002"
            );
         this.addSongStatus(2);
         SeamlessFadeController.getInstance().cancelSeamlessFade();
         // Uses the same output order as isPlaying and isPrepared, so the pause reaches the output
         // those queries report on.
         if (this.isDlnaActive()) {
            this.localPlayer.pause();
         } else if (this.isCrossPlatformPlaying()) {
            this.crossPlatformPlayer.pause();
         } else if (this.isIotActive()) {
            this.iotPlayerManager.pause();
         } else {
            this.instantPause(instant, reason);
         }

         PlayBufferCacheManager.getInstance().onPlayStop();
         this.notifyCallback(2);
         this.sendBroadcast(new Intent("com.zaltatro.android.play_view_screen_on_action").putExtra("screen_on", false));
         PlayDurationRecorder recorder = this.audioFocusHelper;
         if (recorder != null) {
            recorder.onPause();
         }

         QuaroNex.getInstance().markCacheTime();
         PlayDayCounter.scheduleFirstTimeSetup();
         this.scheduleQueueSave();
         if (AdConfig.isGuideShown()) {
            this.enableEcho(false);
         }

         // preparedMedia and the position are read after the output has paused.
         AudiobookListenRecorder.onPausePlay(this.preparedMedia, this.getCurrentPosition());
         LorreRelVoiceTipUtils.releasePlayers();
         if (pauseCode > 0) {
            CommonEnvManager.setMainPlayerResume(false);
         }

         // 159 maps to pauseCode 0, since it is at least 105, so this separate check is what
         // clears resume for it.
         if (reason == 159) {
            CommonEnvManager.setMainPlayerResume(false);
         }

         ThirdPlayerLBookStateMgr.getInstance().onMainPlayerPause(pauseCode);
         this.onPlayerAction("com.zaltatro.android.music.changeto_pausestate");
         this.lastChangeReason = "暂停";
      }
   }

   public void setCurrentMediaTag(String name) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(name, this, 344250219230247L).isSupported) {
         synchronized (this) {
            if (this.getCurrentMedia() != null) {
               this.getCurrentMedia().setDisplayName(name);
            }
         }
      }
   }

   public void setPlayTag(String path) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(path, this, 343021858565665L).isSupported) {
         this.currentPath = path;
      }
   }

   public void showMessage(String msg) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(msg, this, 345611723883556L).isSupported) {
         this.showMessage(false, msg);
      }
   }

   public int setEffectParams(
      float xadd, float yadd, float zadd, int effectType, int effectBalance, float effectParam
   ) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy6Arg(
            Float.valueOf(xadd),
            Float.valueOf(yadd),
            Float.valueOf(zadd),
            Integer.valueOf(effectType),
            Integer.valueOf(effectBalance),
            Float.valueOf(effectParam),
            this,
            345272421462053L
         );
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      return this.isUsingCorePlayer()
         ? ((KGCoreEffectController)this.getEffectController()).addViperArSpeaker(
            xadd, yadd, zadd, effectType, effectBalance, effectParam
         )
         : -1;
   }

   @Override
   public void initPlayer(boolean isNeedInitEffect) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(isNeedInitEffect, this, 343133527716899L)
            .isSupported) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerManager", "initPlayer() isNeedInitEffect = " + isNeedInitEffect);
         }

         // The argument is only logged; the base init always gets true. If the base init leaves
         // kgPlayer null, a KGPlayerDefault is created and the base init runs again with it.
         super.initPlayer(true);
         if (this.kgPlayer == null) {
            this.kgPlayer = new KGPlayerDefault(this.fetchApplicationContext());
            super.initPlayer(true);
         }

         // The equalizer restore is queued, so it can finish after initPlayer returns.
         this.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
               KGPlayerManager.this.restoreEqualizer();
            }
         });
      }
   }

   @Override
   public boolean isNetPlay() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344031175895076L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // With the buffer cache enabled, playback counts as net play whatever the base class says.
      boolean result = this.bufferCacheEnabled;
      return !result ? super.isNetPlay() : true;
   }

   @Override
   public boolean isPlaying() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344263104132642L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      if (this.isDlnaActive()) {
         return this.localPlayer.isPlaying();
      } else if (this.isCrossPlatformPlaying()) {
         return this.crossPlatformPlayer.isPlaying();
      } else {
         return this.isIotActive() ? this.iotPlayerManager.isPlaying() : super.isPlaying();
      }
   }

   @Override
   public boolean isPrepared() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344258809165345L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      if (this.isDlnaActive()) {
         return this.localPlayer.isPrepared();
      } else if (this.isCrossPlatformPlaying()) {
         return this.crossPlatformPlayer.isPrepared();
      } else {
         return this.isIotActive() ? this.iotPlayerManager.isPrepared() : super.isPrepared();
      }
   }

   @Override
   public boolean isStop() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344026880927779L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.getPlayStatus() == 8;
   }

   /**
    * playingSong and its file must be non-null; both are dereferenced before any write. The
    * recent-play table is kept to one row per song, with getTotalSize used as the file id of each
    * row.
    */
   public void addHistoryRecord(int songId, KGTalleRel playingSong, String cloudFileId) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy3Arg(
               songId, playingSong, cloudFileId, this, 343047628369447L
            )
            .isSupported) {
         KGFile file = playingSong.getFile();
         boolean exist = RecentPlayDao.hasRecentPlayForFile(file.getFileId());
         List<TrackSegment> recents = RecentPlayDao.getRecentPlaysBySongId((long)songId);
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
               "lsl_his", "addHistoryRecordDelay ： " + playingSong.getSongDisplayName() + ", exist = " + exist
            );
         }

         // The fee album id is set on the in-memory file before insertFeeData runs.
         file.setFeeAlbumId(cloudFileId);
         this.insertFeeData(playingSong);
         long deletesId = 0L;
         boolean hasRepeatplan = false;
         boolean hasDataExists = true;
         if (exist) {
            if (recents != null && recents.size() > 0) {
               long[] ids = new long[recents.size()];

               // The row for this same file is kept. Its slot in ids stays 0, its page index
               // becomes deletesId, and hasRepeatplan is set.
               for (int i = 0; i < recents.size(); i++) {
                  if (recents.get((int)i).getTotalSize() != file.getFileId()) {
                     ids[i] = recents.get((int)i).getTotalSize();
                  } else {
                     deletesId = recents.get((int)i).getPageIndex();
                     hasRepeatplan = true;
                  }
               }

               RecentPlayDao.deleteByFileIds(ids);
            }

            RecentPlayDao.updateFeeAlbumId(file.getFileId(), cloudFileId);
         } else {
            if (recents != null && recents.size() > 0) {
               long[] ids = new long[recents.size()];

               // Every older row for the song is deleted. deletesId ends as the page index of the
               // last row.
               for (int i = 0; i < recents.size(); i++) {
                  ids[i] = recents.get(i).getTotalSize();
                  deletesId = recents.get((int)i).getPageIndex();
               }

               RecentPlayDao.deleteByFileIds(ids);
            } else {
               hasDataExists = false;
            }

            RecentPlayDao.insertRecentPlayDefaultTime((long)songId, file.getFileId(), cloudFileId);
            List<TrackSegment> allRecents = RecentPlayDao.getAll();
            // Trims the table to the first 1500 rows returned by getAll. For example, 1503 rows
            // deletes those at indices 1500 to 1502.
            if (allRecents != null && allRecents.size() > 1500) {
               ArrayList<Long> deleteIds = new ArrayList<>();

               for (int l = 1500; l < allRecents.size(); l++) {
                  deleteIds.add(allRecents.get(l).getTotalSize());
               }

               long[] deleteLongIds = new long[deleteIds.size()];

               for (int l = 0; l < deleteIds.size(); l++) {
                  deleteLongIds[l] = deleteIds.get(l);
               }

               RecentPlayDao.deleteByFileIds(deleteLongIds);
            }

            // Here hasRepeatplan means an older row for the song existed.
            hasRepeatplan = hasDataExists;
         }

         DebugLog.logDebugPair("zhpu_his", "addHistoryRecordDelay2 ： " + playingSong.getSongDisplayName());

         // Saving the valid record is best effort. Only sources that map to a category and songId
         // > 0 are saved, and a failure is logged without stopping the broadcasts below.
         try {
            String hashValue = playingSong.getHashValue2();
            long mixId = playingSong.getMixId();
            int category = ValidLocalRecentPlayDao.mapLocalTypeToCategory(playingSong.getSongSource());
            if (category != -1) {
               if (songId > 0) {
                  ValidLocalRecentPlayDao.saveValidRecord((long)songId, hashValue, mixId, category);
               } else if (DebugLog.anyLogEnabled) {
                  DebugLog.logDebugPair("zhpu_his", "after search songid = 0");
               }
            }
         } catch (Exception e) {
            DebugLog.logDebugPair("zhpu_his", "e : " + e.getMessage());
         }

         this.sendHashUpdatedBroadcast(exist, file.getFileId(), deletesId, hasRepeatplan);
         MyRecycleBinSongDao.instance.broadcastAddHistory(songId, playingSong, cloudFileId);
      }
   }

   public void switchPlayType(int playType, boolean cancelSeek) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy2Arg(
               playType, Boolean.valueOf(cancelSeek), this, 344692600868390L
            )
            .isSupported) {
         // Values 1, 2 and 3 are applied directly. Any other value cycles the current mode: 3 goes
         // to 1 when climax mode is active and to 2 otherwise, 1 goes to 3, and 2 or any other
         // mode goes to 1.
         if (playType != -1
            && (playType == 2 || playType == 3 || playType == 1)) {
            this.setPlayModeAndNotify(playType, cancelSeek, true);
         } else if (playModeManager.getPlayMode() == 3) {
            if (FeeSupportServerUtils.isClimaxModeActive()) {
               this.setPlayModeAndNotify(1, cancelSeek, true);
            } else {
               this.setPlayModeAndNotify(2, cancelSeek, true);
            }
         } else if (playModeManager.getPlayMode() == 1) {
            this.setPlayModeAndNotify(3, cancelSeek, true);
         } else if (playModeManager.getPlayMode() == 2) {
            this.setPlayModeAndNotify(1, cancelSeek, true);
         } else {
            this.setPlayModeAndNotify(1, cancelSeek, true);
         }

         // Callers are notified with 1 while playing and 2 otherwise, after the mode change.
         this.notifyCallback(this.isPlaying() ? 1 : 2);
      }
   }

   public int getCurrentQuality() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344108485307430L
         );
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      KGTalleRel currentMedia = this.getCurrentMedia();
      // Without current media, qualityType is reported, which starts as QUALITY_NONE's type.
      return currentMedia != null ? currentMedia.getFileQuality() : this.qualityType;
   }

   public QueueInfo getQueueInfo() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 345847947088419L
         );
         if (result.isSupported) {
            return (QueueInfo)result.result;
         }
      }

      return this.queueInfo;
   }

   public boolean isShuffled() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344658241129510L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.mPendingFlag;
   }

   public boolean isEffectActive3() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(
            this, 344834334791207L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      return this.isUsingCorePlayer() ? ((KGCoreEffectController)this.getEffectController()).isViper3DEnabled() : false;
   }

   public void pauseAndReset() {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy0Arg(this, 344018290993185L).isSupported) {
         // The follow-listen device is marked idle before the pause, and apmMode is set to 2 only
         // after it.
         WelbeRexDataManager.setDeviceIdle(true);
         this.pause(68);
         apmMode = 2;
      }
   }

   public void clearPendingSource() {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy0Arg(this, 344104190340133L).isSupported) {
         this.pendingSource = null;
      }
   }

   public void setFlashLightEnabled2(boolean needOpen) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy1Arg(needOpen, this, 345079147931168L).isSupported) {
         FlashLightAndDjManager.getInstance().setDjOpen(needOpen);
      }
   }

   public void setPlayQueue(KGTalleRel[] list, boolean clearQueue) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy2Arg(list, Boolean.valueOf(clearQueue), this, 343361160987168L).isSupported) {
         // A clearing call also drops saved resume positions before the new list is added. A null
         // list is passed through as null.
         if (clearQueue) {
            this.clearResumePositions();
         }

         if (list == null) {
            this.addMediaList(null, clearQueue);
         } else {
            this.addMediaList(Arrays.asList(list), clearQueue);
         }
      }
   }

   public void showMessage(boolean silent, String msg) {
      if (SwordSwitches.switches4 == null
         || !SwordProxy.proxy2Arg(silent, msg, this, 345616018850853L).isSupported) {
         PlayerLogger.logPlayerEvent("KGPlayerManager", "showMsg-silent:" + silent + ",msg:" + msg);
         this.showMessage(silent, msg, -1);
      }
   }

   public int[] getEffectData(int nEffectType, byte[] byPlaneObj) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(
            nEffectType, byPlaneObj, this, 345332551005219L
         );
         if (result.isSupported) {
            return (int[])result.result;
         }
      }

      return this.isUsingCorePlayer()
         ? ((KGCoreEffectController)this.getEffectController()).viperArBatchAddSpeaker(nEffectType, byPlaneObj)
         : null;
   }

   public boolean appendConInfos(MusicConInfo[] newInfos) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(
            newInfos, this, 345405565450276L
         );
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // Appends under the shared static lock and replaces conInfos with a new combined array
      // rather than writing into the old one. The first append stores the caller's array reference
      // itself. Null or empty input leaves conInfos unchanged and returns false.
      synchronized (conInfoLock) {
         if (newInfos != null && newInfos.length > 0) {
            if (this.conInfos == null) {
               this.conInfos = newInfos;
            } else {
               MusicConInfo[] infos = new MusicConInfo[this.conInfos.length + newInfos.length];
               System.arraycopy(this.conInfos, 0, infos, 0, this.conInfos.length);
               System.arraycopy(newInfos, 0, infos, this.conInfos.length, newInfos.length);
               this.conInfos = infos;
            }

            return true;
         } else {
            return false;
         }
      }
   }
}
