/*
 * Draws a tip image and a percentage label that slide along the view's width with the progress
 * value. setProgress stores the value, builds the label and redraws, and onDraw places both image
 * and text from that value. The height follows the tip image, and the width comes from the
 * parent's spec.
 */
package com.zaltatro.android.scan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ByteConvertUtils;

public class ProgressTipView extends View{

	private Paint textPaint;
	private BitmapDrawable tipImage;
	private int progress;
	private String progressText;


	public ProgressTipView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ProgressTipView);
		tipImage = (BitmapDrawable)a.getDrawable(R.styleable.ProgressTipView_image);

		a.recycle();//释放空间

		initView();
	}

	public ProgressTipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	private void initView(){
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(ByteConvertUtils.dpToPx(getContext(), 13));
		progressText = "0%";
	}


	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect rect = new Rect();
		textPaint.getTextBounds(progressText, 0, progressText.length(), rect);

		// Example: with a width of 300, progress 50 puts the tip at x 150. Progress is not
		// clamped, so values outside 0–100 put it outside the view.
		int left = ( getWidth()*progress )/100;

		// Keeps the label inside the right edge. Example: width 300, text width 30, progress 100
		// gives left 300, which is at least 270, so it becomes 270.
		if(left >= (getWidth() - rect.width())){
			left  = left - rect.width();
		}

		// Text bounds are measured from the baseline, so subtracting centerY() centres the text
		// vertically.
		int top = getHeight()/2 - rect.centerY();


		canvas.drawBitmap(tipImage.getBitmap(), left, 0, textPaint);
		// Centres the label horizontally over the tip image, and then lifts it 4 px above the
		// vertical centre.
		canvas.drawText(progressText, left + (tipImage.getIntrinsicWidth()/2 - rect.centerX()), top - 4, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(tipImage.getIntrinsicHeight());
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	public void setProgress(int progress){
		this.progress = progress;
		this.progressText = progress+"%";
		invalidate();
	}
}
