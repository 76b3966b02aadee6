/*
 * Paints a two-part background behind its child views: a pill-shaped body on one half and a
 * trapezoid tip on the other, with tipsType choosing which side gets the tip. draw() paints these
 * shapes and then calls super.draw(), so children appear on top. Both paints come from
 * createPaint() and are cached on first use, so their color follows tipsType as it was when they
 * were first built; later setTipsType calls only change which side the tip is drawn on.
 */
package com.zaltatro.android.app.virtualmodel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VirtualModelButtonLayout extends KGUILinearLayout {

    private Paint tipPaint;
    private Paint bodyPaint;

    private static final int cornerRadius = SystemUtils.dipToPx(2.0F);
    private static final int slantWidth = SystemUtils.dipToPx(4.0F);


    public VirtualModelButtonLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VirtualModelButtonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private boolean tipsType = true;  //true点颜色向右 false,点颜色向左

    private Paint createPaint() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237816634618394L);
            if (result.isSupported) {
                return (Paint) result.result;
            }
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Opaque color 0xff00baff when tipsType is true, otherwise 0xffff903c.
        paint.setColor(tipsType ? 0xff000000 | 0x0000baff : 0xff000000 | 0x00ff903c);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * The pill spans from half the width minus the corner radius and half the height up to the
     * right edge, rounded by half the height; the tip covers the left half with its top-left
     * corner slanted in by slantWidth. With width 200, height 40, radius 4 and slant 8 px, the
     * pill starts at x 76 and the tip runs from x 0 to 100, its top edge starting at x 8.
     */
    private void drawTipOnLeft(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 237833814487582L).isSupported) {
            return;
        }

        ensureTipPaint();
        ensureBodyPaint();

        RectF tipRect = new RectF(canvas.getWidth() / 2 - cornerRadius - canvas.getHeight() / 2, 0, canvas.getWidth(), canvas.getHeight());

        canvas.drawRoundRect(tipRect, canvas.getHeight() / 2, canvas.getHeight() / 2, bodyPaint);

        Path polygonPath = new Path();
        polygonPath.moveTo(slantWidth, 0);
        polygonPath.lineTo(canvas.getWidth() / 2, 0);
        polygonPath.lineTo(canvas.getWidth() / 2, canvas.getHeight());
        polygonPath.lineTo(0, canvas.getHeight());
        polygonPath.close();
        canvas.drawPath(polygonPath, tipPaint);
    }

    /**
     * Mirror of drawTipOnLeft: the pill runs from x 0 to half the width plus half the height plus
     * the radius, so its rounded right cap is hidden under the tip. With width 200, height 40,
     * radius 4 and slant 8 px, the pill ends at x 124 and the tip covers x 100 to 200, its bottom
     * edge ending at x 192.
     */
    private void drawTipOnRight(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 237829519520285L).isSupported) {
            return;
        }
        ensureTipPaint();
        ensureBodyPaint();

        RectF tipRect = new RectF(0, 0, canvas.getWidth() / 2 + canvas.getHeight() / 2 + cornerRadius, canvas.getHeight());

        canvas.drawRoundRect(tipRect, canvas.getHeight() / 2, canvas.getHeight() / 2, bodyPaint);

        Path polygonPath = new Path();
        polygonPath.moveTo(canvas.getWidth(), 0);
        polygonPath.lineTo(canvas.getWidth() / 2, 0);
        polygonPath.lineTo(canvas.getWidth() / 2, canvas.getHeight());
        polygonPath.lineTo(canvas.getWidth() - slantWidth, canvas.getHeight());
        polygonPath.close();
        canvas.drawPath(polygonPath, tipPaint);
    }

    private void initView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237808044683800L).isSupported) {
            return;
        }
        // A LinearLayout skips its own drawing by default; this makes the custom background
        // drawing run.
        setWillNotDraw(false);
    }

    private void ensureTipPaint() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237825224552988L).isSupported) {
            return;
        }
        if (tipPaint == null) {
            tipPaint = createPaint();
            // Only the tip gets rounded joins; the body is already rounded by drawRoundRect.
            CornerPathEffect path = new CornerPathEffect(cornerRadius);
            tipPaint.setPathEffect(path);
        }
    }

    private void ensureBodyPaint() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237820929585691L).isSupported) {
            return;
        }
        if (bodyPaint == null) {
            bodyPaint = createPaint();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(canvas, this, 237803749715999L).isSupported) {
            return;
        }

        // The background shapes are drawn before super.draw() so the layout's children are painted
        // over them.
        if (tipsType) {
            drawTipOnRight(canvas);
        } else {
            drawTipOnLeft(canvas);
        }
        super.draw(canvas);
    }

    /**
     * Invalidates so the tip is redrawn on the new side at once.
     */
    public void setTipsType(boolean type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(type, this, 237812339651097L).isSupported) {
            return;
        }
        this.tipsType = type;
        invalidate();
    }
}
