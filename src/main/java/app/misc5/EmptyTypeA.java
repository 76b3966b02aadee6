/*
 * Declares an empty public class with no fields or methods.
 */
package app.misc5;

public class EmptyTypeA {
}
