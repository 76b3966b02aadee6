/*
 * Shows one download state on a skin store button. setState stores a DownloadStatus, and
 * updateView then sets the label, progress bar and enabled flags from it. While downloading, the
 * progress bar is shown and accepts setProgress, and touches are consumed before the base class
 * sees them. showLoading and hideLoading spin a loading icon with one animator that is built on
 * first use.
 */
package com.zaltatro.android.skin.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.zaltatro.common.skinpro.widget.base.AbsSkinDownloadButton;

import ugc.ui.DownloadStatus;

public class SkinStoreDownloadButton extends AbsSkinDownloadButton {

    private ObjectAnimator rotateAnimator;

    private DownloadStatus state;

    public SkinStoreDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinStoreDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAnimator() {
        if (rotateAnimator == null) {
            // Built once on the first showLoading and reused after that: one full turn per second,
            // repeating without end at constant speed.
            rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation",
                    0f, 360f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setStartDelay(0);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    private void updateView() {
        stateButton.setText(state.getLabel());
        progressBar.setVisibility(state == DownloadStatus.DOWNLOADING ? VISIBLE : GONE);
        progressBar.setProgressColor(Color.parseColor(isSvip() ? highlightColor : normalColor));
        progressBar.refresh();
        // Resetting to 0 on leaving the downloading state makes the bar start empty on the next
        // download.
        if (state != DownloadStatus.DOWNLOADING) {
            progressBar.setProgress(0);
        }
        setPressed(false);
        // Downloading and using disable the button, while download, update, use and update-using
        // enable it; any other state keeps the previous flags.
        switch (state) {
            case DOWNLOADING:
                stateButton.setButtonState(0);
                setEnabled(false);
                setClickable(false);
                break;
            case DOWNLOAD:
            case UPDATE:
            case USE:
            case UPDATE_USING: {
                stateButton.setButtonState(2);
                setEnabled(true);
                setClickable(true);
                break;
            }
            case USING: {
                stateButton.setButtonState(1);
                setEnabled(false);
                setClickable(false);
                break;
            }
            default:
                break;
        }
    }

    public void showLoading() {
        initAnimator();
        loadingIcon.setVisibility(VISIBLE);
        rotateAnimator.start();
    }

    public void hideLoading() {
        loadingIcon.setVisibility(GONE);
        // Cancels the animator that showLoading created, so showLoading must have run at least
        // once before this.
        rotateAnimator.cancel();
    }


    public DownloadStatus getState() {
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch, so no click reaches the base class during a download.
        if (state != null && state == DownloadStatus.DOWNLOADING) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setProgress(int progress) {
        // Progress reported in any other state is dropped.
        if (state == DownloadStatus.DOWNLOADING) {
            progressBar.setProgress(progress);
        }
    }

    public void setState(DownloadStatus status) {
        // Null is ignored, so the previous state and view stay as they were.
        if (status == null) {
            return;
        }
        state = status;
        updateView();
    }
}
