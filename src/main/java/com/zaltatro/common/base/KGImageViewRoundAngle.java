/*
 * Clips everything the view draws to a rectangle with 8-pixel rounded corners. draw paints a white
 * rounded rectangle into an offscreen layer, then draws the view into a second layer whose paint
 * uses SRC_IN, so only pixels over that shape survive when the layer is composited. onLayout keeps
 * the rectangle equal to the view size, so it stays empty until the first layout.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGImageViewRoundAngle extends ImageView {

    private final RectF roundRect = new RectF();
    private final Paint imagePaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    public KGImageViewRoundAngle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public KGImageViewRoundAngle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 424909704715307L).isSupported) {
            return;
        }
        imagePaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the destination already has coverage, which makes
        // the white shape act as a mask.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(canvas, this, 424913999682604L).isSupported) {
            return;
        }
        // Both layers are bounded by roundRect. restore pops the inner layer and composites it
        // through imagePaint's SRC_IN onto the white rounded shape.
        canvas.saveLayer(roundRect, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, 8, 8, backgroundPaint);
        canvas.saveLayer(roundRect, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth(), h = getHeight();
        roundRect.set(0, 0, w, h);
    }
}
