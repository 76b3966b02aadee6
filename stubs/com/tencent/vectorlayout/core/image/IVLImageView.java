// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// an image view the app supplies for a card's image elements.
package com.tencent.vectorlayout.core.image;

import android.graphics.Bitmap;

public interface IVLImageView {
    void setImageViewCallback(IVLImageViewCallback callback);

    void setFilterBitmap(Bitmap filteredBitmap, ImageConfig config);

    void updateImageView(String url, String placeholderUrl, ImageConfig config);
}
