package songdata;

import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * Shared empty song arrays, returned instead of null when the playback service has no answer.
 */
public final class EmptySongArrays {

    public static final KGTalleRel[] EMPTY = new KGTalleRel[0];

    public static final KGTalleRel[] EMPTY_MUSIC_WRAPPERS = EMPTY;

    private EmptySongArrays() {
    }
}
