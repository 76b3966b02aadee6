/*
 * Declares an empty final class with no fields or methods.
 */
package app.tallerel;

public final class PriribexPlaceholder {
}
