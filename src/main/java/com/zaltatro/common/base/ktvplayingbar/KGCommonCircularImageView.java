/*
 * An image view that, while round is on, clips what KGImageView draws to a circle centred in the
 * view and can add a ring stroke around it. It also dims itself while pressed, focused or
 * selected. onLayout sizes the clip rectangle and the radius from the view bounds. draw uses them
 * by drawing a circle in an offscreen layer and compositing the image through it. Before the first
 * layout, the rectangle is empty and the radius is the 2dp value set in init.
 */
package com.zaltatro.common.base.ktvplayingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.SettingsReader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGCommonCircularImageView extends KGImageView {
    private final int DEFAULT_RING_WIDTH = 0;
    private boolean isAutoTrans = true;
    private boolean isRound = true;
    int padding = 0;
    /**
     * SRC_IN paint for the second layer, so that the image keeps only the pixels where the circle
     * was drawn.
     */
    private final Paint maskPaint = new Paint();
    /**
     * Circle radius in pixels. It is 2 scaled by density until layout, then half the shorter side
     * minus twice the padding.
     */
    private float rect_adius = 2.0F;
    /**
     * Whole view bounds, reset on each layout. Both layers and both circle centres use it.
     */
    private final RectF roundRect = new RectF();
    private final Paint ringPaint = new Paint();
    private int ringColor = 0;
    private int ringWidth = 0;
    /**
     * Opaque white paint for the circle shape. For the mask, only the coverage it leaves matters.
     */
    private final Paint zonePaint = new Paint();

    public KGCommonCircularImageView(Context paramContext) {
        super(paramContext);
        init(paramContext, null);
    }

    public KGCommonCircularImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext, paramAttributeSet);
    }

    public KGCommonCircularImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext, paramAttributeSet);
    }

    private void init(Context paramContext, AttributeSet paramAttributeSet) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(paramContext, paramAttributeSet, this, 421327701937193L).isSupported) {
            this.maskPaint.setAntiAlias(true);
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.zonePaint.setAntiAlias(true);
            this.zonePaint.setStrokeWidth(SettingsReader.dpToPx(getContext(), 1.0F));
            this.zonePaint.setColor(-1);
            this.ringPaint.setAntiAlias(true);
            this.ringPaint.setStyle(Paint.Style.STROKE);
            // Turns the default of 2 into pixels, e.g. 2 × density 3 = 6. This value is used only
            // until onLayout replaces it.
            float f = getResources().getDisplayMetrics().density;
            this.rect_adius *= f;
        }
    }

    @Override
    public void draw(Canvas paramCanvas) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramCanvas, this, 421331996904490L).isSupported) {
            if (this.isRound) {
                // The first layer gets the circle shape and the second gets the image. The order
                // matters because SRC_IN applies when the second layer is merged into the first.
                paramCanvas.saveLayer(this.roundRect, this.zonePaint, 31);
                // The radius shrinks by ringWidth so the image stays inside the ring stroke.
                paramCanvas.drawCircle(this.roundRect.width() / 2.0F, this.roundRect.height() / 2.0F, this.rect_adius - this.ringWidth, this.zonePaint);
                paramCanvas.saveLayer(this.roundRect, this.maskPaint, 31);
            }
            super.draw(paramCanvas);
            if (this.isRound) {
                // Merges the image layer onto the circle layer through SRC_IN, so the corners
                // outside the circle end up transparent.
                paramCanvas.restore();
                if (this.ringWidth > 0)
                    paramCanvas.drawCircle(this.roundRect.width() / 2.0F, this.roundRect.height() / 2.0F, this.rect_adius - this.ringWidth / 2, this.ringPaint);
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        float f2;
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 421349176773678L).isSupported) {
            super.drawableStateChanged();
            if (this.isAutoTrans) {
                // Any one of pressed, focused or selected gives alpha 0.3. Only when all three are
                // off does the view return to full opacity.
                if (!isPressed() && !isFocused() && !isSelected()) {
                    f2 = 1.0F;
                } else {
                    f2 = 0.3F;
                }
                setAlpha(f2);
            }
        }
    }

    public float getCircleDrawablePadding() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sworProxy = SwordProxy.proxy0Arg(this, 421340586839084L);
            if (sworProxy.isSupported)
                return (Float) sworProxy.result;
        }
        // Unless the call is proxied, the padding is zero, so the circle spans the shorter side.
        return 0.0F;
    }

    @Override
    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.isRound) {
            paramInt1 = getWidth();
            paramInt2 = getHeight();
            // Example: a 120 by 80 view sets the rectangle to 0,0,120,80, takes 80 as the shorter
            // side, and gives a radius of 40 centred at 60,40.
            this.roundRect.set(0.0F, 0.0F, paramInt1, paramInt2);
            if (paramInt1 <= paramInt2)
                paramInt2 = paramInt1;
            this.rect_adius = (paramInt2 - getCircleDrawablePadding() * 2.0F) / 2.0F;
        }
    }

    public void setAutoTrans(boolean paramBoolean) {
        // Takes effect at the next drawable state change; the current alpha is left as it is.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramBoolean, this, 421344881806381L).isSupported)
            this.isAutoTrans = paramBoolean;
    }

    public void setRound(boolean paramBoolean) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(paramBoolean, this, 421336291871787L).isSupported) {
            this.isRound = paramBoolean;
            // Redraws at once, but the rectangle and radius are computed only in onLayout while
            // round is on. Turning round on after a layout done with it off keeps the old bounds
            // until the next layout.
            invalidate();
        }
    }
}
