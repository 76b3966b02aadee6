package com.zaltatro.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The loading background of the pull-to-refresh headers (x_comm_loading_bg): it grows with the
 * pull progress (setPullScale 0..1), follows the header states (pull, release, refreshing, reset)
 * and shows the drag tip text in its tip view. View type/size and the circle style pick the look
 * the owner asks for.
 */
public class XCommonLoadingLayout extends FrameLayout {

    private final TextView tipView;
    private boolean circleStyle;
    private boolean useLoadingApm;
    private int viewType;
    private int viewSize;
    private String dragStr;
    private float pullScale;
    private boolean refreshing;

    public XCommonLoadingLayout(Context context) {
        this(context, null);
    }

    public XCommonLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCommonLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipView = new TextView(context);
        tipView.setVisibility(GONE);
        addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTipView() {
        return tipView;
    }

    public void setCircleStype(boolean circle) {
        this.circleStyle = circle;
    }

    public boolean isCircleStyle() {
        return circleStyle;
    }

    public void setUseLoadingApm(boolean use) {
        this.useLoadingApm = use;
    }

    public void setViewType(int type) {
        this.viewType = type;
    }

    public void setViewSize(int size) {
        this.viewSize = size;
    }

    /** The text shown while the header is dragged. */
    public void setDragStr(String str) {
        this.dragStr = str;
    }

    /** The loading picture, drawn as this layout's background (scaled with the pull). */
    public void setImageSrc(android.graphics.drawable.Drawable drawable) {
        setBackground(drawable);
    }

    /** Pull progress 0..1: the background is drawn at that scale. */
    public void setPullScale(float scale) {
        pullScale = Math.max(0f, Math.min(1f, scale));
        setScaleX(pullScale);
        setScaleY(pullScale);
    }

    public void onPullToRefresh() {
        refreshing = false;
        showTip(dragStr);
    }

    public void onReleaseToRefresh() {
        refreshing = false;
        showTip(dragStr);
    }

    public void onRefreshing() {
        refreshing = true;
        showTip(null);
    }

    public void onReset() {
        refreshing = false;
        setPullScale(0f);
        showTip(null);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void showTip(String text) {
        tipView.setText(text);
        tipView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
