/*
 * Builds a header or footer row in code, with a 24dp indicator image and a progress bar stacked in
 * one frame, then a main label and a hidden sub-label, and drives it through the pull states of
 * ILoadingLayout. Each state call first shows the stored label for that state and then calls the
 * matching abstract hook, so a subclass only has to animate the image and progress bar. Labels
 * start empty.
 */
package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The library's loading layout: an indicator image and a label, built in code. The label shows
 * the pull, release or refreshing text of the current state; a subclass moves the image as the
 * pull goes on (RotateLoadingLayout turns it, FlipLoadingLayout flips it).
 */
public abstract class LoadingLayout2 extends FrameLayout implements ILoadingLayout {

    protected final PullMode mMode;
    protected final ScrollDirection mScrollDirection;
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    /**
     * The padded row holding icon and texts; getContentSize and setPaddingTop work on this row,
     * not on the outer frame.
     */
    private final LinearLayout mInner;
    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    private CharSequence mPullLabel = "";
    private CharSequence mRefreshingLabel = "";
    private CharSequence mReleaseLabel = "";

    /**
     * Calls the subclass's getDefaultDrawable, onLoadingDrawableSet and resetImpl from this
     * superclass constructor, before any field of the subclass is assigned, so those overrides
     * must not rely on their own fields here. attrs is not read.
     */
    public LoadingLayout2(Context context, PullMode mode, ScrollDirection scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        // 12dp of padding on every side of the row and again between icon and texts, e.g. 31px at
        // density 2.625 (the cast in dp truncates 31.5).
        int pad = dp(12);
        mInner = new LinearLayout(context);
        mInner.setOrientation(LinearLayout.HORIZONTAL);
        mInner.setGravity(Gravity.CENTER);
        mInner.setPadding(pad, pad, pad, pad);
        FrameLayout icon = new FrameLayout(context);
        mHeaderImage = new ImageView(context);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        icon.addView(mHeaderImage, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        icon.addView(mHeaderProgress, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
        mInner.addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        mHeaderText = new TextView(context);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mSubHeaderText);
        texts.setPadding(pad, 0, 0, 0);
        mInner.addView(texts);
        // The row is pinned to the frame's top for PULL_FROM_END and to its bottom for every other
        // mode, so extra height given to the frame stays below or above the row respectively.
        addView(mInner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                mode == PullMode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));
        setLoadingDrawable(getDefaultDrawable());
        // Shows the empty pull label and a visible image before the first pull.
        reset();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The indicator image shown until setLoadingDrawable gives another; may be null. */
    protected abstract Drawable getDefaultDrawable();

    protected abstract void onLoadingDrawableSet(Drawable drawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    /**
     * Before the first layout the row's height is 0, so it is measured unconstrained to get its
     * natural size; after layout the laid-out size is used. Width is returned for HORIZONTAL,
     * height for VERTICAL and UNDECIDED.
     */
    @Override
    public int getContentSize() {
        if (mInner.getHeight() == 0) {
            mInner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mScrollDirection == ScrollDirection.HORIZONTAL ? mInner.getMeasuredWidth() : mInner.getMeasuredHeight();
        }
        return mScrollDirection == ScrollDirection.HORIZONTAL ? mInner.getWidth() : mInner.getHeight();
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    @Override
    public void onScrollOffset(int y) {
    }

    @Override
    public void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        pullToRefreshImpl();
    }

    @Override
    public void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        refreshingImpl();
    }

    @Override
    public void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    /**
     * Makes the image visible again before resetImpl, since a refreshing hook may have hidden it.
     */
    @Override
    public void reset() {
        mHeaderText.setText(mPullLabel);
        mHeaderImage.setVisibility(View.VISIBLE);
        resetImpl();
    }

    /**
     * A null or empty label hides the sub-label line and its space; any other text shows it.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /**
     * Replaces only the row's top padding, keeping the 12dp left, right and bottom.
     */
    @Override
    public void setPaddingTop(int top) {
        mInner.setPadding(mInner.getPaddingLeft(), top, mInner.getPaddingRight(), mInner.getPaddingBottom());
    }

    /**
     * Stored only: the new text appears at the next pullToRefresh or reset, and the refreshing and
     * release setters likewise wait for their own state call.
     */
    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
