/*
 * Holds a track array and the index to start from; both fields are final, but the array is stored
 * as passed, not copied.
 */
package app.musicqueue;

import com.zaltatro.framework.service.entity.KGTalleRel;

public class TrackQueueHolder {

    public final KGTalleRel[] tracks;
    public final int startIndex;

    private static Boolean flag;

    static {
        flag = false;
    }

    public TrackQueueHolder(KGTalleRel[] tracks, int startIndex) {
        this.tracks = tracks;
        this.startIndex = startIndex;
    }
}
