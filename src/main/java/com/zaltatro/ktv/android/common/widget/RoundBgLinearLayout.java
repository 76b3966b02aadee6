/*
 * A LinearLayout that paints a RoundBgHelper background behind its children, with radii, colors,
 * gradient, arrow, outline and a touch style read from XML attributes. The constructor pushes
 * these settings into the helper, onLayout hands it the view size so it rebuilds its paths, and
 * dispatchDraw draws it before the children. Named skin colors are looked up when the view is
 * built and again on updateSkin, and fall back to the XML colors. When the touch style is on,
 * touch actions are forwarded to the helper to swap between normal and pressed colors.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.skin2.SkinColorUtil;
import resids.ColorRes;
import skin.custom.SkinManager;

public class RoundBgLinearLayout extends LinearLayout implements ISkinViewUpdate {

    /**
     * Alpha factor used to derive the pressed colors from the normal ones.
     */
    private static final float TRANSPARENCY = 0.6f;

    private boolean isTouchEnableStyle = false;//是否使用背景点击样式的 默认否

    private RoundBgHelper roundBgHelper;//帮助绘制不规则色块和小箭头的帮助类

    /**
     * Value a skin lookup returns when a name has no color, so checkSkinColor can detect a miss.
     */
    private int transparentColor;

    /**
     * The XML colors, kept so a failed skin lookup can fall back to them.
     */
    private int defaultBgColor;
    private int defaultPressColor;

    private int drawStrokeColor;//描边的颜色
    private String strSkinNormalColor;
    private String strSkinPresssColor;

    private int bgColor;//色块的颜色
    private int pressColor;//色块的点击颜色
    private boolean drawStroke;//是否绘制边框
    private float strokeWidth;//边框宽度
    private boolean isNoFill;//是否是无填充的颜色

    public RoundBgLinearLayout(Context context) {
        this(context, null);
    }

    public RoundBgLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBgLinearLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundBgHelper = new RoundBgHelper();
        transparentColor = getResources().getColor(ColorRes.transparent);

        // 3 dp is the default for every corner radius and for the arrow width.
        final int defaultRadius = DeviceInfoUtils.dpToPx(context, 3);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text, defStyleAttr, 0);
        float leftTopRadius = a.getDimension(R.styleable.ktv_round_text_ktv_leftTopRadius, defaultRadius);
        float rightTopRadius = a.getDimension(R.styleable.ktv_round_text_ktv_rightTopRadius, defaultRadius);
        float leftBottomRadius = a.getDimension(R.styleable.ktv_round_text_ktv_leftBottomRadius, defaultRadius);
        float rightBottomRadius = a.getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius, defaultRadius);
        roundBgHelper.mFillStartColor = a.getColor(R.styleable.ktv_round_text_ktv_fillStartColor, 0);
        roundBgHelper.mFillEndColor = a.getColor(R.styleable.ktv_round_text_ktv_fillEndColor, 0);
        // Pressed gradient colors are the normal ones with alpha replaced by 0.6; an unset (0)
        // color leaves its pressed color at 0.
        if (roundBgHelper.mFillStartColor != 0) {
            roundBgHelper.mFillStartPressColor = SkinColorUtil.replaceAlpha(roundBgHelper.mFillStartColor, TRANSPARENCY);
        }
        if (roundBgHelper.mFillEndColor != 0) {
            roundBgHelper.mFillEndPressColor = SkinColorUtil.replaceAlpha(roundBgHelper.mFillEndColor, TRANSPARENCY);
        }
        a.recycle();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_RoundRectView);
        //获取到布局xml中的属性设置
        isTouchEnableStyle = ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_touch_style_enable, false);
        // If no press color is given, it is the normal color with alpha 0.6.
        bgColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_normal_color, Color.parseColor("#FF5336"));
        pressColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_press_color, SkinColorUtil.replaceAlpha(bgColor, TRANSPARENCY));

        defaultBgColor = bgColor;
        defaultPressColor = pressColor;

        drawStroke = ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_round_draw_stroke, false);//是否绘制边框
        drawStrokeColor = ta.getColor(R.styleable.ktv_RoundRectView_ktv_round_stroke_color, 0);//边框颜色

        strSkinNormalColor = ta.getString(R.styleable.ktv_RoundRectView_ktv_normal_skin_color);
        strSkinPresssColor = ta.getString(R.styleable.ktv_RoundRectView_ktv_press_skin_color);
        strokeWidth = ta.getDimension(R.styleable.ktv_RoundRectView_ktv_strokeWidth, SystemUtils.dipToPxWith(getContext(), 1));

        // ktv_hasFill defaults to true, so isNoFill is false unless the XML turns the fill off.
        isNoFill = !ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_hasFill, true);

        int arrowType = ta.getInt(R.styleable.ktv_RoundRectView_ktv_round_arrowType, 0);
        boolean isBtnGradient = ta.getBoolean(R.styleable.ktv_RoundRectView_ktv_is_btn_gradient, false);
        // Arrow size and padding are set before setArrowType, and only for a non-zero type, so the
        // helper's arrow path exists only when an arrow was requested.
        if (arrowType != 0) {
            roundBgHelper.setArrowLength(ta.getDimension(R.styleable.ktv_RoundRectView_ktv_round_arrowWidth, defaultRadius));
            roundBgHelper.setArrowPaddingLeft(ta.getDimension(R.styleable.ktv_RoundRectView_ktv_round_arrowPadding, 0));
            roundBgHelper.setArrowType(arrowType);
        }
        checkSkinColor();

        ta.recycle();

        roundBgHelper.setNoFillStyle(isNoFill, strokeWidth);
        // This stores strokeWidth in the helper, which then insets the background by half of it in
        // onLayout.
        roundBgHelper.setDrawStroke(drawStroke, strokeWidth, drawStrokeColor);
        roundBgHelper.setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        roundBgHelper.setGradientFromLeftToRight(isBtnGradient);
    }

    /**
     * 校验颜色是否发生变化,并更新
     */
    private void checkSkinColor() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226198747909657L).isSupported) {
            return;
        }
        // A skin name overrides the color only when the lookup returns something other than the
        // transparent fallback; otherwise the XML default is restored, so an earlier skin color
        // does not linger.
        if (strSkinNormalColor != null) {
            int color = SkinManager.getInstance().getColor(strSkinNormalColor, ColorRes.transparent);
            if (color != transparentColor) {
                bgColor = color;
            } else {
                bgColor = defaultBgColor;
            }
        }
        if (strSkinPresssColor != null) {
            int color = SkinManager.getInstance().getColor(strSkinPresssColor, ColorRes.transparent);
            if (color != transparentColor) {
                pressColor = color;
            } else {
                pressColor = defaultPressColor;
            }
        }
        // Pushes the resolved colors to the helper whether or not a skin name is set.
        roundBgHelper.setColor(bgColor, pressColor);
    }

    /**
     * 先绘制背景色块，再绘制子View
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 226203042876954L).isSupported) {
            return;
        }
        // The background is drawn before super.dispatchDraw so the children appear on top of it.
        if (roundBgHelper != null) {
            roundBgHelper.drawPath(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (roundBgHelper != null) {
            // Paths and gradients are rebuilt from the final size on each layout pass.
            roundBgHelper.onLayout(getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 226207337844251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_SCROLL:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // ACTION_SCROLL is forwarded too, but the helper has no branch for it, so it
                // changes nothing.
                if ( isTouchEnableStyle && roundBgHelper != null) {
                    roundBgHelper.onTouchEvent(this, MotionEventCompat.getActionMasked(event));
                }
                break;
            default:
                break;
        }
        // The helper only changes colors; whether the event is consumed still comes from
        // LinearLayout.
        return super.onTouchEvent(event);
    }

    /**
     * 设置箭头的左边距
     */
    public void setArrowPadding(int padding) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(padding, this, 226211632811548L).isSupported) {
            return;
        }
        if (roundBgHelper != null) {
            // requestLayout leads to onLayout, which rebuilds the arrow path with the new padding.
            roundBgHelper.setArrowPaddingLeft(padding);
            requestLayout();
            postInvalidate();
        }
    }

    /**
     * 设置背景色块的颜色
     *
     * @param colorNormal  正常模式
     * @param colorPressed 按下的效果
     */
    public void setColor(int colorNormal, int colorPressed) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(colorNormal, colorPressed, this, 226190157974559L).isSupported) {
            return;
        }
        this.bgColor = colorNormal;
        this.pressColor = colorPressed;
        if (roundBgHelper != null) {
            roundBgHelper.setColor(bgColor, pressColor);
        }
        invalidate();
    }

    /**
     * 设置色块的弧度
     */
    public void setRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(leftTopRadius, rightTopRadius, rightBottomRadius,
                leftBottomRadius, this, 226194452942360L).isSupported) {
            return;
        }
        // Only stores the radii; the shape changes on the next layout pass, since nothing here
        // requests one.
        if (roundBgHelper != null) {
            roundBgHelper.setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius);
        }
    }

    @Override
    public void updateSkin() {
        // Re-resolves the skin color names and redraws with the result.
        checkSkinColor();
        invalidate();
    }

}
