package com.zaltatro.welvanix.lyricvideoeffect;

/**
 * Progress of composing a lyric video: the progress of a stage (to: 0 the material pass, 1 the
 * final pass; progress 0..100), success once the output file is written, or a failure with its
 * reason.
 */
public interface ICompoundVideoListener {

    void onFail(String reason);

    void onSuccess();

    void updateProgress(int to, int progress);
}
