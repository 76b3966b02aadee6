/*
 * Paints a rounded-rectangle background behind the layout's children, either in a solid color that
 * switches between a normal and a pressed shade, or in a two-stop linear gradient. The constructor
 * reads colors, flags and the corner radius from XML attributes. checkSkinColor resolves any skin
 * override into normalColor and sets the paint color. dispatchDraw sizes the rectangle by
 * roundType, refreshes the color, fills it and then draws the children on top. onLayout builds the
 * gradient shader lazily once the view has a nonzero size, from the colors and positions that
 * setGradientColor filled.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import resids.ColorRes2;
import skin.custom.SkinManager;
import app.skin2.SkinColorUtil;

/**
 * 类描述：绘制圆角背景的 RelativeLayout
 */
public class RoundBgRelativeLayoutView extends RelativeLayout {
	/**
	 * Alpha factor given to SkinColorUtil.replaceAlpha when deriving the default press color from
	 * the normal color.
	 */
	private static final float TRANSPARENCY = 0.6f;// 点击色默认透明度
	private boolean isTouchStyleEnable;// 是否开启按钮点击效果
	/**
	 * Corner radius in pixels, used for both the x and y radius; roundType 1 and 2 also use it to
	 * push one edge out of the view.
	 */
	float rx;// 圆角弧度
	/** 默认底色 **/
	private int normalColor;
	/** 点击底色 **/
	private int pressColor;
	private boolean isGradientColor;// 是否是渐变色
	private boolean mGradientLeftToRight;// 是否是从左到右
	private LinearGradient shader;
	protected Paint mPaint;
	/**
	 * Reused on every draw so dispatchDraw allocates nothing.
	 */
	RectF rect = new RectF();
	private int addHeight = 10;
	private boolean isPress;
	/** 渐变 颜色 **/
	private int[] colors = new int[2];
	private float[] positions = new float[2];
	/**
	 * checkSkinColor passes this same resource to the skin lookup, and a result equal to this
	 * color makes it keep the XML color instead.
	 */
	private int transparentColor = getResources().getColor(ColorRes2.colorRes08);
	private int defaultNormalColor;
	private String strSkinNormalColor;
	private int roundType;

