/*
 * Mutable holder for a single integer, used as TrackItem's marker type.
 */
package app.lyric.segment;

public class Marker2 {
    public int value;
}
