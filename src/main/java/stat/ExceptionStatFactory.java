package stat;

/**
 * Builds the push connection failure records and holds the default message of the close codes the
 * push connection sets itself (see PushManager's onClose and the retry modes).
 */
public class ExceptionStatFactory {

    public static ExceptionStat create(int code, String reason, Exception e, boolean connected) {
        ExceptionStat stat = new ExceptionStat();
        stat.code = code;
        String defaultMessage = getMessage(code);
        stat.message = reason == null || reason.length() == 0 ? defaultMessage : reason;
        stat.error = e == null ? null : e.getClass().getName() + ": " + e.getMessage();
        stat.connected = connected;
        return stat;
    }

    /**
     * The default message of a close code, or null for a code without one (the caller then keeps
     * the close reason).
     */
    public static String getMessage(int code) {
        switch (code) {
            case 1000:
                return "normal closure";
            case 1005:
                return "no status code";
            case 40001:
                return "no network";
            case 40002:
                return "html response";
            case 40003:
                return "too many reconnects to one host";
            default:
                return null;
        }
    }
}
