package fade;

/**
 * Holds whether the player's volume fades (the fade-out before a song ends) are switched off.
 * They are on until something switches them off.
 */
public class FadeController {
    private static volatile FadeController instance;

    private volatile boolean fadeDisabled;

    public static FadeController getInstance() {
        if (instance == null) {
            synchronized (FadeController.class) {
                if (instance == null) {
                    instance = new FadeController();
                }
            }
        }
        return instance;
    }

    public boolean isFadeDisabled() {
        return fadeDisabled;
    }

    public void setFadeDisabled(boolean fadeDisabled) {
        this.fadeDisabled = fadeDisabled;
    }
}
