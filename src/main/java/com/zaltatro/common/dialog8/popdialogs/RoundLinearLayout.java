/*
 * Clips a LinearLayout's drawing, children included, to a rounded rectangle. The corner radius is
 * read once at construction from the round attribute, with a default of 7 dp. onLayout keeps the
 * bounds rectangle equal to the view's size. draw uses those bounds to paint a white rounded shape
 * into an offscreen layer, then composites the normal drawing onto it with SRC_IN. In each method
 * guarded by SwordSwitches.switches5, a SwordProxy result marked isSupported makes the method
 * return early and skip its own body.
 */
package com.zaltatro.common.dialog8.popdialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 圆弧线性布局
 */
public class RoundLinearLayout extends LinearLayout {

    /**
     * 绘制区域
     */
    private final RectF bounds = new RectF();

    /**
     * 画笔
     */
    private final Paint maskPaint = new Paint();
    /**
     * Opaque white paint that opens the outer layer and fills the rounded rectangle acting as the
     * mask shape.
     */
    private final Paint whitePaint = new Paint();

    /**
     * 圆角大小
     */
    protected int cornerRadius;

    public RoundLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public RoundLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    private void initAttributes(final AttributeSet attrs) {
        // Called after super so getContext() is usable. A proxy hit skips everything below, which
        // leaves cornerRadius at 0 and the paints unconfigured, so draw then takes the plain path.
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(attrs, this, 492941987697707L).isSupported) {
            return;
        }
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RoundLinearLayout);
            // getDimension returns pixels and the cast truncates. For example, 7 dp at density 2.5
            // is 17.5 px and becomes 17.
            cornerRadius = (int) typedArray.getDimension(R.styleable.RoundLinearLayout_round,
                    dpToPx(getContext(), 7));
            // The TypedArray must be recycled once read.
            typedArray.recycle();
        } else {
            // Without attributes, for example when created in code with attrs null, the 7 dp
            // default is used.
            cornerRadius = (int) dpToPx(getContext(), 7);
        }

        maskPaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the layer below already has alpha, so anything
        // drawn through this layer survives only inside the white rounded rectangle.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        whitePaint.setAntiAlias(true);
        whitePaint.setColor(0xFFFFFFFF);
    }

    /**
     * Converts using the display density. It returns 0 when the resources have no display metrics,
     * which makes the default radius 0 and disables rounding.
     */
    public float dpToPx(final Context context, final int dp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(context, dp, this, 492937692730410L);
            if (proxy.isSupported) {
                return ((Float) proxy.result).floatValue();
            }
        }
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        }

        return 0;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(canvas, this, 492946282665004L).isSupported) {
            return;
        }
        try {
            // A radius of 0 or less skips both offscreen layers and draws normally.
            if (cornerRadius > 0) {
                // Before the first onLayout, bounds is still empty, so the layers cover no area
                // until then.
                canvas.saveLayer(bounds, whitePaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, whitePaint);
                // When restored, this second layer is composited onto the first through maskPaint,
                // which applies SRC_IN against the white shape.
                canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
                super.draw(canvas);
                canvas.restore();
            } else {
                super.draw(canvas);
            }
        } catch (Exception e) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r,
                            final int b) {
        super.onLayout(changed, l, t, r, b);

        final int w = getWidth();
        final int h = getHeight();
        // The rectangle is in local coordinates, so its origin is 0,0 whatever l and t are.
        bounds.set(0, 0, w, h);
    }
}
