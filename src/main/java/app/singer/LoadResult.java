package app.singer;

/**
 * One finished image load that a LoadNotifier hands its observers: the key (the url) and either
 * the local path (success) or the error (failure).
 */
public class LoadResult {

    private final String key;
    private final String path;
    private final Throwable error;

    public LoadResult(String key, String path, Throwable error) {
        this.key = key;
        this.path = path;
        this.error = error;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public Throwable getError() {
        return error;
    }
}
