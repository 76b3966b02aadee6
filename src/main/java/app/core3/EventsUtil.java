/*
 * Declares an empty class with no fields or methods.
 */
package app.core3;

public class EventsUtil {
}
