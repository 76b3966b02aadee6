package com.zaltatro.welvanix.materialselection.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.SystemUtils;

/**
 * The video page of the material picker's preview: the short-video player view with a select
 * button over its bottom-right corner (the preview adapter labels it and handles its click). A
 * page loads its video once: shouldLoadVideo() is true until a data source has been set.
 */
public class SimplePlayerView extends com.zaltatro.shortvideo.player.SimplePlayerView {

    public TextView selectButton;

    private String loadedPath;

    public SimplePlayerView(Context context) {
        this(context, null);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectButton = new TextView(context);
        selectButton.setGravity(Gravity.CENTER);
        selectButton.setTextColor(Color.WHITE);
        selectButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        int padH = SystemUtils.dipToPx(16f);
        int padV = SystemUtils.dipToPx(6f);
        selectButton.setPadding(padH, padV, padH, padV);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        int margin = SystemUtils.dipToPx(16f);
        lp.setMargins(margin, margin, margin, margin);
        addView(selectButton, lp);
    }

    @Override
    public void setDataSource(String path) {
        loadedPath = path;
        super.setDataSource(path);
    }

    public boolean shouldLoadVideo() {
        return loadedPath == null;
    }

    /**
     * Sizes the video surface for a video of width x height shown with the given rotation.
     */
    public void updateVideoSize(int rotation, int width, int height) {
        setFixSize(rotation, width, height);
    }
}
