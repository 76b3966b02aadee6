/*
 * Classifies and records video playback statistics. isFullPlay decides whether a play counts as
 * complete, using duration-banded ratio rules parsed once from a preference string, and
 * matchSource maps a source path to a numeric kind through an ordered regex table. The report
 * methods build a VideoRecStatisDao entry from an MV or a PlaybackRecord, pass the same values to
 * SearchVideoStats, conditionally notify MvActionRecorder, and insert the entry on an RxJava io
 * thread. playTimeRules and ratioThreshold are shared static state filled lazily by loadConfig,
 * which isFullPlay calls before reading them.
 */
package app.video.stat;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.draderex.PersonFmPrefs;
import app.draderex.RegexRule;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.treasurevideo.MvActionRecorder;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.VideoRecStatisDao;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayStatHelper {

  // region 完整播放
  private static List<Pair<Long, Float>> playTimeRules;
  /**
   * Fallback ratio applied to totals beyond every rule's time bound; a value of zero or below
   * means such plays never count as full.
   */
  private static float ratioThreshold;

  /**
   * Parses a string of the form "sec:ratio,sec:ratio;fallback" once, under a class lock with a
   * second null check so concurrent first callers parse it only once.
   */
  private static void loadConfig() {
    if (playTimeRules == null) {
      synchronized (PlayStatHelper.class) {
        if (playTimeRules == null) {
          String ruleString = PersonFmPrefs.getInstance().getVideoFullPlayPara();
          if (TextUtils.isEmpty(ruleString)) {
            ruleString = "60:0.9,300:0.8,1200:0.7;0.6";
          }
          String[] sections = ruleString.split(";");
          // Any string without exactly one semicolon is replaced wholesale by the default rules.
          if (sections.length != 2) {
            sections = "60:0.9,300:0.8,1200:0.7;0.6".split(";");
          }
          try {
            ratioThreshold = Float.valueOf(sections[1]);
          } catch (NumberFormatException ignored) {
            ratioThreshold = 0.6f;
          }

          String[] rules = sections[0].split(",");
          if (rules.length > 0) {
            List<Pair<Long, Float>> list = new ArrayList<>();
            for (int i = 0; i < rules.length; i++) {
              String section = rules[i];
              if (!TextUtils.isEmpty(section)) {
                String[] pair = section.split(":");
                // Entries lacking exactly one colon are skipped silently; entries with unparsable
                // numbers are reported and skipped, so the list may end up shorter than the input.
                if (pair.length == 2) {
                  try {
                    long l = Long.valueOf(pair[0]);
                    float f = Float.valueOf(pair[1]);
                    list.add(new Pair<>(l, f));
                  } catch (NumberFormatException e) {
                    DebugLog.reportException(e);
                  }
                }
              }
            }
            // Assigned only after the list is complete, so the null check in later calls sees
            // either nothing or the full list.
            playTimeRules = list;
          }
        }
      }
    }
  }

  /**
   * Both times are in milliseconds, since rule bounds are seconds multiplied by 1000; a
   * non-positive listened time is never a full play.
   */
  public static boolean isFullPlay(long totalTime, long listenedTime) {
    if (listenedTime <= 0) {
      return false;
    }
    if (DebugLog.isDebugEnabled()) {
      DebugLog.logTrace("VideoFullPlay:playDuration=" + listenedTime + "|duration=" + totalTime);
    }

    // A zero totalTime gives an infinite ratio here, which passes the first rule's ratio test.
    final float playRatio = (listenedTime / (float) totalTime);
    loadConfig();
    // rules are "seconds:ratio" thresholds; the first rule whose time bound exceeds the total decides
    long preTimePoint = 0;
    for (int i = 0, n = playTimeRules.size(); i < n; i++) {
      Pair<Long, Float> pair = playTimeRules.get(i);
      // Example with the default rules: total 200000 ms and listened 170000 ms give 0.85; the 60 s
      // band is skipped, then 200000 < 300000 and 0.85 > 0.8 returns true.
      if (totalTime < pair.first * 1000 && playRatio > pair.second) {
        return true;
      }
      // Same example with listened 150000 ms (0.75): the ratio test fails and the total lies in
      // this band, so the play is not full and later rules are not consulted.
      if (totalTime < pair.first * 1000 && totalTime >= preTimePoint) {
        return false;
      }
      preTimePoint = pair.first * 1000;
    }
    // Reached only when the total is at least the largest rule bound, e.g. 1500 s under the
    // defaults, or when no rules parsed.
    return (playRatio > ratioThreshold && ratioThreshold > 0);
  }
  //endregion

  /**
   * source匹配分类
   */
  private static RegexRule[] sourceRules = {
      new RegexRule(2048, "^.*/相关推荐$"),
      new RegexRule(32768, "^.*/推荐列表MV.*$"),
      new RegexRule(65536, "^.*相关MV.*$"),
      new RegexRule(131072, "^.*相关视频.*$"),
      new RegexRule(4194304, "^.*个人(空间|中心).*$"),
      new RegexRule(262144, "^.*/歌词匹配MV.*$"),

      new RegexRule(2, "^/本地音乐.*$"),
      new RegexRule(4, "^/下载管理.*$"),
      new RegexRule(8,
          "^/最近播放/(单曲|歌单|专辑|视频).*$"),
      new RegexRule(16, "^/收藏/(单曲|歌单/自建歌单/我喜欢)[^/]*$"),
      new RegexRule(32, "^(/收藏/歌单/自建歌单/).*$"),
      new RegexRule(64, "^/收藏/歌单/收藏歌单.*$"),
      new RegexRule(16, "^.*我的tab/自建歌单/我喜欢[^/]*$"),
      new RegexRule(32, "^.*我的tab/自建歌单.*$"),
      new RegexRule(64, "^.*我的tab/收藏歌单.*$"),
      new RegexRule(256, "^首页/发现/推荐/瀑布流/视频.*$"),

      new RegexRule(1024, "^.*乐库.*$"),
      new RegexRule(1024, "^.*酷狗号.*$"),
      new RegexRule(4096, "^.*歌单广场.*$"),
      new RegexRule(
          8192,
          "^首页/发现/推荐/瀑布流/新歌.*$"),
      new RegexRule(
          8192,
          "^首页/发现/推荐/瀑布流/全部/新歌.*$"),
      new RegexRule(
          16384,
          "^/首页/发现/推荐.*歌单.*$"),
      new RegexRule(512, "^.*/每日歌曲推荐.*$"),

      new RegexRule(1, "^(/搜索|搜索).*$"),

      new RegexRule(128, "^/收藏/视频.*$"),
      new RegexRule(524288, "^.*/首页/发现/视频/.*$"),
      new RegexRule(1048576, "^.*听首页/导航栏/推荐/视频.*$"),
      new RegexRule(2097152, "^.*我的/音乐/视频tab.*$"),
      new RegexRule(
          8388608,
          "^.*听首页/导航栏/推荐/更多音乐视频.*$"),

      new RegexRule(4096, "^.*歌单.*$"),
  };

  /**
   * Rules are tried in array order and the kind of the first whose matches accepts the arguments
   * is returned, so order matters: "/收藏/歌单/自建歌单/我喜欢" gets 16 from the earlier rule even though the
   * 32 rule also matches it. Returns 0 when nothing matches.
   */
  public static int matchSource(String source, @IntRange(from = -1) int scene) {
    // An empty source is still matched when scene is non-negative; only an empty source with a
    // negative scene skips the scan.
    if (!TextUtils.isEmpty(source) || scene >= 0) {
      for (int i = 0; i < sourceRules.length; i++) {
        RegexRule v = sourceRules[i];
        if (v.matches(source, scene)) {
          if (DebugLog.isDebugEnabled()) {
            Log.i("alex-matchVideo", "source匹配命中：" + v.pattern + "|" + source);
          }
          return v.kind;
        }
      }
    }
    if (DebugLog.isDebugEnabled()) {
      Log.i("alex-matchVideo", "source匹配未命中：|" + source);
    }
    return 0;
  }

  /**
   * Used for MV plays, which pass 0 for both groupId and offset; the kind stored is matchSource
   * with scene 0.
   */
  private static void reportPlay(
      @IntRange(from = -1) int playType,
      @IntRange(from = -1) int id,
      String hash,
      String source,
      @IntRange(from = -1) int groupId,
      @IntRange(from = -1) int offset /*播放时长*/) {
    SearchVideoStats.recordWithoutCost(playType, id, hash, source, groupId, offset);
    List<VideoRecStatisDao.VideoRecEntry> list = new ArrayList<>();
    list.add(
        new VideoRecStatisDao.VideoRecEntry(
            hash,
            id,
            playType,
            System.currentTimeMillis(),
            groupId,
            source,
            matchSource(source, 0),
            offset));
    // The database insert runs on the io scheduler so the caller's thread does not block; failures
    // are only printed.
    Observable.just(list)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(
            new Action1<List<VideoRecStatisDao.VideoRecEntry>>() {
              @Override
              public void call(List<VideoRecStatisDao.VideoRecEntry> videoRecEntries) {
                VideoRecStatisDao.insertBatch(videoRecEntries);
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                throwable.printStackTrace();
              }
            });
  }

  public static void reportMvPlay(MV video, @IntRange(from = 0) int playType) {
    // A null video records nothing.
    if (video == null) {
      return;
    }
    reportPlay(playType, (int) video.getMvId(), video.getHash(), video.getSource(), 0, 0);

    // Only videos with lyrics are also passed to MvActionRecorder.
    if (video.hasLyrics()) {
      MvActionRecorder.getInstance().recordMvActionByCode(video, playType);
    }
  }

  public static void reportPlaybackRecord(PlaybackRecord playbackRecord) {
    if (playbackRecord != null) {
      DebugLog.d("test_xyz", "recordPlay");
      String sap = playbackRecord.getSap();
      // Note the argument order: the record's duration is the total and its play total time is the
      // listened time; full plays get type 9, others type 3.
      int playType = isFullPlay(playbackRecord.getDuration(), playbackRecord.getPlayTotalTime()) ?
          9 :
          3;
      int mvId = playbackRecord.getMvID();
      String hash = playbackRecord.getAlbumName();
      String source = playbackRecord.getSource();
      int kind = matchSource(source, 0);
      int listenLength = (int) playbackRecord.getPlayTotalTime();
      // Mute is set only when sap is present and contains 静音.
      boolean isSilent = null != sap && sap.contains("静音");
      // A null sap, or one containing 手动, gives group 1; any other sap gives 0.
      int groupId = null != sap && !sap.contains("手动") ? 0 : 1;

      VideoRecStatisDao.VideoRecEntry entry =
          new VideoRecStatisDao.VideoRecEntry(
              hash,
              mvId,
              playType,
              System.currentTimeMillis(),
              groupId,
              source,
              kind,
              listenLength);
      entry.setMute(isSilent);

      long duration = playbackRecord.getDuration();
      entry.setTimeLength(duration);
      SearchVideoStats.recordAsync(playType, mvId, hash, source, groupId, listenLength, duration);

      // Only shuffled playbacks are also passed to MvActionRecorder.
      if (playbackRecord.isShuffled()) {
        MvActionRecorder.getInstance().recordPlayback(playbackRecord);
      }

      if (DebugLog.debugFlag) {
        DebugLog.d("alex-matchVideo",
            "recordPlay, sap=" + sap
                + ", mvId=" + mvId
                + ", hash=" + hash
                + ", flag=" + groupId);
      }

      // Inserted as a one-element batch on the io scheduler; this subscription supplies no error
      // callback.
      Observable.just(Collections.singletonList(entry))
          .subscribeOn(Schedulers.io())
          .subscribe(
              new Action1<List<VideoRecStatisDao.VideoRecEntry>>() {
                @Override
                public void call(List<VideoRecStatisDao.VideoRecEntry> videoRecEntries) {
                  VideoRecStatisDao.insertBatch(videoRecEntries);
                }
              });
    }
  }
}
