/*
 * Groups per-banner state: a media manager built from the player-support flag and an over-scroll
 * settings holder whose fields all start null.
 */
package com.norratra.ad.gallery;

import org.jetbrains.annotations.NotNull;

public  final class GalleryBannerContext {
        @NotNull
        public final GalleryMediaManager mediaManager;
        @NotNull
        public final OverScrollParams params;


    /**
     * Both objects are made once here; the fields are final, so settings change only through the
     * params' setters.
     */
    public GalleryBannerContext( boolean isPlayerSupportSet) {
        this.mediaManager = new GalleryMediaManager(isPlayerSupportSet);
        this.params = new OverScrollParams();
    }

    @NotNull
    public final GalleryMediaManager getMediaManager() {
        return mediaManager;
    }

    @NotNull
    public final OverScrollParams getParams() {
        return this.params;
    }
}
