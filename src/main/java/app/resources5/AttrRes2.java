/*
 * Exposes two adjacent int values, 2130772138 and 2130772139, as non-final static fields.
 */
package app.resources5;

public final class AttrRes2 {

    public static int attrLowerA = 2130772138;

    public static int attrLowerB = 2130772139;

}
