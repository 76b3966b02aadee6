package reporter;

import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;

import java.util.Map;

import params.RequestParams;

/**
 * Sends one APM event (id) built in RequestParams through the APM statistics service: its string
 * fields go as the event's details, then the event is recorded (sent).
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
        AutoApmStatsPrimary stats = AutoApmStatsPrimary.getInstance();
        Map<String, String> stringParams = params.getStringParams();
        if (stringParams != null) {
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                stats.recordWithDetail(id, entry.getKey(), entry.getValue());
            }
        }
        stats.recordEvent(id);
    }
}
