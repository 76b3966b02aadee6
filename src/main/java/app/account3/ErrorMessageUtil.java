package app.account3;

import android.text.TextUtils;

/**
 * Account error texts. A server error shown to the user is its message followed by its code in
 * brackets, "message(code)"; the code is read back from such a text (the last run of digits).
 */
public class ErrorMessageUtil {

    /** "message(code)"; an empty message stays empty, an empty code leaves the message alone. */
    public static String buildErrorMessage(String errorCode, String message) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }
        String tip = simplifyTip(message);
        if (TextUtils.isEmpty(errorCode)) {
            return tip;
        }
        return tip + "(" + errorCode + ")";
    }

    public static String buildMessage(String errorCode, String message) {
        return buildErrorMessage(errorCode, message);
    }

    public static String getMessage(int errorCode, String message) {
        return buildErrorMessage(String.valueOf(errorCode), message);
    }

    public static String getErrorMessage(int errorCode, String message) {
        return buildErrorMessage(String.valueOf(errorCode), message);
    }

    /**
     * A text of its own for a failure code; none is known in this build, so the caller's handling
     * of each code and the server's message apply (RegByMobileCompleteFragment.finishLogin).
     */
    public static String getMessageByCode(int errorCode) {
        return null;
    }

    /** The message when it holds readable text, else null. */
    public static String lookupMessage(String message) {
        return isEmpty(message) ? null : message.trim();
    }

    /** The message when it holds readable text, else "". */
    public static String getReadableMessage(String message) {
        return isEmpty(message) ? "" : message.trim();
    }

    public static boolean isEmpty(String message) {
        return message == null || message.trim().length() == 0;
    }

    /** The server's message trimmed; null becomes "". */
    public static String formatMessage(String message) {
        return message == null ? "" : message.trim();
    }

    /** The tip without a trailing "(code)", so a code is not shown twice. */
    public static String simplifyTip(String tip) {
        if (tip == null) {
            return "";
        }
        String text = tip.trim();
        if (text.endsWith(")") || text.endsWith("）")) {
            int open = Math.max(text.lastIndexOf('('), text.lastIndexOf('（'));
            if (open > 0 && isDigits(text.substring(open + 1, text.length() - 1))) {
                return text.substring(0, open).trim();
            }
        }
        return text;
    }

    public static boolean isNetworkError(String message) {
        if (message == null) {
            return false;
        }
        String lower = message.toLowerCase();
        return message.contains("网络") || lower.contains("network") || lower.contains("timeout")
                || lower.contains("unknownhost") || lower.contains("connect");
    }

    /** The code an error text carries (its last run of digits), else "". */
    public static String getErrorCode(String text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && !Character.isDigit(text.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isDigit(text.charAt(start - 1))) {
            start--;
        }
        return text.substring(start, end);
    }

    public static String toErrorCode(String text) {
        return getErrorCode(text);
    }

    private static boolean isDigits(String s) {
        if (s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
