package skindefault;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import skin.ImageCacheType;
import skin.custom.SkinManager;

/**
 * The default skin's main background picture for processes other than the foreground one, which
 * load no skin: the app's own picture, drawn once and kept. One instance a process.
 */
public class DefaultSkinHolder {

    private static volatile DefaultSkinHolder sInstance;

    private Bitmap mBitmap;

    private DefaultSkinHolder() {
    }

    public static DefaultSkinHolder getInstance() {
        if (sInstance == null) {
            synchronized (DefaultSkinHolder.class) {
                if (sInstance == null) {
                    sInstance = new DefaultSkinHolder();
                }
            }
        }
        return sInstance;
    }

    /** The app's own main background picture, null when it has none. */
    public synchronized Bitmap getDefaultBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            return mBitmap;
        }
        Drawable d = SkinManager.getInstance().getDefaultImage(ImageCacheType.MAIN);
        if (d instanceof BitmapDrawable) {
            mBitmap = ((BitmapDrawable) d).getBitmap();
        } else if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            mBitmap = bitmap;
        }
        return mBitmap;
    }
}
