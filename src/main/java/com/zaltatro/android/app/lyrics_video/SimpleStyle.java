/*
 * Minimal lyric style with id -2 that defines only its display name: a fixed string, unless
 * SwordProxy supplies another.
 */
package com.zaltatro.android.app.lyrics_video;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SimpleStyle extends BaseLyricsStyle {
    public SimpleStyle() {
        super(-2);
    }

    @Override
    public String getName() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult res = SwordProxy.proxy0Arg(this, 101322574989326L);
            if (res.isSupported) return (String) res.result;
        }
        return "简约";
    }
}
