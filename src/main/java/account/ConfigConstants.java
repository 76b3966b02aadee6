package account;

public class ConfigConstants {
    /**
     * Public, static and not final, so any code can change it at runtime.
     */
    public static int limit = 107;

    /**
     * Exception-report module id (ExceptionData oid) of the "token set empty" report; no other
     * report uses it (ids in use: 0, 8, 11, 12, 86, 91, 99, 111).
     */
    public static final int TOKEN_NULL_EXCEPTION = 112;
}
