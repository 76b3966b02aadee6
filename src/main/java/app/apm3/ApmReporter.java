package app.apm3;

import android.text.TextUtils;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;

/**
 * Outcome reports of a timed APM record (one ApmDataEnum, started elsewhere with recordStart):
 * state_1 1 for success and 0 for failure, the failing step as position, the code as fs and the
 * kind of failure as te (E1 network, E2 HTTP status, E3 protocol/answer, E4 business failure).
 * With end the record is closed and goes out now. The ByKey forms report the same under an auto
 * APM event key.
 */
public final class ApmReporter {
    public static final String TE_NETWORK = "E1";
    public static final String TE_HTTP = "E2";
    public static final String TE_PROTOCOL = "E3";
    public static final String TE_FAILURE = "E4";

    private ApmReporter() {
    }

    /** A failure at position with code. */
    public static void report(ApmDataEnum e, String position, int code, boolean end) {
        fail(e, TE_FAILURE, position, String.valueOf(code), end);
    }

    /** A failure with an error code (e.g. a download's). */
    public static void reportError(ApmDataEnum e, String position, int code, boolean end) {
        fail(e, TE_FAILURE, position, String.valueOf(code), end);
    }

    /** A failed request: code is the HTTP or server code of the answer. */
    public static void reportFailure(ApmDataEnum e, String position, int code, boolean end) {
        fail(e, TE_HTTP, position, String.valueOf(code), end);
    }

    /** An answer whose status field says failure. */
    public static void reportStatusFailure(ApmDataEnum e, String position, int status, boolean end) {
        fail(e, TE_PROTOCOL, position, String.valueOf(status), end);
    }

    /** No network, or the connection failed. */
    public static void reportNetworkError(ApmDataEnum e, String position, int code, boolean end) {
        fail(e, TE_NETWORK, position, String.valueOf(code), end);
    }

    /** The outcome: state 1 success, other values failure with that code. */
    public static void reportResult(ApmDataEnum e, String position, int state, boolean end) {
        if (state == 1) {
            success(e, position, end);
        } else {
            fail(e, TE_FAILURE, position, String.valueOf(state), end);
        }
    }

    /** A request answered with a failing HTTP status; nothing when not enabled. */
    public static void reportHttpError(ApmDataEnum e, String position, int status, boolean enabled) {
        if (enabled) {
            fail(e, TE_HTTP, position, String.valueOf(status), true);
        }
    }

    /** A request that did not reach the server; nothing when not enabled. */
    public static void reportNetError(ApmDataEnum e, String position, int code, boolean enabled) {
        if (enabled) {
            fail(e, TE_NETWORK, position, String.valueOf(code), true);
        }
    }

    /** An answer that could not be used; nothing when not enabled. */
    public static void reportProtocolError(ApmDataEnum e, String position, int code, boolean enabled) {
        if (enabled) {
            fail(e, TE_PROTOCOL, position, String.valueOf(code), true);
        }
    }

    public static void reportHttpErrorByKey(String key, String position, int status) {
        failByKey(key, TE_HTTP, position, status);
    }

    public static void reportNetErrorByKey(String key, String position, int code) {
        failByKey(key, TE_NETWORK, position, code);
    }

    public static void reportProtocolErrorByKey(String key, String position, int code) {
        failByKey(key, TE_PROTOCOL, position, code);
    }

    private static void fail(ApmDataEnum e, String te, String position, String code, boolean end) {
        if (e == null) {
            return;
        }
        ApmMgrDelegate apm = ApmMgrDelegate.getInstance();
        apm.recordValue(e, "state_1", "0");
        apm.recordValue(e, "te", te);
        if (!TextUtils.isEmpty(position)) {
            apm.recordValue(e, "position", position);
        }
        apm.recordValue(e, "fs", code);
        if (end) {
            apm.reportNow(e);
        }
    }

    private static void success(ApmDataEnum e, String position, boolean end) {
        if (e == null) {
            return;
        }
        ApmMgrDelegate apm = ApmMgrDelegate.getInstance();
        apm.recordValue(e, "state_1", "1");
        if (!TextUtils.isEmpty(position)) {
            apm.recordValue(e, "position", position);
        }
        if (end) {
            apm.reportNow(e);
        }
    }

    private static void failByKey(String key, String te, String position, int code) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AutoApmStatsPrimary apm = AutoApmStatsPrimary.getInstance();
        apm.recordWithDetail(key, "state_1", "0");
        apm.recordWithDetail(key, "te", te);
        if (!TextUtils.isEmpty(position)) {
            apm.recordWithDetail(key, "position", position);
        }
        apm.recordWithDetail(key, "fs", String.valueOf(code));
        apm.recordEvent(key);
    }
}
