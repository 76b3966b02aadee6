// Stand-in for a member that the app's fork of android-gif-drawable added to GifDrawable (no registry serves the
// fork; the released 1.2.25 class cannot take new members, so callers reach it here): getDataBytes, the encoded GIF
// bytes a drawable was made from, which the app's Glide disk-cache encoder (app.gif.GifResourceEncoder) writes out.
// The released GifDrawable does not keep its source bytes, so a drawable made through fromBytes keeps them here, per
// drawable, weakly; a drawable made any other way has none (null).
package pl.droidsonroids.gif;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

public final class GifDrawableForkExt {
    private static final Map<GifDrawable, byte[]> DATA_BYTES = new WeakHashMap<>();

    private GifDrawableForkExt() {
    }

    /** new GifDrawable(bytes), remembering the bytes for getDataBytes. */
    public static GifDrawable fromBytes(byte[] bytes) throws IOException {
        GifDrawable drawable = new GifDrawable(bytes);
        synchronized (DATA_BYTES) {
            DATA_BYTES.put(drawable, bytes);
        }
        return drawable;
    }

    public static byte[] getDataBytes(GifDrawable drawable) {
        synchronized (DATA_BYTES) {
            return DATA_BYTES.get(drawable);
        }
    }
}
