/*
 * Empty type with no fields or behavior.
 */
package model3;

public class ReservedType {
}
