/*
 * Declares an empty final class with no fields or methods.
 */
package app.draderex;

public final class ReservedMarker {
}
