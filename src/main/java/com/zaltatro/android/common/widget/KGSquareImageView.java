/*
 * Image view that measures as a square whose side is the width allowed by the parent.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.base.KGImageView;

public class KGSquareImageView extends KGImageView {

	public KGSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KGSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is the spec size for exact or at-most specs and 0 when unspecified. super gets
		// it as an exact spec for both sides, so an at-most 300 px width yields 300 x 300 whatever
		// the height spec.
		int width = View.getDefaultSize(0,widthMeasureSpec);
		int height = View.getDefaultSize(0,heightMeasureSpec);
		setMeasuredDimension(width,height);
		final int measuredWidth = getMeasuredWidth();
		width = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY);  
		super.onMeasure(width,width);
	}
}
