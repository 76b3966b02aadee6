/*
 * Counts calls per url and records a monitoring event when one url is called too often within a
 * time window. recordRequest stores an elapsedRealtime timestamp for each call in a per-url list.
 * The first call for a url only creates its list; later calls append and run reportIfOverLimit.
 * reportIfOverLimit reads the "<window>,<max>" config once and counts timestamps from the newest
 * back. Reaching the limit replaces that url's list with an empty one. Each method first asks
 * SwordProxy and returns early when the result reports isSupported.
 */
package throttle;

import android.os.SystemClock;

import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;

public class FrequencyGuard {
    private static volatile FrequencyGuard instance;
    /**
     * Lists grow in call order, so the newest timestamp is last, and the backward count relies on
     * this.
     */
    private final HashMap<String, ArrayList<Long>> timestamps;
    /**
     * -1 means not loaded yet; reportIfOverLimit loads both from config and skips counting while
     * either is still -1.
     */
    private int windowSeconds = -1;
    private int maxCount = -1;

    private FrequencyGuard() {
        this.timestamps = new HashMap<>();
    }

    private void reportIfOverLimit(ArrayList<Long> times, String url, String state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(times, url, state, this, 399436254839328L).isSupported) {
            return;
        }

        if (windowSeconds == -1 || maxCount == -1) {
            // Config format: "<window seconds>,<max count>"
            String configStr = ConfigManager2.getInstance().getString(KGConfigKeysBase.H5HighFrequencyAccess);
            if (configStr.isEmpty()) {
                // An empty config falls back to this default.
                configStr = "60,5";
            }
            try {
                // "60,5" gives a 60 second window and a limit of 5. A value without a comma, or
                // one that is not a number, throws here; the field left at -1 makes the next call
                // load again.
                windowSeconds = Integer.parseInt(configStr.split(",")[0]);
                maxCount = Integer.parseInt(configStr.split(",")[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (windowSeconds != -1 && maxCount != -1) {
            int count = 0;
            long now = SystemClock.elapsedRealtime();
            for (int idx = times.size() - 1; idx >= 0; idx--) {
                long ts = times.get(idx).longValue();

                // Stops at the first timestamp older than the window, and 1000L keeps the
                // millisecond product in long. With a 60 second window and stamps at now-70s,
                // now-30s, now-10s and now, the count is 3.
                if (now - ts > windowSeconds * 1000L) break;

                count++;
            }
            if (count >= maxCount) {
                // The new empty list restarts counting, so another report needs a full limit of
                // fresh calls.
                timestamps.put(url, new ArrayList<>());
                AutoApmStatsPrimary.getInstance().recordEvent("111986");
                AutoApmStatsPrimary.getInstance().recordWithDetail("111986", "interfaceurl", url);
                AutoApmStatsPrimary.getInstance().recordWithDetail("111986", "state_1", state);
                AutoApmStatsPrimary.getInstance().recordWithDetail("111986", "state", "0");
                AutoApmStatsPrimary.getInstance().recordWithDetail("111986", "te", "E6");
                AutoApmStatsPrimary.getInstance().recordWithDetail("111986", "fs", "0");
                AutoApmStatsPrimary.getInstance().recordWithDetail("111986", "position", "0");
                AutoApmStatsPrimary.getInstance().getStringValue("111986");
            }
        }
    }

    public static FrequencyGuard getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult r0 = SwordProxy.proxy0Arg(null, 399427664904230L);
            if (r0.isSupported) {
                return (FrequencyGuard) r0.result;
            }
        }
        // Double-checked locking; the volatile instance makes the created object visible to other
        // threads.
        if (instance == null) {
            synchronized (FrequencyGuard.class) {
                if (instance == null) {
                    instance = new FrequencyGuard();
                }
            }
        }
        return instance;
    }

    public void recordRequest(String url, String state) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(url, state, this, 399431959871527L).isSupported) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (timestamps.containsKey(url)) {
            ArrayList<Long> list = timestamps.get(url);
            if (list != null) {
                list.add(now);
                reportIfOverLimit(list, url, state);
            }
            return;
        }
        // A url seen for the first time is only stored, so a single call never reports; with a
        // limit of 5, the fifth call in the window is the first that can.
        ArrayList<Long> list2 = new ArrayList<>();
        list2.add(now);
        timestamps.put(url, list2);
    }
}
