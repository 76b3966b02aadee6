/*
 * Supplies LoadingLayout's hooks for the rotate style. onPullImpl turns defaultQuality in
 * proportion to the pull, and refreshingImpl hides it and shows audioManager. resetImpl sets the
 * rotation back to 0 and removes audioManager with GONE. The drawable, pull-to-refresh and
 * release-to-refresh hooks do nothing.
 */
package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The default loading layout (AnimationStyle.ROTATE): the image turns with the pull, a spinner while refreshing. */
@SuppressLint("ViewConstructor")
public class RotateLoadingLayout extends LoadingLayout {

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    public int getDefaultDrawableResId() {
        return 0;
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    public void onPullImpl(float scaleOfLayout) {
        // The rotation is absolute, so each call replaces the last one: a scale of 1 turns the
        // view 90 degrees and 0.5 turns it 45.
        defaultQuality.setRotation(scaleOfLayout * 90f);
    }

    @Override
    public void pullToRefreshImpl() {
    }

    @Override
    public void refreshingImpl() {
        // INVISIBLE, unlike GONE, still takes up its layout space while hidden.
        defaultQuality.setVisibility(View.INVISIBLE);
        audioManager.setVisibility(View.VISIBLE);
    }

    @Override
    public void releaseToRefreshImpl() {
    }

    @Override
    public void resetImpl() {
        defaultQuality.setRotation(0f);
        // GONE takes no layout space, and audioManager stays out until refreshingImpl makes it
        // VISIBLE again.
        audioManager.setVisibility(View.GONE);
    }
}
