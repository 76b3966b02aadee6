// Stand-in for the ad SDK's gallery card video play coordinator (not rebuilt: no ad media is delivered here).
package com.norratra.ad.gallery;

/**
 * Told when a card's video starts or completes; plays nothing itself.
 */
public final class GalleryMediaManager {
    private final boolean playerSupportSet;

    public GalleryMediaManager(boolean playerSupportSet) {
        this.playerSupportSet = playerSupportSet;
    }

    public void notifyVideoPlayStart(int position) {
    }

    public void notifyVideoPlayComplete(int position) {
    }
}
