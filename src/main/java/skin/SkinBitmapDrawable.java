package skin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import app.context2.AppState;

/**
 * The skin background bitmap as a view background: scaled to cover the bounds and centred (the skin
 * image is screen-sized, the views it backs are not). A null bitmap draws nothing.
 */
public class SkinBitmapDrawable extends BitmapDrawable {

    private final Matrix matrix = new Matrix();

    public SkinBitmapDrawable(Bitmap bitmap) {
        super(AppState.getContext().getResources(), bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        Rect bounds = getBounds();
        if (bitmap == null || bitmap.isRecycled() || bounds.isEmpty()) {
            return;
        }
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
        canvas.save();
        canvas.clipRect(bounds);
        canvas.drawBitmap(bitmap, matrix, getPaint());
        canvas.restore();
    }
}
