package account;

public class ConfigConstants {
    /**
     * Public, static and not final, so any code can change it at runtime.
     */
    public static int limit = 107;
}
