/*
 * Turns the start of a song's playback into smart-filter statistics. onStartPlaySong waits one
 * second, then on an IO thread derives a card key from the song's source path; for a valid key it
 * adds the play seconds to that card's weight and records the song in FilterActionCache and
 * IntelligentFilterListenManager. Weights are kept as one JSON list of FilterCardSortWeightEntity
 * in a per-user ACache directory, read and rewritten whole under the class lock.
 */
package com.zaltatro.framework.mymusic.intelligentfilter.util;

import app.artist.CollectionUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.mymusic.intelligentfilter.entity.FilterCardSortWeightEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/***
 *
 * 智能分类排序
 */
public class IntelligentFilterSortCache {

    /**
     * Thin entry point into updateEntity; the third argument is an amount added to the chosen
     * total, and recordPlayAsync passes play seconds.
     */
    static void updateWeight(String key, boolean isPlay, long mixId) {
        updateEntity(key, isPlay, mixId);
    }

    public static FilterCardSortWeightEntity findEntity(String key, List<FilterCardSortWeightEntity> cacheList) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, cacheList, null, 314748088434722L);
            if (proxyResult.isSupported) {
                return (FilterCardSortWeightEntity) proxyResult.result;
            }
        }
        // Linear scan returning the first entry whose key equals the given one; a null key or an
        // empty list gives null.
        if (CollectionUtils.isNotEmpty(cacheList)) {
            for (FilterCardSortWeightEntity entity : cacheList) {
                if (key != null && key.equals(entity.key)) {
                    return entity;
                }
            }
        }
        return null;
    }

    private static ACache getSortCache() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 314713728695842L);
            if (proxyResult.isSupported) {
                return (ACache) proxyResult.result;
            }
        }
        // The directory name includes the user id, so each user has separate weights.
        return ACache.create(new PathFile(AppState.getContext().getFilesDir(), "intelligent_filter_sort_cache_" + CommonEnvManager.getUserId()));
    }

    public static String getKeyFromSource(String source) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(source, null, 314705138761248L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            String cardName = source;
            if (cardName == null) {
                return null;
            }
            // Only sources under this path count. The key is the part of the last path segment
            // after its first underscore: '/收藏/单曲/智能分类/tag_pop' gives segment tag_pop and key pop;
            // a segment with no underscore, or one starting with it, gives null, while tag_ gives
            // an empty string, which onStartPlaySong treats as no key.
            String startsWith = "/收藏/单曲/智能分类";
            if (!cardName.startsWith(startsWith)) {
                return null;
            }
            int i = cardName.lastIndexOf("/");
            if (i <= 0) {
                return null;
            }
            cardName = cardName.substring(i + 1);

            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("jdoe_filter_cache", "getKeyFromSource name: " + cardName);
            }
            i = cardName.indexOf("_");
            if (i <= 0) {
                return null;
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("jdoe_filter_cache", "getKeyFromSource key: " + cardName.substring(i + 1));
            }
            return cardName.substring(i + 1);
        } catch (Throwable t) {
        }
        return null;
    }

    public static synchronized List<FilterCardSortWeightEntity> loadWeights() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 314730908565030L);
            if (proxyResult.isSupported) {
                return (List<FilterCardSortWeightEntity>) proxyResult.result;
            }
        }
        try {
            // Bad JSON is logged and yields null, so callers must handle a null list.
            String string = getSortCache().getAsString("KEY_SORT_WEIGHT_DATA");
            Type type = new TypeToken<ArrayList<FilterCardSortWeightEntity>>() {
            }.getType();
            return new Gson().fromJson(string, type);
        } catch (Exception e) {
            DebugLog.logException("jdoe_filter", e);
        }
        return null;
    }

    public static void onStartPlaySong(PlaybackRecord record, KGTalleRel music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(record, music, null, 314709433728545L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        if (record == null || music == null) {
            return;
        }
        try {
            // Play time arrives in milliseconds and is cut to whole seconds, so less than a second
            // counts as 0 and adds no weight.
            long playSeconds = record.getPlayTotalTime() / 1000;
            String source = music.getSource();
            final long evleLioId = music.getMixId();

            // Values are captured before the delay; after 1000 ms the work runs on an IO thread,
            // away from the caller's thread.
            ThreadUtils2.runOnIoAfterDelay(new Runnable() {
                @Override
                public void run() {
                    String key = getKeyFromSource(source);
                    if (!StringUtils2.isEmpty(key)) {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair("jdoe_filter", "saveStartPlaySong key: " + key + ", evleLioId: " +
                                    evleLioId);
                        }
                        if (playSeconds > 0) {
                            // The weight update is posted again to TaskExecutor, so it may finish
                            // after the calls below.
                            recordPlayAsync(key, playSeconds);
                        }
                        // These store writes and recordSong run for every valid key, even with
                        // zero play seconds; only the weight update depends on playSeconds.
                        FilterActionCache.addPlaySongId(key, evleLioId);
                        FilterActionCache.saveLastPlayCard(key);
                        FilterActionCache.savePlayCardTime(key);
                        FilterActionCache.updateContinuousPlayCard(key);

                        IntelligentFilterListenManager.getInstance().recordSong(key, evleLioId);
                    }
                }
            }, 1000);

        } catch (Throwable t) {
        }
    }

    private static synchronized void updateEntity(String key, boolean isPlay, @IntRange(from = Long.MIN_VALUE, to = Long
            .MAX_VALUE) long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(key, isPlay, mixId, null, 314743793467425L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Load, change and save happen under the class lock, and loadWeights and saveWeights take
        // the same lock reentrantly, so two updates in this process can't lose each other's
        // increments.
        List<FilterCardSortWeightEntity> cacheList = loadWeights();

        if (cacheList == null) {
            cacheList = new ArrayList<>();
        }
        FilterCardSortWeightEntity entity = findEntity(key, cacheList);
        // For an existing card the amount is added to playCount or clickCount: playCount 30 plus a
        // 45-second play gives 75. A new card starts with the amount on one side and 0 on the
        // other.
        if (entity != null) {
            if (isPlay) {
                entity.playCount += mixId;
            } else {
                entity.clickCount += mixId;
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("jdoe_filter", "修改 isPlay: " + isPlay + ",  entity: " + entity);
            }
        } else {
            if (isPlay) {
                entity = new FilterCardSortWeightEntity(key, mixId, 0);
            } else {
                entity = new FilterCardSortWeightEntity(key, 0, mixId);
            }
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("jdoe_filter", "插入 isPlay: " + isPlay + ",  entity: " + entity);
            }
            cacheList.add(entity);
        }

        saveWeights(cacheList);
    }

    public static synchronized void saveWeights(List<FilterCardSortWeightEntity> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(list, null, 314726613597733L);
            if (proxyResult.isSupported) {
                return;
            }
        }

        try {
            // The whole list is rewritten under a single key; serialization or write errors are
            // logged and swallowed.
            String json = new Gson().toJson(list);
            getSortCache().put("KEY_SORT_WEIGHT_DATA", json);
        } catch (Exception e) {
            DebugLog.logException("jdoe_filter", e);
        }
    }

    public static void recordPlayAsync(final String key, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) final
    long duration) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, duration, null, 314735203532327L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Returns at once; the weight update runs later on the executor.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateWeight(key, true, duration);
            }
        });
    }
}
