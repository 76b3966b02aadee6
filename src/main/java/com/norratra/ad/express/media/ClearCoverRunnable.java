/*
 * Runnable that empties the cover image view's bitmap and detaches that view from the controller's
 * coverImageView field.
 */
package com.norratra.ad.express.media;

import android.widget.ImageView;

import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView;
import com.norratra.ad.tmead.nativead.widget.VideoCoverImageView;

public final class ClearCoverRunnable implements Runnable {

    public final ExpressMediaControllerView controllerView;

    public final VideoCoverImageView coverView;

    public ClearCoverRunnable(ExpressMediaControllerView expressMediaControllerView, VideoCoverImageView videoCoverImageView) {
        this.controllerView = expressMediaControllerView;
        this.coverView = videoCoverImageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.coverView;
        // With no cover view nothing happens. Clearing the controller field means later callbacks
        // that read it find null.
        if (imageView != null) {
            imageView.setImageBitmap(null);
            this.controllerView.coverImageView = null;
        }
    }
}
