package songdata;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Shared empty song arrays, returned instead of null when the playback service has no answer.
 */
public final class EmptySongArrays {

    public static final KGTalleRel[] EMPTY = new KGTalleRel[0];

    public static final KGTalleRel[] EMPTY_MUSIC_WRAPPERS = EMPTY;

    /** Empty song list, returned by SongDataManager when a query finds no rows. */
    public static final KGSong[] emptySongs = new KGSong[0];

    /** Empty music array, returned by the web logic's toMusicArray for a null or empty list. */
    public static final KGMusic[] emptyMusics = new KGMusic[0];

    private EmptySongArrays() {
    }
}
