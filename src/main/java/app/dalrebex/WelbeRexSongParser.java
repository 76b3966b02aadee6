/*
 * Turns a JSON array of song objects into a list of KGSong. Each object is inflated through
 * QueueListResponse, and extended fields are attached when queue extras are given. createKGSongs
 * takes the ForkJoin path only when the parallel flag is on, ForkJoin is supported and the array
 * is longer than the thread count; otherwise it parses in one pass. Both paths use parseSongRange,
 * and SongParseTask splits the range recursively and merges the partial lists.
 */
package app.dalrebex;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.DebugLog;
import welberex.api.QueueListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelbeRexSongParser {

    /**
     * Leaf entry point for SongParseTask. It returns parseSongRange's list, typed as a raw List.
     */
    static List parseChunk(JSONArray array, int start, int end, String playerSource, WelbeRexQueueExtra queueExtra) {
        return parseSongRange(array, start, end, playerSource, queueExtra);
    }

    public static List<KGSong> createKGSongs(JSONArray array, String playerSource, WelbeRexQueueExtra queueExtra) {
        // A null or empty array yields a new empty list rather than null.
        if (array == null || array.length() == 0) {
            return new ArrayList<>();
        }

        // All three conditions must hold. With a thread count of 4, an array of exactly 4 songs
        // still goes through the sequential branch.
        if (WelbeRexConfig.isParallelEnabled() && ForkJoinPoolManager.supportsForkJoin() && array.length() > ForkJoinPoolManager.getTHREAD_COUNT()) {
            long startTime = System.currentTimeMillis();
            List<KGSong> kgSongs = createKGSongsParallel(array, playerSource, queueExtra);
            long endTime = System.currentTimeMillis();

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "createKGSongs parallel cost time: " + (endTime - startTime) + "ms");
            }

            return kgSongs;
        } else {
            long startTime = System.currentTimeMillis();
            List<KGSong> kgSongs = parseSongRange(array, 0, array.length(), playerSource, queueExtra);
            long endTime = System.currentTimeMillis();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("WelbeRexForkJoinPoolManager", "createKGSongs sequentially cost time: " + (endTime - startTime) + "ms");
            }

            return kgSongs;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static List<KGSong> createKGSongsParallel(@NonNull JSONArray array, String playerSource, WelbeRexQueueExtra queueExtra) {
        SongParseTask task = new SongParseTask(array, 0, array.length(), playerSource, queueExtra);
        // invoke blocks the caller until every subtask has parsed its slice.
        return ForkJoinPoolManager.getForkJoinPool().invoke(task);
    }

    private static List<KGSong> parseSongRange(JSONArray array, @DontCheck int start, @DontCheck int end, String playerSource, WelbeRexQueueExtra queueExtra) {
        List<KGSong> kgSongs = new ArrayList<>();

        // This check is repeated here because parseChunk reaches this method without passing
        // through createKGSongs.
        if (array == null || array.length() == 0) {
            return kgSongs;
        }

        for (int i = start; i < end; i++) {
            // optJSONObject gives null for entries that are not objects, so those entries are
            // dropped and the list can be shorter than end minus start.
            JSONObject songObject = array.optJSONObject(i);
            if (songObject != null) {
                KGSong song = QueueListResponse.inflateSong(songObject, playerSource);
                if (queueExtra != null) {
                    // Extended fields are attached only when queue extras are present. Otherwise
                    // the song holds just what inflateSong read.
                    QueueListResponse.attachSongExtend(song, songObject, queueExtra);
                }
                kgSongs.add(song);
            }
        }

        return kgSongs;
    }

    /**
     * 歌曲解析任务
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class SongParseTask extends RecursiveTask<List<KGSong>> {
        private final JSONArray array;
        private final int start;
        private final int end;
        private final String playerSource;
        private final WelbeRexQueueExtra queueExtra;

        public SongParseTask(JSONArray array, int start, int end, String playerSource, WelbeRexQueueExtra queueExtra) {
            this.array = array;
            this.start = start;
            this.end = end;
            this.playerSource = playerSource;
            this.queueExtra = queueExtra;
        }

        @Override
        protected List<KGSong> compute() {
            int length = end - start;
            // A range no larger than the thread count is parsed directly. For example, with a
            // threshold of 4, a range of 9 splits into 0–4 and 4–9, and 4–9 splits again into 4–6
            // and 6–9.
            if (length <= ForkJoinPoolManager.getTHREAD_COUNT()) {
                return WelbeRexSongParser.parseChunk(array, start, end, playerSource, queueExtra);
            } else {
                int mid = (start + end) / 2;
                ForkJoinTask<List<KGSong>> left = new SongParseTask(array, start, mid, playerSource, queueExtra);
                // The left half is forked and the right half is computed inline on this thread
                // before joining the left.
                left.fork();

                SongParseTask right = new SongParseTask(array, mid, end, playerSource, queueExtra);
                List<KGSong> rightResult = new ArrayList<>(right.compute());

                // The right-half songs come first in the merged list, so its order can differ from
                // the order in the array.
                rightResult.addAll(left.join());
                return rightResult;
            }
        }
    }

}
