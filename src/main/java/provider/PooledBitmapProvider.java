package provider;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.webpdecoder.WebpDecoder;

/**
 * WebpDecoder's frame bitmaps taken from and given back to Glide's BitmapPool; a bitmap the pool
 * does not take back is recycled.
 */
public class PooledBitmapProvider implements WebpDecoder.BitmapProvider {
    private final BitmapPool bitmapPool;

    public PooledBitmapProvider(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return bitmapPool.getDirty(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        if (!bitmapPool.put(bitmap)) {
            bitmap.recycle();
        }
    }
}
