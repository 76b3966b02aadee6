/*
 * Draws a circular player button that can carry a small white text label centred near its bottom
 * edge, set through setPlayingSpeed and painted in onDraw after the parent's own drawing. While
 * drawableStateEnabled is true, each drawable-state refresh applies pressed-state alpha from
 * ViewAlphaUtils, and setDisableSetupAlpha can turn setAlpha off entirely. Most methods first ask
 * SwordProxy whether it handles the call and return at once if it does.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.context2.AppState;
import app.image7.ViewAlphaUtils;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.CircleButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerCircleButton extends CircleButton {
    public boolean drawableStateEnabled = true;
    private Paint paint = null;
    private String text = null;
    private boolean disableSetupAlpha;
    /**
     * Computed once, when the class loads, from the application context as 9 dp in pixels; every
     * instance shares this size.
     */
    private static final int textSize = SystemUtils.dipToPxWith(AppState.getContext(), 9f);

    public PlayerCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawLabel(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 262366668047902L).isSupported) {
            return;
        }

        // Null or empty text means no label, so the button draws like a plain CircleButton.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The paint is built on the first label draw and then reused; its colour and size never
        // change afterwards.
        if (paint == null) {
            paint = new TextPaint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
        }
        float width = paint.measureText(text);

        float w = canvas.getWidth();
        // Centres the text horizontally: a 120 px canvas and 40 px of text give x = (120 - 40) / 2
        // = 40.
        float x = (w - width) / 2;

        // drawText takes y as the text baseline, so the baseline sits 7 dp above the bottom edge.
        float y = canvas.getHeight() - SystemUtils.dipToPxWith(getContext(), 7f);

        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw so the label lands on top of the button's own drawing.
        drawLabel(canvas);
    }

    @Override
    public void refreshDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262345193211417L).isSupported) {
            return;
        }
        super.refreshDrawableState();
        if (drawableStateEnabled) {
            ViewAlphaUtils.updatePressedAlpha(this);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(alpha, this, 262358078113308L).isSupported) {
            return;
        }
        // While the flag is set, any call to setAlpha on this view is ignored and the current
        // alpha stays.
        if (!disableSetupAlpha) {
            super.setAlpha(alpha);
        }
    }

    public void setDisableSetupAlpha(boolean disableSetupAlpha) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(disableSetupAlpha, this, 262353783146011L).isSupported) {
            return;
        }
        this.disableSetupAlpha = disableSetupAlpha;
    }

    public void setDrawableState(boolean enabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enabled, this, 262349488178714L).isSupported) {
            return;
        }
        drawableStateEnabled = enabled;
    }

    public void setPlayingSpeed(String text) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(text, this, 262362373080605L).isSupported) {
            return;
        }
        this.text = text;
        // invalidate schedules a redraw so onDraw paints the new label or removes the old one.
        invalidate();
    }
}
