package app.render.layer;

/**
 * Fetches the frame a layer is drawn for; LayerRenderer reads what one fetch gives.
 */
public class FrameFetcher {

    /**
     * One fetch: the frame's position and the animation cycle in microseconds (0 means the
     * animation does not repeat).
     */
    public static class FetchResult {
        public long frame;
        public long cycle;
    }
}
