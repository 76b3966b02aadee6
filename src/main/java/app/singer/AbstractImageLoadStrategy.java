package app.singer;

import com.zaltatro.android.app.player.ralrario.core.loader.ImageLoadStrategy;

import rx.Subscription;

/**
 * Base of the image load strategies: holds the subscription of the running load, which the
 * download managers set when they start it and read back to unsubscribe when the load is
 * cancelled. Subclasses do the load itself (load, cancel, getUrl).
 */
public abstract class AbstractImageLoadStrategy implements ImageLoadStrategy {

    private Subscription subscription;

    @Override
    public Subscription getSubscription() {
        return subscription;
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
