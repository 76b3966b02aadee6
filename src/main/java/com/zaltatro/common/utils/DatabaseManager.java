/*
 * Renders Android views into bitmaps, full size or scaled down, and turns a bitmap gray by
 * redrawing it through a zero-saturation color matrix. Every method returns null on failure
 * instead of throwing.
 */
package com.zaltatro.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.FloatRange;

public class DatabaseManager {
    /**
     * @param view 目标视图
     * @description 生成视图快照
     */
    public static Bitmap captureView(View view) {
        // Uses ARGB_4444, two bytes per pixel, trading color depth for memory.
        return captureViewWithConfig(view, Bitmap.Config.ARGB_4444);
    }

    /**
     * @param view
     * @param config
     * @description 获取对应bitmap.Config 类型的视图快照
     */
    public static Bitmap captureViewWithConfig(View view, Bitmap.Config config) {
        try {
            // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so
            // null is returned early.
            if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;

            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            // Any failure, including running out of memory, is swallowed and yields null.
            view.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * @param view
     * @param f
     * @param config
     * @description 生成指定缩放比例、config类型的视图快照，通过降低 scale 比例减少生成的图片的大小（size 减少 scale ^ 2 ）
     */
    public static Bitmap captureScaledView(View view, @FloatRange(from = 0.0f, to = 1.0f) float f, Bitmap.Config config) {
        try {
            if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
            // Sizes are truncated, so a 1080x1920 view at f 0.5 gives 540x960; a tiny f can round
            // a side to 0, making createBitmap throw and the method return null.
            Bitmap createBitmap = Bitmap.createBitmap((int) (view.getWidth() * f), (int) (view.getHeight() * f), config);
            Canvas canvas = new Canvas(createBitmap);
            // White fills areas the view leaves transparent, and scaling the canvas by f makes the
            // full-size draw fit the smaller bitmap.
            canvas.drawColor(Color.WHITE);
            canvas.scale(f, f);
            view.draw(canvas);
            return createBitmap;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * @param originalBitmap
     * @description 生成 bitmap 的灰度图
     */
    public static Bitmap toGrayscale(Bitmap originalBitmap) {
        Bitmap grayBitmap;
        try {

            if (null == originalBitmap) {
                return null;
            }
            grayBitmap = originalBitmap;
            // The canvas draws onto the input bitmap itself, so the input is changed in place and
            // returned; an immutable bitmap makes this throw, which yields null.
            Canvas canvas = new Canvas(grayBitmap);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(originalBitmap, 0, 0, paint);
        } catch (Throwable e) {
            grayBitmap = null;
            e.printStackTrace();
        }
        return grayBitmap;
    }
}
