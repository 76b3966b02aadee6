/*
 * Holds a single drawable id as a mutable static int literal.
 */
package resids;

public final class DrawableRes2 {

    public static int drawableRes = 2131234568;

}
