/*
 * Staggers the lines of a lyric block by their index order. createEffect picks the enter or exit
 * phase. The transform methods turn elapsed time into a 0 to 1 progress, delaying each later line
 * by a fixed step, and subclasses map that progress to a frame. The step field is rewritten on
 * every transform call.
 */
package app.lyrics.effect;

import com.zaltatro.android.app.lyrics_video.effect.ILyricsEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class TimedEffectBase implements ILyricsEffect {

    protected int step;
    // Enter phase during the first second, exit phase during the last second.
    @Override
    public EffectFrame createEffect(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100119984128526L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }
        // totalTime acts as the position within the line and time as its length: under 1000 ms
        // there is no effect, and under 2000 ms only the enter phase runs.
        if (time < 1000) {
        } else if (totalTime < 1000) {
            return enterTransform(totalTime, time, index, size);
        } else if (time < 2000) {
        } else if (totalTime > time - 1000) {
            return exitTransform(totalTime, time, index, size);
        }
        return new EffectFrame();
    }

    public EffectFrame enterTransform(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100111394193932L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }
        // A single line gets no delay; otherwise delays spread over 500 ms, so 5 lines give step
        // 125.
        if (size <= 1) {
            step = 0;
        } else {
            step = 500 / (size - 1);
        }
        long start = totalTime - (step * index);
        if (start < 0)
            start = 0;
        else if (start > 500) {
            start = 500;
        }
        // Example: index 2 of 5 at totalTime 400 gives start 150 and progress 0.3.
        return enterStep(start * 1.0f / 500.0f, index, size);
    }

    public EffectFrame exitTransform(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100115689161229L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }
        int maxIndex = size - 1;
        // Unlike the enter path, a single line uses step 500, which still adds no delay when its
        // index is 0.
        if (maxIndex < 1) maxIndex = 1;
        step = 500 / (maxIndex);

        long end = totalTime - (time - 1000) - (step * index);
        if (end < 0) {
            end = 0;
        } else if (end > 500) {
            end = 500;
        }
        return exitStep(end * 1.0f / 500.0f, index, size);
    }
    abstract EffectFrame exitStep(float progress,int index, int size);

    abstract EffectFrame enterStep(float progress,int index, int size);

}
