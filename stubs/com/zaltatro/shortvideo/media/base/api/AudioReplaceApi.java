// Stand-in for the short-video media engine (native audio replacer, not rebuilt here): writes a video with its audio track replaced by an audio file. No engine here: execute() reports failure to the callback and writes nothing.
package com.zaltatro.shortvideo.media.base.api;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;

public class AudioReplaceApi {
    private final String path1;
    private final String path2;
    private final long audioOffset;
    private final String path4;
    private IProcessCallback callback;

    /**
     * The two callers disagree on the order of the paths (video, audio, offset, output in one;
     * video, output, offset, audio in the other); the last two flags are not known. Kept as given.
     */
    public AudioReplaceApi(String path1, String path2, long audioOffset, String path4, boolean flag1, boolean flag2) {
        this.path1 = path1;
        this.path2 = path2;
        this.audioOffset = audioOffset;
        this.path4 = path4;
    }

    public void setCallback(IProcessCallback callback) {
        this.callback = callback;
    }

    /** No replacer: the task fails at once. The flag (false at every caller) is not known. */
    public void execute(boolean flag) {
        IProcessCallback cb = callback;
        if (cb != null) {
            cb.onFail();
        }
    }
}
