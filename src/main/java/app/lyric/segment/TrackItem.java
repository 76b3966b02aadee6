/*
 * Plain record for one timed track item: type, rect, start, end, duration, markers, text, source.
 */
package app.lyric.segment;

import android.graphics.Rect;

import java.util.List;

public class TrackItem {
    public int type;
    public Rect rect;
    public long startTime;
    public long endTime;
    public long duration;
    public List<Marker2> markers;
    public String text;
    public String source;
}
