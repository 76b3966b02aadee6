/*
 * Pairs int arrays with int index fields that point into them: each array is followed by one index
 * per element, numbered from 0 in element order.
 */
package app.resources5;

public final class StyleableRes {

    /**
     * For example styleableLowerA[styleableLowerE] is styleableLowerA[3], the value 2130969000;
     * reordering an array without renumbering its indices would misalign them.
     */
    public static int[] styleableLowerA = new int[]{
            2130968997, 2130968998, 2130968999, 2130969000
    };

    public static int styleableLowerB = 0;

    public static int styleableLowerC = 1;

    public static int styleableLowerD = 2;

    public static int styleableLowerE = 3;

    public static int[] styleableLowerF = new int[]{
            2130970996, 2130970997, 2130970998
    };

    public static int styleableLowerG = 0;

    public static int styleableLowerH = 1;

    public static int styleableLowerI = 2;

    public static int[] styleableLowerJ = new int[]{
            2130971331
    };

    public static int styleableLowerK = 0;

    public static int[] styleableLowerL = new int[]{
            2130971437
    };

    public static int styleableLowerM = 0;

    /** TMEAdRoundImageView's corner radius attribute (attr cornerRadius), read at index cornerRadius. */
    public static int[] imageviewRadius = new int[]{
            2130969148
    };

    public static int cornerRadius = 0;

    /** TMEAdRoundFrameLayout's corner radius attribute (attr corner_radius, 0x7f040245 as public.xml pins it). */
    public static int[] roundFrameLayout = new int[]{
            2130969157
    };

    /**
     * The array fields are public and non-final, so reassigning one or writing into its elements
     * changes it for every reader.
     */
    public static int roundFrameLayout_corner_radius = 0;
}
