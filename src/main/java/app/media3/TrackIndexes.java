/*
 * Three mutable int indexes, each of which starts at -1.
 */
package app.media3;

public class TrackIndexes {
    public int firstIndex = -1;

    public int secondIndex = -1;

    public int thirdIndex = -1;
}
