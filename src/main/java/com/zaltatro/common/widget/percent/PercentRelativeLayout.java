/*
 * RelativeLayout form of the percent layouts, with the same measure order: beforeMeasure, then
 * RelativeLayout's measure, then a second measure only when the helper asks, with afterLayout
 * after each layout. Alpha and visibility changes are also reported to PodPicCache when the tag
 * equals "tab_player_real_lyric_view_layout" or "LyricPageLayout". Each report is labelled with
 * the tag plus "_PercentRelativeLayout"; other tags and a null tag report nothing.
 */
package com.zaltatro.common.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.android.app.player.data.PodPicCache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * RelativeLayout that supports percent-based dimension constraints for its children.
 */
public class PercentRelativeLayout extends RelativeLayout {

    /**
     * One helper per layout, reused across every measure and layout pass.
     */
    private final PercentLayoutHelper layoutHelper = new PercentLayoutHelper(this);

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 549287662957618L);
            if (result.isSupported) {
                return (LayoutParams) result.result;
            }
        }
        // Views added without params get MATCH_PARENT in both dimensions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(attrs, this, 549291957924915L);
            if (result.isSupported) {
                return (LayoutParams) result.result;
            }
        }
        // Inflated children receive the nested LayoutParams, so their percent attributes are read.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void  onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Follows super.onLayout, so the helper runs once the children are placed.
        layoutHelper.afterLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutHelper.beforeMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass measures with whatever beforeMeasure prepared from these specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Check if we need to measure data items again to respect fraction of given
        // dimension.
        if (layoutHelper.needsRemeasure()) {
            // A repeat pass with the same specs, run only when needsRemeasure returns true.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // A supported proxy call skips both the alpha change and the report.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 549296252892212L).isSupported) ;
        else {
            super.setAlpha(alpha);
            // For example, tag "LyricPageLayout" with alpha 0.5 reports
            // ("LyricPageLayout_PercentRelativeLayout", 0.5) after the alpha is applied. The null
            // check comes first so the equals calls always have a tag to work on.
            if (getTag() != null && (getTag().equals("tab_player_real_lyric_view_layout") || getTag().equals("LyricPageLayout")))
                PodPicCache.reportLyricAlpha(getTag() + "_PercentRelativeLayout", alpha);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // There is no proxy check here: super.setVisibility always runs, then the same tag filter
        // decides whether to report.
        if (getTag() != null && (getTag().equals("tab_player_real_lyric_view_layout") || getTag().equals("LyricPageLayout")))
            PodPicCache.reportLyricVisibility(getTag() + "_PercentRelativeLayout", visibility);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo layoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Assigned after the superclass constructor has already called setBaseAttributes.
            layoutInfo = PercentLayoutHelper.fetchLayoutInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            // Params built in code have no percent info until getPercentLayoutInfo creates it.
            super(width, height);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 549300547859509L);
                if (result.isSupported) {
                    return (PercentLayoutHelper.PercentLayoutInfo) result.result;
                }
            }
            // Lazy creation gives callers an empty info object instead of null for code-built
            // params.
            if (layoutInfo == null) {
                layoutInfo = new PercentLayoutHelper.PercentLayoutInfo();
            }
            return layoutInfo;
        }

        @Override
        public void setBaseAttributes(TypedArray a,
                                      int widthAttr, int heightAttr) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(a, widthAttr, heightAttr, this, 549304842826806L).isSupported)
                return;
            // The width and height attributes are passed to the helper instead of through the
            // superclass handling that this override replaces.
            PercentLayoutHelper.applyBaseAttributes(this, a, widthAttr, heightAttr);
        }
    }
}
