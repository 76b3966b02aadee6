/*
 * Empty class with no fields or methods.
 */
package app.placeholder2;

public class ReservedPlaceholder {
}
