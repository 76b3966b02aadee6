/*
 * Draws outlined text by keeping a second, private TextView built from the same attributes, whose
 * paint is switched to STROKE style in the stroke color and width. onDraw paints that copy first
 * and then the normal text on top, so the fill covers the inner half of each stroke. onMeasure
 * copies the current text into the copy and measures both with the same specs, and onLayout gives
 * the copy the same bounds. The overridden setters forward each size, line, scale, translation and
 * typeface change to the copy so both renderings keep the same layout.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StrokeTextView extends TextView {

	/**
	 * The hidden outline renderer. It is never added to a view hierarchy; it is only measured,
	 * laid out and drawn by this view. It is null while TextView's own constructor runs, because
	 * it is assigned after super returns.
	 */
	protected TextView strokeView = null;
	/**
	 * Default outline is black with alpha 0x66, used when the XML gives no strokeTextColor.
	 */
	protected int strokeColor = Color.argb(0x66, 0x00, 0x00, 0x00);
	protected float strokeWidth = 1;

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built from the same attrs so the outline copy picks up the same text size, typeface and
		// other TextView attributes as this view.
		strokeView = new TextView(context, attrs);
		initAttributes(context, attrs);
		// Must run after initAttributes, so the paint gets the XML stroke values instead of the
		// field defaults.
		applyPaint();
	}
	
	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		initAttributes(context, attrs);
		applyPaint();
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		// When the SwordSwitches table is present and SwordProxy reports the call as supported,
		// the proxy handles it and the local attribute parsing is skipped.
		if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 554815285950001L).isSupported) {
			return;
		}
		if(attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,	R.styleable.StrokeTextView);
			strokeColor = a.getColor(R.styleable.StrokeTextView_strokeTextColor,strokeColor);
			strokeWidth = a.getDimension(R.styleable.StrokeTextView_strokeTextWidth,strokeWidth);
			a.recycle();
		}
	}

	/**
	 * Applies strokeWidth and strokeColor to the copy's paint, and gives the copy this view's
	 * gravity so both texts line up.
	 */
	public void applyPaint() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 554832465819189L).isSupported) {
			return;
		}
		Paint paint = strokeView.getPaint();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		strokeView.setTextColor(strokeColor);
		strokeView.setGravity(getGravity());
	}

	public int getStrokeColor() {
		SwordProxyResult proxyResult;
		return (SwordSwitches.switches6 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 554828170851892L)).isSupported) ? strokeColor : ((Integer) proxyResult.result).intValue();
	}

	/**
	 * The order matters: drawing the outline first lets the normal fill paint over it.
	 */
	public void onDraw(Canvas canvas) {
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The copy is given the same bounds as this view. It is drawn straight onto this view's
		// canvas, so it shares the text origin.
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The copy only learns the current text here. Syncing it before the copy is measured keeps
		// the outline layout in step with the visible text, and postInvalidate schedules a redraw
		// with the new outline.
		CharSequence strokeText = strokeView.getText();
		if (strokeText == null || !strokeText.equals(getText())) {
			strokeView.setText(getText());
			postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setAlpha(float alpha) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(alpha), this, 554841055753783L).isSupported) {
			super.setAlpha(alpha);
			// TextView's constructor can call overridden setters before strokeView is assigned, so
			// the guard skips forwarding during construction.
			if(strokeView != null){
				strokeView.setAlpha(alpha);
			}
		}
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(where, this, 554884005427761L).isSupported) {
			super.setEllipsize(where);
			if(strokeView != null){
				strokeView.setEllipsize(where);
			}
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(params, this, 554836760786486L).isSupported) {
			super.setLayoutParams(params);
			// Both views receive the same LayoutParams instance.
			strokeView.setLayoutParams(params);
		}
	}

	@Override
	public void setMarqueeRepeatLimit(int marqueeLimit) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(marqueeLimit, this, 554888300395058L).isSupported) {
			super.setMarqueeRepeatLimit(marqueeLimit);
			if(strokeView != null){
				strokeView.setMarqueeRepeatLimit(marqueeLimit);
			}
		}
	}

	@Override
	public void setMaxLines(int maxlines) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(maxlines, this, 554875415492663L).isSupported) {
			super.setMaxLines(maxlines);
			if(strokeView != null){
				strokeView.setMaxLines(maxlines);
			}
		}
	}

	@Override
	public void setMaxWidth(@IntRange(from = 0) int maxpixels) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(maxpixels, this, 554892595362355L).isSupported) {
			super.setMaxWidth(maxpixels);
			if(strokeView != null){
				strokeView.setMaxWidth(maxpixels);
			}
		}
	}
	@Override
	public void setScaleX(float scaleX) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(scaleX), this, 554845350721584L).isSupported) {
			super.setScaleX(scaleX);
			if(strokeView != null){
				strokeView.setScaleX(scaleX);
			}
		}
	}
	
	@Override
	public void setScaleY(float scaleY) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(scaleY), this, 554849645688881L).isSupported) {
			super.setScaleY(scaleY);
			if(strokeView != null){
				strokeView.setScaleY(scaleY);
			}
		}
	}

	@Override
	public void setSingleLine() {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 554879710460464L).isSupported) {
			super.setSingleLine();
			if(strokeView != null){
				strokeView.setSingleLine();
			}
		}
	}

	/**
	 * Only stores the value; the copy's paint picks it up the next time applyPaint runs.
	 */
	public void setStrokeWidth(float width) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(width), this, 554819580917298L).isSupported) {
			strokeWidth = width;
		}
	}

	@Override
	public void setTextSize(float size) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(size), this, 554866825558069L).isSupported) {
			super.setTextSize(size);
			if(this.strokeView != null){
				this.strokeView.setTextSize(size);
			}
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(Integer.valueOf(unit), Float.valueOf(size), this, 554871120525366L).isSupported) {
			super.setTextSize(unit, size);
			if(this.strokeView != null){
				this.strokeView.setTextSize(unit, size);
			}
		}
	}

	@Override
	public void setTranslationX(float translationX) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(translationX), this, 554853940656178L).isSupported) {
			super.setTranslationX(translationX);
			if(strokeView != null){
				strokeView.setTranslationX(translationX);
			}
		}
	}
	

	@Override
	public void setTranslationY(float translationY) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Float.valueOf(translationY), this, 554858235623475L).isSupported) {
			super.setTranslationY(translationY);
			if(strokeView != null){
				strokeView.setTranslationY(translationY);
			}
		}
	}
	

	@Override
	public void setTypeface(Typeface tf, int style) {
		if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(tf, Integer.valueOf(style), this, 554862530590772L).isSupported) {
			super.setTypeface(tf, style);
			if(strokeView != null){
				strokeView.setTypeface(tf, style);
			}
		}
	}
}
