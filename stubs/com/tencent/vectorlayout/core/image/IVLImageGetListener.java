// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// hears the result of an image fetch.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageGetListener {
    void onSucc(Bitmap bitmap);

    void onFail();
}
