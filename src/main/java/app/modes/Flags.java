/*
 * Three public static int fields holding zero, one and two.
 */
package app.modes;

public class Flags {

    public static int none = 0;

    public static int first = 1;

    public static int second = 2;

}
