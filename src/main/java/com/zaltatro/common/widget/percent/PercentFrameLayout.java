/*
 * FrameLayout form of the percent layouts. Each measure pass gives the specs to
 * PercentLayoutHelper first, runs FrameLayout's measure, and repeats it only when the helper
 * reports that a remeasure is needed; afterLayout follows each layout. Alpha and visibility
 * changes are also logged with the current stack trace, so each log line shows the caller that
 * made the change. This logging happens only when debug logging is enabled and the view's tag
 * equals "pod".
 */
package com.zaltatro.common.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * FrameLayout that supports percent-based dimension constraints for its children.
 */
public class PercentFrameLayout extends FrameLayout {

    /**
     * Shared by onMeasure and onLayout for this layout's children.
     */
    private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549364972369972L);
            if (result.isSupported) {
                return (LayoutParams) result.result;
            }
        }
        // Children added without params fill the frame in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(attrs, this, 549369267337269L);
            if (result.isSupported) {
                return (LayoutParams) result.result;
            }
        }
        // Inflated children receive the nested LayoutParams, the type that carries percent
        // information.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Called after super.onLayout, so the children already have their positions.
        layoutHelper.afterLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutHelper.beforeMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass measures with whatever the helper prepared in beforeMeasure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Check if we need to measure data items again to respect fraction of given
        // dimension.
        if (layoutHelper.needsRemeasure()) {
            // Runs with the same specs, and only when needsRemeasure returns true.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // When the proxy handles the call, the alpha is not applied at all.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 549373562304566L).isSupported) ;
        else {
            super.setAlpha(alpha);
            // Because the tag is compared with "pod".equals, a null tag simply skips logging. The
            // alpha has already been applied before this check.
            if (!DebugLog.anyLogEnabled || !"pod".equals(getTag()))
                return;
            DebugLog.logDebugPair("dev_pager", "pager_alpha " + alpha + "\n" + DebugLog.currentStackTrace());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Unlike setAlpha, this method has no proxy check, so super.setVisibility always runs
        // before the optional log.
        if (!DebugLog.anyLogEnabled || !"pod".equals(getTag()))
            return;
        DebugLog.logDebugPair("dev_pager", "pager_visible " + visibility + "\n" + DebugLog.currentStackTrace());

    }

    public static class LayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Assigned after super returns; setBaseAttributes has already run inside the
            // superclass constructor by then.
            layoutInfo = PercentLayoutHelper.fetchLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            // No percent info yet; getPercentLayoutInfo creates it lazily.
            super(width, height);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 549356382435378L);
                if (result.isSupported) {
                    return (PercentLayoutHelper.PercentLayoutInfo) result.result;
                }
            }
            // Lazy creation ensures a non-null result on the path that does not go through the
            // proxy.
            if (layoutInfo == null) {
                layoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return layoutInfo;
        }

        @Override
        public void setBaseAttributes(TypedArray a,
                                      int widthAttr, int heightAttr) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(a, widthAttr, heightAttr, this, 549360677402675L).isSupported)
                return;
            // The width and height attributes go to the helper in place of the superclass handling
            // that this override replaces.
            PercentLayoutHelper.applyBaseAttributes(this, a, widthAttr, heightAttr);
        }
    }
}
