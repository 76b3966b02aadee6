/*
 * Reports a single feature switch that is always off.
 */
package app.featureflags;

public class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
