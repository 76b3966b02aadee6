/*
 * Shrinks chosen children of a horizontal LinearLayout so the row fits inside its padding, and can
 * round its corners through CornerDelegate. onMeasure runs a normal pass, sums each shown child's
 * natural width plus margins, and if that sum exceeds the inner width, applyCut stores a target
 * width for each cut child in childInfos. A second pass in MODE_CUTTING then makes
 * measureChildWithMargins measure those children at exactly their targets. For that reason mode
 * must be set around each super.onMeasure call in this order.
 */
package com.zaltatro.ktv.android.playopus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.uilib.AppContextHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import app.resources2.ResourceIds;

import delegates.CornerDelegate;

public class CutHorizontalLinearLayout extends LinearLayout {
	public static int MODE_DEFAULT = 1; // 标准模式
	public static int MODE_MEASURING = 2; // 测量模式
	public static int MODE_CUTTING = 3; // 裁剪模式中
	public static int MODE_CUT_DONE = 4; // 裁剪模式结束

	public int mode = MODE_DEFAULT;

	/**
	 * Target widths keyed by child index, filled by applyCut and cleared at the start of every
	 * onMeasure.
	 */
	private Map<Integer, ChildInfo> childInfos;
	/**
	 * Comma-separated child indices to cut, such as "1,2"; each label must parse as an int or
	 * applyCut throws, and a null or empty value disables cutting.
	 */
	private String cutIndexs = "";

	/**
	 * Set in onMeasure: the summed outer width of shown children, the width spec size minus
	 * padding, and the excess plus 10.
	 */
	private int totalWidth;
	private int availableWidth;
	private int overflow;

	/**
	 * Pixel size from min_width; when it is positive and below the equal share in applyCut, it
	 * replaces that share as the floor for cut widths.
	 */
	private int minWidth;

	private boolean cornerEnabled;

	/** The Corner helper. */
	private final CornerDelegate cornerHelper = new CornerDelegate();

