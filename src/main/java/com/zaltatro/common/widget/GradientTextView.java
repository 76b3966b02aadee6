/*
 * Fades out the end of text that is wider than the view. onSizeChanged builds a horizontal shader
 * that runs from the current text color to transparent over the last gradientRatio of the width.
 * onDraw installs that shader on the paint when useGradient is set and the measured text
 * overflows.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 1. 在长尺寸的情况下才可用
 2. 请使用onSizeChanged 来调整gradient ratio
 */
public class GradientTextView extends KGUITextView {

    private LinearGradient gradientShader;
    private float gradientRatio = 0.1f;
    private boolean useGradient;

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getPaint() != null && gradientShader != null && useGradient) {
            // Once installed, the shader stays on the paint until useGradient turns false, even if
            // later text fits.
            if (getPaint().measureText((String) getText()) > getMeasuredWidth()) {
                getPaint().setShader(gradientShader);
            }
        }

        if (!useGradient) {
            getPaint().setShader(null);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int measuredWidth = getMeasuredWidth();
        // Skipped while the width is 0, so onDraw keeps any earlier shader, or none.
        if (measuredWidth > 0) {
            // With width 200 and the default ratio 0.1, the fade runs from x 180 to x 200. CLAMP
            // keeps full color to the left of 180.
            float startPoint = measuredWidth * (1 - gradientRatio);
            float endPoint = measuredWidth;
            gradientShader = new LinearGradient(startPoint, 0, endPoint, 0, getCurrentTextColor(), 0, Shader.TileMode.CLAMP);
        }
    }

    /**
     * @param gradientRatio 渐变区域占总控件的比例 如果设0.2 代表最后20%区域是渐变的
     */
    public void setGradientRatio(@FloatRange(from = 0.0) float gradientRatio) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gradientRatio, this, 555107343730229L)
                .isSupported) {
            return;
        }
        // Only redraws. The new ratio reaches the shader at the next size change, as does any new
        // text color.
        this.gradientRatio = gradientRatio;
        postInvalidate();
    }

    public void setUseGradient(boolean useGradient) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(useGradient, this, 555103048762932L)
                .isSupported) {
            return;
        }
        this.useGradient = useGradient;
        postInvalidate();
    }
}
