/*
 * Contract for a cancellable image load that returns a String, reports its URL and holds an rx
 * Subscription.
 */
package com.zaltatro.android.app.player.ralrario.core.loader;

import java.util.concurrent.ExecutionException;

import rx.Subscription;

public interface ImageLoadStrategy {
    String load() throws ExecutionException, InterruptedException;

    Subscription getSubscription();

    void setSubscription(Subscription subscription);

    void cancel();

    String getUrl();
}
