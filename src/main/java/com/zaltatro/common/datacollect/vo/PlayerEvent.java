/*
 * Builds player telemetry events. Static factories fill a PlayerEvent with an event type, a play
 * time, a URL or other text, and optional error code, position, media details or mix report.
 * getSentResult turns that state into a PlayerOperationRecord, and the event type decides which
 * optional fields go in: media details for open-start, open-end and report events, extra for
 * error, network and a few app-level types, position for seek and stuck events, and totals and
 * segments for report events. MediaInfo2 collects media details from four known media classes.
 * toString renders the same record, URL-decoded, for logs.
 */
package com.zaltatro.common.datacollect.vo;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.common.utils.CursorHelper;
import com.zaltatro.common.datacollect.senter.vo.nano.PlayerOperationVo.InitiatorVo;
import com.zaltatro.common.datacollect.senter.vo.nano.PlayerOperationVo.MediaInfoVo;
import com.zaltatro.common.datacollect.senter.vo.nano.PlayerOperationVo.PlayerOperationRecord;
import com.zaltatro.common.datacollect.senter.vo.nano.PlayerOperationVo.ReportItemVo;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.player.kugouplayer.AudioInfo;
import com.zaltatro.common.player.manager.IMedia;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import app.context2.AppState;
import app.download.manager.FileManagerFacade;
import app.playback5.InitiatorChecker;
import mix.MixTask;
import message.MessageEncoder;

import java.math.BigInteger;
import java.net.URLDecoder;

public class PlayerEvent extends BaseEvent2 {

