package com.zaltatro.android.app.lyrics_video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.shortvideo.widget.SVRoundRelativeLayout;

/**
 * Rounded-corner container of the lyric-video and share layouts (round_container, video_container):
 * the RoundCornerLayout attributes (radius, border width/colour, borderless, hardware acceleration)
 * and the clipping are SVRoundRelativeLayout's, which reads that same styleable.
 */
public class RoundCornerLayout extends SVRoundRelativeLayout {

    public RoundCornerLayout(Context context) {
        super(context);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
