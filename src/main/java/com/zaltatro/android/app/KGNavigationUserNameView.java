/*
 * A name text view that ellipsizes at the end and appends an input filter adding a zero-width
 * space after text written at the end of its content. addZeroWidthFilter keeps any filters already
 * present and places the new one last.
 */
package com.zaltatro.android.app;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.zaltatro.common.widget.KGTransTextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

public final class KGNavigationUserNameView extends KGTransTextView {

	public KGNavigationUserNameView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KGNavigationUserNameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setEllipsize(TextUtils.TruncateAt.END);
		addZeroWidthFilter();
	}

	private void addZeroWidthFilter() {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96860103902223L).isSupported) {
			return;
		}
		InputFilter[] filters = getFilters();
		InputFilter[] dstFilters;
		// Copying into an array one slot longer keeps existing filters in order; with none, a
		// one-element array is made, and either way the last slot is filled below.
		if (filters == null || filters.length == 0) {
			dstFilters = new InputFilter[1];
		} else {
			dstFilters = Arrays.copyOf(filters, filters.length + 1);
		}
		dstFilters[dstFilters.length - 1] = new ZeroWidthSpaceFilter();
		setFilters(dstFilters);
	}

	@Override
	public void setMaxWidth(int maxpixels) {
		if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(maxpixels, this, 96864398870024L).isSupported) {
			return;
		}
		super.setMaxWidth(maxpixels);
	}

	private static final class ZeroWidthSpaceFilter implements InputFilter {
		private static final String zeroWidthSpace = String.valueOf((char)0x200B);

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (SwordSwitches.switches1 != null) {
				SwordProxyResult result = SwordProxy.proxy6Arg(source, start, end, dest, dstart, dend, this, 96774204555275L);
				if (result.isSupported) {
					return (CharSequence) result.result;
				}
			}
			// Only String sources whose change ends at the end of dest are altered. Setting "abc"
			// on empty text returns "abc" plus U+200B; any other input returns null, which keeps
			// the text as given.
			if (source instanceof String && dend == dest.length())
				return ((String) source).substring(start, end) + zeroWidthSpace;
			else
				return null;
		}
	}

}
