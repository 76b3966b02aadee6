/*
 * Records personal-recommendation events for songs and submits trace events for new-song pages.
 * addEvent wraps one song object in a list. addEvents then resolves the page path to a source type
 * and turns each recognised song object into a small map keyed by SongInfo. It stores one database
 * row per map through insertRecord, and submits the trace event only when the path resolved to a
 * source type. Each stored row is also reported to RecommendRecordRelay, which either updates the
 * in-process LocalRecordStore singleton or sends the same three values as command 1 to sand 1010,
 * in the bundle layout that LocalRecordStore.onCommand unpacks.
 */
package com.zaltatro.common.utils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.framework.database.PersonalRecommendDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;
import app.realtime.ConfigManager2;
import app.stats.HornetManager;
import app.stats4.TraceEvent;
import app.user.CommonEnvManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonalRecommendUtil {
   public static String fallbackPath = "/免模/兜底视频/音乐推";

   /**
    * 判断路径是否属于新歌相关页面
    *
    * @param path
    */
   public static boolean isNewSongPath(String path) {
      // True for four exact page paths, or for any path that starts with one of two prefixes; a
      // null or empty path fails every test. For example "听首页/导航栏/新歌/榜单" passes through the first
      // prefix, while "听首页/导航栏/推荐/新歌/其他" matches neither an exact path nor a prefix, so it returns
      // false.
      if ("听首页/导航栏/推荐/瀑布流/全部/新歌".equals(path) || "听首页/导航栏/推荐/瀑布流/新歌".equals(path) || "听首页/导航栏/推荐/新歌".equals(path) || "听首页/导航栏/新歌".equals(path) ||
              !TextUtils.isEmpty(path) && (path.startsWith("听首页/导航栏/新歌") || path.startsWith("听首页/导航栏/推荐/新歌/卡片跳转"))) {
         return true;
      }
      return false;
   }


   /**
    * Wraps a single song object in a one-element list so it follows the same path as a batch; a
    * null object becomes a list holding null, which buildSongMaps skips, so nothing gets stored.
    */
   public static <T> void addEvent(String path, @PREventType int type, T songs, TraceEvent event) {
      List<T> songList = new ArrayList<>();
      songList.add(songs);

      addEvents(path, type, songList, event);
   }

   /**
    * Returns early when there is no path or no songs. A resolved source type (zero or more) has
    * two effects: a PLAY event marks in settings that a new song was played, and a non-null trace
    * event is submitted after the rows are stored. With INVALID, rows are still stored but carry
    * source type -1.
    */
   private static <T> void addEvents(String sourcePath, @PREventType int type, List<T> songs, TraceEvent event) {
      if (sourcePath == null || CollectionUtil.isEmpty(songs)) {
         return;
      }

      @PRSourceType int prSourceType = resolveSourceType(sourcePath);

      if (prSourceType >= 0 && type == PREventType.PLAY) {
         CommonSettingPrefs.getInstance().markNewSongPlayed();
      }

      // Null when no song carried a source, mix id or hash, which ends the call before any row is
      // written.
      ArrayList<HashMap<Integer, String>> songsPR = buildSongMaps(songs);

      if (CollectionUtil.isEmpty(songs) || songsPR == null) {
         return;
      }

      // The boolean from insertRecord is not checked, so each later song is still attempted after
      // one insert fails.
      for (HashMap<Integer, String> item : songsPR) {
         insertRecord(item, prSourceType, type);
      }

      if (event != null) {
         if (prSourceType >= 0) {
            dispatchCallback(event);
         }
      }
   }

   /**
    * Turns one song map back into typed values and stores a single PersonalRecommendEntity row
    * stamped with the current user id and time. Returns true only when the DAO reports more than
    * zero inserted rows. The mix id and song id strings were written by buildSongMaps from long
    * values, so they parse back, e.g. "123" to 123.
    */
   private static boolean insertRecord(HashMap<Integer, String> song, @PRSourceType int sourceType, @PREventType int type) {
      int result = -1;
      if (song != null && song.size() > 0) {
         String source = song.get(SongInfo.source);
         Long mixId = Long.valueOf(song.get(SongInfo.mixid));
         String hash = song.get(SongInfo.hash);
         long songid = Long.valueOf(song.get(SongInfo.songid));

         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PersonalRecommendUtil", "insertPR: map: source: " + source + "mixId: " + mixId + ", hash: " + hash);
         }

         ArrayList<PersonalRecommendEntity> recordList = new ArrayList<>();

         // Same emptiness rule as buildSongMaps: a map with no source, a zero mix id and no hash
         // produces no row, and the method returns false.
         if (TextUtils.isEmpty(source) && mixId == 0L && TextUtils.isEmpty(hash)) {
            if (DebugLog.anyLogEnabled) {
               DebugLog.logDebugPair("PersonalRecommendUtil", "insertPR: map: TODO donothing");
            }
         } else {
            long userId = CommonEnvManager.getUserId();
            long currentTime = System.currentTimeMillis();
            PersonalRecommendEntity record = new PersonalRecommendEntity(0,
                    userId, currentTime, sourceType,
                    source, type, songid, mixId, hash, 0);

            recordList.add(record);

            // The relay is told about the event before the database insert runs, so the in-memory
            // sets are updated even if the insert then reports no rows.
            RecommendRecordRelay.getInstance().recordEvent(hash, type, source);
            onRecordInserted(record);
         }

         if (recordList.size() > 0) {
            result = PersonalRecommendDao.insertRecords(recordList);
         }
         return result > 0;
      }

      return false;
   }


   /**
    * Reads source, mix id, hash and song id from each supported song type and stores them as
    * strings under SongInfo keys. For example, a KGMusic with mix id 123 and sid 45 yields {1: its
    * source, 2: "123", 3: its hash, 4: "45"}. The list is created lazily, so the result is null
    * rather than empty when every element is null or carries nothing usable.
    */
   private static <T> ArrayList<HashMap<Integer, String>> buildSongMaps(List<T> songs) {
      ArrayList<HashMap<Integer, String>> songsPR = null;
      if (songs != null && songs.size() > 0) {
         for (T song : songs) {
            if (song == null) {
               continue;
            }
            String source = null;
            long mixId;
            String hash = null;
            long songid = 0;

            // KGTalleRel and KGFile supply no song id, so it stays 0 for them. Unrecognised
            // types end with a null source and hash and mix id 0, so they are skipped below.
            if (song instanceof KGTalleRel) {
               KGTalleRel songwaper = (KGTalleRel) song;
               source = songwaper.getPlaySource();
               mixId = songwaper.getMixId();
               hash = songwaper.getHash();
            } else if (song instanceof KGMusic) {
               KGMusic tmp = (KGMusic) song;
               source = tmp.getSource();
               mixId = tmp.getMixId();
               hash = tmp.getHashValue();
               songid = tmp.getSid();
            } else if (song instanceof KGFile) {
               KGFile tmp = (KGFile) song;
               source = tmp.getSource();
               mixId = tmp.getMixId();
               hash = tmp.getFileHash();
            } else if (song instanceof KGSong) {
               KGSong tmp = (KGSong) song;
               source = tmp.getSourcePath();
               mixId = tmp.getSongMixId();
               hash = tmp.getSongHash();
               songid = tmp.getSid();
            } else {
               mixId = 0;
            }

            if (DebugLog.anyLogEnabled) {
               DebugLog.logDebugPair("PersonalRecommendUtil", "getSongInfo: source: " + source + "mixId: " + mixId + ", hash: " + hash + ", songid: " + songid);
            }

            if (TextUtils.isEmpty(source) && mixId == 0 && TextUtils.isEmpty(hash)) {
               if (DebugLog.anyLogEnabled) {
                  DebugLog.logDebugPair("PersonalRecommendUtil", "getSongInfo: TODO donothing");
               }
               continue;
            }

            if (songsPR == null) {
               songsPR = new ArrayList<>();
            }

            HashMap<Integer, String> songInfo = new HashMap<>();
            songInfo.put(SongInfo.source, source);
            songInfo.put(SongInfo.mixid, String.valueOf(mixId));
            songInfo.put(SongInfo.hash, hash);
            songInfo.put(SongInfo.songid, String.valueOf(songid));

            songsPR.add(songInfo);
         }
      }
      return songsPR;
   }

   /**
    * Takes the first candidate whose path text from sourceTypeName occurs anywhere in sourcePath.
    * NEWSONGPUBLISH_TuiJian also needs "新歌" in the path: "听首页/导航栏/推荐/新歌" gives 2, "听首页/导航栏/推荐"
    * gives INVALID, and a path without "听首页/导航栏" stays INVALID.
    */
   @PRSourceType
   private static int resolveSourceType(String sourcePath) {
      int ret = PRSourceType.INVALID;

      List<Integer> candidates = candidateSourceTypes();

      for (@PRSourceType Integer prSourceType : candidates) {

         String type = sourceTypeName(prSourceType);

         if (sourcePath.contains(type)) {
            ret = prSourceType;

            if (ret == PRSourceType.NEWSONGPUBLISH_TuiJian && !sourcePath.contains("新歌")) {
               ret = PRSourceType.INVALID;
            }

            // The break keeps the first match, so the order set in candidateSourceTypes decides
            // which type wins when a path contains several names.
            break;
         }
      }

      return ret;
   }

   private static List<Integer> candidateSourceTypes() {
      List<Integer> candidates = new ArrayList<>();
      candidates.add(PRSourceType.NEWSONGPUBLISH_TuiJian);
      candidates.add(PRSourceType.X_REC_ALL_NEW_SONG);
      return candidates;
   }

   private static void onRecordInserted(PersonalRecommendEntity record) {
   }

   /**
    * Gives the path text that resolveSourceType searches for. NONE and INIT return plain labels,
    * and any other value returns an empty string.
    */
   public static String sourceTypeName(int type) {
      switch (type) {
         case PRSourceType.NONE:
            return "none";
         case PRSourceType.INIT:
            return "init";
         case PRSourceType.NEWSONGPUBLISH_TuiJian:
            return "听首页/导航栏";
         case PRSourceType.X_REC_ALL_NEW_SONG:
            return "听首页/导航栏/推荐/新歌";
         default:
            return "";
      }
   }

   /**
    * Clamps negative values to the default while zero and positives pass through, e.g.
    * orDefault(-3, 0) is 0 and orDefault(7, 0) stays 7.
    */
   public static int orDefault(int value, int defaultValue) {
      return value < 0 ? defaultValue : value;
   }

   /**
    * 路径为新歌页面时，提交对应的上报事件
    *
    * @param event
    */
   public static void triggerIfNewSong(String path, TraceEvent event) {
      // Unlike addEvents, this stores nothing; it only submits the trace event, and only when
      // isNewSongPath accepts the path.
      if (event == null) {
         return;
      }
      if (isNewSongPath(path)) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("log.test.add.event", event.getClass().getSimpleName() + " - " + path);
         }
         dispatchCallback(event);
         return;
      }
   }

   /**
    * Every trace event from this class reaches HornetManager through here.
    */
   private static void dispatchCallback(TraceEvent event) {
      HornetManager.getInstance().submit(event);
   }

   @Retention(RetentionPolicy.SOURCE)
   @IntDef(value = {PRSourceType.INVALID, PRSourceType.NONE, PRSourceType.INIT, PRSourceType.NEWSONGPUBLISH_TuiJian, PRSourceType.X_REC_ALL_NEW_SONG})
   public @interface PRSourceType {
      //非新歌 或 未决定
      int INVALID = -1;
      // NONE and INIT are named in sourceTypeName, but resolveSourceType only returns INVALID or
      // one of its two candidates.
      int NONE = 0;
      int INIT = 1;
      /**
       * 听首页/导航栏
       */
      int NEWSONGPUBLISH_TuiJian = 2;
      /**
       * 听首页/导航栏/推荐/新歌
       */
      int X_REC_ALL_NEW_SONG = 3;
   }

   @Retention(RetentionPolicy.SOURCE)
   @IntDef(value = {PREventType.UNSHOW, PREventType.PLAY, PREventType.DOWNLOAD, PREventType.COLLECTION, PREventType.SHOW, PREventType.SHARE, PREventType.COMMENT, PREventType.FOLLOW})
   public @interface PREventType {
      /**
       * 没有曝光
       */
      int UNSHOW = 0;
      /**
       * 播放
       */
      int PLAY = 1;
      int DOWNLOAD = 2;
      /**
       * 收藏
       */
      int COLLECTION = 3;
      /**
       * 曝光
       */
      int SHOW = 4;
      /**
       * 分享
       */
      int SHARE = 5;
      /**
       * 评论
       */
      int COMMENT = 6;
      /**
       * 关注
       */
      int FOLLOW = 7;
   }


   @Retention(RetentionPolicy.SOURCE)
   @IntDef(value = {SongInfo.source, SongInfo.mixid, SongInfo.hash, SongInfo.songid})
   public @interface SongInfo {
      // Map keys shared by buildSongMaps, which writes the song fields, and insertRecord, which
      // reads them back; both sides must use the same constants.
      int source = 1, mixid = 2, hash = 3, songid = 4;
   }

   public @interface PRUploadType {
      int NEW_SONG_PUBLISH = 1;
      int NEW_SONG_PUBLISH_DUPLICATE = 2;

      int X_REC_NEW_SONG = 4;
      /**
       * 未决定
       */
      int UNSPECIFIED = 8;
   }

   public abstract static class RecommendRecordRelay {

      /**
       * Returns the shared LocalRecordStore when sand 1010 is enabled; otherwise it builds a new
       * RemoteRecordRelay on each call, which forwards events as command 1 to sand 1010.
       */
      public static RecommendRecordRelay getInstance() {
         if (SandsDispatcher.isSandEnabled(1010)) {
            return LocalRecordStore.INSTANCE;
         } else {
            return new RemoteRecordRelay();
         }
      }

      abstract void recordEvent(String songHash, int eventType, String path);

      /**
       * Only valid on an instance that implements ISand, which among the relays here is
       * LocalRecordStore; on RemoteRecordRelay the cast throws ClassCastException.
       */
      public ISand asSand() {
         return (ISand) this;
      }

      private static class RemoteRecordRelay extends RecommendRecordRelay {
         @Override
         void recordEvent(String songHash, int eventType, String path) {
            // Keys in0, in1 and in2 must match what LocalRecordStore.onCommand reads for command
            // 1; this side uses no result from the send.
            Bundle bundle = new Bundle();
            bundle.putString("in0", songHash);
            bundle.putInt("in1", eventType);
            bundle.putString("in2", path);
            SandsDispatcher.sendCommandQuietly(1010, 1, bundle);
         }
      }

      /**
       * Keeps in-memory sets of song hashes grouped by event kind. Every set is checked for null
       * before use, so a set left null stops collecting without making recordEvent fail.
       */
      private static class LocalRecordStore extends RecommendRecordRelay implements ISand {
         static final LocalRecordStore INSTANCE = new LocalRecordStore();

         private Set<String> allSongs;
         private Map<Integer, Set<String>> songsByType;
         private Set<String> recSongs;
         private Set<String> newSongRecs;
         private Set<String> playSongs;
         private Set<String> playFollowSongs;
         private Set<String> shareSongs;

         /**
          * Read once, when INSTANCE is built. orDefault turns a negative config value into 0, and
          * 0 switches the matching extra set off, e.g. a configured -1 disables newSongRecs
          * collection.
          */
         private int newSongSwitch = orDefault(ConfigManager2.getInstance().getInt(CommonConfigKeys.forceSongShowFilterDay, 0), 0);
         private int playSwitch = orDefault(ConfigManager2.getInstance().getInt(CommonConfigKeys.forceSongPlayFilterDay, 0), 0);
         private int shareSwitch = orDefault(ConfigManager2.getInstance().getInt(CommonConfigKeys.forceSongInterestFilterDay, 0), 0);

         /**
          * Event types that count as interaction: 3 COLLECTION, 2 DOWNLOAD, 5 SHARE, 6 COMMENT and
          * 7 FOLLOW, matching the values in PREventType.
          */
         private List<Integer> trackedTypes = new ArrayList<Integer>() {
            {
               add(3);
               add(2);
               add(5);
               add(6);
               add(7);
            }
         };

         /**
          * Creates the per-type set the first time a type id is seen; a null songsByType turns
          * this into a no-op.
          */
         private void addToType(int typeId, String id) {
            if (songsByType == null) return;
            Set<String> newItem = songsByType.get(typeId);

            if (newItem == null) {
               newItem = new HashSet<>();
               songsByType.put(typeId, newItem);
            }
            newItem.add(id);
         }

         @Override
         void recordEvent(String songHash, int eventType, String path) {
            // Every hash goes into allSongs and into the set for its event type, and repeats
            // collapse because each store is a Set. The remaining sets filter by path, event type
            // and switch. For example, a PLAY on a non-new-song path still reaches playSongs, and
            // reaches playFollowSongs too when playSwitch is nonzero.
            if (allSongs != null) {
               allSongs.add(songHash);
            }

            addToType(eventType, songHash);

            // 计算推新歌
            boolean isNewSongPath = isNewSongPath(path);

            if (isNewSongPath) {
               if (eventType == PREventType.SHOW) {
                  if (recSongs != null) {
                     recSongs.add(songHash);
                  }

                  if (newSongSwitch != 0) {
                     if (newSongRecs != null) {
                        newSongRecs.add(songHash);
                     }
                  }
               }
            }
            //计算 听歌关注
            if (eventType == PREventType.PLAY) {
               if (playSongs != null) {
                  playSongs.add(songHash);
               }

               if (playSwitch != 0) {
                  if (playFollowSongs != null) {
                     playFollowSongs.add(songHash);
                  }
               }
            }

            //计算 互动关注集合
            if (trackedTypes.contains(eventType)) {
               if (shareSwitch != 0) {
                  if (shareSongs != null) {
                     shareSongs.add(songHash);
                  }
               }
            }
         }

         @Override
         public void onCommand(int command, Bundle args) {
            // Only command 1 is handled: it unpacks the bundle built by RemoteRecordRelay, and any
            // other command is ignored.
            switch (command) {
               case 1: {
                  String songHash = args.getString("in0");
                  int eventType = args.getInt("in1");
                  String path = args.getString("in2");

                  recordEvent(songHash, eventType, path);
               }
               break;
            }
         }
      }
   }
}
