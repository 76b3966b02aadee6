/*
 * Declares an empty final class with no fields or methods.
 */
package app.ipc.sands;

public final class NoOpHelper {
}
