package app.evbevik;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.RecognizeRequest;

import favorite2.FavoriteManager;

/**
 * 长音听监听
 * 1. 收藏数据
 */

public class EvbeVikEndListener extends RecognizeRequest {

    /**
     * Lazy singleton with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    private static volatile EvbeVikEndListener instance;

    public static EvbeVikEndListener getInstance() {
        if (instance == null) {
            synchronized (EvbeVikEndListener.class) {
                if (instance == null) {
                    instance = new EvbeVikEndListener();
                }
            }
        }
        return instance;
    }


    @Override
    public void onPlay(KGTalleRel wrapper) {
        // Only local playback is added to favourites; other playback is ignored.
        boolean isPlayingLocal = PlaybackServiceUtil.isPlayingLocal();
        if (!isPlayingLocal) {
            return;
        }
        // A null wrapper is skipped.
        if (wrapper!= null) {
            FavoriteManager.getInstance().addWrapper(wrapper);
        }
    }

    /**
     * Pause records nothing.
     */
    @Override
    public void onPause(KGTalleRel wrapper) {

    }
}
