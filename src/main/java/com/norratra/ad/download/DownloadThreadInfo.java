/*
 * Holds one download thread's byte range from start to end, the bytes finished and a pause flag,
 * plus the tag and uri it serves; DownloadDbHolder stores all of these fields except paused. end,
 * finished and paused are volatile, so writes from a download thread are seen by other threads.
 */
package com.norratra.ad.download;

import androidx.annotation.NonNull;

public final class DownloadThreadInfo {
    public volatile long end;
    public volatile long finished;
    public volatile boolean paused;
    public int threadId;
    public long start;
    public String tag;
    public String uri;

    @Override
    @NonNull
    public final String toString() {
        return "uri = " + this.uri + ", start = " + this.start + ", end = " + this.end + ", finished = " + this.finished;
    }

    public DownloadThreadInfo() {
    }

    /**
     * Thread id 0 with start, end and finished all left at 0, for a tag and uri without a range
     * yet.
     */
    public DownloadThreadInfo(String str, String str2) {
        this.threadId = 0;
        this.tag = str;
        this.uri = str2;
    }

    /**
     * Starts a fresh range with nothing finished.
     */
    public DownloadThreadInfo(int i, String str, String str2, long j, long j2) {
        this.end = j2;
        this.finished = 0;
        this.threadId = i;
        this.start = j;
        this.tag = str;
        this.uri = str2;
    }
}
