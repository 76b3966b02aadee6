/*
 * Declares an empty public class with no fields or methods.
 */
package app.calredex.info;

public class DialogConfigHelper {

}
