/*
 * Resizes a content view so that it makes room for the soft keyboard. On each global layout it
 * compares the bottom of the window's visible frame with the last value seen. When that value
 * changes it works out how much of the root is covered, and treats the keyboard as shown when that
 * amount exceeds a sixth of the root height. It then sets the content view's height to that
 * amount, or to zero when the keyboard is hidden. rootView, contentView, contentParams and
 * inputView must be assigned before layoutListener is registered; this class assigns only
 * activity. Subclasses learn of each change through onKeyboardVisibilityChanged.
 */
package com.zaltatro.android.common.delegate;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.zaltatro.android.app.common.comment.IBaseCommentKeyBoardContract;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;

/**
 * 软键盘适配辅助类
 */
public class SoftKeyboardAdjuster implements IBaseCommentKeyBoardContract.View {
    protected Activity activity;
    protected View rootView;
    protected View contentView;
    protected ViewGroup.LayoutParams contentParams;
    protected EditText inputView;
    protected int offset = 0;
    private int lastOffset = 0;
    protected int minHeight = 0;
    private int lastDisplayHeight;
    private int softInputHeight = 0;
    private int keyboardHeight = 0;
    protected int visibilityFlag = View.INVISIBLE;
    protected boolean keyboardVisible;
    private boolean enabled = true;
    private int savedScreenHeight;
    private boolean hasNavBar = false;

    public SoftKeyboardAdjuster(Activity activity) {
        this.activity = activity;
    }

    /**
     * The visible frame's bottom moves up as the keyboard covers the window, so its change is the
     * measure used throughout.
     */
    private int getVisibleBottom() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    protected void onKeyboardVisibilityChanged(boolean keyboardVisible) {

    }

    /**
     * Returns the activity's usable height from SystemUtils; the code below uses that value as the
     * screen height.
     */
    protected int getStatusBarHeight() {
        return SystemUtils.getUsableHeight(activity);
    }

    /**
     * Example: a root height of 1800 gives a threshold of 300, so 300 covered pixels or fewer
     * count as no keyboard.
     */
    protected int getThreshold(int key) {
        return key / 6;
    }

    protected void updateKeyboardState() {
        int visibleBottom = getVisibleBottom();
        // The work runs only when the bottom has moved. A layout pass that requestLayout triggers
        // with an unchanged bottom therefore stops here.
        if (visibleBottom != lastDisplayHeight) {
            // The difference is the change in usable height since the last run. savedScreenHeight
            // starts at 0, so on the first run the difference equals the full usable height.
            int diffScreenHeight = getStatusBarHeight() - savedScreenHeight;
            savedScreenHeight = getStatusBarHeight();
            int rootViewHeight = rootView.getRootView().getHeight() - getStatusBarHeight();
            int currentDisplayHeight;
            // On the first run the covered amount is the root height minus the bottom, for example
            // 1800 - 1100 = 700, which counts as a keyboard. When the last bottom was at or below
            // the root height, it is the last bottom minus the new one.
            if (lastDisplayHeight != 0) {
                if (lastDisplayHeight >= rootViewHeight) {
                    currentDisplayHeight = lastDisplayHeight - visibleBottom;
                } else {
                    // Here the content height is added back and the usable-height change is
                    // removed. Example: last bottom 1100 with content height 700, new bottom 1800,
                    // no change in usable height: 1100 - 1800 + 700 - 0 = 0, so the keyboard
                    // counts as hidden.
                    currentDisplayHeight = lastDisplayHeight - visibleBottom + contentParams.height - diffScreenHeight;
                }
            } else {
                currentDisplayHeight = rootViewHeight - visibleBottom;
            }
            int threshold = getThreshold(rootViewHeight);
            if (currentDisplayHeight > threshold) {
                // keyboard is visible
                keyboardVisible = true;
                // On API 19 and above the bottom window inset is added when a translucent
                // navigation bar is present; hasNavBar is false unless a subclass sets it. Below
                // API 19 the height stays 0 even while the keyboard shows.
                if (SystemUtils.getSdkVersion() >= 19) {
                    int bottom = 0;
                    if (hasNavBar && NavigationBarCompat.isTranslucentNavigationBar()) {
                        bottom = NavigationBarCompat.getWindowBottomInset();
                    }
                    contentParams.height = currentDisplayHeight + bottom;
                } else {
                    contentParams.height = 0;
                }
            } else {
                // keyboard is off
                keyboardVisible = false;
                contentParams.height = 0;
            }
            // Both views are laid out again so the new height takes effect. The bottom recorded
            // afterwards is what the next run compares against.
            rootView.requestLayout();
            contentView.requestLayout();
            lastDisplayHeight = visibleBottom;
            onKeyboardVisibilityChanged(keyboardVisible);
        }
    }

    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // Records the input view's height at the first layout where it is nonzero; while it
            // reads 0 the read repeats on later layouts.
            if (keyboardHeight == 0) {
                keyboardHeight = inputView.getHeight();
            }
            updateKeyboardState();

        }
    };


}
