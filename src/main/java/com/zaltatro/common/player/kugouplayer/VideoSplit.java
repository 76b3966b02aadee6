package com.zaltatro.common.player.kugouplayer;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.common.utils.DebugLog;

/**
 * Opens a media file over the platform extractor to read its duration (the longest track, in
 * milliseconds; 0 when the file can't be opened or names no duration). create(), open(path),
 * getDurationMs(), release().
 */
public class VideoSplit {
    private static final String TAG = "VideoSplit";

    private MediaExtractor extractor;
    private boolean opened;

    public static VideoSplit create() {
        return new VideoSplit();
    }

    /** False when the file can't be opened. */
    public boolean open(String path) {
        release();
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            opened = true;
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
        return opened;
    }

    public long getDurationMs() {
        if (!opened) {
            return 0;
        }
        long durationUs = 0;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
            }
        }
        return durationUs / 1000;
    }

    public void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        opened = false;
    }
}
