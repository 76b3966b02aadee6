/*
 * Process-wide mutable statics: the skin feature flag and a default name.
 */
package app.theme;

public class SkinFeatureSwitch {

    /**
     * 皮肤功能开关
     */
    public static boolean enabled = true;

    public static String defaultName = "默认";
}
