/*
 * Translates gesture callbacks from VideoGestureDispatchLayout into VideoViewHolder calls. Query
 * callbacks return holder state: display mode, landscape progress activity, control hit tests and
 * whether the holder is attached. Event callbacks drive long-press speed, pinch scaling, taps and
 * slider dragging. Only the holder reference is kept.
 */
package com.zaltatro.pulu.video.adapter;

import android.view.MotionEvent;

import com.zaltatro.pulu.video.fullscreen.state.DisplayMode;
import com.zaltatro.pulu.video.fullscreen.widget.VideoGestureDispatchLayout;

/**
 * 手势回调桥接，把 VideoGestureDispatchLayout 的手势事件转发给 VideoViewHolder。
 */
final class VideoGestureCallbackBridge implements VideoGestureDispatchLayout.GestureCallback {

    private final VideoAdapter.VideoViewHolder adapter;

    VideoGestureCallbackBridge(VideoAdapter.VideoViewHolder adapter) {
        this.adapter = adapter;
    }

    @Override public void onGestureStart()                                   { adapter.stopLongPressSpeed(); }
    @Override public DisplayMode getPlayerState()                            { return adapter.getDisplayMode(); }
    @Override public void onGestureEnd()                                     { adapter.restoreScale(); }
    @Override public void onScaleStart()                                     { adapter.beginPinchScale(); }
    @Override public boolean isLandscapeLocked()                             { return adapter.isLandscapeProgressActive(); }
    /**
     * Hit testing is delegated to the holder's controls for the given mode, using rx and ry as
     * passed.
     */
    @Override public boolean onTouchDown(DisplayMode mode, float rx, float ry) { return adapter.getControls().hitTestMode(mode, rx, ry); }
    @Override public void onLongPressStart()                                 { adapter.onLongPress(); }

    /**
     * Auto-hide is rescheduled on every call, even when the touch misses. Only a touch on the
     * landscape fullscreen slider stops long-press speed, refreshes the fullscreen layout and
     * returns true.
     */
    @Override
    public boolean isInHotArea(float rx, float ry) {
        adapter.scheduleAutoHide();
        if (!adapter.getControls().getLandscapeFullscreenUi().isSliderTouch(rx, ry)) return false;
        adapter.stopLongPressSpeed();
        adapter.refreshFullscreenLayout();
        return true;
    }

    /**
     * The scale factor is applied on every call, including the final one. On the end event this
     * returns false without calling handlePinchScale; otherwise handlePinchScale's result is
     * returned.
     */
    @Override
    public boolean onScaleChanged(float scaleFactor, boolean isEnd) {
        adapter.applyPinchScale(scaleFactor);
        if (isEnd) return false;
        return adapter.handlePinchScale(scaleFactor);
    }

    @Override public boolean canLongPress()                                  { return adapter.isAttached(); }
    @Override public void onSingleTap(boolean hasProgress)                   { adapter.handleTap(hasProgress); }

    @Override
    public void onDoubleTap3(float rx, float ry, float dx, float dy, long lastPointerCount) {
        adapter.handleDoubleTap(rx, ry, dx, dy, lastPointerCount);
    }

    @Override
    public boolean isHorizontalDragStart(MotionEvent ev) {
        return adapter.getControls().getLandscapeFullscreenUi().dispatchSliderTouch(ev);
    }

    /**
     * Only horizontal scrolls call requestDisallowIntercept(false); vertical scrolls do nothing
     * here.
     */
    @Override
    public void onScrollDirection(boolean horizontal) {
        if (horizontal) adapter.requestDisallowIntercept(false);
    }
}
