/*
 * Declares a public class with no fields or methods beyond Java's default constructor.
 */
package app.misc;

public class EmptyHolder {
}
