/*
 * Mutable holder for a bitmap, its thumbnail, and ready and dirty flags.
 */
package lyric.ui;

import android.graphics.Bitmap;

public class BitmapState {
    public Bitmap bitmap;
    public Bitmap thumbnail;
    public boolean ready;
    public boolean dirty = false;

    public BitmapState() {
    }
}
