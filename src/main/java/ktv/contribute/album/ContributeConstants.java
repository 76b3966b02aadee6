/*
 * Declares an empty final class with no fields or methods, so nothing can extend it.
 */
package ktv.contribute.album;

public final class ContributeConstants {
}
