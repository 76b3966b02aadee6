/*
 * Holds small helpers. classifyCode sorts an error code into 1, 2 or 0 using comma-separated lists
 * from a config KvStore, with built-in fallbacks. isReportableCode uses a '#'-separated list from
 * SettingsManager storage to decide whether a code may be reported. maskPhoneNumber hides the
 * middle four digits of an 11-character number.
 */
package talvarix.internal;

import android.text.TextUtils;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PhoneNumberUtils {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * 按配置的码列表（未配置时用内置列表）将码分为 1 或 2，都不匹配时返回 0
     */
    public static int classifyCode(int errorCode) {
        try {
            // Any failure here, from a missing service to a non-numeric list entry, is swallowed
            // by the catch below and ends in 0.
            ConfigService configService = ServiceRegistry.getService(ConfigService.class);
            KvStore kvStore = configService.getStore();
            String dropCodes = kvStore.getString(CloudKeys.DROP_CODES, null);
            // A non-empty configured list replaces the built-in codes entirely; with "5,7", only 5
            // and 7 return 1.
            if (!TextUtils.isEmpty(dropCodes)) {
                String[] split = dropCodes.split(",");
                if (split != null && split.length > 0) {
                    for (String str : split) {
                        // A parse error here leaves the method through the outer catch, so later
                        // entries and the second list are never checked.
                        int report = Integer.parseInt(str);
                        if (report == errorCode) {
                            return 1;
                        }
                    }
                }
            } else if (errorCode == 90063345 || errorCode ==
                    90155946 || errorCode == 90350506 || errorCode == 90601336 || errorCode == 90626977) {
                return 1;
            }
            // Reached only when the first check found no match; this second list works the same
            // way but returns 2.
            String monitorDrop = kvStore.getString(CloudKeys.MONITOR_DROP_CODES, null);
            if (!TextUtils.isEmpty(monitorDrop)) {
                String[] split = monitorDrop.split(",");
                if (split != null && split.length > 0) {
                    for (String str : split) {
                        int report = Integer.parseInt(str);
                        if (report == errorCode) {
                            return 2;
                        }
                    }
                }
            } else if (errorCode == 90273612 || errorCode
                    == 90332243 || errorCode == 90350781) {
                return 2;
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    public static String maskPhoneNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            // Only input of exactly 11 characters is masked, so "12345678901" becomes
            // "123****8901"; anything else, including null or empty, is returned unchanged.
            if (number.length() == 11) {
                StringBuilder masked = new StringBuilder();
                masked.append(number.substring(0, 3));
                masked.append("****");
                masked.append(number.substring(7));
                return masked.toString();
            }
        }
        return number;
    }

    /**
     * 判断错误码是否可上报
     */
    public static boolean isReportableCode(int errorCode) {
        // -1 is rejected before any stored setting is read.
        if (errorCode == -1) {
            return false;
        }
        SettingsManager manager = SettingsManager.getInstance();
        String disableCodes = SettingsManager.KV().
                getString(SpKeys.DISABLED_REPORT_CODES, null);
        if (!TextUtils.isEmpty(disableCodes)) {
            // The stored value "off" turns off reporting for every code.
            if ("off".equals(disableCodes)) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(disableCodes)) {
            // A non-numeric entry ends the scan through the empty catch, and the code then counts
            // as reportable unless an earlier entry matched it.
            String[] codes = disableCodes.split("#");
            if (codes != null && codes.length > 0) {
                try {
                    for (String codeStr : codes) {
                        int code = Integer.parseInt(codeStr);
                        if (code == errorCode) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (errorCode == -20006 || errorCode == -20005 || errorCode ==
                -20013 || errorCode == -20008 || errorCode == -10001 || errorCode == -10002 || errorCode
                == -10010 || errorCode == -10004) {
            return false;
        }
        return true;
    }
}
