/*
 * Image-load listener that reports a loaded bitmap's width and height to the controller's cover
 * view. The started, failed and cancelled callbacks do nothing.
 */
package com.norratra.ad.express.media;

import android.graphics.Bitmap;
import android.view.View;

import com.norratra.ad.imageload.ImageLoadListener;
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView;
import com.norratra.ad.tmead.nativead.widget.VideoCoverImageView;

public final class CoverImageLoadListener implements ImageLoadListener {

    public final ExpressMediaControllerView controllerView;

    public CoverImageLoadListener(ExpressMediaControllerView expressMediaControllerView) {
        this.controllerView = expressMediaControllerView;
    }

    @Override // com.norratra.ad.imageload.ImageLoadListener
    public final void onLoadComplete(String str, View view, Bitmap bitmap) {
        // The view is read from the controller when loading ends, not captured at construction, so
        // a cover cleared in the meantime is skipped.
        VideoCoverImageView videoCoverImageView = this.controllerView.coverImageView;
        if (videoCoverImageView != null) {
            // The bitmap must be non-null here, since its size is read directly.
            videoCoverImageView.setImageSize(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override // com.norratra.ad.imageload.ImageLoadListener
    public final void onLoadCancelled(String str, boolean z10) {
    }

    @Override // com.norratra.ad.imageload.ImageLoadListener
    public final void onLoadFailed(String str, View view, int i10, String str2) {
    }

    @Override // com.norratra.ad.imageload.ImageLoadListener
    public final void onLoadStarted(String str, String str2) {
    }
}
