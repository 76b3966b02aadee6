/*
 * Drives the header image and progress view of LoadingLayout2 through the pull states. The image
 * rests at 0 degrees for a header, or at 180 for a footer so that the arrow points the other way.
 * It turns a further 180 degrees over 150 ms when a release would refresh, and turns back to rest
 * when the pull drops below that point. While refreshing, the image is hidden and the progress
 * view shown. Reset stops the image, puts it back at its rest angle and removes the progress view.
 */
package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A loading layout whose arrow points away from the content while pulling and flips round once a
 * release would refresh; a spinner shows while refreshing.
 */
public class FlipLoadingLayout extends LoadingLayout2 {

    static final int FLIP_ANIMATION_DURATION = 150;

    public FlipLoadingLayout(Context context, PullMode mode, ScrollDirection scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    private float restRotation() {
        return mMode == PullMode.PULL_FROM_END ? 180f : 0f;
    }

    @Override
    protected Drawable getDefaultDrawable() {
        return null;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {
        // Each new drawable starts at the rest angle, so a flip left over from an earlier pull
        // does not carry over to it.
        mHeaderImage.setRotation(restRotation());
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
    }

    @Override
    protected void pullToRefreshImpl() {
        mHeaderImage.animate().rotation(restRotation()).setDuration(FLIP_ANIMATION_DURATION).start();
    }

    @Override
    protected void refreshingImpl() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseToRefreshImpl() {
        mHeaderImage.animate().rotation(restRotation() + 180f).setDuration(FLIP_ANIMATION_DURATION).start();
    }

    @Override
    protected void resetImpl() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setRotation(restRotation());
        mHeaderProgress.setVisibility(View.GONE);
    }
}
