// Stand-in for the app's Glide fork WebP ImageView target (request.target.l_2, shrunk name): shows the WebpDrawable in the view and plays it while the fragment is visible to the user; served Glide 3.7 has no such target.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.webp.WebpDrawable;

public class l_2 extends ImageViewTarget<WebpDrawable> {

    private final Fragment fragment;
    private boolean recycled;

    public l_2(ImageView view, Fragment fragment) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    protected void setResource(WebpDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        recycled = false;
        super.onLoadStarted(placeholder);
    }

    /** Cleared by Glide: the target no longer holds its load. */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        recycled = true;
        super.onLoadCleared(placeholder);
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Visible when no fragment holds the view, else as the fragment's user-visible hint says. */
    public boolean isUserVisible() {
        return fragment == null || fragment.getUserVisibleHint();
    }

    /** Starts the WebP shown in the view. */
    public void startWebp() {
        Drawable drawable = getCurrentDrawable();
        if (drawable instanceof WebpDrawable) {
            ((WebpDrawable) drawable).start();
        }
    }

    /** The page stops: the WebP stops playing. */
    @Override
    public void onStop() {
        Drawable drawable = getCurrentDrawable();
        if (drawable instanceof WebpDrawable) {
            ((WebpDrawable) drawable).stop();
        }
    }
}
