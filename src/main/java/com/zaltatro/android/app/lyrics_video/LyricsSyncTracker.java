/*
 * Loads a lyric file and maps a playback time to the index of the lyric row in effect at that
 * time. Call loadLyric (KRC loader) or loadLyricAlt (LRC loader) first. Until then, or while the
 * holder has no lyric data, both lookups return -1. Each successful lookup also records its row in
 * currentRowIndex.
 */
package com.zaltatro.android.app.lyrics_video;

import android.content.Context;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricsSyncTracker {
    private LyricHolder lyricsHolder;
    private String lyricPath;
    /**
     * Holds the last row found by a lookup. A lookup that returns -1 leaves the previous value in
     * place.
     */
    int currentRowIndex = -1;

    public LyricsSyncTracker(Context context) {
        this.context = context;
    }

    private Context context;

    /**
     * Scans from the second row and returns the row before the first one that begins after the
     * given time. With begin times {0, 1000, 3000} and time 1500, i=2 matches, so the result is 1.
     * A time before row 0 gives 0. A time at or past the last begin time gives -1, and so does an
     * array with fewer than two rows.
     */
    public int findRowIndexAt(long timeInVideo) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy1Arg(timeInVideo, this, 101339754859018L);
            if (res.isSupported) return (Integer) res.result;
        }
        if (this.lyricsHolder == null) {
            return -1;
        }
        LyricData lyricData = this.lyricsHolder.lyricData;
        if (lyricData == null) {
            return -1;
        }
        for (int i = 1; i < lyricData.getRowBeginTime().length; i++) {
            if (lyricData.getRowBeginTime()[i] > timeInVideo) {
                this.currentRowIndex = i - 1;
                return currentRowIndex;
            }
        }
        return -1;
    }

    public int findRowIndexWithLead(long timeInVideo) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy1Arg(timeInVideo, this, 101344049826315L);
            if (res.isSupported) return (Integer) res.result;
        }
        if (this.lyricsHolder == null) {
            return -1;
        }
        LyricData lyricData = this.lyricsHolder.lyricData;
        if (lyricData == null) {
            return -1;
        }
        for (int i = 1; i < lyricData.getRowBeginTime().length; i++) {
            // The lead is four fifths of the gap before row i, using integer division. Row i is
            // therefore reported once time reaches begin[i] - lead. With begin times {0, 1000,
            // 3000}, row 1 starts at time 200 (1000 - 800). Row 2's threshold is 1400 (3000 -
            // 1600), and from then on the result is -1.
            long lead = (lyricData.getRowBeginTime()[i] - lyricData.getRowBeginTime()[i - 1]) * 4 / 5;
            if (lyricData.getRowBeginTime()[i] > timeInVideo + lead) {
                this.currentRowIndex = i - 1;
                return currentRowIndex;
            }
        }
        return -1;
    }

    public LyricData getLyricData() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 101335459891721L);
            if (res.isSupported) return (LyricData) res.result;
        }
        // Returns null when no lyric has been loaded yet.
        return this.lyricsHolder == null ? null : lyricsHolder.lyricData;
    }

    public void loadLyric(String path) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(path, this, 101326869956623L).isSupported) {
            return;
        }
        lyricPath = path;
        // Replaces any earlier holder and path. Later lookups see only the newly loaded data.
        lyricsHolder = new lyricloader.KrcLyricLoader().load(path);
    }

    public void loadLyricAlt(String altLyricPath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(altLyricPath, this, 101331164924424L).isSupported) {
            return;
        }
        lyricPath = altLyricPath;
        lyricsHolder = new lyricloader.LrcLyricLoader().load(altLyricPath);
    }
}
