/*
 * Relative layout whose height is held between optional limits from the layout_RL_MaxHeight and
 * layout_RL_MinHeight attributes. onMeasure swaps the height spec for an exact one before the
 * normal measurement.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGLimitHeightRelativeLayout extends RelativeLayout {

	private int maxHeight;
	private int minHeight;
	
	public KGLimitHeightRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
		
	}

	public KGLimitHeightRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 551095844215863L).isSupported) {
			return;
		}
		if (attrs != null) {
			TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LimitHeightRL_Layout);
					
			// Missing attributes give -1, and any value of zero or less turns that limit off.
			maxHeight = arr.getDimensionPixelSize(R.styleable.LimitHeightRL_Layout_layout_RL_MaxHeight, -1);
			minHeight = arr.getDimensionPixelSize(R.styleable.LimitHeightRL_Layout_layout_RL_MinHeight, -1);
			
			arr.recycle();
		}
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (maxHeight > 0 && heightSize > maxHeight) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
		} 
		
		// Both checks test the original size, so when min exceeds max the min wins. With max 300,
		// min 500 and a 400 spec, the spec becomes exactly 300 and then exactly 500.
		if (minHeight > 0 && heightSize < minHeight) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
		}
		
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
