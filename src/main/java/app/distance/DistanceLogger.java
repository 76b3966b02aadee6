/*
 * Keeps the last ten distance samples, scaled by 1000 to integers with the newest at index 0, and
 * logs the whole window whenever a sample drops below the one before it.
 */
package app.distance;

import android.content.Context;

import java.util.Arrays;

/**
 * 距离储存器
 */
public class DistanceLogger {
    public int[] distances;
    private final Context context;
    private final boolean background;

    public DistanceLogger(Context context, boolean background) {
        this.context = context;
        distances = new int[10]; //初值0 ，0位新值
        this.background = background;
    }

    private void pushSample(int sample) {
        System.arraycopy(distances, 0, distances, 1, distances.length - 1);//移位，丢弃末尾，腾出位置
        distances[0] = sample;//前插
        // The new sample is compared with the previous newest, so the first sample is compared
        // with 0.
        if (sample < distances[1]) logDistances();//新值比上一个小时记录
    }

    private void logDistances() {
        new TrackLogTask(context, background)
                .append3(" //距离：" + Arrays.toString(distances))
                .flush();
    }

    public void addDistance(double distance) {
        // The cast truncates toward zero, so 1.2345 becomes 1234; values beyond the int range
        // saturate.
        pushSample((int) (distance * 1000));
    }
}
