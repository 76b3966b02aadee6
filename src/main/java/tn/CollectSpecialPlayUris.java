package tn;

import com.zaltatro.android.ugc.auth.entity.CardAuthParams;

import sn.BackgroundHandler;

/**
 * Submits the identity (real-name) verification: name, ID number and the three ID photo URLs.
 * The address of the verification server is not known in this build, so a submit answers
 * with a failure.
 */
public class CollectSpecialPlayUris {
    private final CardAuthParams params;

    public CollectSpecialPlayUris(CardAuthParams params) {
        this.params = params;
    }

    /** Runs on a worker thread; the answer of the verification server. */
    public BackgroundHandler submit() {
        if (params == null) {
            return new BackgroundHandler(false, -1, "no params");
        }
        return new BackgroundHandler(false, -1, "verification server unknown");
    }
}
