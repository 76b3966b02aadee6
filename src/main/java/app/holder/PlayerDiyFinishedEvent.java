package app.holder;

/**
 * Posted when the user finished customising (DIY) the player; type says what was customised and
 * is handed on to the web page that started it.
 */
public class PlayerDiyFinishedEvent {
    private final int type;

    public PlayerDiyFinishedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
