// Stand-in for the ThumbPlayer video player SDK (com.tencent.thumbplayer, no registry serves it): makes
// a player. The SDK's decoders are native code that is not here, so the player made is a device-less
// one (see DevicelessTPPlayer): it keeps its state, and preparing a source ends in an error.
package com.tencent.thumbplayer.api;

import android.content.Context;

public final class TPPlayerFactory {
    private TPPlayerFactory() {
    }

    public static ITPPlayer createTPPlayer(Context context) {
        return new DevicelessTPPlayer(context);
    }
}
