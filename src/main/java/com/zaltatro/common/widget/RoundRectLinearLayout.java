package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * LinearLayout that clips its children to a pill shape whose corner radius is half its measured
 * height; its own background is a transparent rounded rectangle.
 */
public class RoundRectLinearLayout extends LinearLayout {
    /**
     * Recomputed on every dispatchDraw, so it always matches the current measured height.
     */
    float cornerRadius;

    {
        // Runs after the super constructor in both constructors, so the background set here
        // replaces any background taken from XML.
        setupBackground();
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupBackground() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 556610582306355L).isSupported) {
            return;
        }
        // The radius is 17.5dp, and both the fill and the 1dp stroke are transparent.
        int radius = SystemUtils.dipToPxWith(getContext(), 17.5f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(SystemUtils.dipToPxWith(getContext(), 1), Color.TRANSPARENT);
        setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(canvas, this, 556614877273652L).isSupported) {
            return;
        }
        // For a 300×100 px layout the radius is 50, so the clip is a 300×100 rounded rect with
        // semicircular ends. The clip is set before super.dispatchDraw so only the children are
        // clipped; the background is drawn earlier and is not affected.
        cornerRadius = getMeasuredHeight() / 2f;
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Path path = new Path();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