   /**
    * The player's error code goes into extra, and getSentResult sends extra for PlayerError.
    */
   public static PlayerEvent createError(long playTime, String url, int what) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerError, playTime, url);
      event.extra = what;
      return event;
   }

   /**
    * The URL slot carries "1" or "0" for network availability instead of a URL. extra holds the
    * caller's code, which getSentResult sends for PlayerNetChange.
    */
   public static PlayerEvent createNetChange(long playTime, int extra, boolean isNetworkAvailable) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerNetChange, playTime, isNetworkAvailable ? "1" : "0");
      event.extra = extra;
      return event;
   }

   /**
    * The URL slot holds available and total memory from SystemUtils, joined as "available/total".
    * No extra or position is set.
    */
   public static PlayerEvent createOutOfMemory(long playTime) {
      return new PlayerEvent(EventType.PlayerOutOfMemory, playTime, SystemUtils.getAvailableMemoryMb(AppState.getContext()) + "/" + SystemUtils.getTotalMemory(AppState.getContext()));
   }

   /**
    * The seek target is stored in position, which getSentResult sends for PlayerSeeked.
    */
   public static PlayerEvent createSeeked(long playTime, String url, long seekPosition) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerSeeked, playTime, url);
      event.position = seekPosition;
      return event;
   }

   public static PlayerEvent createBufferStart(long playTime, String url) {
      return new PlayerEvent(EventType.PlayerBufferStart, playTime, url);
   }

   public static PlayerEvent createBufferEnd(long playTime, String url) {
      return new PlayerEvent(EventType.PlayerBufferEnd, playTime, url);
   }

   /**
    * This is one of only two factories that attach media details. fromMedia returns null for a
    * null song, and getSentResult then sends no media info.
    */
   public static PlayerEvent createOpenStart(long playTime, String url, IMedia song) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerOpenStart, playTime, url);
      event.mediaInfo = MediaInfo2.fromMedia(song);
      return event;
   }

   public static PlayerEvent createOpenEnd(long playTime, String url, AudioInfo audioInfo) {
      return new PlayerEvent(EventType.PlayerOpenEnd, playTime, url);
   }

   public static PlayerEvent createStop(long playTime, String url, IMedia song) {
      return new PlayerEvent(EventType.PlayerStop, playTime, url);
   }

   public static PlayerEvent createComplete(long playTime, String url, IMedia song) {
      return new PlayerEvent(EventType.PlayerComplete, playTime, url);
   }

   public static PlayerEvent createRemoteDie(long playTime, String url) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerRemoteDie, playTime, url);
      // 记录当前空闲内存的百分比
      event.extra = (int) (SystemUtils.getAvailableMemoryPercent(AppState.getContext()));
      return event;
   }

   /**
    * The mix task fills the play-time slot from seqTag and the URL slot from worker, so neither
    * holds a real play time or URL here.
    */
   public static PlayerEvent createReport(MixTask info) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerReport, info.seqTag, info.worker);
      event.reportInfo = info;
      // When sampleMissing is 0, the sample's own media info is reused as is. Any other value
      // builds a fresh MediaInfo2 with only name, hash, duration and mixId, leaving ext, size,
      // source and the rest at their defaults.
      if (info.sampleMissing == 0) {
         event.mediaInfo = info.info.sample.mediaInfo;
      } else {
         final MediaInfo2 mediaInfo = new MediaInfo2();
         mediaInfo.name = info.info.name;
         mediaInfo.hash = info.info.hash;
         mediaInfo.duration = info.info.duration;
         mediaInfo.mixId = info.info.mixId;
         event.mediaInfo = mediaInfo;
      }

      return event;
   }

   /**
    * The int position widens into the long position field. getSentResult sends it for both stuck
    * event types.
    */
   public static PlayerEvent createReadStuck(long playTime, String url, int position) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerReadStuck, playTime, url);
      event.position = position;
      return event;
   }

   public static PlayerEvent createWriteStuck(long playTime, String url, int position) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerWirteStuck, playTime, url);
      event.position = position;
      return event;
   }

   /**
    * The URL slot carries the speed JSON text. extra stays 0 unless setExtra is called, and
    * getSentResult sends it for PlayerNetSpeed.
    */
   public static PlayerEvent createNetSpeed(long playTime, String netSpeedJson) {
      PlayerEvent event = new PlayerEvent(EventType.PlayerNetSpeed, playTime, netSpeedJson);
      return event;
   }

   public static PlayerEvent createPause(long playTime, String url) {
      return new PlayerEvent(EventType.PlayerPause, playTime, url);
   }

   public static PlayerEvent createPlay(long playTime, String url) {
      return new PlayerEvent(EventType.PlayerPlay, playTime, url);
   }

   /**
    * Any type whose id exceeds 31 is rejected with a RuntimeException after the base constructor
    * has run, so only ids up to 31 can be built.
    */
   public PlayerEvent(EventType eventType, long playTime, String url) {
      super(eventType);
      this.playTime = playTime;
      this.url = url;
      int eventId = eventType.getTypeId();
      if (eventId > 31) {
         throw new RuntimeException("PlayerEvent invalid  typeId");
      }
   }

   /**
    * Sent as the record's playTime. For report events it holds the mix task's seqTag.
    */
   private long playTime;
   /**
    * Usually the media URL, but some factories put other text here: "1"/"0" for network state,
    * memory figures, speed JSON or the mix task's worker.
    */
   private String url;
   /**
    * Also holds a network code or a free-memory percent. It is sent only for the types in
    * getSentResult's first type branch.
    */
   private int extra;      // for error code
   private long position;      // for seeked position
   private MediaInfo2 mediaInfo;

   /**
    * Set only by createReport. getSentResult reads its totals and segments for PlayerReport
    * events.
    */
   private MixTask reportInfo;

   public MediaInfo2 getMediaInfo() {
      return mediaInfo;
   }

   public long getPlayTime() {
      return playTime;
   }

   public String getUrl() {
      return url;
   }

   /**
    * No factory sets extra for SUPPORT_PROCESS_ID, AUDIO_FOCUS_CHANGED or APP_ENV_INFO, so for
    * those types getSentResult sends whatever value is set here.
    */
   public void setExtra(int extra) {
      this.extra = extra;
   }

   /**
    * Falls back to 0 when eventType is null.
    */
   protected int getEventTypeId() {
      if (eventType != null) {
         return eventType.getTypeId();
      }
      return 0;
   }

   @Override
   public boolean needPairBean() {
      return false;
   }

   /**
    * Assembles a new record on every call from the common fields, then adds media info and at most
    * one group of type-specific fields.
    */
   @Override
   public MessageEncoder getSentResult() {
      PlayerOperationRecord result = new PlayerOperationRecord();
      result.playTime = playTime;
      result.currUrl = url;
      result.eventTime = eventTime;
      result.uid = uid;
      result.typeId = getEventTypeId();

      if (mediaInfo != null) {
         MediaInfoVo mi = null;
         // Open-start and report events send the full media description, and open-end sends only
         // mime, bitrate and duration. Every other type drops mediaInfo even when it is set.
         if (eventType == EventType.PlayerOpenStart || eventType == EventType.PlayerReport) {
            mi = new MediaInfoVo();
            String ex = mediaInfo.getFileSuffix();
            if (!TextUtils.isEmpty(ex)) {
               mi.ext = ex;
            }
            // The name is sent only when the hash is empty, so at most one of the two identifies
            // the media.
            if (!TextUtils.isEmpty(mediaInfo.hash)) {
               mi.hash = mediaInfo.hash;
            } else if (!TextUtils.isEmpty(mediaInfo.name)) {
               mi.name = mediaInfo.name;
            }
            if (!TextUtils.isEmpty(mediaInfo.gid)) {
               mi.gid = mediaInfo.gid;
            }
            mi.duration = mediaInfo.duration;
            mi.mixId = mediaInfo.mixId;
            mi.size = mediaInfo.size;
            mi.bitrate = mediaInfo.bitrate;
            mi.albumId = mediaInfo.albumId;
            mi.specialId = mediaInfo.specialId;
            mi.downloaded = mediaInfo.downloaded;

            // Initiator source and detail are copied only when non-empty. InitiatorChecker then
            // fills the operation source from biSource.
            Initiator info = mediaInfo.sourceInfo;
            if (info != null) {
               InitiatorVo vo = new InitiatorVo();
               vo.id = info.id;
               if (!TextUtils.isEmpty(info.source)) {
                  vo.source = info.source;
               }

               if (!TextUtils.isEmpty(info.detail)) {
                  vo.detail = info.detail;
               }

               InitiatorChecker.fillOperationSource(vo, mediaInfo.biSource);

               mi.initiator = vo;
            }
         } else if (eventType == EventType.PlayerOpenEnd) {
            mi = new MediaInfoVo();
            if (!TextUtils.isEmpty(mediaInfo.mime)) {
               String mime = mediaInfo.mime;
               // When mime lists several types separated by commas, only the first is sent. For
               // example, "audio/mpeg,audio/mp3" becomes "audio/mpeg".
               if (mime.contains(",")) {
                  String[] ms = mime.split(",");
                  if (ms != null && ms.length > 0) {
                     mime = ms[0];
                  }
               }
               mi.mime = mime;
            }
            mi.bitrate = mediaInfo.bitrate;
            mi.duration = mediaInfo.duration;
         }

         // mi stays null for types outside the three media branches, which leaves the record's
         // mediaInfo unset.
         if (mi != null) {
            result.mediaInfo = mi;
         }
      }
      // The branches are exclusive: extra for the listed types, position for seek and stuck types,
      // or report data for report events.
      if (eventType == EventType.SUPPORT_PROCESS_ID || eventType == EventType.AUDIO_FOCUS_CHANGED
              || eventType == EventType.PlayerError || eventType == EventType.PlayerNetSpeed || eventType == EventType.PlayerNetChange || eventType == EventType.APP_ENV_INFO) {
         result.extra = extra;
      } else if (eventType == EventType.PlayerSeeked || eventType == EventType.PlayerWirteStuck || eventType == EventType.PlayerReadStuck) {
         result.position = position;
      } else if (eventType == EventType.PlayerReport && reportInfo != null) {

         // The mix task's lastState travels in the extra slot.
         result.totalDuration = reportInfo.totalDuration;
         result.extra = reportInfo.lastState;
         // A null or empty segment list leaves reportItems unset. Otherwise each segment becomes a
         // ReportItemVo with its page code and duration, in list order.
         if (reportInfo.segments != null && reportInfo.segments.size() > 0) {

            ReportItemVo[] arr = new ReportItemVo[reportInfo.segments.size()];

            for (int i = 0; i < reportInfo.segments.size(); i++) {
               MixTask.Segment sg = reportInfo.segments.get(i);
               ReportItemVo ri = new ReportItemVo();
               ri.pageCode = sg.pageCode;
               ri.duration = sg.duration;
               arr[i] = ri;
            }
            result.reportItems = arr;
         }
      }

      return result;
   }

   /**
    * The whole text, including the encoded record, is URL-decoded as UTF-8. Any failure is
    * reported through DebugLog, and the text is returned as it stood before the failing step.
    */
   @Override
   public String toString() {
      String printStr = "PlayerEvent: " + eventType.getName() + "\n";

      PlayerOperationRecord record = (PlayerOperationRecord) getSentResult();

      printStr += record.toString() + " \n \n";
      try {
         printStr = URLDecoder.decode(printStr, "UTF-8");

         int idx = printStr.indexOf("curr_url: ");
         if (idx > 0) {
            // 跳过 "curr_url: " 及其后的引号
            int begin = idx + 11;
            int end = printStr.indexOf("\"", begin);
            if (end > 0) {
               String temp = printStr.substring(begin, end);
               temp = decodeUrl(temp);
               printStr = printStr.replace(printStr.substring(begin, end), temp);
            }
         }
      } catch (Throwable t) {
         DebugLog.reportException(t);
      }
      return printStr;
   }

   private static String decodeUrl(String url) {
      String temp = url;
      return temp;
   }

   /**
    * A mutable holder of media details read by getSentResult. Fields not filled for a given media
    * class keep Java defaults, null or 0.
    */
   public static class MediaInfo2 {
      public String name;     // 歌曲文件名
      public String ext;
      /**
       * Only getSentResult's open-end branch reads it, and fromMedia never sets it.
       */
      public String mime;
      public String hash;     // 歌曲 hash, 可为空, 也可能为 MV 的 hash
      public long duration;   // 歌曲时长
      public long mixId;      // 歌曲混播任务 id
      /**
       * For KGTalleRel this is filled from getFileDurationMs; for MV, from getDefaultBytes.
       */
      public long size;
      public int bitrate;

      public Initiator sourceInfo;

      /**
       * fromMedia sets this to the class label "KGTalleRel", "MV", "RadioEntry" or
       * "SimpleRingtone", and leaves it null for other media. Only toString shows it.
       */
      public String mediaType;

      public long albumId;

      public int specialId;

      /**
       * For KGTalleRel this is the result of calcProgress. For MV it is -1 when HD and -2
       * otherwise.
       */
      public int downloaded;

      public String biSource;

      public String gid;

      /**
       * Holds the local path for KGTalleRel and the cover for MV. getFileSuffix derives the ext
       * sent in records from it.
       */
      public String tempFilePath;

      /**
       * Returns null for null media and otherwise dispatches on the concrete class. Media of any
       * other class still gets a MediaInfo2, with only the initiator set and the rest at defaults.
       */
      public static MediaInfo2 fromMedia(IMedia media) {
         if (media == null) {
            return null;
         }
         String name = null;
         String ext = null;
         String hash = null;
         long duration = 0;
         long mixId = 0;
         long size = 0;
         int bitrate = 0;
         long albumId = 0;
         int specailId = 0;
         int downloaded = 0;
         String mediaType = null;
         Initiator sourceInfo = media.getInitiator();
         String fileSource = null;
         String globalCollectionId = null;
         String filepath = null;
         // KGTalleRel is the only class that supplies album, special id, download progress,
         // biSource and gid.
         if (media instanceof KGTalleRel) {
            KGTalleRel mi = (KGTalleRel) media;
            name = mi.getSongDisplayName();
            ext = mi.getExtName();
            duration = mi.getFileDuration();
            hash = mi.getHashValue2();
            mixId = mi.getMixId();
            bitrate = mi.getFileN();
            size = mi.getFileDurationMs();
            filepath = mi.getFileLocalPath();
            albumId = mi.getAlbumId();
            specailId = mi.getSpecialId();
            downloaded = calcProgress(mi);
            fileSource = mi.getSource();
            globalCollectionId = mi.getGlobalCollectionId();
            // media_type=KGTalleRel
            mediaType = "KGTalleRel";
         } else if (media instanceof MV) {
            MV mi = (MV) media;
            name = mi.getName();
            ext = MV.DEFAULT_EXT;
            // MV duration text is parsed as a base-10 integer. Empty or non-numeric text gives 0.
            duration = parseDuration(mi.getDuration(), 10);
            String durl = mi.getDefaultUrl();
            // The default URL takes the hash slot when present, with the MV hash as the fallback.
            if (TextUtils.isEmpty(durl)) {
               hash = mi.getHash();
            } else {
               hash = durl;
            }
            bitrate = mi.getDefaultSize();
            size = mi.getDefaultBytes();
            filepath = mi.getCover();
            downloaded = mi.isHd() ? -1 : -2;
            // media_type=MV
            mediaType = "MV";
         } else if (media instanceof RadioEntry) {
            // A radio entry is described only by title, artist and song joined with "&", such as
            // "Morning&Artist&Song". A null part appears as "null".
            RadioEntry re = (RadioEntry) media;
            StringBuilder sb = new StringBuilder();
            sb.append(re.getTitle());
            sb.append("&").append(re.getArtistName());
            sb.append("&").append(re.getSongName());
            name = sb.toString();
            // media_type=RadioEntry
            mediaType = "RadioEntry";
         } else if (media instanceof SimpleRingtone) {
            // Ringtones fill only name and ext.
            SimpleRingtone sr = (SimpleRingtone) media;
            name = sr.getName();
            ext = sr.getExtName();
            // media_type=SimpleRingtone
            mediaType = "SimpleRingtone";
         }
         MediaInfo2 mediaInfo = new MediaInfo2();
         mediaInfo.name = name;
         mediaInfo.ext = ext;
         mediaInfo.hash = hash;
         mediaInfo.duration = duration;
         mediaInfo.mixId = mixId;
         mediaInfo.bitrate = bitrate;
         mediaInfo.size = size;
         mediaInfo.sourceInfo = sourceInfo;
         mediaInfo.albumId = albumId;
         mediaInfo.specialId = specailId;
         mediaInfo.downloaded = downloaded;
         mediaInfo.biSource = fileSource;
         mediaInfo.gid = globalCollectionId;
         mediaInfo.tempFilePath = filepath;
         mediaInfo.mediaType = mediaType;
         if (DebugLog.isDebug)
            DebugLog.logDebugPair("PlayerEvent", "genMediaInfo name: " + mediaInfo.name + ", hash: " + mediaInfo.hash);
         return mediaInfo;
      }

      /**
       * The text is parsed through BigInteger, and longValue keeps only the low 64 bits of values
       * past the long range. Empty input gives 0, and a parse error gives 0 and is reported.
       */
      private static Long parseDuration(String value, int radix) {
         try {
            if (!TextUtils.isEmpty(value)) {
               BigInteger number = new BigInteger(value, radix);
               return number.longValue();
            }
         } catch (Exception ex) {
            DebugLog.reportException(ex);
         }
         return 0l;
      }

      /**
       * Returns -1 when the file is reported missing. Otherwise countJobs fills param for the
       * local path, with param[0] read as job size and param[2] as chunk size. A non-zero status
       * or a job size of 0 or less gives -2.
       */
      private static int calcProgress(KGTalleRel songwrapper) {
         if (CursorHelper.isFileMissing(songwrapper.getKgFile())) {
            return -1;      // 文件已被删除
         } else {
            long jobSize = 0;
            long chunkSize = 0;
            String filePath2 = songwrapper.getFileLocalPath();
            long[] param = new long[4];
            int status = FileManagerFacade.countJobs(filePath2, param);
            if (status == 0) {
               jobSize = param[0];
               chunkSize = param[2];
               if (jobSize <= 0) {
                  return -2;
               } else {
                  // The percent is truncated, so 2500 of 10000 gives 25. A result of 0 is raised
                  // to 1, so this path never returns 0.
                  int progress = (int) (chunkSize * 100 / (jobSize > 0 ? jobSize : 0));
                  progress = progress != 0 ? progress : 1;
                  return progress;
               }
            } else {
               return -2;
            }
         }
      }

      /**
       * Takes the text after the last dot and adds "_net" when the path starts with "http".
       * Returns null when the path is empty or has no dot.
       */
      public String getFileSuffix() {
         try {
            if (!TextUtils.isEmpty(tempFilePath) && tempFilePath.contains(".")) {
               String suffix = tempFilePath.substring(tempFilePath.lastIndexOf(".") + 1);
               if (tempFilePath.startsWith("http")) {
                  suffix = suffix + "_net";
               }
               return suffix;
            }
         } catch (Exception ex) {
            DebugLog.reportException(ex);
         }
         return null;
      }

      @Override
      public String toString() {

         StringBuilder sb = new StringBuilder();
         sb.append("MIF{");

         sb.append("name='");
         sb.append(name);
         sb.append('\'');

         sb.append(", ext='");
         sb.append(ext);
         sb.append('\'');

         sb.append(", mime='");
         sb.append(mime);
         sb.append('\'');

         sb.append(", hash='");
         sb.append(hash);
         sb.append('\'');

         sb.append(", duration=");
         sb.append(duration);

         sb.append(", mixid=");
         sb.append(mixId);

         sb.append(", size=");
         sb.append(size);

         sb.append(", sourceInfo=");
         sb.append(sourceInfo);

         sb.append(", bitrate=");
         sb.append(bitrate);

         sb.append(", albumId=");
         sb.append(albumId);

         sb.append(", specialId=");
         sb.append(specialId);

         sb.append(", downloaded=");
         sb.append(downloaded);

         sb.append(", biSource='");
         sb.append(biSource);
         sb.append('\'');

         sb.append(", gid='");
         sb.append(gid);
         sb.append('\'');

         sb.append(", TEMP_filepath='");
         sb.append(tempFilePath);
         sb.append('\'');

         sb.append(", mediaType='");
         sb.append(mediaType);
         sb.append('\'');

         sb.append('}');

         return sb.toString();
      }

   }
}
