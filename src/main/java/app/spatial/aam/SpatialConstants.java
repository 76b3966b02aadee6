/*
 * Declares a final class with no fields, methods or constants.
 */
package app.spatial.aam;

public final class SpatialConstants {
}
