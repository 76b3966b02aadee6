/*
 * An image view that can clip its picture to a circle and draw a ring border around it. draw
 * stacks two layers: the first gets a solid white circle from ringPaint. The second uses
 * imagePaint's SRC_IN mode and receives the normal image and any effect. Restoring it composites
 * the image only where the circle was drawn. The border is stroked afterward, outside the
 * clipping. onLayout sets contentRect and the radius from the smaller side, while init prepares
 * the paints and reads the border attributes. Optional pressed, focused or selected dimming is
 * applied through alpha.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.android.common.widget.effect.IEffectAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.SettingsReader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NewCircleImageView extends KGImageView {

	private boolean isRound = true;
	private float normalAlpha = 1.0f;
	/**
	 * Alpha used while pressed, focused or selected, but only when isTransparent is on; otherwise
	 * alpha is left alone.
	 */
	private float pressedAlpha = 0.7f;
	private boolean isTransparent = false;

	private int borderWidth;
	private int borderColor;
	private final RectF contentRect = new RectF();
	/**
	 * Starts as 2 and is scaled to 2 dp in init, then replaced in onLayout by half the smaller
	 * side.
	 */
	private float radius = 2.0f;
	private final Paint imagePaint = new Paint();
	private final Paint ringPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private IEffectAdapter effectAdapter;
	int state = 0;

	public NewCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public NewCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private boolean hasBorder() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 541865959359538L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Both a positive width and a nonzero color are needed; color 0 is fully transparent, so
		// it draws nothing.
		return (borderWidth > 0 && borderColor != 0);
	}

	private void init(Context context, AttributeSet attrs) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, attrs, this, 541861664392241L).isSupported) {
			return;
		}
		imagePaint.setAntiAlias(true);
		// SRC_IN keeps image pixels only where the destination layer already has the circle, which
		// is what produces the round crop.
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(SettingsReader.dpToPx(getContext(), 1.0f));
		// ringPaint keeps the default FILL style, so the mask circle is solid rather than a ring.
		ringPaint.setColor(Color.WHITE);

		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);

		float f = this.getResources().getDisplayMetrics().density;
		radius *= f;


		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGCircularImageView);
			if (a != null) {

				borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
				borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, 0);
				a.recycle();
				// The border paint gets the attribute values here; later changes go through
				// setBorderWidth and setBorderColor.
				borderPaint.setStrokeWidth(borderWidth);
				borderPaint.setColor(borderColor);
			}
		}
	}


	@Override
	public void draw(Canvas canvas) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 541870254326835L).isSupported) {
			return;
		}
		if (isRound) {
			canvas.saveLayer(contentRect, this.ringPaint, Canvas.ALL_SAVE_FLAG);
			// With a border, the mask shrinks by borderWidth so the stroke drawn later sits around
			// the image. With radius 40 and a border of 4, the image circle is 36.
			canvas.drawCircle(contentRect.width() / 2.0f, contentRect.height() / 2.0f, hasBorder() ? radius - borderWidth : radius, ringPaint);
			canvas.saveLayer(contentRect, this.imagePaint, Canvas.ALL_SAVE_FLAG);
		}
		super.draw(canvas);
		if (effectAdapter != null) {
			effectAdapter.drawEffect(canvas);
		}
		if (isRound) {
			// Restoring the image layer blends it through SRC_IN onto the circle mask beneath it.
			canvas.restore();
			if (hasBorder()) {
				// The stroke is centered half a border width inside the radius, so with radius 40
				// and a border of 4 it covers 36 to 40 and meets the image edge.
				canvas.drawCircle(contentRect.width() / 2.0f, contentRect.height() / 2.0f, radius - borderWidth / 2, borderPaint);
			}
		}

	}

	@Override
	public void drawableStateChanged() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 541904614065715L).isSupported) {
			return;
		}
		super.drawableStateChanged();
		if (isTransparent) {
			setAlpha(isPressed() || isFocused() || isSelected() ? pressedAlpha : normalAlpha);
		}
	}

	public int getBorderWidth() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 541891729163824L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return borderWidth;
	}

	/**
	 * onLayout subtracts twice this value from the smaller side before halving it into the radius.
	 */
	public float getCircleDrawablePadding() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 541878844261429L);
			if (result.isSupported) {
				return (Float) result.result;
			}
		}
		return 0;
	}


	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (isRound) {
			int contentWidth = getWidth();
			int contentHeight = getHeight();
			float minSize = contentWidth > contentHeight ? contentHeight : contentWidth;
			contentRect.set(0, 0, contentWidth, contentHeight);
			// For a 100x80 view with zero padding, the radius is 40 and the circle is centered at
			// (50, 40).
			radius = (minSize - getCircleDrawablePadding() * 2) / 2.0f;
		}
		if (effectAdapter != null) {
			// An effect adapter receives its size only here, so an adapter set after layout keeps
			// no size until the next layout pass.
			effectAdapter.setSize(getWidth(), getHeight());
		}
	}

	@Override
	public void setBorderColor(int color) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 541883139228726L).isSupported) {
			return;
		}
		this.borderColor = color;
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	public void setBorderWidth(int px) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(px, this, 541887434196023L).isSupported) {
			return;
		}
		this.borderWidth = px;
		borderPaint.setStrokeWidth(px);
		invalidate();
	}


	public void setEffectAdapter(IEffectAdapter adapter) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(adapter, this, 541908909033012L).isSupported) {
			return;
		}
		this.effectAdapter = adapter;
	}


	public void setIsTrans(boolean isTrans) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isTrans, this, 541900319098418L).isSupported) {
			return;
		}
		isTransparent = isTrans;
	}

	public void setRound(boolean isRound) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isRound, this, 541874549294132L).isSupported) {
			return;
		}
		this.isRound = isRound;
		// Redraw so draw picks the circular or plain path; the radius itself is recalculated only
		// on layout.
		invalidate();
	}
}
