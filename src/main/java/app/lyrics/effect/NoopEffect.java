/*
 * Supplies an effect that leaves lyric lines untouched: each call returns a new default frame
 * whatever the time, index or size.
 */
package app.lyrics.effect;

import com.zaltatro.android.app.lyrics_video.effect.ILyricsEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NoopEffect implements ILyricsEffect {

    @Override
    public EffectFrame createEffect(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sr = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100102804259338L);
            if (sr.isSupported) return (EffectFrame) sr.result;
        }

        // A new frame per call, so a caller can change it without affecting later frames.
        return new EffectFrame();
    }
}
