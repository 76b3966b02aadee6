/*
 * Declares an empty final class with no members or behavior.
 */
package app.upload;

public final class UploadPlaceholder {
}
