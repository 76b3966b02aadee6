package com.zaltatro.cluster.sustaincluster;

import com.zaltatro.cluster.datacollect.NormCollectionBean;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.TaskExecutor;

import app.cluster.ClusterLog;
import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sustained clustering of the usage samples ClusterEntrance collects (NormCollectionBean): each
 * sample becomes a small normalized vector (hour of day, app in foreground, music playing, battery
 * level, motion, light) and joins the nearest cluster whose centre lies within JOIN_DISTANCE, whose
 * centre then moves to the running mean; a sample near no cluster starts a new one. The label
 * handed to the callback is the cluster's index. Clusters live for the process.
 * isClustered: at least one cluster exists (ClusterEntrance then collects at its slower interval).
 * isEnabled: the cluster switch is not off (-1) and clusters exist, so predictions
 * (RallaTiaModelController) have a context to use.
 */
public class SustainClusterController {

    public interface ISustainClusterCallback {
        void onClusterResult(int label);
    }

    /** Largest distance (in the normalized feature space) at which a sample joins a cluster. */
    private static final double JOIN_DISTANCE = 0.5;

    private static volatile SustainClusterController instance;

    private final List<double[]> centres = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();

    public static SustainClusterController getInstance() {
        if (instance == null) {
            synchronized (SustainClusterController.class) {
                if (instance == null) {
                    instance = new SustainClusterController();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isClustered() {
        return !centres.isEmpty();
    }

    public boolean isEnabled() {
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.Cluster.allSwitch, 1) != -1 && isClustered();
    }

    /** Clusters the sample off the caller's thread and reports its label to the callback. */
    public void startCluster(final NormCollectionBean bean, final ISustainClusterCallback callback, final int from) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int label = assign(toVector(bean));
                ClusterLog.tagged("SustainCluster", "from:" + from + " label:" + label);
                if (callback != null) {
                    callback.onClusterResult(label);
                }
            }
        });
    }

    private synchronized int assign(double[] v) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < centres.size(); i++) {
            double d = distance(centres.get(i), v);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        if (best < 0 || bestDistance > JOIN_DISTANCE) {
            centres.add(v.clone());
            counts.add(1);
            return centres.size() - 1;
        }
        int n = counts.get(best) + 1;
        double[] c = centres.get(best);
        for (int k = 0; k < c.length; k++) {
            c[k] += (v[k] - c[k]) / n;
        }
        counts.set(best, n);
        return best;
    }

    private static double distance(double[] a, double[] b) {
        double sum = 0;
        for (int k = 0; k < a.length; k++) {
            double d = a[k] - b[k];
            sum += d * d;
        }
        return Math.sqrt(sum);
    }

    private static double[] toVector(NormCollectionBean bean) {
        Calendar calendar = Calendar.getInstance();
        if (bean.getRecordTime() > 0) {
            calendar.setTimeInMillis(bean.getRecordTime());
        }
        return new double[]{
                calendar.get(Calendar.HOUR_OF_DAY) / 23.0,
                bean.isAppForeground() ? 1 : 0,
                bean.isPlayingMusic() ? 1 : 0,
                clamp(bean.getBatteryLevel() / 100.0),
                clamp(meanMagnitude(bean.getLinear_accelerationValue()) / 10.0),
                clamp(meanMagnitude(bean.getLightValue()) / 1000.0)
        };
    }

    private static double meanMagnitude(List<float[]> samples) {
        if (samples == null || samples.isEmpty()) {
            return 0;
        }
        double sum = 0;
        int n = 0;
        for (float[] sample : samples) {
            if (sample == null) {
                continue;
            }
            double s = 0;
            for (float f : sample) {
                s += f * f;
            }
            sum += Math.sqrt(s);
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    private static double clamp(double x) {
        return x < 0 ? 0 : (x > 1 ? 1 : x);
    }
}
