package com.zaltatro.crash;

import android.text.TextUtils;

/**
 * One crash report as the crash handler builds it: the process and time, the crash type, a one-line
 * signature (the exception and its top frame), the stack trace (content), the detail the adapters
 * add (detail), device and version lines (info), extra notes (extra), and the zipped attachments.
 * The texts are HTML fragments ("<br />" for line breaks), as toHtml puts them in one page.
 */
public class CrashBean {
    /** The url of the last web page opened (set by the web page), for crash reports. */
    public static volatile String webUrl;
    /** The crash note the last opened web page's launch config carries (set by EvleNiaLoadPresenter), for crash reports. */
    public static volatile String evleNiaInfo;

    public String processName;
    public int pid;
    public long timestamp;
    public int crashType;
    public String signature = "";
    public final StringBuilder content = new StringBuilder();
    public final StringBuilder detail = new StringBuilder();
    public final StringBuilder info = new StringBuilder();
    public final StringBuilder extra = new StringBuilder();
    public String attachPath;
    public String attachError;

    /** True when the stack trace, the detail or the signature holds the text. */
    public boolean contains(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return content.indexOf(text) >= 0 || detail.indexOf(text) >= 0
                || (signature != null && signature.contains(text));
    }

    /** Adds to the detail. */
    public CrashBean append(CharSequence text) {
        detail.append(text);
        return this;
    }

    /** Adds a line of text to the detail. */
    public CrashBean appendText(CharSequence text) {
        detail.append(text).append("<br />");
        return this;
    }

    /** Adds to the stack-trace part, e.g. thread dumps. */
    public CrashBean appendContent(CharSequence text) {
        content.append(text);
        return this;
    }

    public CrashBean appendInfo(CharSequence text) {
        info.append(text);
        return this;
    }

    /** Adds the text to the info part. */
    public CrashBean setInfo(CharSequence text) {
        info.append(text);
        return this;
    }

    /** The name of this crash's attachment zip: its time and process id. */
    public String getZipFileName() {
        return "crash_" + timestamp + "_" + pid + ".zip";
    }

    public String toHtml() {
        StringBuilder html = new StringBuilder("<html><body>");
        html.append("process: ").append(processName).append(" (").append(pid).append(")<br />");
        html.append("time: ").append(timestamp).append("<br />");
        html.append("type: ").append(crashType).append("<br />");
        html.append("signature: ").append(signature).append("<br /><br />");
        html.append(content).append("<br /><br />");
        html.append(detail).append("<br /><br />");
        html.append(info.toString().replace("\n", "<br />")).append("<br />");
        if (extra.length() > 0) {
            html.append(extra).append("<br />");
        }
        if (attachPath != null) {
            html.append("attachment: ").append(attachPath).append("<br />");
        }
        if (attachError != null) {
            html.append(attachError);
        }
        return html.append("</body></html>").toString();
    }

    @Override
    public String toString() {
        return signature;
    }
}
