/*
 * Extends the gesture-handling frame to carry a bitmap and the image view that shows it.
 * setScaledBitmap shrinks an oversized bitmap, stores it in the public field and pushes it to the
 * image view if one has been attached through setImageView; with no image view yet, the bitmap is
 * only kept in the field.
 */
package com.zaltatro.android.share.ixneza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public class GestureOperationImageView extends GestureOperationView {

    protected KGUIImageView imageView;
    public Bitmap bitmap;

    public GestureOperationImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureOperationImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KGUIImageView getImageView() {
        return imageView;
    }

    public void setScaledBitmap(Bitmap bitmap, @IntRange(from = 0) int maxWidth, @IntRange(from = 0) int maxHeight) {
        // Only a non-null bitmap wider than maxWidth or taller than maxHeight is resized; null or
        // fitting bitmaps are stored as given.
        if (bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix m1 = new Matrix();
            // A single fixed two-thirds scale on both axes, not a fit to the limits: a 900x600
            // bitmap becomes 600x400 whatever maxWidth and maxHeight are.
            m1.preScale(2.0f / 3, 2.0f / 3);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m1, false);
        }

        this.bitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void setImageView(KGUIImageView imageView) {
        this.imageView = imageView;
    }
}
