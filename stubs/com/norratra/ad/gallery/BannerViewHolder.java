// Stand-in for the ad SDK's gallery banner item holder (not rebuilt: the gallery adapter stand-in
// shows no item, so no banner card is bound here).
package com.norratra.ad.gallery;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig;

/**
 * Keeps the card frame, config, width/height ratio and shared gallery context it is built with;
 * binds and plays nothing.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    private final GalleryBannerWidgetConfig config;
    private final float cardRatio;
    private final GalleryBannerContext globalSetting;

    public BannerViewHolder(FrameLayout itemView, GalleryBannerWidgetConfig config, float cardRatio,
                            GalleryBannerContext globalSetting) {
        super(itemView);
        this.config = config;
        this.cardRatio = cardRatio;
        this.globalSetting = globalSetting;
    }

    public GalleryBannerWidgetConfig getConfig() {
        return config;
    }

    public float getCardRatio() {
        return cardRatio;
    }

    /** Whether the card's subtitle gets its background; subclasses may turn it off. */
    public boolean needSubtitleBackground() {
        return true;
    }

    public GalleryBannerContext getGlobalSetting() {
        return globalSetting;
    }

    /** Identity of this holder for log lines. */
    public int getIdentityHashCode() {
        return System.identityHashCode(this);
    }
}
