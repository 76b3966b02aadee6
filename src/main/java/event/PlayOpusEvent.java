package event;

/**
 * Posted on the EventBus when an opus starts playing from a KTV entry (RecommendIconListAdapter):
 * play tells it starts (true) rather than stops; the opus, its owner, the entry's list type, the
 * play type and the source code of the entry.
 */
public class PlayOpusEvent {
    private final boolean play;
    private int fromType;
    private long opusId;
    private long playerId;
    private int playType;
    private int source;

    public PlayOpusEvent(boolean play) {
        this.play = play;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
