/*
 * Declares an empty final class with no fields or methods.
 */
package app.placeholder9;

public final class EmptyPlaceholder {
}
