/*
 * Adapts exposure events for one AdInfo to two Kotlin function callbacks. beforeStrictExpo runs
 * one and onLooseExpo the other, each with the stored AdInfo; window attach, detach and visibility
 * events are ignored.
 */
package com.norratra.ad.reward2;

import com.norratra.ad.exposure.ExposureHandler;
import com.norratra.ad.tmead.core.madmodel.AdInfo;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class AdInfoListener implements ExposureHandler.ExposureListener {
    public final AdInfo adInfo;

    public final Function1<AdInfo, Unit> clickCallback;

    public final Function1<AdInfo, Unit> closeCallback;

    public AdInfoListener(Function1<? super AdInfo, Unit> clickCallback, AdInfo adInfo, Function1<? super AdInfo, Unit> closeCallback) {
        // The casts drop the wildcard. A function accepting any supertype of AdInfo can take an
        // AdInfo, and generics are erased at run time, so no check happens here.
        this.clickCallback = (Function1<AdInfo, Unit>) clickCallback;
        this.adInfo = adInfo;
        this.closeCallback = (Function1<AdInfo, Unit>) closeCallback;
    }

    @Override // com.norratra.ad.exposure.ExposureHandler.ExposureListener
    public final void beforeStrictExpo() {
        // Runs the function passed as the constructor's third argument.
        this.closeCallback.invoke(this.adInfo);
    }

    @Override // com.norratra.ad.exposure.ExposureHandler.ExposureListener
    public final void onAttachToWindow() {
    }

    @Override // com.norratra.ad.exposure.ExposureHandler.ExposureListener
    public final void onDetachFromWindow() {
    }

    @Override // com.norratra.ad.exposure.ExposureHandler.ExposureListener
    public final void onLooseExpo() {
        // Runs the function passed as the constructor's first argument.
        this.clickCallback.invoke(this.adInfo);
    }

    @Override // com.norratra.ad.exposure.ExposureHandler.ExposureListener
    public final void onWindowVisibilityChanged(int visibility) {
    }
}
