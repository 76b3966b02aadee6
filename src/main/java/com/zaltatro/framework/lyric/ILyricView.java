package com.zaltatro.framework.lyric;

import android.graphics.Paint;

/**
 * A view that shows a {@link LyricData}: LyricManager hands it the lyric and asks it to redraw.
 */
public interface ILyricView {

    void setLyricData(LyricData lyricData);

    LyricData getLyricData();

    /** Redraws at the current position. */
    void refresh();

    /** Frees what the view holds (animations, bitmaps). */
    void release();

    /** Forgets the current row, so the next sync starts from the top. */
    void resetRowIndex();

    /** Whether long rows were split (wrapped) to the view width. */
    boolean isLyricSplited();

    float getContentWidth();

    Paint getPen();

    float getRowHeight();

    float getTextSize();
}
