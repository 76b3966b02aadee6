/*
 * Caps the height of a ScrollView at a share of the screen height, so tall content scrolls instead
 * of pushing the view past the screen. The limit starts from a ratio in the constructor and is
 * recomputed from that ratio on configuration changes and when the ratio changes. setMaxHeight
 * overrides it only until the next such recompute. onMeasure applies the limit to the parent's
 * height spec, and onInterceptTouchEvent can ask the parent to leave gestures to this view.
 */
package com.zaltatro.common.widget.scrollview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.annotation.FloatRange;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 如果分辨率过高, 有时由于高度太高ScrollView里面的内容显示不完整 可以使用这个控件限制高度
 */
public class MaxHeightScrollView extends ScrollView {
    /**
     * 未设置最大高度
     */
    public static int UNSET_MAX_HEIGHT = -1;

    /**
     * Only positive values clamp the measured height; zero or negative values, including
     * UNSET_MAX_HEIGHT, turn the clamp off in onMeasure.
     */
    private int maxHeight = UNSET_MAX_HEIGHT;
    /**
     * Fraction of the screen height in pixels, e.g. 2400 * 0.67 truncates to a limit of 1608.
     */
    private float maxHeightRatio = 0.67f;  //是否应该不要硬编码？
    private boolean disallowIntercept = false;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts from the ratio, so a fresh view already clamps to about two thirds of the screen
        // rather than being unset.
        maxHeight = (int)(SystemUtils.getScreenHeightPixels() * maxHeightRatio);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the proxy reports the call as handled, the method returns without running its own
        // body; the same guard opens the other methods here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(newConfig, this, 555523955564086L).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Recomputes from the ratio after rotation or other changes, replacing any value given to
        // setMaxHeight.
        final int newHeight = (int)(SystemUtils.getScreenHeightPixels() * maxHeightRatio);
        maxHeight = newHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ev, this, 555541135433778L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Asking on every intercept pass keeps ancestors from taking the gesture, while
        // ScrollView's own logic below still decides for this view.
        if (disallowIntercept) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rewrites only the height spec; the width spec passes through unchanged.
        if (maxHeight > 0) {
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (hMode){
                // With maxHeight 1608, AT_MOST 2000 becomes AT_MOST 1608, while AT_MOST 1200 stays
                // 1200.
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // An unbounded parent would let the content grow freely, so the limit becomes
                    // an upper bound instead.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    // An exact size above the limit is cut down: EXACTLY 2000 becomes EXACTLY
                    // 1608, and EXACTLY 1000 stays 1000.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.EXACTLY);
                    break;
                default:
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置是否子view消耗手势
     * @param disallowIntercept
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Boolean.valueOf(disallowIntercept), this, 555536840466481L).isSupported) {
            return;
        }
        this.disallowIntercept = disallowIntercept;
    }

    public void setMaxHeight(int maxHeight) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(maxHeight), this, 555532545499184L).isSupported) {
            return;
        }
        // Holds until the next configuration change or setMaxHeightRatio call recomputes the limit
        // from the ratio.
        this.maxHeight = maxHeight;
    }

    /**
     * 最大高度比例设置，如果maxHeightRatio=0.5, 则最大高度为屏幕的一半 设置
     */
    public void setMaxHeightRatio(@FloatRange(from = Float.MIN_VALUE) float maxHeightRatio) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Float.valueOf(maxHeightRatio), this, 555528250531383L).isSupported) {
            return;
        }
        this.maxHeightRatio = maxHeightRatio;
        // The new limit is used from the next measure pass.
        final int newHeight = (int) (SystemUtils.getScreenHeightPixels() * maxHeightRatio);
        maxHeight = newHeight;
    }
}
