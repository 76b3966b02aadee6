/*
 * Staggers the lines of a lyric block in a shuffled order. createEffect picks an enter or exit
 * phase from the two times, and the transform methods derive a per-line delay from the block size.
 * Subclass steps then turn two progress values into a frame: one from the line's index and one
 * from its slot in a cached permutation. The permutation is rebuilt whenever size changes, so the
 * order holds only while calls keep one size.
 */
package app.lyrics.effect;

import com.zaltatro.android.app.lyrics_video.effect.ILyricsEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.filesystem.ProgressClamp;

import java.util.Random;

public abstract class ShuffledEffectBase implements ILyricsEffect{
    /**
     * Per-line delay in ms, rewritten by every transform call.
     */
    protected int step;
    private int[] shuffleOrder;
    /**
     * Kept for the instance's life, so an order rebuilt for a new size continues the random
     * sequence and can depend on the sizes used before.
     */
    private Random random=new Random(189279387);
    // Rebuilds a fixed-seed permutation of the indices whenever the size changes.
    private void shuffle(int size){
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(size, this, 100042674716172L).isSupported) {
            return;
        }
        if (shuffleOrder == null || shuffleOrder.length != size) {
            shuffleOrder = new int[size];
            for (int i = 0; i < shuffleOrder.length; i++) shuffleOrder[i] = i;
            // Fisher-Yates: each slot, from the end down, swaps with a random slot at or before
            // it.
            for (int i = size; i > 1; i--) {
                swap(shuffleOrder, i - 1, random.nextInt(i));
            }
        }
    }
    private void swap(int[] array, int i, int j) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(array, i, j, this, 100046969683469L).isSupported) {
            return;
        }
        // A null array or out-of-range indices leave the array unchanged.
        if (array != null && i >= 0 && i <= array.length - 1 && j >= 0 && j <= array.length - 1 && i != j) {
            int temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }

    // Enter phase during the first second, exit phase during the last second.
    @Override
    public EffectFrame createEffect(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100034084781578L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }
        EffectFrame result = new EffectFrame();
        // Only the default frame carries the time; enter and exit frames come from the subclass.
        result.time = totalTime;
        // totalTime acts as the position within the line and time as its length: lines under 1000
        // ms get the default frame, and lines under 2000 ms get only the enter phase.
        if (time < 1000) {
        } else if (totalTime < 1000) {
            return enterTransform(totalTime, time, index, size);
        } else if (time < 2000) {
        } else if (totalTime > time - 1000) {
            return exitTransform(totalTime, time, index, size);
        }
        return result;
    }

    public EffectFrame enterTransform(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100025494846984L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }
        int maxIndex = size - 1;
        if (maxIndex < 1) maxIndex = 1;
        // Integer division: size 4 gives step 166, so the last line starts near 500 ms.
        step = 500 / maxIndex;

        long start = ProgressClamp.clampProgress(totalTime - step * index);
        shuffle(size);
        // Delayed by the shuffled slot instead: with step 166 and totalTime 400, slot 2 gives 68
        // before clamping, while index 1 gives 234.
        long shuffledStart = ProgressClamp.clampProgress(totalTime - shuffleOrder[index] * step);
        return enterStep(start * 1.0f / 500.0f, shuffledStart * 1.0f / 500.0f, index, size);
    }

    public EffectFrame exitTransform(long totalTime, long time, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(totalTime, time, index, size, this, 100029789814281L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }
        int maxIndex = size - 1;
        if (maxIndex < 1) maxIndex = 1;
        step = 500 / maxIndex;

        // Ms into the exit second: time 3000 and totalTime 2300 give 300.
        long start = totalTime - (time - 1000);
        long end = ProgressClamp.clampProgress(start - step * index);
        shuffle(size);
        long shuffledEnd = ProgressClamp.clampProgress(start - shuffleOrder[index] * step);
        return exitStep(end * 1.0f / 500.0f, shuffledEnd * 1.0f / 500.0f, index, size);
    }
    abstract EffectFrame enterStep(float rawProgress, float progress,int index, int size);
    abstract EffectFrame exitStep(float rawProgress, float progress,int index, int size);
}
