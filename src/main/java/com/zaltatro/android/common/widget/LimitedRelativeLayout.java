/*
 * A relative layout that ignores the parent's height limit and measures its children under a
 * fixed, very large AT_MOST height.
 */
package com.zaltatro.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.zaltatro.android.app.player.comment.views.TransableRelativeLayout;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LimitedRelativeLayout extends TransableRelativeLayout {
	public LimitedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LimitedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height mode and size are replaced, so the layout reports its content height
		// up to that bound, even inside a parent that offers less.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST));
	}
}
