/*
 * A centred TextView drawn over a filled pill, a rounded rectangle whose corner radius is half the
 * view height. The fill colour comes from a skin theme colour resource, an explicit colour
 * attribute or the skin's COMMON_WIDGET colour, and an optional alpha attribute sets the fill's
 * opacity. onSizeChanged keeps the rectangle matched to the view size, setBgColor and setBgAlpha
 * update the shared paint, and updateSkin re-resolves the colour when the skin changes. Unless
 * view_no_press is set, pressed or selected states dim the whole view to half opacity.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

public class RoundSideTextView extends TextView implements ISkinViewUpdate {
    private Paint paint;
    private RectF rect;
    /**
     * Theme colour resource id, or -1 when the attribute is missing; only positive ids are
     * resolved through SkinManager.
     */
    private int themeColorRes;
    private int bgColor;
    /**
     * Fill opacity as a 0 to 1 fraction; the -1 given when the attribute is missing makes
     * applyAlpha leave the colour's own alpha.
     */
    private float bgAlpha;
    /**
     * When true, pressing and selection no longer change the view's alpha.
     */
    private boolean noPress;

    public RoundSideTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundSideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 548347065105463L).isSupported) {
            return;
        }
        // Without attributes, bgColor and bgAlpha keep their zero defaults, so applyAlpha sets the
        // fill alpha to 0 until setBgAlpha changes it.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundSideTextView);
            themeColorRes = typedArray.getResourceId(R.styleable.RoundSideTextView_view_bg_theme_color, -1);
            // A theme colour takes precedence over view_bg_color, which itself falls back to the
            // skin's COMMON_WIDGET colour.
            if (themeColorRes > 0) {
                bgColor = SkinManager.getInstance().getColor(SkinManager.getResourceKey(getContext(), themeColorRes), themeColorRes);
            } else {
                bgColor = typedArray.getColor(R.styleable.RoundSideTextView_view_bg_color, SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
            }
            bgAlpha = typedArray.getFloat(R.styleable.RoundSideTextView_view_bg_color_alpha, -1f);
            noPress = typedArray.getBoolean(R.styleable.RoundSideTextView_view_no_press, false);
            typedArray.recycle();
        }
        setGravity(Gravity.CENTER);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The colour is set before applyAlpha because Paint.setColor also replaces the paint's
        // alpha; setBgColor keeps the same order.
        paint.setColor(bgColor);
        applyAlpha();
        paint.setStyle(Paint.Style.FILL);
    }

    private void applyAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548351360073264L).isSupported) {
            return;
        }
        if (bgAlpha < 0) {
            return;
        }
        // Scales the fraction to 0 to 255 and clamps it; e.g. 0.4 gives 102, and 1.5 is capped at
        // 255.
        int alpha = (int) (255 * bgAlpha);
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        paint.setAlpha(alpha);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 548359950007858L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        if (!noPress) {
            // Pressed or selected shows the whole view, text included, at 0.5 alpha; otherwise it
            // is fully opaque.
            setAlpha((!isPressed() && !isSelected()) ? 1.0F : 0.5F);

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as radius turns both short sides into semicircles; e.g. a view 40 px
        // tall uses radius 20.
        int radius = getHeight() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fill rectangle is rebuilt to cover the full new size.
        this.rect = new RectF(0, 0, w, h);
    }

    public void setBgAlpha(float alpha) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(alpha, this, 548364244975155L).isSupported) {
            return;
        }
        this.bgAlpha = alpha;
        applyAlpha();
    }

    public void setBgColor(int bgColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bgColor, this, 548355655040561L).isSupported) {
            return;
        }
        this.bgColor = bgColor;
        paint.setColor(bgColor);
        applyAlpha();
        invalidate();
    }

    @Override
    public void updateSkin() {
        // Views without a theme colour fall back to COMMON_WIDGET, even if view_bg_color was set
        // in XML.
        if (themeColorRes > 0) {
            bgColor = SkinManager.getInstance().getColor(SkinManager.getResourceKey(getContext(), themeColorRes), themeColorRes);
            setBgColor(bgColor);
        } else {
            setBgColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        }
    }
}
