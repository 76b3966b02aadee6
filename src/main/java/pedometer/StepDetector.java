package pedometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.zaltatro.android.netmusic.radio.runner.RunnerManager;
import com.zaltatro.android.netmusic.radio.runner.step.StepListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pedometer for the run mode: registered as the accelerometer listener, it counts a step at each
 * peak of the (smoothed) acceleration magnitude that rises far enough above gravity, at least
 * MIN_STEP_INTERVAL_MS after the last one. Steps go to the StepListeners; the pace in steps per
 * minute (averaged over the last steps) goes to the bpm listener. Counting runs between start()
 * and stop(). setMode picks a sensitivity level: off is the default level 1, a higher level
 * lowers the peak threshold.
 */
public class StepDetector implements SensorEventListener {

    private static final float GRAVITY = 9.80665f;
    private static final float BASE_THRESHOLD = 2.0f;
    private static final float SMOOTHING = 0.2f;
    private static final long MIN_STEP_INTERVAL_MS = 250;
    private static final long MAX_STEP_INTERVAL_MS = 2000;
    private static final int BPM_WINDOW = 8;

    private final List<StepListener> stepListeners = new ArrayList<>();
    private RunnerManager.OnBMPUpdateListener bpmListener;

    private boolean active;
    private int level = 1;
    private int stepCount;
    private float smoothed = GRAVITY;
    private float previous = GRAVITY;
    private boolean rising;
    private long lastStepTime;
    private final long[] intervals = new long[BPM_WINDOW];
    private int intervalCount;

    public void addStepListener(StepListener listener) {
        if (listener != null && !stepListeners.contains(listener)) {
            stepListeners.add(listener);
        }
    }

    public void removeStepListener(StepListener listener) {
        stepListeners.remove(listener);
    }

    public void setOnBpmUpdateListener(RunnerManager.OnBMPUpdateListener listener) {
        this.bpmListener = listener;
    }

    /** custom false: default sensitivity (level 1); true: the given level (values below 1 count as 1). */
    public void setMode(boolean custom, int level) {
        this.level = custom ? Math.max(1, level) : 1;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void start() {
        stepCount = 0;
        smoothed = GRAVITY;
        previous = GRAVITY;
        rising = false;
        lastStepTime = 0;
        intervalCount = 0;
        active = true;
    }

    public void stop() {
        active = false;
    }

    public void release() {
        active = false;
        stepListeners.clear();
        bpmListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!active || event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);
        smoothed += SMOOTHING * (magnitude - smoothed);
        if (smoothed > previous) {
            rising = true;
        } else if (rising && smoothed < previous) {
            // previous was a peak
            rising = false;
            if (previous - GRAVITY >= BASE_THRESHOLD / level) {
                onPeak(System.currentTimeMillis());
            }
        }
        previous = smoothed;
    }

    private void onPeak(long now) {
        long interval = lastStepTime == 0 ? 0 : now - lastStepTime;
        if (lastStepTime != 0 && interval < MIN_STEP_INTERVAL_MS) {
            return;
        }
        lastStepTime = now;
        stepCount++;
        for (StepListener listener : new ArrayList<>(stepListeners)) {
            listener.onStep();
        }
        if (interval <= 0 || interval > MAX_STEP_INTERVAL_MS) {
            // a pause: the pace starts over
            intervalCount = 0;
            return;
        }
        System.arraycopy(intervals, 0, intervals, 1, BPM_WINDOW - 1);
        intervals[0] = interval;
        if (intervalCount < BPM_WINDOW) {
            intervalCount++;
        }
        if (intervalCount == BPM_WINDOW && bpmListener != null) {
            long sum = 0;
            for (int i = 0; i < intervalCount; i++) {
                sum += intervals[i];
            }
            bpmListener.onBpmUpdate((int) (60000L * intervalCount / sum));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
