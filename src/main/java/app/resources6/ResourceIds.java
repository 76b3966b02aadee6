/*
 * Holds five mutable public static int identifiers: one fade and four edge-direction entries.
 */
package app.resources6;

public final class ResourceIds {
    public static int fadeInOut = 2131820803;
    public static int fromBottom = 2131820804;
    public static int fromLeft = 2131820805;
    public static int fromRight = 2131820806;
    public static int fromTop = 2131820807;
}
