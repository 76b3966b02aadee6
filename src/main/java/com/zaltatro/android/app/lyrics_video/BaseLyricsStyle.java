/*
 * Base type for lyric styles: it stores the integer id each subclass passes to the constructor and
 * shares one transform built entirely from the builder's defaults.
 */
package com.zaltatro.android.app.lyrics_video;

import com.zaltatro.android.app.lyrics_video.recycler_view.HighlightItemAdapter;

public abstract class BaseLyricsStyle implements HighlightItemAdapter.Highlight {
    public int styleId;

    public BaseLyricsStyle(int styleId) {
        this.styleId = styleId;
    }

    public static final LyricsTransform defaultTransform = LyricsTransform.Builder.create().build();
}
