/*
 * Keeps reward records in memory for each user, keyed by the id CommonEnvManager reports for the
 * current user, so every public method of RewardRecordData reads or writes only the current user's
 * entry. Each outer method looks up the entry, sometimes creating it, and forwards to
 * RewardRecordUser. RewardRecordUser holds a date string and resets its daily counters whenever
 * that date differs from today's date text. Getters that do not create an entry return 0 or false
 * for a user with no record yet. Each method first checks SwordSwitches.switches4; when SwordProxy
 * reports the call as supported, the method returns early or returns the proxy's result instead of
 * running its own body.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad.entity;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;
import ixvezo.Logger2;

import java.util.concurrent.ConcurrentHashMap;

public class RewardRecordData implements PtcBaseEntity {
    private final static String TAG = "RewardRecordData";
    /**
     * Maps a user id to that user's record. Entries are only added, never removed, so a user's
     * record stays in the map for the life of this object even after the current user changes.
     */
    private final ConcurrentHashMap<Long, RewardRecordUser> hashMap = new ConcurrentHashMap<>();

    /**
     * Stores count as the current user's reward count for today, creating the entry on first use;
     * the inner method overwrites the count rather than adding to it.
     */
    public void addRewardRecord(int count) {
        // When the switch object exists and the proxy reports the call as supported, the proxy's
        // handling replaces this method body entirely.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 379722354656802L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        // The get-then-put sequence creates an empty record for a user seen for the first time.
        RewardRecordUser user = hashMap.get(userId);
        if (user == null) {
            user = new RewardRecordUser();
            hashMap.put(userId, user);
        }
        user.addRewardRecord(count);
    }

    public void addStrengthenShowCloseCount() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 379778189232167L).isSupported) {
            return;
        }
        // getRewardRecordUser creates the entry if it is absent, so this null check only matters
        // when its proxy branch returns null.
        RewardRecordUser rewardRecordUser = getRewardRecordUser();
        if (rewardRecordUser != null) {
            rewardRecordUser.addStrengthenShowCloseCount();
        }
    }

    public void addStrengthenShowCount() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 379769599297573L).isSupported) {
            return;
        }
        RewardRecordUser rewardRecordUser = getRewardRecordUser();
        if (rewardRecordUser != null) {
            rewardRecordUser.addStrengthenShowCount();
        }
    }

    /**
     * Returns the stored remaining time for the current user, or 0 when the user has no record;
     * the daily date check does not clear this value.
     */
    public long getRemainTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379748124461088L);
            if (result.isSupported) {
                // Unboxing the proxy result throws if it is null or not a Long.
                return (Long) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            return user.getRemainTime();
        }
        return 0;
    }

    /**
     * The inner getter runs checkDate first, so a count stored on an earlier day reads as 0.
     */
    public int getRewardRecordCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379743829493287L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            return user.getCount();
        }
        return 0;
    }

    /**
     * Unlike the other getters, this one creates and stores an empty record when the current user
     * has none, so it never returns null on the non-proxy path.
     */
    public RewardRecordUser getRewardRecordUser() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379730944591396L);
            if (result.isSupported) {
                return (RewardRecordUser) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user == null) {
            user = new RewardRecordUser();
            hashMap.put(userId, user);
        }
        return user;
    }

    /**
     * checkDate never resets the close count, so this returns the running total across days, or 0
     * without a record.
     */
    public int getStrengthenShowCloseCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379773894264870L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            return user.getStrengthenShowCloseCount();
        }
        return 0;
    }

    /**
     * Returns today's show count, which checkDate resets to 0 on a new day; it also returns 0 when
     * the user has no record.
     */
    public int getStrengthenShowCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379765304330276L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            return user.getStrengthenShowCount();
        }
        return 0;
    }

    /**
     * Returns the stored total without any date check, so the last value given to setTotalCount
     * persists across days.
     */
    public int getTotalCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379752419428385L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            return user.getTotalCount();
        }
        return 0;
    }

    /**
     * The flag is read after the inner date check, so a flag that addRewardRecord set to true
     * yesterday reads as false today; the result is also false when no record exists.
     */
    public boolean isNeedShowExpiredDiloag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 379756714395682L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            return user.isNeedShowExpiredDiloag();
        }
        return false;
    }

    /**
     * Only updates an existing record; for a user with no entry yet, the call creates nothing and
     * has no effect.
     */
    public void setNeedShowExpiredDiloag(boolean needShowExpiredDiloag) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(needShowExpiredDiloag, this, 379761009362979L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user != null) {
            user.setNeedShowExpiredDiloag(needShowExpiredDiloag);
        }
    }

    /**
     * Writes the count and stamps today's date, so the next checkDate on the same day keeps it:
     * setRecordCount(2) followed by getRewardRecordCount() on the same day returns 2. The IntRange
     * annotation is a lint hint only, and nothing here rejects a negative value.
     */
    public void setRecordCount(@IntRange(from = 0, to = Integer.MAX_VALUE) int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 379726649624099L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user == null) {
            user = new RewardRecordUser();
            hashMap.put(userId, user);
        }
        user.forceSetCount(count);
    }


    /**
     * Creates the entry if needed, then stores remainTime as given, with no date stamp or date
     * check.
     */
    public void setRemainTime(long remainTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(remainTime, this, 379735239558693L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user == null) {
            user = new RewardRecordUser();
            hashMap.put(userId, user);
        }
        user.setRemainTime(remainTime);
    }

    /**
     * Creates the entry if needed and stores the total as given; no date check applies to it.
     */
    public void setTotalCount(@IntRange(from = 0, to = Integer.MAX_VALUE) int totalCount) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(totalCount, this, 379739534525990L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.getUserId();
        RewardRecordUser user = hashMap.get(userId);
        if (user == null) {
            user = new RewardRecordUser();
            hashMap.put(userId, user);
        }
        user.setTotalCount(totalCount);
    }

    @Override
    public String toString() {
        // Prints each user id with its record through the map's own toString.
        return "RewardRecordData{" +
                "hashMap=" + hashMap +
                '}';
    }

    /**
     * Holds one user's state: count, strengthenShowCount and needShowExpiredDiloag are daily
     * values tied to dateStr, while strengthenShowCloseCount, remainTime and totalCount keep
     * whatever was last written.
     */
    private static class RewardRecordUser implements PtcBaseEntity {
        /**
         * Date text of the day the daily fields belong to; it starts null, so the first checkDate
         * resets the daily fields and stamps today's date.
         */
        private String dateStr;
        private int count;
        private int strengthenShowCloseCount;
        private int strengthenShowCount;
        private boolean needShowExpiredDiloag;
        private long remainTime;
        private int totalCount;

        private void addRewardRecord(int count) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 379911333220390L).isSupported) {
                return;
            }
            // The date check must run before the writes; run after them on a new day, it would
            // discard the count just stored and set the flag back to false.
            checkDate();
            this.count = count;
            needShowExpiredDiloag = true;
            Logger2.logForce(TAG, "RewardAdObleVelConfigUtils addRewardRecord count:" + count + ",dateStr:" + dateStr);
        }

        /**
         * Compares the stored date with today's date text. When they differ (for example, dateStr
         * holds the previous day with count 5), it stamps today, sets count and
         * strengthenShowCount to 0 and clears needShowExpiredDiloag. strengthenShowCloseCount,
         * remainTime and totalCount are left as they are.
         */
        private void checkDate() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 379932808057379L).isSupported) {
                return;
            }
            String curDate = MsgTimeUtils.getTodayDateText();
            // TextUtils.equals treats two nulls as equal and null against non-null as different,
            // so the initial null dateStr triggers a reset.
            if (!TextUtils.equals(dateStr,curDate)){
                Logger2.logForce(TAG, "RewardAdObleVelConfigUtils checkDate dateStr:" + dateStr + ",curDate:" + curDate + ",count:"+count);
                dateStr = curDate;
                count = 0;
                strengthenShowCount = 0;
                needShowExpiredDiloag = false;
            }
        }

        /**
         * 强制设置次数
         */
        private void forceSetCount(@IntRange(from = 0, to = Integer.MAX_VALUE) int count) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, this, 379907038253093L).isSupported) {
                return;
            }
            // Stamping the date here stops the next checkDate on the same day from zeroing the
            // count just set; the other daily fields keep their values.
            this.dateStr = MsgTimeUtils.getTodayDateText();
            this.count = count;
        }

        private void setRemainTime(long remainTime) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(remainTime, this, 379915628187687L).isSupported) {
                return;
            }
            this.remainTime = remainTime;
        }

        public void addStrengthenShowCloseCount() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 379885563416608L).isSupported) {
                return;
            }
            // checkDate runs here for its reset of the other daily fields; it never touches the
            // close count, which keeps growing across days.
            checkDate();
            strengthenShowCloseCount++;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelConfigUtils", "recordCloseExposure success count:" + strengthenShowCloseCount);
            }
        }

        public void addStrengthenShowCount() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 379894153351202L).isSupported) {
                return;
            }
            // The rollover reset runs first, so the first show on a new day yields 1 instead of
            // yesterday's count plus one.
            checkDate();
            strengthenShowCount++;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelConfigUtils", "recordExposure success count:" + strengthenShowCount);
            }
        }

        public int getCount() {
            // Resets the count to 0 before reading it if the day has changed.
            checkDate();
            return count;
        }

        public long getRemainTime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 379919923155488L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return remainTime;
        }

        public int getStrengthenShowCloseCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 379881268448807L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            checkDate();
            return strengthenShowCloseCount;
        }

        public int getStrengthenShowCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 379889858383905L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            checkDate();
            return strengthenShowCount;
        }

        public int getTotalCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 379924218122785L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return totalCount;
        }

        public boolean isNeedShowExpiredDiloag() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 379898448318499L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Checking the date first means the flag expires with the day it was set on.
            checkDate();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelConfigUtils", "isNeedShowExpiredDiloag :" + needShowExpiredDiloag);
            }
            return needShowExpiredDiloag;
        }

        public void setNeedShowExpiredDiloag(boolean needShowExpiredDiloag) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(needShowExpiredDiloag, this, 379902743285796L).isSupported) {
                return;
            }
            // Running checkDate before the assignment keeps a rollover from wiping the new value;
            // run after it on a new day, a true argument would turn into false.
            checkDate();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("RewardAdObleVelConfigUtils", "setNeedShowExpiredDiloag :" + needShowExpiredDiloag);
            }
            this.needShowExpiredDiloag = needShowExpiredDiloag;
        }

        public void setTotalCount(@IntRange(from = 0, to = Integer.MAX_VALUE) int totalCount) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(totalCount, this, 379928513090082L).isSupported) {
                return;
            }
            // Stored with no date stamp, so the value is independent of the daily reset.
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            // Lists dateStr with the daily fields so the day they belong to shows in logs;
            // totalCount is not among the printed fields.
            return "RewardRecordUser{" +
                    "dateStr='" + dateStr + '\'' +
                    ", count=" + count +
                    ", strengthenShowCloseCount=" + strengthenShowCloseCount +
                    ", strengthenShowCount=" + strengthenShowCount +
                    ", needShowExpiredDiloag=" + needShowExpiredDiloag +
                    ", remainTime=" + remainTime +
                    '}';
        }
    }
}
