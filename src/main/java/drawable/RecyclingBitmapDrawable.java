package drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable a dialog lets go of when it closes: release() drops the bitmap reference so the
 * memory can be reclaimed once no other holder uses it, and the drawable draws nothing after that
 * (nor for a null bitmap). The bitmap is not recycled here: it may be shared with the resources'
 * drawable cache.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
    private volatile boolean released;

    @SuppressWarnings("deprecation")
    public RecyclingBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public void release() {
        released = true;
        setBitmap(null);
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (released || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        super.draw(canvas);
    }
}
