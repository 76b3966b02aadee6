package com.zaltatro.fanxing.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zaltatro.common.base.BlurUtil;

/**
 * View styling helpers for the fanxing dialogs.
 */
public class ViewStyleHelper {

    /** The window snapshot is drawn at this fraction of its size before blurring. */
    private static final float SNAPSHOT_SCALE = 0.125f;

    private static final int BLUR_RADIUS = 8;

    /**
     * Sets a blurred snapshot of the activity window behind the view as the view's background
     * (DialogUtil.createDialog, for its dialog content). Nothing changes when the context is no
     * activity, its window is not laid out yet, or the blur fails.
     */
    public static void attachBlurBackground(View view, Context context) {
        if (view == null || !(context instanceof Activity)) {
            return;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        int width = (int) (decor.getWidth() * SNAPSHOT_SCALE);
        int height = (int) (decor.getHeight() * SNAPSHOT_SCALE);
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(SNAPSHOT_SCALE, SNAPSHOT_SCALE);
        decor.draw(canvas);
        Bitmap blurred = BlurUtil.blurSafe(context, snapshot, BLUR_RADIUS);
        if (blurred != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), blurred));
        }
    }
}
