/*
 * Declares an empty final class with no fields or methods.
 */
package app.recordplay;

public final class Placeholder {
}
