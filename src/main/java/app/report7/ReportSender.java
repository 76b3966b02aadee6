/*
 * Decides whether to upload a report event. It first records policy 1 or 0 from current network
 * availability and lowercases the event. It uploads only when the stored policy is 1 and the event
 * is not empty. The label is lowercased only when the remote config flag reads 1.
 */
package app.report7;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.fanxing.ums.util.NetworkUitl;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.ums.util.CommonUtil;

import app.realtime.ConfigManager2;
import upload.ReportUploader;

import java.util.Locale;
import java.util.Map;

public class ReportSender {

    /**
     * -1 means not yet loaded; the config value is read once and reused for the rest of the
     * process.
     */
    private static int cachedFlag = -1;

    private static boolean isReportEnabledByConfig() {
        if (cachedFlag == -1) {
            cachedFlag = ConfigManager2.getInstance().getInt(KtvConfigKeys.umsLowerCase, 0);
        }
        return cachedFlag == 1;
    }

    public static void report(Context context, String event, String label, @Nullable Map<String, String> params) {
        if (CommonUtil.isNetworkAvailable(context)) {
            ReportPolicyPrefs.setReportPolicy(context, 1);
        } else {
            ReportPolicyPrefs.setReportPolicy(context, 0);
        }
        // The event must be non-null because it is lowercased before the empty check; Locale.CHINA
        // fixes the case rules regardless of the device locale.
        event = event.toLowerCase(Locale.CHINA);
        if (!TextUtils.isEmpty(label) && isReportEnabledByConfig()) {
            label = label.toLowerCase(Locale.CHINA);
        }
        if (ReportPolicyPrefs.getReportPolicy(context) == 1) {
            if (!TextUtils.isEmpty(event)) {
                NetworkUitl.NetworkResult result = ReportUploader.upload(context, event, label, params);
                if (result == null || !result.isSuccess()) {
                    skipReport(event);
                }
            }
        } else {
            skipReport(event);
        }
    }

    private static void skipReport(String event) {
    }
}
