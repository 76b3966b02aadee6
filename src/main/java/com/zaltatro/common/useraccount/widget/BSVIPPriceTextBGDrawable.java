/*
 * Draws a price-tag shape: a rounded rectangle with a triangle pointing out of its left side,
 * filled with a left-to-right linear gradient over the given colors. All geometry is computed in
 * setBounds, which builds the cached path and shader and records the bounds as the intrinsic size;
 * draw only paints that path. The triangle and radius setters therefore take effect only on the
 * next setBounds call, and the intrinsic width and height stay 0 until bounds are first set.
 */
package com.zaltatro.common.useraccount.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BSVIPPriceTextBGDrawable extends Drawable implements INoProguard {
    private static final String TAG = "BSVIPPriceTextBGDrawableLog";

    /**
     * Outline rebuilt on every setBounds and painted by draw.
     */
    private final Path path;
    /**
     * Anti-aliased, dithered paint whose shader is replaced on each setBounds.
     */
    private final Paint paint;

    /**
     * Horizontal depth of the pointer. The rectangle starts this far right of the left bound.
     */
    private int triangleW;
    /**
     * Length of the triangle's base, centred vertically on the drawable.
     */
    private int triangleH;
    /**
     * Corner radius used for both axes of the rounded rectangle.
     */
    private int radii;
    /**
     * Width and height of the last bounds, and 0 before setBounds has run.
     */
    protected int mIntrinsicWidth;
    protected int mIntrinsicHeight;

    /**
     * Spread evenly from left to right because no positions are given. LinearGradient needs at
     * least two colors.
     */
    private final int[] colors;

    public BSVIPPriceTextBGDrawable(@IntRange(from = Integer.MIN_VALUE) int[] colors) {
        this.colors = colors;
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    public void setAlpha(@IntRange(from = -1) int alpha) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg
                (alpha, this, 441587062973998L).isSupported) {
            return;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg
                (canvas, this, 441582768006701L).isSupported) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg
                (colorFilter, this, 441599947876393L).isSupported) {
            return;
        }
    }

    @Override
    public int getOpacity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 441604242843690L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        // Only the path is painted, so the rest of the bounds is left uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 441591357941295L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return mIntrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 441595652909096L);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
        }
        return mIntrinsicWidth;
    }


    /**
     * Path.op, used below to merge the two shapes, exists from API 19 (KITKAT), matching the
     * annotation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setBounds(int left, int top, int right, int bottom) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg
                (left, top, right, bottom, this, 441578473039404L).isSupported) {
            return;
        }
        super.setBounds(left, top, right, bottom);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(TAG, "setBounds left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
        }
        mIntrinsicWidth = right - left;
        mIntrinsicHeight = bottom - top;
        // The gradient spans x from 0 to the width in canvas coordinates, and CLAMP extends the
        // end colors beyond that range.
        Shader shader = new LinearGradient(0, 0, mIntrinsicWidth, 0, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        path.reset();
        RectF roundRectF = new RectF();
        // Example: bounds (0,0,200,40) with triangleW 10, triangleH 12 and radii 8 give a
        // rectangle from x 10 to 200 with radius-8 corners.
        roundRectF.set(left + triangleW, top, right, bottom);
        path.addRoundRect(roundRectF, radii, radii, Path.Direction.CCW);

        // 左侧指向外的三角形，与圆角矩形合并
        Path trianglePath = new Path();
        // In the same example the tip sits at (1,20) and the base runs from (11,14) to (11,26).
        // The base is one pixel inside the rectangle's left edge at x 10, so the shapes overlap
        // and their union is a single outline.
        trianglePath.moveTo(left + 1, top + mIntrinsicHeight / 2f);
        trianglePath.lineTo(left + 1 + triangleW, top + mIntrinsicHeight / 2f - triangleH / 2f);
        trianglePath.lineTo(left + 1 + triangleW, top + mIntrinsicHeight / 2f + triangleH / 2f);
        trianglePath.close();
        path.op(trianglePath, Path.Op.UNION);
    }

    /**
     * The setters only store values. Call them before setBounds, since the path is built there.
     */
    public void setTriangleW(@IntRange(from = Integer.MIN_VALUE) int triangleW) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg
                (triangleW, this, 441565588137513L).isSupported) {
            return;
        }
        this.triangleW = triangleW;
    }

    public void setTriangleH(@IntRange(from = Integer.MIN_VALUE) int triangleH) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg
                (triangleH, this, 441569883104810L).isSupported) {
            return;
        }
        this.triangleH = triangleH;
    }

    public void setRadii(@IntRange(from = Integer.MIN_VALUE) int radii) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg
                (radii, this, 441574178072107L).isSupported) {
            return;
        }
        this.radii = radii;
    }
}
