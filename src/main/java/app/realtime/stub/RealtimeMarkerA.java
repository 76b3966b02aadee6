/*
 * Declares an empty public class with no fields or methods.
 */
package app.realtime.stub;

public class RealtimeMarkerA {
}
