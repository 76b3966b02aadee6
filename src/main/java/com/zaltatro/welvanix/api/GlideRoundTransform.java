/*
 * Glide bitmap transformation that copies the source into a bitmap of the same size with rounded
 * corners. transform hands the work straight to roundCrop, which reuses a pooled ARGB_8888 bitmap
 * when the pool has one. getId builds the cache key from the class name and the rounded radius, so
 * transforms with different radii produce different keys.
 */
package com.zaltatro.welvanix.api;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * This is static, so all instances share one value, and each constructor call overwrites it
     * with its own radius.
     */
    private static float radius = 0.0f;

    public GlideRoundTransform(Context context) {
        this(context, 8);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // The radius is the dp value times the system display density, not the density of the
        // passed context. For example, a density of 3 and the default 8dp give 24px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(pool, source, null, 647668183769660L);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
        }
        if (source == null) {
            return null;
        }
        // The result always keeps the source's size; outWidth and outHeight from transform play no
        // part in it.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // The pool may return null, in which case a new bitmap of the same size and config is
            // created.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // A CLAMP shader paints each source pixel at its own coordinates, so drawing the rounded
        // rectangle with it copies the image inside the rounded shape and draws nothing in the
        // corners outside it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(pool, toTransform, outWidth, outHeight, this, 647663888802363L);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
        }
        return roundCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 647672478736957L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // For a radius of 24px, the key is the class name followed by "24". Radii that round to
        // the same integer share a key.
        return getClass().getName() + Math.round(radius);
    }
}
