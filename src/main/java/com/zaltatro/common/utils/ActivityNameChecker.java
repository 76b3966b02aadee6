/*
 * Pads the bottom of a given view so its content fits above the soft keyboard. The constructor
 * first reads the bottom padding of the first child of the activity's content frame and the bar
 * heights. It then installs a window-insets listener on the view. Each time the bottom
 * system-window inset changes, the listener either pads the view to fit the keyboard or puts back
 * the saved padding. pause() and resume() toggle a flag that makes the listener skip keyboard
 * padding, and release() restores the padding and detaches the listener.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import display.DisplayUtil;

public class ActivityNameChecker {
    private View contentView;
    private Activity activity;
    private View childOfContent;
    /**
     * Bottom padding of the content frame's first child, captured once in the constructor; this
     * value, not contentView's own, is written back onto contentView on reset and in release().
     */
    private int originPaddingBottom;
    private int navigationBarHeight;
    private int fullHeight;
    private boolean paused = false;
    /**
     * Last bottom inset that was acted on. It starts at 0, so a first dispatch with no inset
     * changes nothing. It is left as is when a dispatch is skipped while paused, so the same inset
     * is still applied on the next dispatch after resume().
     */
    private int lastInsetBottom;

    public ActivityNameChecker(Activity act, View view) {
        if(act == null) return;
        activity = act;
        this.contentView = view;
        FrameLayout content = act.findViewById(android.R.id.content);
        // Each early return leaves the listener uninstalled, so the object then has no effect;
        // release() still copes because it null-checks contentView.
        if(content == null || this.contentView == null) return;
        childOfContent = content.getChildAt(0);
        if(childOfContent == null) return;
        originPaddingBottom = childOfContent.getPaddingBottom();
        int statusBarTop = SystemUtils.getStatusBarTop(activity);
        // A non-positive status bar reading falls back to the navigation bar height.
        if(statusBarTop<= 0){
            statusBarTop = SystemUtils.getNavBarHeight();
        }
        int fullScreenHeight = DisplayUtil.getStatusBarHeight(activity);
        navigationBarHeight = SystemUtils.getNavigationBarHeightForActivity(activity);
        // Takes statusBarTop when both readings agree or the display reading is not positive, and
        // otherwise the display reading; e.g. 80 and 96 give 96, while 80 and 0 give 80.
        fullHeight = statusBarTop == fullScreenHeight || fullScreenHeight <= 0 ? statusBarTop : fullScreenHeight;
        this.contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // release() clears these fields, so a dispatch arriving afterwards just passes the
                // insets through.
                if (contentView == null || childOfContent == null) return v.onApplyWindowInsets(insets);
                int insetBottom = insets.getSystemWindowInsetBottom();
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets : " + insets.getSystemWindowInsetBottom());
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets mView.getClass: " + contentView.getClass().getSimpleName());
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets mView.getHeight: " + contentView.getHeight());
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix","onApplyWindowInsets mChildOfContent.getRootView().getHeight(): " + childOfContent.getRootView().getHeight());
                }
                if (DebugLog.getReportLogEnabled()) {
                    int bottomDiff = childOfContent.getRootView().getBottom() - contentView.getBottom();
                    int topDiff = childOfContent.getRootView().getTop() - contentView.getTop();
                    int heightDiff = childOfContent.getRootView().getHeight() - contentView.getHeight();
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix","onApplyWindowInsets heightDiff: " + heightDiff);
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix","onApplyWindowInsets bottomDiff: " + bottomDiff);
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix","onApplyWindowInsets topDiff: " + topDiff);
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets mView.getBottom(): " + contentView.getBottom());
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets mChildOfContent.getRootView().getBottom(): " + childOfContent.getRootView().getBottom());
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets navigationBarHeight: " + navigationBarHeight);
                    DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets mViewLayoutParams.bottomMargin: " + ((FrameLayout.LayoutParams) contentView.getLayoutParams()).bottomMargin);
                }
                // Work happens only when the inset differs from the last applied one, so repeated
                // dispatches with the same inset neither re-pad nor re-layout.
                if(lastInsetBottom != insetBottom) {
                    // An inset above a sixth of the root view's height counts as the keyboard.
                    // With a 2400 px root the threshold is 400, so a 900 px inset pads the view
                    // while a 120 px inset resets it.
                    if (insetBottom > childOfContent.getRootView().getHeight()/6) {//软键盘弹出
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets isPause: " + paused);
                        }
                        // Returning before lastInsetBottom is updated keeps this inset pending for
                        // the next dispatch after resume().
                        if (paused) {
                            return v.onApplyWindowInsets(insets);
                        }
                        int heightDiff = childOfContent.getRootView().getHeight() - contentView.getHeight();
                        // 按视图在屏幕上的纵向位置修正高度差
                        int[] location = new int[2];
                        contentView.getLocationOnScreen(location);
                        int t = location[1];
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets mView.y: " + t);
                        }
                        // Gap under the view is the root height minus the view's on-screen bottom,
                        // less the navigation bar. E.g. root 2400, view height 2200 at y 80, bar
                        // 100: 2400 − 2280 − 100 = 20. When y is 0 or less, the view's height
                        // alone stands for its bottom.
                        if (t > 0) {
                            heightDiff = childOfContent.getRootView().getHeight() - (contentView.getHeight() + t);
                            heightDiff -= navigationBarHeight;
                        } else {
                            heightDiff -= navigationBarHeight;
                        }

                        int diff = heightDiff;
                        // The negated gap is added to the inset, so a 20 px gap with a 900 px
                        // inset gives a bottom padding of 880; a negative gap grows the padding
                        // instead.
                        diff = -diff;
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets diff: " + diff);
                        }
                        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), insets.getSystemWindowInsetBottom() + diff);
                    } else {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "onApplyWindowInsets reset");
                        }
                        contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), originPaddingBottom);
                    }
                    // Recorded only after the padding is set; the layout request then makes the
                    // new padding take effect.
                    lastInsetBottom = insetBottom;
                    contentView.requestLayout();
                }

                return v.onApplyWindowInsets(insets);
            }
        });
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "statusBarHeight: " + fullHeight);
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "originHeight: " + childOfContent.getRootView().getHeight());
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "getDisplayHeight: " + SystemUtils.getScreenHeight(activity));
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "getRealHeight: " + SystemUtils.getScreenRealHeight(activity));
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "navigationBarHeight: " + navigationBarHeight);
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "hasNavBar: " + SystemUtils.hasNavigationBar(activity));
        }
    }

    /**
     * Stops keyboard padding in the listener; resets to the saved padding still run while paused.
     */
    public void pause(){
        paused = true;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "pause: " + paused);
        }
    }

    public void resume(){
        paused = false;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AndroidAdjustResizeBugFix", "resume: " + paused);
        }
    }

    /**
     * Restores the saved padding and removes the listener before dropping references; later
     * pause() or resume() calls only flip the flag.
     */
    public void release(){
        activity = null;
        if(contentView!= null) {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), originPaddingBottom);
            contentView.setOnApplyWindowInsetsListener(null);
        }
        childOfContent = null;
        contentView = null;
    }
}
