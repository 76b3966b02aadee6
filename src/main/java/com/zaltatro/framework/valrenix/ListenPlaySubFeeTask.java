package com.zaltatro.framework.valrenix;

import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * The single-song play fee task started by ValreNixLauncher.startSingleSongFee. Being a subtask,
 * it leaves the play queue's busy state alone (ListenPlayFeeTask checks for this class); the
 * start position and pcm size are the base task's song index and timestamp.
 */
public class ListenPlaySubFeeTask extends ListenPlayFeeTask {
    /** Whether the song is played as its video. */
    private final boolean playVideo;

    public ListenPlaySubFeeTask(KGTalleRel wrapper, int startPosition, long pcmSize, boolean isPlayVideo) {
        super(wrapper, startPosition, pcmSize);
        this.playVideo = isPlayVideo;
    }
}
