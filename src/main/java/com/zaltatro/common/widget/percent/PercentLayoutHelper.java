/*
 * Turns percent attributes on a ViewGroup's children into pixel layout params around each measure
 * and layout. fetchLayoutInfo parses the app-namespace attributes once into a PercentLayoutInfo
 * that the child's params hold. The host calls beforeMeasure and measures, then calls
 * needsRemeasure and measures again if it returns true, then calls afterLayout. beforeMeasure
 * saves each child's width, height and margins in preservedParams before overwriting them, and
 * afterLayout copies them back, so the two calls must pair.
 */
package com.zaltatro.common.widget.percent;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the children of the percent layouts: each child's layout_widthPercent, layout_heightPercent,
 * layout_margin*Percent and layout_aspectRatio (app namespace, e.g. "50%") become pixel sizes
 * before the parent measures, and the original params come back after layout. A child whose
 * content does not fit its percent size in a WRAP_CONTENT dimension is measured again.
 */
public class PercentLayoutHelper {
    /**
     * Every percent attribute is looked up by name in this namespace only, so the same name under
     * another namespace is not seen.
     */
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /**
     * Only direct children are walked, and only those whose params implement PercentLayoutParams
     * and carry a non-null info are changed.
     */
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Layout params of a percent layout's children. */
    public interface PercentLayoutParams {
        /**
         * A null result makes every pass of the helper skip that child.
         */
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** Keeps width/height as WRAP_CONTENT when they are not given in XML (percent may set them). */
    public static void applyBaseAttributes(ViewGroup.LayoutParams params, TypedArray array, int widthAttr, int heightAttr) {
        // getLayoutDimension returns the default when the attribute is absent, so a child with
        // only a width percent saves WRAP_CONTENT, which needsRemeasure requires before it falls
        // back.
        params.width = array.getLayoutDimension(widthAttr, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = array.getLayoutDimension(heightAttr, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Reads the percent attributes of a child; null when it has none. */
    public static PercentLayoutInfo fetchLayoutInfo(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        PercentLayoutInfo info = new PercentLayoutInfo();
        // any stays false when no attribute parses, so a child with none gets null rather than an
        // all-unset info.
        boolean any = false;
        float v;
        // A value is kept only when fraction gives a non-negative number, so a written "-10%" also
        // counts as unset.
        if ((v = fraction(attrs, "layout_widthPercent")) >= 0) { info.widthPercent = v; any = true; }
        if ((v = fraction(attrs, "layout_heightPercent")) >= 0) { info.heightPercent = v; any = true; }
        // The shorthand sets all four sides first and the per-side attributes below override it:
        // "10%" with layout_marginLeftPercent "5%" gives left 0.05 and the other three 0.1.
        if ((v = fraction(attrs, "layout_marginPercent")) >= 0) {
            info.leftMarginPercent = info.topMarginPercent = info.rightMarginPercent = info.bottomMarginPercent = v;
            any = true;
        }
        if ((v = fraction(attrs, "layout_marginLeftPercent")) >= 0) { info.leftMarginPercent = v; any = true; }
        if ((v = fraction(attrs, "layout_marginTopPercent")) >= 0) { info.topMarginPercent = v; any = true; }
        if ((v = fraction(attrs, "layout_marginRightPercent")) >= 0) { info.rightMarginPercent = v; any = true; }
        if ((v = fraction(attrs, "layout_marginBottomPercent")) >= 0) { info.bottomMarginPercent = v; any = true; }
        if ((v = fraction(attrs, "layout_marginStartPercent")) >= 0) { info.startMarginPercent = v; any = true; }
        if ((v = fraction(attrs, "layout_marginEndPercent")) >= 0) { info.endMarginPercent = v; any = true; }
        // Stored as width divided by height (see fillLayoutParams): "150%" gives 1.5, the same as
        // a plain "1.5".
        if ((v = fraction(attrs, "layout_aspectRatio")) >= 0) { info.aspectRatio = v; any = true; }
        return any ? info : null;
    }

    /** "50%" gives 0.5; a plain number is taken as is; missing or unreadable gives -1. */
    private static float fraction(AttributeSet attrs, String name) {
        String value = attrs.getAttributeValue(APP_NS, name);
        // Empty or absent gives -1, the same unset marker PercentLayoutInfo's fields start with.
        if (TextUtils.isEmpty(value)) {
            return -1f;
        }
        try {
            value = value.trim();
            if (value.endsWith("%p")) {
                // The two-character suffix is stripped, so "25%p" gives 25 / 100 = 0.25, the same
                // result as "25%".
                return Float.parseFloat(value.substring(0, value.length() - 2)) / 100f;
            }
            if (value.endsWith("%")) {
                return Float.parseFloat(value.substring(0, value.length() - 1)) / 100f;
            }
            // A number without a percent sign is used as the fraction itself: "0.5" gives 0.5,
            // while "50" gives 50.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc%", counts as unset.
            return -1f;
        }
    }

    /** Turns the children's percents into pixels of the parent's measure size. */
    public void beforeMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Percents apply to the spec's size minus the host's padding, whatever the spec's mode: a
        // 1080 px width with 20 px padding on each side turns 50% into round(1040 * 0.5) = 520.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    // MarginLayoutParams also get their margins filled, while plain LayoutParams
                    // get only width and height.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.fillMarginLayoutParams(child, (ViewGroup.MarginLayoutParams) params, width, height);
                    } else {
                        info.fillLayoutParams(params, width, height);
                    }
                }
            }
        }
    }

    /** Whether a child needs a second measure because its content overflowed its percent size. */
    public boolean needsRemeasure() {
        boolean needsSecondMeasure = false;
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    // A child's measure sets MEASURED_STATE_TOO_SMALL when its content needs more
                    // than the size it was given.
                    int state = child.getMeasuredWidthAndState();
                    // The fallback applies only where a width percent was set and the XML width
                    // was WRAP_CONTENT, so a child with an explicit width such as MATCH_PARENT
                    // keeps its percent size.
                    if ((state & View.MEASURED_STATE_TOO_SMALL) != 0 && info.widthPercent >= 0
                            && info.preservedParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // Only params change here, and preservedParams keeps the original, so
                        // afterLayout still restores it; the new value takes effect only when the
                        // host measures again.
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        needsSecondMeasure = true;
                    }
                    state = child.getMeasuredHeightAndState();
                    if ((state & View.MEASURED_STATE_TOO_SMALL) != 0 && info.heightPercent >= 0
                            && info.preservedParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        needsSecondMeasure = true;
                    }
                }
            }
        }
        return needsSecondMeasure;
    }

    /** Gives the children back the params they had before beforeMeasure. */
    public void afterLayout() {
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.restoreMarginLayoutParams((ViewGroup.MarginLayoutParams) params);
                    } else {
                        info.restoreLayoutParams(params);
                    }
                }
            }
        }
    }

    /** A child's percents (fractions 0..1, -1 when unset) and the params they replaced. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        public float aspectRatio = -1f;
        /**
         * Holds only the last saved values, so each fill must be followed by its restore before
         * the next fill.
         */
        final ViewGroup.MarginLayoutParams preservedParams = new ViewGroup.MarginLayoutParams(0, 0);

        public void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            preservedParams.width = params.width;
            preservedParams.height = params.height;
            // Read before any change, so the aspect step can tell which side came from a percent.
            boolean widthNotSet = widthPercent < 0;
            boolean heightNotSet = heightPercent < 0;
            if (widthPercent >= 0) {
                // Math.round rounds half up: 333 * 0.5 = 166.5 becomes 167.
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            // Fills in a side only when exactly one of width and height came from a percent, and
            // does nothing with both or neither; a ratio of 0 is skipped, so the division never
            // divides by zero.
            if (aspectRatio > 0) {
                if (widthNotSet && !heightNotSet) {
                    // Uses params.height, which is already converted: a height of 300 with ratio
                    // 1.5 gives a width of 450, and a width of 400 with ratio 2 gives a height of
                    // 200.
                    params.width = Math.round(params.height * aspectRatio);
                } else if (heightNotSet && !widthNotSet) {
                    params.height = Math.round(params.width / aspectRatio);
                }
            }
        }

        public void fillMarginLayoutParams(View view, ViewGroup.MarginLayoutParams params, int widthHint, int heightHint) {
            // Runs first so the width and height are saved, and the margins are saved before any
            // of them is changed.
            fillLayoutParams(params, widthHint, heightHint);
            preservedParams.leftMargin = params.leftMargin;
            preservedParams.topMargin = params.topMargin;
            preservedParams.rightMargin = params.rightMargin;
            preservedParams.bottomMargin = params.bottomMargin;
            preservedParams.setMarginStart(params.getMarginStart());
            preservedParams.setMarginEnd(params.getMarginEnd());
            // Left, right, start and end use the width and top and bottom use the height: on a
            // 1000 x 500 area, 10% gives left 100 and top 50.
            if (leftMarginPercent >= 0) params.leftMargin = Math.round(widthHint * leftMarginPercent);
            if (topMarginPercent >= 0) params.topMargin = Math.round(heightHint * topMarginPercent);
            if (rightMarginPercent >= 0) params.rightMargin = Math.round(widthHint * rightMarginPercent);
            if (bottomMarginPercent >= 0) params.bottomMargin = Math.round(heightHint * bottomMarginPercent);
            if (startMarginPercent >= 0) params.setMarginStart(Math.round(widthHint * startMarginPercent));
            if (endMarginPercent >= 0) params.setMarginEnd(Math.round(widthHint * endMarginPercent));
            if (view != null) {
                // When a start or end margin is set, resolving maps it onto left or right for the
                // view's direction, so in right-to-left a start percent ends up as the right
                // margin.
                params.resolveLayoutDirection(view.getLayoutDirection());
            }
        }

        public void restoreLayoutParams(ViewGroup.LayoutParams params) {
            params.width = preservedParams.width;
            params.height = preservedParams.height;
        }

        public void restoreMarginLayoutParams(ViewGroup.MarginLayoutParams params) {
            restoreLayoutParams(params);
            params.leftMargin = preservedParams.leftMargin;
            params.topMargin = preservedParams.topMargin;
            params.rightMargin = preservedParams.rightMargin;
            params.bottomMargin = preservedParams.bottomMargin;
            params.setMarginStart(preservedParams.getMarginStart());
            params.setMarginEnd(preservedParams.getMarginEnd());
        }
    }
}
