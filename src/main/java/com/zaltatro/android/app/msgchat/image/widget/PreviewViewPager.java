/*
 * View pager for the image preview that decides, for each drag, whether its parent may take over
 * the touch stream. On a down event it claims the gesture from the parent. On a move past the
 * paging touch slop toward a side the swipe callback refuses, it hands the gesture back, and up
 * and cancel always hand it back. The event is then passed to ViewPager, and any exception it
 * throws is swallowed with a false result.
 */
package com.zaltatro.android.app.msgchat.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 图片预览用的ViewPager
 */
public class PreviewViewPager extends ViewPager {
    /**
     * Created in init. Only the first page refuses a swipe, since canLeftSwipe is false at item 0
     * and canRightSwipe is always true.
     */
    private SwipeCallback swipeCallback;

    private final String tag = PreviewViewPager.class.getSimpleName();
    /**
     * Paging touch slop in pixels from the device configuration; drags shorter than this never
     * release the parent.
     */
    private int touchSlop;
    private boolean swipeDisabled = false;

    /**
     * X position of the last down event, used as the origin for each move's deltaX.
     */
    private float downX;

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 234994841062937L).isSupported) {
            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
            this.swipeCallback = new SwipeCallback() {
                @Override
                public boolean canLeftSwipe() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 234900351780891L)).isSupported) {
                        boolean canSwipe = true;
                        // Item 0 has no page before it, so a drag toward a previous page is
                        // refused there.
                        if (PreviewViewPager.this.getCurrentItem() - 1 < 0) {
                            canSwipe = false;
                        }
                        return canSwipe;
                    }
                    return ((Boolean) proxyResult.result).booleanValue();
                }

                @Override
                public boolean canRightSwipe() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 234904646748188L)).isSupported) {
                        return true;
                    }
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            };

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches3 == null || !(proxyResult = SwordProxy.proxy1Arg(ev, this, 234999136030234L)).isSupported) {
            // An empty pager at item 0 consumes nothing and returns false.
            if (getCurrentItem() > 0 || getChildCount() > 0) {
                if (!this.swipeDisabled) {
                    float currentX = ev.getX();

                    int action = ev.getAction();
                    // Action codes follow MotionEvent: 0 is down, 1 up, 2 move and 3 cancel.
                    if (action != 0) {
                        if (action != 1) {
                            if (action == 2) {
                                float deltaX = currentX - this.downX;
                                if (this.swipeCallback != null) {
                                    // Example with a slop of 16 on the first page: a 40 px
                                    // rightward drag gives deltaX 40 > 16 with canLeftSwipe false,
                                    // so the parent is allowed to intercept. A 10 px drag stays
                                    // inside the slop and changes nothing.
                                    if (deltaX <= ((float) this.touchSlop) || this.swipeCallback.canLeftSwipe()) {
                                        if (deltaX < ((float) (-this.touchSlop)) && !this
                                    .swipeCallback.canRightSwipe()) {
                                            getParent().requestDisallowInterceptTouchEvent(false);
                                        }
                                    } else {
                                        getParent().requestDisallowInterceptTouchEvent(false);
                                    }
                                } else {
                                    getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            } else if (action == 3) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        this.downX = ev.getX();
                        // Claiming the stream here keeps a scrolling parent from taking the drag
                        // before the pager has decided.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    // Any exception from ViewPager's handling ends the event with false instead of
                    // propagating, after its stack trace is printed.
                    try {
                        return super.dispatchTouchEvent(ev);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return false;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }

    public interface SwipeCallback {

        boolean canLeftSwipe();

        boolean canRightSwipe();

    }
}
