/*
 * Pair of final int counters, used by FrameStatsMonitor as snapshots and differences.
 */
package app.monitor9;

public class CountPair {
    public final int firstCounter;
    public final int secondCounter;

    public CountPair(int firstCounter, int secondCounter) {
        this.firstCounter = firstCounter;
        this.secondCounter = secondCounter;
    }
}
