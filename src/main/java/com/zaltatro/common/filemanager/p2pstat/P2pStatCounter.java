/*
 * Counts peer-to-peer activity per calendar day. Bytes sent build up in pendingBytes and are
 * turned into whole send successes in one DailyCounter. Receives raise a per-day level in a second
 * DailyCounter. Each DailyCounter maps yyyyMMdd keys to counts, drops keys seven or more days old
 * when a new day key is first written, and converts to and from a "key:count,key:count" summary
 * string that the caller stores and reloads. Every public method of the outer class is
 * synchronized on the instance, and that lock guards the inner maps, which have no locking of
 * their own.
 */
package com.zaltatro.common.filemanager.p2pstat;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 专门负责P2P上传行为的计算
 * 策略：
 * <p>
 * 每日最多成功15次
 */
public class P2pStatCounter {
    /**
     * 按天存放上传成功次数。
     * 比如累计上传20480字节算1次上传成功
     */
    private DailyCounter sendCounter = new DailyCounter();

    /**
     * 上传字节累积，当凑够1个单位后转入sendCounter
     */
    private long pendingBytes = 0;

    /**
     * 接收计数
     */
    private DailyCounter receiveCounter = new DailyCounter();

    /**
     * 获取最终上传成功次数
     */
    public synchronized int getSendTotal() {
        // Every method in this file starts with this SwordProxy guard. When switches5 is set and
        // the proxy reports isSupported, the proxy's result is returned and the counter below is
        // never read.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504461090157101L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Sums every retained day, not just today, and clamps the result at 255.
        return sendCounter.getTotalCount();
    }

