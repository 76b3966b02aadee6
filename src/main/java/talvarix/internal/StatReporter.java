/*
 * Sends one network-result statistic to CloudService, throttled by state kept in SettingsManager.
 * report builds a comma-separated fingerprint of its arguments and asks isReportDue whether it
 * differs from the last one sent or whether the configured interval has passed. If so, it sends
 * the values keyed by numeric ids. Only a request that finishes with errCode 0 stores the send
 * time and fingerprint, so after a failed send the next matching call is still due.
 */
package talvarix.internal;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class StatReporter {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static synchronized void report(boolean success, int code, String host, String reason,
        int elapsed, boolean complete) {
        try {
             {
                // Nothing is reported when host and reason are both empty; a failure result is
                // also dropped when CloudKeys.skipFailureReport is set.
                if (TextUtils.isEmpty(host) && TextUtils.isEmpty(reason)) {
                    return;
                }
                if (!success) {
                    ConfigService cfg = ServiceRegistry.getService(
                            ConfigService.class);
                    if (cfg.getStore().getBoolean(CloudKeys.skipFailureReport, false)) {
                        return;
                    }
                }
                StringBuilder sb = new StringBuilder();
                try {
                    ConfigService cfg = ServiceRegistry.getService(
                            ConfigService.class);
                    String filterCfg = cfg.getStore()
                            .getString(CloudKeys.reportFieldMask, null);
                    // reportFieldMask lists six flags in the order success, code, host, elapsed,
                    // reason, complete; "1" includes that field, and the commas are always
                    // written. For example, mask "1,0,1,0,0,0" with success true and host h gives
                    // "true,,h,,,". A mask with fewer than six parts throws
                    // ArrayIndexOutOfBoundsException, and the catch below then appends the five
                    // default fields.
                    if (!TextUtils.isEmpty(filterCfg)) {
                        String[] parts = filterCfg.split(",");
                        if ("1".equals(parts[0])) {
                            sb.append(success);
                        }
                        sb.append(",");
                        if ("1".equals(parts[1])) {
                            sb.append(code);
                        }
                        sb.append(",");
                        if ("1".equals(parts[2])) {
                            sb.append(host);
                        }
                        sb.append(",");
                        if ("1".equals(parts[3])) {
                            sb.append(elapsed);
                        }
                        sb.append(",");
                        if ("1".equals(parts[4])) {
                            sb.append(reason);
                        }
                        sb.append(",");
                        if ("1".equals(parts[5])) {
                            sb.append(complete);
                        }
                    } else {
                        // Without a mask the fingerprint holds five fields and leaves out
                        // complete, so two calls that differ only in complete produce the same
                        // fingerprint.
                        sb.append(success);
                        sb.append(",");
                        sb.append(code);
                        sb.append(",");
                        sb.append(host);
                        sb.append(",");
                        sb.append(elapsed);
                        sb.append(",");
                        sb.append(reason);
                    }
                } catch (Exception e) {
                    sb.append(success);
                    sb.append(",");
                    sb.append(code);
                    sb.append(",");
                    sb.append(host);
                    sb.append(",");
                    sb.append(elapsed);
                    sb.append(",");
                    sb.append(reason);
                }
                if (!isReportDue(sb.toString())) {
                    return;
                }
                // The extra 10 is added after the fingerprint was built, so only the sent value
                // changes; elapsed 250 with complete sends "260".
                if (complete) {
                    elapsed += 10;
                }
                CardLayoutCalculator packet = new CardLayoutCalculator(191,
                        new ArrayList());
                // Keys 7, 8, 9, 10 and 12 carry host, code, success as "1" or "0", elapsed, and
                // reason; host and reason are left out when empty.
                ParamMapStruct stat = new ParamMapStruct(new HashMap());
                if (!TextUtils.isEmpty(host)) {
                    stat.params.put(7, host);
                }
                stat.params.put(8, String.valueOf(code));
                stat.params.put(9, success ? "1" : "0");
                stat.params.put(10, String.valueOf(elapsed));
                if (!TextUtils.isEmpty(reason)) {
                    stat.params.put(12, reason);
                }
                packet.secretList.add(stat);
                if (packet.secretList.size() > 0) {
                    CloudService cloud = ServiceRegistry.getService(
                            CloudService.class);
                    // The callback captures the same sb, so the stored fingerprint equals the one
                    // isReportDue just checked.
                    cloud.sendRequest(4060, packet, null, 0, new FinishCallback() {
                        @Override
                        public final void onFinish(int requestId, int errCode, int statusCode,
                                ProtoMessage responseMsg) {
                            if (errCode == 0) {
                                try {
                                    SettingsManager.getInstance();
                                    long now = System.currentTimeMillis();
                                    SettingsManager.KV().putLong(SpKeys.lastReportTime, now);
                                    SettingsManager.getInstance();
                                    String cacheKey = sb.toString();
                                    SettingsManager.KV().putString(SpKeys.lastReportRecord, cacheKey);
                                } catch (Exception exception) {
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * False for a null record, when CloudKeys.reportEnabled (default true) is off, or when any
     * lookup throws. Otherwise it is true when reportIntervalHours (default 24) times 3600000 ms
     * have passed since lastReportTime, or when record differs from lastReportRecord. With 24
     * hours and a last send 3 hours ago, an identical record is not due but a changed one is. A
     * lastReportTime that was never stored defaults to 0, so the first check is due.
     */
    private static boolean isReportDue(String record) {
        if (record == null) {
            return false;
        }
        try {
            ConfigService service = ServiceRegistry.getService(
                    ConfigService.class);
            KvStore cfg = service.getStore();
            if (!cfg.getBoolean(CloudKeys.reportEnabled, true)) {
                return false;
            }
            SettingsManager.getInstance();
            long lastTime = SettingsManager.KV().getLong(SpKeys.lastReportTime, 0L);
            SettingsManager.getInstance();
            String cachedRecord = SettingsManager.KV().getString(SpKeys.lastReportRecord, null);
            ConfigService svc = ServiceRegistry.getService(
                    ConfigService.class);
            KvStore changer = svc.getStore();
            long intervalHours = changer.getLong(CloudKeys.reportIntervalHours, 24L);
            return System.currentTimeMillis() - lastTime >= intervalHours * 3600000L || !record.equals(
                    cachedRecord);
        } catch (Exception ex) {
            return false;
        }
    }
}
