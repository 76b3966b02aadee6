/*
 * Tracks one run across the process: recorded map points, distance values set by callers, a window
 * of linear-acceleration magnitudes fed by the sensor callback, and distance samples summed on
 * demand. getInstance builds the single tracker lazily, and reset clears its state and drops it,
 * so the next getInstance call builds a new one. Listeners are matched by getLocationStatus(), so
 * addListener keeps one per status value. setPaused records the flag that addLocation logs, then
 * switches tracking off or on.
 */
package com.zaltatro.android.netmusic.radio.runner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.FloatRange;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.IRunLocationListener;
import com.zaltatro.framework.service.entity.RunMaplocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RunDistanceTracker implements SensorEventListener {
    private static volatile RunDistanceTracker sInstance;
    public static int sRunStatus = -1;
    private float stepDistance;
    private int accelAverage;
    private boolean paused;
    private RunMaplocation currentLocation;
    private boolean calculating;
    private boolean enabled;
    private int sampleSize;
    private boolean started;
    private int currentIndex;
    private int minSteps;
    private int lastCount;
    private int sessionId;
    private float[] recentDistanceTime;
    private float maxSpeed;
    private int sampleCounter;
    private ArrayList<RunMaplocation> locations;
    /**
     * Copy-on-write, so the loop in getRecentDistanceTime walks a snapshot even if samples change
     * meanwhile.
     */
    private CopyOnWriteArrayList<DistanceSample> samples;
    private LinkedList<Integer> magnitudeWindow;
    private RunMaplocation startLocation;
    private RunMaplocation lastLocation;
    private Context context;
    private float distance;
    private List<IRunLocationListener> listeners;
    private class DistanceSample {
        float distance;
        long time;

        public float getDistance() {
            return distance;
        }
        public long getTime() {
            return time;
        }
    }

    /**
     * Double-checked locking on the volatile field creates one instance. The context argument is
     * not used; the tracker is built with AppState.getContext(). After reset the field is null
     * again, so the following call creates a fresh tracker.
     */
    public static RunDistanceTracker getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RunDistanceTracker.class) {
                if (sInstance == null) {
                    sInstance = new RunDistanceTracker(AppState.getContext());
                }
            }
        }
        return sInstance;
    }

    private RunDistanceTracker(Context context) {
        this.enabled = true;
        this.sampleSize = 1000;
        this.started = false;
        this.currentIndex = -1;
        this.minSteps = 3;
        this.lastCount = 0;
        this.sessionId = 0;
        this.recentDistanceTime = new float[]{ 0.0f, 1000.0f };
        this.maxSpeed = 60.0f;
        this.sampleCounter = 0;
        this.locations = new ArrayList<RunMaplocation>();

        this.context = context;
        this.listeners = new ArrayList<IRunLocationListener>(2);
        this.samples = new CopyOnWriteArrayList<DistanceSample>();
        this.magnitudeWindow = new LinkedList<Integer>();
        this.startLocation = null;
        this.lastLocation = null;
    }

    public void startTracking(Looper looper) {
    }

    private void stopTracking() {
    }

    /**
     * When the list is empty the listener is added at once, and the loop then matches it against
     * itself, so it is not added twice. Otherwise it is added only if no registered listener
     * reports the same getLocationStatus(). A RemoteException from one comparison is reported and
     * the scan moves on.
     */
    public void addListener(IRunLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.size() == 0) {
            listeners.add(listener);
        }
        boolean registered = false;
        final Iterator<IRunLocationListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            try {
                if (listener.getLocationStatus() == iterator.next().getLocationStatus()) {
                    registered = true;
                    break;
                }
            } catch (RemoteException e) {
                DebugLog.reportException(e);
            }
        }
        if (!registered) {
            listeners.add(listener);
        }
    }

    /**
     * Appends the point whether or not tracking is paused; the paused flag only changes the debug
     * message.
     */
    public void addLocation(final RunMaplocation point) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xfeng", (paused ? "不计算距离" : "计算距离") + locations.size() + " : " + getStepDistance() + " ： " + point.getAccuracy());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xfeng", "point" + point.toString());
        }
        locations.add(point);
    }

    /**
     * Clears points, samples and distances, sets the session id to -1, resets the static run
     * status and drops the singleton, so getInstance builds a new tracker while existing
     * references keep this cleared one.
     */
    public void reset() {
        locations.clear();
        currentIndex = -1;
        startLocation = null;
        lastLocation = null;
        stepDistance = 0.0f;
        samples.clear();
        sampleSize = 1000;
        sInstance = null;
        sRunStatus = -1;
        sessionId = -1;
        distance = 0.0f;

    }

    public float getDistance() {
        return distance;
    }

    public int getRunStatus() {
        return sRunStatus;
    }

    public float getStepDistance() {
        return stepDistance;
    }

    public RunMaplocation getLastLocation() {
        return lastLocation;
    }

    public RunMaplocation getCurrentLocation() {
        return currentLocation;
    }

    public List<RunMaplocation> getLocations() {
        return locations;
    }

    /**
     * Sums every sample into a two-entry array: index 0 is total distance, index 1 the total of
     * time/1000. Samples (10, 2000) and (15, 3000) give [25.0, 5.0]. A zero distance total is
     * raised to 0.05, so index 0 is never zero. The same array object is returned each time, so a
     * later call overwrites values a caller still holds.
     */
    public synchronized float[] getRecentDistanceTime() {
        calculating = true;
        if (this.samples.isEmpty()) {
            this.recentDistanceTime[0] = 0.0f;
            this.recentDistanceTime[1] = 0.0f;
        } else {
            this.recentDistanceTime[0] = 0.0f;
            this.recentDistanceTime[1] = 0.0f;
            for (final DistanceSample sample : this.samples) {
                final float[] recentDistanceTime = this.recentDistanceTime;
                final int n = 0;
                recentDistanceTime[n] += sample.getDistance();
                final float[] recentDistanceTime2 = this.recentDistanceTime;
                recentDistanceTime2[1] += sample.getTime() / 1000.0f;
            }
        }
        if (this.recentDistanceTime[0] == 0.0f) {
            this.recentDistanceTime[0] = 0.05f;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xfeng", "mRec30Distance :" + this.recentDistanceTime[0] + "   time:" + recentDistanceTime[1]);
        }
        calculating = false;
        return this.recentDistanceTime;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public RunMaplocation getStartLocation() {
        return this.startLocation;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Only linear-acceleration events are used. Each axis is multiplied by 1000 and truncated to
     * int before the magnitude is taken, so readings (0.3, 0.4, 0.0) give 300, 400, 0 and a
     * magnitude of 500.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 线性加速度传感器：记录最近的加速度模长
        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            float[] values = event.values;
            int sx = (int) (values[0] * 1000);
            int sy = (int) (values[1] * 1000);
            int sz = (int) (values[2] * 1000);
            int accelSample = (int) Math.sqrt(sx * sx + sy * sy + sz * sz);
            // Once the window holds more than 15 entries, one is removed from its tail before the
            // new magnitude is appended there.
            if (magnitudeWindow.size() > 15) {
                magnitudeWindow.removeLast();
            }
            magnitudeWindow.addLast(accelSample);
            // Every windowed magnitude is added into accelAverage, and the sum is divided by the
            // fixed count 15, not by the window size.
            Iterator it = magnitudeWindow.iterator();
            while (it.hasNext()) {
                int magsample = (Integer) it.next();
                accelAverage += magsample;

            }
            accelAverage /= 15;

        }
    }

    /**
     * Removes the first listener with an equal getLocationStatus(). The break is required, because
     * continuing the for-each over the ArrayList after a removal throws
     * ConcurrentModificationException. A RemoteException from a status call reaches the caller.
     */
    public void removeListener(IRunLocationListener listener) throws RemoteException {
        if (listener == null) {
            return;
        }
        for (final IRunLocationListener next : this.listeners) {
            if (listener.getLocationStatus() == next.getLocationStatus()) {
                this.listeners.remove(next);
                break;
            }
        }
    }

    public void setDistance(@FloatRange(from = 0.0, to = 2.147483647E9) float distance) {
        this.distance = distance;
    }

    public void setStepDistance(float stepDistance) {
        this.stepDistance = stepDistance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the flag first; pausing then calls stopTracking and resuming calls startTracking with
     * the given looper.
     */
    public void setPaused(boolean pause,Looper looper) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("zhpu_run", "setPauseRun: ");
        }
        this.paused = pause;
        if (pause) {
            stopTracking();
        } else {
            startTracking(looper);
        }
    }

    public void setMaxSpeed(@FloatRange(from = 0.0, to = 300.0) float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void release() {
    }
}