	public CutHorizontalLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CutHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// When the switch table exists and the proxy reports the call as supported, the body is
		// skipped; the other methods with this check follow the same rule and return the proxy's
		// result where they have one.
		if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, attrs, this, 205939388408340L).isSupported) {
			return;
		}
		childInfos = new HashMap<Integer, ChildInfo>();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_linear_layout);
		cutIndexs = a.getString(R.styleable.ktv_linear_layout_cut_index);
		minWidth = a.getDimensionPixelSize(R.styleable.ktv_linear_layout_min_width, 0);
		a.recycle();

		AppContextHolder.getInstance().getConfig().setAppContext(context);
		a = context.obtainStyledAttributes(attrs, ResourceIds.delegateAttrs);
		if (CornerDelegate.hasCornerAttrs(a)) {
			cornerEnabled = true;
			cornerHelper.attachContainer(this, a);
		}
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(canvas, this, 205965158212626L).isSupported) {
			return;
		}
		if (cornerEnabled) {
			cornerHelper.onDrawBefore(canvas);
		}
		super.draw(canvas);
		if (cornerEnabled) {
			cornerHelper.onDrawAfter(canvas);
		}
	}

	public void setCutIndexs(String cutIndexs) {
		if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(cutIndexs, this, 205943683375637L).isSupported) {
			return;
		}
		this.cutIndexs = cutIndexs;
		requestLayout();
		invalidate();
	}

	@Override
	public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		if (SwordSwitches.switches2 != null
				&& SwordProxy.proxy5Arg(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed,
						this, 205960863245329L).isSupported) {
			return;
		}
		if (mode == MODE_DEFAULT) {
			super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
					heightUsed);
			return;
		}

		int tmpIndex = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (child == view) {
				tmpIndex = i;
				break;
			}
		}

		// Only the cutting pass forces a width, and only for children applyCut recorded; all
		// others measure through the normal path.
		if (mode == MODE_CUTTING) {
			ChildInfo ci = childInfos.get(tmpIndex);
			if (ci != null) {
				child.measure(MeasureSpec.makeMeasureSpec(ci.targetWidth, MeasureSpec.EXACTLY), child.getMeasuredHeight());
				return;
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		cornerHelper.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		childInfos.clear();

		this.availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// The first pass always measures every child normally, so the layout has a size even when
		// no cut follows.
		mode = MODE_DEFAULT;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mode = MODE_MEASURING;

		if (getOrientation() == HORIZONTAL) {
			int count = getChildCount();
			totalWidth = 0;
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child != null && child.isShown()) {
					totalWidth += getChildOuterWidth(child);
				}
			}

			// Example: an inner width of 300 with shown children 100, 150 and 120 wide and no
			// margins gives totalWidth 370 and overflow 370 - 300 + 10 = 80; an inner width of 0
			// skips cutting.
			if (totalWidth > availableWidth && availableWidth > 0) {
				overflow = totalWidth - availableWidth + 10;

				if (applyCut()) {
					mode = MODE_CUTTING;
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					mode = MODE_CUT_DONE;
					overflow = 0;
				}
			}
		}
	}

	private int getChildOuterWidth(View child) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(child, this, 205952273310231L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
		int width = lp.width;
		// Zero, MATCH_PARENT and WRAP_CONTENT all fall back to measuring with spec 0, which is
		// UNSPECIFIED, so the child reports its natural width.
		if (width <= 0) {
			child.measure(0, 0);
			width = child.getMeasuredWidth();
		}
		width += lp.rightMargin + lp.leftMargin;
		return width;
	}

	private int getChildWidth(View child) {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(child, this, 205956568278032L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
		int width = lp.width;
		if (width <= 0) {
			child.measure(0, 0);
			width = child.getMeasuredWidth();
		}
		return width;
	}

	private boolean applyCut() {
		if (SwordSwitches.switches2 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 205947978342934L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (TextUtils.isEmpty(cutIndexs)) {
			return false;
		}
		String[] cutLabels = cutIndexs.split(",");
		if (cutLabels.length == 0) {
			return false;
		}

		// Removing the cut children's widths leaves what the kept content needs; with labels "1,2"
		// in the example, 370 - 150 - 120 = 100.
		int availableW = this.totalWidth;
		int overflow = this.overflow;
		int cutItemCount = cutLabels.length;

		for (int i = 0; i < getChildCount(); i++) {
			for (String s : cutLabels) {
				if (Integer.parseInt(s) == i) {
					View view = getChildAt(i);
					if (view != null && view.isShown()) {
						availableW -= getChildWidth(view);
					}
					break;
				}
			}
		}

		// Equal share of the leftover space per label: (300 - 100) / 2 = 100; the divisor counts
		// every label, including ones for hidden or absent children.
		int cSize = (availableWidth - availableW) / cutItemCount;

		int mtw = minWidth;
		if (mtw > 0 && mtw < cSize) {
			cSize = mtw;
		}

		// A child already at or below the share is dropped from the cut by marking its label -1;
		// 150 and 120 both exceed 100, so both stay.
		for (int i = 0; i < getChildCount(); i++) {
			for (int j = 0; j < cutLabels.length; j++) {
				if (Integer.parseInt(cutLabels[j]) == i) {
					View view = getChildAt(i);
					if (view != null && view.isShown() && getChildWidth(view) <= cSize) {
						cutLabels[j] = "-1"; // 由于尺寸已经小于等于这个尺寸，取消裁剪
					}
					break;
				}
			}
		}

		// 全部取消时恢复为原有的裁剪对象
		boolean ignore = true;
		for (String s : cutLabels) {
			if (!"-1".equals(s)) {
				ignore = false;
				break;
			}
		}
		// If every child was dropped, all listed children are cut after all.
		if (ignore) {
			cutLabels = cutIndexs.split(",");
			cutItemCount = cutLabels.length;
			overflow = this.overflow;
		}

		// Overflow comes out of cut children in index order, none going below the share: child 1
		// gets 150 - 80 = 70, raised to 100, leaving 30; child 2 gets 120 - 30 = 90, raised to
		// 100, leaving 10. Once one child absorbs the rest, overflow is 0 and later cut children
		// keep their width.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int ci = -1;
			for (String s : cutLabels) {
				if (Integer.parseInt(s) == i) {
					ci = i;
					break;
				}
			}
			if (ci != -1 && view != null && view.isShown()) {
				LayoutParams lp = (LayoutParams) view.getLayoutParams();
				ChildInfo ci2 = new ChildInfo();
				ci2.width = getChildWidth(view);
				ci2.leftMargin = lp.leftMargin;
				ci2.rightMargin = lp.rightMargin;

				int newWidth = ci2.width - overflow;
				if (newWidth < cSize) {
					ci2.targetWidth = cSize;
					overflow -= (ci2.width - cSize);
				} else {
					ci2.targetWidth = newWidth;
					overflow = 0;
				}
				childInfos.put(i, ci2);
			}
		}

		return true;
	}

	private class ChildInfo {
		public int width;
		public int targetWidth;
		public int leftMargin;
		public int rightMargin;
	}

    /**
     * Only flips the flag that draw reads; the delegate is attached solely in initAttributes when
     * corner attributes are present.
     */
    public void setCornerEnable(boolean enable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(enable, this, 205969453179923L).isSupported) {
            return;
        }
        this.cornerEnabled = enable;
        invalidate();
    }
}
