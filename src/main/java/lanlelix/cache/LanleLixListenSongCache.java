/*
 * Keeps an in-memory, per-user record of how many times each song was listened to and how often
 * the dialog was shown, per song and mode, for the current day. Records are grouped by user id in
 * recordsByUser. Each group is a UserListenData map from
 * LanleLixFreeDataManager.buildCacheKey(mixId, mode) to a ListenItem. addCacheData merges records
 * for the current user under the write lock. Each outer getter first calls removeExpired to drop
 * entries not dated today, then reads under the read lock. Most methods start with a SwordProxy
 * check: when SwordSwitches.switches4 is set and the proxy reports the call as supported, its
 * result replaces the method body.
 */
package lanlelix.cache;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.collection.LongSparseArray;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.limited.LanleLixFreeDataManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.belrivik.ServerTimeUtils;
import app.user.CommonEnvManager;

/**
 * 免费试听次数内存缓存类
 */
public class LanleLixListenSongCache {

    /**
     * Guards recordsByUser and each UserListenData in it; the UserListenData methods take no lock,
     * so they rely on the outer methods holding this one.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Keyed by CommonEnvManager.getUserId() as read at each call, so a change of user makes the
     * methods see another entry rather than clearing the old one.
     */
    public final LongSparseArray<UserListenData> recordsByUser = new LongSparseArray<>();

    /**
     * Listen records of one user; items is a plain HashMap with no locking of its own.
     */
    public static class UserListenData {
        public HashMap<String, ListenItem> items = new HashMap<>();

