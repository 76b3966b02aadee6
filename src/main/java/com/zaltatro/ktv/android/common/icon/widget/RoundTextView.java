/*
 * Draws a rounded-rectangle label by delegating all painting to a RoundRectIcon whose fields are
 * filled from XML attributes in the constructor. The view sizes itself to its text when a
 * dimension is not exact. On each layout pass it applies a horizontal gradient to the fill when
 * two gradient colors are set. Setters update the icon. Those that can change the size call
 * requestLayout, while the fill color setter only invalidates.
 */
package com.zaltatro.ktv.android.common.icon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import icon.RoundRectIcon;

public class RoundTextView extends View {
    private RoundRectIcon roundStyle;
    /**
     * White is both the fallback for every color attribute and the marker that a gradient color is
     * unset, so white cannot be used as a gradient end.
     */
    private final int defaultColor = Color.WHITE;

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundStyle = new RoundRectIcon();
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy3Arg(context, attrs, defStyleAttr, this, 216462056904222L).isSupported){
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_round_text, defStyleAttr,0);
        // The 16sp default is converted to pixels. At a scaled density of 2.0 this gives 32px, so
        // textSize is always held in pixels.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        roundStyle.textSize = typedArray.getDimension(R.styleable.ktv_round_text_android_textSize, defaultSize);
        roundStyle.textColor = typedArray.getColor(R.styleable.ktv_round_text_android_textColor, defaultColor);
        roundStyle.strokeColor = typedArray.getColor(R.styleable.ktv_round_text_ktv_strokeColor, defaultColor);
        roundStyle.fillColor = typedArray.getColor(R.styleable.ktv_round_text_ktv_fillColor, defaultColor);
        // The icon's padding and margin fields receive the gradient start and end colors, not
        // distances; updateGradient reads them as colors.
        roundStyle.padding = typedArray.getColor(R.styleable.ktv_round_text_ktv_fillStartColor, defaultColor);
        roundStyle.margin = typedArray.getColor(R.styleable.ktv_round_text_ktv_fillEndColor, defaultColor);
        roundStyle.strokeWidth = typedArray.getDimension(R.styleable.ktv_round_text_ktv_strokeWidth, 0);
        roundStyle.radiusTopLeft = typedArray.getDimension(R.styleable.ktv_round_text_ktv_leftTopRadius, 0);
        roundStyle.radiusTopRight = typedArray.getDimension(R.styleable.ktv_round_text_ktv_rightTopRadius, 0);
        roundStyle.radiusBottomLeft = typedArray.getDimension(R.styleable.ktv_round_text_ktv_leftBottomRadius, 0);
        roundStyle.radiusBottomRight = typedArray.getDimension(R.styleable.ktv_round_text_ktv_rightBottomRadius, 0);
        roundStyle.stroked = typedArray.getBoolean(R.styleable.ktv_round_text_ktv_hasBorder, false);
        // Fill is on by default and the border is off, so a bare tag draws a filled shape. The
        // text is null when the attribute is absent.
        roundStyle.filled = typedArray.getBoolean(R.styleable.ktv_round_text_ktv_hasFill, true);
        roundStyle.text = typedArray.getString(R.styleable.ktv_round_text_android_text);
        roundStyle.capsule = typedArray.getBoolean(R.styleable.ktv_round_text_ktv_autoRound, false);
        roundStyle.bold = typedArray.getBoolean(R.styleable.ktv_round_text_ktv_FakeBoldText, false);
        // The TypedArray is recycled before refresh, which only uses the values already copied
        // into roundStyle.
        typedArray.recycle();
        roundStyle.refresh();
    }


    public void updateGradient(){
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy0Arg(this, 216483531741211L).isSupported){
            return;
        }
        // The gradient is applied only when both colors differ from white. For example, a start of
        // red with no end set keeps the plain fill.
        if (roundStyle.padding != defaultColor && roundStyle.margin != defaultColor) {
            // The gradient runs from x 0 to the current width at y 0, so it is horizontal and
            // needs a laid-out width. CLAMP repeats the end colors beyond that range.
            LinearGradient linearGradient = new LinearGradient(
                    0, 0,
                    getWidth(), 0,
                    roundStyle.padding, roundStyle.margin, Shader.TileMode.CLAMP
            );
            roundStyle.fillPaint.setShader(linearGradient);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        roundStyle.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The gradient is rebuilt on every layout pass, even when bounds are unchanged, because
        // its end point depends on getWidth.
        updateGradient();
        if(!changed)return;
        roundStyle.setBounds(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without an exact size, the text plus padding sets the size.
        if (widthSpecMode != MeasureSpec.EXACTLY && !TextUtils.isEmpty(roundStyle.text)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + (int) roundStyle.getTextWidth(), MeasureSpec.EXACTLY);
        }

        // Same rule as the width: top 6 plus bottom 6 plus a text height of 20.9 gives an exact
        // 32, because the cast drops the fraction.
        if (heightSpecMode != MeasureSpec.EXACTLY && !TextUtils.isEmpty(roundStyle.text)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + (int) roundStyle.getTextHeight(), MeasureSpec.EXACTLY);
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
    public void setRadius(float radius){
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(radius, this, 216479236773914L).isSupported){
            return;
        }
        roundStyle.setRadius(radius);
    }

    public void setText(String text){
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(text, this, 216466351871519L).isSupported){
            return;
        }
        // TextUtils.equals treats two nulls as equal, so clearing already-empty text does not
        // trigger a layout.
        if(TextUtils.equals(roundStyle.text, text)) return;
        roundStyle.text = text;
        // The text decides the measured size in onMeasure, so a new string needs a fresh measure
        // and not just a redraw.
        requestLayout();
    }

    public void setTextColor(int color){
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(color, this, 216453466969628L).isSupported){
            return;
        }
        if (roundStyle == null || roundStyle.textColor == color) {
            return;
        } else {
            roundStyle.textColor = color;
            requestLayout();
        }
    }

    public void setTextSize(int size){
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(size, this, 216470646839320L).isSupported){
            return;
        }
        // The int is stored as-is with no unit conversion, while the XML value was resolved to
        // pixels. Passing 16 here means 16px, not 16sp.
        float textSize = size;
        if(textSize == roundStyle.textSize)return;
        roundStyle.textSize = textSize;
        requestLayout();
    }

    public void setmFillColor(int fillColor) {
        if(SwordSwitches.switches3 != null &&  SwordProxy.proxy1Arg(fillColor, this, 216457761936925L).isSupported){
            return;
        }
        if (roundStyle == null || roundStyle.fillColor == fillColor) {
            return;
        } else {
            roundStyle.setFillColor(fillColor);
            // The fill color does not affect measurement, so a redraw is enough. Like the other
            // setters, this compares against the stored value first and skips the work when it is
            // unchanged.
            invalidate();
        }
    }

}
