/*
 * Holds a single public static String, which stays null until some code assigns it.
 */
package app.constants;

public class StringConstants {
    public static String value;
}
