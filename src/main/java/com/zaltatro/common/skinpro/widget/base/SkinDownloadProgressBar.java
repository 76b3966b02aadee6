package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * The horizontal progress of a skin or app download, painted in progressColor (white by default)
 * over a clear track.
 */
public class SkinDownloadProgressBar extends ProgressBar {
    private int progressColor = Color.WHITE;

    public SkinDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        refreshProgressDrawable();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /** Repaints the progress in the current progressColor, keeping the progress value. */
    public void refreshProgressDrawable() {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(progressColor);
        int progress = getProgress();
        setProgressDrawable(new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL));
        setProgress(0);
        setProgress(progress);
    }

    public void refresh() {
        refreshProgressDrawable();
    }

    public void applyColor() {
        refreshProgressDrawable();
    }
}
