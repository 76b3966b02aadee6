package appconfig;

/**
 * Layout switch of the skin theme list (SkinThemeAdapter): on, the primary list (latest themes,
 * header "最新") comes first; off, the secondary list (hottest, "最热") does.
 */
public class AppConfig {
    public static boolean enabled = true;
}
