package app.quality2;

/**
 * Default values of stored settings (AdConfig): the flag texts "1" and "0", and the channel and
 * app-token codes, which have no built-in value here (empty: nothing configured).
 */
public final class QualityCodes {
    private QualityCodes() {
    }

    public static String getOneCode() {
        return "1";
    }

    public static String getZeroCode() {
        return "0";
    }

    /** Default channel id: none built in. */
    public static String getQualityCode() {
        return "";
    }

    /** Default app token: none built in. */
    public static String getSecondaryQualityCode() {
        return "";
    }
}
