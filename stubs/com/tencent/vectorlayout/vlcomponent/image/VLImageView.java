// Stand-in for a part of the VectorLayout renderer's VLImageView (the mounted image view; the tree does not hold it, no
// registry serves it): its image-load listener, which image renders implement, and the view the image mount spec
// (MountableImageSpec) mounts: a frame around the injected image view (IVLImageView, shown when it is a View),
// image/placeholder urls and config passed on to it, tint as a colour filter on it, load results told to the listener.
// The blur radius is kept, not drawn.
package com.tencent.vectorlayout.vlcomponent.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.vectorlayout.core.image.IVLImageView;
import com.tencent.vectorlayout.core.image.IVLImageViewCallback;
import com.tencent.vectorlayout.core.image.ImageConfig;

public final class VLImageView extends FrameLayout {
    private IVLImageView imageView;
    private int blurRadius;
    private int tintColor;
    private ImageLoadListener imageLoadListener;

    private VLImageView() {
        super(null);
    }

    public VLImageView(Context context, IVLImageView imageView) {
        super(context);
        this.imageView = imageView;
        if (imageView instanceof View) {
            addView((View) imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (imageView != null) {
            imageView.setImageViewCallback(new IVLImageViewCallback() {
                @Override
                public void onSetImage(int width, int height, boolean isPlaceholder, Bitmap bitmap) {
                    if (imageLoadListener != null && !isPlaceholder) {
                        imageLoadListener.onImageSizeChanged(width, height);
                        imageLoadListener.onImageLoad(VLImageView.this, true, width, height);
                    }
                }

                @Override
                public void onError() {
                    if (imageLoadListener != null) {
                        imageLoadListener.onImageLoad(VLImageView.this, false, 0, 0);
                    }
                }
            });
        }
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        if (imageView instanceof ImageView) {
            if (tintColor != 0) {
                ((ImageView) imageView).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            } else {
                ((ImageView) imageView).clearColorFilter();
            }
        }
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void updateImageView(String url, String placeholderUrl, ImageConfig config) {
        if (imageView != null) {
            imageView.updateImageView(url, placeholderUrl, config);
        }
    }

    public interface ImageLoadListener {
        void onImageLoad(View view, boolean success, int intrinsicWidth, int intrinsicHeight);

        void onImageSizeChanged(int intrinsicWidth, int intrinsicHeight);

        /** The measure specs the view was last measured with. */
        void onSetMeasureSpec(int widthMeasureSpec, int heightMeasureSpec);
    }
}
