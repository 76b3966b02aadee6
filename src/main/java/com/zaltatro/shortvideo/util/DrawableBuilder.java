/*
 * Builds a GradientDrawable from values collected through chained setters, each of which stores
 * its argument and returns the same builder. Nothing touches a drawable until build, which creates
 * a fresh GradientDrawable on each call and applies size, stroke and fill only when their stored
 * values are nonzero, so an unset field leaves the drawable's default. Corner radii live in a
 * lazily created eight-float array that both setRadius overloads fill.
 */
package com.zaltatro.shortvideo.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DrawableBuilder {
    private int mShape = 0; // 形状, 默认为矩形

    /**
     * Corner radii as x,y pairs in GradientDrawable order: top-left, top-right, bottom-right,
     * bottom-left; null until a setRadius call.
     */
    private float[] radius;

    private int solidColor;

    /**
     * A stroke is drawn when strokeWidth is nonzero, or in dashed form whenever dashGap is
     * nonzero.
     */
    private int strokeWidth, strokeColor;
    private int dashWidth, dashGap;

    private int w, h;

    /**
     * A nonzero gap makes the stroke dashed in build, even one set later through the two-argument
     * setStroke, which leaves the dash fields untouched.
     */
    public DrawableBuilder setDashGap(int dashGap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dashGap, this, 307691458597919L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.dashGap = dashGap;
        return this;
    }

    public DrawableBuilder setDashWidth(int dashWidth) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dashWidth, this, 307695753565720L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.dashWidth = dashWidth;
        return this;
    }

    public DrawableBuilder setShape(int shape) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(shape, this, 307700048533017L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        mShape = shape;
        return this;
    }

    public DrawableBuilder setSize(int w, int h) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(w, h, this, 307704343500314L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.w = w;
        this.h = h;
        return this;
    }

    public DrawableBuilder setSolidColor(int solidColor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(solidColor, this, 307669983761434L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.solidColor = solidColor;
        return this;
    }

    /**
     * Writes one value into all eight slots, rounding every corner equally.
     */
    public DrawableBuilder setRadius(int radius) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(radius, this, 307661393826840L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        check();
        for (int i = 0; i < this.radius.length; i++) {
            this.radius[i] = radius;
        }
        return this;
    }

    /**
     * Each corner gets one value for its x and y radius: setRadius(4, 8, 0, 0) gives [4, 4, 8, 8,
     * 0, 0, 0, 0].
     */
    public DrawableBuilder setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(topLeft, topRight, bottomRight, bottomLeft, this, 307665688794137L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        check();
        this.radius[0] = this.radius[1] = topLeft;
        this.radius[2] = this.radius[3] = topRight;
        this.radius[4] = this.radius[5] = bottomRight;
        this.radius[6] = this.radius[7] = bottomLeft;
        return this;
    }

    /**
     * Allocates the array on first use and keeps it, so a later setRadius overwrites earlier
     * values in place.
     */
    private void check() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307657098859039L).isSupported) {
            return;
        }
        if (null == radius) {
            radius = new float[8];
        }
    }

    public DrawableBuilder setStroke(int strokeWidth, int strokeColor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(strokeWidth, strokeColor, this, 307682868663325L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        return this;
    }

    public DrawableBuilder setStroke(int strokeWidth, int strokeColor, int dashWidth, int dashGap) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(strokeWidth, strokeColor, dashWidth, dashGap, this, 307687163630622L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.dashWidth = dashWidth;
        this.dashGap = dashGap;
        return this;
    }

    public DrawableBuilder setStrokeColor(int strokeColor) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(strokeColor, this, 307678573696028L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.strokeColor = strokeColor;
        return this;
    }

    public DrawableBuilder setStrokeWidth(int strokeWidth) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(strokeWidth, this, 307674278728731L);
            if (result.isSupported) {
                return (DrawableBuilder) result.result;
            }
        }
        this.strokeWidth = strokeWidth;
        return this;
    }

    public Drawable build() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 307708638467611L);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape); // 设置形状，默认只做了GradientDrawable.RECTANGLE

        // With no setRadius call the array passed here is still null.
        drawable.setCornerRadii(radius); // 设置圆角, 需要传一个八个元素的数组，实际传一个具有八个元素的数组才有效果
        // 设置尺寸
        if (w != 0 && h != 0) {
            // Reached only when both sides are nonzero, so setSize(40, 0) leaves the drawable
            // unsized.
            drawable.setSize(w, h);
        }
        // 设置边框
        if (dashGap != 0) {
            // A gap takes precedence and draws a dashed stroke even with strokeWidth 0; without a
            // gap the stroke needs a nonzero width.
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        } else if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor);// 设置边框颜色
        }

        // 设置填充色
        if (solidColor != 0) {
            // A color of 0 counts as unset, so a fully transparent fill cannot be requested and
            // the default fill stays.
            drawable.setColor(solidColor);
        }

        return drawable;
    }
}
