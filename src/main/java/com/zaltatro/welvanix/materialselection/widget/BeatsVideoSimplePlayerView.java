package com.zaltatro.welvanix.materialselection.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video page of the beats material preview (sv_beats_video_album_squaure_preview_item): the
 * picker's preview player view with its select button, used by BeatsPreviewPagerAdapter.
 */
public class BeatsVideoSimplePlayerView extends SimplePlayerView {

    public BeatsVideoSimplePlayerView(Context context) {
        super(context);
    }

    public BeatsVideoSimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeatsVideoSimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
