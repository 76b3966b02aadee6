/*
 * A plain View that, after its normal drawing, erases a rounded rectangle from its own pixels with
 * a CLEAR paint, so that area shows through. Nothing is erased while clipRect is null;
 * cornerRadius sets both corner radii.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BottomClipView extends View {
    private RectF clipRect;
    private int cornerRadius;
    private Paint clipPaint;

    public BottomClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomClipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void drawClipMask(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 556675006816818L).isSupported) {
            return;
        }
        // Without a rectangle there is nothing to erase.
        if(clipRect == null) return;
        // The paint is created on first use and reused after that.
        if(clipPaint == null) {
            clipPaint = new Paint();
        }

        // Drawing through an offscreen hardware layer keeps the CLEAR erase inside this view's own
        // content.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(clipRect, cornerRadius, cornerRadius, clipPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 556666416882224L).isSupported) {
            return;
        }
        super.draw(canvas);
        // The mask runs after super.draw, so it erases content that has already been drawn.
        drawClipMask(canvas);
    }
}
