package userinfo;

/**
 * Posted on the EventBus when the account cancellation web page started a cancellation: the
 * entry it came from (fr) and the page url.
 */
public class CancellationAccountEvent {
    public final String fr;
    public final String url;

    public CancellationAccountEvent(String fr, String url) {
        this.fr = fr;
        this.url = url;
    }
}
