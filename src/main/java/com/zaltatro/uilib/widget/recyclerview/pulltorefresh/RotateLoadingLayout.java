/*
 * Turns the indicator in step with the pull and swaps it for the spinner while refreshing; with no
 * default drawable the image stays empty until setLoadingDrawable gives one.
 */
package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A loading layout whose indicator turns with the pull, and a spinner while refreshing. */
public class RotateLoadingLayout extends LoadingLayout2 {

    public RotateLoadingLayout(Context context, PullMode mode, ScrollDirection scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }

    @Override
    protected Drawable getDefaultDrawable() {
        return null;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable drawable) {
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // 90 degrees per full layout's pull: 0.5 turns it 45°, 2 turns it 180°.
        mHeaderImage.setRotation(scaleOfLayout * 90f);
    }

    @Override
    protected void pullToRefreshImpl() {
    }

    @Override
    protected void refreshingImpl() {
        // INVISIBLE keeps the image's slot; the spinner is centred in the same frame.
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseToRefreshImpl() {
    }

    @Override
    protected void resetImpl() {
        // The base reset has already made the image visible again.
        mHeaderImage.setRotation(0f);
        mHeaderProgress.setVisibility(View.GONE);
    }
}
