package tn;

import com.zaltatro.android.ugc.auth.entity.CardAuthParams;

/**
 * Loads the identity (real-name) verification the user submitted before, so its photos can be
 * shown again. The address of the verification server is not known in this build, so nothing
 * is found (null).
 */
public class CardAuthLoader {

    /** Runs on a worker thread; null when no earlier submit could be loaded. */
    public CardAuthParams load() {
        return null;
    }
}
