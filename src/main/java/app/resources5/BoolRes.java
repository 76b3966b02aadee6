/*
 * Exposes one non-final static int, boolLowerA, readable and reassignable from any code.
 */
package app.resources5;

public final class BoolRes {

    public static int boolLowerA = 2131100449;

}
