/*
 * Trims a play-queue array of KGTalleRel wrappers down to the entries whose hash is non-empty.
 * While scanning, it looks at the entry at the current queue index: if that entry has no hash, the
 * current play URL is written into its music info or file as the hash. That patched entry is not
 * added to the returned list during this pass. filterCurrentWrappers picks a ForkJoin path when
 * the pool flag is on and ForkJoin is supported, and a single pass otherwise. Both paths read the
 * current key and index once and scan through filterRange.
 */
package app.dalrebex;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;

public class WelbeRexFilter {

    /**
     * Leaf entry point for FilterTask. It returns the same list as filterRange, typed as a raw
     * List.
     */
    static List filterChunk(KGTalleRel[] wrappers, int start, int end, String currentKey, int currentIndex) {
        return filterRange(wrappers, start, end, currentKey, currentIndex);
    }

    private static List<KGTalleRel> filterRange(KGTalleRel[] wrappers, @DontCheck int start, @DontCheck int end, String currentKey, @DontCheck int currentIndex) {
        List<KGTalleRel> kgMusicWrappers = new ArrayList<>();
        // Scans the half-open range [start, end) and skips null slots, so the result can be
        // shorter than the range.
        for (int i = start; i < end; i++) {
            KGTalleRel kgTalleRel = wrappers[i];
            if (kgTalleRel == null) {
                continue;
            }

            String hashValue = kgTalleRel.getHash();
            if (!TextUtils.isEmpty(hashValue)) {
                kgMusicWrappers.add(kgTalleRel);
            } else if (currentIndex == i && TextUtils.isEmpty(hashValue) && !TextUtils.isEmpty(currentKey)) {
                if (kgTalleRel.isMusicMode() && kgTalleRel.getMusicInfo() != null) {
                    kgTalleRel.getMusicInfo().setHashValue(currentKey);
                } else if (kgTalleRel.isKgFileMode() && kgTalleRel.getKgFile() != null) {
                    kgTalleRel.getKgFile().setFileHash(currentKey);
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("WelbeRexForkJoinPoolManager", "filterChunk 当前歌曲名:" + kgTalleRel.getTrackName() + "； hash值：" + kgTalleRel.getHashValue());
                }
            }
        }

        return kgMusicWrappers;
    }

    /** A new array holding the same wrappers (WelbeRexComUtils.copyWrappers); null stays null. */
    public static KGTalleRel[] copy(KGTalleRel[] wrappers) {
        return wrappers == null ? null : wrappers.clone();
    }

    public static KGTalleRel[] filterCurrentWrappers(KGTalleRel[] wrappers) {
        // A null or empty input is returned as the same reference, with no new array made.
        if (wrappers == null || wrappers.length == 0) {
            return wrappers;
        }

        if (WelbeRexConfig.isPoolEnabled() && ForkJoinPoolManager.supportsForkJoin()){
            return filterCurrentWrappersParallel(wrappers);
        } else {
            return filterCurrentWrappersSequential(wrappers);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static KGTalleRel[] filterCurrentWrappersParallel(@NonNull KGTalleRel[] wrappers) {
        // Short arrays skip the pool. With a thread count of 4, an array of 4 entries goes
        // straight to the sequential pass.
        if (wrappers.length <= ForkJoinPoolManager.getTHREAD_COUNT()) {
            return filterCurrentWrappersSequential(wrappers);
        }

        // The key and index are read once here on the calling thread, so every subtask compares
        // against the same snapshot.
        String currentKey = PlaybackServiceUtil.getCurrentPlayUrl();
        int currentIndex = PlaybackServiceUtil.getQueueIndex();

        long startTime = System.currentTimeMillis();
        FilterTask task = new FilterTask(wrappers, 0, wrappers.length, currentKey, currentIndex);
        // invoke blocks until the whole task tree has finished and returns the merged list.
        List<KGTalleRel> kgTalleRelList = ForkJoinPoolManager.getForkJoinPool().invoke(task);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "filterCurrentKGTalleRelNew cost time: " + (System.currentTimeMillis() - startTime));
            DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "filterCurrentKGTalleRelNew: " + "size:" + kgTalleRelList.size());
        }

        LMFileLog.logDefault("WelbeRexMsg","filterCurrentKGTalleRelNew" + " 处理当前播放队列耗时：" + (System.currentTimeMillis() - startTime));

        return kgTalleRelList.toArray(new KGTalleRel[0]);
    }

    private static KGTalleRel[] filterCurrentWrappersSequential(@NonNull KGTalleRel[] wrappers) {
        // This path measures time with the monotonic elapsedRealtime, while the parallel path uses
        // wall-clock millis.
        long startTime = SystemClock.elapsedRealtime();

        String currentKey = PlaybackServiceUtil.getCurrentPlayUrl();
        int currentIndex = PlaybackServiceUtil.getQueueIndex();
        List<KGTalleRel> kgTalleRelList = filterRange(wrappers, 0, wrappers.length, currentKey, currentIndex);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "filterCurrentKGTalleRelOld cost time " + (SystemClock.elapsedRealtime() - startTime));
            DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "filterCurrentKGTalleRelOld size:" + kgTalleRelList.size());
        }

        LMFileLog.logDefault("WelbeRexMsg","filterCurrentKGTalleRelOld" + " 处理当前播放队列耗时：" + (SystemClock.elapsedRealtime() - startTime));

        return kgTalleRelList.toArray(new KGTalleRel[0]);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class FilterTask extends RecursiveTask<List<KGTalleRel>> {
        private final KGTalleRel[] wrappers;
        private final int start;
        private final int end;
        private final String currentKey;
        private final int currentIndex;

        FilterTask(KGTalleRel[] wrappers, int start, int end, String currentKey, int currentIndex) {
            this.wrappers = wrappers;
            this.start = start;
            this.end = end;
            this.currentKey = currentKey;
            this.currentIndex = currentIndex;
        }

        @Override
        protected List<KGTalleRel> compute() {
            int length = end - start;
            // The thread count serves as the leaf size, not the number of pieces. For example,
            // with a threshold of 4, a range of 10 splits into 0–5 and 5–10, and then into 0–2,
            // 2–5, 5–7 and 7–10.
            if (length <= ForkJoinPoolManager.getTHREAD_COUNT()) {
                long startTime = System.currentTimeMillis();
                List<KGTalleRel> list = filterChunk(wrappers, start, end, currentKey, currentIndex);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "filterChunk cost time: " + (System.currentTimeMillis() - startTime) + " thread: " + Thread.currentThread().getName());
                }

                return list;
            } else {
                int mid = (start + end) / 2;

                ForkJoinTask<List<KGTalleRel>> left = new FilterTask(wrappers, start, mid, currentKey, currentIndex);
                // The left half is forked to the pool while the right half runs on this thread, so
                // the current worker stays busy instead of waiting.
                left.fork();

                FilterTask right = new FilterTask(wrappers, mid, end, currentKey, currentIndex);
                List<KGTalleRel> rightList = new ArrayList<>(right.compute());

                // The right half's results come first and the left half's are appended after them.
                // As a result, the parallel output order can differ from the sequential pass.
                rightList.addAll(left.join());
                return rightList;
            }
        }
    }

}
