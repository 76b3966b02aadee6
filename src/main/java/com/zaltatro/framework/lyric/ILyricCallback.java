package com.zaltatro.framework.lyric;

/**
 * Told by LyricManager when a lyric view is added to or removed from it.
 */
public interface ILyricCallback {

    void onLyricViewAdded(ILyricView view);

    void onLyricViewRemoved(ILyricView view);
}