        public void put(ListenItem item) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(item, this, 367150985194019L).isSupported) {
                return;
            }
            // The key is derived from the item's own mixId and mode, so an item with the same song
            // and mode replaces the earlier one and the getters find it by those two values.
            items.put(LanleLixFreeDataManager.buildCacheKey(item.mixId, item.mode), item );
        }

        /**
         * 根据歌的id和模式， 获取听歌次数
         * @param mixId 歌id
         * @param mode 模式
         * @return 听歌次数(没有取到返回0)
         */
        public int getListenCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
                , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, this, 367163870095910L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            // A missing key yields 0, so callers cannot tell an unseen song from one with a zero
            // count.
            ListenItem item = items.get(LanleLixFreeDataManager.buildCacheKey(mixId, mode));
            if (item == null) {
                return 0;
            } else {
                return item.listenCount;
            }
        }

        /**
         * 根据歌的id和模式， 获取试听记录
         * @param mixId 歌id
         * @param mode 模式
         * @return 试听记录(没有取到返回null)
         */
        public ListenItem getItem(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
                , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, this, 367155280161316L);
                if (proxyResult.isSupported) {
                    return (ListenItem) proxyResult.result;
                }
            }
            // Returns the stored object itself, so changes a caller makes to it change the cache
            // entry.
            return items.get(LanleLixFreeDataManager.buildCacheKey(mixId, mode));
        }

        /**
         * 根据歌的id和模式， 获取弹窗次数
         * @param mixId 歌id
         * @param mode 模式
         * @return 弹窗次数(没有取到返回0)
         */
        public int getShowDialogCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
                , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, this, 367159575128613L);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
            }
            ListenItem item = items.get(LanleLixFreeDataManager.buildCacheKey(mixId, mode));
            if (item == null) {
                return 0;
            } else {
                return item.showDialogCount;
            }
        }

        @Override
        public String toString() {
            return "UserListenData{" + items + '}';
        }
    }

    /**
     * 试听记录
     */
    public static class ListenItem {
        /** 用户id */
        public Long userId;
        /** 听歌id */
        public long mixId;
        /** 模式 */
        public int mode;
        /** 歌名 */
        public String songName;
        /** 日期 */
        public String updateTime;
        /** 弹窗次数 */
        public int showDialogCount;
        /** 听歌次数 */
        public int listenCount;

        @Override
        public String toString() {
            return "ListeItem{" +
                    "userId=" + userId +
                    ", mixId=" + mixId +
                    ", mode=" + mode +
                    ", songName=" + songName +
                    ", updateTime=" + updateTime +
                    ", showDialogCount=" + showDialogCount +
                    ", listenCount=" + listenCount +
                    '}';
        }
    }


    /**
     * Merges the given records into the current user's map, keeping the caller's keys as they are;
     * the getters look up by buildCacheKey(mixId, mode), so entries stored under other keys are
     * never found. Null or empty input leaves the cache untouched.
     */
    public void addCacheData(HashMap<String, ListenItem> items) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(items, this, 367142395259425L).isSupported) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        // The user id is read before the lock is taken; the records go to whichever user is
        // current at this moment.
        long userId = CommonEnvManager.getUserId();
        lock.writeLock().lock();
        try {
            UserListenData records = recordsByUser.get(userId);
            if (records != null) {
                // putAll replaces entries with equal keys, so a newer record for the same song and
                // mode overwrites the older one.
                records.items.putAll(items);
            } else {
                records = new UserListenData();
                records.items.putAll(items);
                recordsByUser.put(userId, records);
            }
            if (DebugLog.getReportLogEnabled() && recordsByUser.get(userId) != null) {
                DebugLog.logInfoWithStack("LanleLixListenSongCache", "addCacheData selreTraArray =" + recordsByUser.get(userId).toString());
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the finally block still releases the write
            // lock.
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 删除过期数据
     */
    public void removeExpired() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367146690226722L).isSupported) {
            return;
        }
        // Takes the write lock because entries are removed; callers must not hold the read lock
        // here, since a ReentrantReadWriteLock cannot upgrade a read lock to a write lock.
        lock.writeLock().lock();
        try {
            long userId = CommonEnvManager.getUserId();
            UserListenData records = recordsByUser.get(userId);
            if (records == null || records.items.isEmpty()) {
                return;
            }
            Iterator<ListenItem> iterator = records.items.values().iterator();
            // Items are kept when updateTime is empty or equals the server's current date string,
            // and removed otherwise; for example an item dated the previous day is removed, while
            // one with an empty updateTime stays.
            String nowDay = ServerTimeUtils.getCurrentDateString();
            while (iterator.hasNext()) {
                ListenItem item = iterator.next();
                if (TextUtils.isEmpty(item.updateTime) || item.updateTime.equals(nowDay)) {
                    continue;
                }
                // Removing through the iterator avoids the ConcurrentModificationException that
                // items.remove would raise during the loop.
                iterator.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops the records of every user, not just the current one.
     */
    public void clear() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 367138100292128L).isSupported) {
            return;
        }
        lock.writeLock().lock();
        try {
            recordsByUser.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 根据歌的id和模式， 获取听歌次数
     * @param mixId 歌id
     * @param mode 模式
     * @return 听歌次数(没有取到返回0)
     */
    public int getListenCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
            , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, this, 367133805324327L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // 1. 数据整理
        removeExpired();
        // 2. 数据获取
        lock.readLock().lock();
        // removeExpired has already released its write lock before the read lock is taken; calling
        // it inside this block would block, because the read lock cannot be upgraded.
        try {
            long userId = CommonEnvManager.getUserId();
            UserListenData records = recordsByUser.get(userId);
            if (records == null) {
                return 0;
            }
            // Gives 0 both when the user has no records and when the song and mode are absent.
            return records.getListenCount(mixId, mode);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 根据歌的id和模式， 获取试听记录
     * @param mixId 歌id
     * @param mode 模式
     * @return 试听记录(没有取到返回null)
     */
    public ListenItem getItem(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
            , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, this, 367129510357030L);
            if (proxyResult.isSupported) {
                return (ListenItem) proxyResult.result;
            }
        }
        // 1. 数据整理
        removeExpired();
        // 2. 数据获取
        lock.readLock().lock();
        try {
            long userId = CommonEnvManager.getUserId();
            UserListenData records = recordsByUser.get(userId);
            if (records == null) {
                return null;
            }
            // The returned ListenItem is the cached object and is used outside the lock once
            // returned.
            return records.getItem(mixId, mode);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 根据歌的id和模式， 获取弹窗次数
     * @param mixId 歌id
     * @param mode 模式
     * @return 弹窗次数(没有取到返回0)
     */
    public int getShowDialogCount(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixId
            , @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int mode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(mixId, mode, this, 367125215389733L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // 1. 数据整理
        removeExpired();
        // 2. 数据获取
        lock.readLock().lock();
        try {
            long userId = CommonEnvManager.getUserId();
            UserListenData records = recordsByUser.get(userId);
            if (records == null) {
                return 0;
            }
            // Same two-step lookup as getListenCount, returning the dialog count or 0.
            return records.getShowDialogCount(mixId, mode);
        } finally {
            lock.readLock().unlock();
        }
    }
}
