/*
 * A Glide drawable target that shows the loaded image in the given ImageView through the
 * superclass, then forwards each load event (start, failure, ready) to an OnLoadListener, tagged
 * with the URL supplied at construction. The superclass runs before the listener, so the ImageView
 * already shows the placeholder, error drawable or result when the listener is called.
 */
package com.zaltatro.android.app.tabting.widget.blur;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class BlurImageViewTarget extends GlideDrawableImageViewTarget {
    /**
     * May be null; each callback checks it before forwarding.
     */
    private OnLoadListener listener;
    /**
     * Used only to identify the load in listener calls; this class does not load from it.
     */
    private String imageUrl;

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // If the proxy handles the call, neither the superclass display nor the listener runs.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(resource, glideAnimation, this, 264664475585565L).isSupported) {
            return;
        }
        super.onResourceReady(resource, glideAnimation);
        if (listener != null) {
            listener.onReady(resource, imageUrl);
        }
    }

    public BlurImageViewTarget(DrawableRequestBuilder requestBuilder, ImageView imageView, String imageUrl, OnLoadListener listener) {
        super(imageView);
        this.listener = listener;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(e, errorDrawable, this, 264660180618268L).isSupported) {
            return;
        }
        super.onLoadFailed(e, errorDrawable);
        if (listener != null) {
            listener.onFailed(imageUrl);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(placeholder, this, 264655885650971L).isSupported) {
            return;
        }
        super.onLoadStarted(placeholder);
        if (listener != null) {
            listener.onStarted(imageUrl);
        }
    }

    public interface OnLoadListener {
        void onFailed(String imageUrl);

        void onStarted(String imageUrl);

        /**
         * Receives the displayed drawable; BlurViewTarget uses it as the source for its blurred
         * background.
         */
        void onReady(Drawable resource, String imageUrl);
    }
}
