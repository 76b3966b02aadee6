/*
 * Reads the ShadowShapeLayout attributes of a host view and turns them into a ShadowShapeDrawable
 * that the host can use as its background. The host builds the delegate, calls loadAttributes,
 * then reads getDrawable. Before loadAttributes runs, or when it gets null attributes, getDrawable
 * yields null.
 */
package com.zaltatro.common.widget.shadow;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.shadow.drawable.ShadowShapeDrawable;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShadowShapeDelegate {

    private View view;
    private ShadowShapeDrawable drawable;

    public ShadowShapeDelegate(View view) {
        this.view = view;
    }

    public ShadowShapeDrawable getDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 556236920145972L);
            if (swordProxyResult.isSupported) {
                return (ShadowShapeDrawable) swordProxyResult.result;
            }
        }
        return drawable;
    }

    public void loadAttributes(AttributeSet attrs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(attrs, this, 556232625178675L).isSupported) {
            return;
        }
        if (attrs != null) {
            // Every attribute defaults to 0, so a missing color is fully transparent and missing
            // sizes add no radius, shadow offset or padding.
            TypedArray ta = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShadowShapeLayout);
            int bgColor = ta.getColor(R.styleable.ShadowShapeLayout_shadow_bg_color, 0);
            float bgRadius = ta.getDimension(R.styleable.ShadowShapeLayout_shadow_bg_radius, 0);

            float shadowRadius = ta.getDimension(R.styleable.ShadowShapeLayout_shadow_radius, 0);
            float offsetX = ta.getDimension(R.styleable.ShadowShapeLayout_shadow_dx, 0);
            float offsetY = ta.getDimension(R.styleable.ShadowShapeLayout_shadow_dy, 0);
            int shadowColor = ta.getColor(R.styleable.ShadowShapeLayout_shadow_color, 0);

            //把view外边预留出来，给阴影预留空间
            int padding = Math.max((int) ta.getDimension(R.styleable.ShadowShapeLayout_shadow_padding, 0), 0);
            int paddingLeft = (int) ta.getDimension(R.styleable.ShadowShapeLayout_shadow_padding_left, 0);
            int paddingTop = (int) ta.getDimension(R.styleable.ShadowShapeLayout_shadow_padding_top, 0);
            int paddingRight = (int) ta.getDimension(R.styleable.ShadowShapeLayout_shadow_padding_right, 0);
            int paddingBottom = (int) ta.getDimension(R.styleable.ShadowShapeLayout_shadow_padding_bottom, 0);
            // A side's own padding wins only when it is positive; otherwise the shared
            // shadow_padding, already floored at 0, fills in. With shadow_padding at 16 px, left
            // unset and top at 24 px, the result is left 16 and top 24.
            if (paddingLeft <= 0) paddingLeft = padding;
            if (paddingTop <= 0) paddingTop = padding;
            if (paddingRight <= 0) paddingRight = padding;
            if (paddingBottom <= 0) paddingBottom = padding;
            // All values are already copied into locals, so the array can be released before the
            // drawable is built.
            ta.recycle();

            // The padding makes the drawable inset its rounded shape and leaves room around it for
            // the shadow's blur and offset.
            drawable = new ShadowShapeDrawable()
                    .setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    .setColor(bgColor)
                    .setRadius(bgRadius)
                    .setShadow(shadowRadius, offsetX, offsetY, shadowColor);


        }
    }
}
