/*
 * Holds the four crash service URLs as static fields that other crash classes read, such as
 * crashAttachUrl for file uploads. Either setter fills them from the same four keys, taken from
 * ContentValues or from Intent extras. Neither setter overwrites a field that already has a value,
 * so the first non-null value for each URL wins.
 */
package app.crash3;

import android.content.ContentValues;
import android.content.Intent;

import com.zaltatro.common.utils.DebugLog;

public class CrashHttpUrls {

    /**
     * Volatile so that a URL written by one thread is seen by readers on other threads.
     */
    public volatile static String ccrashRateUrl;
    public volatile static String jcrashRateUrl;
    public volatile static String crashTreeUrl;
    public volatile static String crashAttachUrl;


    public static void setUrlsFromValues(ContentValues values) {
        if (ccrashRateUrl == null) {
            // A missing key yields null, which leaves the field open to a later call from either
            // source.
            ccrashRateUrl = values.getAsString("url_ccrash_rate");
            DebugLog.logInfo("MyHttpUrls_setUrls urlCCrashRateRequest2 " + ccrashRateUrl);
        }
        if (jcrashRateUrl == null) {
            jcrashRateUrl = values.getAsString("url_jcrash_rate");
            DebugLog.logInfo("MyHttpUrls_setUrls urlJCrashRateRequest2 " + jcrashRateUrl);
        }
        if (crashTreeUrl == null) {
            crashTreeUrl = values.getAsString("url_crash_tree");
            DebugLog.logInfo("MyHttpUrls_setUrls urlCrashTreeRequest2 " + crashTreeUrl);
        }
        if (crashAttachUrl == null) {
            crashAttachUrl = values.getAsString("url_crash_attach");
            DebugLog.logInfo("MyHttpUrls_setUrls urlCrashAttachRequest2 " + crashAttachUrl);
        }
    }

    public static void setUrlsFromIntent(Intent intent) {
        if (ccrashRateUrl == null) {
            // Uses the same keys and the same fill-once rule as setUrlsFromValues.
            ccrashRateUrl = intent.getStringExtra("url_ccrash_rate");
            DebugLog.logInfo("MyHttpUrls_setUrls urlCCrashRateRequest " + ccrashRateUrl);
        }
        if (jcrashRateUrl == null) {
            jcrashRateUrl = intent.getStringExtra("url_jcrash_rate");
            DebugLog.logInfo("MyHttpUrls_setUrls urlJCrashRateRequest " + jcrashRateUrl);
        }
        if (crashTreeUrl == null) {
            crashTreeUrl = intent.getStringExtra("url_crash_tree");
            DebugLog.logInfo("MyHttpUrls_setUrls urlCrashTreeRequest " + crashTreeUrl);
        }
        if (crashAttachUrl == null) {
            crashAttachUrl = intent.getStringExtra("url_crash_attach");
            DebugLog.logInfo("MyHttpUrls_setUrls urlCrashAttachRequest " + crashAttachUrl);
        }

    }


}
