/*
 * Timing data for text segments, kept as rows: a start time, a range array and a duration array
 * per row, plus optional weights. The constructor builds a single row from one segment, while the
 * setters replace whole arrays as given.
 */
package app.floatwindow.model;

public class SegmentData {

    private long[] starts;
    private long[][] ranges;
    private long[][] durations;

    // 字符串的权值
    private float[] weights;

    // 权值分组
    private float[][] weightGroups;

    public SegmentData(long start, long[] range, long[] duration) {

        // A missing range or duration array becomes a single zero, so row 0 is never null after
        // construction.
        if (range == null) {
            range = new long[]{0};
        }
        if (duration == null) {
            duration = new long[]{0};
        }

        this.starts = new long[1];
        this.ranges = new long[1][];
        this.durations = new long[1][];

        starts[0] = start;
        ranges[0] = new long[range.length];
        durations[0] = new long[duration.length];
        // The copies keep row 0 independent of the caller's arrays.
        System.arraycopy(range, 0, ranges[0], 0, range.length);
        System.arraycopy(duration, 0, durations[0], 0, duration.length);
    }

    public long[] getStarts() {
        return starts;
    }

    public long[][] getRanges() {
        return ranges;
    }

    public long[][] getDurations() {
        return durations;
    }

    public float[] getWeights() {
        return weights;
    }

    public float getWeight(int index) {
        // Returns 0 when no weights are set or the index is at or past the end, e.g. index 3 with
        // three weights.
        return weights != null && weights.length > index ? weights[index] : 0;
    }

    public float[][] getWeightGroups() {
        return weightGroups;
    }

    public void setStarts(long[] starts) {
        this.starts = starts;
    }

    public void setRanges(long[][] ranges) {
        this.ranges = ranges;
    }

    public void setDurations(long[][] durations) {
        this.durations = durations;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    public void setWeightGroups(float[][] weightGroups) {
        this.weightGroups = weightGroups;
    }
}
