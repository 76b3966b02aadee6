package resourceids;

/**
 * Same shape as ViewIds: mutable static ints, read by value.
 */
public final class DrawableIds {
    public static int drawableId1 = 2131558779;
    public static int drawableId2 = 2131558844;
}
