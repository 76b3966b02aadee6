package com.zaltatro.welvanix.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

/**
 * One page of the heartbeat template pager (HeartbeatPagerAdapter): the template's preview video
 * with its cover picture over it until the video plays, and the number of media (min to max) the
 * template takes. release() stops the video when the page is dropped.
 */
public class HeartbeatTemplateVideoView extends FrameLayout {

    private final VideoView videoView;
    private final ImageView coverView;
    private int minMedia;
    private int maxMedia;

    public HeartbeatTemplateVideoView(Context context) {
        this(context, null);
    }

    public HeartbeatTemplateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cover hides once the video has a first frame to show.
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                coverView.setVisibility(View.GONE);
            }
            return false;
        });
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
    }

    /** The preview video; an empty path leaves the page showing only its cover. */
    public void setVideoPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        videoView.setVideoPath(path);
    }

    public void setCoverPath(String path) {
        coverView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(path)) {
            coverView.setImageDrawable(null);
            return;
        }
        Glide.with(getContext()).load(path).into(coverView);
    }

    /** How many media the template takes, from min to max. */
    public void setMediaRange(int min, int max) {
        this.minMedia = min;
        this.maxMedia = max;
    }

    /** Stops the video and frees its player; the cover shows again. */
    public void release() {
        videoView.stopPlayback();
        coverView.setVisibility(View.VISIBLE);
    }
}
