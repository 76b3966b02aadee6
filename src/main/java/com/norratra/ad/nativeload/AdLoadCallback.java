/*
 * Extends the general load callback with preload success, carrying the response body, and preload
 * failure.
 */
package com.norratra.ad.nativeload;

import com.norratra.ad.adsdata.AdError2;
import com.norratra.ad.tmead.core.madmodel.RspBody;

import org.jetbrains.annotations.NotNull;

public interface AdLoadCallback extends com.norratra.ad.load.AdLoadCallback {
    void onPreloadAdFail(@NotNull AdError2 adError);

    void onPreloadAdSuccess(@NotNull RspBody rspBody);
}
