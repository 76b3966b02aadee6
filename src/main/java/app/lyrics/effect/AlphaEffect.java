/*
 * Fades a lyric line in and out by alpha alone: the timed base turns elapsed time into a per-line
 * progress from 0 to 1, and the two steps map that progress to alpha. Each call builds a new
 * frame, so no state is kept between frames.
 */
package app.lyrics.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AlphaEffect extends TimedEffectBase {

    @Override
    EffectFrame enterStep(float progress,int index, int size) {
        // When the switch table is set and the proxy reports support, the proxy's frame is
        // returned and the code below is skipped; the same guard opens most methods here.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(progress, index, size, this, 100016904911886L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();
        frame.alpha= progress*10;
        return frame;
    }

    @Override
    EffectFrame exitStep(float progress,int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(progress, index, size, this, 100021199879183L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();
        // Exit runs from fully opaque at progress 0 to transparent at 1; for example, progress
        // 0.25 gives alpha 0.75.
        frame.alpha= 1.0f-progress;
        return frame;
    }
}
