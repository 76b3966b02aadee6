/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package app.model4;

public class ReservedA {

}
