/*
 * Reports Glide and Volley performance data to the APM stats service under two event ids. c
 * records sampled network cost with the URI and its host. d records one image-load event with its
 * success flag, error text, matched error type and code, values read from the event, and a size
 * bucket for successful loads. Error text comes from getFinalException. The size thresholds are
 * parsed from config on first use and cached per instance.
 */
package app.apm;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.kugouvolley.VolleyApm;
import com.bumptech.glide.util.GlideApm;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

import logging.LogHookA;

public class GlideApmSender implements GlideApm.Sender, VolleyApm.Sender {
    // Size type thresholds in bytes: {small upper bound, medium upper bound}
    private long[] sizeTypeArray = null;

    /**
     * Returns empty for a successful event and fixed text for a failure without a throwable;
     * otherwise it returns the message. A null or empty message is replaced by the class name plus
     * up to three stack frames: the loop adds frames 0, 1 and 2, then breaks. Any result is cut to
     * 500 characters.
     */
    private static String getFinalException(GlideApm.a_2 event) {
        String result = "";
        if (event.p()) {
            return result;
        }
        Throwable throwable = event.g();
        if (throwable == null) {
            return "Fail but no exception.";
        }
        result = throwable.getMessage();
        if (TextUtils.isEmpty(result)) {
            result = throwable.getClass().getName();
            StackTraceElement[] elements = throwable.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                result += ("," + elements[i].toString());
                if (i >= 2) {
                    break;
                }
            }
        }
        if (result != null && result.length() > 500) {
            result = result.substring(0, 500);
        }
        return result == null ? "" : result;
    }

    /**
     * Buckets a value against the cached thresholds: below the first gives 0, up to and including
     * the second gives 1, and above gives 2. With the default 20480 and 102400, both 50000 and
     * 102400 give 1.
     */
    private int getSizeType(long startTime) {
        this.initSizeTypeArray();
        if (this.sizeTypeArray != null) {
            if (startTime < this.sizeTypeArray[0]) {
                return 0;
            } else if (startTime <= this.sizeTypeArray[1]) {
                return 1;
            } else {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Reads two comma-separated kilobyte values, defaulting to "20,100", and stores them in bytes,
     * so "30,200" becomes {30720, 204800}. The body runs only while the cache is null, so config
     * is read once per instance.
     */
    private void initSizeTypeArray() {
        if (this.sizeTypeArray == null) {
            String value = ConfigManager2.getInstance().getString(new ConfigKey("listen.glide.apm.size_type"));
            if (TextUtils.isEmpty(value)) {
                value = "20,100";
            }
            String[] array = value.split(",");
            if (array.length == 2) {
                try {
                    long[] b = new long[2];
                    // The 1024L factor makes the product a long, so large kilobyte values cannot
                    // overflow int.
                    b[0] = Integer.parseInt(array[0]) * 1024L;
                    b[1] = Integer.parseInt(array[1]) * 1024L;
                    this.sizeTypeArray = b;
                } catch (Exception e) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("GlideApmSender", String.format("getSizeTypeArray error:%s", e.getMessage()));
                    }
                }
            }
            // A value without exactly two parts, or with non-numeric parts, falls back to 20 KB
            // and 100 KB, so the cache is never left null.
            if (this.sizeTypeArray == null) {
                this.sizeTypeArray = new long[]{20 * 1024, 100 * 1024};
            }
        }
    }

    @Override
    public boolean a() {
        return ConfigManager2.getInstance().getSwitch(new ConfigKey("listen.glide.switch.webp_in_bitmap"), false);
    }

    @Override
    public float b() {
        return ConfigManager2.getInstance().getFloat(KGConfigKeysBase.GlideApmSample, 3.0f);
    }

    /**
     * Checks the sampler first, then requires a positive cost and a URI starting with http before
     * recording the URI, its host and the cost under 113128.
     */
    @Override
    public void c(String uri, int costTime) {
        if (GlideApmSampler.shouldSample() && costTime > 0 && !TextUtils.isEmpty(uri) && uri.startsWith("http")) {
            AutoApmStatsPrimary.getInstance().getStringValue("113128");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113128", "offline1", uri);
            AutoApmStatsPrimary.getInstance().recordWithDetail("113128", "offline2", Uri.parse(uri).getHost());
            AutoApmStatsPrimary.getInstance().recordWithDetail("113128", "metric1", Integer.toString(costTime));
            AutoApmStatsPrimary.getInstance().recordEvent("113128");
        }
    }

    /**
     * Null events are ignored. Fields are added in order, and putLong with event.f() is the last
     * call on the record.
     */
    @Override
    public void d(GlideApm.a_2 event) {
        if (event == null) {
            return;
        }
        AutoApmStatsPrimary.getInstance().getStringForTime("112671", event.l());
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "state", event.p() ? "1" : "0");
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "offline1", event.i());

        String exception = getFinalException(event);

        // Only failures reach this block: getFinalException returns empty just for successes and
        // non-empty text for every failure.
        if (!TextUtils.isEmpty(exception)) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "offline2", exception);
            // The timing around findError only feeds the debug log line below.
            long startTime = System.currentTimeMillis();
            ErrorCodeMatcher.ErrorEntry entry = ErrorCodeMatcher.findError(exception);
            if (LogHookA.logEnabled) {
                Log.i("GlideApmSender", String.
                        format("parse:%s cost:%s", exception, (System.currentTimeMillis() - startTime)));
            }
            AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "te", entry.getType());
            AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "position", "01");
            AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "fs", entry.getCode());
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "state_3", event.k());
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "realtime1", "" + event.j());
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "realtime2", "" + event.e());
        // Failures record -1 instead of a bucket.
        if (event.p()) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "realtime3", String.valueOf(this.getSizeType(event.j())));
        } else {
            AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "realtime3", "-1");
        }
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "realtime4", event.o() ? "1" : "0");
        AutoApmStatsPrimary.getInstance().recordWithDetail("112671", "realtime5", event.h());
        AutoApmStatsPrimary.getInstance().putLong("112671", event.f());
    }
}
