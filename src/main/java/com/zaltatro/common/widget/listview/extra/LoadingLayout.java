package com.zaltatro.common.widget.listview.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * The header (or footer) that a PullToRefreshBase shows while its content is pulled past an edge.
 * It builds its image, progress and labels in code under the pull_to_refresh_* ids that subclasses
 * look up, and passes the pull states on to the *Impl methods of the subclass that gives the look.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout {

    /** The root of the inflated header; subclasses stretch it with the pull. */
    protected View calreDexObserver;
    /** The inner layout that holds the header's image, progress and labels. */
    protected ViewGroup effectValue;
    /** The header image (pull_to_refresh_image). */
    protected ImageView defaultQuality;
    /** The progress shown while refreshing (pull_to_refresh_progress). */
    protected View audioManager;
    /** A background set from outside; null: the skin decides. */
    protected Drawable customBackground;

    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    /** The look the subclass asked for (0: default, 1: dark). */
    protected final int mLoadingStyle;

    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        this(context, mode, scrollDirection, attrs, 0);
    }

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs, int loadingStyle) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
        mLoadingStyle = loadingStyle;
        int pad = dp(12);
        FrameLayout root = new FrameLayout(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setId(R.id.fl_inner);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(pad, pad, pad, pad);
        FrameLayout icon = new FrameLayout(context);
        defaultQuality = new ImageView(context);
        defaultQuality.setId(R.id.pull_to_refresh_image);
        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.pull_to_refresh_progress);
        progress.setVisibility(View.GONE);
        audioManager = progress;
        icon.addView(defaultQuality, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        icon.addView(progress, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        inner.addView(icon);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        mHeaderText = new TextView(context);
        mHeaderText.setId(R.id.pull_to_refresh_text);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setId(R.id.pull_to_refresh_sub_text);
        mSubHeaderText.setVisibility(View.GONE);
        texts.addView(mHeaderText);
        texts.addView(mSubHeaderText);
        inner.addView(texts);
        effectValue = inner;
        // The inner layout sits at the edge that meets the content: the bottom of the header, the top of the footer.
        root.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                mode == PullToRefreshBase.Mode.PULL_FROM_END ? Gravity.TOP : Gravity.BOTTOM));
        addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        calreDexObserver = root;
        int drawableResId = getDefaultDrawableResId();
        // No reset() here: subclasses' resetImpl uses their own views, made after this constructor.
        setLoadingDrawable(drawableResId != 0 ? getResources().getDrawable(drawableResId) : null);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** How far the header must be pulled to refresh: the subclass's size if it gives one, else the inner layout's. */
    public final int getContentSize() {
        int custom = getCustomContentSize();
        if (custom > 0) {
            return custom;
        }
        boolean horizontal = mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL;
        if (effectValue.getHeight() == 0) {
            effectValue.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return horizontal ? effectValue.getMeasuredWidth() : effectValue.getMeasuredHeight();
        }
        return horizontal ? effectValue.getWidth() : effectValue.getHeight();
    }

    /** 0: use the inner layout's size. */
    public int getCustomContentSize() {
        return 0;
    }

    /** The PullToRefreshBase scrolled by offset (negative: the header shows). */
    public void onScrollOffset(int offset) {
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void pullToRefresh() {
        setText(mPullLabel);
        pullToRefreshImpl();
    }

    public final void releaseToRefresh() {
        setText(mReleaseLabel);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        setText(mRefreshingLabel);
        refreshingImpl();
    }

    public final void reset() {
        setText(mPullLabel);
        defaultQuality.setVisibility(View.VISIBLE);
        resetImpl();
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        defaultQuality.setImageDrawable(imageDrawable);
        onLoadingDrawableSet(imageDrawable);
    }

    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (mSubHeaderText != null) {
            mSubHeaderText.setText(label);
            mSubHeaderText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void setText(CharSequence text) {
        if (mHeaderText != null && text != null) {
            mHeaderText.setText(text);
        }
    }

    public abstract int getDefaultDrawableResId();

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    public abstract void onPullImpl(float scaleOfLayout);

    public abstract void pullToRefreshImpl();

    public abstract void refreshingImpl();

    public abstract void releaseToRefreshImpl();

    public abstract void resetImpl();
}
