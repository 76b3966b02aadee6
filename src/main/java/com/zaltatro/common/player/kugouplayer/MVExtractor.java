package com.zaltatro.common.player.kugouplayer;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import com.zaltatro.common.utils.DebugLog;

import java.io.File;

/**
 * Track lookup of an MV file over the platform extractor: the audio and video track indexes
 * (-1 when the file has none or can't be opened), a track's format, and the device model the MV
 * player's hard-decode settings are matched against.
 */
public class MVExtractor {
    private static final String TAG = "MVExtractor";

    private MediaExtractor extractor;
    private boolean opened;

    public MVExtractor(String path) {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            opened = true;
        } catch (Exception e) {
            DebugLog.logException(TAG, e);
        }
    }

    public int getAudioIndex() {
        return findTrack("audio/");
    }

    public int getVideoIndex() {
        return findTrack("video/");
    }

    private int findTrack(String mimePrefix) {
        if (!opened) {
            return -1;
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /** Null for a negative index or a file that couldn't be opened. */
    public MediaFormat getTrackFormat(int index) {
        if (!opened || index < 0 || index >= extractor.getTrackCount()) {
            return null;
        }
        return extractor.getTrackFormat(index);
    }

    public void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        opened = false;
    }

    public static String getSysModel() {
        return Build.MODEL;
    }

    /**
     * An encrypted MV is a local file the platform extractor can't read a video track from (only
     * the player's own decoder reads it). A missing file or a network address is not one.
     */
    public static boolean isEncryptionVideo(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        MVExtractor extractor = new MVExtractor(path);
        int videoIndex = extractor.getVideoIndex();
        extractor.release();
        return videoIndex < 0;
    }
}
