// Stand-in for the app's Glide fork "load as WebP" request (DrawableTypeRequest.e0() of the fork, whose target gets a WebpDrawable); served Glide 3.7 has no WebP frame decoder, so the load answers a failure to the target's onLoadFailed.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.webp.WebpDrawable;
import com.bumptech.glide.request.target.Target;

public class WebpTypeRequest {

    /** The fork's DrawableTypeRequest.e0(): the same load, decoded as an animated WebP. */
    public static WebpTypeRequest asWebp(DrawableTypeRequest<?> request) {
        return new WebpTypeRequest();
    }

    public WebpTypeRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public WebpTypeRequest skipMemoryCache(boolean skip) {
        return this;
    }

    /** No WebP decoder here: the target is told the load failed. */
    public <Y extends Target<WebpDrawable>> Y into(Y target) {
        target.onLoadFailed(new UnsupportedOperationException("no WebP decoder"), null);
        return target;
    }
}
