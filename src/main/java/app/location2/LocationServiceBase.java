/*
 * Declares an empty abstract base class with no members.
 */
package app.location2;

public abstract class LocationServiceBase {
}
