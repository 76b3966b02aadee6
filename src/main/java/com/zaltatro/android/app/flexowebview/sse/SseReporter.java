/*
 * Sends at most one stats record for one command invocation, and only when the command code equals
 * 1120014. The constructor extracts a validated "type" and the URL host from the JSON args.
 * Results arrive through onMessage (JSON replies with a "code"), onFinish (connection end reasons)
 * or the failure methods. The first of these to report wins, and stopReporting suppresses all
 * later ones.
 */
package com.zaltatro.android.app.flexowebview.sse;

import android.os.SystemClock;

import com.zaltatro.common.apm.auto.AutoApmStatsSecondary;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;

import org.json.JSONObject;

final class SseReporter {
    private final long startedAt = SystemClock.elapsedRealtime();
    private final AtomicBoolean reported = new AtomicBoolean();
    private final boolean enabled;
    private String type = "missing";
    private volatile String host = "";

    SseReporter(int cmd, String args) {
        enabled = cmd == 1120014;
        if (!enabled || args == null) {
            return;
        }
        // Args longer than 1,048,576 chars are rejected before JSON parsing.
        if (args.length() > 1_048_576) {
            type = "invalid";
            return;
        }
        try {
            JSONObject json = new JSONObject(args);
            Object value = json.opt("type");
            if (value == null || value == JSONObject.NULL || "".equals(value)) {
                type = "missing";
            } else if (value instanceof String && ((String) value).matches("[A-Za-z_][A-Za-z0-9_-]{0,31}")) {
                type = (String) value;
            } else {
                type = "invalid";
            }
            // host stays "" when the URL is missing or unparsable.
            HttpUrl parsed = HttpUrl.parse(json.optString("url", ""));
            if (parsed != null) {
                host = parsed.host();
            }
        } catch (Exception parseFailure) {
            type = "invalid_json";
        }
    }

    /**
     * Known messages pass through unchanged. Any other text collapses to one generic message.
     */
    private static String mapErrorMessage(String message) {
        return switch (message) {
            case "type错误" -> "type错误";
            case "当前页面未授权SSE" -> "当前页面未授权SSE";
            case "连接不存在" -> "连接不存在";
            case "SSE参数无效" -> "SSE参数无效";
            case "SSE开关已关闭" -> "SSE开关已关闭";
            case "当前页面SSE连接数已达上限" -> "当前页面SSE连接数已达上限";
            case "请求参数过大或为空" -> "请求参数过大或为空";
            case "SSE命令不可用或页面未就绪" -> "SSE命令不可用或页面未就绪";
            default -> "SSE命令执行失败";
        };
    }

    private void report(boolean success, Integer errorCode, String errorMessage) {
        // The flag is claimed before the trace lookup. A missing trace id therefore still consumes
        // the single report.
        if (!enabled || !reported.compareAndSet(false, true)) {
            return;
        }
        try {
            long costTime = SystemClock.elapsedRealtime();
            AutoApmStatsSecondary stats = AutoApmStatsSecondary.getInstance4();
            String traceId = stats.getStringForTime("114331", startedAt);
            if (traceId == null || traceId.isEmpty()) {
                return;
            }
            stats.recordWithDetail(traceId, "state", success ? "1" : "0");
            if (!host.isEmpty()) {
                stats.recordWithDetail(traceId, "realtime1", host);
            }
            if (!success) {
                stats.recordWithDetail(traceId, "realtime2", String.valueOf(errorCode));
                stats.recordWithDetail(traceId, "realtime3", errorMessage);
            }
            stats.recordWithDetail(traceId, "realtime5", type);
            // Records the current elapsed-realtime reading, not a difference from startedAt.
            stats.putLong(traceId, costTime);
        } catch (Exception reportFailure) {
            // 埋点异常直接忽略。
        }
    }

    void stopReporting() {
        // Used on abort so that neither success nor failure is recorded afterwards.
        reported.compareAndSet(false, true);
    }

    void reportFailure(int cmd, String args) {
        report(false, cmd, args);
    }

    void onFinish(String reason, Integer responseCode, String message) {
        if ("abort".equals(reason)) {
            stopReporting();
        } else if ("completed".equals(reason)) {
            report(true, null, null);
        } else {
            // When no HTTP status is present (timeouts and network errors), the code defaults to 1
            // and the message falls back to a generic text.
            reportFailure(responseCode != null ? responseCode : 1, message != null ? message : "SSE请求失败");
        }
    }

    /**
     * A reply with code 0 completes the report unless type is "create". In that case the result
     * waits for onFinish of the stream. An absent code counts as 1, which is a failure.
     */
    void onMessage(String message) {
        if (!enabled || reported.get()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            int code = json.optInt("code", 1);
            if (code != 0) {
                reportFailure(code, mapErrorMessage(json.optString("message")));
            } else if (!"create".equals(type)) {
                report(true, null, null);
            }
        } catch (Exception parseFailure) {
            // Unparsable replies are reported as command unavailable.
            reportUnavailable();
        }
    }

    void reportUnavailable() {
        reportFailure(1, "SSE命令不可用或页面未就绪");
    }

    void copyHostFrom(SseReporter other) {
        // Lets a reporter created for a later command reuse the host parsed from another
        // reporter's args.
        host = other.host;
    }
}
