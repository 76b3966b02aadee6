/*
 * Empty public class with no fields or methods.
 */
package model.misc;

public class Placeholder {
}
