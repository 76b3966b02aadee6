// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// hears an image view: image set (size, placeholder or not, the bitmap) or failed.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageViewCallback {
    void onSetImage(int width, int height, boolean isPlaceholder, Bitmap bitmap);

    void onError();
}
