/*
 * Declares a class with no fields or methods.
 */
package app.welmevel;

public class EmptyHolder {
}
