/*
 * Declares an empty class with no fields or methods.
 */
package paster.holder;

public class ReservedHolder {
}