	public RoundBgRelativeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_RoundRectView);
		roundType = ta.getInt(R.styleable.ktv_RoundRectView_ktv_round_type, 0);
		normalColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_normal_color, Color.parseColor("#ffffff"));
		// Without a press color, the normal color is reused with its alpha replaced by the 0.6
		// factor.
		pressColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_press_color,
				SkinColorUtil.replaceAlpha(normalColor, TRANSPARENCY));
		isGradientColor = ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_is_gradient_color, false);
		mGradientLeftToRight = ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_gradient_l_r, false);
		// Both gradient ends default to the normal color, so a gradient with no colors given
		// paints flat.
		int startColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_start_color, normalColor);
		int endColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_end_color, normalColor);
		// Kept so checkSkinColor can fall back to the XML color when the skin has no override.
		defaultNormalColor = normalColor;
		strSkinNormalColor = ta.getString(R.styleable.ktv_RoundRectView_ktv_normal_skin_color);
		isTouchStyleEnable = ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_touch_style_enable, false);
		ta.recycle();
		TypedArray ta1 = context.obtainStyledAttributes(attrs, R.styleable.ktv_PloodView);
		// Defaults to 6dp converted to pixels.
		rx = ta1.getDimension(R.styleable.ktv_PloodView_ktv_rxy, SystemUtils.dipToPxWith(context, 6.0F));
		addHeight = (int) rx;
		ta1.recycle();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		// Sets the solid color first; when a gradient is on, the shader attached in onLayout takes
		// over the fill.
		checkSkinColor();
		if (isGradientColor) {
			setGradientColor(startColor, endColor);
		}

	}

	private void checkSkinColor() {
		// When SwordSwitches.switches3 is set and the SwordProxy call reports isSupported, the
		// method returns before its body runs; most methods here open with the same check.
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229656196634142L).isSupported) {
			return;
		}
		// Only a skin key given in XML triggers the lookup; otherwise normalColor stays as last
		// set.
		if (strSkinNormalColor != null) {
			int replacedColor = SkinManager.getInstance().getColor(strSkinNormalColor, ColorRes2.colorRes08);
			if (replacedColor != transparentColor) {
				normalColor = replacedColor;
			} else {
				normalColor = defaultNormalColor;
			}
		}
		if (!isPress) {
			mPaint.setColor(normalColor);
		} else {
			mPaint.setColor(pressColor);
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {

		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 229664786569240L).isSupported) {
			return;
		}
		rect.left = 0;
		// roundType 0 rounds all four corners; 1 and 2 stretch the rectangle by rx past the bottom
		// or top so those corner arcs fall outside the view.
		switch (roundType) {
			case 0:
				rect.top = 0;
				rect.bottom = getHeight();
				break;
			case 1:
				rect.top = 0;
				// Example: height 100, rx 12 gives a rectangle from 0 to 112, so the bottom arcs
				// lie below the view and only the top corners look round.
				rect.bottom = getHeight() + rx;
				break;
			case 2:
				rect.top = -rx;
				rect.bottom = getHeight();
				break;
		}
		rect.right = getWidth();

		// Runs on every frame so a skin change or a new isPress value shows without another call.
		checkSkinColor();
		// The background is filled before super.dispatchDraw so the children paint over it.
		canvas.drawRoundRect(rect, rx, rx, mPaint);

		try {
			super.dispatchDraw(canvas);
		} catch (StackOverflowError e) {
			e.printStackTrace();
		}

	}

	@Override
	public void drawableStateChanged() {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229660491601439L).isSupported) {
			return;
		}
		super.drawableStateChanged();
		// Only solid fills track press state, because a gradient paint's shader replaces its
		// color.
		if (isTouchStyleEnable && !isGradientColor) {
			// Focused or selected counts as pressed too.
			isPress = (isPressed() || isFocused() || isSelected());
			invalidate();
		}

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Built at most once per setGradientColor call; a nonzero size is needed because the
		// gradient's end point comes from getHeight or getWidth.
		if (isGradientColor && shader == null && getHeight() > 0 && getWidth() > 0) {
			// False means the gradient runs top to bottom.
			if (!mGradientLeftToRight) {
				shader = new LinearGradient(0, 0, 0, getHeight(), colors, positions,
						Shader.TileMode.REPEAT);
			} else {
				shader = new LinearGradient(0, 0, getWidth(), 0, colors, positions,
						Shader.TileMode.REPEAT);
			}
			mPaint.setShader(shader);
		}
	}

	public void setAddHeight(int height) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(height, this, 229630426830360L).isSupported) {
			return;
		}
		addHeight = height;
		invalidate();
	}

	public void setBgColor(int color) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 229634721797657L).isSupported) {
			return;
		}
		// Changes only the normal color; pressColor stays, and with a skin key set the next
		// checkSkinColor may replace this value again.
		normalColor = color;
		mPaint.setColor(normalColor);
		invalidate();
	}

	/**
	 * 方法描述：设置背景色颜色
	 *
	 * @param pressColor 点击色
	 * @param normalColor 非点击色
	 */
	public void setColor(int normalColor, int pressColor) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy2Arg(normalColor, pressColor, this, 229639016764954L).isSupported) {
			return;
		}
		// The paint gets the normal color now; checkSkinColor switches it to pressColor at the
		// next draw if isPress is set.
		this.normalColor = normalColor;
		this.pressColor = pressColor;
		mPaint.setColor(normalColor);
		invalidate();
	}

	/**
	 * 方法描述：设置背景色的渐变色
	 *
	 * @param startColor 开始颜色
	 * @param endColor 结束颜色
	 */
	public void setGradientColor(int startColor, int endColor) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy2Arg(startColor, endColor, this, 229651901666845L).isSupported) {
			return;
		}
		colors[0] = startColor;
		positions[0] = 0.0f;
		colors[1] = endColor;
		positions[1] = 1.0f;
		// Clearing the shader makes the next onLayout build one from these colors; onLayout uses
		// them only when the gradient flag was set in XML.
		shader = null;
		invalidate();

	}

	/**
	 * 方法描述：设置圆角弧度
	 */
	public void setRxy(float rx) {
		if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rx, this, 229647606699548L).isSupported) {
			return;
		}
		this.rx = rx;
		// postInvalidate, so this setter also works off the UI thread.
		this.postInvalidate();
	}

	public void setTouchStyleEnable(boolean isTouchStyleEnable) {
		if (SwordSwitches.switches3 != null
				&& SwordProxy.proxy1Arg(isTouchStyleEnable, this, 229643311732251L).isSupported) {
			return;
		}
		// Takes effect at the next drawableStateChanged; no redraw is requested here.
		this.isTouchStyleEnable = isTouchStyleEnable;
	}

}
