/*
 * A LinearLayout root that forwards configuration changes and touch dispatch to one optional
 * listener. With a listener set, each touch is first offered to onDispatchTouchEvent. If that
 * returns true, normal dispatch to the children runs; otherwise the result comes from the listener
 * alone.
 */
package com.zaltatro.android.lyric.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class LyricStatusBarRootLayout extends LinearLayout{
    private OnLyricStatusBarConfigurationChangeListener configurationListener;

    public LyricStatusBarRootLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LyricStatusBarRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (null != configurationListener) {
            if (configurationListener.onDispatchTouchEvent(event)) {
                return super.dispatchTouchEvent(event);
            }
            // The listener is called a second time here, so it sees this event twice, and the
            // second result decides whether the event counts as consumed; children never get it.
            return configurationListener.onDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The listener runs after the superclass has handled the change.
        if (null != configurationListener) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }

    public void setOnLyricStatusBarConfigurationChangeListener(OnLyricStatusBarConfigurationChangeListener configurationListener) {
        this.configurationListener = configurationListener;
    }

    public interface OnLyricStatusBarConfigurationChangeListener {

        void onConfigurationChanged(Configuration newConfig);

        boolean onDispatchTouchEvent(MotionEvent event);
    }
}
