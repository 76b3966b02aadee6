// Stand-in for a part of the VectorLayout renderer's VLImageView (the mounted image view; the tree does not hold it, no
// registry serves it): only its image-load listener, which image renders implement.
package com.tencent.vectorlayout.vlcomponent.image;

import android.view.View;

public final class VLImageView {
    private VLImageView() {
    }

    public interface ImageLoadListener {
        void onImageLoad(View view, boolean success, int intrinsicWidth, int intrinsicHeight);

        void onImageSizeChanged(int intrinsicWidth, int intrinsicHeight);

        /** The measure specs the view was last measured with. */
        void onSetMeasureSpec(int widthMeasureSpec, int heightMeasureSpec);
    }
}
