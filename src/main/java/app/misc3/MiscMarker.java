/*
 * Declares an empty final class with no fields or methods.
 */
package app.misc3;

public final class MiscMarker {
}
