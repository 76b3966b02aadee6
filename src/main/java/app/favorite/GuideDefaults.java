/*
 * Holds one public static int, UNSET, set to -1 and not final.
 */
package app.favorite;

public class GuideDefaults {

    public static int UNSET = -1;
}
