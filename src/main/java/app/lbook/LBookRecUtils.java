package app.lbook;

import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;

/**
 * Reports finished long-audio (audiobook) plays to the recommendation service, which suggests the
 * next books from them. That service's address is not known in this tree, so a report is not sent
 * (it fails); records of other audio are none of its business.
 */
public class LBookRecUtils {

    public static void reportPlaybackRecord(PlaybackRecord record, long timeMs) {
        if (record == null || !record.isAudioBook()) {
            return;
        }
        // No address of the recommendation service: the report fails, nothing is sent.
    }
}
