/*
 * Draws a menu entry as centred text with an optional icon above it, built on ImageView. The
 * ImageView's own drawable is laid out and painted in onDraw rather than by the base class, and
 * its bounds are recomputed each frame from its intrinsic size and whether text is present. A
 * separate drawable captured at construction is painted full-size behind everything in draw,
 * before the base drawing runs. Pressed or disabled items are drawn through a translucent layer.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;

public class MenuItemView extends ImageView {
	
	private TextPaint textPaint;
	private RectF layerRect;
	private int textSize;
	private int textColor;
	private String text = "";
	Context context;

	/**
	 * Set only by the three-argument constructor from getDrawable(); later setIconDrawable calls
	 * change getDrawable() but not this field.
	 */
	private Drawable imageDrawable = null;

	/**
	 * Cleared once bounds are applied in draw; nothing in this class sets it back to true, so the
	 * full-size bounds come from the first drawn size.
	 */
	private boolean boundsDirty = true;
	private boolean dividerEnabled = true;
	private Bitmap dividerBitmap;
	private boolean bottomDivider = false;
	private boolean begin = false, end = false;

	/**
	 * Only stores the text; no redraw is requested, so the text appears at the next draw.
	 */
	public void setText(String textMenu) {
		text = textMenu;
	}

	/**
	 * The argument must be non-null because it is converted with toString.
	 */
	public void setText(CharSequence text) {
		this.text = text.toString();
	}

	/**
	 * Reads no styled attributes; it keeps the drawable present at construction as imageDrawable
	 * for the background pass in draw.
	 */
	public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = getResources().getDisplayMetrics().density;
		
		imageDrawable = this.getDrawable();

		dividerBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.right_menu_item_divider);
		layerRect = new RectF();
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Font size comes from the TextImageView styleable and defaults to 18 pixels; the
		// TypedArray is recycled at the end.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextImageView);
		textSize = a.getDimensionPixelSize(
				R.styleable.TextImageView_fontSize, 18);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		// Centre alignment makes the x passed to drawText the middle of the text, so width / 2
		// centres it.
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.density = getResources().getDisplayMetrics().density;

		dividerBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.right_menu_item_divider);
		layerRect = new RectF();
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		if (imageDrawable != null) {
			if (boundsDirty) {
				imageDrawable.setBounds(0, 0, this.getRight() - this.getLeft(),
						this.getBottom() - this.getTop());
				boundsDirty = false;
			}

			// OR-ing the scroll offsets gives zero only when both are zero, which skips the
			// translate pair in the common case; otherwise the canvas is shifted so the drawable
			// stays fixed to the view, then shifted back.
			if ((getScrollX() | getScrollY()) == 0) {
				imageDrawable.draw(canvas);
			} else {
				canvas.translate(getScrollX(), getScrollY());
				imageDrawable.draw(canvas);
				canvas.translate(-getScrollX(), -getScrollY());
			}
		}
		super.draw(canvas);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		int width = getWidth();
		int height = getHeight();
		// Example: height 100 and text height 20 give offsety 40 and baseline 60; with a 40 px
		// icon, offsety becomes (100 - 20 - 40) / 2 = 20 and the baseline 80, which pushes the
		// text below the icon.
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textheight = fm.bottom - fm.top;
		float offsety = (height - textheight) / 2;
		float baseLine = height - offsety;
		if (getDrawable() != null) {
			offsety = ((height - textheight) - getDrawable()
					.getIntrinsicHeight()) / 2;
			baseLine = height - offsety;
		}
		// (int)(0.3 * 255) = 76 sends text and icon into an offscreen layer, which the closing
		// restore composites at about 30 percent opacity.
		if (this.isPressed() || !this.isEnabled()) {
			layerRect.set(0, 0, width, height);
			canvas.saveLayerAlpha(layerRect, (int) (0.3 * 255),
					Canvas.ALL_SAVE_FLAG);
		}
		canvas.drawText(text, width / 2, baseLine + 3, textPaint);

		// Continuing the example with a 40 px icon and non-empty text: top = (100 - 40 - 20) / 2 =
		// 20, minus 3 gives 17, so the icon spans 17 to 57 and the text baseline is drawn at 83.
		if (getDrawable() != null) {
			int iconH = getDrawable().getIntrinsicHeight();
			int iconW = getDrawable().getIntrinsicWidth();
			int left = (getWidth() - iconW) / 2;
			int top = (getHeight() - iconH) / 2;
			if (!TextUtils.isEmpty(text)) {
				float vtop = (getHeight() - iconH - textheight) / 2;
				top = (int) vtop;
			}
			top = top - 3;

			int right = left + iconW;
			int bottom = top + iconH;
			getDrawable().setBounds(left, top, right, bottom);
			getDrawable().draw(canvas);
		}
		canvas.restore();
	}

	public void setBegin(boolean begin) {
		this.begin = begin;
	}

	public void setBottonDivider(boolean bTop) {
		bottomDivider = bTop;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public void setIconDrawable(Drawable drawable) {
		this.setImageDrawable(drawable);
	}

	public void setIconResource(int resourceId) {
		this.setImageResource(resourceId);
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setTextSize(int size) {
		this.textSize = size;
	}

	/**
	 * Accepting imageDrawable lets its invalidate and scheduling callbacks reach this view,
	 * because the base class only recognises its own drawables.
	 */
	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == imageDrawable || super.verifyDrawable(who);
	}
}
