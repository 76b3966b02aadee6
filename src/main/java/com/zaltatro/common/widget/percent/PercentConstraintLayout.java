/*
 * ConstraintLayout whose children carry percent layout information through the nested
 * LayoutParams. Each measure pass first hands the incoming specs to PercentLayoutHelper, then runs
 * the normal ConstraintLayout measure, and runs it a second time only when the helper asks for a
 * remeasure. afterLayout is called once the superclass has laid out the children. Inflated
 * children get LayoutParams built from XML attributes, while children added without params get
 * MATCH_PARENT in both dimensions.
 */
package com.zaltatro.common.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * ConstraintLayout that supports percent-based dimension constraints for its children.
 */
public class PercentConstraintLayout extends ConstraintLayout {

    /**
     * One helper per layout, bound to this view and used by both onMeasure and onLayout.
     */
    private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

    public PercentConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549377857271863L);
            if (result.isSupported) {
                return (LayoutParams) result.result;
            }
        }
        // Views added without explicit params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(attrs, this, 549382152239664L);
            if (result.isSupported) {
                return (LayoutParams) result.result;
            }
        }
        // Returning the nested LayoutParams type is what lets inflated children carry percent
        // information.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void  onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, once the children have been positioned.
        layoutHelper.afterLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //support percent
        layoutHelper.beforeMeasure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Check if we need to measure data items again to respect fraction of given
        // dimension.
        if (layoutHelper.needsRemeasure()) {
            // The second pass uses the same specs. Without it, sizes the helper flags after the
            // first pass would not be measured again.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static class LayoutParams extends ConstraintLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // layoutInfo is assigned only after super returns, and by then the superclass
            // constructor has already called setBaseAttributes.
            layoutInfo = PercentLayoutHelper.fetchLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            // Params built in code start with no percent information; getPercentLayoutInfo creates
            // it on first request.
            super(width, height);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 549279073023024L);
                if (result.isSupported) {
                    return (PercentLayoutHelper.PercentLayoutInfo) result.result;
                }
            }
            // Lazy creation means code-built params give callers an empty info object rather than
            // null.
            if (layoutInfo == null) {
                layoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return layoutInfo;
        }

        @Override
        public void setBaseAttributes(TypedArray a,
                                      int widthAttr, int heightAttr) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(a, widthAttr, heightAttr, this, 549283367990321L).isSupported)
                return;
            // The width and height attributes go to the helper instead of through the superclass's
            // default handling, which this override replaces.
            PercentLayoutHelper.applyBaseAttributes(this, a, widthAttr, heightAttr);
        }
    }
}
