/*
 * Builds a comma-joined text snapshot of a ConnectionConfig and uploads the config's fields as a
 * parameter map. The upload happens only when the snapshot changed or the report interval elapsed.
 * On a successful reply, the snapshot and time are saved so later calls can skip unchanged data.
 * report is static synchronized, so building and checking run one call at a time, while the saved
 * values are written later from the request callback. All failures are swallowed.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StatsReporter {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static synchronized void report(final ConnectionConfig config) {
        try {
            final StringBuilder report = new StringBuilder();
            try {
                final KvStore kv = ServiceRegistry.getService(ConfigService.class).getStore();
                // reportSwitches is a comma list of flags, where a "1" at position i includes
                // field i in the order name, status, mode, value, majorVersion, minorVersion.
                // Separators are always written, so positions stay fixed. For example,
                // "1,0,1,0,0,0" with name "x" and mode 2 gives "x,,2,,,".
                final String enables = kv.getString(CloudKeys.reportSwitches, null);
                if (!TextUtils.isEmpty(enables)) {
                    // A switch list with fewer than six entries throws at the first missing index,
                    // which is handled by the catch below.
                    String[] sw = enables.split(",");
                    if ("1".equals(sw[0])) {
                        report.append(config.name);
                    }
                    report.append(",");

                    if ("1".equals(sw[1])) {
                        report.append(config.status);
                    }
                    report.append(",");

                    if ("1".equals(sw[2])) {
                        report.append(config.mode);
                    }
                    report.append(",");

                    if ("1".equals(sw[3])) {
                        report.append(config.value);
                    }
                    report.append(",");

                    if ("1".equals(sw[4])) {
                        report.append(config.majorVersion);
                    }
                    report.append(",");

                    if ("1".equals(sw[5])) {
                        report.append(config.minorVersion);
                    }
                } else {
                    report.append(config.name);
                    report.append(",");
                    report.append(config.status);
                    report.append(",");
                    report.append(config.mode);
                    report.append(",");
                    report.append(config.value);
                }
            } catch (Exception e) {
                report.append(config.name);
                report.append(",");
                report.append(config.status);
                report.append(",");
                report.append(config.mode);
                report.append(",");
                report.append(config.value);
            }

            // The check compares the text snapshot, not the map that is uploaded.
            if (!shouldUpload(report.toString())) {
                return;
            }
            final CardLayoutCalculator secretListPacket = new CardLayoutCalculator(187, new ArrayList<ParamMapStruct>());
            final ParamMapStruct param = new ParamMapStruct(new HashMap());
            // name and value are left out when empty or null, while status, mode and both versions
            // are always sent as strings.
            if (!TextUtils.isEmpty(config.name)) {
                param.params.put(11, config.name);
            }
            param.params.put(13, String.valueOf(config.status));
            param.params.put(14, String.valueOf(config.mode));
            param.params.put(15, String.valueOf(config.majorVersion));
            param.params.put(16, String.valueOf(config.minorVersion));
            if (config.value != null) {
                param.params.put(17, config.value);
            }
            secretListPacket.secretList.add(param);
            if (secretListPacket.secretList.size() > 0) {
                ServiceRegistry.getService(CloudService.class)
                        .sendRequest(4060, secretListPacket, null, 0, new FinishCallback() {
                            @Override
                            public final void onFinish(int seqNo, int code, int retCode, ProtoMessage response) {
                                // On a non-zero code nothing is saved, so the next call sees the
                                // old snapshot and time and may upload again.
                                if (code != 0) {
                                    return;
                                }
                                try {
                                    SettingsManager.getInstance();
                                    // The snapshot captured by the enclosing call is saved to the
                                    // SettingsManager store, which is separate from the
                                    // ConfigService store holding the switches and interval.
                                    String reported = report.toString();
                                    SettingsManager.KV().putString(PrefKeys.reportedValues, reported);
                                    SettingsManager.getInstance();
                                    long now = System.currentTimeMillis();
                                    SettingsManager.KV().putLong(PrefKeys.reportedTime, now);
                                } catch (Exception ignored) {
                                }
                            }
                        });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false for an empty snapshot. Otherwise it returns true when at least
     * reportIntervalHours (default 24, so 86400000 ms) have passed since the last saved time, or
     * when the snapshot differs from the saved one. With no saved time the default 0 makes the
     * elapsed time exceed the interval.
     */
    private static boolean shouldUpload(final String configInfo) {
        try {
            if (TextUtils.isEmpty(configInfo)) {
                return false;
            }
            SettingsManager.getInstance();
            long lastReportedTime = SettingsManager.KV().getLong(PrefKeys.reportedTime, 0L);
            SettingsManager.getInstance();
            String configuration = SettingsManager.KV().getString(PrefKeys.reportedValues, null);
            KvStore kv = ServiceRegistry.getService(ConfigService.class).getStore();
            long reportInterval = kv.getLong(CloudKeys.reportIntervalHours, 24L);
            if (System.currentTimeMillis() - lastReportedTime >= reportInterval * 3600000L) {
                return true;
            }
            return !configInfo.equals(configuration);
        } catch (Exception e) {
            return false;
        }
    }
}
