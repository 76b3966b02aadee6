/*
 * Declares visibility setters for the playing bar and its cover, lyric and animation parts, plus
 * one visibility query.
 */
package com.zaltatro.android.app.additionalui.playingbar.assist;

public interface GlobalVisibler {
    void setBarVisible(boolean visible);
    void setCoverVisible(boolean visible);
    void setLyricVisible(boolean visible);
    void setAnimVisible(boolean visible);

    boolean isVisible();

    interface AnimCallback {

    }
}
