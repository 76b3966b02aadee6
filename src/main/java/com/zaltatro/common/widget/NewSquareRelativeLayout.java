/*
 * A RelativeLayout that measures its height with the width constraint, so an exact width makes it
 * square.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NewSquareRelativeLayout extends RelativeLayout {

	public NewSquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec for both axes gives the height the same limit as the width; an
		// exact 300 px width yields 300 px height.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
