package seamless;

/**
 * Holds the seamless-play setup the player restores with its queue: the seamless mode and the queue
 * index the seamless player follows.
 */
public class SeamlessPlayManager {
    private static volatile SeamlessPlayManager instance;

    private volatile int mode;
    private volatile int currentIndex = -1;

    public static SeamlessPlayManager getInstance() {
        if (instance == null) {
            synchronized (SeamlessPlayManager.class) {
                if (instance == null) {
                    instance = new SeamlessPlayManager();
                }
            }
        }
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
