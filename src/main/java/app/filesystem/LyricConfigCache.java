/*
 * Stores one lyric config server result per lyric mode as JSON in IncreaseSetting and keeps in
 * memory whether each mode's entry was last read or written successfully. Mode 2 and mode 1 each
 * get their own key suffix and flag; every other mode shares the bare key and cachedDefault.
 * isCached only reports these flags. They start false, so it answers true only after readCache or
 * writeCache has succeeded for that mode in this process.
 */
package app.filesystem;

import android.text.TextUtils;

import share2.IncreaseSetting;

import com.google.gson.Gson;
import com.zaltatro.common.useraccount.protocol.LyricsVideoProtocol;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricConfigCache {
  // 缓存数据
  private static boolean cachedDefault;
  private static boolean cachedAiK;
  private static boolean cachedAiCreate;

  public static boolean isCached(int lyricMode) {
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(lyricMode, null, 98994702680584L);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    // Modes other than 2 and 1, including 0 and negative values, all map to the default flag.
    if (2 == lyricMode) {
      return cachedAiCreate;
    }
    if (1 == lyricMode) {
      return cachedAiK;
    }
    return cachedDefault;
  }

  public static LyricsVideoProtocol.ResConfigResult readCache(int lyricMode) {
    LyricsVideoProtocol.ResConfigResult requestResultEntity = null;
    if (SwordSwitches.switches1 != null) {
      SwordProxyResult result = SwordProxy.proxy1Arg(lyricMode, null, 99003292615178L);
      if (result.isSupported) {
        return (LyricsVideoProtocol.ResConfigResult) result.result;
      }
    }
    try {
      // Key example: mode 1 uses KEY_CACHE_REQ_LYRIC_CONFIG_DATA_AIK, mode 2 the _AICREATE variant
      // and mode 0 the bare key; writeCache builds the same keys.
      String key = "KEY_CACHE_REQ_LYRIC_CONFIG_DATA";
      if (2 == lyricMode) {
        key += "_AICREATE";
      } else if (1 == lyricMode) {
        key += "_AIK";
      }
      String cacheReqJsonStr = IncreaseSetting.getInstance().getString(key, "");
      // An empty or absent entry marks the mode uncached and returns null.
      if (TextUtils.isEmpty(cacheReqJsonStr)) {
        if (2 == lyricMode) {
          cachedAiCreate = false;
        } else if (1 == lyricMode) {
          cachedAiK = false;
        } else {
          cachedDefault = false;
        }
        return requestResultEntity;
      }
      Gson gson = new Gson();
      // A malformed JSON string makes Gson throw, which lands in the catch below and returns null.
      requestResultEntity = gson.fromJson(cacheReqJsonStr, LyricsVideoProtocol.ResConfigResult.class);
      if (DebugLog.debugEnabled) {
        DebugLog.logDebugPair("cwf_debug", "LyricAlbumCacheUtil 缓存命中  cacheReqJsonStr :" + cacheReqJsonStr);
      }
      if (2 == lyricMode) {
        cachedAiCreate = true;
      } else if (1 == lyricMode) {
        cachedAiK = true;
      } else {
        cachedDefault = true;
      }
    } catch (Throwable t) {
      cachedDefault = false;
      if (DebugLog.debugEnabled) {
        t.printStackTrace();
      }
      return null;
    }
    return requestResultEntity;
  }

  public static void writeCache(LyricsVideoProtocol.ResConfigResult serverData, int lyricMode) {
    if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(serverData, lyricMode, null, 98998997647881L).isSupported) {
      return;
    }
    try {
      String key = "KEY_CACHE_REQ_LYRIC_CONFIG_DATA";
      if (2 == lyricMode) {
        key += "_AICREATE";
      } else if (1 == lyricMode) {
        key += "_AIK";
      }
      Gson gson = new Gson();
      // The stored JSON is what readCache later parses back. The mode's flag is set only after
      // putString returns.
      String jsonStr = gson.toJson(serverData);
      IncreaseSetting.getInstance().putString(key, jsonStr);
      if (2 == lyricMode) {
        cachedAiCreate = true;
      } else if (1 == lyricMode) {
        cachedAiK = true;
      } else {
        cachedDefault = true;
      }
      if (DebugLog.debugEnabled) {
        DebugLog.logDebugPair("cwf_debug", "LyricAlbumCacheUtil  缓存成功....");
      }
    } catch (Throwable t) {
      // On any failure, the mode's flag is cleared and the throwable is reported, so callers never
      // see an exception.
      if (2 == lyricMode) {
        cachedAiCreate = false;
      } else if (1 == lyricMode) {
        cachedAiK = false;
      } else {
        cachedDefault = false;
      }
      DebugLog.reportException(t);
      if (DebugLog.debugEnabled) {
        t.printStackTrace();
      }
    }
  }
}
