package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.shadow.drawable.ShadowShapeDrawable;

/**
 * A frame that casts a soft rounded shadow around its content (the shadow of a transparent
 * rounded rectangle, drawn as its background). The shadow colour is set from code with
 * setShadowColor; it starts fully transparent, so nothing shows until then. Padding leaves room
 * for the shadow around the child.
 */
public class FpShadowLayout extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 10f;
    private static final float SHADOW_RADIUS_DP = 8f;
    private static final float SHADOW_DY_DP = 2f;

    private final ShadowShapeDrawable shadowDrawable = new ShadowShapeDrawable();
    private final float shadowRadius;
    private final float shadowDy;

    public FpShadowLayout(Context context) {
        this(context, null);
    }

    public FpShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FpShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        shadowRadius = SHADOW_RADIUS_DP * density;
        shadowDy = SHADOW_DY_DP * density;
        int pad = (int) (shadowRadius + shadowDy);
        shadowDrawable.setPadding(pad, pad, pad, pad)
                .setRadius(CORNER_RADIUS_DP * density)
                .setShadow(shadowRadius, 0f, shadowDy, 0);
        // The shadow layer of a paint is drawn only in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setPadding(pad, pad, pad, pad);
        setBackgroundDrawable(shadowDrawable);
    }

    public void setShadowColor(int color) {
        shadowDrawable.setShadow(shadowRadius, 0f, shadowDy, color);
        invalidate();
    }
}
