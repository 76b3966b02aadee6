/*
 * Gives a view a rounded-rectangle outline over its full current width and height, reading the
 * corner radius from the adapter's config on each call.
 */
package com.norratra.ad.gallery;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider
        extends ViewOutlineProvider {

    public final GalleryBannerAdapter adapter;

    public RoundOutlineProvider(final GalleryBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // A null view or outline leaves the outline untouched.
        if (view == null || outline == null) {
            return;
        }
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.adapter.getConfig().getCornerRadiusPx());
    }

}
