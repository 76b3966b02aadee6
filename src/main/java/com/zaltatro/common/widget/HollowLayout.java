/*
 * A FrameLayout that shows its children as holes cut out of a solid fill, drawn over a translucent
 * mask. Children are drawn into an offscreen top bitmap and a rounded fill into a bottom bitmap.
 * The top bitmap is then composited with DST_OUT, so pixels covered by children become transparent
 * in the fill. The bitmaps, canvases and bounds are created in onSizeChanged, so dispatchDraw
 * relies on a size having been set first. useHoleColor chooses which of the two colors from
 * setColors fills the shape.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HollowLayout extends FrameLayout {

    private Paint clearPaint;
    private Paint maskPaint;
    private Paint holePaint;
    private Paint fillPaint;
    /**
     * Multiplier on the fill color's alpha. Example: 0.5 with a color alpha of 204 gives 102, and
     * at 1 the color's own alpha is kept.
     */
    private float fillAlpha = 1f;
    /**
     * Corner radius of both the mask and the fill: 3.5dp converted to pixels when the view is
     * constructed.
     */
    private int cornerRadius = DeviceInfoUtils.dpToPx(getContext(), 3.5f);
    private Bitmap bottomBitmap;
    private Bitmap topBitmap;
    private int normalColor;
    private int holeColor;
    private boolean useHoleColor;
    private RectF bounds;
    private Canvas bottomCanvas;
    private Canvas topCanvas;

    public HollowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 553844623326263L).isSupported) {
            return;
        }
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        maskPaint = new Paint();
        // The mask is translucent black, drawn straight onto the real canvas beneath the
        // composited fill.
        setMaskColor(Color.parseColor("#33000000"));

        holePaint = new Paint();
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        holePaint.setAntiAlias(true);

        // The default fill is opaque white, and the alternative hole color is a translucent white.
        setColors(0xffffffff, Color.parseColor("#ccffffff"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    /**
     * 设置颜色
     *
     * @param normalColor 正常显示
     * @param holeColor   useHoleColor为true时使用
     */
    public void setColors(int normalColor, int holeColor) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(normalColor, holeColor, this, 553848918294064L).isSupported) {
                return;
            }
        }
        this.normalColor = normalColor;
        this.holeColor = holeColor;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 553857508228658L).isSupported) {
            return;
        }
        // CLEAR wipes both offscreen bitmaps to transparent so the previous frame's content does
        // not linger.
        topCanvas.drawPaint(clearPaint);
        bottomCanvas.drawPaint(clearPaint);

        // Children render only into the top bitmap, never onto the real canvas, so they show only
        // as the hole they punch in the fill.
        super.dispatchDraw(topCanvas);

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);

        int color = useHoleColor ? holeColor : normalColor;
        fillPaint.setColor(color);
        fillPaint.setAlpha((int) (Color.alpha(color) * fillAlpha));

        if (cornerRadius > 0) {
            bottomCanvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // Without rounding, the whole bottom bitmap is flooded with the raw chosen color, so
            // fillAlpha has no effect on this path.
            bottomCanvas.drawColor(useHoleColor ? holeColor : normalColor);
        }

        // saveLayer isolates the composite, so on restore DST_OUT has erased only the fill just
        // drawn, leaving the mask and anything beneath untouched.
        final int sc = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null);
        canvas.drawBitmap(bottomBitmap, 0, 0, null);
        canvas.drawBitmap(topBitmap, 0, 0, holePaint);
        canvas.restoreToCount(sc);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Recreated on every size change; w and h must be positive for Bitmap.createBitmap.
        bottomBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bottomCanvas = new Canvas(bottomBitmap);

        topBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        topCanvas = new Canvas(topBitmap);

        bounds = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * 设置背景遮罩颜色
     *
     * @param maskColor 遮罩颜色与alpha
     */
    public void setMaskColor(int maskColor) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(maskColor, this, 553853213261361L).isSupported) {
                return;
            }
        }
        maskPaint.setColor(maskColor);
        maskPaint.setAlpha(Color.alpha(maskColor));
    }
}
