/*
 * Declares an empty public class with no fields or methods.
 */
package app.placeholder7;

public class Placeholder {}
