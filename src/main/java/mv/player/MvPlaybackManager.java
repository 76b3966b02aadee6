package mv.player;

/**
 * Holds the MV player of the MV page open in this process, so other parts can ask whether an MV
 * is playing (MvPlaybackUtil.isMvPlaying). The tree holds no MV page that creates one, so no player
 * is ever held here and getPlayerManager() answers null.
 */
public class MvPlaybackManager {
    private static final MvPlaybackManager INSTANCE = new MvPlaybackManager();

    private MVPlayerManager playerManager;

    public static MvPlaybackManager getInstance() {
        return INSTANCE;
    }

    public MVPlayerManager getPlayerManager() {
        return playerManager;
    }
}
