/*
 * Round image button. onDraw fills an oval fitted to the view (a circle when square) with the
 * COMMON_WIDGET skin colour, draws the image on top, and while pressed overlays a black disc at
 * 30% opacity. setPressed invalidates so the overlay follows touch, and updateSkin repaints the
 * fill with the current skin colour.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

public class KGPlayHeadTransBtn extends ImageView implements ISkinViewUpdate {

    private RectF bounds;

    private Paint fillPaint;
    private Paint pressedPaint;

    public KGPlayHeadTransBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keeps onDraw running so the background disc is painted.
        setWillNotDraw(false);

        bounds = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));

        pressedPaint = new Paint();
        pressedPaint.setAntiAlias(true);
        pressedPaint.setColor(Color.BLACK);

    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        final int width = getWidth();
        final int height = getHeight();

        bounds.set(0, 0, width, height);
        // A full 360 degree arc with useCenter fills the whole oval.
        canvas.drawArc(bounds, 0, 360, true, fillPaint);

        super.onDraw(canvas);

        if (isPressed()) {
            // 255 * 0.3 truncates to 76, so the black disc drawn into this layer blends at that
            // alpha.
            canvas.saveLayerAlpha(bounds, (int) (255 * 0.3f), Canvas.ALL_SAVE_FLAG);
            canvas.drawArc(bounds, 0, 360, true, pressedPaint);
        }
        // When pressed, this restore merges the alpha layer onto the canvas.
        canvas.restore();
    }

    @Override
    public void setPressed(boolean pressed) {

        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(pressed, this, 557718683885109L).isSupported) {
            super.setPressed(pressed);
            invalidate();
        }
    }

    @Override
    public void updateSkin() {
        fillPaint.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        invalidate();
    }
}
