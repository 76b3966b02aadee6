/*
 * Keeps lyric rank list responses in memory, keyed by lyric id and stored with the time each was
 * fetched, and treats entries as expired when they are read. It also holds chart fields as shared
 * static state. isPlaceholderLyric tests whether a split lyric line is one of two placeholder
 * texts.
 */
package app.filesystem;

import android.util.Pair;

import app.lyric.render.Span;
import app.ranklist.RankListResponse;

import com.zaltatro.android.lyric.LyricSetting;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 存储歌词排行榜结果
 */
public class LyricRankCache {
  public volatile static LinkedHashMap<Long, Pair<RankListResponse, Long>> rankCache = null; // id->(响应，获取时间戳)
  public volatile static Pair<Long, Map<Integer, Span>[]> chartCache = null;
  public volatile static Long chartId = null;
  public volatile static String chartKey = null;

  public static RankListResponse getCachedRank(Long lyricId) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(lyricId, null, 263079632629788L);
      if (result.isSupported) {
        return (RankListResponse) result.result;
      }
    }
    // The map is created lazily on the first read, so a lookup made before any entry exists simply
    // misses.
    if (null == rankCache) {
      rankCache = new LinkedHashMap<>();
    }
    Pair<RankListResponse, Long> response = rankCache.get(lyricId);
    // An entry is fresh while its age in ms is below the lyric_rank_expire setting, which defaults
    // to ten minutes. For an entry fetched at 0, a read at 300000 returns it; a read at 700000
    // returns null but leaves the entry in place.
    if (null != response && System.currentTimeMillis() - response.second <
        LyricSetting.getInstance().getLong("lyric_rank_expire", 10 * 60 * 1000L/* 十分钟*/)) {
      return response.first;
    }
    return null;
  }

  /**
   * 歌词占位符歌词 Vemus未音  其实你也可以玩音乐   纯音乐，请欣赏
   *
   * @param currentLine 当前歌词
   * @return true 是占位歌词行
   */
  @Deprecated
  public static boolean isPlaceholderLyric(final String[][] currentLine) {
    if (SwordSwitches.switches3 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(currentLine, null, 263075337662491L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (null == currentLine) {
      return true;
    }
    // Null, empty or single-row input counts as a placeholder; otherwise only the last row's words
    // are joined and compared.
    if (0 == currentLine.length || 1 == currentLine.length) {
      return true;
    }
    String[] wordLine = currentLine[currentLine.length - 1];
    if (null == wordLine) {
      return true;
    }
    StringBuilder word = new StringBuilder();
    for (int j = 0; j < wordLine.length; ++j) {
      word.append(wordLine[j]);
    }
    String wordStr = word.toString();
    return "Vemus未音  其实你也可以玩音乐".equals(wordStr) ||
        "纯音乐，请欣赏".equals(wordStr);
  }
}
