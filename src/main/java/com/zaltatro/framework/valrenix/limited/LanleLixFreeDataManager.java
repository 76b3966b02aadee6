/*
 * Keeps per-song listen records for limited playback in memory, keyed by mix id and quality, and
 * mirrors each saved record to a database through LanleLixListenSongDao. A single shared instance
 * is created lazily; construction calls loadCache, which, for a logged-in user with the limit hit,
 * reloads the memory cache from the database on a TaskExecutor thread. saveLimitedRecord
 * increments or creates a record and writes it to memory and then to the database. The count
 * getters read only the memory cache, so they can lag until the background load has run.
 */
package com.zaltatro.framework.valrenix.limited;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.belrivik.ServerTimeUtils;
import app.user.CommonEnvManager;
import lanlelix.cache.LanleLixListenSongCache;
import lanlelix.cache.LanleLixListenSongDao;

public class LanleLixFreeDataManager {

    /**
     * Written by the background load task and by callers of saveLimitedRecord.
     */
    public final LanleLixListenSongCache cache = new LanleLixListenSongCache();

    /**
     * The holder class is initialised on first access, so the instance and its cache load are
     * created then, once per class loader.
     */
    public static LanleLixFreeDataManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367000661336608L);
            if (result.isSupported) {
                return (LanleLixFreeDataManager) result.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    /**
     * The constructor is public, so extra instances can be made, each with its own cache and its
     * own load.
     */
    public LanleLixFreeDataManager() {
        loadCache();
    }

    /**
     * 保存被限制听歌数据
     * @param mixId 歌曲mixId
     * @param songName 歌名
     * @param quality 与mixId一起组成缓存key
     */
    public void saveLimitedRecord(@IntRange(from = Integer.MIN_VALUE) long mixId, String songName, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int quality) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(mixId, songName, quality, this, 367013546238499L).isSupported) {
            return;
        }
        // Pruning runs before the lookup so the lookup sees the cache after removeExpired has
        // acted.
        cache.removeExpired();
        LanleLixListenSongCache.ListenItem item = cache.getItem(mixId, quality);
        if (item != null) {
            // The new count comes from getPlayCount, so a stored count of 2 becomes 3; userId,
            // songName and showDialogCount of an existing item are kept.
            item.listenCount = getPlayCount(mixId, quality) + 1;
            item.updateTime = ServerTimeUtils.getCurrentDateString();
        } else {
            // A first record starts at one listen and zero dialog shows for the current user.
            item = new LanleLixListenSongCache.ListenItem();
            item.userId = CommonEnvManager.getUserId();
            item.mixId = mixId;
            item.mode = quality;
            item.songName = songName;
            item.listenCount = 1;
            item.showDialogCount = 0;
            item.updateTime = ServerTimeUtils.getCurrentDateString();
        }

        // The item is wrapped in a one-entry map keyed by buildCacheKey, for example "1001_2" for
        // mix 1001 at quality 2.
        HashMap<String, LanleLixListenSongCache.ListenItem> saveMap = new HashMap<>();
        saveMap.put(buildCacheKey(mixId, quality), item);
        cache.addCacheData(saveMap);

        // The database write happens after the memory update.
        LanleLixListenSongDao.save(item);
    }

    /**
     * 获取歌曲已经被播放的次数
     */
    public int getPlayCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, quality, this, 367022136173093L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads memory only, so before the background load fills the cache it reports whatever the
        // cache returns for a missing key.
        return cache.getListenCount(mixId, quality);
    }

    /**
     * 获取歌曲限听次数
     */
    public int getLimitCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, quality, this, 367017841205796L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns the show-dialog count stored for the key; saveLimitedRecord starts it at zero
        // and leaves it unchanged afterwards.
        return cache.getShowDialogCount(mixId, quality);
    }

    /**
     * 加载缓存
     * 仅在已登录且命中限听时，在后台线程从数据库读入内存
     */
    public void loadCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367026431140390L).isSupported) {
            return;
        }
        // Both checks happen before any task is submitted, so a logged-out user or a miss leaves
        // the cache untouched.
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }
        if (!LanleLixUtils.isLimitedHit()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LanleLixListenSongCache.UserListenData data = LanleLixListenSongDao.queryAll();
                // An empty or null result leaves the current memory cache as it is; otherwise the
                // cache is cleared and replaced with the database contents.
                if (data.items != null && !data.items.isEmpty()) {
                    cache.clear();
                    cache.addCacheData(data.items);
                    // The logged size is that of recordsByUser after the reload.
                    if (DebugLog.getReportLogEnabled()) DebugLog.logInfoWithStack("LanleLixFreeDataMgrLog", "loadData cache size =" + cache.recordsByUser.size());
                }
            }
        });
    }

    /**
     * 根据歌曲id和quality构建缓存key
     */
    public static String buildCacheKey(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int quality) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mixId, quality, null, 367004956303905L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: mix -5 at quality 3 gives "-5_3"; the same pair always yields the same key.
        return mixId + "_" + quality;
    }

    /**
     * Holds the lazily created shared instance returned by getInstance.
     */
    private static class SingletonHolder {
        private static final LanleLixFreeDataManager instance = new LanleLixFreeDataManager();

        static LanleLixFreeDataManager getInstance() {
            return instance;
        }
    }
}
