/*
 * Wraps an optional gallery banner player support and falls back when it is absent or gives
 * nothing. Without a delegate, createListener returns null for every page, and createPlayer builds
 * a player through MediaPlayerFactory using the configured player choice.
 */
package com.norratra.ad.gallery;

import com.norratra.ad.config.TMEConfig;
import com.norratra.ad.core.player.MediaControllerListener;
import com.norratra.ad.integration.IMediaPlayerProxy;
import com.norratra.ad.integration.MediaPlayerFactory;
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerSupportDelegate implements  GalleryBannerMediaPlayerSupport {
    @Nullable
    public final GalleryBannerMediaPlayerSupport delegate;

    public PlayerSupportDelegate(@Nullable GalleryBannerMediaPlayerSupport delegate) {
        this.delegate = delegate;
    }


    @Override
    @Nullable
    public MediaControllerListener createListener( int pageIndex) {
        GalleryBannerMediaPlayerSupport support = this.delegate;
        // The page index goes to the delegate unchanged.
        return support != null ? support.createListener(pageIndex) : null;
    }

    @Override
    @NotNull
    public  IMediaPlayerProxy createPlayer() {
        GalleryBannerMediaPlayerSupport support = this.delegate;
        IMediaPlayerProxy player = support != null ? support.createPlayer() : null;
        // The fallback covers both a missing delegate and a delegate whose createPlayer returns
        // null.
        if (player != null) {
            return player;
        } else {
            TMEConfig tmeConfig = TMEConfig.INSTANCE;
            // The first factory argument is true only when galleryBannerUseThumbPlayer equals
            // exactly 1, so 0 or 2 give false; the second argument is always false here.
            return  MediaPlayerFactory.INSTANCE.createMediaPlayer(TMEConfig.galleryBannerUseThumbPlayer == 1, false) ;
        }
    }
}
