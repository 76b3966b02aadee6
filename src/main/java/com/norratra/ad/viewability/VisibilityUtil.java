/*
 * Decides whether an ad view counts as visible, and measures how much of it is on screen.
 * checkVisible checks in turn screen state, shown state, attachment, visible-area ratio, ancestor
 * alpha and, optionally, window focus, and stops at the first check that fails. getVisiblePercent
 * clips the view's global visible rect to the screen or to a caller's limit, then divides by the
 * view's full size. Diagnostics print only in test environments.
 */
package com.norratra.ad.viewability;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norratra.ad.env.SdkEnv;
import com.norratra.ad.log3.CoreLog;
import com.norratra.ad.storage2.ScreenUtil;
import com.norratra.ad.thread.TaskExecutor;

public final class VisibilityUtil {

    public static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService("power");
            // The screen counts as on only when the reflective isScreenOn call and isInteractive
            // both return true.
            Object invoke = powerManager.getClass().getMethod("isScreenOn", new Class[0]).invoke(powerManager, new Object[0]);
            return ((Boolean) invoke).booleanValue() && powerManager.isInteractive();
        } catch (Exception e) {
            log("Check isScreenOn failed:" + e.getMessage());
            // Any exception, such as a reflection failure, counts as screen on, so visibility
            // checks are not blocked.
            return true;
        }
    }

    public static boolean checkVisible(Context context, ViewGroup viewGroup, int percent, boolean checkWindowFocus) {
        boolean screenOn = isScreenOn(context);
        boolean visible = false;
        // Each failed check leaves this labeled block with visible still false; only the success
        // path sets it to true.
        check:
        {
            if (!screenOn) {
                log("screen off");
            } else if (!viewGroup.isShown()) {
                log("view not show");
            } else {
                // A hidden or detached view, a failed global rect and a failed area ratio all end
                // at the "not visible than" log below.
                if (viewGroup.getVisibility() == 0 && viewGroup.getParent() != null) {
                    Rect rect = new Rect();
                    if (!viewGroup.getGlobalVisibleRect(rect)) {
                        log("view not visible");
                    } else {
                        // Areas are computed as long so that large views cannot overflow int.
                        long visibleArea = (long) rect.height() * rect.width();
                        long totalArea = (long) viewGroup.getHeight() * viewGroup.getWidth();
                        // Example: a 50x100 visible part of a 100x100 view gives 500000 >=
                        // 50*10000, so it passes at 50 but fails at 51. A zero-size view never
                        // passes.
                        if (totalArea > 0L && visibleArea * 100L >= percent * totalArea) {
                            View view = viewGroup;
                            // walk up the view tree until a transparent view or the root is reached
                            while (!(view.getAlpha() < 0.001d)) {
                                ViewParent parent = view.getParent();
                                if (parent != null && parent instanceof View) {
                                    view = (View) parent;
                                    continue;
                                }
                                // Window focus is checked only after the root is reached, and only
                                // when checkWindowFocus is set.
                                if (checkWindowFocus && !viewGroup.hasWindowFocus()) {
                                    log("view has no window focus");
                                    break check;
                                }
                                break;
                            }
                            // Alpha below 0.001 on the view or on any ancestor View makes the
                            // result false.
                            if (view.getAlpha() < 0.001d) {
                                break check;
                            }
                            visible = true;
                            break check;
                        }
                    }
                }
                log("view not visible than " + percent);
            }
        }
        log("checking: " + viewGroup + ", " + viewGroup.getClass().getCanonicalName());
        return visible;
    }

    public static double getVisiblePercent(View view, boolean checkIntersect, Rect limitRect) {
        TaskExecutor.checkThread();
        if (view != null && view.getVisibility() == 0 && view.isShown()) {
            Rect visibleRect = new Rect();
            if (view.getGlobalVisibleRect(visibleRect)) {
                // The limit box starts as the whole window: 0 to maxWindowHeight vertically and 0
                // to screenWidth horizontally.
                int maxWindowHeight = ScreenUtil.getMaxWindowHeight(view.getContext());
                int screenWidth = ScreenUtil.getScreenWidth(view.getContext());
                int left = 0;
                int top;
                // limitRect can only shrink that box: bottom and right apply only when positive
                // and inside the screen, while top and left apply only when positive.
                if (limitRect != null) {
                    int bottom = limitRect.bottom;
                    if (bottom > 0 && bottom < maxWindowHeight) {
                        maxWindowHeight = bottom;
                    }
                    top = limitRect.top;
                    if (top <= 0) {
                        top = 0;
                    }
                    int rectLeft = limitRect.left;
                    if (rectLeft > 0) {
                        left = rectLeft;
                    }
                    int right = limitRect.right;
                    if (right > 0 && right < screenWidth) {
                        screenWidth = right;
                    }
                } else {
                    top = 0;
                }
                // When checkIntersect is false, the overlap test is skipped and the code goes
                // straight to clipping.
                if (!checkIntersect || visibleRect.left < screenWidth && visibleRect.top < maxWindowHeight
                        && visibleRect.right > left && visibleRect.bottom > top) {
                    double rectTop = visibleRect.top;
                    double limitTop = top;
                    double visibleTop = rectTop < limitTop ? limitTop : rectTop;
                    double rectBottom = visibleRect.bottom;
                    double limitBottom = maxWindowHeight;
                    double visibleBottom = rectBottom > limitBottom ? limitBottom : rectBottom;
                    double rectLeft = visibleRect.left;
                    double limitLeft = left;
                    double visibleLeft = rectLeft < limitLeft ? limitLeft : rectLeft;
                    double rectRight = visibleRect.right;
                    double limitRight = screenWidth;
                    // Example: a 100x200 view whose visible rect runs from 900 to 1000 in a window
                    // 1000 high clips to 100x100, giving 10000/20000 = 0.5.
                    double visibleArea = ((rectRight > limitRight ? limitRight : rectRight) - visibleLeft) * 1.0d
                            * (visibleBottom - visibleTop);
                    int width = view.getWidth();
                    return visibleArea / (view.getHeight() * width);
                }
            }
        }
        // A null, hidden or off-screen view, or a rect that fails the overlap test, returns 0.
        return 0.0d;
    }

    public static void log(String str) {
        // Outside the test environment, log does nothing.
        if (SdkEnv.isTestEnv()) {
            CoreLog.debug("VisibilityUtil", str);
        }
    }
}
