/*
 * Measures a row of children and, when they overflow the available width, squeezes the first
 * text-like child so the others keep their natural widths. onMeasure lets LinearLayout measure
 * first, then sums the visible children's widths plus horizontal margins. If that sum exceeds the
 * width minus padding, it re-measures the chosen text child at an exact narrower width and sums
 * again. The layout's measured width becomes that sum plus padding, capped at the parent size,
 * while its height stays what LinearLayout measured.
 */
package com.zaltatro.android.app.nplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AutoShrinkLinearLayout extends LinearLayout {

    public AutoShrinkLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoShrinkLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fallback used when the measure pass found no visible text child; it returns the first match
     * in index order even if that child is GONE, which onMeasure then rejects.
     */
    private View findShrinkableView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14650133664778L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (isTextView(child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Matching is by simple class name, so AppCompatTextView qualifies while Button or EditText,
     * though TextView subclasses, do not.
     */
    private boolean isTextView(View view) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 14654428632075L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return view.getClass().getSimpleName().contains("TextView")
                || view.getClass().getSimpleName().contains("KGUITextView");
    }

    /**
     * Measures the child unbounded, then again at exactly that width, so its final measured width
     * equals its natural width; the returned value excludes margins.
     */
    private int measureFixedChild(View child, int heightMeasureSpec) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(child, heightMeasureSpec, this, 14645838697481L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int naturalWidth = measureNaturalWidth(child, heightMeasureSpec);
        child.measure(MeasureSpec.makeMeasureSpec(naturalWidth, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                        lp.height));
        return naturalWidth;
    }

    /**
     * The width spec has mode UNSPECIFIED, so the child reports the width it wants with no limit,
     * while the height spec respects vertical padding and margins; the child stays re-measured
     * afterwards.
     */
    private int measureNaturalWidth(View child, int heightMeasureSpec) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(child, heightMeasureSpec, this, 14641543730184L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED),
                getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                        lp.height));
        return child.getMeasuredWidth();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: text children keep the widths measured here, and the height measured
        // here is kept at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A zero size, such as an UNSPECIFIED spec of size 0, leaves LinearLayout's own result
        // untouched.
        if (parentWidth <= 0) {
            return;
        }

        int availableWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        Log.d("log.test.widget","parentWidth:"+parentWidth+", availableWidth:"+availableWidth);

        int childCount = getChildCount();
        int totalWidth = 0;
        View shrinkableChild = null;
        int fixedWidthTotal = 0;

        // 第一轮：统计所有子View的宽度，找出可收缩子View
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if (isTextView(child)) {
                // TextView做最后处理：先记录已测量的宽度
                if (shrinkableChild == null) {
                    shrinkableChild = child;
                }
                int childWidth = child.getMeasuredWidth();
                totalWidth += childWidth + lp.leftMargin + lp.rightMargin;
            } else {
                // 其他子View用自然宽度（UNSPECIFIED）测量
                int childWidth = measureNaturalWidth(child, heightMeasureSpec);
                totalWidth += childWidth + lp.leftMargin + lp.rightMargin;
                fixedWidthTotal += childWidth + lp.leftMargin + lp.rightMargin;
            }
        }

        // 第二轮：如果总宽度超过可用宽度，收缩可收缩子View
        if (totalWidth > availableWidth) {
            // 寻找可收缩的子View（优先找已标记的，否则再找一次）
            if (shrinkableChild == null) {
                shrinkableChild = findShrinkableView();
            }

            if (shrinkableChild != null && shrinkableChild.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) shrinkableChild.getLayoutParams();

                int targetTotalWidth = availableWidth;
                // Room left for the text child after the non-text children, floored at 0 when they
                // alone overflow.
                int minShrinkableSize = Math.max(0, targetTotalWidth - fixedWidthTotal);

                // 用EXACTLY测量可收缩子View
                int idealWidth = SystemUtils.dipToPx(40.0F) + lp.leftMargin + lp.rightMargin;
                int minWidth = Math.min(idealWidth, availableWidth);
                // Example with no margins, availableWidth 400, fixedWidthTotal 200 and a 120px
                // floor: minShrinkableSize is 200, so finalWidth = max(120, 200) = 200 and the row
                // totals 400. With fixedWidthTotal 300 the floor wins at 120, and the resulting
                // total of 420 is cut to 400 at the end.
                int finalWidth = Math.max(minWidth, minShrinkableSize);
                int innerWidth = Math.max(0, finalWidth - lp.leftMargin - lp.rightMargin);

                // Height is pinned to the first-pass height, so the narrower text keeps its old
                // height even if it would now wrap onto more lines.
                shrinkableChild.measure(
                        MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(shrinkableChild.getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
                // Re-sums using the shrunk width; non-text children get a final exact
                // natural-width measure, and other text children keep their first-pass width.
                totalWidth = 0;
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }
                    if (child == shrinkableChild) {
                        totalWidth += finalWidth;
                    } else {
                        LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                        int w;
                        if (isTextView(child)) {
                            // TextView 直接用已测量的宽度
                            w = child.getMeasuredWidth();
                        } else {
                            // 非TextView按自然宽度重新测量
                            w = measureFixedChild(child, heightMeasureSpec);
                        }
                        totalWidth += w + childLp.leftMargin + childLp.rightMargin;
                    }
                }
            }
        }

        // Applies even without overflow, so the width follows the children's sum rather than the
        // parent's size: children totalling 150 in a 400 spec give 150 plus padding.
        int finalWidth = Math.min(totalWidth + getPaddingLeft() + getPaddingRight(), parentWidth);
        setMeasuredDimension(finalWidth, getMeasuredHeight());
    }
}
