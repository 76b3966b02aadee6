package playlist;

import com.zaltatro.framework.service.IMainPlayerHandler;

/**
 * Holds the main player's fee handler: EvbeVikPlayerHandler registers itself when it is made; the
 * latest registration wins.
 */
public class PlaylistMatcher {
    private static volatile IMainPlayerHandler handler;

    public static void register(IMainPlayerHandler mainPlayerHandler) {
        handler = mainPlayerHandler;
    }
}
