/*
 * Three public non-final static int fields hold fixed identifier values.
 */
package app.resources4;

public final class DrawableIds {
    public static int firstDrawableId = 2131234257;
    public static int secondDrawableId = 2131234331;
    public static int thirdDrawableId = 2131234332;
}
