/*
 * Collects per-submodule statistics about videos played from search on an immersive page and keeps
 * them in a shared in-memory cache. Public callers enter through recordWithoutCost or recordAsync,
 * and both reach recordSafely, so any exception from recordSearchWords is reported instead of
 * thrown. recordSearchWords parses the slash-separated source path and builds a VideoStatRecord.
 * It then merges that record with an equal one already in the submodule's list and moves it to the
 * front. All recording is gated by a limit read once from remote config, and a limit of zero or
 * less turns it off.
 */
package app.video.stat;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.shortvideo.config.SVConfigKeys;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchVideoStats {
    /**
     * Maps a submodule name to its records, most recently hit first; holds at most 50 submodule
     * keys and evicts the least recently used one. Shared static state, written by whichever
     * thread runs recordSearchWords.
     */
    static LruCache<String, List<VideoStatRecord>> recordCache;
    /**
     * Holds -99 until getUploadLimit first reads the config; any other value is the cached limit.
     */
    private static int uploadLimit;

    /**
     * One counted play, identified by channel, keyword, typeTag and dateKey; merge folds the
     * remaining fields together.
     */
    public static class VideoStatRecord {
        int channel;
        String keyword;
        int typeTag;
        long timestamp;
        int hitCount;
        boolean isNotPersonalized;
        int dateKey;
        int durationMs;
        int flags;
        int sceneBits;
        long costTime;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof VideoStatRecord)) {
                return super.equals(obj);
            }
            if (this.keyword == null) {
                return false;
            }
            VideoStatRecord other = (VideoStatRecord) obj;
            return (this.channel == other.channel && this.keyword.equals(other.keyword) && this.typeTag == other.typeTag && this.dateKey == other.dateKey);
        }

        @Override
        public int hashCode() {
            return this.typeTag;
        }

        /**
         * Folds an equal record in: flags and sceneBits are ORed, and the larger duration and
         * timestamp win. hitCount grows by one whatever the other's count is, and costTime keeps
         * this record's value.
         */
        public void merge(VideoStatRecord other) {
            this.sceneBits |= other.sceneBits;
            this.durationMs = Math.max(this.durationMs, other.durationMs);
            this.timestamp = Math.max(this.timestamp, other.timestamp);
            this.hitCount++;
            this.flags |= other.flags;
            this.isNotPersonalized = this.isNotPersonalized || other.isNotPersonalized;
        }
    }

    /**
     * Package-level entry used by the worker-thread runnable; like the public calls, it goes
     * through recordSafely.
     */
    static void submitRecord(int channel, int typeTag, String keyword, String sourceWords, int flags, int durationMs, long costTime) {
        recordSafely(channel, typeTag, keyword, sourceWords, flags, durationMs, costTime);
    }

    static {
        uploadLimit = -99;
        recordCache = new LruCache<>(50);
    }

    /**
     * Reads the config value on the first call (default 50) and caches it, so later calls return
     * the cached value without reading the config again.
     */
    public static int getUploadLimit() {
        if (uploadLimit == -99) {
            uploadLimit = ConfigManager2.getInstance().getInt(SVConfigKeys.listen_switchparam_search_mv_upload_data_count, 50);
        }
        return uploadLimit;
    }

    public static boolean isEnabled() {
        return getUploadLimit() > 0;
    }

    private static void recordSearchWords(@IntRange(from = -1L) int channel, @IntRange(from = -1L) int typeTag, String keyword, String sourceWords, @IntRange(from = -1L) int flags, @IntRange(from = -1L) int durationMs, @IntRange(from = -1L) long costTime) {
        if (!isEnabled()) {
            return;
        }
        // Channel 3 plays shorter than one second are dropped: durationMs 800 returns here, while
        // 1000 is recorded.
        if (channel == 3 && durationMs < 1000) {
            return;
        }
        // For sourceWords "a/b/c/d" the parts are [a, b, c, d]. b is compared with the search
        // label, c names the submodule and cache key, and d, the last part, is compared with the
        // personalisation label.
        String[] sources = sourceWords.split("/");
        String systemName = ListUtil.getArrayItem(sources, 1);
        String submoduleName = ListUtil.getArrayItem(sources, 2);
        boolean isSearchWords = TextUtils.equals("搜索", systemName);

        String desName = ListUtil.getArrayItem(sources, ListUtil.arrayLength(sources) - 1);
        boolean isNoPersonalize = TextUtils.equals("个性化推荐", desName);

        boolean isImmersiveFrom = sourceWords.contains("沉浸式页面");
        // Only paths whose second part is the search label, that contain the immersive-page marker
        // and that have a non-empty submodule are recorded; others reach only the debug log.
        if (isSearchWords && isImmersiveFrom && !TextUtils.isEmpty(submoduleName)) {

            List<VideoStatRecord> records;
            VideoStatRecord record;
            records = SearchVideoStats.recordCache.get(submoduleName);
            if (records == null) {
                records = new ArrayList<>();
                SearchVideoStats.recordCache.put(submoduleName, records);
            }
            record = new VideoStatRecord();
            // a record with a type tag keeps no keyword
            String optimizedKey = typeTag > 0 ? "" : keyword;
            record.keyword = optimizedKey;
            record.typeTag = typeTag;
            record.channel = channel;
            record.timestamp = System.currentTimeMillis();
            // dateKey is derived from the timestamp and is part of equals, so records whose
            // dateKey differs are kept apart rather than merged.
            record.dateKey = DradeRexHelper.getWeekIndex(record.timestamp);
            record.hitCount = 1;
            record.flags = flags;
            record.durationMs = durationMs;
            record.sceneBits = PlayStatHelper.matchSource(sourceWords, 0);
            // costTime stays 0 unless a positive value was passed, so the -1 from
            // recordWithoutCost is never stored.
            if (costTime > 0) {
                record.costTime = costTime;
            }
            // True unless the last path part is the personalisation label.
            record.isNotPersonalized = !isNoPersonalize;

            // indexOf relies on equals. A match is removed, merged with the new data and
            // reinserted at the head, so each identity appears once and the list is ordered by
            // last hit.
            int index = records.indexOf(record);
            VideoStatRecord front;
            if (index >= 0) {
                front = records.remove(index);
                if (front != null) {
                    front.merge(record);
                    record = front;
                }
            }
            records.add(0, record);
            // Caps each submodule at 300 records: takeFirst keeps the 300 at the front, and the
            // returned list is stored under the same key.
            if (records.size() > 300) {
                List<VideoStatRecord> firstRecords = ListUtil.takeFirst(records, 300);
                if (firstRecords != null) {
                    SearchVideoStats.recordCache.put(submoduleName, firstRecords);
                }
            }
        }

        // Runs for every enabled call that passes the early returns, whether or not anything was
        // recorded.
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("SearchVideoStatistics sourceWords = " + Arrays.toString(sources));
        }
    }

    public static void recordWithoutCost(@IntRange(from = -1L) int channel, @IntRange(from = -1L) int typeTag,
                         String keyword, String sourceWords, @IntRange(from = -1L) int flags,
                         @IntRange(from = -1L) int durationMs) {
        recordAsync(channel, typeTag, keyword, sourceWords, flags, durationMs, -1L);
    }

    /**
     * Off the main thread the work is posted to a worker thread through submitRecord; on the main
     * thread it runs inline. Either way it ends in recordSafely.
     */
    public static void recordAsync(@IntRange(from = -1L) int channel, @IntRange(from = -1L) int typeTag,
                                   String keyword, String sourceWords, @IntRange(from = -1L) int flags,
                                   @IntRange(from = -1L) int durationMs, @IntRange(from = -1L) long costTime) {

        if (!ThreadUtils2.isMainThread()) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    SearchVideoStats.submitRecord(channel, typeTag, keyword, sourceWords, flags, durationMs, costTime);
                }
            });
            return;
        }
        recordSafely(channel, typeTag, keyword, sourceWords, flags, durationMs, costTime);
    }

    /**
     * Catches any Exception from recordSearchWords and reports it, for example the
     * NullPointerException that a null sourceWords raises at split.
     */
    private static void recordSafely(@IntRange(from = -1L) int channel,
                                     @IntRange(from = -1L) int typeTag, String keyword,
                                     String sourceWords, @IntRange(from = -1L) int flags,
                                     @IntRange(from = -1L) int durationMs, @IntRange(from = -1L) long costTime) {
        try {
            recordSearchWords(channel, typeTag, keyword, sourceWords, flags, durationMs, costTime);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
    }
}
