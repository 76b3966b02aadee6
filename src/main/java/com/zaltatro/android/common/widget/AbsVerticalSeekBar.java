/*
 * Implements a vertical seek bar on top of VerticalProgressBar, with a draggable thumb drawable
 * whose vertical position follows progress and zero at the bottom. onSizeChanged sets the bounds
 * of both the progress drawable and the thumb. refreshThumbPosition moves only the thumb's top and
 * bottom and keeps its last horizontal bounds. Touch, drag and D-pad up/down input become progress
 * through setProgressInternal with fromUser set to true. Subclasses can react through the empty
 * onTouchStart, onTouchEnd and onKeyProgressChanged hooks.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.zaltatro.common.R;

public class AbsVerticalSeekBar extends VerticalProgressBar {

	private int keyProgressIncrement;
	/**
	 * When false, down and move touches whose y falls outside the thumb's vertical range are
	 * rejected.
	 */
	private boolean canSeekOnSide;
	/**
	 * Fraction of full alpha used for the progress drawable while disabled; read from the theme,
	 * defaulting to 0.5.
	 */
	private float disabledAlpha;
	protected Drawable thumb;
	/**
	 * Pixels the thumb may extend past the padded track at each end; setThumb resets it to half
	 * the thumb height.
	 */
	private int thumbOffset;
	
	protected boolean touchEnabled;
	/**
	 * Offset added to progress from touches inside the padded track; touches beyond either end
	 * ignore it.
	 */
	float progressBase;
	
	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.touchEnabled = true;
		this.keyProgressIncrement = 1;
		this.canSeekOnSide = true;
		// The thumb is set first so that an explicit thumbOffset attribute can override the
		// half-height default that setThumb applies.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyle, 0);
		Drawable thumb = a.getDrawable(R.styleable.SeekBar_android_thumb);
		
		this.setThumb(thumb);
		this.setThumbOffset(a.getDimensionPixelOffset(R.styleable.SeekBar_android_thumbOffset, this.getThumbOffset()));
		a.recycle();

		a = context.obtainStyledAttributes(attrs, R.styleable.Theme, 0, 0);
		this.disabledAlpha = a.getFloat(R.styleable.Theme_android_disabledAlpha, 0.5F);
		a.recycle();
	}

	/**
	 * This constructor reads no thumb or theme attributes, so thumb stays null and disabledAlpha
	 * stays 0 until they are set.
	 */
	public AbsVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.touchEnabled = true;
		this.keyProgressIncrement = 1;
		this.canSeekOnSide = true;
	}
	
	/**
	 * Places the thumb vertically for a scale from 0 to 1. Travel is the padded height minus the
	 * thumb height plus twice thumbOffset, and scale 1 puts the thumb at the top. Example: h=200,
	 * padding 10+10, a 20px-high thumb and offset 10 give travel 180, so scale 0.25 puts its top
	 * at 135. A gap of Integer.MIN_VALUE keeps the current left/right; any other gap becomes the
	 * left edge.
	 */
	private void layoutThumb(int h, Drawable thumb, float scale, int gap) {
		int available = h - this.paddingTop - this.paddingBottom;
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();
		available -= thumbHeight;
		available += this.thumbOffset * 2;
		// progress grows upwards, so the thumb position is measured from the bottom
		int thumbPos = (int)((1.0F - scale) * available);
		int left;
		int right;
		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			left = oldBounds.left;
			right = oldBounds.right;
		} else {
			left = gap;
			right = gap + thumbWidth;
		}
		
		thumb.setBounds(left, thumbPos, right, thumbPos + thumbHeight);
	}
	
	/**
	 * Checks only the y coordinate against the thumb bounds; with no thumb, every touch counts as
	 * on the thumb.
	 */
	private boolean isTouchOutsideThumb(MotionEvent event) {
		Drawable thumb;
		if ((thumb=this.thumb)==null) {
			return false;
		}
		
		float y = event.getY();
		return !(y>=this.thumb.getBounds().top && y<=this.thumb.getBounds().bottom+this.thumb.getBounds().height());
	}

	@Override
	protected void drawableStateChanged()
	  {
	    super.drawableStateChanged();

	    Drawable progressDrawable = this.getProgressDrawable();
	    if (progressDrawable != null) {
	      // A disabled view fades the progress drawable, e.g. disabledAlpha 0.5 gives alpha 127.
	      progressDrawable.setAlpha(isEnabled() ? 255 : (int)(255.0F * this.disabledAlpha));
	    }
	    Drawable thumb = this.thumb;
	    if ((thumb != null) && (thumb.isStateful())) {
	      int[] state = getDrawableState();
	      this.thumb.setState(state);
	    }
	  }
	
	/**
	 * Recomputes only the thumb's vertical position; fromUser plays no part here.
	 */
	@Override
	void refreshThumbPosition(float scale, boolean fromUser) {
		Drawable thumb;
		if ((thumb=this.thumb) != null) {
			this.layoutThumb(this.getHeight(), thumb, scale, 
					Integer.MIN_VALUE);
			this.invalidate();
		}
	}
	
	public int getKeyProgressIncrement() {
		return this.keyProgressIncrement;
	}
	
	public int getThumbHeight() {
		Drawable d;
		return (d=this.thumb)!=null ? d.getIntrinsicHeight() : 0;
	}
	
	public int getThumbOffset() {
		return this.thumbOffset;
	}
	
	public int getThumbWight() {
		Drawable d;
		return (d=this.thumb)!=null ? d.getIntrinsicWidth() : 0;
	}
	
	public Drawable getmThumb() {
		return this.thumb;
	}

	/**
	 * Called during a drag so that a scrolling parent does not take over the gesture.
	 */
	protected void disallowParentIntercept() {
		ViewParent parent;
		if ((parent=this.parent) != null) parent.requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * Hooks for subclasses; they do nothing here.
	 */
	void onKeyProgressChanged() {}
	
	void onTouchStart() {}
	
	void onTouchEnd() {}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.thumb != null) {
			canvas.save();
			// Thumb bounds are relative to the padded content; shifting up by thumbOffset lets the
			// thumb overhang the track ends, matching the extra travel that layoutThumb adds.
			canvas.translate(this.paddingLeft, this.paddingTop - this.thumbOffset);
			this.thumb.draw(canvas);
			canvas.restore();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Up raises progress while it is below max and down lowers it while it is above 0, each by
		// keyProgressIncrement; otherwise the key goes to the base handler.
		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			int i = this.getProgress();
			if (i < this.getMax()) {
				this.setProgressInternal(i + this.keyProgressIncrement, true);
				this.onKeyProgressChanged();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			i = this.getProgress();
			if (i > 0) {
				this.setProgressInternal(i - this.keyProgressIncrement, true);
				this.onKeyProgressChanged();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the clamped drawable width, widened to the thumb width; height ignores the
		// thumb. With no current drawable, only the padding is measured.
		Drawable d = this.getCurrentDrawable();
		Drawable thumb;
		int thumbWidth = (thumb=this.thumb) == null ? 0 : thumb.getIntrinsicWidth();
		int dw=0, dh=0;
		if (d != null) {
			dw = Math.max(this.minWidth, Math.min(this.maxWidth, d.getIntrinsicWidth())); //measure dw
			dh = Math.max(this.minHeight, Math.min(this.maxHeight, d.getIntrinsicHeight())); //measure dh
			dw = Math.max(thumbWidth, dw);
		}
		
		dw += this.paddingLeft + this.paddingRight;
		dh += this.paddingTop + this.paddingBottom;
		this.setMeasuredDimension(View.resolveSize(dw, widthMeasureSpec), View.resolveSize(dh, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Drawable d = this.getCurrentDrawable();
		Drawable thumb;
		int thumbWidth = (thumb=this.thumb) == null ? 0 : thumb.getIntrinsicWidth();
		// The progress drawable is inset by half the thumb height at its top and bottom.
		int thumbHeight = this.thumb.getIntrinsicHeight() / 2;
		int available = Math.min(this.maxWidth, w - this.paddingRight - this.paddingLeft);
		int maxProgress = this.getMax();
		float scale = maxProgress > 0 ? (float)this.getProgress() / (float)maxProgress : 0.0F;
		// If the thumb is wider than the available width, the progress drawable is narrowed by gap
		// on each side. Otherwise the drawable fills the width and the thumb is centred: available
		// 40 and thumb 20 give gap 10, so the thumb spans 10..30.
		if (thumbWidth > available) {
			int gap = (thumbWidth - available) / 2;
			this.layoutThumb(h, thumb, scale, 0);
			if (d != null) d.setBounds(gap, thumbHeight, w - this.paddingRight - this.paddingLeft - gap, h - this.paddingBottom - this.paddingTop - thumbHeight);
			
		} else {
			if (d != null) d.setBounds(0, thumbHeight, w - this.paddingRight - this.paddingLeft, h - this.paddingBottom - this.paddingTop - thumbHeight);

			int gap = (available - thumbWidth) / 2;
			this.layoutThumb(h, thumb, scale, gap);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.touchEnabled && this.isEnabled()) {
			// Action codes are MotionEvent's down (0), up (1), move (2) and cancel (3). Returning
			// true for any of them keeps the whole gesture in this view.
			switch(event.getAction()) {
			case 0:
				if (!this.canSeekOnSide && this.isTouchOutsideThumb(event))
					return false;
				this.setPressed(true);
				this.onTouchStart();
				this.setProgressFromTouch(event);
				break;
			case 1:
				this.setProgressFromTouch(event);
				this.onTouchEnd();
				this.setPressed(false);
				this.invalidate();
				break;
			case 2:
				if (!this.canSeekOnSide && this.isTouchOutsideThumb(event))
					return false;
				this.setProgressFromTouch(event);
				this.disallowParentIntercept();
				break;
			case 3:
				this.onTouchEnd();
				this.setPressed(false);
				this.invalidate();
				break;
			}
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Converts the touch y to progress, measured from the bottom. Above the top padding gives max
	 * and below the bottom padding gives 0, both without progressBase. Example: h=200, padding 10
	 * each, touch y=55 gives 145, so scale is 135/180=0.75 and max 100 yields progressBase+75.
	 */
	protected void setProgressFromTouch(MotionEvent event) {
		int h = this.getHeight();
		int available = h - this.paddingTop - this.paddingBottom;
		int y = h - ((int)event.getY());
		
		float scale;
		float base;

		if (y < this.paddingBottom) {
			base = 0.0F;
			scale = 0.0F;
		} else if (y > h - this.paddingTop) {
			base = 0.0F;
			scale = 1.0F;
		} else {
			base = this.progressBase;
			scale =  ((float)(y - this.paddingBottom)) / (float)available;
		}
		
		int progress = (int)(base + scale * this.getMax());
		
		this.setProgressInternal(progress, true);
	}
	
	public void setCanSeekOnSide(boolean canSeekOnSide) {
		this.canSeekOnSide = canSeekOnSide;
	}
	
	/**
	 * A negative increment is stored as its absolute value; zero is stored unchanged.
	 */
	public void setKeyProgressIncrement(int increment) {
		if (increment < 0) {
			increment = -increment;
		}
		
		this.keyProgressIncrement = increment;
	}
	
	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		// Limits key stepping to about 20 steps across the range: max 1000 with increment 1 gives
		// 1000>20, so the increment becomes round(50.0)=50.
		if ((this.keyProgressIncrement == 0) || this.getMax() / this.keyProgressIncrement > 20) {
			this.setKeyProgressIncrement(Math.max(1, Math.round(this.getMax() / 20.0F)));
		}
		
	}
	
	public void setThumb(Drawable thumb) {
		if (thumb != null) {
			// Registering this view as the callback, together with verifyDrawable, lets the thumb
			// ask for redraws.
			thumb.setCallback(this);
			// A new thumb overwrites any earlier offset with half its height.
			this.thumbOffset = thumb.getIntrinsicHeight() / 2;
		}
		
		this.thumb = thumb;
		this.invalidate();
	}
	
	public void setThumbOffset(int offset) {
		this.thumbOffset = offset;
		this.invalidate();
	}
	
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == this.thumb || super.verifyDrawable(who);
	}
}
