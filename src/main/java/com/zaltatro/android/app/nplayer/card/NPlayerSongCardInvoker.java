/*
 * A Function1 that holds a card slot delegate, two flags, a Function2 callback and a song wrapper.
 * On invoke it passes all five, plus its argument cast to NPlayerCardResolveResult, to the
 * delegate class's static showCardWithCallback$lambda$0 and returns that result.
 */
package com.zaltatro.android.app.nplayer.card;

import com.zaltatro.framework.service.entity.KGTalleRel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NPlayerSongCardInvoker implements Function1 {
    public final NPlayerSongCardSlotDelegate delegate;
    public final boolean enabled;
    public final Function2 callback;
    public final KGTalleRel songWrapper;
    public final boolean highlighted;

    public NPlayerSongCardInvoker(NPlayerSongCardSlotDelegate delegate, boolean enabled, Function2 callback, KGTalleRel songWrapper, boolean highlighted) {
        this.delegate = delegate;
        this.enabled = enabled;
        this.callback = callback;
        this.songWrapper = songWrapper;
        this.highlighted = highlighted;
    }

    @Override
    public final Object invoke(Object p1) {
        // An argument of any other type throws ClassCastException at the cast.
        return NPlayerSongCardSlotDelegate.showCardWithCallback$lambda$0(this.delegate, this.enabled, this.callback, this.songWrapper, this.highlighted, (NPlayerCardResolveResult) p1);
    }
}
