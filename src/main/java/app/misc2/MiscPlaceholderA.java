/*
 * An empty final class with no fields, methods or constructors.
 */
package app.misc2;

public final class MiscPlaceholderA {
}
