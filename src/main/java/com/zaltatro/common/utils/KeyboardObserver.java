/*
 * Detects the soft keyboard opening and closing in an Activity. It watches global layout passes on
 * the first child of the content frame and compares the window's visible bottom edge between
 * passes. The constructor registers the layout listener immediately, and setEventListener supplies
 * the callback. release unregisters the listener and drops every reference, so the object cannot
 * be reused afterwards.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.ViewTreeObserverRegister;

/**
 * 监听键盘弹起/隐藏 事件
 */
public class KeyboardObserver {
    private Activity activity;
    private View contentView;
    /**
     * A value of 0 means no layout has been measured yet. The first pass only records the bottom
     * edge and reports nothing.
     */
    private int lastBottom;
    private ViewTreeObserverRegister viewTreeRegister;
    private OnKeyboardEventListener listener;
    private boolean keyboardShown = false;

    public KeyboardObserver(Activity activity) {
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        viewTreeRegister = new ViewTreeObserverRegister();
        viewTreeRegister.register(contentView, globalLayoutListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already non-null
     * when the constructor registers it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboardState();
        }
    };

    private int getVisibleBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    private int getKeyboardThreshold(int contentBottom) {
        // The keyboard counts as shown when it covers more than one sixth of the display height.
        return contentBottom / 6;
    }

    protected int getNavigationBarHeight() {
        return SystemUtils.getUsableHeight(activity);
    }

    private void checkKeyboardState() {
        int currentVisibleBottom = getVisibleBottom();
        if (lastBottom == 0) {
            lastBottom = currentVisibleBottom;
        }
        if (currentVisibleBottom != lastBottom) {
            // Worked example: a root height of 2000 minus 100 from getNavigationBarHeight gives
            // 1900. A visible bottom of 1100 gives a keyboard height of 800, which is above the
            // threshold of 316, so onKeyboardShown(800) fires.
            int display_height = contentView.getRootView().getHeight() - getNavigationBarHeight();
            int keyboard_height = display_height - currentVisibleBottom;
            int keyboard_threshold = getKeyboardThreshold(display_height);
            if (keyboard_height > keyboard_threshold) {
                if (listener != null) {
                    // keyboardShown only changes while a listener is set, so shows that happen
                    // with no listener are not remembered.
                    keyboardShown = true;
                    listener.onKeyboardShown(keyboard_height);
                }
            } else {
                // A hide is reported only after a reported show. Its distance is the new bottom
                // minus the previous one; for example, 1900 - 1100 = 800.
                if (listener != null && keyboardShown) {
                    keyboardShown = false;
                    listener.onKeyboardHidden(currentVisibleBottom - lastBottom);
                }
            }
            // The bottom edge is stored only when it changed, and it is the baseline for the next
            // hide distance.
            lastBottom = currentVisibleBottom;
        }
    }

    public void release() {
        viewTreeRegister.unregister();
        activity = null;
        contentView = null;
        listener = null;
        viewTreeRegister = null;
    }

    public void setEventListener(OnKeyboardEventListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardEventListener {
        void onKeyboardShown(int keyboard_height);
        void onKeyboardHidden(int distance);
    }
}
