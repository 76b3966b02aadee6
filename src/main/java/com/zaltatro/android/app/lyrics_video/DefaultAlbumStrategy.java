/*
 * Album strategy that answers every query with a fixed constant: not supported, a count of 0,
 * synced, and a count range from 1 to 20. Each method first asks SwordProxy under its own fixed
 * id. When the switch table exists and the proxy reports support, the proxy's result is returned
 * in place of the constant.
 */
package com.zaltatro.android.app.lyrics_video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DefaultAlbumStrategy implements ILyricsAlbumStrategy {
    @Override
    public boolean isSupported() {
        // The proxy's result is cast to the return type, so a result of another type throws
        // ClassCastException. A null Boolean or Integer throws NullPointerException when it is
        // unboxed.
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 98900213398538L);
            if (res.isSupported) return (Boolean) res.result;
        }
        return false;
    }

    @Override
    public int getCount() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 98887328496143L);
            if (res.isSupported) return (Integer) res.result;
        }
        return 0;
    }

    @Override
    public boolean isSynced() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 98904508365835L);
            if (res.isSupported) return (Boolean) res.result;
        }
        // This default is true, unlike isSupported, which defaults to false.
        return true;
    }

    @Override
    public int getMinCount() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 98895918431241L);
            if (res.isSupported) return (Integer) res.result;
        }
        return 1;
    }

    @Override
    public int getMaxCount() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 98891623463944L);
            if (res.isSupported) return (Integer) res.result;
        }
        // Together with getMinCount this gives an inclusive range of 1 to 20.
        return 20;
    }
}
