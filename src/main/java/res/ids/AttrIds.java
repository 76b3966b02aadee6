/*
 * Holds a six-entry attribute id array and public index fields naming positions 0, 2, 3 and 4 in
 * it.
 */
package res.ids;

public final class AttrIds {


    public static int[] attrIds = {2130969580, 2130969581, 2130969633, 2130969688, 2130969723, 2130969817};

    public static int indexZero = 0;
    public static int indexTwo = 2;

    public static int indexThree = 3;

    public static int indexFour = 4;
}