    /**
     * 获取接收次数
     */
    public synchronized int getReceiveTotal() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504478270026793L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Each day adds its highest receive level (0 to 2), so three retained days at levels 2, 1
        // and 0 give a total of 3.
        return receiveCounter.getTotalCount();
    }

    /**
     * 获取上传信息统计字符串
     */
    public synchronized String getSendSummary() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504469680091695L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only days with a positive count are written. pendingBytes is not part of the string, so
        // bytes below one unit are not carried through a save and reload.
        return sendCounter.toSummaryString();
    }

    /**
     * 获取接收信息统计字符串
     */
    public synchronized String getReceiveSummary() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504486859961387L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return receiveCounter.toSummaryString();
    }

    /**
     * 从上传信息统计字符串去尝试加载
     */
    public synchronized void loadSendSummary(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 504465385124398L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Merges into the current map instead of replacing it. A loaded day overwrites the same
        // day's count, other days are kept, and entries at or before the expiry cutoff are
        // ignored.
        sendCounter.loadSummary(str);
    }

    /**
     * 从接收信息统计字符串去尝试加载
     */
    public synchronized void loadReceiveSummary(String str) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 504482564994090L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        receiveCounter.loadSummary(str);
    }

    /**
     * 主动上传的情形，当满足一定条件会触发上传成功次数(sendCount)的累加。
     *
     * @return 返回true，表示sendCount更新了。
     */
    public synchronized boolean addSentBytes(@IntRange(from = 0) int bytes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, this, 504456795189804L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Zero or negative input returns false before pendingBytes is touched, so the @IntRange
        // bound also holds at runtime.
        if (bytes <= 0) {
            return false;
        }
        pendingBytes += bytes;
        // Example: 9520 pending plus 50000 gives 59520. That makes times 2 (40960 bytes) and
        // leaves 18560 pending for the next call.
        if (pendingBytes > PER_MOTIVATIVE_SENT_UPLOAD) {
            int times = (int) (pendingBytes / PER_MOTIVATIVE_SENT_UPLOAD);
            pendingBytes = pendingBytes % PER_MOTIVATIVE_SENT_UPLOAD;
            // The bytes are deducted before the counter decides. Once today has reached 15,
            // further units leave pendingBytes but the method returns false.
            return sendCounter.incrementCount(DailyCounter.getTodayKey(), times);
        }
        return false;
    }

    /**
     * 被动接收的情形，提升当日的接收level。
     *
     * @param level 0到2
     * @return 返回true，表示接收次数被更新了。
     */
    public synchronized boolean updateReceiveLevel(@IntRange(from = 0, to = 2) int level) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(level, this, 504473975059496L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Levels are not added together; the day keeps the highest level reported. Calls with 1,
        // then 2, then 1 leave today at 2 and return true, true, false.
        return receiveCounter.updateLevel(DailyCounter.getTodayKey(), level);
    }

    // 主动上传的时候，每累计20480字节算做1次成功上传。
    private static final long PER_MOTIVATIVE_SENT_UPLOAD = 20480;

    /**
     * 一天的计数器。Key为yyyyMMdd，如果超过一定时间，记录就删掉！
     */
    static class DailyCounter {
        /**
         * Number of days kept. getExpiredKey subtracts this many 24-hour spans from today, and
         * removeExpired and loadSummary keep only keys strictly later than that result.
         */
        private static long retentionDays = 7L;

        /**
         * 按日期(yyyyMMdd)记录的计数
         */
        private HashMap<String, Integer> countsByKey = new HashMap<String, Integer>();

        /**
         * @param str Like 20180518
         */
        private static Date parseDate(String str) {
            // Unparseable text is logged and replaced by the current date, so this parsing path
            // yields a date rather than null. Parsing uses the device's default time zone.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, null, 504555579439147L);
                if (proxyResult.isSupported) {
                    return (Date) proxyResult.result;
                }
            }
            Date date = null;
            try {
                date = (new SimpleDateFormat("yyyyMMdd")).parse(str);
            } catch (ParseException e) {
                date = new Date();
                DebugLog.printException(e);
            }
            return date;
        }

        /**
         * @return Like "yyyyMMdd"
         */
        private static String formatDate(Date date) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(date, null, 504551284471850L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return new SimpleDateFormat("yyyyMMdd").format(date);
        }

        private static String getExpiredKey(String todayKey) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(todayKey, null, 504559874406444L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Example: 20180518 gives 20180511, so removeExpired deletes 20180511 and every
            // earlier key, leaving at most 20180512 to 20180518.
            Date todayDate = parseDate(todayKey);
            if (todayDate != null) {
                // The parsed value is local midnight; 7 days is 604,800,000 ms taken off that
                // instant before it is formatted back to a key.
                todayDate.setTime(todayDate.getTime() - (retentionDays * 24L * 3600L * 1000L));
            }
            return formatDate(todayDate);
        }

        public static String getTodayKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 504546989504553L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Day boundaries follow the device clock and default time zone, so the key changes at
            // local midnight.
            Date today = new Date();
            return formatDate(today);
        }

        /**
         * @return 有变动返回true
         */
        public boolean incrementCount(String key, @IntRange(from = 0) int incrementTimes) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, incrementTimes, this, 504525514667564L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            // An existing day is capped at 15. For example, 13 plus 4 gives min(15, 17) = 15 and
            // returns true. A day already at 15 returns false and the map is unchanged.
            if (countsByKey.containsKey(key)) {
                // 每天最多可以记录15
                int count = countsByKey.get(key).intValue();
                int newCount = Math.min(15, count + incrementTimes);
                if (count < newCount) {
                    countsByKey.put(key, newCount);
                    return true;
                }
            } else {
                // Old days are pruned only here, when a day key is first written, so stale entries
                // remain until counting starts on a new day.
                removeExpired(key);
                countsByKey.put(key, incrementTimes);
                return true;
            }
            return false;
        }

        public void removeExpired(String key) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, this, 504534104602158L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // 删除不关心的老日志
            String expiredKey = getExpiredKey(key);
            // Keys are fixed-width yyyyMMdd strings, so string compareTo follows date order. A key
            // equal to the cutoff is removed as well. The removal goes through the iterator so the
            // map can change during the loop.
            Iterator<String> itr = countsByKey.keySet().iterator();
            while (itr.hasNext()) {
                if (itr.next().compareTo(expiredKey) <= 0) {
                    itr.remove();
                }
            }
        }

        /**
         * @return Like "20180518:1,20180519:2"
         */
        public String toSummaryString() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504542694537256L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            StringBuilder builder = new StringBuilder();
            Iterator<Map.Entry<String, Integer>> itr = countsByKey.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Integer> ent = itr.next();
                // Zero-count days are skipped, including the placeholder that getTotalCount adds
                // for today. HashMap order is unspecified, so days may be listed in any order.
                if (ent.getValue().intValue() > 0) {
                    if (builder.length() != 0) {
                        builder.append(',');
                    }
                    builder.append(ent.getKey());
                    builder.append(':');
                    builder.append(ent.getValue());
                }
            }
            return builder.toString();
        }

        /**
         * 加载series字符串
         *
         * @param summary Like " 20180518:1,20180519:2"
         */
        public void loadSummary(String summary) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(summary, this, 504538399569455L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // Null or empty input leaves the map as it is.
            if (TextUtils.isEmpty(summary)) {
                return;
            }
            // Only the whole string is trimmed, so entries must not carry spaces around their
            // commas. A space moves the colon off index 8, and that entry is skipped.
            String[] splited = summary.trim().split(",");
            if (splited == null || splited.length == 0) {
                return;
            }
            String expired = getExpiredKey(getTodayKey());
            for (String str : splited) {
                int indexOfColon = str.indexOf(':');
                // The colon must sit exactly at the length of a formatted key (8 for yyyyMMdd),
                // and at least one character must follow it.
                if (indexOfColon >= 0 && indexOfColon == expired.length()) {
                    if (indexOfColon + 1 != str.length()) {
                        String key = str.substring(0, indexOfColon);
                        // Example with today 20180518: "20180511:3" is expired and skipped, and
                        // "20180512:3" is stored. "20180512:0" is skipped, and "20180512:x" is
                        // skipped after its NumberFormatException is logged.
                        if (key.compareTo(expired) > 0) {
                            try {
                                Integer value = Integer.valueOf(str.substring(indexOfColon + 1));
                                if (value.intValue() > 0) {
                                    countsByKey.put(key, value);
                                }
                            } catch (NumberFormatException e) {
                                DebugLog.printException(e);
                            }
                        }
                    }
                }
            }
        }

        /**
         * @return 有变动返回true
         */
        public boolean updateLevel(String todayKey, @IntRange(from = 0, to = 2) int newLevel) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(todayKey, newLevel, this, 504529809634861L);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
            // Returns false without writing when today already holds newLevel or more. Otherwise
            // it stores newLevel. On a new day that counts as a change and returns true even when
            // newLevel is 0.
            if (countsByKey.containsKey(todayKey)) {
                int count = countsByKey.get(todayKey).intValue();
                if (count >= newLevel) {
                    return false;
                }
            } else {
                removeExpired(todayKey);
            }
            countsByKey.put(todayKey, newLevel);
            return true;
        }

        public int getTotalCount() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 504521219700267L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            String today = getTodayKey();
            // Adding today with 0 prunes expired days first, so the sum covers only the retained
            // window. Later incrementCount or updateLevel calls for today then take the
            // existing-key branch.
            if (!countsByKey.containsKey(today)) {
                // 删除不关心的老日志，以便于计数
                removeExpired(today);
                countsByKey.put(today, 0);
            }
            int total = 0;
            Iterator<Integer> counts = countsByKey.values().iterator();
            while (counts.hasNext()) {
                total += counts.next().intValue();
            }
            // A total above 255 is returned as 255; for example, 300 gives 255.
            return total > 255 ? 255 : total;
        }
    }
}
