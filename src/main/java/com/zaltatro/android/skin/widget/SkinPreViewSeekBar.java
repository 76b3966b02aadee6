/*
 * Rebuilds a SeekBar's progress drawable from skin colours and from a view type that picks the
 * track look. rebuildProgressDrawable reads the current layer list and swaps the background layer
 * for a flat or gradient track and the progress layer for a clipped fill. It then installs the
 * result. setViewType, setProgressColor and updateSkin all go through it, while setColorIndex
 * recolours the stored gradient in place. setCenterMetrics and getCenterPosition map the current
 * progress to a pixel position.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DebugLog;

import app.skin.SkinThemeUiHelper;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinPreViewSeekBar extends SeekBar implements ISkinViewUpdate {

    /**
     * Background layer made by the last rebuild, kept so setColorIndex can change its colours
     * without building a new drawable.
     */
    private GradientDrawable backgroundGradient;

    private int[] pairBuffer = new int[2];

    /**
     * Track width and left offset in pixels, supplied by setCenterMetrics; while both are 0,
     * getCenterPosition returns 0.
     */
    private int scaleWidth = 0;

    private int startOffset = 0;

    /**
     * Set on each down event and never cleared here, so only touch streams that begin before any
     * down are refused.
     */
    private boolean touchActive = false;

    /**
     * -1 means no override, so the skin widget colour is used; an override whose int value is -1
     * (opaque white) therefore reads as "none".
     */
    private int progressColorOverride = -1;

    /**
     * 0 by default. 2, 3 and 4 select gradient tracks with a transparent fill; any other value
     * gives the flat track.
     */
    private int viewType = 0;

    /**
     * Positions of the background and progress layers in the current drawable, reused to give the
     * rebuilt LayerDrawable the same ids at the same places.
     */
    int backgroundLayerIndex = 0;
    int progressLayerIndex = 0;

    /**
     * Passed to the hue and saturation gradient builders for view types 3 and 4.
     */
    private int colorIndex;

    public SkinPreViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before any setter, so the first build uses view type 0 and the skin widget colour.
        rebuildProgressDrawable();
    }

    public SkinPreViewSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private int getProgressColor() {
        // Gradient types get colour 0, which is fully transparent, so the gradient track shows
        // through instead of a solid fill.
        if (viewType == 2 || viewType == 4 || viewType == 3) {
            return 0;
        }
        return progressColorOverride != -1 ? progressColorOverride : SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    }

    public void rebuildProgressDrawable() {
        // The progress drawable must be a LayerDrawable; any other kind makes this cast throw.
        LayerDrawable currentProgressDrawable = (LayerDrawable) getProgressDrawable();
        int layersCount = currentProgressDrawable.getNumberOfLayers();
        Drawable[] mDefaultProgressDrawable = new Drawable[layersCount];
        Drawable drawable;
        for (int index = 0; index < layersCount; ++index) {
            // Only layers with the background or progress id are replaced; a layer with any other
            // id leaves its slot null.
            switch (currentProgressDrawable.getId(index)) {
                case android.R.id.background:
                    backgroundLayerIndex = index;
                    mDefaultProgressDrawable[index] = getCustomBackgroundDrawable();
                    // Keeping the old layer's bounds stops the track from drawing at zero size
                    // before the next layout pass.
                    mDefaultProgressDrawable[index].setBounds(
                            currentProgressDrawable.getDrawable(index).getBounds());
                    // Stored here even if the method later returns early, so setColorIndex may
                    // recolour a drawable that was never installed.
                    backgroundGradient = (GradientDrawable) mDefaultProgressDrawable[index];
                    break;
                case android.R.id.progress:
                    progressLayerIndex = index;
                    drawable = new GradientDrawable();
                    ((GradientDrawable) drawable).setColor(getProgressColor());
                    // ClipDrawable clips from the left by its level, so the fill widens as SeekBar
                    // raises the level with progress.
                    mDefaultProgressDrawable[index] = new ClipDrawable(drawable, Gravity.LEFT,
                            ClipDrawable.HORIZONTAL);
                    mDefaultProgressDrawable[index].setBounds(
                            currentProgressDrawable.getDrawable(index).getBounds());
                    break;
            }
        }

        // If any slot is still null, nothing is installed and the old progress drawable stays in
        // place.
        for (Drawable drawable1 : mDefaultProgressDrawable) {
            if (drawable1 == null) {
                return;
            }
        }

        // A fresh LayerDrawable has no ids, and SeekBar finds its track and fill by these ids, so
        // both are set again.
        drawable = new LayerDrawable(mDefaultProgressDrawable);

        ((LayerDrawable) drawable).setId(backgroundLayerIndex, android.R.id.background);
        ((LayerDrawable) drawable).setId(progressLayerIndex, android.R.id.progress);
        setProgressDrawable(drawable);
        invalidate();
    }

    public void setCenterMetrics(int width, int offset) {
        startOffset = offset;
        scaleWidth = width;
    }

    public int getCenterPosition() {
        // Example: progress 30, max 100, scaleWidth 200 and startOffset 10 give 10 + (int)(6000 /
        // 100f) = 70.
        return startOffset + (int) (getProgress() * scaleWidth / ((float) getMax() * 1.f));
    }

    public Drawable getCustomBackgroundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (viewType == 2) {
            // Type 0 is a linear gradient; with LEFT_RIGHT the colours run across the track.
            gradientDrawable.setGradientType(0);
            gradientDrawable.setColors(SkinThemeUiHelper.createFullHueGradient());
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else if (viewType == 3) {
            gradientDrawable.setGradientType(0);
            gradientDrawable.setColors(SkinThemeUiHelper.createHueGradient(colorIndex));
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else if (viewType == 4) {
            gradientDrawable.setGradientType(0);
            gradientDrawable.setColors(SkinThemeUiHelper.createSaturationGradient(colorIndex));
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else {
            // Every other view type gets one fixed flat colour for the track.
            gradientDrawable.setColor(Color.parseColor("#e5e5e5"));
        }
        return gradientDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // touchActive must be set before the return below checks it, so the down event
                // itself reaches SeekBar.
                touchActive = true;
                setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Down, up and cancel all load the same thumb resource again.
                setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
                break;
            }
            default:
                break;
        }
        // Returning false tells the parent that this view did not take the event.
        return touchActive ? super.onTouchEvent(event) : false;
    }

    public void setColorIndex(int index) {
        colorIndex = index;
        // Before the first rebuild there is no stored gradient, so only colorIndex is kept and
        // used at the next rebuild. Types other than 3 and 4 keep their colours.
        if (backgroundGradient != null) {
            if (viewType == 3) {
                backgroundGradient.setColors(SkinThemeUiHelper.createHueGradient(colorIndex));
            } else if (viewType == 4) {
                backgroundGradient.setColors(SkinThemeUiHelper.createSaturationGradient(colorIndex));
            }
        }
    }

    @Override
    public void setProgress(int progress) {
        int mProgress = getProgress();
        if (progress == mProgress) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SkinPreViewSeekBar", "same progress@" + progress);
            }
            // An equal value is first stepped to a neighbour so that the final call is a real
            // change and the progress update path runs again. Example: 0 goes to 1 then back to 0,
            // and 5 goes to 4 then back to 5.
            int nextProgress = progress == 0 ? 1 : Math.max(0, progress - 1);
            super.setProgress(nextProgress);
        }
        super.setProgress(progress);
    }

    public void setProgressColor(int color) {
        progressColorOverride = color;
        // The rebuild reads the new override through getProgressColor.
        rebuildProgressDrawable();
        setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
    }

    public void setViewType(int type) {
        viewType = type;
        // The rebuild picks the track look and fill colour for the new type.
        rebuildProgressDrawable();
    }

    @Override
    public void updateSkin() {
        // Skin colours are read again by rebuilding the whole drawable.
        rebuildProgressDrawable();
    }
}
