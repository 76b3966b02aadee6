/*
 * Inflates a switch layout into this frame: a track, a thumb image, and on and off labels. The
 * thumb gets a bitmap rendered from a drawable resource. The setters store the track range, thumb
 * drawables, animation offset, type and off-state alpha in fields, and setTrackView replaces the
 * track's background.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ImageUtil;

public class ClimaxModeSongSwitchView extends FrameLayout {
    private View trackView;
    private ImageView thumbView;
    private TextView offTextView;
    private TextView onTextView;

    private Drawable onDrawable;
    private Drawable offDrawable;

    private int trackStart;
    private int trackEnd;

    private int animOffset;

    private float thumbOffAlpha = 1;//thumb的off状态的透明度

    private int type;
    private Bitmap thumbBitmap;

    public interface OnStatusChangedEndListener {
    }

    public ClimaxModeSongSwitchView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute, which the three-argument constructor hands
        // straight to FrameLayout.
        this(context, attrs, -1);
    }

    public ClimaxModeSongSwitchView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.climax_mode_song_switch_layout, this);
        trackView = findViewById(R.id.track);
        thumbView = (ImageView) findViewById(R.id.thumb);
        onTextView = (TextView) findViewById(R.id.onText);
        offTextView = (TextView) findViewById(R.id.offText);
        // mutate gives this drawable its own state, so converting it does not change other users
        // of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.svg_kg_common_ic_player_mode_speedy).mutate();

        // The bitmap is kept in a field as well as being set on the thumb view.
        thumbBitmap = ImageUtil.drawableToBitmap(drawable);
        thumbView.setImageBitmap(thumbBitmap);
    }

    /**
     * Values are stored as given; no ordering between start and end is enforced.
     */
    public void setTrackRange(@IntRange(from = Integer.MIN_VALUE) int start,
            @IntRange(from = Integer.MIN_VALUE) int end) {
        this.trackStart = start;
        this.trackEnd = end;
    }

    public void setThumbDrawables(Drawable onDrawable, Drawable offDrawable) {
        this.onDrawable = onDrawable;
        this.offDrawable = offDrawable;
    }

    public void setAnimOffset(@IntRange(from = Integer.MIN_VALUE) int animOffset) {
        this.animOffset = animOffset;
    }

    public void setTrackView(Drawable drawable) {
        trackView.setBackgroundDrawable(drawable);
    }

    public void setType(@IntRange(from = Integer.MIN_VALUE) int type) {
        this.type = type;
    }


    /**
     * Any value from 0 upward is accepted; nothing caps it at 1.
     */
    public void setThumbOffAlpha(@FloatRange(from = 0) float alpha) {
        this.thumbOffAlpha = alpha;
    }
}
