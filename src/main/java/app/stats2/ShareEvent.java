package app.stats2;

/**
 * Posted on EventBus by ShareStats when a share succeeds: how long it took, its result code and
 * the share channel.
 */
public class ShareEvent {
    public final long elapsed;
    public final int resultCode;
    public final int shareChannel;

    public ShareEvent(long elapsed, int resultCode, int shareChannel) {
        this.elapsed = elapsed;
        this.resultCode = resultCode;
        this.shareChannel = shareChannel;
    }
}
