/*
 * Declares an empty class that has no members of its own.
 */
package app.playback3;

public class EmptyMarkerP {}
