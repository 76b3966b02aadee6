/*
 * Defines the contract for a native ad loader. It parses asset lists from a string or from bytes,
 * and looks up a single asset by id. It loads or fetches ad data for an int argument with optional
 * LoadAdParams, and reports whether an ad type is supported. It takes a listener and an audio
 * context, and has a release call.
 */
package com.norratra.ad.nativeasset;

import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.core.model.AudioContext;
import com.norratra.ad.integration.nativead.TMENativeAdAsset;
import com.norratra.ad.intercept.AdListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NativeAdLoader {
    @Nullable
    List<TMENativeAdAsset> parseAssets(@NotNull String str);

    @Nullable
    List<TMENativeAdAsset> parseAssetsFromBytes(@NotNull byte[] bytes);

    void release();

    void loadAd(int i, @Nullable LoadAdParams loadAdParams);

    boolean isAdTypeSupported(@Nullable Integer num);

    @Nullable
    TMENativeAdAsset findAssetById(@NotNull String str);

    @Nullable
    String fetchAdData(int i, @Nullable LoadAdParams loadAdParams);

    void setAdListener(@NotNull AdListener listener);

    void setAudioContext(@NotNull AudioContext audioContext);
}
