package app.singer;

import java.util.Observable;

/**
 * Collects the observers waiting on one image download (one notifier per url) and hands each of
 * them the result as a LoadResult.
 */
public class LoadNotifier extends Observable {

    public void notifySuccess(String key, String path) {
        setChanged();
        notifyObservers(new LoadResult(key, path, null));
    }

    public void notifyError(String key, Throwable error) {
        setChanged();
        notifyObservers(new LoadResult(key, null, error));
    }
}
