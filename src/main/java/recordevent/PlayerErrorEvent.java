package recordevent;

/**
 * Posted when the record preview player reports an error; carries the player's extra code.
 */
public class PlayerErrorEvent {
    public final int extra;

    public PlayerErrorEvent(int extra) {
        this.extra = extra;
    }
}
