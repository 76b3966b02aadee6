// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// makes the app's image views.
package com.tencent.vectorlayout.core.image;

import android.content.Context;

public interface IVLImageViewGetter {
    IVLImageView createImageView(Context context);
}
