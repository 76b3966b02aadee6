/*
 * Stores a report policy of 0 or 1 in per-package shared preferences; a read returns 1 for a null
 * context and 0 when nothing has been stored.
 */
package app.report7;

import android.content.Context;

public class ReportPolicyPrefs {

    public static int getReportPolicy(Context context) {
        if (context == null) {
            return 1;
        }

        return context.getSharedPreferences("ums_agent_online_setting_" + context.getPackageName(), 0)
                .getInt("ums_local_report_policy", 0);
    }

    public static void setReportPolicy(Context context, int policy) {
        if (context == null) {
            return;
        }

        // Any value other than 0 or 1, such as 2, is ignored and the stored policy stays
        // unchanged; commit writes synchronously.
        if (policy != 0 && policy != 1) {
            return;
        }

        context.getSharedPreferences("ums_agent_online_setting_" + context.getPackageName(), 0)
                .edit()
                .putInt("ums_local_report_policy", policy)
                .commit();
    }
}
