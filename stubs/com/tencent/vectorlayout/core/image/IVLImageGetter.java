// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the app's image fetcher (a bitmap now, or later through the listener).
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageGetter {
    Bitmap getBitmap(String url, IVLImageGetListener listener);
}
