package reporter;

import android.os.SystemClock;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;

import java.util.Map;

import params.RequestParams;

/**
 * Sends one APM event (id) built in RequestParams through the APM statistics service: the event
 * opens at its "start" time (now when it has none), gets its string fields as details, and closes
 * at its "end" time (now when it has none).
 */
public final class ApmReporter {

    private static volatile ApmReporter instance;

    private ApmReporter() {
    }

    public static ApmReporter getInstance() {
        if (instance == null) {
            synchronized (ApmReporter.class) {
                if (instance == null) {
                    instance = new ApmReporter();
                }
            }
        }
        return instance;
    }

    public void report(String id, RequestParams params) {
        if (id == null || params == null) {
            return;
        }
        Map<String, Long> longParams = params.getLongParams();
        long now = SystemClock.elapsedRealtime();
        Long start = longParams == null ? null : longParams.get("start");
        Long end = longParams == null ? null : longParams.get("end");
        AutoApmStatsPrimary stats = AutoApmStatsPrimary.getInstance();
        String traceId = stats.getStringForTime(id, start == null ? now : start);
        if (traceId == null || traceId.isEmpty()) {
            return;
        }
        Map<String, String> stringParams = params.getStringParams();
        if (stringParams != null) {
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                stats.recordWithDetail(traceId, entry.getKey(), entry.getValue());
            }
        }
        stats.putLong(traceId, end == null ? now : end);
    }
}
