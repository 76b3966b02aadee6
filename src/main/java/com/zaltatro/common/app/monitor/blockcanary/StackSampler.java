/*
 * Keeps time-stamped stack strings in an insertion-ordered map and answers two questions for a
 * block report. It gives a text dump of all entries, and it tells whether neighbouring entries
 * near the event start are spaced more than 1.2 intervals apart. start schedules the base check
 * and then clears the counters.
 */
package com.zaltatro.common.app.monitor.blockcanary;

import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

class StackSampler extends BlockChecker {

    /**
     * Both readers lock this map. Iteration follows insertion order, which hasSpikes relies on
     * when comparing neighbouring timestamps.
     */
    private final LinkedHashMap<Long, String> stackTraces = new LinkedHashMap<Long, String>();
    private final int gapThreshold;
    private int entryCount = 0;
    private long sampleCount = 0, prevTime = 0, firstTime = 0, blockCount = 0, totalTime = 0, maxTime = 0;

    public StackSampler(long delayMillis) {
        super(delayMillis);
        // With a 1000 ms interval, the gap threshold is 1200 ms.
        gapThreshold = (int) (this.delayMillis * 1.2f);
    }

    private void resetCounters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584510690276915L).isSupported) {
            return;
        }
        sampleCount = 0;
        prevTime = 0;
        firstTime = 0;
        blockCount = 0;
        totalTime = 0;
        maxTime = 0;
    }

    @Override
    public boolean shouldRepeat() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 584506395309618L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public void start() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 584493510407223L).isSupported) {
            return;
        }
        super.start();
        resetCounters();
    }

    public String dumpStackTraces() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 584497805375024L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder builder = new StringBuilder();

        synchronized (stackTraces) {
            for (Map.Entry<Long, String> entry : stackTraces.entrySet()) {
                Long time = entry.getKey();
                // Writes one line per entry: the formatted time, a space, the stack text, then
                // CRLF. An empty map gives an empty string.
                builder.append(BlockInfo.TIME_FORMATTER.format(time)).append(' ').append(entry.getValue()).append("\r\n");
            }
        }
        return builder.toString();
    }

    public boolean hasSpikes(long startTime, long endTime) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(startTime, endTime, this, 584502100342321L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;
        // Events no longer than one interval never report spikes. Otherwise the window becomes one
        // interval either side of the start: start 10000, end 12000 and interval 1000 give (9000,
        // 11000). Entries at 9500 and 10800 are 1300 ms apart, above the 1200 threshold, so the
        // result is true; entries at 9500, 10200 and 10500 give false.
        if ((endTime - startTime) > delayMillis) {
            endTime = startTime + delayMillis;
            startTime = startTime - delayMillis;
            long preTime = 0;
            synchronized (stackTraces) {

                for (Map.Entry<Long, String> entry : stackTraces.entrySet()) {
                    long time = entry.getKey();
                    if (startTime < time && time < endTime) {//judge whether contain target time
                        // The first entry inside the window only sets preTime, since zero stands
                        // for no previous entry.
                        if (0 != preTime && time - preTime > gapThreshold) {
                            result = true;
                            break;
                        }
                        preTime = time;
                    }
                }
            }
        }
        return result;
    }

}
