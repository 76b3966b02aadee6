/*
 * Declares an empty final class holding no fields or methods.
 */
package app.placeholder;

public final class EmptyMarker {
}
