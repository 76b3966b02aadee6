/*
 * Keeps per-user listening traces for smart-filter cards in MMKV stores whose ids contain the
 * current user id: the play-ordered song ids of each card in one store, and the last played card,
 * each card's last play time and its consecutive-day play streak in the default store. Writers are
 * static synchronized on the class, so their read-modify-write steps don't interleave within one
 * process. The remotely configured card limit used by IntelligentFilterListenManager is also read
 * here.
 */
package com.zaltatro.framework.mymusic.intelligentfilter.util;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.BiReportUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.LinkedHashSet;

public class FilterActionCache {
    private static MMKV getDefaultCache() {
        // Every method here opens with this check: when the switch table is set and the proxy
        // reports support, the proxy's result is returned and the body is skipped.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 314576289740322L);
            if (proxyResult.isSupported) {
                return (MMKV) proxyResult.result;
            }
        }
        String prefix = "";
        return getCache(prefix);
    }

    private static MMKV getCache(String prefix) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(prefix, null, 314571994773025L);
            if (proxyResult.isSupported) {
                return (MMKV) proxyResult.result;
            }
        }
        // An empty prefix gives the bare per-user id, which is the default store; a prefix such as
        // id_sort_play_song_list is appended after an underscore. Multi-process mode lets other
        // processes open the same store.
        return MMKV.mmkvWithID("intelligent_filter_action_cache_" + CommonEnvManager.getUserId()
                + (StringUtils2.isEmpty(prefix) ? "" : "_" + prefix), MMKV.MULTI_PROCESS_MODE);
    }

    public static LinkedHashSet<Long> getPlaySongIds(String key) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, null, 314606354511905L);
            if (proxyResult.isSupported) {
                return (LinkedHashSet<Long>) proxyResult.result;
            }
        }
        // Returns an empty set, never null, when the key is absent; the linked set keeps the
        // stored order and drops duplicates.
        LinkedHashSet<Long> playSongIds = new LinkedHashSet<>();
        try {
            String songIds = getCache("id_sort_play_song_list").getString(key, null);
            if (songIds != null) {
                String[] songs = songIds.split(",");
                for (String songId : songs) {
                    // Unparseable pieces become 0 and, like negative ids, are skipped, so
                    // '12,x,-3,7' yields [12, 7].
                    long id = NumberParser.parseLongOrZero(songId);
                    if (id > 0) {
                        playSongIds.add(id);
                    }
                }
            }
        } catch (Throwable t) {
        }
        // If reading or parsing throws, the ids collected before the failure are returned.
        return playSongIds;
    }

    public static int getCardLimit() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 314567699805728L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Slot 2 of the tag-count config, or 10 when it is missing or invalid.
        return getConfiguredLimit(2, 10);
    }

    /**
     * 从智能分类标签数量配置中读取指定位置的数量, 无效时返回默认值
     */
    public static int getConfiguredLimit(@IntRange(from = Integer.MIN_VALUE) int index, @IntRange(from = Integer
            .MIN_VALUE) int def) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(index, def, null, 314554814903333L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        String[] counts = ConfigManager2.getInstance().getStringArray(KGConfigKeys.songClassifyTagCounts);
        // Index 0 is never read because of the index > 0 test. With counts ['4','6','8'], index 2
        // gives 8, while index 3, a null array or a non-numeric entry gives def.
        if (counts != null && index > 0 && index < counts.length) {
            return NumberParser.parseIntOrDefault(counts[index], def);
        }
        return def;
    }

    public static synchronized void updateContinuousPlayCard(String cardName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cardName, null, 314657894119973L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        long date = getDefaultCache().getLong("key_continuous_play_card_date_" + cardName, 0);
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("jdoe_filter_cache", cardName + " 是否昨天: " + BiReportUtils.isServerYesterday(date) +
                    ", 是否今天: " +
                    BiReportUtils.isServerToday(date));
        }
        // Counts consecutive server days: a last play dated yesterday extends the streak and moves
        // the date to now, a play already dated today changes nothing, and any other date,
        // including a missing one read as 0, restarts the count at 1. Example: a count of 3 set on
        // Monday becomes 4 on Tuesday, stays 4 for further Tuesday plays, and drops to 1 if the
        // next play is on Thursday.
        if (BiReportUtils.isServerYesterday(date)) {
            int count = getDefaultCache().getInt("key_continuous_play_card_count_" + cardName, 0);
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("jdoe_filter_cache", "昨天: " + (count + 1));
            }
            getDefaultCache().putLong("key_continuous_play_card_date_" + cardName, SystemUtils.getServerTime());
            getDefaultCache().putInt("key_continuous_play_card_count_" + cardName, ++count);
        } else if (!BiReportUtils.isServerToday(date)) {
            getDefaultCache().putLong("key_continuous_play_card_date_" + cardName, SystemUtils.getServerTime());
            getDefaultCache().putInt("key_continuous_play_card_count_" + cardName, 1);
        }
    }

    public static synchronized void saveLastPlayCard(String cardName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cardName, null, 314636419283488L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Only one card is kept; each call overwrites the previous one.
        getDefaultCache().putString("key_last_play_card", cardName);
    }

    public static synchronized void savePlayCardTime(String cardName) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cardName, null, 314645009218082L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("jdoe_filter_cache",
                    "savePlayCardTime key: " + cardName + " ,lastPlayCardTime: " + System
                            .currentTimeMillis() + " , : " + BiReportUtils.formatUnixSeconds(SystemUtils.getServerTime() / 1000,
                            "yyyy-MM-dd hh:mm:ss"));
        }
        // Stored per card in the same millisecond unit that the server time uses.
        getDefaultCache().putLong("key_play_card_time_" + cardName, SystemUtils.getServerTime());
    }

    public static synchronized void addPlaySongId(String cardName, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)
            long songId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(cardName, songId, null, 314602059544608L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Removing before adding moves a repeated id to the end, so the stored list runs from
        // least to most recently played: 3,5,7 plus 5 becomes 3,7,5. A non-positive id is written
        // but dropped by the next read.
        LinkedHashSet<Long> playSongIds = getPlaySongIds(cardName);
        playSongIds.remove(songId);
        playSongIds.add(songId);
        getCache("id_sort_play_song_list").putString(cardName, StringUtils2.join(playSongIds));
    }

}
