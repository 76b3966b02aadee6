/*
 * Declares an empty final class with no fields or methods.
 */
package app.brivelin;

public final class TaskUtils {
}
