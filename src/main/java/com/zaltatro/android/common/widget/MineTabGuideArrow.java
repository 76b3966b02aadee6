/*
 * Fills a triangle spanning the whole view, pointing down by default or to the right in side mode,
 * in a colour taken from the arrow_color attribute. The path is rebuilt from the current size on
 * every draw.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;

public class MineTabGuideArrow extends View {
	public static int ARROW_MODE_DOWN = 1;
	public static int ARROW_MODE_SIDE = 2;
	private Path path;
	private Paint paint;
	private int arrowMode = ARROW_MODE_DOWN;
	
	public MineTabGuideArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MineTabGuideArrow);
		
		initPaint(a);
	}

	/**
	 * Falls back to #00afff when the attribute is absent or no TypedArray is given, and recycles
	 * the array once it has been read.
	 */
	private void initPaint(TypedArray a) {
		int color;
		if (a != null) {
			color = a.getColor(R.styleable.MineTabGuideArrow_arrow_color,
					Color.parseColor("#00afff"));
			a.recycle();
		} else {
			color = Color.parseColor("#00afff");
		}

		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		path = new Path();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero-sized view would give a degenerate triangle, so drawing is skipped.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		path.reset();
		path.setFillType(Path.FillType.WINDING);
		// Any mode other than the two constants leaves the path empty, so nothing is drawn.
		if (arrowMode == ARROW_MODE_DOWN) {
			path.moveTo(0, 0);
			path.lineTo(getWidth() / 2, getHeight());
			path.lineTo(getWidth(), 0);
			path.close();
		}else if(arrowMode == ARROW_MODE_SIDE) {
			path.moveTo(0, 0);
			path.lineTo(getWidth(), getHeight()/2);
			path.lineTo(0, getHeight());
			path.close();
		}

		canvas.drawPath(path, paint);
	}
	
	/**
	 * Does not invalidate, so the new shape shows only on the next redraw; setColor, by contrast,
	 * redraws at once.
	 */
	public void setArrowMode(int mode){
		this.arrowMode = mode;
	}
	
	public void setColor(int color) {
		paint.setColor(color);
		this.invalidate();
	}

}
