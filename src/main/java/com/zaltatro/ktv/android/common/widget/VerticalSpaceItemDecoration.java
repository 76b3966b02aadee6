/*
 * Item decoration that gives each row of a vertical list fixed left and right insets, plus a top
 * and bottom inset chosen by the row's adapter position. An optional header at position 0, the
 * first and last content rows, and an optional footer at the final position each have their own
 * top and bottom values. The constructor seeds these from the general values, and chained setters
 * can change them. getItemOffsets reads the fields on each call, so a setter affects only offsets
 * computed after it.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * When true, position 0 is treated as a header and the first content row moves to position 1.
	 */
	protected boolean hasHeader;

	/**
	 * When true, the last adapter position is the footer and the last content row moves one
	 * position earlier.
	 */
	protected boolean hasFooter;

	protected int left, right;

	protected int top, bottom;

	protected int firstItemTop, firstItemBottom;

	protected int lastItemTop, lastItemBottom;

	protected int headerTop, headerBottom;

	protected int footerTop, footerBottom;

	/**
	 * Every special-position value starts equal to the general top and bottom, so until a setter
	 * runs all rows get the same spacing; both flags start false.
	 */
	public VerticalSpaceItemDecoration(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;

		this.top = top;
		this.bottom = bottom;

		this.firstItemTop = top;
		this.firstItemBottom = bottom;

		this.lastItemTop = top;
		this.lastItemBottom = bottom;

		this.headerTop = top;
		this.headerBottom = bottom;

		this.footerTop = top;
		this.footerBottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy4Arg(outRect, view, parent, state, this, 226164388170777L).isSupported) {
			return;
		}
		// The base call zeroes outRect, and all four sides are then overwritten, with left and
		// right the same for every row.
		super.getItemOffsets(outRect, view, parent, state);
		outRect.right = right;
		outRect.left = left;
		outRect.top = top;
		outRect.bottom = bottom;
		if (hasHeader && parent.getChildPosition(view) == 0) {
			outRect.top = headerTop;
			outRect.bottom = headerBottom;
		}
		// Checks run in order and later ones win. With a header and footer over 5 positions, 0
		// gets header values, 1 first-row, 3 last-row, 4 footer and 2 the defaults. With a count
		// of 3 under both flags, position 1 gets first-row values only, because the else branch
		// skips the last-row check.
		if (parent.getChildPosition(view) == (hasHeader ? 1 : 0)) {
			outRect.top = firstItemTop;
			outRect.bottom = firstItemBottom;
		} else if (parent.getChildPosition(view) == parent.getAdapter().getItemCount() - (hasFooter ? 2 : 1)) {
			outRect.top = lastItemTop;
			outRect.bottom = lastItemBottom;
		}
		// Runs last, so footer values win even when the footer's position also matched the
		// first-row check, as with a header, a footer and a count of 2.
		if (hasFooter && parent.getChildPosition(view) == parent.getAdapter().getItemCount() - 1) {
			outRect.top = footerTop;
			outRect.bottom = footerBottom;
		}
	}

	/**
	 * Each setter assigns one field and returns this for chaining; when the proxy reports support
	 * it returns the proxy's result and leaves the field unchanged.
	 */
	public VerticalSpaceItemDecoration setFirstItemBottom(int firstItemBottom) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(firstItemBottom, this,
					226125733464600L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.firstItemBottom = firstItemBottom;
		return this;
	}

	public VerticalSpaceItemDecoration setFirstItemTop(int firstItemTop) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(firstItemTop, this,
					226121438496799L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.firstItemTop = firstItemTop;
		return this;
	}

	public VerticalSpaceItemDecoration setFooterBottom(int footerBottom) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(footerBottom, this,
					226160093203480L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.footerBottom = footerBottom;
		return this;
	}

	public VerticalSpaceItemDecoration setFooterTop(int footerTop) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(footerTop, this,
					226155798235679L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.footerTop = footerTop;
		return this;
	}

	/**
	 * Enabling the footer moves the position treated as the last content row one earlier, as
	 * computed in getItemOffsets.
	 */
	public VerticalSpaceItemDecoration setHasFooter(boolean hasFooter) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(hasFooter), this,
					226142913333788L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.hasFooter = hasFooter;
		return this;
	}

	/**
	 * Enabling the header moves the first content row from position 0 to 1.
	 */
	public VerticalSpaceItemDecoration setHasHeader(boolean hasHeader) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(hasHeader), this,
					226138618366491L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.hasHeader = hasHeader;
		return this;
	}

	public VerticalSpaceItemDecoration setHeaderBottom(int headerBottom) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(headerBottom, this,
					226151503268382L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.headerBottom = headerBottom;
		return this;
	}

	public VerticalSpaceItemDecoration setHeaderTop(int headerTop) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(headerTop, this,
					226147208301085L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.headerTop = headerTop;
		return this;
	}

	public VerticalSpaceItemDecoration setLastItemBottom(int lastItemBottom) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(lastItemBottom, this,
					226134323399194L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.lastItemBottom = lastItemBottom;
		return this;
	}

	/**
	 * Last-row values apply to position count - 1, or count - 2 when a footer is set, unless that
	 * position is also the first content row.
	 */
	public VerticalSpaceItemDecoration setLastItemTop(int lastItemTop) {
		if (SwordSwitches.switches3 != null) {
			SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(lastItemTop, this,
					226130028431897L);
			if (swordProxyResult.isSupported) {
				return (VerticalSpaceItemDecoration) swordProxyResult.result;
			}
		}
		this.lastItemTop = lastItemTop;
		return this;
	}
}
